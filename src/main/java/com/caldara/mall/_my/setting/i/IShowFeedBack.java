/*
 * Callbacks through which the feedback presenter reports submit results and the service phone.
 */
package com.caldara.mall._my.setting.i;

import com.caldara.mall.utils.InterfaceMoudel;

public interface IShowFeedBack extends InterfaceMoudel {
    public void OnSuccees();
    public void OnFails(String msg);
    public void ShowCustomServicePhone(String phone);

}
