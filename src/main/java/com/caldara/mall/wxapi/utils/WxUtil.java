/*
 * Helpers for WeChat payment. reg creates an IWXAPI bound to the app id and registers it.
 * isPaySupported checks the installed WeChat's API level. getOrder copies server-supplied order
 * fields into a PayReq and sends it through that api.
 */
package com.caldara.mall.wxapi.utils;

import android.content.Context;

import com.caldara.mall.pay.m.WxRequestbody;
import com.caldara.mall.utils.Lo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */

public class WxUtil {

	public WxUtil() {

	}

	public static String paySn = null;

	/*微信配置*/

	public IWXAPI reg(Context context) {
		//参数1：上下文    参数2：appid    参数3：是否验证包名
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		/****************注册appId****************/
		api.registerApp("YOUR_WECHAT_APP_ID");
		return api;
	}

	/*判断是否支持支付功能，如不支持则不支持微信支付*/
	public boolean isPaySupported(IWXAPI wxApi) {
		// Compares against a fixed minimum API level. Any lower level means payment is not
		// offered.
		return wxApi.getWXAppSupportAPI() >= 570425345;
	}

	/*调起微信支付*/
	public void getOrder(IWXAPI wxApi, WxRequestbody wxRequestbody) {
		// The partner, prepay id, nonce, timestamp and sign all come from the response's Datas.
		// The app id, package value and extData are fixed here.
		WxRequestbody.Datas datas = wxRequestbody.getDatas();
		/*获取订单信息*/
		PayReq request = new PayReq();
		request.appId = "YOUR_WECHAT_APP_ID";
		request.partnerId = datas.getPartnerId();
		request.prepayId = datas.getPrepayId();
		request.nonceStr = datas.getNonceStr();
		request.timeStamp = datas.getTimeStamp();
		request.packageValue = "Sign=WXPay";
		request.sign = datas.getSign();
		request.extData = "app data";
		Lo.k("调起微信支付");

		// Sending only hands the request to WeChat. The payment outcome is not returned by this
		// method.
		wxApi.sendReq(request);
	}

}
