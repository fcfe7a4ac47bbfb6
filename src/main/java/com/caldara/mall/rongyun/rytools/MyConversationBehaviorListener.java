package com.caldara.mall.rongyun.rytools;

import io.rong.imkit.RongIM;

/**
 * 会话界面的点击行为监听，使用融云默认的处理
 */
public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {
}
