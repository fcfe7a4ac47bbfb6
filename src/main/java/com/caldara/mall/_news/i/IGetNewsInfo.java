/*
 * Contract for the news model: fetch head items, fetch one page of news filtered by a category
 * string, and cancel both kinds of request.
 */
package com.caldara.mall._news.i;

import com.caldara.mall._news.m.GetNewsInfo;

public interface IGetNewsInfo {
    void getHeadNewsInfo(String categoryList, GetNewsInfo.OnHeadNewsInfoListener listener);

    void getNewsListInfo(int pager, String categoryList, GetNewsInfo.OnNewsInfoListener listener);
    void cancelGet();
}
