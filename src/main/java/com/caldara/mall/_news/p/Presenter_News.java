/*
 * Presenter that connects Fragment_News to a GetNewsInfo model built from the same Activity.
 * getC1ategoryId turns a category title into the query fragment that both fetch methods expect.
 * getHeadNewsList feeds the banner, and getNewsList feeds the paged list. In getNewsList a null
 * adapter means a first load, with a full-screen progress bar and error views. A non-null adapter
 * means a later load or refresh, where errors mostly just end the list's loading state. cancelGet
 * forwards to the model, which cancels both kinds of request.
 */
package com.caldara.mall._news.p;

import android.app.Activity;

import cn.lightsky.infiniteindicator.page.Page;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._news.Adapter_News;
import com.caldara.mall._news.Fragment_News;
import com.caldara.mall._news.i.IGetNewsInfo;
import com.caldara.mall._news.m.GetNewsInfo;
import com.caldara.mall._news.m.HeadNewsInfo;
import com.caldara.mall._news.m.NewsClassificationInfo;
import com.caldara.mall._news.m.NewsListInfo;
import com.caldara.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;

/**
 * 新闻模块
 */
@ContentView(R.layout.activity_news)
public class Presenter_News {
    private Activity mContext;
    private IGetNewsInfo mIGetNewsInfo;
    private Fragment_News fragment_News;
    private ArrayList<Page> pageViews;
    /**
     * True when the most recently loaded page is the last page.
     */
    private boolean isEnd = false;

    public Presenter_News(Activity context, Fragment_News fragment) {
        this.mContext = context;
        fragment_News = fragment;
        mIGetNewsInfo = new GetNewsInfo(context);
    }
    public void cancelGet(){
        mIGetNewsInfo.cancelGet();
    }

    /**
     * The failure callbacks are empty, so on any failure the banner keeps whatever it showed
     * before.
     */
    public void getHeadNewsList(String categoryList) {
        mIGetNewsInfo.getHeadNewsInfo(categoryList, new GetNewsInfo.OnHeadNewsInfoListener() {
            @Override
            public void getInfoSuccess(List<HeadNewsInfo.HeadNews> list) {
                fragment_News.isRemoveAdvView();
                pageViews = new ArrayList<Page>();
                // Only items with at least one cover are shown, each using its first cover's URL.
                // The shown items go to headAdvScroll, so a banner's position is its item's index.
                List<HeadNewsInfo.HeadNews> shown = new ArrayList<>();
                for (HeadNewsInfo.HeadNews headNews : list) {
                    List<HeadNewsInfo.HeadNews.Cover> covers = headNews.getCover();
                    if (covers != null && covers.size() > 0) {
                        fragment_News.showHeadNewsListInfo(covers.get(0).getUrl(), headNews.getArticleId() + "", headNews.getTitle());
                        shown.add(headNews);
                    }
                }
                fragment_News.headAdvScroll(shown);
            }

            @Override
            public void getInfoError() {

            }

            @Override
            public void getInfoFailed() {

            }

            @Override
            public void jsonAnalysisFailed() {

            }

            @Override
            public void noNetwork() {

            }
        });
    }

    /**
     * pager is passed through unchanged as pageNum. adapter_news is only used as a mode flag and
     * for its item count, and is never modified here.
     */
    public void getNewsList(final int pager, String categoryList, final Adapter_News adapter_news) {
       // This runs before every request, including one that is then rejected for lack of network.
       // It acts on the same container that the first-load error handlers later pass to
       // timeOutShowView and noNetworkShowViewStyle1.
       fragment_News.remove(fragment_News.getRl());
            if (adapter_news == null) {
                fragment_News.showProgressBar();
            }
        mIGetNewsInfo.getNewsListInfo(pager, categoryList, new GetNewsInfo.OnNewsInfoListener() {
            @Override
            public void getInfoSuccess(NewsListInfo.NewsResult newsResult) {
                int pageNum = newsResult.getPageNum();
                int maxPage = newsResult.getMaxPage();
                // The end is detected when pageNum + 1 equals maxPage, for example pageNum 2 with
                // maxPage 3. Any other pair clears isEnd.
                isEnd = pageNum + 1 == maxPage;
                fragment_News.showNewsListInfo(newsResult.getItems(), pageNum, isEnd);
                if (adapter_news == null) {
                    fragment_News.dismissProgressBar();
                }
            }
            @Override
            public void getInfoError() {
                if (adapter_news == null) {
                    fragment_News.dismissProgressBar();
                    fragment_News.timeOutShowView(fragment_News.getRl(), fragment_News.noNetworkToDoSth);
                } else {
                    if (adapter_news.getItemCount() > 0) {
                        ToastUtils.showLong("请求失败");
                        fragment_News.xrvLoadComplete();
                    }
                }
            }

            @Override
            public void getInfoFailed() {
                // On a server-reported error during the first load, the list is given no items,
                // page 0 and not-at-end before the progress bar is dismissed.
                if (adapter_news == null) {
                    fragment_News.showNewsListInfo(null, 0, false);
                    fragment_News.dismissProgressBar();
                } else {
                    if (adapter_news.getItemCount() > 0) {
                        fragment_News.xrvLoadComplete();
                    }
                }
            }

            @Override
            public void jsonAnalysisFailed() {
                // A parse failure leaves the displayed data as it is and only stops the loading
                // indicator. Here xrvLoadComplete runs even when the adapter is empty.
                if (adapter_news == null) {
                    fragment_News.dismissProgressBar();
                } else {
                    fragment_News.xrvLoadComplete();
                }
            }

            @Override
            public void noNetwork() {
                // Both modes reach this point without any request being sent. A first load shows
                // style 1 with noNetworkToDoSth; a later load with items shows style 2 and ends
                // the loading state.
                if (adapter_news == null) {
                    fragment_News.dismissProgressBar();
                    fragment_News.noNetworkShowViewStyle1(fragment_News.getRl(), fragment_News.noNetworkToDoSth);
                } else {
                    if (adapter_news.getItemCount() > 0) {
                        fragment_News.noNetworkShowViewStyle2(fragment_News.getRl());
                        fragment_News.xrvLoadComplete();
                    }
                }
            }
        });
    }

    /**
     * @param title 分类标题
     * @return 分类查询参数，找不到时为空串
     */

    public String getC1ategoryId(String title) {
        String categoryList = "";
        if ("推荐".equals(title)) {
            return categoryList;
        }
        try {
            NewsClassificationInfo.NewsClassification newsClassificationInfo = MallConstant.dbManager.selector(NewsClassificationInfo.NewsClassification.class).where("categoryName", "==", title).findFirst();
            if (newsClassificationInfo != null) {
                return "&categoryList=" + newsClassificationInfo.getCategoryId();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return categoryList;
    }
}
