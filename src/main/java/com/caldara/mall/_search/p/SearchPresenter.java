/*
 * Presenter for the search main screen. It loads hot words from the network through GetDatas and
 * saved search history from the local database, then pushes both into IShowMainView.
 */
package com.caldara.mall._search.p;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.caldara.mall.MallConstant;
import com.caldara.mall._search.i.IShowMainView;
import com.caldara.mall._search.m.GetDatas;
import com.caldara.mall.model.SearchHistory;

import java.util.List;

import org.xutils.ex.DbException;

public class SearchPresenter {

    private Activity activity;
    private IShowMainView iShowMainView;
    private GetDatas getDatas;

    public SearchPresenter(final Activity activity, @NonNull IShowMainView iShowMainView) {
        this.activity = activity;
        this.iShowMainView = iShowMainView;
        getDatas = new GetDatas(activity);

        // The database manager is set up here so that GetHistorySearch can query
        // MallConstant.dbManager.
        MallConstant.initDbManager();

    }

    /*--------------------------------------
    * 获取数据
    ---------------------------------------*/
    public void GetHotWords() {
        getDatas.GetHotWords(new GetDatas.OnHotWordsListenter() {
            @Override
            public void OnSuccess(List<String> result) {
                iShowMainView.setHot_Words(result);
            }

            // Failures are ignored; the hot word list simply stays as it was.
            @Override
            public void Onfail(String error) {
            }
        });

    }

    public void GetHistorySearch() {
        iShowMainView.showProgressBar();
        List<SearchHistory> AllSearchHistory = null;
        try {

            // Reads every SearchHistory row; orderBy with true sorts by id descending, so the
            // highest id comes first.
            AllSearchHistory = MallConstant.dbManager.selector(SearchHistory.class)
                    .orderBy("id", true)
                    .findAll();


        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            // Runs even when the query throws, so the view always gets a call, with null when the
            // query failed.
            iShowMainView.setHistory_Search(AllSearchHistory);

        }
    }


}
