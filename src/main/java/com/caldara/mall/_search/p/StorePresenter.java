/*
 * Drives paged store search: it builds the curpage query, tracks the page number and whether more
 * pages may exist, and pushes results into IShowStoreView. A refresh resets to page 1. A load-more
 * advances a page only when the last batch looked full. The progress dialog is given dismissDoSth,
 * so dismissing it cancels the requests tagged with the activity.
 */
package com.caldara.mall._search.p;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.caldara.mall._search.i.IShowStoreView;
import com.caldara.mall._search.m.GetDatas;
import com.caldara.mall.store.store_details.model.StoreDetailsInfo;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class StorePresenter {

    private Activity activity;
    private IShowStoreView iShowMainView;
    private GetDatas getDatas;
    /**
     * Holds only the most recent batch, not the accumulated list; its size decides whether a
     * load-more proceeds.
     */
    private List<StoreDetailsInfo.Store> mark_list;
    private int page = 1;
    /**
     * The page to restore if the request fails.
     */
    private int page_old = 1;
    private boolean isCanUp = true;

    public StorePresenter(final Activity activity, @Nullable IShowStoreView iShowMainView) {
        this.activity = activity;
        this.iShowMainView = iShowMainView;
        getDatas = new GetDatas(activity);

    }

    /*--------------------------------------
    * 获取数据
    ---------------------------------------*/
    public void GetStoreSearch(String s, final boolean isUpRerresh) {
        if (isUpRerresh) {
            // A full page is a positive multiple of 20. For example, 20 items allows page 2, while
            // 15 or 0 items ends paging at once with LoadMoreComplete.
            if (mark_list == null || mark_list.size() <= 0 || mark_list.size() % 20 != 0 || !isCanUp) {

                iShowMainView.LoadMoreComplete();
                return;
            }
            page_old = page;
            page++;

        } else {
            page_old = page;
            isCanUp = true;
            page = 1;
        }

        iShowMainView.showProgressBar(dismissDoSth);
        getDatas.GetStore(s + "&curpage=" + page, new GetDatas.OnStoreSearchListenter() {
            @Override
            public void OnSuccess(List<StoreDetailsInfo.Store> datas) {
                iShowMainView.dismissProgressBar();
                mark_list = datas;
                if (!isUpRerresh) {
                    page = 1;
                    isCanUp = true;
                }


                if (datas == null || datas.size() <= 0) {
                    if (isUpRerresh) {
                        // An empty load-more batch blocks further paging until the next refresh.
                        isCanUp = false;
                    }
                } else {
                    iShowMainView.setStore_Search(datas);

                    if (isUpRerresh) {
                        isCanUp = true;
                    }

                }

            }

            @Override
            public void Onfail(String error) {
                // Rolls back the increment; for example, a failure on page 3 returns to page 2.
                page = page_old;
                ToastUtils.showLong(error);
                iShowMainView.dismissProgressBar();
            }
        });

    }

    DialogProgressBar.DismissDoSth dismissDoSth = new DialogProgressBar.DismissDoSth() {
        @Override
        public void doSth() {
            OkHttpUtils.getInstance().cancelTag(activity);
        }
    };


}
