/*
 * View contract that renders fetched WantToBuy entries with the type flag passed alongside, and
 * removes one entry by its integer purchase id.
 */
package com.caldara.mall._ask_to_buy.my_list.i;

import com.caldara.mall._ask_to_buy.my_list.model.AlreadyList;
import com.caldara.mall.utils.InterfaceMoudel;

import java.util.List;

public interface IShowAlreadyList extends InterfaceMoudel {
    void showList(List<AlreadyList.WantToBuy> list, boolean type);

    void deleteList(int purchase_id);

}
