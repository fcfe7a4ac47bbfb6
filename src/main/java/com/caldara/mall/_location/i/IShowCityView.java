/*
 * Callbacks a city presenter uses to show the located city, the history list, search results, and
 * to switch the header and list.
 */
package com.caldara.mall._location.i;

import com.caldara.mall._location.ItemBean;
import com.caldara.mall._location.model.HistoryCity;

import java.util.List;

public interface IShowCityView {
    void showDwcs(String city);
    void historyCity(List<HistoryCity> citys);
    void goneHeadView();
    void showFragmentList();
    void showSearch(List<ItemBean> filterDateList);
    void showHeadView();
    void closeView();
}
