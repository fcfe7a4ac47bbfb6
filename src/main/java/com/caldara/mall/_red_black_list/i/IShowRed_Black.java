/*
 * View callback through which a presenter delivers rows, extending InterfaceMoudel's members.
 */
package com.caldara.mall._red_black_list.i;

import com.caldara.mall._red_black_list.m.Model_Red_Black;
import com.caldara.mall.utils.InterfaceMoudel;

import java.util.List;

public interface IShowRed_Black extends InterfaceMoudel {
    void ShowList(List<Model_Red_Black.ResultBean.DataBean> list);
}
