/*
 * Drives a feedback screen over HTTP and reports every outcome to the IShowFeedBack view. Building
 * the presenter sends a GET for the customer service number straight away. submit checks the text
 * and then POSTs it, with a progress dialog whose dismissal cancels the post. Both requests are
 * tagged with the activity, so cancelPost stops whichever is still running. Server replies are
 * JSON and use "code" 100 for success.
 */
package com.caldara.mall._my.setting.p;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.caldara.mall.R;
import com.caldara.mall._my.setting.i.IShowFeedBack;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.ExceptionInfo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackPresenter {
    /**
     * The activity is the OkHttp tag for every request here and also supplies the string resource
     * used to format the phone number.
     */
    private Activity activity;
    private IShowFeedBack iShowFeedBack;
    public FeedBackPresenter(Activity activity,@Nullable IShowFeedBack e) {
        this.activity = activity;
        iShowFeedBack = e;
        // The info request is sent from the constructor, so the view must be able to take
        // ShowCustomServicePhone as soon as the presenter exists. The field is assigned first
        // because the response callback reads it.
        get_CustomService_Info();
    }

    /**
     * This cancels every request tagged with this activity, both the feedback POST and the service
     * info GET.
     */
    public void cancelPost(){
        OkHttpUtils.getInstance().cancelTag(activity);
    }
    public void get_CustomService_Info(){
        getDatas();
    }

    public void submit(String member_id, String feedback_content) {
        // Whitespace-only text such as "   " trims to length 0, so it is rejected without any
        // network call.
        if(feedback_content ==null || feedback_content.trim().length() <= 0){
            iShowFeedBack.OnFails("请输入内容再提交，谢谢");
            return;
        }else{
           postDatas(member_id,feedback_content);
        }
    }

    public void postDatas(String member_id, String feedback_content){
        LogPrint.xf("member_id--"+member_id+"----feedback_content---"+feedback_content);
        // dismissDoSth is a field initializer, so it is already set here. Dismissing the dialog
        // therefore cancels this post.
        iShowFeedBack.showProgressBar(dismissDoSth);
        OkHttpUtils.post()
                .tag(activity)
                .url(UrlAddress.FEEDBACK)
                .addParams("member_id",member_id)
                .addParams("feedback_content",feedback_content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        iShowFeedBack.dismissProgressBar();
                        // If ExceptionInfo.ToString gives an empty string, a fixed message is
                        // chosen instead. An exception text containing "Socket closed" gets the
                        // cancelled-submit message and any other gets the generic retry message.
                        String s = ExceptionInfo.ToString(e.toString());
                        if("".equals(s)){
                            if(e.toString().contains("Socket closed")){
                                iShowFeedBack.OnFails("提交取消");
                            }else{
                                iShowFeedBack.OnFails("提交失败，请稍后再试");
                            }
                        }else{
                            iShowFeedBack.OnFails(s);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is closed before parsing, so it also goes away when the body
                        // is not valid JSON.
                        iShowFeedBack.dismissProgressBar();
                        LogPrint.xf(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Only 100 and 200 produce a callback. For 200 the server's own "msg"
                            // text is shown, and any other code leaves the view without a result.
                            if(100==code){
                                iShowFeedBack.OnSuccees();
                            }else if(200==code){
                                iShowFeedBack.OnFails(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Non-JSON bodies or a missing "code" key end up here and are shown as
                            // a parse failure.
                            iShowFeedBack.OnFails("解析失败，请稍后再试");
                        }
                    }
                });

    }

    /**
     * The progress dialog calls this when it is dismissed, which cancels the request in flight.
     */
    DialogProgressBar.DismissDoSth dismissDoSth = new DialogProgressBar.DismissDoSth() {
        @Override
        public void doSth() {
            cancelPost();
        }
    };

    public void getDatas(){
        OkHttpUtils.get()
                .tag(activity)
                .url(UrlAddress.FEEDBACK_CUSTOMERSERVICE_INFO)
                .build()
                .execute(new StringCallback() {
                    // A failed info request is ignored, so no phone number is shown.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.xf(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if(100==code){
                                // org.json's getJSONObject and getString throw when the key is
                                // missing. A reply without "datas" or "site_tel400" therefore goes
                                // to the catch and shows no phone.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("datas");
                                if(jsonObject1!=null){
                                    String phone = jsonObject1.getString("site_tel400");
                                    if(phone!=null && phone.trim().length()>0){
                                        // The number is substituted into the feedback_phone format
                                        // string, and only non-blank numbers are passed on.
                                        iShowFeedBack.ShowCustomServicePhone(String.format(activity.getString(R.string.feedback_phone),phone));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
