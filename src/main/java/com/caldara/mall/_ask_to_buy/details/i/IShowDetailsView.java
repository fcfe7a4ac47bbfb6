/*
 * View contract the details presenter drives: header page additions, carousel setup, and filling
 * the text fields from one Details record.
 */
package com.caldara.mall._ask_to_buy.details.i;

import com.caldara.mall._ask_to_buy.details.model.DetailsInfo;
import com.caldara.mall.utils.InterfaceMoudel;

import java.util.List;

public interface IShowDetailsView extends InterfaceMoudel
{
    void setHeadAdv(String url_maps, int pos, String object);
    void setHeadAdv(int url_maps, String name);
    void setHeadAdvScroll(List<String> item_data);

    void setViewContent(DetailsInfo.Details datas);
}
