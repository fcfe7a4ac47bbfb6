/*
 * Fetches a payment token over HTTP on a background thread, returns it to the main thread through
 * a Handler, and then opens the UnionPay plugin. onCreate reads the two serial numbers from the
 * intent, shows a progress dialog and starts run(). run() posts the response body to
 * handleMessage, which dismisses the dialog and either shows a network error or calls
 * UPPayAssistEx.startPay. The plugin's answer arrives in onActivityResult, which asks the server
 * through GetPay.payConfirm to confirm the order. Each outcome goes to dialogTips, whose dismissal
 * always finishes the activity.
 */
package com.caldara.mall.pay.unionpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.caldara.mall.MallConstant;
import com.caldara.mall._all_order.Activity_My_Order;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.pay.m.GetPay;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.UrlAddress;
import com.unionpay.UPPayAssistEx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UnionpayBaseActivity extends BaseAppCompatActivity implements Handler.Callback, Runnable {
	/**
	 * Passed to the payment plugin as its transaction argument; it is read from the intent only in
	 * onCreate.
	 */
	String unionpaySn;
	/**
	 * Order serial number sent to payConfirm; it is saved and restored across recreation so the
	 * confirmation still has it.
	 */
	String paySn;

	private static final String TN_URL_01 = UrlAddress.HOST + "/sim/getacptn";

	private Context mContext = null;
	private int mGoodsIdx = 0;
	// 消息handler
	private Handler mHandler = null;
	// 进度条
	private ProgressDialog mLoadingDialog = null;

	public static final String LOG_TAG = "PayDemo";

	// 银联支付
	private final String mMode = "00";
	// 支付结果: 0 未支付, 1 异常, 2 成功
	private final int NOPAY = 0;
	private final int ABNORMAL = 1;
	private final int SUCCESS = 2;

	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		// Created on the main thread, so messages sent from run() are handled in handleMessage on
		// that thread, where dialogs and the plugin can be started.
		mHandler = new Handler(this);
		Intent intent = getIntent();
		unionpaySn = intent.getStringExtra(MallConstant.UnionpayPaySn);
		paySn = intent.getStringExtra(MallConstant.PAY_SN);
		mLoadingDialog = ProgressDialog.show(mContext, // context
											 "", // title
											 "正在努力的获取tn中,请稍候...", // message
											 true); // 进度是否是不确定的，这只和创建进度条有关
		new Thread(this).start();
	}

	// 实现Handler.Callback定义的接口
	@Override
	public boolean handleMessage(Message msg) {
		String tn = "";
		Log.e(LOG_TAG," "+msg.obj); //此处开始支付
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		// run() sends null when the request threw and an empty string when the body was empty;
		// both show the retry dialog and leave the activity open.
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else {
			tn = (String) msg.obj;
			Lo.k("tn");

				// The plugin gets unionpaySn from the intent and mMode; the fetched body only
				// decides whether this call is reached.
				UPPayAssistEx.startPay(UnionpayBaseActivity.this, null, null, unionpaySn, mMode);
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// With no result intent, no dialog appears and the activity stays open.
		if (data == null) {
			return;
		}

		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */

		String str = data.getExtras().getString("pay_result");

		// Only "cancel" is settled locally; any other value, success or failure, is confirmed by
		// the server using paySn before a result is shown.
		if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";

			dialogTips(msg, NOPAY);
		}else {


			GetPay getPay=new GetPay();
			getPay.payConfirm(mContext, paySn, new GetPay.OnPayConfirmListener() {
				@Override
				public void noPay() {
					String msg = "取消了支付！";
					dialogTips(msg, NOPAY);
				}

				@Override
				public void paySuccess() {
					String msg = "支付成功！";

					dialogTips(msg, SUCCESS);
				}

				@Override
				public void notExist() {
					String msg = "订单不存在！";

					dialogTips(msg, ABNORMAL);
				}

				@Override
				public void getInfoError() {
					String msg = "支付异常！";

					dialogTips(msg, ABNORMAL);
				}

				@Override
				public void getInfoFailed() {
					String msg = "支付异常！";

					dialogTips(msg, ABNORMAL);
				}

				@Override
				public void jsonAnalysisFailed() {
					String msg = "支付异常！";

					dialogTips(msg, ABNORMAL);

				}
			});
		}
	}
	public void dialogTips(String msg, final int payTips)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		// Not cancelable, so the back key can't close it; the OK button is the only way out, and
		// its dismissal triggers finish().
		builder.setCancelable(false);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (payTips) {
					case NOPAY:
						break;
					case ABNORMAL:
						MallConstant.cleanTempViews();
						break;
					case SUCCESS:
						// On success the order list is opened before this activity finishes in the
						// dismiss listener.
						ToActivityUtil.toNextActivity(mContext, Activity_My_Order.class);
						MallConstant.cleanTempViews();
						break;
					default:
						break;
				}

				dialog.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog) {
				UnionpayBaseActivity.this.finish();
			}
		});
		builder.create().show();
	}
	@Override
	public void run() {
		String tn = null;

		try {
			String url = TN_URL_01;

			URL myURL = new URL(url);
			URLConnection ucon = myURL.openConnection();
			// Waits up to 120000 ms, two minutes, to connect; no read timeout is set.
			ucon.setConnectTimeout(120000);
			InputStream is = ucon.getInputStream();

			int i = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Copies the response one byte at a time; toString() then decodes it with the platform
			// default charset.
			while ((i = is.read()) != -1) {
				baos.write(i);
			}

			tn = baos.toString();
			is.close();
			baos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		Message msg = mHandler.obtainMessage();
		msg.obj = tn;
		mHandler.sendMessage(msg);
	}

	int startpay(Activity act, String tn, int serverIdentifierPay) {
		return 0;
	}

	private boolean verify(String msg, String sign64, String mode) {
		return true;
	}
	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		// onRestoreInstanceState runs after onCreate, so the saved paySn replaces the value read
		// again from the intent.
		bundle.putString(MallConstant.PAY_SN, paySn);
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle)
	{
		super.onRestoreInstanceState(bundle);
		paySn = bundle.getString(MallConstant.PAY_SN);
	}
}
