/*
 * Loads a paged list for an IShowRed_Black view through GetDatas, either starting again from page
 * 0 or fetching the next page, and hands each result or failure back to the view. The page
 * counter, its saved copy and the isCanUp flag are shared by every request. The counter moves
 * before a request and is put back if the request fails. isCanUp stops further next-page requests
 * once one comes back with no rows.
 */
package com.caldara.mall._red_black_list.p;

import android.app.Activity;

import com.caldara.mall._red_black_list.i.IShowRed_Black;
import com.caldara.mall._red_black_list.m.GetDatas;
import com.caldara.mall._red_black_list.m.Model_Red_Black;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.ToastUtils;

import java.util.List;

public class PresenterRB {
    private Activity activity;
    private IShowRed_Black iShowRed_black;
    private GetDatas getDatas;
    /**
     * Handed to the progress dialog; when its doSth runs, the pending GetDatas request is
     * cancelled.
     */
    private DialogProgressBar.DismissDoSth dismissDoSth;
    private int page = 0;
    /**
     * Page value from before the latest request, so a failed request can return page to it.
     */
    private int page_old = 0;
    /**
     * Cleared when a next-page request returns no rows; set again by any reload from page 0,
     * whether it succeeds or fails.
     */
    private boolean isCanUp = true;

    public PresenterRB(Activity mActivity, IShowRed_Black mIShowRed_Black) {
        this.activity = mActivity;
        iShowRed_black = mIShowRed_Black;
        getDatas = new GetDatas(activity);
        dismissDoSth = new DialogProgressBar.DismissDoSth() {
            @Override
            public void doSth() {
                cancelGetDatas();
            }
        };
    }

    public void cancelGetDatas() {
        getDatas.cancelPost();
    }

    public void getDatas_List(final boolean UpOrDown, String isReds) {
        page_old = page;
        // true asks for the next page, false starts again from page 0. Example: with page at 2, a
        // next-page call sends 3; if that fails, PreFails puts page back to 2.
        if (UpOrDown) {
            if (!isCanUp) {
                // Once the end has been reached no request is sent; only the dialog is closed.
                iShowRed_black.dismissProgressBar();
                return;
            } else {
                page++;
            }

        } else {
            page = 0;
        }

        iShowRed_black.showProgressBar(dismissDoSth);
        getDatas.getDatas(page + "", isReds,
                new GetDatas.OnGetDatasListenter() {
                    @Override
                    public void OnSuccess(Model_Red_Black.ResultBean resultBean) {
                        iShowRed_black.dismissProgressBar();
                        // A null result returns early, so the page counter stays moved and isCanUp
                        // keeps its old value.
                        if (resultBean == null) {
                            return;
                        }
                        List<Model_Red_Black.ResultBean.DataBean> list = resultBean.getData();
                        iShowRed_black.ShowList(list);
                        PreSucees(UpOrDown, list == null ? 0 : list.size());
                    }

                    @Override
                    public void OnFails(String str) {
                        PreFails(UpOrDown);
                        iShowRed_black.dismissProgressBar();
                        iShowRed_black.ShowList(null);
                        if (str != null && !"".equals(str)) {
                            ToastUtils.showLong(str);
                        }
                    }
                });
    }

    private void PreSucees(boolean UpOrDown, int list_size) {
        if (UpOrDown) {
            if (list_size == 0) {
                isCanUp = false;
            } else {
                isCanUp = true;
            }
        } else {
            isCanUp = true;
        }
    }

    private void PreFails(boolean UpOrDown) {
        if (!UpOrDown) {
            isCanUp = true;
        }
        page = page_old;
    }
}
