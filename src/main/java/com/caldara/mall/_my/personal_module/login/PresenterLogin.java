/*
 * Handles the login screen's password login and its third-party authorization through QQ, WeChat
 * and Sina. Password login builds an AES-encrypted, HMAC-signed request in onLogin and posts it
 * tagged with the login activity. A code 100 reply stores the returned iv and result in SpUtil,
 * sets MallApplication.isLogin and finishes the activity 200 ms later. Third-party authorization
 * goes through UMShareAPI; activity results reach it through getShareAPIResult, and umAuthListener
 * then maps the platform to a bind type and hands off to PresenterLoginBind.Login_Third. Requests
 * from getLoginCallBack show the progress bar with dismissDoSth, so closing the dialog cancels
 * every request tagged with the activity.
 */
package com.caldara.mall._my.personal_module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall._my.personal_module.login.i.IShowLoginBindlView;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.MallCallBack;
import com.caldara.mall.model.MallLogin;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UMengStatistics;
import com.caldara.mall.utils.UrlAddress;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenterLogin {
    private Context mContext;
    private IShowLoginBindlView iShowLoginBindlView;
    private Activity_Login activity_login;
    private PresenterLoginBind presenterLoginBind;
    /**
     * Stays null until getAuthorization first runs; getShareAPIResult checks for this before
     * forwarding results.
     */
    UMShareAPI mShareAPI = null;
    /**
     * These three hold the values from the most recent onLogin call, and each login attempt
     * overwrites them.
     */
    private String iv;
    private String datas;
    private String hmac;
    public PresenterLogin(Context context, IShowLoginBindlView iShowLoginBindlView) {
            this.mContext = context;
            this.iShowLoginBindlView = iShowLoginBindlView;
            // Shares the same view, so third-party login, register and bind calls drive the same
            // progress bar and callbacks as password login.
            presenterLoginBind = new PresenterLoginBind(mContext, iShowLoginBindlView);
            // The context must be an Activity_Login or this cast throws ClassCastException; the
            // activity also serves as the OkHttp tag that dismissDoSth cancels.
            activity_login = (Activity_Login) context;
    }

        /**
         * isChecked only decides whether the username and the remember flag are saved after a
         * successful login. Encryption errors from onLogin propagate to the caller before any
         * request is sent.
         */
        public void getLoginCallBack(final String user, final String pwd, final boolean isChecked) throws Exception {

                showProgressBar();
                MallLogin mallLogin = new MallLogin();
                mallLogin.setUsername(user);
                mallLogin.setPassword(pwd);

                RequestModel requestModel = onLogin(mallLogin);

                OkHttpUtils.post()
                    .url(UrlAddress.LOGIN)
                    .tag(activity_login)
                    .addParams("iv", requestModel.getIv())
                    .addParams("mac", requestModel.getMac())
                    .addParams("datas", requestModel.getDatas())
                    .build()

                    .execute(new StringCallback() {


                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure clears the login flag and closes the progress bar
                            // without showing the user a message.
                            MallApplication.isLogin = false;
                            dismissProgressBar();
                            Lo.k("onError");
                        }

                        @Override
                        public void onResponse(String body, int id) {
                            Lo.k("body-" + body);
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // getInt throws JSONException when code is missing or not numeric,
                                // which lands in the parse-error toast below.
                                int code = jsonObject.getInt("code");
                                // 100 means success, 200 a rejected login with a server message,
                                // and 301 clears local login state through exitClean; any other
                                // code only closes the progress bar.
                                if (code == 100) {
                                    MallCallBack mallCallBack = MallConstant.gsonInstance().fromJson(body, MallCallBack.class);
                                    MallApplication.isLogin = true;
                                    Lo.k("登录成功" + MallApplication.isLogin);
                                    MallCallBack.Datas datas = mallCallBack.getDatas();
                                    SpUtil.setString(MallConstant.IV, datas.getIv());
                                    SpUtil.setString(MallConstant.LOGINRESULT, datas.getResult());
                                    // When the box is unchecked, nothing is written, so a username
                                    // and flag saved by an earlier login stay in SpUtil.
                                    if (isChecked) {
                                        SpUtil.setString(MallConstant.USERNAME, user);
                                        SpUtil.setBoolean(MallConstant.ISCHECK, isChecked);
                                    }
                                    UMengStatistics.statisticalAccount(MallConstant.getUserInfo().getUserid());
                                    // Chat login and closing the activity run 200 ms later, by
                                    // which time dismissProgressBar below has already run for this
                                    // response.
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            //更新登录聊天
                                            MallConstant.USERBASEINFORUPDATA_B = true;
                                            MallConstant.rongYunLogin(mContext);
                                            activity_login.finish();
                                        }
                                    }, 200);

                                } else if (code == 200) {
                                    MallApplication.isLogin = false;
                                    Lo.k("请求成功.登录失败200");
                                    String msg = jsonObject.getString("msg");
                                    ToastUtils.showLong(msg);
                                } else if (301 == code) {
                                    MallApplication.isLogin = false;
                                    MallConstant.exitClean();
                                }
                            } catch (JSONException e) {
                                //解析异常
                                ToastUtils.showLong("解析异常");
                            }
                            // Sits outside the try, so the progress bar closes for every response,
                            // including unparseable ones.
                            dismissProgressBar();
                        }
                    });
    }

    /**
     * Serializes the credentials to JSON and encrypts them with UrlAddress.AES_KEY under a fresh
     * IV from Aes.getIvParameter. The MAC is computed separately over the plain username followed
     * by the password, so user "abc" with password "123" signs "abc123" rather than the encrypted
     * datas.
     */
    private RequestModel onLogin(MallLogin mallLogin) throws Exception {
        String json = Aes.toJson(mallLogin);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        String datasStr = mallLogin.getUsername() + mallLogin.getPassword();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }


         /**
         * 进度框关闭时取消登录请求。
         */
        DialogProgressBar.DismissDoSth dismissDoSth = new DialogProgressBar.DismissDoSth() {

            @Override
            public void doSth() {
                // Cancels every OkHttp request tagged with the activity, which is the tag
                // getLoginCallBack uses.
                OkHttpUtils.getInstance().cancelTag(activity_login);
            }
        };

        /**
         * type 0 is QQ, 1 is WeChat and 2 is Sina. Any other value leaves platform null, and that
         * null is still recorded and passed on. isDelate removes the stored authorization instead
         * of requesting one and then only closes the progress bar; a request reports to
         * umAuthListener.
         */
        public void getAuthorization(int type, boolean isDelate) {
            showProgressBar();
            mShareAPI = UMShareAPI.get(mContext);
            SHARE_MEDIA platform = null;
            if (type == 0) {
                platform = SHARE_MEDIA.QQ;
                // The install check is only logged; authorization proceeds whether or not the app
                // is present.
                LogPrint.xf("是否安装QQ：" + mShareAPI.isInstall(activity_login, SHARE_MEDIA.QQ));
            } else if (type == 1) {
                platform = SHARE_MEDIA.WEIXIN;
                LogPrint.xf("是否安装微信：" + mShareAPI.isInstall(activity_login, SHARE_MEDIA.WEIXIN));
            } else if (type == 2) {
                platform = SHARE_MEDIA.SINA;
            }
            MallConstant.CHOOSE_THIRD = platform;//记录所选的第三方平台
            if (isDelate) {
                mShareAPI.deleteOauth(activity_login, platform, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        dismissProgressBar();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        dismissProgressBar();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        dismissProgressBar();
                    }
                });
            } else {
                // The result arrives in umAuthListener once getShareAPIResult has forwarded the
                // platform's activity result.
                mShareAPI.doOauthVerify(activity_login, platform, umAuthListener);
            }
        }

        /**
         * Does nothing before getAuthorization has created mShareAPI.
         */
        public void getShareAPIResult(int requestCode, int resultCode, Intent data) {
            if (mShareAPI != null) {
                mShareAPI.onActivityResult(requestCode, resultCode, data);
            }
        }
        private UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The bar is closed here because Login_Third opens its own before posting.
                dismissProgressBar();
                LogPrint.xf( "platform"+platform.toString()+"action"+action+"data"+data.keySet().toString());
                // Only the platform names QQ, WEIXIN and SINA become "1", "2" and "3". Any other
                // name stays as it is and then fails the one-character check below unless it is
                // itself a single character.
                String bind_type=platform.toString();//第三方类型

                if("QQ".equals(bind_type)){
                    bind_type="1";
                }else if("WEIXIN".equals(bind_type)){
                    bind_type="2";
                }else if("SINA".equals(bind_type)){
                    bind_type="3";
                }
                String uid;//用户唯一标示
                // WeChat data identifies the user by openid, while QQ and Sina data use uid.
                if("2".equals(bind_type)){
                    uid= data.get("openid");
                }else{
                    uid= data.get("uid");
                }
                String access_token= data.get("access_token");//获取token
                // uid and access_token must both be non-empty and the bind type must have been
                // mapped; otherwise a toast asks the user to retry.
                if(uid!=null && access_token!=null && uid.length()>0
                        && access_token.length()>0 && bind_type.length()==1){
                    // Exceptions from building the third-party request are only printed, and no
                    // message reaches the user.
                    try {
                        //请求第三方登录
                        presenterLoginBind.Login_Third(bind_type,uid,access_token);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else{
                    ToastUtils.showLong("授权返回数据出错，请稍后再试");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Failure and cancellation only close the bar and log; the user sees no message.
                dismissProgressBar();
                LogPrint.xf( "platform"+platform.toString()+"action"+action+"data");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                dismissProgressBar();
                LogPrint.xf( "platform"+platform.toString()+"action"+action+"data");

            }
        };

        public void showProgressBar(){
            // Passing dismissDoSth means closing the dialog cancels requests tagged with the
            // activity.
            iShowLoginBindlView.showProgressBar(dismissDoSth);
        }
        public void dismissProgressBar(){
            iShowLoginBindlView.dismissProgressBar();
        }

}
