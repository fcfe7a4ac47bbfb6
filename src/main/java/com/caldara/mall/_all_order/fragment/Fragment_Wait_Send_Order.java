/*
 * Shows the signed-in user's order list in a pull-to-refresh list. When no one is signed in, it
 * hands the screen to a state presenter instead. Each time the fragment becomes visible, onVisible
 * reads the login flag and either updates the state view or loads page 1 through initListView.
 * initListView posts the RequestModel fields and the page number, then builds or extends the
 * adapter from a code-100 reply. Pull-down and pull-up each wait 3000 ms on a handler before
 * reloading page 1 or the next 20-row page. When a request ends, dismissProgressBar re-runs
 * Order_DisPlay_State so the state view follows the row count and login flag.
 */
package com.caldara.mall._all_order.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.Activity_My_Order;
import com.caldara.mall._all_order.adapter.Adapter_AllOrder;
import com.caldara.mall._all_order.model.OderListItem;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.InterfaceMoudel;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import conm.pop.listviewrefreshandload.views.PullToRefreshLayout;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pullview.PullableListView;

//待派送
@ContentView(R.layout.fragment_all_order)
@SuppressLint("ValidFragment")
public class Fragment_Wait_Send_Order extends BaseFragment implements InterfaceMoudel {
    /**
     * Both views are filled by xUtils from the layout named in ContentView, so they can only be
     * used once the view exists; initView therefore runs from onViewCreated.
     */
    @ViewInject(R.id.refresh_view)
    PullToRefreshLayout prl;
    @ViewInject(R.id.content_view)
    PullableListView pullableListView;

    /**
     * Recreated as an empty callback on each onVisible and handed to showProgressBar by every
     * initListView call.
     */
    private DialogProgressBar.DismissDoSth dismiss;


    private boolean isUpdate, isLogin;
    private LoginCallBack loginCallBack;
    private String login_key;
    /**
     * Null until the first code-100 reply with data for page 1. Its row count drives both paging
     * and the state view, with null counting as 0 rows.
     */
    private Adapter_AllOrder adapter;
    /**
     * Row count read at the last load-more; as an instance field it outlives onDestroyView.
     */
    private int curpage = 0;
    /**
     * Set to this in onVisible; initListView and its reply callbacks call through it, so a request
     * needs onVisible to have run first.
     */
    private InterfaceMoudel interfaceMoudel;
    private Context mContext;
    private Persenter_Goto_State persenter_goto_state;
    /**
     * Value returned by the presenter's last UseIn_Order call, fed back into the next one.
     */
    private boolean isDispPlayState = false;
    private Activity_My_Order activity;


    /**
     * Casts the context to Activity_My_Order, so any other kind of context throws
     * ClassCastException here.
     */
    public Fragment_Wait_Send_Order(Context context) {
        activity = (Activity_My_Order) context;
        mContext = context;
    }

    /**
     * The framework re-creates fragments with this no-argument constructor; mContext then stays
     * null until onViewCreated fills it from getActivity().
     */
    public Fragment_Wait_Send_Order() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
        initView();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        interfaceMoudel = this;
        if (persenter_goto_state == null)
            persenter_goto_state = new Persenter_Goto_State();
        isLogin = MallApplication.isLogin;
        dismiss = new DialogProgressBar.DismissDoSth() {
            @Override
            public void doSth() {
            }
        };
        // Not signed in: no request is sent, and the presenter shows its state view with the
        // current row count.
        if (!isLogin) {
            Order_DisPlay_State();
        } else {
            // login_key is read again on each visible pass and reused by every later request,
            // including refresh and load-more.
            loginCallBack = MallConstant.getUserInfo();
            login_key = loginCallBack.getKey();
            try {
                initListView("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            interfaceMoudel.dismissProgressBar();
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    private void initView() {
        pullableListView.setIsDown(true);
        // curpage survives view recreation, so a rebuilt view enables pull-up only if an earlier
        // load-more counted at least 20 rows.
        if (curpage >= 20) {
            pullableListView.setIsUp(true);
        }
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // A Handler built with no arguments binds to the calling thread's looper. The 3000
                // ms delay passes before page 1 is requested, and refreshFinish runs as soon as
                // the request is queued, not when it replies.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            initListView("1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // isUpdate turns true after the first code-100 response and is never
                        // reset. Until then, a pull-down refresh is marked failed.
                        pullToRefreshLayout.refreshFinish(isUpdate ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
                    }
                }.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Load-more reports failure until some request has returned code 100.
                        if (isUpdate) {
                            curpage = adapter == null ? 0 : adapter.getCount();
                            // A count that is not a whole number of 20-row pages means the last page is loaded.
                            if (curpage >= 20 && curpage % 20 == 0) {
                                // Example: 40 rows gives 40 / 20 + 1 = 3, so page "3" is sent; 45
                                // rows or 0 rows fall to the no-more branch.
                                String pageSize = String.valueOf(curpage / 20 + 1);
                                try {
                                    initListView(pageSize);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            } else {
                                ToastUtils.showShort("没有更多");
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                            }
                        } else {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                }.sendEmptyMessageDelayed(0, 3000);
            }
        });
    }

