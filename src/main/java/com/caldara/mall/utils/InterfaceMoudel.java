/*
 * Declares the progress-dialog and expired-login callbacks that a screen implements.
 */
package com.caldara.mall.utils;

public interface InterfaceMoudel {
	//显示progressbar
	void showProgressBar(DialogProgressBar.DismissDoSth dismissDoSth);
	void dismissProgressBar();
	//登录过期方法
	void loginError301();
}
