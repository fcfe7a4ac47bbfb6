/*
 * Holds a single static no-argument method that takes no action when called.
 */
package com.caldara.mall.utils;

/**
 *
 * 订单请求统一管理类
 */

public class OrderRequestUtil {

    public static void RequestOnPost() {
    }
}
