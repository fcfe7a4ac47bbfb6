/*
 * Shows the picture-and-text tab of a goods detail screen, filled from a DatasBean that arrives
 * over EventBus through onEventMainThread(DatasBean), which hands it to initData to copy fields
 * and build ladder-price strings before changeView pushes everything into the views and the image
 * carousel. Clicks are routed through OnViewOnclick to comments, the shop, store collection and a
 * spec selection popup opened by Display_Choose. The collected state lives in isStore_collected
 * and is rebroadcast as an Intent on EventBus so other subscribers showing the same store stay in
 * step. onViewCreated has to run before data arrives, because it sets activity, the host cast and
 * the request helper.
 */
package com.caldara.mall._goods._details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.page.OnPageClickListener;
import cn.lightsky.infiniteindicator.page.Page;

import com.bumptech.glide.Glide;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._comments.Activity_goods_details_comments;
import com.caldara.mall._goods._details.Model_goods_details.DatasBean;
import com.caldara.mall._goods._details.Model_goods_details.DatasBean.PriceIntervalBean;
import com.caldara.mall._goods._details.Model_goods_details.DatasBean.SpecBean;
import com.caldara.mall._goods._details.Model_goods_details.DatasBean.SpecBean.ValueBean;
import com.caldara.mall._goods.shop.Activity_Shop;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.General_Request_Util;
import com.caldara.mall.utils.HttpClientRequest;
import com.caldara.mall.utils.InterfaceMoudel;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Mall_Util;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.photoview.Activity_PicBrowse;
import com.caldara.mall.views.GlideLoader;
import com.caldara.mall.views.MallPopupWindow;
import com.caldara.mall.views.View_CustScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品详情-图文
 */
