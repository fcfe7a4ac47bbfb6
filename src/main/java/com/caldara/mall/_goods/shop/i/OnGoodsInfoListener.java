/*
 * Outcome callbacks for a goods-list request. Success carries the parsed goods, and the other
 * three separate a server-reported error, a transport failure and unparsable JSON.
 */
package com.caldara.mall._goods.shop.i;

import com.caldara.mall._goods.shop.model.AllGoodsInfo;

import java.util.List;

public interface OnGoodsInfoListener {
    void getInfoSuccess(List<AllGoodsInfo.Goods> goods);

    void getInfoError();

    void getInfoFailed();

    void jsonAnalysisFailed();
}
