/*
 * Shows one user's order list, with request type "4", in a pull-to-refresh list of 20-row pages.
 * onVisible reads the login flag: without login it only updates the state view, with login it
 * loads page 1. Each code-100 response either replaces the adapter (page 1) or appends to it.
 * Closing the progress bar re-runs Order_DisPlay_State, so the presenter picks a state view from
 * the current row count. Pull gestures act through delayed Handler messages, and bus events from
 * the state view open the login screen or reload page 1.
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
import com.caldara.mall.model.Order_List_Item;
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

/**
 * 售后订单
 */

@ContentView(R.layout.fragment_all_order)
@SuppressLint("ValidFragment")
public class Fragment_AfterSales_Service_Order extends BaseFragment implements InterfaceMoudel {
    @ViewInject(R.id.content_view)
    PullableListView pullableListView;

    @ViewInject(R.id.refresh_view)
    PullToRefreshLayout prl;
    private Adapter_AllOrder adapter;
    private List<OderListItem.DatasBean> list;
    /**
     * Set true by the first code-100 response and never cleared in this class; until then, refresh
     * and load-more finish as failed.
     */
    private boolean isUpdate;
    /**
     * Holds the row count seen at the last load-more, not a page number; it lives as long as the
     * fragment instance, so initView can read a value from an earlier view.
     */
    private int curpage = 0;
    /**
     * Points at this fragment once onVisible has run; initListView and its callbacks call through
     * it, so onVisible must come first.
     */
    private InterfaceMoudel interfaceMoudel;
    /**
     * Empty callback handed to showProgressBar; nothing extra runs when the dialog closes.
     */
    private DialogProgressBar.DismissDoSth dismiss;
    private String login_key;
    private boolean isLogin;
    private LoginCallBack loginCallBack;
    private Order_List_Item order_list_item;
    private Persenter_Goto_State persenter_goto_state;
    /**
     * Result of the last UseIn_Order call, passed back into the next one.
     */
    private boolean isDispPlayState = false;
    private Activity_My_Order activity;
    private Context mContext;

    /**
     * The context must be an Activity_My_Order, or the cast throws ClassCastException.
     */
    public Fragment_AfterSales_Service_Order(Context context) {
        this.activity = (Activity_My_Order)context;
        mContext=context;
    }

    /**
     * Used when the system recreates the fragment; mContext is then taken from getActivity in
     * onViewCreated, and activity stays null.
     */
    public Fragment_AfterSales_Service_Order() {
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
        LogPrint.linH("onVisible");
        // Must be set before initListView, which calls showProgressBar through this field.
        interfaceMoudel=this;//当前接口
        if(persenter_goto_state==null){
            persenter_goto_state=new Persenter_Goto_State();
        }
        isLogin= MallApplication.isLogin;
        dismiss=new DialogProgressBar.DismissDoSth(){
            @Override
            public void doSth() {
            }
        };
        // Logged-out users get no request; only the state view is updated.
        if (!isLogin){
            Order_DisPlay_State();
        }else {
            // login_key is set only here, so reloads started later by events reuse the key from
            // the last logged-in onVisible.
            loginCallBack = MallConstant.getUserInfo();
            login_key=loginCallBack.getKey();
            try {
                initListView("1");
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // The finally runs as soon as the request is queued, not when it returns. The
                // progress bar closes at once, and the state view is first worked out from the
                // adapter's old row count. The response callback closes the bar and updates the
                // view again.
                interfaceMoudel.dismissProgressBar();
            }
        }

    }
    @Override
    protected void onHide() {
        super.onHide();

    }

