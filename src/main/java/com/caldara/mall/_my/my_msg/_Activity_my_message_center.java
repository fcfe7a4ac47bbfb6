/*
 * Message centre variant with an edit mode for deleting entries. onResume applies the same login
 * gate as the plain message screen and builds the view only once. The list holds ten placeholder
 * Dead_stock_item entries with ids 0 to 9, and refresh or load more only stop their spinners after
 * one second. Tapping the right title text moves from browsing (whichState 0, canClean false) to
 * edit (1, true), where the adapter shows delete controls. A second tap asks to clear all, a row's
 * delete asks to remove that row, and back leaves edit mode instead of closing.
 */
package com.caldara.mall._my.my_msg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.caldara.mall.MallApplication;
import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.model.Dead_stock_item;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_TitleBar_Img;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_message_center)
public class _Activity_my_message_center extends BaseAppCompatActivity {

    @ViewInject(R.id.rv_list)
    private XRecyclerView rv_list;

    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img title_bar;

    private _Adapter_my_message_center adapter_my_message_center;
    private Context context;
    /**
     * Raw list shared with the adapter; removals go through the adapter, and clear all passes its
     * size at the time of the tap.
     */
    private ArrayList list;
    /**
     * Kept in step with whichState; tv_right and onBackPressed act only on the pairs (false, 0)
     * and (true, 1).
     */
    private boolean canClean = false;
    private int whichState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;


    }

    /**
     * 首次进入标志*/
    private boolean isFristInitView = true;
    /**
     * 首次进入登录标志*/
    private boolean isFrist = true;

    @Override
    protected void onResume() {
        super.onResume();
        // First resume without a login opens Activity_Login, and a later resume still without one
        // finishes the screen.
        if (!MallApplication.isLogin) {

            if (isFrist) {
                isFrist = false;
                ToActivityUtil.toNextActivity(context, Activity_Login.class);

            } else {
                finish();
            }
        } else {
            // Guards against rebuilding on each return, which would reset the placeholder list,
            // the adapter and edit mode.
            if (isFristInitView) {
                initView();
                isFristInitView = false;
            }
        }
    }

    private void initView() {
        initXRecycleView();
        // Must follow initXRecycleView, which creates the list the adapter is built from.
        setRv_list_Content();
        title_bar.setTv_titleText_Right(getString(R.string.bj));
        title_bar.setTv_titleText_Right_Visibility(View.VISIBLE);
        title_bar.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                finish();
            }

            @Override
            public void tv_right() {
                // From browsing: enter edit mode and relabel the button with the clear string.
                if (!canClean && whichState == 0) {
                    canClean = true;
                    adapter_my_message_center.setCanClean(canClean);
                    whichState = 1;
                    title_bar.setTv_titleText_Right(getString(R.string.qk));
                } else if (canClean && whichState == 1) {
                    // From edit mode: -1 asks cleanData to clear every row.
                    cleanData(-1);
                }


            }

            @Override
            public void ibtn_right() {

            }
        });
    }


    private void initXRecycleView() {
        list = new ArrayList();
        // Placeholder data: ten items with ids 0 to 9, not loaded from anywhere.
        for (int i = 0; i < 10; i++) {
            Dead_stock_item dead_stock_item = new Dead_stock_item();
            dead_stock_item.setId(i);
            list.add(dead_stock_item);
        }
        rv_list.setHasFixedSize(true);
        rv_list.setItemAnimator(new DefaultItemAnimator());
        rv_list.setRefreshProgressStyle(22);
        rv_list.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Handler() binds to the looper of the calling thread and ends the refresh after
                // 1000 ms without reloading data.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        rv_list.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        rv_list.loadMoreComplete();
                        // Both completion calls run so whichever indicator is active stops.
                        rv_list.refreshComplete();
                    }
                }, 1000);
            }
        });
    }


    private void setRv_list_Content() {
        adapter_my_message_center = new _Adapter_my_message_center(context, list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // Drops existing child views before the new adapter is set.
        rv_list.removeAllViews();
        rv_list.setAdapter(adapter_my_message_center);
        setAdapter_OnItemClickListener();
    }

    private void setAdapter_OnItemClickListener() {
        // The null check covers a call before setRv_list_Content has created the adapter.
        if (adapter_my_message_center != null) {
            adapter_my_message_center.setOnItemClickListener(new _Adapter_my_message_center.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Dead_stock_item dead_stock_item) {
                    ToastUtils.showShort("点击");
                }
            });

            adapter_my_message_center.setOnRecyclerViewCleanClickListener(new _Adapter_my_message_center.OnRecyclerViewCleanClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    // Shows a toast with the position, then asks for confirmation before anything
                    // is removed.
                    ToastUtils.showShort("删除" + postion);
                    cleanData(postion);
                }
            });


        }
    }


    /**
     * postion -1 means clear all and picks the qk_alert_all message; any other value removes that
     * one row. Nothing changes until the positive button is tapped, and cancel leaves the list and
     * mode as they were.
     */
    private void cleanData(final int postion) {
        int message = R.string.qk_alert;
        if (postion == -1) {
            message = R.string.qk_alert_all;
        }
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (postion == -1) {
                            // After clearing all, the state returns to browsing and the label back
                            // to edit.
                            adapter_my_message_center.removeAllItem(list.size());
                            canClean = false;
                            whichState = 0;
                            title_bar.setTv_titleText_Right(getString(R.string.bj));
                        } else {
                            // A single removal keeps edit mode on so more rows can be deleted.
                            adapter_my_message_center.removeItem(postion);
                        }

                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }


    /**
     * 重写 onBackPressed 方法*/
    @Override
    public void onBackPressed() {
        // In edit mode back only leaves it, turning off the adapter's delete controls and
        // restoring the edit label; otherwise default back closes the screen.
        if (canClean && whichState == 1) {
            canClean = false;
            adapter_my_message_center.setCanClean(canClean);
            whichState = 0;
            title_bar.setTv_titleText_Right(getString(R.string.bj));
        } else {
            super.onBackPressed();
        }

    }


}
