/*
 * Lists want-to-buy drafts stored locally, loading and deleting them through Presenter_Save. The
 * presenter is given this fragment both as the list view and as the delete callback. Each onResume
 * reloads the drafts. showList builds the adapter on the first non-empty batch and passes later
 * batches to addNewItem. Tapping a row or its publish button opens the write screen for that
 * draft, while the delete button asks for confirmation first. dismissProgressBar closes the
 * refresh header and switches the no-data view based on the adapter's size.
 */
package com.caldara.mall._ask_to_buy.my_list;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.my_list.i.IDeleteSave;
import com.caldara.mall._ask_to_buy.my_list.i.IShowSaveList;
import com.caldara.mall._ask_to_buy.my_list.p.Presenter_Save;
import com.caldara.mall._ask_to_buy.release.Activity_ask_to_buy_write;
import com.caldara.mall._ask_to_buy.release.Model_Input_Content;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.DividerItemDecoration;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.mallxrv.MallXRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 求购——本地储存
 */
@ContentView(R.layout.fragment_released_list)
public class Fragment_Save extends BaseFragment implements IShowSaveList,IDeleteSave{

    @ViewInject(R.id.xrv)
    private MallXRecyclerView xrv;
    private Context mContext;
    private Presenter_Save presenter_save;
    private Adapter_Save adapter_save;
    private Persenter_Goto_State persenter_goto_state;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        persenter_goto_state=new Persenter_Goto_State();
        presenter_save = new Presenter_Save(mContext, this, this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv.setLayoutManager(layoutManager);
        xrv.addItemDecoration(new DividerItemDecoration(
                getHoldingActivity(),
                1,
                ScreenUtil.dip2px(getHoldingActivity(),8),
                getResources().getColor(R.color.app_base_gery)
        ));
        // Both pull refresh and load more are switched off, so there is no paging; onLoadMore only
        // closes the footer after one second.
        xrv.setPullRefreshEnabled(false);
        xrv.setLoadingMoreEnabled(false);
        xrv.setLoadingListener(new MallXRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter_save.getSaveList();
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrv.loadMoreComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogPrint.xf("Fragment_Save onResume"+this);
        // Reloads only once onViewCreated has created the presenter.
        if (presenter_save != null){
            presenter_save.getSaveList();
        }
    }

    @Override
    public void showList(final List<Model_Input_Content> datas) {
        // For a null or empty batch, the batch is still handed to addNewItem if the adapter
        // already shows rows. With no adapter or no rows, the method returns without creating one.
        if (datas == null||(datas!=null&&datas.size()<=0)){
            if (adapter_save != null && adapter_save.getItemCount()>0){
                adapter_save.addNewItem(datas);
            }
            return;
        }
        // The adapter and its click listener are created only on the first non-empty batch.
        if (adapter_save == null){
            adapter_save = new Adapter_Save(mContext,datas);
            adapter_save.setOnItemClickListener(new Adapter_Save.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, final Model_Input_Content view_data) {
                    switch (view.getId()){
                        case R.id.prl:
                            // The draft id is passed as a string under QG_LOCAL_SQL_ID, e.g. id 5
                            // is sent as "5".
                            ToActivityUtil.toNextActivity(mContext, Activity_ask_to_buy_write.class, new String[][]{{MallConstant.QG_LOCAL_SQL_ID, view_data.getId() + ""}});
                            break;
                        case R.id.btn_del:
                            new CustomDialog.Builder(mActivity).setTitle("提示").setMessage("是否确认删除所选数据？")
                                    .setNegativeButton(R.string.sure,new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            try {
                                                // The whole model is passed in, and Delete_succeed
                                                // later removes that same model from the adapter.
                                                presenter_save.Delete_Per(view_data);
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
                        case R.id.btn_publication:
                            // Publishing opens the same write screen with the same id extra as a
                            // row tap.
                            ToActivityUtil.toNextActivity(mContext, Activity_ask_to_buy_write.class, new String[][]{{MallConstant.QG_LOCAL_SQL_ID, view_data.getId() + ""}});
                            break;
                    }
                }
            });
            xrv.setAdapter(adapter_save);
        }else {
            // Later batches go to addNewItem; whether rows are replaced or appended is decided in
            // Adapter_Save.
            adapter_save.addNewItem(datas);
            xrv.refreshComplete();
        }
    }

    @Override
    public void dismissProgressBar() {
        super.dismissProgressBar();
        xrv.refreshComplete();
        // The empty state is chosen from the adapter's data list size, and a missing adapter
        // counts as empty.
        if (adapter_save==null||adapter_save.getDatasListSize()==0){
            persenter_goto_state.UseIn_NoDatas_NoBt(getChildFragmentManager(),true);
        }else {
            persenter_goto_state.UseIn_NoDatas_NoBt(getChildFragmentManager(),false);
        }
    }

    @Override
    public void Delete_succeed(Model_Input_Content deleted_model) {
        // adapter_save is non-null here because deletion starts from a row click, and rows exist
        // only after the adapter is built.
        adapter_save.removeItem(deleted_model);
    }

    @Override
    public void Delete_failure() {

    }
}
