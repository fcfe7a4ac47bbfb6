/*
 * Presenter that loads news categories for an IShowNewsClassification view and keeps a local copy
 * in the xUtils database. getClassification shows the view's progress bar and fetches through
 * GetNewsClassification. On a non-empty result it replaces the stored categories and builds the
 * view. On a transport, server or parse failure it falls back to getDbNewsClassificationInfo,
 * which builds the view only if previously stored categories exist. The progress bar is dismissed
 * after each of these listener outcomes.
 */
package com.caldara.mall._news.p;

import android.content.Context;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._news.i.IShowNewsClassification;
import com.caldara.mall._news.m.GetNewsClassification;
import com.caldara.mall._news.m.NewsClassificationInfo;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.SpUtil;

import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;

/**
 * 新闻分类模块的Presenter
 */
@ContentView(R.layout.activity_news)
public class Presenter_NewsClassification {
    private Context mContext;
    private IShowNewsClassification iShowNewsClassification;
    private GetNewsClassification getNewsClassification;

    public Presenter_NewsClassification(Context context, IShowNewsClassification iShowNewsClassification) {
        this.mContext = context;
        this.iShowNewsClassification = iShowNewsClassification;
        getNewsClassification = new GetNewsClassification();
    }

    /**
     * Passed to showProgressBar. It only writes a log line, so dismissing the dialog does not
     * cancel the request.
     */
    DialogProgressBar.DismissDoSth dismiss = new DialogProgressBar.DismissDoSth() {
        @Override
        public void doSth() {
            Lo.k("-------------------------");
        }
    };

    public void getClassification() {
        iShowNewsClassification.showProgressBar(dismiss);
        getNewsClassification.getNewsClassificationInfo(new GetNewsClassification.OnNewsClassificationListener() {
            @Override
            public void getInfoSuccess(List<NewsClassificationInfo.NewsClassification> list) {
                // A null or empty list leaves the stored categories untouched and skips initView,
                // so the view is not built on this path.
                if (list != null && list.size() > 0) {
                    try {
                        // All stored categories are deleted first, so rows from an older, longer
                        // list do not survive. If the delete fails, the error is only logged and
                        // saving continues.
                        MallConstant.dbManager.delete(NewsClassificationInfo.NewsClassification.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        NewsClassificationInfo.NewsClassification category = list.get(i);
                        // Ids are reassigned as list positions 0 to n-1 before saving, so the
                        // stored rows follow the server order. initView runs after each successful
                        // save, not once at the end.
                        category.setId(i);
                        try {
                            MallConstant.dbManager.save(category);
                            iShowNewsClassification.initView();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    // This is recorded through SpUtil under NEWS_CLASSIFICATION after the loop,
                    // even if some saves failed.
                    SpUtil.setLong( MallConstant.NEWS_CLASSIFICATION);

                }

                iShowNewsClassification.dismissProgressBar();
            }

            @Override
            public void getInfoError() {
                getDbNewsClassificationInfo();
                iShowNewsClassification.dismissProgressBar();
            }

            @Override
            public void getInfoFailed() {
                getDbNewsClassificationInfo();
                iShowNewsClassification.dismissProgressBar();
            }

            @Override
            public void jsonAnalysisFailed() {
                getDbNewsClassificationInfo();
                iShowNewsClassification.dismissProgressBar();
            }
        });
    }

    /**
     * Serves as the offline fallback. A query error is logged and leaves the view unbuilt.
     */
    public void getDbNewsClassificationInfo() {
        try {
            List<NewsClassificationInfo.NewsClassification> newsClassificationInfos = MallConstant.dbManager.findAll(NewsClassificationInfo.NewsClassification.class);
            if (newsClassificationInfos != null && newsClassificationInfos.size() > 0) {
                iShowNewsClassification.initView();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


}
