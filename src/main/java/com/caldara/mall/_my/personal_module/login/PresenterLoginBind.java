/*
 * Sends the third-party login, register and bind requests and interprets their shared reply
 * format. Each public method shows the progress bar with the dismiss callback, fills a fresh
 * Model_Login_Bind, turns it into an iv/mac/datas RequestModel, posts to its own URL tagged with
 * the context, and passes the reply to Paising_OnResponse. That method acts on the reply code: 100
 * stores the login data and reports success to the view after 200 ms, 200 reports the server
 * message as a failure, 300 opens Activity_Login_Bind_Main, and 301 clears the stored login
 * result. Closing the progress dialog cancels every request tagged with the context.
 */
package com.caldara.mall._my.personal_module.login;

import android.content.Context;
import android.os.Handler;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall._my.personal_module.login.i.IShowLoginBindlView;
import com.caldara.mall._my.personal_module.login.m.Model_Login_Bind;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.MallCallBack;
import com.caldara.mall.model.MallLogin;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.UMengStatistics;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class PresenterLoginBind {
    private Context context;
    private IShowLoginBindlView iShowLoginBindlView;
    /**
     * Replaced by a new instance on every request, so field values never carry over from one
     * request to the next.
     */
    private Model_Login_Bind model_login_bind;
    private String hmac;

    public PresenterLoginBind(Context context, IShowLoginBindlView iShowLoginBindlView) {
            this.context = context;
            this.iShowLoginBindlView = iShowLoginBindlView;
            this.model_login_bind = new Model_Login_Bind();
    }

        //第三方登录
        public void Login_Third(final String bind_type, final String uid, final String token) throws Exception {

            // Only the bind type, the platform user id and the token are sent, with no account
            // credentials.
            iShowLoginBindlView.showProgressBar(dismiss);
            model_login_bind = new Model_Login_Bind();
            model_login_bind.setBind_type(bind_type);
            model_login_bind.setOpenid(uid);
            model_login_bind.setToken(token);
            RequestModel requestModel = model_login_bind.getRequestModel_Login(model_login_bind);
            LogPrint.xf(requestModel.toString());
            OkHttpUtils.post()
                .url(UrlAddress.LOGIN_THIRD)
                .tag(context)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                            iShowLoginBindlView.dismissProgressBar();
                            // A network failure only closes the bar and prints the trace, with no
                            // message to the view.
                            e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                            LogPrint.xf(response);
                            // Passes null for user and password because third-party login has
                            // none; the 300 branch forwards only bind_type, uid and token to the
                            // bind screen.
                            Paising_OnResponse(null,null,bind_type,uid,token,response);
                    }

                });
        }
        //第三方注册
        public void Register_Third(final String username,final String password, final String code,
                                   final String member_typ, final String bind_type, final String openid, final String token) throws Exception {

            // Follows the same flow as Login_Third but also sends the account username, password,
            // code and member type along with the third-party identity.
            iShowLoginBindlView.showProgressBar(dismiss);
            model_login_bind = new Model_Login_Bind();
            model_login_bind.setUsername(username);
            model_login_bind.setPassword(password);
            model_login_bind.setCode(code);
            model_login_bind.setMember_type(member_typ);
            model_login_bind.setBind_type(bind_type);
            model_login_bind.setOpenid(openid);
            model_login_bind.setToken(token);
            RequestModel requestModel = model_login_bind.getRequestModel_Register(model_login_bind);
            OkHttpUtils.post()
                .url(UrlAddress.REGISTER_THIRD)
                .tag(context)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                            iShowLoginBindlView.dismissProgressBar();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                            LogPrint.xf(response);
                            // The reply goes through the same handler, so a 300 reply here opens
                            // the bind screen again with the same third-party identity.
                            Paising_OnResponse(username,password,bind_type,openid,token,response);
                    }
                });
        }
            //提交绑定手机号
        public void Bind_Third(final String username, final String password, final String bind_type, final String openid, final String token) throws Exception {

            // Links the third-party identity to an existing account given by username and
            // password, posting to BIND_THIRD.
            iShowLoginBindlView.showProgressBar(dismiss);
            model_login_bind = new Model_Login_Bind();
            model_login_bind.setUsername(username);
            model_login_bind.setPassword(password);
            model_login_bind.setBind_type(bind_type);
            model_login_bind.setOpenid(openid);
            model_login_bind.setToken(token);
            RequestModel requestModel = model_login_bind.getRequestModel_Bind(model_login_bind);
            OkHttpUtils.post()
                .url(UrlAddress.BIND_THIRD)
                .tag(context)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            iShowLoginBindlView.dismissProgressBar();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                            LogPrint.xf(response);
                            Paising_OnResponse(username,password,bind_type,openid,token,response);

                    }
                });
        }

        /**
         * 第三方登录，注册，绑定回调相应Json。
         * @param response
         */

        private void Paising_OnResponse(String user, String pwd, String bind_type, String uid, String token, String response) {
            MallLogin mallLogin = new MallLogin();
            mallLogin.setUsername(user);
            mallLogin.setPassword(pwd);
            String datasStr = mallLogin.getUsername() + mallLogin.getPassword();
            hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
            String body = response.toString();
            try {
                JSONObject jsonObject = new JSONObject(body);
                // getString throws when code or msg is missing, which sends control to the outer
                // catch and its parse-failure message.
                String code = jsonObject.getString("code");
                String msg =  jsonObject.getString("msg");
                if (!"".equals(code) && "200".equals(code)) {//请求成功，但登录不成功

                    MallApplication.isLogin = false;
                    Lo.k("请求成功.登录失败200");
                    // An empty msg skips onBindFailed, so the view only sees the progress bar
                    // close.
                    if(msg.length()>0)
                    iShowLoginBindlView.onBindFailed(msg);

                } else if (!"".equals(code) && "100".equals(code)) {//登陆成功
                    try {
                        // A Gson or data error here reports its own failure and leaves isLogin
                        // unchanged, because the flag is set only after parsing succeeds.
                        MallCallBack mallCallBack = MallConstant.gsonInstance().fromJson(body, MallCallBack.class);
                        MallApplication.isLogin = true;
                        Lo.k("登录成功" + MallApplication.isLogin);
                        MallCallBack.Datas datas = mallCallBack.getDatas();
                        SpUtil.setString(MallConstant.IV, datas.getIv());
                        SpUtil.setString(MallConstant.LOGINRESULT, datas.getResult());
                        UMengStatistics.statisticalAccount(bind_type,MallConstant.getUserInfo().getUserid());
                        // onBindSucceed fires 200 ms later, after the dismissProgressBar at the
                        // end of this method has already run.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                //更新登录聊天
                                MallConstant.USERBASEINFORUPDATA_B = true;
                                MallConstant.rongYunLogin(context);
                                iShowLoginBindlView.onBindSucceed();

                            }
                        }, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                        iShowLoginBindlView.onBindFailed("数据解析错误，请稍后再试");
                    }

                } else if (!"".equals(code) && "300".equals(code)) {//需要绑定手机号
                    iShowLoginBindlView.dismissProgressBar();
                    // The extras carry the bind type, platform user id and token under these keys
                    // so the bind screen can call Register_Third or Bind_Third with them.
                    ToActivityUtil.toNextActivity(context,Activity_Login_Bind_Main.class,
                            new String[][]{{"BIND_TYPE_THIRD", bind_type},{"OPENID_THIRD", uid},{"TOKENS_THIRD", token}});

                } else if (!"".equals(code) && "301".equals(code)) {
                    LogPrint.linH("LOGINRESULT+"+MallConstant.LOGINRESULT);
                    // Clears the stored login result and the in-memory flag without notifying the
                    // view.
                    SpUtil.setString(MallConstant.LOGINRESULT, "");
                    MallApplication.isLogin = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                iShowLoginBindlView.onBindFailed("数据解析错误，请稍后再试");
            }
            // Runs after every branch, including parse failures, so the 300 case closes the bar a
            // second time.
            iShowLoginBindlView.dismissProgressBar();
        }

        DialogProgressBar.DismissDoSth dismiss = new DialogProgressBar.DismissDoSth() {
            @Override
            public void doSth() {
                Lo.k("-------------------------");
                // Cancels all requests tagged with the context, which is the tag used by all three
                // request methods.
                OkHttpUtils.getInstance().cancelTag(context);
            }
        };
}
