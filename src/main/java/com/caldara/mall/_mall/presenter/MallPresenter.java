/*
 * Connects the mall home screen to GetMallInfo. getData shows a progress dialog, fetches the home
 * page, walks its sections by their layout key and pushes each one to the matching view setter. It
 * then builds the news ticker list and ends the pull-down refresh. getCnxh loads one page of the
 * "likes" list and always ends the pull-up refresh. getLocation resolves the city shown on the
 * screen, saving a fresh result and falling back to the saved city on failure.
 */
package com.caldara.mall._mall.presenter;

import android.app.Activity;
import android.content.Context;

import com.caldara.mall.MallConstant;
import com.caldara.mall._mall.i.IShowMallView;
import com.caldara.mall._mall.i.OnMallInfoListener;
import com.caldara.mall._mall.model.GetMallInfo;
import com.caldara.mall._mall.model.LikesInfo;
import com.caldara.mall._mall.model.MallInfo;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.vertical_viewpager.Fragment_Tag;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

public class MallPresenter {
    private IShowMallView mShowMallView;
    private GetMallInfo mGetMallInfo;
    /**
     * These values are matched against each section's item_app_css. Because they are final and set
     * from literals, they count as constants and can serve as switch case labels.
     */
    private final String HDP = "s_div";//滚动
    private final String ZXP = "dr_div";//最新拍
    private final String RXP = "po_div";//热销
    private final String GG = "sm_div";//banner
    private final String CJZX = "ma_div";//厂家直销
    /**
     * This field is shared by all switch branches and overwritten for each section, so after the
     * loop it holds the last matched section's items.
     */
    private List<MallInfo.ItemData> item_data;

    public MallPresenter(IShowMallView mShowMallView) {
        this.mShowMallView = mShowMallView;
        mGetMallInfo = new GetMallInfo();
    }


    public void getData(Activity activity){
        // The dismiss callback below runs when the progress dialog is dismissed.
        mShowMallView.showProgressBar(dismiss);
        mGetMallInfo.getMallInfo(new OnMallInfoListener() {
            @Override
            public void getMallInfoSuccess(MallInfo mallInfo) {
                LogPrint.k("getMallInfoSuccess");
                // When datas is null, this branch is skipped along with its calls that end the
                // refresh and dismiss the dialog.
                if(mallInfo.getDatas()!=null){
                    List<MallInfo.Item> item = mallInfo.getDatas().getItem();
                    for(MallInfo.Item i:item){
                        // Sections with an unknown key fall to default and are skipped. Each
                        // continue moves the for loop on to the next section.
                        switch (i.getItem_app_css()) {
                            case HDP:
                                item_data = i.getItem_data();
                                for(MallInfo.ItemData a:item_data){
                                    String img = a.getImage();
                                    if(!img.contains("http://") && !img.contains("https://")){
                                        img="http://"+a.getImage();
                                    }
                                    // setHeadAdv is called once per item, and the whole list then
                                    // goes to setHeadAdvScroll.
                                    mShowMallView.setHeadAdv(img,a.getData());
                                }
                                mShowMallView.setHeadAdvScroll(item_data);
                                continue;
                            case ZXP:
                                item_data = i.getItem_data();
                                int count = item_data.size();
                                // The newest-auction section is shown only when it has exactly
                                // five items; four or six are dropped silently.
                                if(count==5){
                                    mShowMallView.setGoodsZxp(item_data);
                                }
                                continue;
                            case RXP:
                                item_data = i.getItem_data();
                                mShowMallView.setGoodsRxp(item_data);
                                continue;
                            case GG:
                                item_data = i.getItem_data();
                                for(MallInfo.ItemData a:item_data){
                                    String img = a.getImage();
                                    if(!img.contains("http://") && !img.contains("https://")){
                                        img="http://"+a.getImage();
                                    }
                                    mShowMallView.setRxpAdv(img,a.getData());
                                }
                                mShowMallView.setRxpAdvScroll(item_data);
                                continue;
                            case CJZX:
                                item_data = i.getItem_data();
                                mShowMallView.setGoodsCjzx(item_data);
                                continue;
                            default:
                                continue;
                        }
                    }

                    List<MallInfo.News> news = mallInfo.getDatas().getNews();
                    if(news!=null && news.size()>0){
                        List<Fragment_Tag> viewLists = new ArrayList<>();
                        for(MallInfo.News n:news){
                            viewLists.add(new Fragment_Tag(n.getArticle_title(),n.getArticle_id()));
                        }
                        // With more than one news item, the first one is appended again at the
                        // end, so [A, B, C] becomes [A, B, C, A] and the list ends where it began.
                        // A single item is not repeated.
                        if(news.size()>1){
                            MallInfo.News n = news.get(0);
                            viewLists.add(new Fragment_Tag(n.getArticle_title(),n.getArticle_id()));
                        }
                        mShowMallView.setNews(viewLists);
                    }
                    mShowMallView.pullDownToRefreshFinish();
                    mShowMallView.dismissProgressBar();
                }

            }

            @Override
            public void getMallInfoFailed() {
                LogPrint.k("getMallInfoFailed");
                mShowMallView.pullDownToRefreshFinish();
                mShowMallView.dismissProgressBar();
            }

            @Override
            public void jsonAnalysisFailed() {
                mShowMallView.pullDownToRefreshFinish();
                mShowMallView.dismissProgressBar();
            }
        },activity);
    }

