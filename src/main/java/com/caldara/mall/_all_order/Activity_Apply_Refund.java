/*
 * Shows one goods line of an order and lets the buyer file a refund request for it. onCreate reads
 * the row index from the intent and takes that row from the static list held by
 * Adapter_goods_details. It fills the order views and starts loading the refund reasons. The user
 * picks a reason from a popup list, up to four photos through the gallery, an amount and a note.
 * On commit the form is checked, then a background thread encrypts and signs it, compresses the
 * photos and posts everything. A successful response is broadcast over EventBus and the screen
 * closes.
 */
package com.caldara.mall._all_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.adapter.Adapter_goods_details;
import com.caldara.mall._all_order.adapter.Adapter_refund_reason;
import com.caldara.mall._all_order.model.ExtendOrderGoodsBean;
import com.caldara.mall._all_order.model.RefunReasonCallBack;
import com.caldara.mall._all_order.model.RefundRequestCallBack;
import com.caldara.mall._goods._details.Activity_Dead_stock_fixed_price;
import com.caldara.mall._goods.shop.Activity_Shop;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.utils.BitmapUtil;
import com.caldara.mall.utils.FileSizeUtil;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.NumberUtils;
import com.caldara.mall.utils.PickConfig_Util;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.utils.TimeStampUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.BadgeView;
import com.caldara.mall.views.MallPopupWindow;
import com.caldara.mall.views.View_TitleBar_Img;
import com.caldara.mall.views.View_TriText_Image;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 1.取出传递过来的id（返回的页面在listview中的位置 id）
 * 2.利用取出的数据进行界面的赋值
 * 3.请求退款原因接口
 * 4.加载弹出框 显示原因
 */
