/*
 * View contract for the goods list; besides showGoodsList, the presenter calls showProgressBar and
 * dismissProgressBar on it through InterfaceMoudel.
 */
package com.caldara.mall._goods.list.i;

import com.caldara.mall._goods.list.model.GoodsListInfo;
import com.caldara.mall.utils.InterfaceMoudel;

import java.util.List;

public interface IShowGoodsList extends InterfaceMoudel {
    /**
     * 展示所有商品列表
     *  @param info 返回信息
     *  @param isNextPage 是否存在下一页
     */
     void showGoodsList( List<GoodsListInfo.Goods> info, boolean isNextPage );
}
