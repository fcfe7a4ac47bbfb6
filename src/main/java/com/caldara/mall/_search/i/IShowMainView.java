/*
 * Search main screen view contract: toggles progress and receives hot words and saved search
 * history.
 */
package com.caldara.mall._search.i;

import com.caldara.mall.model.SearchHistory;

import java.util.List;

public interface IShowMainView {

    void showProgressBar();

    void dismissProgressBar();

    void setHot_Words(List<String> hot_Words);

    void setHistory_Search(List<SearchHistory> searchHistory_list);
}
