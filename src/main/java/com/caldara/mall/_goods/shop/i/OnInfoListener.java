/*
 * Has the same four outcomes as OnGoodsInfoListener, but success delivers the whole parsed
 * ShopTjInfo.
 */
package com.caldara.mall._goods.shop.i;

import com.caldara.mall._goods.shop.model.ShopTjInfo;

public interface OnInfoListener {
    void getInfoSuccess(ShopTjInfo shopTj);

    void getInfoError();

    void getInfoFailed();

    void jsonAnalysisFailed();
}