@ContentView(R.layout.activity_apply_refund)
public class Activity_Apply_Refund extends BaseAppCompatActivity {
    public static final int RESULT_DELETE_NUM = 101;
    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img titleBarImg;
    private Intent intent;
    /**
     * Index of the chosen row in Adapter_goods_details.goodsBeanList. Every order lookup on this
     * screen uses it, and it is 0 when the intent carries no "id" extra.
     */
    private int id;
    private Context mContext;
    private LoginCallBack loginCallBack;
    @ViewInject(R.id.ic_shop)
    private ImageView ic_shop;
    @ViewInject(R.id.shop_name)
    private View_TriText_Image shop_name;
    @ViewInject(R.id.tv_detail1)
    private TextView tv_detail1;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;
    @ViewInject(R.id.tv_all_money)
    private TextView tv_all_money;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_order_num)
    private TextView tv_order_num;
    @ViewInject(R.id.tv_style) //商品规格
    private TextView tv_style;
    @ViewInject(R.id.ibtn_gr_add1)
    private ImageView ibtn_gr_add1;
    private BadgeView bv_add1;
    @ViewInject(R.id.ibtn_gr_add2)
    private ImageView ibtn_gr_add2;
    @ViewInject(R.id.ibtn_gr_add3)
    private ImageView ibtn_gr_add3;
    @ViewInject(R.id.ibtn_gr_add4)
    private ImageView ibtn_gr_add4;
    @ViewInject(R.id.edt_leave_word) //备注输入框
    private EditText edt_leave_word;
    @ViewInject(R.id.tv_refund)
    private TextView tv_refund;
    @ViewInject(R.id.edt_money) //退款金额输入框
    private EditText edt_money;
    @ViewInject(R.id.tv_money)
    private TextView tv_money; //全部金额显示
    @ViewInject(R.id.cb_default_all)
    private CheckBox cb_default_all; //全选按钮
    @ViewInject(R.id.ll_info)
    private LinearLayout ll_info;
    @ViewInject(R.id.ll_refund_source) //popupwindow的设置点击
    private LinearLayout ll_refund_source;

    /**
     * Window attributes captured when the reason popup opens; the dismiss listener writes alpha
     * back to 1 through these same references.
     */
    private WindowManager.LayoutParams layoutparams;
    private MallPopupWindow dialog_selet_reason;
    private Window window;
    /**
     * Popup content view, inflated on first use and reused by every later popup.
     */
    private View view;

    //退款图片
    private File image_file;//图片文件
    /**
     * Path of the last photo handled in onEventMainThread. initView declares a local variable with
     * the same name, so this field is not touched there.
     */
    private String photoUrl;//图片链接
    /**
     * Built anew on the worker thread in setRequestRefund for each submission.
     */
    private PostFormBuilder postFormBuilder;//okhttp + okhttputils 文本 文件上传
    private List<ExtendOrderGoodsBean> goodsDataBeanList;//取出传递过来的所有订单对象信息
    /**
     * Set together with refund_reason when a row of the reason popup is tapped; stays null until
     * then.
     */
    private String reason_id; //选择的退款原因的ID
    /**
     * Unit price times quantity of the chosen row, computed once in initView.
     */
    private float all_money;//全部金额的数值

    //退款原因列表
    private List<RefunReasonCallBack.DatasBean> datasBeanList;
    /**
     * Store of the chosen row; the shop-name click opens the shop only when this is non-null.
     */
    private String store_id; //店铺ID
    //退款原因
    private String refund_reason;
    //记录点击的是第几个图片按钮
    private int btnClick;

    /**
     * Local paths of the photos to upload, one per image button as kept by onEventMainThread;
     * setRequestRefund uploads them in this list's order.
     */
    List<String> listUrl = new ArrayList<>();
    //每个图片按钮当前对应的图片地址
    private String[] btnUrls = new String[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The intent is stored in a field, but only its "id" extra is read.
        intent = getIntent();
        //取出传递的id标示
        id = intent.getIntExtra("id", 0);//点击的是第几个
        //取出订单集合对象
        goodsDataBeanList = Adapter_goods_details.goodsBeanList;
        // The login key read here is checked in setCommitRefund and placed in the signed request.
        loginCallBack = MallConstant.getUserInfo();
        LogPrint.linH("fc==" + id + "==" + goodsDataBeanList.toString());

        // initView must run after goodsDataBeanList is set, because it reads the row at id. The
        // reason request only fills datasBeanList, which the popup needs later.
        initView();
        //请求退款原因接口
        OnPostRequestReason();
    }

    private void initView() {
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                Activity_Apply_Refund.this.onBackPressed();

            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {

            }
        });

        //赋值,订单信息
        store_id = goodsDataBeanList.get(id).getStore_id();
        //订单号
        tv_order_num.setText(goodsDataBeanList.get(id).getOrder_sn());
        tv_time.setText(TimeStampUtil.getStrTime1(goodsDataBeanList.get(id).getOrder_time()));
        shop_name.setTv_left(goodsDataBeanList.get(id).getStore_name());
        //图片
        String photoUrl = goodsDataBeanList.get(id).getGoods_image();
        // The goods image skips the memory cache. It shows a grey placeholder while loading and a
        // default icon on error.
        Glide.with(mContext)
                .load(photoUrl)
                .centerCrop()
                .skipMemoryCache(true)
                .placeholder(R.color.gery_h3)
                .error(R.drawable.ic_default_xxx)
                .crossFade()
                .into(ic_shop);
        tv_detail1.setText(goodsDataBeanList.get(id).getGoods_name());

        // Price and quantity are shown as the raw strings from the bean, with a currency sign and
        // a 件 suffix.
        tv_price.setText("￥" + goodsDataBeanList.get(id).getGoods_price());

        tv_num.setText(goodsDataBeanList.get(id).getGoods_num() + "件");
        //金额
        float floatValue = Float.valueOf(goodsDataBeanList.get(id).getGoods_price()); //单件商品金额
        // Total is quantity times unit price; e.g. goods_num "3" and goods_price "12.5" give 37.5.
        // Both strings are parsed here, so a non-numeric value throws NumberFormatException during
        // onCreate.
        all_money = Integer.parseInt((goodsDataBeanList.get(id).getGoods_num())) * floatValue; //总金额

        // The same total fills the order summary with a currency sign and tv_money without one.
        // tv_money's text is what the select-all checkbox copies into the amount field.
        tv_all_money.setText("￥" + NumberUtils.PointTwo(all_money));
        tv_money.setText(NumberUtils.PointTwo(all_money) + "");

        //商品颜色 规格尺寸
        String goodsStyle = null;
        List<ExtendOrderGoodsBean.GoodsSpecBean> goodsSpecBeanList = goodsDataBeanList.get(id).getGoods_spec();
        // Spec pairs are joined with no separator; e.g. name 颜色 with value 红, then 尺码 with L,
        // gives 颜色红尺码L. With no specs the label reads 暂无.
        if (goodsSpecBeanList != null && goodsSpecBeanList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int h = 0; h < goodsSpecBeanList.size(); h++) {
                String goods_spec_name = goodsSpecBeanList.get(h).getSpec_name();
                String goods_spec_value = goodsSpecBeanList.get(h).getValue();
                sb.append(goods_spec_name + goods_spec_value + "");
                goodsStyle = sb.toString();
            }
            tv_style.setText(goodsStyle);
        } else {
            tv_style.setText("暂无");
        }
    }

    /**
     * 为点击事件添加依赖
     *
     * @param v
     */
    @Event(value = {
            R.id.shop_name,
            R.id.ibtn_gr_add1,
            R.id.ibtn_gr_add2,
            R.id.ibtn_gr_add3,
            R.id.ibtn_gr_add4,
            R.id.ll_info,
            R.id.btn_commit, //提交退款
            R.id.ll_refund_source, //选择退款的点击
            R.id.cb_default_all //退款全部金额
    })
    private void ViewEventClick(View v) {
        switch (v.getId()) {
            case R.id.shop_name://点击跳转店铺
                if (store_id != null) {
                    Intent intent = new Intent(mContext, Activity_Shop.class);
                    intent.putExtra(MallConstant.STOREID, store_id);
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.showShort("店铺ID获取失败");
                }
                break;
            case R.id.ll_info: //点击跳转商品详情
                //获取商品id 点击跳转
                String goods_commonid = goodsDataBeanList.get(id).getGoods_commonid();
                LogPrint.linH("点击了" + goods_commonid);
                // Opens the goods detail page keyed by the row's goods_commonid.
                ToActivityUtil.toNextActivity(mContext, Activity_Dead_stock_fixed_price.class,
                        new String[][]{{MallConstant.GOODSID, goods_commonid}});
                break;
            case R.id.ll_refund_source: //点击退款原因来源 创造一个弹出框 选择退款原因
                setPopShow();
                break;

            case R.id.ibtn_gr_add1://选择图片上传
                /*
                btnClick
                ibtn_gr_add1 0
                ibtn_gr_add2  1
                ibtn_gr_add3  2
                ibtn_gr_add4  3
                 */
                btnClick = 0;
                // btnClick records which button opened the gallery, so onEventMainThread knows
                // which slot the result belongs to. It must be set before the gallery opens.
                setGerlly();
                break;
            case R.id.ibtn_gr_add2:
                btnClick = 1;
                setGerlly();
                break;
            case R.id.ibtn_gr_add3:
                btnClick = 2;
                setGerlly();
                break;
            case R.id.ibtn_gr_add4:
                btnClick = 3;
                setGerlly();
                break;
            case R.id.btn_commit://提交退款申请
                setCommitRefund();
                break;
            case R.id.cb_default_all: //全选按钮：选中时填入全部金额
                boolean ischeck = cb_default_all.isChecked();
                //选定后，取出tv_money,显示在金额输入框
                LogPrint.linH("ischeck:" + ischeck);
                // Checked copies the displayed total into the amount field, and unchecked clears
                // it. The field stays editable, so the submitted amount is whatever it holds at
                // commit time.
                if (ischeck) {
                    edt_money.setText(tv_money.getText().toString().trim());
                } else {
                    edt_money.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends only when the order list is non-empty, the login key and amount are non-empty and a
     * reason is chosen. Otherwise one toast names the first failing check, in the order login key,
     * amount, reason. For example, with an empty amount and no reason, only the amount prompt
     * appears.
     */
    private void setCommitRefund() {
        //获取输入框中的值
        String refundMoney = edt_money.getText().toString(); //手动输入的金额
        LogPrint.linH("refund_reason=" + refund_reason);
        //集合是否为空
        if (goodsDataBeanList.size() > 0 && goodsDataBeanList != null && !"".equals(loginCallBack.getKey()) && !"".equals(refundMoney) && refund_reason != null && !"".equals(refund_reason)) {
            //发送提交申请接口
            setRequestRefund(refundMoney, refund_reason);
        } else if (goodsDataBeanList.size() != 0 && goodsDataBeanList != null) {
            if ("".equals(loginCallBack.getKey())) {
                ToastUtils.showLong("登录信息出错");
            } else if ("".equals(refundMoney) && !"".equals(all_money)) {
                refundMoney = String.valueOf(all_money);
                ToastUtils.showLong("请填写回退金额");
            } else if (refund_reason == null || "".equals(refund_reason)) {
                ToastUtils.showLong("请选择填写退款原因");
            }
        } else {
            ToastUtils.showLong("订单数据为空");
        }
    }

    /**
     * Builds a new popup around the shared view on each call and attaches the reason adapter once
     * reasons have loaded. The activity window is dimmed to alpha 0.6 while the popup is shown.
     */
    private void setPopShow() {
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.pop_select_reason, null);
        }
        dialog_selet_reason = new MallPopupWindow(mContext, view);
        ListView listview = (ListView) view.findViewById(R.id.list);
        if (datasBeanList != null && datasBeanList.size() > 0) {
            Adapter_refund_reason adapter_refund_reason = new Adapter_refund_reason(mContext, datasBeanList);
            listview.setAdapter(adapter_refund_reason);
        } else {
            ToastUtils.showLong("没有系统退款原因");
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils.showLong("你点击了" + position + "行");
                // Stores the reason text, which later starts buyer_message, and its id, sent as
                // reason_id. Then it shows the text and closes the popup.
                refund_reason = datasBeanList.get(position).getReason_info();
                //选择后，获取原因ID

                reason_id = datasBeanList.get(position).getReason_id();
                tv_refund.setText(refund_reason);
                dialog_selet_reason.dismiss();
            }
        });

        dialog_selet_reason.setWidth(ScreenUtil.getScreenWidth(mContext));
        dialog_selet_reason.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Shown at the bottom of the title bar's window, with the status bar height passed as the
        // x offset.
        dialog_selet_reason.showAtLocation(titleBarImg, Gravity.BOTTOM, ScreenUtil.getStatusHeight(mContext), 0);

        window = Activity_Apply_Refund.this.getWindow();
        layoutparams = window.getAttributes();
        layoutparams.alpha = 0.6f;
        window.setAttributes(layoutparams);

        // Restores full opacity whenever the popup closes, whether through an item click or
        // otherwise.
        dialog_selet_reason.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutparams.alpha = 1f;
                window.setAttributes(layoutparams);
            }
        });
    }

    /**
     * Opens the gallery picker through PickConfig_Util with request code 1.
     */
    private void setGerlly() {
        //打开相册，请求码是1
        PickConfig_Util.openGllery(this, 1);
    }

    /**
     * 选择四个图片,监听返回值
     * 存储图片路径  根据点击的图片按钮来区分当前选择的是哪一个 再加载
     *
     * @param resultList
     */
    public void onEventMainThread(List<PhotoInfo> resultList) {
        // Following EventBus's onEventMainThread naming, a posted List<PhotoInfo> arrives here on
        // the main thread. Each non-empty path is loaded into the button chosen by btnClick, and
        // it replaces that button's previous path in listUrl.
        if (resultList != null && resultList.size() > 0) {
            for (PhotoInfo photoInfo : resultList) {
                if (photoInfo.getPhotoPath() != null && photoInfo.getPhotoPath().length() > 0) {
                    LogPrint.xf(photoInfo.getPhotoPath());
                    photoUrl = photoInfo.getPhotoPath();
                    switch (btnClick) {
                        case 0:
                            Glide.with(mContext).load(photoUrl).centerCrop().skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.ic_camera)
                                    .crossFade().into(ibtn_gr_add1);
                            break;
                        case 1:
                            Glide.with(mContext).load(photoUrl).centerCrop().skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.ic_camera)
                                    .crossFade().into(ibtn_gr_add2);
                            break;
                        case 2:
                            Glide.with(mContext).load(photoUrl).centerCrop().skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.ic_camera)
                                    .crossFade().into(ibtn_gr_add3);
                            break;
                        case 3:
                            Glide.with(mContext).load(photoUrl).centerCrop().skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.ic_camera)
                                    .crossFade().into(ibtn_gr_add4);
                            break;
                    }
                    //文件集合，返回存储到本地的图片的地址
                    listUrl.remove(btnUrls[btnClick]);
                    // Removing the old path first keeps one entry per button. Suppose button 2
                    // picks A: remove(null) does nothing and the list becomes [A]. If it then
                    // picks B, A is removed and B added. If several photos return at once, each
                    // replaces the one before, so only the last stays for that button.
                    listUrl.add(photoUrl);
                    btnUrls[btnClick] = photoUrl;
                }
            }
        }
    }

    //请求接口，退款原因
    private void OnPostRequestReason() {
        // Loads the reason list once when the screen opens; a code of 100 marks success. A network
        // error does nothing, so datasBeanList stays null and the popup later shows the no-reasons
        // toast.
        OkHttpUtils.post().url(UrlAddress.GETREFUNDREASONS).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogPrint.linH("body=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 100) {
                        RefunReasonCallBack reasonCallBack = MallConstant.gson.fromJson(response, RefunReasonCallBack.class);

                        //获取数据集合
                        datasBeanList = reasonCallBack.getDatas();

                    } else {
                        // Any other code shows the server's msg text.
                        String msg = jsonObject.getString("msg");
                        if (msg != null) {
                            ToastUtils.showLong(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //提交退款申请 Post
    private void setRequestRefund(final String refundMoney, final String refundReason) {
        //发送请求 线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so encryption and photo compression happen here before
                // the request is built.
                RequestModel requestModel = null;
                try {
                    requestModel = encryptRequest(refundMoney, refundReason);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If encryption throws, requestModel stays null and nothing is sent, with no
                // message to the user.
                if (requestModel != null) {
                    postFormBuilder = new PostFormBuilder();
                    // The form carries the iv, mac and encrypted datas from encryptRequest, plus
                    // one file per photo path.
                    postFormBuilder.url(UrlAddress.APPLYREFUND)
                            .addParams("iv", requestModel.getIv())
                            .addParams("mac", requestModel.getMac())
                            .addParams("datas", requestModel.getDatas());
                    //遍历图片地址，压缩后作为文件参数添加

                    for (int f = 0; f < listUrl.size(); f++) {
                        //文件
                        String url = listUrl.get(f);
                        File file = new File(url);
                        // Each photo is compressed when it is over 500 and added under its loop
                        // index. f = 0 gives field refund_pic01 with file name refund_01.png; f =
                        // 1 gives refund_pic11 and refund_11.png.
                        File file1 = Image_Compression(file, 500);
                        LogPrint.linH("file1:" + file1);
                        //文件键值对 ,一个一个传递
                        postFormBuilder.addFile("refund_pic" + f + "1", "refund_" + f + "1" + ".png", file1);
                    }

                    postFormBuilder.build().execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            LogPrint.linH("call");
                                                            ToastUtils.showLong("网络错误，提交退款申请失败");
                                                        }

                                                        @Override
                                                        public void onResponse(String response, int id) {
                                                            LogPrint.linH("body=" + response + "," + "id=" + id);
                                                            try {
                                                                JSONObject object = new JSONObject(response);
                                                                // On code 100 the server's msg is shown, or a
                                                                // default text when it is empty. Then an Intent with
                                                                // ACCOUNT "refund" and isSuccess true is posted over
                                                                // EventBus, and this screen closes.
                                                                if (object.getInt("code") == 100) {
                                                                    //成功刷新
                                                                    RefundRequestCallBack requestCallBack = MallConstant.gson.fromJson(response, RefundRequestCallBack.class);

                                                                    String msg = requestCallBack.getMsg();
                                                                    if (!"".equals(msg)) {
                                                                        ToastUtils.showLong(msg);
                                                                    } else {
                                                                        ToastUtils.showLong("成功提交申请");
                                                                    }
                                                                    Intent intent = new Intent();
                                                                    intent.putExtra(MallConstant.ACCOUNT, "refund");
                                                                    intent.putExtra("isSuccess", true);
                                                                    EventBus.getDefault().post(intent);
                                                                    Activity_Apply_Refund.this.onBackPressed();
                                                                } else {
                                                                    String msg = object.getString("msg");
                                                                    // The server's 解密失败 message is replaced by a prompt
                                                                    // to check the required fields; any other msg is
                                                                    // shown as is.
                                                                    if (msg != null && "解密失败".equals(msg)) {
                                                                        ToastUtils.showLong("提交退款数据有误，请注意必填项");
                                                                    } else {
                                                                        ToastUtils.showLong(msg);
                                                                    }
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                    );
                }
            }


        }).start();


    }

    //图片超过指定大小(KB)时压缩
    private File Image_Compression(File file, int kb) {
        // The file is kept unchanged when its measured size is at most kb; otherwise it is
        // replaced by BitmapUtil.CompressPic's result. If compression throws, the original file is
        // returned. The image_file field holds the result between calls.
        image_file = file;
        double file_size = FileSizeUtil.getAutoFileOrFilesSize(image_file, 2);
        LogPrint.xf("FileSize原来" + file_size);
        if (file_size > kb) {
            try {
                image_file = BitmapUtil.CompressPic(image_file.getPath(), kb);
                LogPrint.xf("FileSize压缩后" + FileSizeUtil.getAutoFileOrFilesSize(image_file, 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return image_file;
    }

    /**
     * 加密请求数据
     *
     * @param refundMoney
     * @param refundReason
     * @return
     */
    private RequestModel encryptRequest(String refundMoney, String refundReason) throws Exception {

        //获取回退输入内容
        refundReason += edt_leave_word.getText().toString();
        // The note text has already been appended to the reason text, so buyer_message holds both;
        // e.g. reason 不想要了 with note 尺码不对 gives 不想要了尺码不对.
        LogPrint.linH("orderId:" + goodsDataBeanList.get(id).getOrder_id() + ",reason_id:" + reason_id
                + ",refundReason:" + refundReason + ",refundMoney:" + refundMoney + ",Rec_id:" + goodsDataBeanList.get(id).getRec_id());

        // The request bean is serialized with Gson and AES-encrypted with a fresh IV to form
        // datas.
        RefundRequestCallBack requestCallBack = new RefundRequestCallBack();
        requestCallBack.setKey(loginCallBack.getKey());
        requestCallBack.setOrder_id(goodsDataBeanList.get(id).getOrder_id());
        requestCallBack.setReason_id(reason_id);
        requestCallBack.setBuyer_message(refundReason);
        requestCallBack.setRefund_amount(refundMoney);
        requestCallBack.setRec_id(goodsDataBeanList.get(id).getRec_id());
        String json = MallConstant.gsonInstance().toJson(requestCallBack);

        //参加加密的参数，顺序是固定的
        String iv = Aes.getIvParameter();
        String datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        // The mac is HMAC-SHA512 over key, order_id, rec_id, refund_amount, buyer_message and
        // reason_id, joined in that order with no separators. Reordering these appends, or
        // changing any field, changes the mac.
        StringBuffer sb = new StringBuffer();
        sb.append(requestCallBack.getKey());
        sb.append(requestCallBack.getOrder_id());
        sb.append(requestCallBack.getRec_id());
        sb.append(requestCallBack.getRefund_amount());
        sb.append(requestCallBack.getBuyer_message());
        sb.append(requestCallBack.getReason_id());
        String datasStr = sb.toString();
        String hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        // Returned as iv, mac and datas, the three form fields setRequestRefund posts.
        return new RequestModel(iv, hmac, datas);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass; picked photos are applied in
        // onEventMainThread.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back presses, the title bar's left button and a successful submission all end here by
        // finishing the activity.
        finish();
    }
}
