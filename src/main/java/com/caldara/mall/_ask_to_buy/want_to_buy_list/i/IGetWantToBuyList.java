/*
 * Contract for fetching the want-to-buy list with a query string and a listener, and for
 * cancelling that fetch.
 */
package com.caldara.mall._ask_to_buy.want_to_buy_list.i;

import com.caldara.mall._ask_to_buy.want_to_buy_list.model.GetWantToBuyList;

public interface IGetWantToBuyList {
    void getIWantToBuyList(String parms, GetWantToBuyList.OnWantToBuyListListener listener);
    void cancelGet();
}
