/*
 * Logs each change of the chat connection's state with a fixed message per state and changes
 * nothing else.
 */
package com.caldara.mall.rongyun.rytools;

import android.content.Context;

import com.caldara.mall.utils.Lo;

import io.rong.imlib.RongIMClient;

/**
 * 连接监听器
 */
public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
	private Context mContext;
	public MyConnectionStatusListener(Context context){
		mContext=context;
	}

	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
		// States not listed in the switch fall through with no log line.
		switch (connectionStatus) {

			case CONNECTED://连接成功
				Lo.k("RONG_CONNECTED://连接成功");
				break;
			case DISCONNECTED://断开连接
				Lo.k("RONG_DISCONNECTED://断开连接");
				break;
			case CONNECTING://连接中
				Lo.k("RONG_CONNECTING://连接中");
				break;
			case NETWORK_UNAVAILABLE://网络不可用
				Lo.k("RONG_NETWORK_UNAVAILABLE://网络不可用");
				break;
			case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
				Lo.k("RONG_KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线");
				break;
		}
	}
}
