/*
 * Fetches a chat user's profile by id over HTTP and parses it with the shared Gson instance. It
 * caches the name and icon in the local database through MallPresenter.saveBean, then passes the
 * contact to the listener.
 */
package com.caldara.mall.rongyun.rytools;

import com.caldara.mall.MallConstant;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GetRyContactsInfo {
    public void getRyUser(final String userId, final OnContactsInfoListener onContactsInfoListener) {
        OkHttpUtils
                .get()
                .url(UrlAddress.RyContactsInfo + userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Lo.k("userId"+userId+"response" + response);
                        RyContactsInfo ryContactsInfo = MallConstant.gsonInstance().fromJson(response, RyContactsInfo.class);
                        // A body that parses to null or has no data ends quietly, with no callback
                        // and nothing saved.
                        if(ryContactsInfo==null||ryContactsInfo.getData()==null){
                            return ;
                        }
                        if (onContactsInfoListener != null) {
                            RyContactsInfo.Contacts data = ryContactsInfo.getData();

                            //保存
                            MallPresenter mallPresenter = new MallPresenter(null);
                            mallPresenter.saveBean(data.getRongyun_id(),data.getName(),data.getIcon());

                            onContactsInfoListener.getInfoSuccess(data);
                        }
                    }
                });
    }

    /**
     *  接口获取融云用户信息
     */
    public interface OnContactsInfoListener {
        void getInfoSuccess(RyContactsInfo.Contacts ryContactsInfo);
    }

}
