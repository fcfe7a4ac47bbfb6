/*
 * Presenter that drives paged loading for the wind-indicator view through WI_GetDatas. It keeps
 * pageNum, old_page and isCanUp between calls. A refresh resets to page 1. A load-more moves to
 * the next page only if the last result allowed it, and a failure restores the page that was
 * current before the request. Results and errors are forwarded to the view interface.
 */
package com.caldara.mall._wind_indicator.p;

import android.app.Activity;

import com.caldara.mall._wind_indicator.i.IShow_Fragment_Wind_Indicator;
import com.caldara.mall._wind_indicator.m.Model_All_Datas;
import com.caldara.mall._wind_indicator.m.WI_GetDatas;
import com.caldara.mall.utils.DialogProgressBar;

public class WIPresenterF {
    private Activity activity;
    private WI_GetDatas wi_getDatas;
    private IShow_Fragment_Wind_Indicator iShow_fragment_wind_indicator;

    public WIPresenterF(Activity mActivity, IShow_Fragment_Wind_Indicator mIShow_fragment_wind_indicator) {
        this.activity = mActivity;
        this.iShow_fragment_wind_indicator = mIShow_fragment_wind_indicator;
        wi_getDatas = new WI_GetDatas(activity);
    }

    public void cancelPost() {
        wi_getDatas.cancelPost();
    }

    /**
     * Page number saved just before each request, so onFailed can roll pageNum back to it.
     */
    private int old_page = 0;

    private int pageNum = 1;
    /**
     * Starts false, so a load-more before any refresh has finished is ignored.
     */
    private boolean isCanUp = false;


    public void getDatas(String gc_id, boolean isDisplayLoading, final boolean UpOrDown) {
        try {
            if (isDisplayLoading) {
                // The dismiss listener is already set here because field initializers run before
                // the constructor body. Dismissing the progress dialog therefore cancels the
                // request.
                iShow_fragment_wind_indicator.showProgressBar(dismiss);
            }
            old_page = pageNum;
            if (UpOrDown) {//上拉加载
                // A refused load-more hides the progress bar and returns without changing pageNum.
                if (!isCanUp) {//
                    iShow_fragment_wind_indicator.dismissProgressBar();
                    return;
                }
                // Example: with pageNum 3, old_page becomes 3 and page 4 is requested. If that
                // request fails, pageNum goes back to 3.
                pageNum++;
            } else {//下拉刷新
                pageNum = 1;
            }
            wi_getDatas.postData(gc_id, pageNum + "", new WI_GetDatas.OnDataChange() {
                @Override
                public void onSucceed(Model_All_Datas.DatasBean datasBean) {

                    // A null datasBean calls nothing on the view.
                    if (datasBean != null) {
                        if (!UpOrDown) {//下拉刷新不判断是否有数据
                            isCanUp = true;
                        } else {
                            // If load-more page 5 comes back with an empty goods list, isCanUp
                            // turns false and further load-mores are ignored until a refresh.
                            if (datasBean.getGoods_list() != null && datasBean.getGoods_list().size() > 0) {//判断是否还有更多数据
                                isCanUp = true;
                            } else {
                                isCanUp = false;
                            }
                        }
                        iShow_fragment_wind_indicator.Success(datasBean.getGoods_list(),datasBean.getDirection(), UpOrDown);
                    }
                }

                @Override
                public void onFailed(String msg) {
                    pageNum = old_page;
                    if (!UpOrDown) {//下拉刷新置为true
                        isCanUp = true;
                    }
                    iShow_fragment_wind_indicator.Fails(msg);
                }
            });
        } catch (NullPointerException x) {
            x.printStackTrace();
            iShow_fragment_wind_indicator.dismissProgressBar();
        }
    }

    /**
     * Passed with the progress bar so that dismissing it cancels the requests tagged with this
     * activity.
     */
    DialogProgressBar.DismissDoSth dismiss = new DialogProgressBar.DismissDoSth() {
        @Override
        public void doSth() {
            cancelPost();
        }
    };
}
