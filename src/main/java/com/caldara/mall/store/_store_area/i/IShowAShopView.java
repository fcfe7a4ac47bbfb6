/*
 * View callbacks the shop-area presenter drives: it shows a city name, a page of shops with a
 * has-more flag and load-more mode, and the district drop-down.
 */
package com.caldara.mall.store._store_area.i;

import com.caldara.mall._location.model.Province;
import com.caldara.mall.store._store_area.model.ShopListInfo;
import com.caldara.mall.utils.InterfaceMoudel;

import java.util.List;

public interface IShowAShopView extends InterfaceMoudel {
    void showCity(String city);
    void showAShopList(List<ShopListInfo.ShopList> aShopList, boolean flag, boolean isLoadMore);
    void showDropDownRegions(List<Province> regionList, String currentRegionParams, String currentScreenParams);
}