    private void initListView(final String page) throws Exception {
        // The progress bar is shown before posting, and both callbacks below end in
        // dismissProgressBar.
        interfaceMoudel.showProgressBar(dismiss);

        // The iv, mac and datas parameters come from the login key and a fixed second argument of
        // "2"; curpage carries the page number as text.
        RequestModel requestModel = MallConstant.onRequestAll(login_key, "2");
        OkHttpUtils.post().url(UrlAddress.ORDERLIST).addParams("iv", requestModel.getIv()).addParams("mac", requestModel.getMac()).addParams("datas", requestModel.getDatas()).addParams("curpage", page).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                interfaceMoudel.dismissProgressBar();
            }

            @Override
            public void onResponse(String response, int id) {
                LogPrint.linH("body==" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when code is missing or not numeric, which lands
                    // in the catch below and shows the parse-error toast.
                    int code = jsonObject.getInt("code");
                    //判断状态码
                    if (code == 100) {

                        OderListItem oderListItem = MallConstant.gson.fromJson(response, OderListItem.class);
                        List<OderListItem.DatasBean> datasList = oderListItem.getDatas();
                        // Set before the data check, so even a code-100 reply without datas lets
                        // later refreshes report success and allows load-more.
                        isUpdate = true;

                        if (datasList != null) {
                            // Page "1" replaces the adapter and drops the rows already shown; any
                            // other page appends to the existing adapter.
                            if ("1".equals(page)) {
                                adapter = new Adapter_AllOrder(mContext, datasList);
                                pullableListView.setAdapter(adapter);
                            } else {
                                adapter.addNewsItem(datasList);
                            }
                        } else {
                            // With no rows the adapter is left as it was, so the previous list
                            // stays on screen.
                            ToastUtils.showShort("空空如也");

                        }


                    } else if (200 == code) {
                        // getString throws JSONException when msg is absent, which also reaches
                        // the catch below.
                        String msg = jsonObject.getString("msg");
                        if (msg != null)
                            ToastUtils.showLong(msg);

                    } else if (301 == code) {
                        // Codes other than 100, 200 and 301 fall through with no action.
                        MallConstant.exitClean();
                    }

                } catch (JSONException e) {
                    ToastUtils.showLong("解析异常");
                }
                // Runs after every handled code and after a JSON parse error, so the state view is
                // refreshed either way.
                interfaceMoudel.dismissProgressBar();
            }
        });
    }

    private void Order_DisPlay_State() {
        // Re-read here so a login finished since onVisible is reflected.
        isLogin = MallApplication.isLogin;

        // This is skipped after onDestroyView clears the presenter, until onVisible creates a new
        // one.
        // The pager can show a page before it is attached; its reply updates the state view then.
        if (persenter_goto_state != null && isAdded())
            isDispPlayState = persenter_goto_state.UseIn_Order(getChildFragmentManager(), isDispPlayState, isLogin, adapter == null ? 0 : adapter.getCount(), "Fragment_Wait_Send_Order");
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // Events are ignored while the fragment is hidden, so only the visible page reacts.
        if (isVisible) {
            if ("STATE_TYPE_CLICK".equals(intent.getAction())) {
                String type = intent.getStringExtra("STATE_TYPE_CLICK_TYPE");
                if ("STATE_LOGIN".equals(type)) {
                    getHoldingActivity().startActivity(new Intent(getHoldingActivity(), Activity_Login.class));

                } else if ("STATE_NO_DATA_NO_BT".equals(type)) {


                } else if ("STATE_NO_NETWORK".equals(type)) {
                    // The no-network state's retry reloads page 1.
                    try {
                        initListView("1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if ("STATE_TYPE".equals(intent.getAction())) {

             // A missing isSuccess extra counts as success, so the list reloads.
             boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
                if (isSuccess) {
                    try {
                        initListView("1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    @Override
    public void dismissProgressBar() {
        super.dismissProgressBar();
        // initListView reaches this override through interfaceMoudel, so the state view updates
        // after each request ends, but only while visible.
        if (isVisible) {
            Order_DisPlay_State();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        persenter_goto_state = null;
    }
}
