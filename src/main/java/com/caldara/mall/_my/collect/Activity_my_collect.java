/*
 * Shows the signed-in user's collected goods and collected stores in one paged list with two tabs,
 * an edit mode for multi-select deletion, and taps that open a goods detail or store screen.
 * onResume checks login and runs initView once, which wires the list and title bar and schedules
 * the first goods load. getDatas moves the tab's page counter and calls GetCollectDatas; its
 * callbacks replace or append list_goods or list_stops and rebind the adapter. canClean,
 * whichState and tpye are shared by the title button, back key, footer buttons and delete
 * callback, and a successful delete reloads page 1 of the current tab.
 */
package com.caldara.mall._my.collect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods._details.Activity_Dead_stock_fixed_price;
import com.caldara.mall._goods.shop.Activity_Shop;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.model.Dead_stock_item;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.General_Request_Util;
import com.caldara.mall.utils.HttpClientRequest;
import com.caldara.mall.utils.InterfaceMoudel;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.View_TitleBar_SegmentedGroup;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_collect)
public class Activity_my_collect extends BaseAppCompatActivity implements InterfaceMoudel {

    @ViewInject(R.id.vts_title_bar)
    private View_TitleBar_SegmentedGroup vts_title_bar;

    @ViewInject(R.id.rv_list)
    private XRecyclerView rv_list;
    @ViewInject(R.id.rl_foot)
    private RelativeLayout rl_foot;
    @ViewInject(R.id.bt_delete)
    private Button bt_delete;
    @ViewInject(R.id.ib_scroll_to_top)
    private ImageButton ib_scroll_to_top;

    /**
     * Set to this activity in onCreate, so progress-bar and login-error calls from request
     * callbacks go to this screen's own overrides.
     */
    private InterfaceMoudel interfaceMoudel;

    private Context context;

    /**
     * Raw list that initXRecycleView fills with ten Dead_stock_item entries; cleanData reads its
     * size for the remove-all call.
     */
    private ArrayList list;

    /**
     * Rows of each tab. A refresh replaces the reference with the response's list, which is why
     * setAdapter builds a new adapter from the current field rather than notifying an old one.
     */
    private List<Model_goods.DatasBean> list_goods = new ArrayList<Model_goods.DatasBean>();
    private List<Model_store.DatasBean> list_stops = new ArrayList<Model_store.DatasBean>();

    /**
     * Page counters per tab. Each *_old copy is saved just before a request so onFail can undo the
     * change: page_num_goods 3, load more makes old 3 and page 4, a failure sets it back to 3.
     */
    private int page_num_goods = 1;
    private int page_num_goods_old = 1;
    private int page_num_store = 1;
    private int page_num_store_old = 1;

    /**
     * Gate for load-more on each tab: true after a page arrives with rows, false once a later page
     * comes back empty.
     */
    private boolean canUp_goods = false;
    private boolean canUp_store = false;

    /**
     * Edit mode is on only while canClean is true and whichState is 1; tpye picks the visible tab
     * and is read by callbacks when they run, not when the request was made.
     */
    private boolean canClean = false;
    private int tpye = 0;//0 goods ;1 store

    private Adapter_my_collect_goods adapter_my_collect_goods;
    private Adapter_my_collect_shops adapter_my_collect_shops;

    private int whichState = 0;
    // 0 非编辑 ； 1 编辑
    private Persenter_Goto_State persenter_goto_state;
    /**
     * isFristInitView makes initView run only on the first logged-in resume; isFrist lets the
     * first resume without login open the login screen, while a later resume still without login
     * closes this screen.
     */
    private boolean isFristInitView = true;
    private boolean isFrist = true;
    /**
     * Passed to Persenter_Goto_State on each dismissProgressBar and replaced with what it returns.
     */
    private boolean isDispPlayState = false;

