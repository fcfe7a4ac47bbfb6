/*
 * Callbacks the presenter uses to hand province options and fetched want-to-buy items to the view,
 * and to show or hide a progress dialog.
 */
package com.caldara.mall._ask_to_buy.want_to_buy_list.i;

import com.caldara.mall._ask_to_buy.want_to_buy_list.model.WantToBuyList;
import com.caldara.mall._location.model.Province;
import com.caldara.mall.utils.DialogProgressBar;

import java.util.List;

public interface IShowWantToBuyList {

    /**
     * 获取到了省份信息
     */
    void setRegions(List<Province> provinces);

    /**
     * 显示出获取到的求购列表
     */
    void showListWanted(List<WantToBuyList.WantToBuy> parmas, boolean more);

    /**
     * The DismissDoSth passed in is what the presenter runs when the dialog is dismissed.
     */
    void showProgressBar(DialogProgressBar.DismissDoSth dismissDoSth);

    void dismissProgressBar();
}
