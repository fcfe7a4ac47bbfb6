/*
 * Fetches one purchase request over HTTP and turns the JSON reply into a DetailsInfo. A transport
 * error, a code of 100, a code of 200 and an unparsable body each map to a different
 * OnDetailsInfoListener method. On success the image list is parsed separately from
 * "purchase_url", and the details are delivered even when that array cannot be read.
 */
package com.caldara.mall._ask_to_buy.details.model;

import com.caldara.mall.MallConstant;
import com.caldara.mall._ask_to_buy.details.i.IGetDetailsInfo;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDetailsInfo implements IGetDetailsInfo
{



    @Override
    public void getDetailsInfo(int purchase_id, final OnDetailsInfoListener listener) {
        // purchase_id is appended with "&", so the base address must already carry a query string.
        OkHttpUtils.get().url(UrlAddress.WANT_TO_BUY_DETAILS+"&purchase_id="+purchase_id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.getInfoError();
            }

            @Override
            public void onResponse(String response, int id) {
                Lo.k(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A body without an integer "code" throws here and ends in jsonAnalysisFailed;
                    // any code other than 100 or 200 calls no listener method.
                    int code = jsonObject.getInt("code");
                    if (code==100){
                        // The whole body is mapped first, so the text fields are set before the
                        // image list is handled.
                        DetailsInfo detailsInfo = MallConstant.gsonInstance().fromJson(response, DetailsInfo.class);
                        JSONObject datas = jsonObject.getJSONObject("datas");
                        try {
                            Lo.k("try");
                            // Throws JSONException when "purchase_url" is missing or not an array,
                            // which sends control to the catch below.
                            JSONArray purchase_url = datas.getJSONArray("purchase_url");
                            List<DetailsInfo.Pic_url> picUrls = MallConstant.gsonInstance().fromJson(purchase_url.toString(), new TypeToken<List<DetailsInfo.Pic_url>>() {
                            }.getType());
                            Lo.k(picUrls.size()+"");
                            detailsInfo.getDatas().setPic_url(picUrls);
                        }catch (JSONException e){
                            Lo.k("catch");
                            detailsInfo.getDatas().setPic_url(null);
                        }finally {
                            Lo.k("finally");
                            if (listener!=null){
                                listener.getInfoSuccess(detailsInfo.getDatas());
                            }
                        }
                    }else if(code==200){
                        // A missing "msg" throws here and is reported as jsonAnalysisFailed
                        // instead of getInfoFailed.
                        String msg = jsonObject.getString("msg");
                        if (msg!=null){
                            ToastUtils.showLong(msg);
                        }
                        if (listener!=null){
                            listener.getInfoFailed();
                        }
                    }
                } catch (JSONException e) {
                    if (listener!=null){
                        listener.jsonAnalysisFailed();
                    }
                }
            }
        });
    }

    /**
     * One method per outcome: success with details, server failure, network error, or unparsable
     * JSON.
     */
    public interface OnDetailsInfoListener{
        void getInfoSuccess(DetailsInfo.Details datas);
        void getInfoFailed();
        void getInfoError();
        void jsonAnalysisFailed();
    }
}
