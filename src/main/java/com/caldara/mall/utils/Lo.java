/*
 * Logs debug text under tag DevOne only when MallConstant.isShowLog is true.
 */
package com.caldara.mall.utils;

import android.util.Log;

import com.caldara.mall.MallConstant;

public class Lo {

	/**
	 * debug用
	 */

	public static void k(String debuginfo) {
		if(MallConstant.isShowLog){
			Log.d("DevOne", debuginfo);
		}
	}

}
