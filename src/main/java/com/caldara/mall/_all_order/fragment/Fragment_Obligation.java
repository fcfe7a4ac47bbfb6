/*
 * Shows one order list of the signed-in user in a pull-to-refresh list, or a state view from
 * Persenter_Goto_State when signed out. Each time the page becomes visible, onVisible reads the
 * login flag and either asks the presenter for the state view or loads page 1 through
 * initListView. initListView posts to the order list address and fills or extends
 * Adapter_AllOrder. The pull listeners wait three seconds on the main thread, then reload page 1
 * or fetch the next 20-row page. Every finished request ends in dismissProgressBar, which
 * recomputes the state view from the adapter's row count while the page is visible.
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

@ContentView(R.layout.fragment_all_order)
@SuppressLint("ValidFragment")
public class Fragment_Obligation extends BaseFragment implements InterfaceMoudel {
    /**
     * Null until the first code-100 reply for page "1" that carries data; each later page-1 reply
     * replaces it, and later pages append to it.
     */
    private Adapter_AllOrder adapter;
    private boolean isLogin;
    private LoginCallBack loginCallBack;
    private String login_key;


    /**
     * Set to true by a code-100 reply and not cleared anywhere in this class; the pull listeners
     * read it to choose between success and failure results.
     */
    private boolean isUpdate;
    private InterfaceMoudel interfaceMoudel;
    /**
     * Empty callback handed to showProgressBar, so closing the dialog triggers nothing extra.
     */
    private DialogProgressBar.DismissDoSth dismiss;

    @ViewInject(R.id.refresh_view)
    PullToRefreshLayout prl;
    @ViewInject(R.id.content_view)
    PullableListView pullableListView;
    /**
     * Holds the adapter's row count as of the last load-more; initView reads it, so a view rebuilt
     * after 20 or more rows enables pulling up at once.
     */
    private int curpage = 0;//20为一页
    private Persenter_Goto_State persenter_goto_state;
    /**
     * Value returned by the presenter on each call and fed back into the next call.
     */
    private boolean isDispPlayState = false;
    private Activity_My_Order activity;
    private Context mContext;

    /**
     * Casts the context, so anything other than an Activity_My_Order throws a ClassCastException
     * here.
     */
    public Fragment_Obligation(Context context) {
        activity = (Activity_My_Order) context;
        this.mContext = context;
    }

    /**
     * Leaves mContext null; onViewCreated fills it from getActivity() before initView runs.
     */
    public Fragment_Obligation() {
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
        // initListView calls through interfaceMoudel and sends login_key, so any request relies on
        // this method having set both first.
        interfaceMoudel = this;
        if (persenter_goto_state == null) {
            persenter_goto_state = new Persenter_Goto_State();
        }
        this.isLogin = MallApplication.isLogin;
        dismiss = new DialogProgressBar.DismissDoSth() {
            @Override
            public void doSth() {
            }
        };
        // When signed out, no request is made and the presenter shows its state view at once. When
        // signed in, the key from the stored user info goes into every request, and page 1 is
        // reloaded on every visit.
        if (!isLogin) {
            Order_DisPlay_State();
        } else {
            loginCallBack = MallConstant.getUserInfo();
            this.login_key = loginCallBack.getKey();
            try {
                initListView("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    /**
     * 控制listview的交互状态
     */
    private void initView() {
        this.pullableListView.setIsDown(true);
        // curpage is 0 on first creation, so pulling up stays off until a view is rebuilt after a
        // load-more that counted 20 or more rows.
        if (curpage >= 20) {
            pullableListView.setIsUp(true);
        }
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // A Handler built without arguments binds to the calling thread's Looper, here the
                // main thread, so the reload runs on the UI thread 3000 ms later.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            initListView("1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The request just sent is still in flight, so this result reflects
                        // isUpdate as left by earlier replies, not by this reload.
                        pullToRefreshLayout.refreshFinish(isUpdate ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
                    }
                }.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (isUpdate) {
                            curpage = adapter == null ? 0 : adapter.getCount();
                            // A count that is not a whole number of 20-row pages means the last page is loaded.
                            if (curpage >= 20 && curpage % 20 == 0) {
                                // With 40 rows this asks for page "3", and with 20 rows for page
                                // "2". Success is reported right away, before the reply arrives.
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
                            // isUpdate is still false when no code-100 reply has come in yet, so
                            // loading more is refused.
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                }.sendEmptyMessageDelayed(0, 3000);
            }
        });

    }


    /**
     * 初始化listview订单信息
     */
    private void initListView(final String page) throws Exception {
        // The progress dialog stays up until dismissProgressBar runs, from onError or at the end
        // of onResponse.
        interfaceMoudel.showProgressBar(dismiss);
        // The second argument is fixed at "1" for this list, while Fragment_Received_Order passes
        // "3". The page number travels separately as curpage.
        final RequestModel requestModel = MallConstant.onRequestAll(this.login_key, "1");
        OkHttpUtils.post().url(UrlAddress.ORDERLIST).addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas()).
                addParams("curpage", page).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure only closes the dialog; the override of dismissProgressBar
                // then refreshes the state view with the current row count.
                interfaceMoudel.dismissProgressBar();
            }

            @Override
            public void onResponse(String response, int id) {
                LogPrint.linH("Fragment_Obligationbody==" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Code 100 parses the list, 200 shows the server's msg, and 301 calls
                    // MallConstant.exitClean(). Any other code does nothing but close the dialog.
                    if (code == 100) {
                        OderListItem oderListItem = MallConstant.gson.fromJson(response, OderListItem.class);

                        List<OderListItem.DatasBean> datasBean = oderListItem.getDatas();
                        isUpdate = true;
                        if (datasBean != null) {
                            // Page "1" rebuilds the adapter, so a reload drops old rows. Later
                            // pages append, which needs an existing adapter; load-more only asks
                            // for them once 20 or more rows are shown.
                            if ("1".equals(page)) {
                                adapter = new Adapter_AllOrder(mContext, datasBean);
                                pullableListView.setAdapter(adapter);
                            } else {
                                adapter.addNewsItem(datasBean);
                            }
                        } else {
                            ToastUtils.showShort("空空如也");
                        }
                    } else if (200 == code) {
                        // getString throws JSONException when msg is absent, which lands in the
                        // catch below and shows "解析异常".
                        String msg = jsonObject.getString("msg");
                        if (msg != null) {
                            ToastUtils.showLong(msg);
                        }
                    } else if (301 == code) {
                        MallConstant.exitClean();
                    }
                } catch (JSONException e) {
                    ToastUtils.showLong("解析异常");
                }
                // Runs after every JSON outcome, the parse-error toast included, so the dialog
                // closes and the state view updates.
                interfaceMoudel.dismissProgressBar();
            }
        });

    }

    /**
     * 订单公共展示状态处理
     */
    private void Order_DisPlay_State() {
        // Reread so the state view follows a login or logout made since onVisible.
        isLogin = MallApplication.isLogin;
        // Passes 0 items while no adapter exists. The presenter is null from onDestroyView until
        // the next onVisible, and then this call does nothing.
        // The pager can show a page before it is attached; its reply updates the state view then.
        if (persenter_goto_state != null && isAdded())
            isDispPlayState = persenter_goto_state.UseIn_Order(getChildFragmentManager(), isDispPlayState, isLogin, adapter == null ? 0 : adapter.getCount(), "Fragment_Obligation");
    }


    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        if (this.isVisible) {
            if ("STATE_TYPE_CLICK".equals(intent.getAction())) {
                String type = intent.getStringExtra("STATE_TYPE_CLICK_TYPE");
                //去登陆
                if ("STATE_LOGIN".equals(type)) {
                    getHoldingActivity().startActivity(new Intent(getHoldingActivity(), Activity_Login.class));
                } else if ("STATE_NO_DATA_NO_BT".equals(type)) {
                    // 无操作
                } else if ("STATE_NO_NETWORK".equals(type)) {//网络有问题
                    try {
                        initListView("1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("STATE_TYPE".equals(intent.getAction())) {
                boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
                if (isSuccess) {//成功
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
        if (this.isVisible) {
            Order_DisPlay_State();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        persenter_goto_state = null;
    }
}
