/*
 * View contract for login, asking the view to refresh its message badge count.
 */
package com.caldara.mall._my.personal_module.login.i;

import com.caldara.mall.utils.InterfaceMoudel;

/**
 * 登陆 View层
 */
public interface IShowLoginlView extends InterfaceMoudel {
    void setMsgBadgeCount();
}
