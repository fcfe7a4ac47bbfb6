/*
 * Contract for posting a delete by purchase id, with the result reported through a
 * RequestStringWith301Listener.
 */
package com.caldara.mall._ask_to_buy.my_list.i;

import com.caldara.mall.utils.HttpClientRequest;

public interface IDelete_list {
    void postDelete_list(String purchase_id, HttpClientRequest.RequestStringWith301Listener listener);
}
