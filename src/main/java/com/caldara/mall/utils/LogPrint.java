/*
 * Sends debug text through the Logger library only when MallConstant.isShowLog is true; k, xf and
 * linH each re-initialise Logger with their own tag first, while error and json log under
 * whichever tag was set last.
 */
package com.caldara.mall.utils;

import com.caldara.mall.MallConstant;
import com.orhanobut.logger.Logger;

public class LogPrint {
	/**
	 * debug用
	 */
	public static void k(String s){
		if(MallConstant.isShowLog) {
			Logger.init("DevOne");
			Logger.d(s);
		}
	}
	public static void xf(String s){
		if(MallConstant.isShowLog) {
			Logger.init("DevTwo");
			Logger.d(s);
		}
	}
	public static void linH(String s){
		if(MallConstant.isShowLog) {
			Logger.init("DevThree");
			Logger.d(s);
		}
	}
	/**
	 * 错误日志
	 * @param s
	 */
	public static void error(String s){
		if(MallConstant.isShowLog) Logger.e(s);
	}
	public static void json(String json){
		if(MallConstant.isShowLog) Logger.json(json);
	}
}
