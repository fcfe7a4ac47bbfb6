/*
 * Callback contract for a delete outcome: success carries the affected Model_Input_Content, while
 * failure carries nothing.
 */
package com.caldara.mall._ask_to_buy.my_list.i;

import com.caldara.mall._ask_to_buy.release.Model_Input_Content;
import com.caldara.mall.utils.InterfaceMoudel;

public interface IDeleteSave extends InterfaceMoudel {
    void Delete_succeed(Model_Input_Content content);

    void Delete_failure();
}
