/*
 * View contract for the category screen, adding initView, which the presenter calls once
 * categories are available.
 */
package com.caldara.mall._news.i;

import com.caldara.mall.utils.InterfaceMoudel;

public interface IShowNewsClassification extends InterfaceMoudel {

    void initView();

}
