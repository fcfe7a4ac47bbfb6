/*
 * View callbacks for account binding: success, or failure with an error message.
 */
package com.caldara.mall._my.personal_module.login.i;

import com.caldara.mall.utils.InterfaceMoudel;

/**
 *绑定账号
 */
public interface IShowLoginBindlView extends InterfaceMoudel {
    void onBindSucceed();
    void onBindFailed(String erroString);
}