    /**
     * Both helpers are rebuilt on every onResume that does not finish the screen.
     */
    private GetCollectDatas getCollectDatas;
    private General_Request_Util general_request_util;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pull-to-refresh is off, so first-page loads come from the initial load, tab switches and
        // deletions.
        rv_list.setPullRefreshEnabled(false);
        interfaceMoudel = this;
        persenter_goto_state = new Persenter_Goto_State();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isGotoMainFragment flag is checked before anything else, so this screen closes on
        // resume without touching login or views.
        if (MallConstant.isGotoMainFragment) {
            finish();
        } else {
            context = this;
            getCollectDatas = new GetCollectDatas(this);
            general_request_util = new General_Request_Util(this, this);
            // Trace: first resume not logged in opens Activity_Login and clears isFrist; returning
            // from it still logged out finishes; returning logged in builds the views once.
            if (!MallApplication.isLogin) {
                if (isFrist) {
                    isFrist = false;
                    ToActivityUtil.toNextActivity(context, Activity_Login.class);
                } else {
                    finish();
                }

            } else {
                if (isFristInitView) {
                    initView();
                    isFristInitView = false;
                }
            }
        }
    }


    /*
    0 == 商品  1 == 店铺
     */
    private void getDatas(int type, final boolean isShowProgressDialog, final boolean upOrdown) throws Exception {
        // upOrdown true resets the tab's page to 1 and replaces its list; false raises the page by
        // one and appends. Example: goods at page 2, load more requests page "3"; refresh requests
        // "1".
        LogPrint.xf("type--" + type + "--isShowProgressDialog--" + isShowProgressDialog + "--upOrdown--" + upOrdown);
        if (isShowProgressDialog) {
            // The dialog gets dismissDoSth, so cancelling the dialog cancels this pending request.
            interfaceMoudel.showProgressBar(dismissDoSth);
        }
        boolean isGoods;
        String page;
        if (type == 0) {
            isGoods = true;
            page_num_goods_old = page_num_goods;
            if (upOrdown) {
                page_num_goods = 1;
            } else {
                page_num_goods++;
            }
            page = "" + page_num_goods;
        } else {
            isGoods = false;
            page_num_store_old = page_num_store;
            if (upOrdown) {
                page_num_store = 1;
            } else {
                page_num_store++;
            }
            page = "" + page_num_store;
        }
        // Final copy of the requested tab for onFail, since tpye may change before the response
        // arrives.
        final int tem_type = type;
        getCollectDatas.postRequest_List_Collect(isGoods, page, new GetCollectDatas.OnGetListListener() {

            @Override
            public void onSuccessGoods(Model_goods model_goods) {
                // The list's refresh or load-more indicator is closed to match the gesture that
                // started the request, even when the response has no data.
                if (upOrdown) {
                    rv_list.refreshComplete();
                } else {
                    rv_list.loadMoreComplete();
                }
                if (model_goods != null) {
                    if (model_goods.getDatas() != null) {
                        // A refresh replaces the rows and clears each selection flag so no row
                        // starts checked.
                        if (upOrdown) {
                            list_goods = model_goods.getDatas();
                            //给数据设置属性 当前没有被点击
                            for (int x = 0; x < list_goods.size(); x++) {
                                list_goods.get(x).setSelecet(false);
                            }

                            // The adapter is rebuilt only if the goods tab is still shown;
                            // otherwise rb_one rebinds from list_goods when the user switches
                            // back.
                            if (tpye == 0) {
                                setAdapter(0);
                            }
                            canUp_goods = true;
                        } else {
                            // An empty page turns canUp_goods off, so onLoadMore stops asking for
                            // more goods until the next successful refresh.
                            List<Model_goods.DatasBean> list_goodss = model_goods.getDatas();
                            if (list_goodss != null && list_goodss.size() > 0) {
                                for (int x = 0; x < list_goodss.size(); x++) {
                                    list_goodss.get(x).setSelecet(false);
                                }
                                list_goods.addAll(list_goodss);
                                adapter_my_collect_goods.notifyDataSetChanged();
                                canUp_goods = true;
                            } else {
                                canUp_goods = false;
                            }
                        }
                    }
                }

                // Calls this activity's dismissProgressBar, which also updates the state view from
                // the goods or store row count.
                interfaceMoudel.dismissProgressBar();
            }

            @Override
            public void onSuccessStore(Model_store model_store) {
                // Same steps as onSuccessGoods, applied to list_stops, canUp_store,
                // adapter_my_collect_shops and tab 1.
                if (upOrdown) {
                    rv_list.refreshComplete();
                } else {
                    rv_list.loadMoreComplete();
                }
                if (model_store != null) {
                    if (model_store.getDatas() != null) {
                        if (upOrdown) {
                            list_stops = model_store.getDatas();
                            //给数据设置属性 当前没有被点击
                            for (int x = 0; x < list_stops.size(); x++) {
                                list_stops.get(x).setSelecet(false);
                            }
                            if (tpye == 1) {
                                setAdapter(1);
                            }
                            canUp_store = true;
                        } else {
                            List<Model_store.DatasBean> list_stopss = model_store.getDatas();
                            if (list_stopss != null && list_stopss.size() > 0) {
                                for (int x = 0; x < list_stopss.size(); x++) {
                                    list_stopss.get(x).setSelecet(false);
                                }
                                list_stops.addAll(list_stopss);
                                adapter_my_collect_shops.notifyDataSetChanged();
                                canUp_store = true;
                            } else {
                                canUp_store = false;
                            }
                        }
                    }
                }
                interfaceMoudel.dismissProgressBar();
            }

            @Override
            public void onFail(String fail) {
                // A failed refresh re-enables load-more on both tabs; a failed load-more leaves
                // the flags as they were.
                if (upOrdown) {
                    rv_list.refreshComplete();
                    canUp_goods = true;
                    canUp_store = true;
                } else {
                    rv_list.loadMoreComplete();
                }

                // The requested tab's counter is set back to its saved value, which undoes the
                // page change made by this request.
                if (tem_type == 0) {
                    page_num_goods = page_num_goods_old;
                } else {
                    page_num_store = page_num_store_old;
                }

                ToastUtils.showShort(fail);

                // Rebinds when the failed tab is still visible and either counter is at 1 after
                // the restore. Example: the first goods load fails, page_num_goods goes back to 1
                // and tpye is 0, so setAdapter(0) binds the current list_goods.
                if (tem_type == tpye && (page_num_goods == 1 || page_num_store == 1)) {
                    setAdapter(tem_type);
                }

                interfaceMoudel.dismissProgressBar();
            }

            @Override
            public void loginError301() {
                // A 301 login error goes to this activity's own loginError301 handler.
                interfaceMoudel.loginError301();
            }
        });


    }

    private void setAdapter(int type) {
        // Each call builds a new adapter over the current list field and clears the old row views
        // before attaching it.
        if (type == 0) {
            adapter_my_collect_goods = new Adapter_my_collect_goods(context, list_goods);
            rv_list.removeAllViews();
            rv_list.setAdapter(adapter_my_collect_goods);
            adapter_my_collect_goods.setOnItemClickListener(new Adapter_my_collect_goods.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Model_goods.DatasBean data) {

                    if (data != null && data.getFav_id() != null) {
                        // The detail screen receives the row's fav_id under the GOODSID key; a
                        // null row or id only shows a toast.
                        ToActivityUtil.toNextActivity(context, Activity_Dead_stock_fixed_price.class, new String[][]{{MallConstant.GOODSID, data.getFav_id()}});
                    } else {
                        ToastUtils.showShort("商品ID获取失败");
                    }
                }
            });
        } else {
            adapter_my_collect_shops = new Adapter_my_collect_shops(context, list_stops);
            rv_list.removeAllViews();
            rv_list.setAdapter(adapter_my_collect_shops);
            adapter_my_collect_shops.setOnItemClickListener(new Adapter_my_collect_shops.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Model_store.DatasBean datasBean) {

                    // A store id must be non-null and non-blank after trimming before
                    // Activity_Shop is opened with it under STOREID.
                    if (datasBean != null && datasBean.getStore_id() != null && datasBean.getStore_id().trim().length() > 0) {
                        Intent intent = new Intent(context, Activity_Shop.class);
                        intent.putExtra(MallConstant.STOREID, datasBean.getStore_id());
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort("店铺ID获取失败");
                    }


                }

            });
        }
    }


    private void initView() {
        // The list is configured before the delayed first load is scheduled, so load callbacks
        // find the layout manager and loading listener set.
        initXRecycleView();
        setRv_list_Content(tpye);


        vts_title_bar.setRB_One_Text(getString(R.string.scsp));
        vts_title_bar.setRB_Two_Text(getString(R.string.scdp));
        vts_title_bar.setBt_Right_Text(getString(R.string.bj));
        vts_title_bar.setTitleBarClickListener(new View_TitleBar_SegmentedGroup.TitleBarClickListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void rb_one() throws Exception {
                // Switching tab always leaves edit mode and hides the footer; cached rows are
                // rebound, and an empty tab loads page 1 with the dialog.
                canClean = false;
                whichState = 0;
                tpye = 0;
                if (list_goods != null && list_goods.size() > 0) {
                    setAdapter(tpye);
                } else {
                    getDatas(tpye, true, true);
                }
                vts_title_bar.setBt_Right_Text(getString(R.string.bj));

                setFootVisibility(View.GONE);
                // Runs even when cached rows are reused, so the state view follows the newly
                // chosen tab's row count.
                dismissProgressBar();

            }

            @Override
            public void rb_two() throws Exception {
                canClean = false;
                whichState = 0;
                tpye = 1;

                if (list_stops != null && list_stops.size() > 0) {
                    setAdapter(tpye);
                } else {
                    getDatas(tpye, true, true);
                }
                vts_title_bar.setBt_Right_Text(getString(R.string.bj));

                setFootVisibility(View.GONE);
                dismissProgressBar();

            }

            @Override
            public void bt_right() {
                // Entering edit mode needs rows on the current tab; it turns on the adapter's
                // selection mode, sets whichState to 1, relabels the button and shows the delete
                // footer.
                if (!canClean && whichState == 0) {
                    //弹出两个按钮
                    canClean = true;

                    if (tpye == 0) {
                        if (list_goods != null && list_goods.size() > 0) {

                            adapter_my_collect_goods.setCanClean(canClean);
                            //改变Button 状态
                            whichState = 1;
                            vts_title_bar.setBt_Right_Text(getString(R.string.wc));

                            setFootVisibility(View.VISIBLE);
                        }

                    } else {
                        if (list_stops != null && list_stops.size() > 0) {
                            adapter_my_collect_shops.setCanClean(canClean);
                            //改变Button 状态
                            whichState = 1;
                            vts_title_bar.setBt_Right_Text(getString(R.string.wc));

                            setFootVisibility(View.VISIBLE);
                        }

                    }
                } else if (canClean && (whichState == 1)) {
                    canClean = false;
                    whichState = 0;
                    if (tpye == 0) {
                        adapter_my_collect_goods.setCanClean(canClean);

                    } else {
                        adapter_my_collect_shops.setCanClean(canClean);
                    }

                    vts_title_bar.setBt_Right_Text(getString(R.string.bj));
                    setFootVisibility(View.GONE);
                }
            }
        });
    }


    private void initXRecycleView() {
        // Ten Dead_stock_item entries with ids 0 to 9 go into list.
        list = new ArrayList();
        for (int i = 0; i < 10; i++) {
            Dead_stock_item dead_stock_item = new Dead_stock_item();
            dead_stock_item.setId(i);
            list.add(dead_stock_item);
        }

        rv_list.setHasFixedSize(true);
        rv_list.setItemAnimator(new DefaultItemAnimator());
        rv_list.setRefreshProgressStyle(22);

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both loading callbacks wait 200 ms on a main-thread Handler before requesting;
                // an exception closes the indicator so it does not stay spinning.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (tpye == 0) {
                                getDatas(tpye, false, true);

                            } else {
                                getDatas(tpye, false, true);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            rv_list.refreshComplete();
                        }
                    }
                }, 200);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Load-more fires only when the tab has rows, its row count is a
                            // multiple of 20 and its canUp flag is set. Example: 40 goods rows
                            // asks for the next page; 35 rows gives 35 % 20 = 15, so the footer
                            // just closes.
                            if (tpye == 0 && (list_goods != null && list_goods.size() > 0 && (list_goods.size() % 20) == 0) && canUp_goods) {
                                getDatas(tpye, false, false);

                            } else if (tpye == 1 && (list_stops != null && list_stops.size() > 0 && (list_stops.size() % 20) == 0) && canUp_store) {
                                getDatas(tpye, false, false);

                            } else {
                                // The load-more footer is closed even when no request is made;
                                // otherwise it keeps showing loading.
                                rv_list.loadMoreComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            rv_list.loadMoreComplete();
                        }

                    }
                }, 200);
            }
        });
    }


    /**
     * Loads the first page of collected goods after a short delay.
     */
    private void setRv_list_Content(int type) {
        // The delayed Runnable runs on the main thread's Handler; any exception from getDatas is
        // only printed, so a failed start leaves the list empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                {
                    try {
                        getDatas(0, true, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 200);
    }


    /**
     * 删除逻辑
     */
    private void cleanData(final int type, final int postion) {
        // postion -1 selects the remove-all message and branch; any other value removes that one
        // adapter position.
        int message = R.string.qk_alert;
        if (postion == -1) {
            message = R.string.qk_alert_all;
        }
        new AlertDialog.Builder(context).setMessage(message)//设置显示的内容
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {//添加确定按钮
                        // Remove-all also leaves edit mode by resetting canClean, whichState and
                        // the button text; a single removal keeps edit mode on.
                        if (postion == -1) {
                            if (type == 0) {
                                adapter_my_collect_goods.removeAllItem(list.size());
                            } else {
                                adapter_my_collect_shops.removeAllItem(list.size());
                            }

                            canClean = false;
                            whichState = 0;
                            vts_title_bar.setBt_Right_Text(getString(R.string.bj));
                        } else {
                            if (type == 0) {
                                adapter_my_collect_goods.removeItem(postion);
                            } else {
                                adapter_my_collect_shops.removeItem(postion);
                            }


                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();// 在按键响应事件中显示此对话框
    }

    /**
     * 设置底部显示::
     */
    private void setFootVisibility(int visibility) {
        // The footer visibility is written only when it differs from the current value.
        if (visibility != rl_foot.getVisibility()) {
            rl_foot.setVisibility(visibility);
        }
    }

    /**
     * 底下按钮是否可以点击
     */
    private boolean Is_FootDelete_CanClick(int tpye) {
        // The delete dialog opens only when the current tab's adapter reports at least one checked
        // row; the parameter shadows the tpye field.
        if (tpye == 0) {
            return adapter_my_collect_goods.IsChecked();
        } else {
            return adapter_my_collect_shops.IsChecked();
        }
    }

    @Event({R.id.bt_all_choose, R.id.bt_delete})
    private void theClick(View v) throws Exception {
        // xUtils routes clicks on both footer buttons here through the @Event annotation.
        switch (v.getId()) {
            case R.id.bt_delete://删除
                if (Is_FootDelete_CanClick(tpye)) {
                    // The sure label is attached through setNegativeButton and cancel through
                    // setPositiveButton, so the button labelled sure is the one that calls
                    // Delete_Pre.
                    new CustomDialog.Builder(context).setTitle("提示").setMessage("是否确认删除所选数据？").setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                Delete_Pre();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }

                break;
            case R.id.bt_all_choose://全选
                if (tpye == 0) {
                    // Select-all acts only on the adapter of the visible tab.
                    adapter_my_collect_goods.setAllDelete();
                } else {
                    adapter_my_collect_shops.setAllDelete();
                }
                break;
        }
    }

    private void Delete_Pre() throws Exception {

        // Holds the comma-joined log ids of the selected rows. Example: rows with log ids 7 and 9
        // are checked, the buffer becomes "7,9," and the substring drops the last comma to give
        // "7,9".
        String fav_id = null;

        if (tpye == 0) {
            // Rows are read from the adapter's list, so selection flags set by taps in edit mode
            // are the ones seen here.
            List<Model_goods.DatasBean> goods_list = adapter_my_collect_goods.getList();
            if (goods_list != null && goods_list.size() > 0) {

                StringBuffer stringBuffer = new StringBuffer();
                for (int x = 0; x < goods_list.size(); x++) {


                    if (goods_list.get(x).isSelecet()) {
                        stringBuffer.append(goods_list.get(x).getLog_id());
                        stringBuffer.append(",");
                    }
                }
                fav_id = stringBuffer.toString();
                fav_id = fav_id.substring(0, fav_id.length() - 1);
                LogPrint.xf(fav_id);
            }

        } else {
            List<Model_store.DatasBean> store_list = adapter_my_collect_shops.getList();
            if (store_list != null && store_list.size() > 0) {

                StringBuffer stringBuffer = new StringBuffer();
                for (int x = 0; x < store_list.size(); x++) {
                    if (store_list.get(x).isSelecet()) {
                        stringBuffer.append(store_list.get(x).getLog_id());
                        stringBuffer.append(",");
                    }
                }
                fav_id = stringBuffer.toString();
                fav_id = fav_id.substring(0, fav_id.length() - 1);
                LogPrint.xf(fav_id);
            }

        }
        // Tells the delete request which kind of collection the ids belong to.
        boolean isGoodsCollect;
        if (tpye == 0) {
            isGoodsCollect = true;
        } else {
            isGoodsCollect = false;
        }

        general_request_util.postRequest_Delete_Collect(fav_id, true, isGoodsCollect, new HttpClientRequest.RequestStringWith301Listener() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showShort(result);
                // A successful delete leaves edit mode first, then reloads page 1 of the current
                // tab with the dialog after 200 ms, so removed rows drop out of the list.
                if (canClean && whichState == 1) {
                    canClean = false;
                    whichState = 0;
                    if (tpye == 0) {
                        adapter_my_collect_goods.setCanClean(canClean);
                    } else {
                        adapter_my_collect_shops.setCanClean(canClean);
                    }
                    vts_title_bar.setBt_Right_Text(getString(R.string.bj));
                    setFootVisibility(View.GONE);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        {
                            try {
                                getDatas(tpye, true, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 200);
            }

            @Override
            public void onFail(String fail) {
                // On failure only the message is shown; edit mode and the selections stay as they
                // were.
                ToastUtils.showShort(fail);
            }

            @Override
            public void loginError301() {

            }
        });
    }


    @Override
    public void onBackPressed() {
        // In edit mode the back key only leaves edit mode; otherwise it closes the screen as
        // usual.
        if (canClean && (whichState == 1)) {
            canClean = false;
            if (tpye == 0) {
                adapter_my_collect_goods.setCanClean(canClean);

            } else {
                adapter_my_collect_shops.setCanClean(canClean);
            }
            whichState = 0;
            vts_title_bar.setBt_Right_Text(getString(R.string.bj));
            setFootVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending collect-list request so its callbacks do not reach a destroyed
        // screen. There is none when the screen closed on its first resume.
        if (getCollectDatas != null) {
            getCollectDatas.cancelPost();
        }
    }

    /**
     * 点击进度弹框  取消的回调接口
     */

    DialogProgressBar.DismissDoSth dismissDoSth = new DialogProgressBar.DismissDoSth() {
        // Cancelling the progress dialog cancels the collect-list request made by getDatas;
        // getCollectDatas is built in onResume before any load is started.
        @Override
        public void doSth() {
            getCollectDatas.cancelPost();
        }
    };


    @Override
    public void dismissProgressBar() {
        // After the base dismiss, the visible tab's row count, or 0 for a null list, is passed to
        // Persenter_Goto_State together with the last isDispPlayState, and the returned flag is
        // kept for the next call.
        super.dismissProgressBar();
        if (persenter_goto_state != null) {
            if (tpye == 0) {
                isDispPlayState = persenter_goto_state.UseIn_Single_Acrivity_Or_Fragment(getSupportFragmentManager(), isDispPlayState, list_goods != null ? list_goods.size() : 0);
            } else {
                isDispPlayState = persenter_goto_state.UseIn_Single_Acrivity_Or_Fragment(getSupportFragmentManager(), isDispPlayState, list_stops != null ? list_stops.size() : 0);
            }
        }
    }
}
