/*
 * Contract for fetching the list a page at a time and cancelling pending requests; in
 * GetAlreadyList, type true asks for the next page and false reloads from page 1.
 */
package com.caldara.mall._ask_to_buy.my_list.i;

import com.caldara.mall._ask_to_buy.my_list.model.GetAlreadyList;
import com.caldara.mall.model.LoginCallBack;

public interface IGetIWantToBuy {
    void getIWantToBuyList(boolean type, LoginCallBack loginCallBack, GetAlreadyList.OnWantToBuyGoodsInfoListener listener);
    void cancelPost();
}
