/*
 * Downloads the whole category tree and stores it in the local database as one flat table that the
 * category screens query. The constructor starts the request, and nothing is returned to the
 * caller. The response is handled asynchronously: when code is 100, each top-level category and
 * then its nex_class_data children are added to one list, which replaces every stored row. Any
 * other code shows the server's msg. Parse errors show a toast, and a failed request is ignored.
 */
package com.caldara.mall._commodity_classification;

import com.caldara.mall.MallConstant;
import com.caldara.mall._commodity_classification.m.Model_all_datas;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * 获取所有的分类
 */

public class commodity_classification_getDATAS {

    public commodity_classification_getDATAS() {

        OkHttpUtils
                .get()
                .url(UrlAddress.COMMODITY_CLASSIFICATION)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The pattern matches a literal backslash followed by n, so escaped
                        // newline sequences are removed from the raw text before it is parsed.
                        String s = response.replaceAll("\\\\n","");
                        LogPrint.xf(s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            if (code == 100) {
                                Model_all_datas model_datas = MallConstant.gsonInstance().fromJson(s.toString(), Model_all_datas.class);
                                List<Model_all_datas.DatasBean> datasBeen = model_datas.getDatas();
                                List<Model_all_datas.DatasBean.NexClassDataBean> nexClassDataBeen = new ArrayList<>();
                                for (Model_all_datas.DatasBean d : datasBeen) {
                                    // A top-level category is copied into the child type so that
                                    // both levels fit in one table. The fragment later finds the
                                    // first level by gc_parent_id equal to "0".
                                    Model_all_datas.DatasBean.NexClassDataBean n = new Model_all_datas.DatasBean.NexClassDataBean();
                                    n.setGc_id(d.getGc_id());

                                    String name = d.getGc_name();
                                    n.setGc_name(name);
                                    n.setType_name(d.getType_name());
                                    n.setGc_parent_id(d.getGc_parent_id());
                                    n.setCommis_rate(d.getCommis_rate());
                                    n.setGc_sort(d.getGc_sort());
                                    n.setGc_virtual(d.getGc_virtual());
                                    n.setGc_title(d.getGc_title());
                                    n.setGc_keywords(d.getGc_keywords());
                                    n.setGc_description(d.getGc_description());
                                    n.setGc_show(d.getGc_show());
                                    nexClassDataBeen.add(n);

                                    List<Model_all_datas.DatasBean.NexClassDataBean> n_list = d.getNex_class_data();
                                    for (int x = 0; x < n_list.size(); x++) {
                                        Model_all_datas.DatasBean.NexClassDataBean dd = n_list.get(x);
                                        String nname = dd.getGc_name();
                                        dd.setGc_name(nname);
                                        n_list.set(x, dd);
                                    }
                                    // Children follow their parent in the list. For example, two
                                    // parents with two children each give six rows: parent, child,
                                    // child, parent, child, child.
                                    nexClassDataBeen.addAll(n_list);
                                }
                                LogPrint.xf(nexClassDataBeen.toString());
                                MallConstant.initDbManager();
                                try {
                                    // Every stored category is deleted before saving, so
                                    // categories missing from the new response do not remain. If
                                    // the delete throws, the save is skipped.
                                    MallConstant.dbManager.delete(Model_all_datas.DatasBean.NexClassDataBean.class);
                                    MallConstant.dbManager.saveOrUpdate(nexClassDataBeen);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A non-success response shows the server's message as a long
                                // toast, and stored data is left unchanged.
                                String msg = jsonObject.getString("msg");
                                if (msg != null) {
                                    ToastUtils.showLong(msg);
                                }
                            }
                        } catch (JSONException e) {
                            ToastUtils.showLong("解析异常");
                        } catch (NumberFormatException e) {
                            ToastUtils.showLong("数据解析异常");
                        }
                    }
                });
    }
}
