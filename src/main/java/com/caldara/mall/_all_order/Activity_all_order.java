/*
 * Shows the signed-in user's order list, loaded page by page from the order-list endpoint into a
 * ListView. onCreate checks login: without it the user is sent to the login screen, a state page
 * is shown and the pull header and load-more views are hidden. onResume, which also runs after
 * returning from login, loads page 1 whenever the user is logged in. Both network callbacks end in
 * dismissProgressBar, which this class overrides to re-evaluate the state page from the login flag
 * and the adapter's item count. Clicks on that state page come back through onEventMainThread,
 * which opens login or retries page 1.
 */
package com.caldara.mall._all_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.adapter.Adapter_AllOrder;
import com.caldara.mall._all_order.model.OderListItem;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.listener.OrderListViewRefreshListener;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.InterfaceMoudel;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.View_TitleBar_Img;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import conm.pop.listviewrefreshandload.views.PullToRefreshLayout;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_all_order)
public class Activity_all_order extends BaseAppCompatActivity implements InterfaceMoudel {

    @ViewInject(R.id.loadmore_view)
    RelativeLayout loadmore_view;
    @ViewInject(R.id.head_view)
    RelativeLayout head_view;
    @ViewInject(R.id.refresh_view)
    PullToRefreshLayout prl;
    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.content_view)
    ListView pullableListView;

    /**
     * Passed to the presenter and replaced by its return value on every state check, so the
     * presenter sees what it decided last time.
     */
    private boolean isDispPlayState = false;
    private Adapter_AllOrder adapter;
    private Context mcontext;
    private String login_key;
    private int curpage = 0;
    /**
     * Set to this activity in onCreate, so the network callbacks reach the overridden
     * dismissProgressBar below.
     */
    private InterfaceMoudel interfaceMoudel;
    private Persenter_Goto_State persenter_goto_state;
    private Intent intent;
    private int type;
    private String intentContent;
    private boolean isUpdate;
    private LoginCallBack loginCallBack;
    private boolean isLogin;
    private DialogProgressBar.DismissDoSth dismiss;

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only on creation, so coming back from the login screen
        // triggers the first load.
        boolean loginState = MallApplication.loginState();
        if (loginState) {
            loginCallBack = MallConstant.getUserInfo();
            login_key = loginCallBack.getKey();
            head_view.setVisibility(RelativeLayout.VISIBLE);
            loadmore_view.setVisibility(RelativeLayout.VISIBLE);
            try {
                // Always requests page "1", which builds a fresh adapter, so each resume drops any
                // appended pages.
                initListView("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        initView();
        interfaceMoudel = this;
        persenter_goto_state = new Persenter_Goto_State();
        isLogin = MallApplication.isLogin;
        boolean loginState = MallApplication.loginState();

        // Runs before any load, so the adapter is null and the state check gets a count of 0.
        if (!loginState) {
            ToastUtils.showShort("请先登录您的蓝橙购账号");
            ToActivityUtil.toNextActivity(mcontext, Activity_Login.class);
            Order_DisPlay_State();

            head_view.setVisibility(RelativeLayout.GONE);
            loadmore_view.setVisibility(RelativeLayout.GONE);
        }


    }


    private void initView() {
        intent = getIntent();
        intentContent = intent.getStringExtra(MallConstant.Order_Style);
        // Only the refund style changes the title; any other or missing Order_Style keeps the
        // layout's title. equals is called on the constant, so a null extra does not throw.
        if (MallConstant.Refund_Order.equals(intentContent)) {
            titleBarImg.setTv_titleText(getString(R.string.refundment));
            titleBarImg.setTv_titleText_Right_Color(getResources().getColor(R.color.black));
        }
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                Activity_all_order.this.onBackPressed();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {
                ToastUtils.showShort("删除");
            }
        });
    }

    /**
     * 订单界面:显示状态页面
     */
    private void Order_DisPlay_State() {
        isLogin = MallApplication.isLogin;
        LogPrint.linH("isLogin = " + isLogin);
        isDispPlayState = persenter_goto_state.UseIn_Order(getSupportFragmentManager(), isDispPlayState, isLogin, adapter == null ? 0 : adapter.getCount(), "Activity_all_order");
    }

    /**
     * 初始化ListView
     *
     * @param page
     */
    private void initListView(String page) throws Exception {
        prl.setOnRefreshListener(new OrderListViewRefreshListener());
        // The login key and the fixed "5" are packed into iv, mac and datas by
        // MallConstant.onRequestAll; the page number goes as the separate curpage parameter.
        RequestModel requestModel = MallConstant.onRequestAll(login_key, "5");
        OkHttpUtils
                .post()
                .url(UrlAddress.ORDERLIST)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .addParams("curpage", page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        interfaceMoudel.dismissProgressBar();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.linH("body==" + response);
                        OderListItem oderListItem = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            List<OderListItem.DatasBean> datasBean = null;
                            // Code 100 is success; 200 and 301 show the server's msg, and 301 also
                            // calls MallConstant.exitClean(); any other code only dismisses the
                            // progress bar.
                            if (100 == code) {
                                int i = 0;
                                try {
                                    oderListItem = MallConstant.gson.fromJson(response, OderListItem.class);
                                } catch (JsonSyntaxException e) {
                                    //若出现 datas 字段异常，表明已经没有数据了则将 DateBean 中的 datas 设置为空
                                    if (i == 0) {
                                        // When Gson cannot map the response, an empty OderListItem
                                        // with null datas stands in, which leads to the empty-list
                                        // toast below.
                                        oderListItem = new OderListItem();

                                    }
                                    oderListItem.setDatas(null);
                                }
                                datasBean = oderListItem.getDatas();
                                isUpdate = true;
                                if (datasBean != null) {
                                    // Page "1" creates a new adapter and replaces the list
                                    // contents; any other page appends to the existing adapter, so
                                    // it needs a page-1 load first.
                                    if ("1".equals(page)) {
                                        adapter = new Adapter_AllOrder(mcontext, datasBean);
                                        pullableListView.setAdapter(adapter);
                                    } else {
                                        adapter.addNewsItem(datasBean);
                                    }
                                } else {
                                    ToastUtils.showShort("空空如也");
                                }
                            } else if (200 == code) {
                                // getString throws JSONException when msg is absent, which ends in
                                // the parse-error toast.
                                String msg = jsonObject.getString("msg");
                                if (msg != null) {
                                    ToastUtils.showLong(msg);
                                }
                            } else if (301 == code) {
                                String msg = jsonObject.getString("msg");
                                ToastUtils.showLong(msg);
                                MallConstant.exitClean();
                            }
                        } catch (JSONException e) {
                            ToastUtils.showLong("解析异常");
                        }
                        // Reached after every handled code and after a JSON parse failure, so the
                        // state page is re-evaluated once the request finishes.
                        interfaceMoudel.dismissProgressBar();
                    }
                });
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // Only STATE_TYPE_CLICK intents are handled; the type extra picks the action, and
        // STATE_NO_DATA_NO_BT does nothing.
        if ("STATE_TYPE_CLICK".equals(intent.getAction())) {
            String type = intent.getStringExtra("STATE_TYPE_CLICK_TYPE");
            if ("STATE_LOGIN".equals(type)) {
                startActivity(new Intent(this, Activity_Login.class));
            } else if ("STATE_NO_DATA_NO_BT".equals(type)) {

            } else if ("STATE_NO_NETWORK".equals(type)) {
                try {
                    // A retry after a network failure reloads from page 1 and replaces the list.
                    initListView("1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void dismissProgressBar() {
        // The base dismissal runs first, then the state page is recomputed from the adapter count
        // the request just produced.
        super.dismissProgressBar();
        LogPrint.linH("lin");
        Order_DisPlay_State();
    }
}
