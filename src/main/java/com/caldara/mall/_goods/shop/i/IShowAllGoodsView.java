/*
 * View side of the goods list: the presenter shows the loader, hands over the fetched goods, and
 * then hides the loader.
 */
package com.caldara.mall._goods.shop.i;

import com.caldara.mall._goods.shop.model.AllGoodsInfo;

import java.util.List;

public interface IShowAllGoodsView {
    void loadingShow();

    void loadingDismiss();

    void setAdapter(List<AllGoodsInfo.Goods> goods);

}