    private void initView() {
        //订单数量大于20且大于item数
        // 来自下拉刷新
        pullableListView.setIsDown(true);
        // curpage is 0 on a fresh instance, so the loaded-all footer is switched on only when an
        // earlier view left a count of at least 20.
        if (curpage >= 20) {
            //显示已经加载全部
            pullableListView.setIsUp(true);
        }
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Waits 3000 ms before asking for page 1, then finishes the refresh, as failed
                // until a code-100 response has set isUpdate.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            initListView("1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pullToRefreshLayout.refreshFinish(isUpdate ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
                    }
                }.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Load-more goes ahead only once a code-100 response has arrived;
                        // otherwise it finishes as failed.
                        if (isUpdate) {
                            //获取listview数目
                            curpage = adapter == null ? 0 : adapter.getCount();
                            // A count that is not a whole number of 20-row pages means the last page is loaded.
                            if (curpage >= 20 && curpage % 20 == 0) {
                                //每页20条，计算下一页
                                String pageSize=String.valueOf(curpage/20+1);
                                try {
                                    initListView(pageSize);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Reported as succeeded once the request is sent; the rows arrive
                                // later through onResponse.
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            } else {
                                ToastUtils.showShort("没有更多");
                                //加载全部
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

    /**
     * Shows the progress bar, builds the iv, mac and datas fields with onRequestAll, and posts
     * them with curpage as a form field. In onResponse, the page string decides whether the rows
     * replace the list or extend it.
     */
    private void initListView(final String page) throws Exception {
        interfaceMoudel.showProgressBar(dismiss);
        RequestModel requestModel = MallConstant.onRequestAll(login_key, "4");
        OkHttpUtils.post()
                .url(UrlAddress.ORDERLIST)
                .addParams("iv", requestModel.getIv())
                .addParams("mac",requestModel.getMac())
                .addParams("datas",requestModel.getDatas())
                .addParams("curpage",page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                       // A network failure only closes the progress bar; isUpdate and the adapter
                       // stay as they were, and the override below updates the state view.
                       interfaceMoudel.dismissProgressBar();
                    }

                    @Override
                    public void onResponse(String body, int id) {
                        LogPrint.linH("body=="+body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            // Code 100 is the success case, 200 carries a message to show, and 301
                            // clears the login through exitClean; any other code only closes the
                            // progress bar.
                            if (code == 100) {
                                OderListItem oderListItem = MallConstant.gson.fromJson(body, OderListItem.class);
                                isUpdate=true;
                                List<OderListItem.DatasBean> datasBean = oderListItem.getDatas();
                                if (datasBean != null) {
                                    // Page "1" builds a new adapter and drops earlier rows. Other
                                    // pages append to the existing adapter, so page 1 must have
                                    // succeeded first.
                                    if ("1".equals(page)) {
                                        adapter = new Adapter_AllOrder(mContext,datasBean);
                                        pullableListView.setAdapter(adapter);
                                    } else {
                                        adapter.addNewsItem(datasBean);
                                    }
                                } else {
                                    // A code-100 reply without datas leaves the current rows
                                    // untouched.
                                    ToastUtils.showShort("空空如也");
                                }
                            } else if (200 == code) {
                                String str = jsonObject.getString("msg");
                                if (str != null) {
                                    ToastUtils.showLong(str);
                                }
                            } else if (301 == code) {
                                MallConstant.exitClean();
                            }
                        } catch (JSONException e) {
                            ToastUtils.showLong("解析异常");
                        }
                        // Runs after every reply that reaches here, and through the override below
                        // it also updates the state view.
                        interfaceMoudel.dismissProgressBar();
                    }
                });
    }

    //获取无订单状态，网络，登录
    private void Order_DisPlay_State() {
        isLogin = MallApplication.isLogin;
        // The pager can show a page before it is attached; its reply updates the state view then.
        if(persenter_goto_state!=null&&isAdded()){
            // The class name goes to the presenter as a tag, and the flag it returns is kept for
            // the next call.
            isDispPlayState=persenter_goto_state.UseIn_Order(getChildFragmentManager(),isDispPlayState,isLogin,adapter==null?0:adapter.getCount(),"Fragment_AfterSales_Service_Order");
        }
    }

    @Override
    public void onEventMainThread(Intent event) {
        super.onEventMainThread(event);
        // Events are ignored while this page is hidden, so a hidden page neither reloads nor opens
        // the login screen.
        if(isVisible){
            if("STATE_TYPE_CLICK".equals(event.getAction())){
                String type=event.getStringExtra("STATE_TYPE_CLICK_TYPE");
                if("STATE_LOGIN".equals(type)){
                    getHoldingActivity().startActivity(new Intent(getHoldingActivity(), Activity_Login.class));
                }else if("STATE_NO_DATA_NO_BT".equals(type)){
                }else if("STATE_NO_NETWORK".equals(type)){
                    try {
                        initListView("1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if("STATE_TYPE".equals(event.getAction())){
                // A missing isSuccess extra counts as true and triggers a reload.
                boolean isSuccess=event.getBooleanExtra("isSuccess",true);
                if(isSuccess){
                    //刷新一次，数据
                    try {
                        initListView("1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //dismiss
    @Override
    public void dismissProgressBar() {
        super.dismissProgressBar();
        // The state-view update runs only while visible; Fragment_All_Order runs it every time.
        if(isVisible){
            Order_DisPlay_State();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the presenter gone, Order_DisPlay_State does nothing until onVisible creates a new
        // one.
        persenter_goto_state=null;
    }
}
