/*
 * View contract the wind-indicator presenter reports to: Success gets one page's goods and
 * direction lists plus whether the page came from a load-more, and Fails gets a message.
 */
package com.caldara.mall._wind_indicator.i;

import com.caldara.mall._wind_indicator.m.Model_All_Datas;
import com.caldara.mall.utils.InterfaceMoudel;

import java.util.List;

public interface IShow_Fragment_Wind_Indicator extends InterfaceMoudel {
    /**
     * UpOrDown is true for a load-more page and false for a refresh.
     */
    void Success(List<Model_All_Datas.DatasBean.GoodsListBean> goodsListBeans, List<Model_All_Datas.DatasBean.DirectionBean> bggogdslist, boolean UpOrDown);

    void Fails(String res);
}
