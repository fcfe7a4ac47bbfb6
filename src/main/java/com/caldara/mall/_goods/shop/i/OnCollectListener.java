/*
 * Callbacks for a change or failure in a shop's collected state. Members such as loginError301 and
 * dismissProgressBar are inherited from InterfaceMoudel.
 */
package com.caldara.mall._goods.shop.i;

import com.caldara.mall.utils.InterfaceMoudel;

public interface OnCollectListener extends InterfaceMoudel{
    //1表示已经收藏  2表示未收藏
    void getCollectChange(int isCollect);
    void getCollectFail(String fail);
}
