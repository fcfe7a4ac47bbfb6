/*
 * View contract for the second-level classification screen: it receives second-level entries read
 * from the local database and third-level data fetched over the network, with progress methods
 * from InterfaceMoudel.
 */
package com.caldara.mall._commodity_classification.i;

import com.caldara.mall._commodity_classification.m.Model_Third_Datas;
import com.caldara.mall._commodity_classification.m.Model_all_datas;
import com.caldara.mall.utils.InterfaceMoudel;

import java.util.List;

public interface IShow_Commodity_Classification_Second extends InterfaceMoudel{

    void SetSecondList(List<Model_all_datas.DatasBean.NexClassDataBean> list_Sencond);

    void SetThirdList(Model_Third_Datas model_third_datas);
}
