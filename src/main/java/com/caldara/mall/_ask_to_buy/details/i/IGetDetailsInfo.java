/*
 * Contract for loading one purchase request by id and reporting the result to a listener.
 */
package com.caldara.mall._ask_to_buy.details.i;

import com.caldara.mall._ask_to_buy.details.model.GetDetailsInfo;

public interface IGetDetailsInfo
{
    void getDetailsInfo(int purchase_id, GetDetailsInfo.OnDetailsInfoListener onDetailsInfoListener);
}