@ContentView(R.layout.fragment_goods_details1)
public class Fragment_goods_details1 extends BaseFragment implements
		InterfaceMoudel, OnPageClickListener {

	@ViewInject(R.id.iv_shop_icon)
	private ImageView iv_shop_icon;
	@ViewInject(R.id.tv_shop_name)
	private TextView tv_shop_name;
	@ViewInject(R.id.tv_goods_num)
	private TextView tv_goods_num;
	@ViewInject(R.id.tv_score)
	private TextView tv_score;
	@ViewInject(R.id.tv_certified)
	private TextView tv_certified;
	@ViewInject(R.id.tv_title_text)
	private TextView tv_title_text;
	@ViewInject(R.id.tv_choose)
	private TextView tv_choose;
	@ViewInject(R.id.tv_inventory_production_date)
	private TextView tv_inventory_production_date;
	@ViewInject(R.id.tv_preferential)
	private TextView tv_preferential;
	@ViewInject(R.id.tv_hint)
	private TextView tv_hint;
	@ViewInject(R.id.gv_prive)
	private GridView gv_prive;
	@ViewInject(R.id.gv_hint)
	private GridView gv_hint;
	@ViewInject(R.id.rl_hint)
	private RelativeLayout rl_hint;
	@ViewInject(R.id.rl_preferential)
	private RelativeLayout rl_preferential;
	@ViewInject(R.id.tv_comments)
	private TextView tv_comments;
	// EventBus发来的数据
	private String store_id;
	private String store_name;
	/**
	 * Mirrors the server's store_favorites flag and is flipped only after a collect or uncollect
	 * request succeeds or a matching EventBus Intent arrives.
	 */
	private boolean isStore_collected = false;
	private String store_goods_num;
	private String store_avatar;
	private String evaluation_good_star;
	private String evaluation_count;
	private Adapter_price adapter_price;
	private Adapter_price adapter_hint;
	private Drawable drawable = null;
	/**
	 * Flat list holding three entries per price tier, in order: quantity label, current price,
	 * original price. The same instance is handed to adapter_price, so it is cleared and refilled
	 * rather than replaced.
	 */
	private List<String> price_interval; 
	private PriceIntervalBean priceIntervalBean;
	private MallPopupWindow popup_choose;
	private View popupview_choose = null;
    private String production_time;
    private String goods_name;
	private String goods_jingle;
	/**
	 * Indices 1 and 2 are overwritten with sales and shipping text the first time changeView
	 * builds the hint adapter; index 0 stays fixed.
	 */
	private final String[] hint = { "运费待议", "成交200000个", "发货 广东佛山" };
	@ViewInject(R.id.indicator_goods_photo)
	InfiniteIndicator indicator_goods_photo;
	/**
	 * 所有关于广告图片的集合
	 */
	private List<String> images;
	/**
	 * 广告轮播设置类
	 */
	private ArrayList<Page> pageViews;
	@ViewInject(R.id.rl_choose)
	private RelativeLayout rl_choose;
    // 选择弹窗显示时用于调暗窗口
	private WindowManager.LayoutParams layoutparams;
	private Window window;

	/**
	 * Cast from getActivity() in onViewCreated, so this fragment can only be hosted by
	 * Activity_Dead_stock_fixed_price; any other host throws ClassCastException.
	 */
	Activity_Dead_stock_fixed_price activity_dead_stock_fixed_price;
	private String goods_unit;
	private String goods_storage_all;
	private String goods_salenum;
	private String store_addres;
	private String goods_commonid;
	// 选择规格的弹出界面
	public Dl_Fragment_goods_specification_selection dl_fragment_goods_specification_selection;
	/**
	 * Filled when the spec popup is dismissed, from MallConstant.datasBean and not from
	 * specBeanList.
	 */
	public List<SpecBean> list = null;
	private List<SpecBean> specBeanList;

	private General_Request_Util general_request_util;

	@ViewInject(R.id.custScrollView)
	private View_CustScrollView viewCustScrollView;

	@ViewInject(R.id.tv_collect)
	private TextView tv_collect;

	Activity activity;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// activity is set before the request helper and initView, which both rely on it (initView
		// uses it to inflate the popup layout).
		activity = getActivity();
		activity_dead_stock_fixed_price = (Activity_Dead_stock_fixed_price) getActivity();
		general_request_util = new General_Request_Util(activity, this);
		initView();
	}

	// EventBus传递数据
	private void initData(Model_goods_details.DatasBean datasBean) {
		LogPrint.xf(datasBean.toString());
		if (datasBean != null) {
			goods_commonid = datasBean.getGoods_commonid();
			images = datasBean.getImages();
			goods_name = datasBean.getGoods_name();
			goods_jingle = datasBean.getGoods_jingle();
			production_time = datasBean.getProduction_time();
			goods_storage_all = datasBean.getGoods_storage_all();
			goods_unit = datasBean.getGoods_unit();
			goods_salenum = datasBean.getGoods_salenum();
			store_addres = datasBean.getStore_addres();
			priceIntervalBean = datasBean.getPrice_interval();
			// 设置阶梯价
			if (price_interval == null) {
				price_interval = new ArrayList<String>();
			} else {
				price_interval.clear();
			}

			if (priceIntervalBean != null) {
				if (priceIntervalBean.getPrice_new() != null
						&& priceIntervalBean.getPrice_new().size() > 0) {

					for (int x = 0; x < priceIntervalBean.getPrice_new().size(); x++) {
						String weight = "";
						String price = "";

						// A tier shows a range only when max is present and max >= min; both are
						// parsed with Integer.parseInt, so non-numeric text throws
						// NumberFormatException. For example, min "10", max "49", unit "kg" gives
						// "10-49kg". A tier without a usable max gives "10kg起批" when it is the
						// first one, or ">=50kg" when it comes later.
						if (priceIntervalBean.getPrice_new().get(x).getMax() != null&&Integer.parseInt(priceIntervalBean
								.getPrice_new().get(x).getMax())>=Integer.parseInt(priceIntervalBean
								.getPrice_new().get(x).getMin())) {
							weight = priceIntervalBean.getPrice_new().get(x)
									.getMin()
									+ "-"
									+ priceIntervalBean.getPrice_new().get(x)
											.getMax() + goods_unit;
						} else {
							// 最后一个区间段或只有1个区间段
							if (x == 0) {// 只有一个区间段
								weight = priceIntervalBean.getPrice_new()
										.get(x).getMin()
										+ goods_unit + "起批";
							} else {
								weight = ">="
										+ priceIntervalBean.getPrice_new()
												.get(x).getMin() + goods_unit;
							}
						}
						price_interval.add(weight);
						price = "￥"
								+ priceIntervalBean.getPrice_new().get(x)
										.getPrice();
						price_interval.add(price);
						// 设置价格
						if (priceIntervalBean.getPrice_old().get(x) != null
								&& priceIntervalBean.getPrice_old().get(x)
										.getPrice() != null) {
							// 原价的添加
							price = "￥"
									+ priceIntervalBean.getPrice_old().get(x)
											.getPrice();
						} else {
							// 原价没有按现价显示
							price = "￥"
									+ priceIntervalBean.getPrice_new().get(x)
											.getPrice();
						}
						price_interval.add(price);
					}
				}
			}
			specBeanList = datasBean.getSpec();
			evaluation_count = datasBean.getEvaluation_count();
			evaluation_good_star = datasBean.getEvaluation_good_star();
			store_avatar = datasBean.getStore_avatar();
			store_name = datasBean.getStore_name();
			store_id = datasBean.getStore_id();
			store_goods_num = datasBean.getStore_goods_num();
			// Only the exact string "1" counts as collected; null or any other value clears the
			// flag.
			if ("1".equals(datasBean.getStore_favorites())) {
				isStore_collected = true;
			} else {
				isStore_collected =false;
			}
			
			// false keeps state that just came from the server from being broadcast again.
			setIsStoreCollect(isStore_collected, false);
			changeView();
		}
	}

	private void changeView() {
		// 图片轮播设置

		setAutoViewPager();

		// 阶梯价格
		if (adapter_price == null) {
			adapter_price = new Adapter_price(activity, price_interval);
			gv_prive.setAdapter(adapter_price);
		} else {
			adapter_price.notifyDataSetChanged();
		}
		// 提示
		if (adapter_hint == null) {
			hint[1] = "成交" + goods_salenum + goods_unit;
			hint[2] = "发货" + store_addres;
			adapter_hint = new Adapter_price(activity, Arrays.asList(hint));
			adapter_hint.setIsChangeTextViewColor(false);
			gv_hint.setAdapter(adapter_hint);
		}

		if (goods_name == null) {
			goods_name = "暂无";
		}
		tv_title_text.setText(goods_name);

		// Blank or null jingle text hides the hint row; non-blank text shows it again if an
		// earlier event had hidden it.
		if (goods_jingle != null) {
			if (goods_jingle.trim().length() == 0) {
				rl_hint.setVisibility(View.GONE);
			} else {
				if (View.GONE == rl_hint.getVisibility()) {
					rl_hint.setVisibility(View.VISIBLE);
				}
				tv_hint.setText(goods_jingle);
			}
		} else {
			rl_hint.setVisibility(View.GONE);
		}

		StringBuilder sb = new StringBuilder();
		sb.append("库存量：");
		// Example: storage "120", unit "kg", time "2016-01" gives "库存量：120kg  生产日期：2016-01". Zero
		// or negative storage shows 暂无. Non-numeric storage throws NumberFormatException.
		if (goods_storage_all != null&&Integer.parseInt(goods_storage_all)>0) {
			sb.append(goods_storage_all + goods_unit);
		} else {
			sb.append("暂无");
		}
		if (production_time != null && production_time.trim().length() > 0) {
			sb.append("" + "  生产日期：" + production_time);
		}
		tv_inventory_production_date.setText(sb.toString());

		// 商品选择
		if (specBeanList != null && specBeanList.size() > 0) {
			// 要先设置选择的数据，然后再修改Activity的底部信
			StringBuffer stringBuffer = new StringBuffer();
			// Spec names are joined with "、" and the trailing separator is cut off by the
			// substring, so specs "颜色" and "尺寸" give "颜色、尺寸".
			for (SpecBean specBean : specBeanList) {
				stringBuffer.append(specBean.getName());
				stringBuffer.append("、");
			}
			String stringBuffer2 = stringBuffer.toString();
			stringBuffer2 = stringBuffer2.substring(0,
					stringBuffer2.length() - 1);
			tv_choose.setText(stringBuffer2);
			// The host's add-to-cart and buy actions are enabled only when the goods has specs;
			// without specs they are disabled and the choose row is hidden.
			activity_dead_stock_fixed_price.is_CanClick_AddShoppingcart_Or_buy(true);
		} else {
			if (rl_choose.getVisibility() == View.VISIBLE) {
				rl_choose.setVisibility(View.GONE);
			}
			activity_dead_stock_fixed_price
					.is_CanClick_AddShoppingcart_Or_buy(false);
		}
		// 评论
		if (evaluation_count == null) {
			evaluation_count = "0";
		}
		tv_comments.setText(String.format(
				getString(R.string.goods_details_comments),
				evaluation_count));
		// 评分
		tv_score.setText(evaluation_good_star);

		// 商店信息
		Glide.with(activity).load(store_avatar)
				.centerCrop().placeholder(R.drawable.ic_default_xxx)
				// 装载失败显示图片
				.error(R.drawable.ic_default_xxx)
				.override(ScreenUtil.dip2px(activity, 50f),
						ScreenUtil.dip2px(activity, 50f))
				.into(iv_shop_icon);

		if (store_name == null) {
			store_name = "店铺";
		}
		tv_shop_name.setText(store_name);
		// When the store goods count is blank, the count view is hidden rather than showing an
		// empty format.
		if (store_goods_num != null && store_goods_num.trim().length() > 0) {
			tv_goods_num.setText(String.format(
					getString(R.string.goods_details_goods_num), store_goods_num));
		} else {
			tv_goods_num.setVisibility(View.GONE);
		}
	}

	private void initView() {
		// The popup content view is inflated only once and reused by every Display_Choose call.
		if (popupview_choose == null) {

			popupview_choose = LayoutInflater
					.from(activity)
					.inflate(
							R.layout.popupview_goods_details_choose,
							null,
							false);

			// The spec selection fragment is looked up by id in the fragment manager. Its close
			// callback dismisses popup_choose, which is assigned only when Display_Choose runs.
			dl_fragment_goods_specification_selection = (Dl_Fragment_goods_specification_selection) getFragmentManager()
					.findFragmentById(
							R.id.popup_choose_new);
			dl_fragment_goods_specification_selection.setOnCloseClick(new Dl_Fragment_goods_specification_selection.OnCloseClick() {
				@Override
				public void onClose() {
					popup_choose.dismiss();
				}
			});
		}

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 3; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", "这是" + i + "个名字");
			map.put("time", "2015-12-" + i);
			map.put("content", "这是第" + i + "行");
			listItem.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(
				activity,
				listItem,
				R.layout.lv_dead_stock_comment_item,
				new String[] { "name", "time", "content" },
				new int[] { R.id.tv_name, R.id.tv_time, R.id.tv_content });
	}

	/**
	 * 处理是否点击 收藏
	 */
	private void setIsStoreCollect(boolean isStore_collected,
			boolean isPostEventBus) {
		// The parameter shadows the field, so it is written back first so that later toggles see
		// the new state.
		this.isStore_collected = isStore_collected;
		if (isStore_collected) {
			drawable = activity.getResources().getDrawable(
					R.mipmap.goods_details_sc_ed_red);
			tv_collect.setText("已收藏");
		} else {
			drawable = activity.getResources().getDrawable(
					R.mipmap.goods_details_sc_red);
			tv_collect.setText("点击收藏");
		}
		// setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
		// its intrinsic minimum size before the drawable is attached above the text.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_collect.setCompoundDrawables(null, drawable, null, null);
		// The broadcast is picked up by onEventMainThread(Intent) in subscribers showing the same
		// store id. Callers that are applying received or server state pass false, so the event is
		// not echoed back.
		if (isPostEventBus) {
			Intent intent = new Intent().setAction("EB_STOREID");
			intent.putExtra("EB_STOREID", store_id);
			intent.putExtra("EB_COLLECTSTATE", isStore_collected);
			EventBus.getDefault().post(intent);
		}
	}

	/**
	 * Fades the view in from fully transparent to opaque over 500 ms.
	 */
	public void setAnimation(View v) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setDuration(500);
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		animationSet.addAnimation(animation);
		v.startAnimation(animationSet);
	}

	/**
	 * xUtils binds clicks on the listed view ids to this method, which dispatches on the clicked
	 * view's R.id.
	 */
	@Event(value = { 2131690423, 2131690426, 2131690472, 2131690480,
			2131690481, 2131690458, 2131690459, 2131690478, 2131690449 })
	private void OnViewOnclick(View view) throws Exception {
		switch (view.getId()) {
		// 商品评价-更多评价
		case R.id.iv_comment_more:
			ToastUtils.showShort("更多评价");
			break;
		// 商品评价-有图评价
		case R.id.bt_commentwithphoto:
			ToastUtils.showShort("有图评价");
			break;
		// 商品选择弹出窗口
		case R.id.rl_choose:
			// The popup opens only when storage is known and positive. It is parsed with
			// Long.parseLong; null storage does nothing, and zero or less shows the out-of-stock
			// toast.
			if (null != goods_storage_all) {
				if (Long.parseLong(goods_storage_all) <= 0) {
					ToastUtils.showLong(
							activity.getResources().getString(R.string.goods_details_goods_storage_none));
					return;
				}
				Display_Choose();

			}
			break;
		// 到商品评价
		case R.id.rl_comments:
			// The goods common id is passed under the GOODSID key to the comments screen; nothing
			// happens until data has arrived.
			if (goods_commonid != null) {
				ToActivityUtil.toNextActivity(activity,
						Activity_goods_details_comments.class,
						new String[][] { { MallConstant.GOODSID,
								goods_commonid } });

			}
			break;

		// 到商店
		case R.id.rl_store_info:
			if (store_id != null) {
				Intent intent = new Intent(getActivity(), Activity_Shop.class);
				// 传递店铺id
				intent.putExtra(MallConstant.STOREID, store_id);
				startActivity(intent);
			} else {
				ToastUtils.showShort("店铺ID获取失败");
			}
			break;

		// 收藏
		case R.id.tv_collect:
			// Ignored until initData has supplied a store id.
			if(null==store_id)return;
			// The action depends on the current flag. The UI changes only in the success
			// callbacks, which also broadcast the new state; a failure only shows the server
			// message.
			if (!isStore_collected) {

				// 没有收藏，点击后收藏，发送收藏请求
				general_request_util.postRequest_ADD_Collect(false, 
						store_id,new HttpClientRequest.RequestStringListener() {
							
							@Override
							public void onSuccess(String result) {
								isStore_collected = true;
								
								setIsStoreCollect(isStore_collected, true);
							}
							
							@Override
							public void onFail(String fail) {
								ToastUtils.showShort(fail);
							}
						});
				

			} else {
				// 已经收藏了店铺，点击后取消收藏
				general_request_util.postRequest_Delete_Collect(
						store_id,	false,false,
						new HttpClientRequest.RequestStringWith301Listener() {
					
					@Override
					public void onSuccess(String result) {
						isStore_collected = false;
						setIsStoreCollect(isStore_collected, true);
						
					}
					
					@Override
					public void onFail(String fail) {
						ToastUtils.showShort(fail);
						
					}

					@Override
					public void loginError301() {
						
					}
				});
				
			}
			break;
		// 全部商品
		case R.id.tv_all_goods:
			if (store_id != null) {
				Intent intent = new Intent(getActivity(), Activity_Shop.class);
				// 传递店铺id
				intent.putExtra(MallConstant.IsGoToTj, false);
				intent.putExtra(MallConstant.STOREID, store_id);
				startActivity(intent);
			} else {
				ToastUtils.showShort("没有店铺Id");
			}
			break;
		// 到店
		case R.id.tv_cometostore:
			if (store_id != null) {
				Intent intent = new Intent(getActivity(), Activity_Shop.class);
				// 传递店铺id
				intent.putExtra(MallConstant.STOREID, store_id);
				startActivity(intent);
			} else {
				ToastUtils.showShort("没有店铺Id");
			}

			break;
		}
	}

	private void setAutoViewPager() {
		// Null or empty image lists leave the carousel untouched. Each page carries the whole URL
		// list joined by Mall_Util.listToString plus its own URL, and uses this fragment as its
		// click listener.
		if (images != null && images.size() > 0) {
			String listToString = Mall_Util.listToString(images);
			pageViews = new ArrayList<Page>();
			for (int y = 0; y < images.size(); y++) {
				pageViews
						.add(new Page(listToString, images.get(y), this));
			}
			indicator_goods_photo.setImageLoader(new GlideLoader());
			indicator_goods_photo.addPages(pageViews);
			indicator_goods_photo
					.setPosition(InfiniteIndicator.IndicatorPosition.Center_Bottom);
		}

	}

	/**
	 * 点击选择弹窗
	 * 
	 */
	public void Display_Choose() {

		// A new popup is built on each call, sized to the screen height minus 150dp and anchored
		// to the bottom above the navigation bar height.
		popup_choose = new MallPopupWindow(activity, popupview_choose);
		popup_choose.setHeight(ScreenUtil.getScreenHeight(activity)
				- ScreenUtil.dip2px(activity, 150));
		popup_choose.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popup_choose.setAnimationStyle(R.style.mypopwindow_anim_style);
		popup_choose.showAtLocation(indicator_goods_photo,
				Gravity.BOTTOM, 0, ScreenUtil.getBottomStatusHeight(activity));

		window = activity.getWindow();
		layoutparams = window.getAttributes();
		// The host window is dimmed to 0.6 while the popup is shown; the dismiss listener restores
		// it to 1.
		layoutparams.alpha = 0.6f;
		window.setAttributes(layoutparams);
		popup_choose.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				layoutparams.alpha = 1f;
				window.setAttributes(layoutparams);
				// 获取选择的规格
				StringBuffer stringBuffer = new StringBuffer();
				// Selected values are read from the isSelecet flags on the specs of
				// MallConstant.datasBean. Every selected value across all specs is joined with
				// "、".
				list = MallConstant.datasBean.getSpec();

				if (null!=list&&list.size() > 0) {
					for (int x = 0; x < list.size(); x++) {
						SpecBean specBean = list.get(x);
						List<ValueBean> content = specBean.getValue();
						for (int y = 0; y < content.size(); y++) {

							if (content.get(y).isSelecet()) {
								stringBuffer.append(content.get(y).getName());
								stringBuffer.append("、");
							}
						}
					}
				}
				String string = stringBuffer.toString();
				// When nothing is selected, tv_choose keeps its previous text, for example the
				// spec names set by changeView.
				if (null != string && string.length() > 0) {
					string = string.substring(0, string.length() - 1);
					tv_choose.setText(string);
				}
			}

		});
	}

	@Override
	public void onEventMainThread(Intent intent) {
		super.onEventMainThread(intent);

		// Only EB_STOREID Intents for this fragment's store apply. A missing state extra falls
		// back to the current flag, and false stops the change from being rebroadcast.
		if (intent != null && "EB_STOREID".equals(intent.getAction())) {
			if (store_id != null && store_id.equals(intent.getStringExtra("EB_STOREID"))) {
				setIsStoreCollect(
						intent.getBooleanExtra("EB_COLLECTSTATE",
								isStore_collected), false);
			}
		}
	}

	/**
	 * EventBus delivers goods data here on the main thread; this is the only entry into initData.
	 */
	public void onEventMainThread(DatasBean datasBean) {
		initData(datasBean);

	}
	
	@Override
	public void loginError301() {
	
	}

	@Override
	public void onPageClick(int position, Page page) {
		Intent intent = new Intent();
		intent.putExtra(Activity_PicBrowse.IMAGE_URLS, page.data);
		intent.putExtra(Activity_PicBrowse.POSITION, position);
		intent.setClass(activity, Activity_PicBrowse.class);
		startActivity(intent);
	}
}
