/*
 * Reports the three outcomes of fetching and parsing the home-page data.
 */
package com.caldara.mall._mall.i;

import com.caldara.mall._mall.model.MallInfo;

public interface OnMallInfoListener {
    void getMallInfoSuccess(MallInfo mallInfo);
    void getMallInfoFailed();
    void jsonAnalysisFailed();
}
