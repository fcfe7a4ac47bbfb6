/*
 * View contract that renders a list of Model_Input_Content items.
 */
package com.caldara.mall._ask_to_buy.my_list.i;

import com.caldara.mall._ask_to_buy.release.Model_Input_Content;
import com.caldara.mall.utils.InterfaceMoudel;

import java.util.List;

public interface IShowSaveList extends InterfaceMoudel {
    void showList(List<Model_Input_Content> list);
}
