/*
 * Shows the user's released want-to-buy entries in a vertical list and reacts to taps on each row.
 * onViewCreated builds Presenter_AlreadyList, which is given this fragment as its
 * IShowAlreadyList, and sets up the list; onResume then asks it for data. Results come back
 * through showList, deleteList and dismissProgressBar. mark_datas keeps the newest batch so the
 * load-more check can decide whether another page may exist. The adapter is built once; later
 * batches either append to it or replace its rows, depending on the flag passed to showList.
 */
package com.caldara.mall._ask_to_buy.my_list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.details.Activity_ask_to_buy_Detalis;
import com.caldara.mall._ask_to_buy.my_list.i.IShowAlreadyList;
import com.caldara.mall._ask_to_buy.my_list.model.AlreadyList;
import com.caldara.mall._ask_to_buy.my_list.p.Presenter_AlreadyList;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.DividerItemDecoration;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.mallxrv.MallXRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_released_list)
public class Fragment_AlreadyReleased extends BaseFragment implements IShowAlreadyList {
    @ViewInject(R.id.xrv)
    private MallXRecyclerView xrv;

    /**
     * Newest batch handed to showList, read only by the page-size check in onLoadMore.
     */
    private List<AlreadyList.WantToBuy> mark_datas;
    private Persenter_Goto_State persenter_goto_state;
    private Adapter_Already adatater_listWanted;
    private Activity mContext;
    private Presenter_AlreadyList p_AlreadyList;
    /**
     * Lets the first onResume request with the first flag true, while every later resume passes
     * both flags false.
     */
    private boolean isFrist = true;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        persenter_goto_state=new Persenter_Goto_State();
        p_AlreadyList = new Presenter_AlreadyList(mContext, this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv.setLayoutManager(layoutManager);
        xrv.addItemDecoration(new DividerItemDecoration(
                getHoldingActivity(),
                1,
                ScreenUtil.dip2px(getHoldingActivity(),8),
                getResources().getColor(R.color.app_base_gery)
        ));
        xrv.setPullRefreshEnabled(false);
        xrv.setLoadingListener(new MallXRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                p_AlreadyList.setAlreadyList(true,false);
            }

            @Override
            public void onLoadMore() {
                // The check is posted to a Handler on the calling thread's looper and runs 200 ms
                // later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Another page is requested only when the newest batch is a non-empty
                        // multiple of 20. For example, a batch of 20 asks for more, while a batch
                        // of 13 means the end was reached and the footer is just closed.
                        if (mark_datas != null && mark_datas.size() > 0 && mark_datas.size() % 20 == 0){
                            p_AlreadyList.setAlreadyList(false,true);
                        }else {
                            xrv.loadMoreComplete();
                        }
                    }
                }, 200);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFrist){
            isFrist=false;
            p_AlreadyList.setAlreadyList(true,false);
        }else {
            p_AlreadyList.setAlreadyList(false,false);
        }

    }

    @Override
    public void showList(final List<AlreadyList.WantToBuy> datas,boolean isUpOrDown) {
        // Stored before either branch so that onLoadMore measures this batch rather than the
        // adapter's running total.
        mark_datas = datas;
        // The adapter and its click listener are made only once, so the datas captured by the
        // listener is always the list from the first call.
        if (adatater_listWanted == null){
            adatater_listWanted=new Adapter_Already(mContext,datas);
            adatater_listWanted.setOnItemClickListener(new Adapter_Already.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, final AlreadyList.WantToBuy wantToBuy) {
                    switch (view.getId()){
                        case R.id.prl://item点击事件，打开具体信息Activity
                            Lo.k("查看详情"+wantToBuy);
                            int purchase_id = wantToBuy.getPurchase_id();
                            Intent intent=new Intent(mContext, Activity_ask_to_buy_Detalis.class);
                            intent.putExtra("Purchase_id",purchase_id);
                            startActivity(intent);
                            break;
                        case R.id.btn_del://删除提示框
                            Lo.k("删除");
                            // The confirm label is placed on the negative button and cancel on the
                            // positive one; only the confirm side triggers deletion.
                            new CustomDialog.Builder(mActivity).setTitle("提示").setMessage("是否确认删除所选数据？")
                                    .setNegativeButton(R.string.sure,new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            try {
                                                // The index comes from the list captured at the
                                                // first showList call. indexOf returns -1 if the
                                                // entry is not in it, and the delete request is
                                                // still sent.
                                                int position = datas.indexOf(wantToBuy);
                                                p_AlreadyList.delete_list(position, wantToBuy.getPurchase_id() + "");
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }).setPositiveButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                            break;
                        // Continue publishing currently only logs the tap.
                        case R.id.btn_publication://继续发布
                            Lo.k("继续发布");
                            break;
                    }
                }
            });
            xrv.setAdapter(adatater_listWanted);
        }else {
            // A true flag appends the batch and closes the load-more footer; a false flag replaces
            // all rows and closes the refresh header.
            if (isUpOrDown){
                adatater_listWanted.addNewItem(datas);
                xrv.loadMoreComplete();
            }else {
                adatater_listWanted.setNewItem(datas);
                xrv.refreshComplete();
            }
        }

    }

    @Override
    public void deleteList(int position) {
        // Removes the row at the index that was earlier sent with delete_list.
        adatater_listWanted.removeItem(position);
    }
    @Override
    public void dismissProgressBar() {
        super.dismissProgressBar();
        // Closing the footer here also stops its spinner when a request ends without reaching
        // showList.
        xrv.loadMoreComplete();
        boolean isDisplayState=false;
        // The no-data state is shown when no adapter exists yet or it holds zero rows, for example
        // when the first load returned an empty list.
        if (adatater_listWanted==null||adatater_listWanted.getItemCount()==0){
            isDisplayState=true;
        }
        if (persenter_goto_state != null)
            persenter_goto_state.UseIn_NoDatas_NoBt(getChildFragmentManager(),isDisplayState);
    }
}
