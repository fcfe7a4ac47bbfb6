/*
 * Lets a host activity learn which FragmentBackHandled fragment should receive back presses.
 */
package com.caldara.mall.fragment;

public interface FragmentBackHandledInterface {

    //告诉activity  将来把点击back事件转交给fragmentbackhandled 去处理 点击事件
    public abstract void setSelectedFragment(FragmentBackHandled selectedFragment) ;

}
