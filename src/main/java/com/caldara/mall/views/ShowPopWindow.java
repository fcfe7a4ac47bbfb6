/*
 * Shows a centered, full-screen popup listing choices for one of three order settings, chosen by
 * the option string, and reports the tapped label back to the hosting Context. The constructor
 * builds the popup from the pop_selet_ship layout when none is given, labels and hides rows to fit
 * the option, then shows it at once. A shared ShippopClick listener checks the option again on
 * each tap to pick which GetText callback gets the trimmed row text, shows a toast, and dismisses
 * the window.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.caldara.mall.R;

public class ShowPopWindow {
	private PopupWindow popWindow;
	private Context mcontext;
	private TextView tv_top, tv1, tv2, tv3;
	private String message;
	private LinearLayout ll_cancel;
	/**
	 * The host Context cast to GetText; every selection leaves this class through it.
	 */
	private GetText viewgetText;
	private String option;

	public ShowPopWindow(Context mcontext, View vw, PopupWindow popWindow,
			String flat) {
		super();
		this.mcontext = mcontext;
		this.popWindow = popWindow;
		this.option = flat;
		// The Context must implement GetText, otherwise this cast throws ClassCastException before
		// the popup is ever shown.
		this.viewgetText = (GetText) mcontext;
		initViewPop(vw, option);
	}

	private void initViewPop(View vw, String flat) {
		// Only a freshly inflated window gets its row labels and listeners; a window passed in is
		// reused as it stands.
		if (popWindow == null) {
			View pop = LayoutInflater.from(mcontext).inflate(
					R.layout.pop_selet_ship, null);
			popWindow = new PopupWindow(pop, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			initPop(pop, flat);
		}
		popWindow
				.setAnimationStyle(android.R.style.Animation_InputMethod);// 设置动画效果
		popWindow.setFocusable(true);// 设置为可以获取焦点
		popWindow.setOutsideTouchable(true);// 设置外面触摸可消失
		popWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		popWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Called from the constructor, so creating the object is enough to display the popup; vw
		// supplies the window to attach to.
		popWindow.showAtLocation(vw, Gravity.CENTER, 0, 0);

	}

	private void initPop(View pop, String string) {
		tv_top = (TextView) pop.findViewById(R.id.tv_top);
		tv1 = (TextView) pop.findViewById(R.id.tv1);
		tv2 = (TextView) pop.findViewById(R.id.tv2);
		tv3 = (TextView) pop.findViewById(R.id.tv3);
		ll_cancel = (LinearLayout) pop.findViewById(R.id.cancel);
		// The option decides which rows appear: delivery ("配送方式") shows top, tv1 and tv3, payment
		// ("支付方式") shows all four, and invoice ("发票类型") shows only top and tv3. Any other option
		// leaves the layout's own text and binds only cancel.
		if (!"".equals(string) && string.equals("配送方式")) {
			tv2.setVisibility(View.GONE);
			tv_top.setText("物流运输");
			tv1.setText("快递业务");
			tv3.setText("到店自提");
			tv_top.setOnClickListener(new ShippopClick());// 物流运输
			tv1.setOnClickListener(new ShippopClick());// 快递业务
			tv3.setOnClickListener(new ShippopClick());// 到店自提
		} else if (!"".equals(string) && string.equals("支付方式")) {
			tv_top.setText("在线支付");
			tv1.setText("信用卡分期付款");
			tv2.setText("门店付款");
			tv3.setText("货到付款");
			tv_top.setOnClickListener(new ShippopClick());// 在线支付
			tv1.setOnClickListener(new ShippopClick());// 信用卡分期付款
			tv2.setOnClickListener(new ShippopClick());// 门店付款
			tv3.setOnClickListener(new ShippopClick());// 货到付款
		} else if (!"".equals(string) && string.equals("发票类型")) {
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			tv_top.setText("不开发票");
			tv3.setText("普通发票");
			tv_top.setOnClickListener(new ShippopClick());// 不开发票
			tv3.setOnClickListener(new ShippopClick());// 普通发票
		}
		// Cancel is bound whatever the option is.
		ll_cancel.setOnClickListener(new ShippopClick());// 取消
	}

	/**
	 * One instance per row; each tap sends the row text to the callback matching the option, so
	 * the host records it as the shipping, payment or invoice choice, and every branch ends by
	 * dismissing the popup.
	 */
	private class ShippopClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_top:
				// The reported value is read back from the row's text, so changing a label in
				// initPop changes what the host receives.
				if (!"".equals(option) && option.equals("配送方式")) {
					message = tv_top.getText().toString().trim();
					viewgetText.view_getshipText(message);
					Toast.makeText(mcontext.getApplicationContext(), "物流运输",
							Toast.LENGTH_SHORT).show();
				} else if (!"".equals(option) && option.equals("支付方式")) {
					message = tv_top.getText().toString().trim();
					viewgetText.view_getpayText(message);
					Toast.makeText(mcontext.getApplicationContext(), "在线支付",
							Toast.LENGTH_SHORT).show();
				} else if (!"".equals(option) && option.equals("发票类型")) {
					message = tv_top.getText().toString().trim();
					viewgetText.view_getbillText(message);
					Toast.makeText(mcontext.getApplicationContext(), "不开发票",
							Toast.LENGTH_SHORT).show();
				}
				popWindow.dismiss();
				break;
			// tv1 is hidden for the invoice option, so only delivery and payment are handled here.
			case R.id.tv1:
				if (!"".equals(option) && option.equals("配送方式")) {
					message = tv1.getText().toString().trim();
					viewgetText.view_getshipText(message);
					Toast.makeText(mcontext.getApplicationContext(), "快递业务",
							Toast.LENGTH_SHORT).show();
				} else if (!"".equals(option) && option.equals("支付方式")) {
					message = tv1.getText().toString().trim();
					viewgetText.view_getpayText(message);
					Toast.makeText(mcontext.getApplicationContext(), "信用卡分期付款",
							Toast.LENGTH_SHORT).show();
				} 
				popWindow.dismiss();
				break;
			// tv2 is visible only for the payment option, so it reports to view_getpayText without
			// checking the option.
			case R.id.tv2:
				message = tv2.getText().toString().trim();
				viewgetText.view_getpayText(message);
				Toast.makeText(mcontext.getApplicationContext(), "门店付款",
						Toast.LENGTH_SHORT).show();
				popWindow.dismiss();
				break;
			case R.id.tv3:
				if (!"".equals(option) && option.equals("配送方式")) {
					message = tv3.getText().toString().trim();
					viewgetText.view_getshipText(message);
					Toast.makeText(mcontext.getApplicationContext(), "到店自提",
							Toast.LENGTH_SHORT).show();
				} else if (!"".equals(option) && option.equals("支付方式")) {
					message = tv3.getText().toString().trim();
					viewgetText.view_getpayText(message);
					Toast.makeText(mcontext.getApplicationContext(), "货到付款",
							Toast.LENGTH_SHORT).show();
				} else if (!"".equals(option) && option.equals("发票类型")) {
					message = tv3.getText().toString().trim();
					viewgetText.view_getbillText(message);
					Toast.makeText(mcontext.getApplicationContext(), "普通发票",
							Toast.LENGTH_SHORT).show();
				}
				popWindow.dismiss();
				break;
			// Cancel sends nothing to the host; it only toasts and closes.
			case R.id.cancel:
				Toast.makeText(mcontext.getApplicationContext(), "取消",
						Toast.LENGTH_SHORT).show();
				popWindow.dismiss();
				break;
			}
		}
	}

	// dialog与activity交互实现数据同步
	public interface GetText {
		/**
		 * Each method receives the trimmed label of the tapped row for its setting; the host must
		 * implement all three.
		 */
		void view_getshipText(String text);

		void view_getbillText(String text);

		void view_getpayText(String text);
	}

}