    /**
     * pageNum is passed through as a string and appended to the request URL by GetMallInfo.
     */
    public void getCnxh(String  pageNum) {
        mGetMallInfo.getLikesInfo(pageNum, new GetMallInfo.OnLikesListListener() {
            @Override
            public void getInfoSuccess(List<LikesInfo.Likes> result) {
                if(result!=null){
                    boolean b= false;
                    // A full page of 20 sets the flag to true, so 20 items give true and 19 give
                    // false.
                    if(result.size() == 20) b = true;
                    mShowMallView.setGoodsCnxh(result,b);
                }
                // Every outcome ends the pull-up refresh with false, a null result too.
                mShowMallView.pullUpToRefreshFinish(false);
            }

            @Override
            public void getInfoError() {
                mShowMallView.pullUpToRefreshFinish(false);
            }

            @Override
            public void getInfoFailed() {
                mShowMallView.pullUpToRefreshFinish(false);
            }

            @Override
            public void jsonAnalysisFailed() {
                mShowMallView.pullUpToRefreshFinish(false);
            }
        });
    }

    /**
     * Created as a field initializer, this callback exists before the constructor body runs and
     * before getData hands it to the dialog. It builds a fresh request for HOMEPAGE, cancels that
     * request, and ends the pull-down refresh.
     */
    DialogProgressBar.DismissDoSth dismiss=new DialogProgressBar.DismissDoSth() {
        @Override
        public void doSth() {
            RequestCall build = OkHttpUtils.get()
                    .url(UrlAddress.HOMEPAGE)
                    .build();
            build.cancel();
            mShowMallView.pullDownToRefreshFinish();
        }
    };

    public void getLocation(Context context) {
        // Each of the three outcomes below ends in exactly one showCity call.
        MallConstant.getLocation(context, new MallConstant.LocationListener() {
            @Override
            public void noNeedLoaction(String city) {
                mShowMallView.showCity(city);
            }

            @Override
            public void location(String city) {
                mShowMallView.showCity(city);
                // Only a new fix is saved, storing both the time and the city so failLocation can
                // fall back to them later.
                SpUtil.setLong(MallConstant.LOCATIONTIME, System.currentTimeMillis());
                SpUtil.setString(MallConstant.CURRENTCITY, city);
            }

            @Override
            public void failLocation() {
                String currentCity = SpUtil.getString(MallConstant.CURRENTCITY);
                // With no saved city, either null or an empty string, the "location failed" text
                // is shown instead.
                if(currentCity==null || "".equals(currentCity)){
                    mShowMallView.showCity("定位失败");
                }else{
                    mShowMallView.showCity(currentCity);
                }
            }
        });
    }

}
