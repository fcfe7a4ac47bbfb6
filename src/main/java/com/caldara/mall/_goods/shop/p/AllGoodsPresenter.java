/*
 * Connects the goods-list view to the GetAllGoodsInfo model. setAllGoods shows the loader and
 * starts the request, and each of the four listener outcomes dismisses the loader. Only success
 * passes data to the view, through setAdapter before the dismiss. The model is built in the
 * constructor, not passed in, so this presenter always uses the network-backed GetAllGoodsInfo.
 */
package com.caldara.mall._goods.shop.p;

import com.caldara.mall._goods.shop.i.IGetAllGoodsInfo;
import com.caldara.mall._goods.shop.i.IShowAllGoodsView;
import com.caldara.mall._goods.shop.i.OnGoodsInfoListener;
import com.caldara.mall._goods.shop.model.AllGoodsInfo;
import com.caldara.mall._goods.shop.model.GetAllGoodsInfo;

import java.util.List;

public class AllGoodsPresenter {
    private IGetAllGoodsInfo mGetAllGoodsInfo;
    private IShowAllGoodsView mShowAllGoodsView;

    public AllGoodsPresenter(IShowAllGoodsView showAllGoodsView) {
        mShowAllGoodsView = showAllGoodsView;
        mGetAllGoodsInfo = new GetAllGoodsInfo();
    }

    /**
     * store_id and sort are passed through unchanged and concatenated into the URL by the model.
     */
    public void setAllGoods(String store_id, String sort) {
        mShowAllGoodsView.loadingShow();
        mGetAllGoodsInfo.getAllGoods(store_id, sort, new OnGoodsInfoListener() {
            @Override
            public void getInfoSuccess(List<AllGoodsInfo.Goods> goods_list) {
                // The adapter is filled before the loader is dismissed, so the list is already
                // populated when the loader disappears.
                mShowAllGoodsView.setAdapter(goods_list);
                mShowAllGoodsView.loadingDismiss();
            }

            @Override
            public void getInfoError() {
                // Failures reach the view only as a hidden loader; the message from a code-200
                // reply has already been toasted by the model.
                mShowAllGoodsView.loadingDismiss();
            }

            @Override
            public void getInfoFailed() {
                mShowAllGoodsView.loadingDismiss();
            }

            @Override
            public void jsonAnalysisFailed() {
                mShowAllGoodsView.loadingDismiss();
            }
        });
    }
}
