/*
 * Fetches third-level category data over HTTP for a given gc_id and reports the result through a
 * ThridListenter. Each request is tagged with the activity given to the constructor, so CancelGet
 * aborts it by that tag. A response is first checked by its JSON code, and only then mapped with
 * Gson to Model_Third_Datas.
 */
package com.caldara.mall._commodity_classification.m;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.caldara.mall.MallConstant;
import com.caldara.mall.utils.ExceptionInfo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GetThirdDatas {
    private Activity activity;
    public GetThirdDatas(Activity mActivity){
        activity=mActivity;
    }

    public void CancelGet(){
        // Cancels every pending OkHttpUtils request that carries this activity as its tag.
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    /**
     * gc_id is appended to the query string as is. With a null listener the request is still sent,
     * but its outcome is dropped.
     */
    public void GetDatas(String gc_id,@Nullable final ThridListenter thridListenter){
        OkHttpUtils
                .get()
                .tag(activity)
                .url(UrlAddress.COMMODITY_CLASSIFICATION_THIRD+"&gc_id="+gc_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(thridListenter==null) return;
                // When no exception is supplied, a fixed no-data message is reported instead.
                if(e!=null) {
                    String s=ExceptionInfo.ToString(e.toString());
                    thridListenter.onFails(s);
                }else{
                    thridListenter.onFails("暂无数据，请稍后再试");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The regex matches literal backslash-r and backslash-n text, not real line
                // breaks. For example, the four characters a, backslash, n, b become ab.
                String s=response.replaceAll("\\\\r|\\\\n","");
                LogPrint.xf(s);
                if(thridListenter==null) return;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // Code 100 means success and code 200 carries an error msg. Any other code
                    // calls neither listener method.
                    if(code==100){
                        Model_Third_Datas model_third_datas = MallConstant.gsonInstance().fromJson(s, Model_Third_Datas.class);
                        thridListenter.onSuccess(model_third_datas);
                    }else if(code==200){
                        String msg=jsonObject.getString("msg");
                        thridListenter.onFails(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    thridListenter.onFails("解析失败，请稍后再试");
                }
            }
        });
    }


    public interface ThridListenter{
    void onSuccess(Model_Third_Datas model_third_datas);
    void onFails(String fails);
}

}
