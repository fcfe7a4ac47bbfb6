/*
 * Presenter for the second-level classification screen that connects the view to two data sources.
 * Second-level entries come synchronously from the local xUtils database. Third-level data comes
 * asynchronously from GetThirdDatas, with a progress dialog shown while the request is running.
 * The constructor prepares the shared database manager, so calls made afterwards can query it.
 */
package com.caldara.mall._commodity_classification.p;

import android.app.Activity;

import com.caldara.mall.MallConstant;
import com.caldara.mall._commodity_classification.i.IShow_Commodity_Classification_Second;
import com.caldara.mall._commodity_classification.m.GetThirdDatas;
import com.caldara.mall._commodity_classification.m.Model_Third_Datas;
import com.caldara.mall._commodity_classification.m.Model_all_datas;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.ToastUtils;

import java.util.List;

import org.xutils.ex.DbException;

public class Presenter_Second {
    private Activity activity;
    private IShow_Commodity_Classification_Second iShow_commodity_classification_second;
    private GetThirdDatas getThirdDatas;
    /**
     * Handed to showProgressBar; its doSth cancels the pending third-level request through
     * CancelGet.
     */
    private DialogProgressBar.DismissDoSth dismissDoSth = new DialogProgressBar.DismissDoSth() {
        @Override
        public void doSth() {
            CancelGet();
        }
    };

    private List<Model_all_datas.DatasBean.NexClassDataBean> list_second;

    public Presenter_Second(Activity mactivity,IShow_Commodity_Classification_Second mIShow_Commodity_Classification_Second){
        activity = mactivity;
        iShow_commodity_classification_second = mIShow_Commodity_Classification_Second;
        getThirdDatas=new GetThirdDatas(activity);
        // Prepares MallConstant.dbManager, which getSecondList reads.
        MallConstant.initDbManager();
    }

    public void CancelGet(){
        getThirdDatas.CancelGet();
    }

    public void getSecondList(String parent_id){
        try {
            // Selects every stored row whose gc_parent_id equals parent_id. A null result is not
            // passed to the view, but an empty list is. A DbException is only printed, and the
            // view is left unchanged.
            list_second = MallConstant.dbManager.selector(Model_all_datas.DatasBean.NexClassDataBean.class).where("gc_parent_id","=",parent_id).findAll();
            if (list_second!=null){
                iShow_commodity_classification_second.SetSecondList(list_second);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void getThirdList(String gc_id){
        // The progress bar is shown before the request starts. Both callbacks dismiss it, so it
        // closes whether the request succeeds or fails.
        iShow_commodity_classification_second.showProgressBar(dismissDoSth);
        getThirdDatas.GetDatas(gc_id, new GetThirdDatas.ThridListenter() {
            @Override
            public void onSuccess(Model_Third_Datas data) {
                // Data that is null, or that has null datas, skips SetThirdList but still
                // dismisses the progress bar.
                if(data!=null&&data.getDatas()!=null){
                    iShow_commodity_classification_second.SetThirdList(data);
                }
                iShow_commodity_classification_second.dismissProgressBar();
            }

            @Override
            public void onFails(String s) {
                // A null or whitespace-only message shows no toast.
                if(s!=null&&s.trim().length()>0) {
                    ToastUtils.showShort(s);
                }
                iShow_commodity_classification_second.dismissProgressBar();
            }
        });
    }

}
