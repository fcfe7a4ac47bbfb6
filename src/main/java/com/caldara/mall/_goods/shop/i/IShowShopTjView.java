/*
 * View side of the shop page: one successful reply fills the flattened goods list, the shop
 * details and the company info, all while the loader is showing.
 */
package com.caldara.mall._goods.shop.i;

import com.caldara.mall._goods.shop.model.ShopTjInfo;

import java.util.List;

public interface IShowShopTjView {
    void loadingShow();

    void loadingDismiss();

    void setAdapter(List<ShopTjInfo.Goods_data> goods);
    void setShopName(ShopTjInfo.Datas shopTj);

    void setCompanyInfo(List<ShopTjInfo.Company_Info> companyInfos);
}
