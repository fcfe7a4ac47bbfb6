/*
 * Shows the third-party user's name and avatar, then lets them register a new account or bind an
 * existing one. onCreate reads the platform type, openid and token from the intent and fetches the
 * profile through UMShareAPI.getPlatformInfo. A progress dialog stays up until one of the three
 * callbacks fires, and changeView then fills the views. Both buttons forward the three extras to
 * the next page. onResume closes this page once MallApplication.isLogin is set.
 */
package com.caldara.mall._my.personal_module.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.login.m.Model_Sina_Return;
import com.caldara.mall._my.personal_module.regedit.Activity_Register;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.glide_utils.GlideRoundTransform;
import com.caldara.mall.views.View_TitleBar_Img;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 第三方登录展示用户信息界面
 */
@ContentView(R.layout.activity_login_bind_main)
public class Activity_Login_Bind_Main extends BaseAppCompatActivity {

    private Context context;
    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img title_bar;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.iv_user_icon)
    private ImageView iv_user_icon;
    private String bind_type;
    private String openid;
    private String tokens;
    /**
     * The greeting is chosen from MallConstant.CHOOSE_THIRD, not from the bind_type extra.
     */
    private String type;
    /**
     * Stays null until onComplete fills it from the platform profile.
     */
    private String name;
    private String photo_url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getDatas();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a register or bind flow started from here sets the login flag, returning to this
        // page closes it.
        if (MallApplication.isLogin) {
            finish();
        }
    }

    private void getDatas() {
        // Shown before the asynchronous profile request. Each of the callbacks below dismisses it.
        DialogProgressBar.newInstance().show(context, true);
        bind_type = getIntent().getStringExtra("BIND_TYPE_THIRD");
        openid = getIntent().getStringExtra("OPENID_THIRD");
        tokens = getIntent().getStringExtra("TOKENS_THIRD");
        // Any platform value other than these three falls back to the generic greeting.
        if (SHARE_MEDIA.QQ == MallConstant.CHOOSE_THIRD) {
            type = "亲爱的QQ用户：";
        } else if (SHARE_MEDIA.WEIXIN == MallConstant.CHOOSE_THIRD) {
            type = "亲爱的微信用户：";
        } else if (SHARE_MEDIA.SINA == MallConstant.CHOOSE_THIRD) {
            type = "亲爱的新浪用户：";
        } else {
            type = "亲爱的用户：";
        }
        UMShareAPI mShareAPI = UMShareAPI.get(context);
        // The platform queried is the same global CHOOSE_THIRD value that picked the greeting.
        mShareAPI.getPlatformInfo(Activity_Login_Bind_Main.this, MallConstant.CHOOSE_THIRD, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Sina packs the whole profile as a JSON string under "result". A parse failure
                // sets both values to null rather than leaving partial data.
                if (SHARE_MEDIA.SINA == share_media) {
                    try {
                        String json = map.get("result");//将所有信息返回一个json字符串
                        Model_Sina_Return model_sina_return = MallConstant.gsonInstance().fromJson(json, Model_Sina_Return.class);//解析成数据实体
                        name = model_sina_return.getScreen_name();
                        photo_url = model_sina_return.getProfile_image_url();
                    } catch (Exception e) {
                        e.printStackTrace();
                        name = null;
                        photo_url = null;
                    }
                } else if (SHARE_MEDIA.WEIXIN == share_media) {
                    // WeChat uses its own key names for the nickname and avatar.
                    name = map.get("nickname");
                    photo_url = map.get("headimgurl");
                } else {
                    // QQ and any other platform read these keys. A missing key gives null.
                    name = map.get("screen_name");
                    photo_url = map.get("profile_image_url");
                }
                LogPrint.xf("name" + name + "photo_url" + photo_url + map.toString());
                // Views are updated before the dialog is dismissed, so the user never sees the
                // empty layout without the spinner.
                changeView();
                DialogProgressBar.newInstance().dismiss();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // On error or cancel only the dialog is removed. The greeting, name and avatar
                // keep their layout defaults.
                DialogProgressBar.newInstance().dismiss();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                DialogProgressBar.newInstance().dismiss();
            }
        });
    }

    private void changeView() {
        tv_type.setText(type);
        tv_user_name.setText(name);
        // skipMemoryCache forces a fresh load each time. The grey placeholder shows while loading,
        // and ic_default_xxx shows if the load fails.
        Glide.with(context).load(photo_url)
                .skipMemoryCache(true) //设置跳过内存缓存
                .centerCrop()
                .transform(new GlideRoundTransform(context, 96))
                .placeholder(R.color.gery_h3)
                .error(R.drawable.ic_default_xxx)
                .crossFade()
                .into(iv_user_icon);
    }

    private void initView() {
        title_bar.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                finish();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {

            }
        });
    }

    @Event(value = {R.id.bt_register_fast, R.id.bt_bind_fast})
    private void setTheClick(View view) {
        switch (view.getId()) {
            case R.id.bt_register_fast://注册绑定
                // All three values must be non-empty. The register page also receives
                // THRID_REGISTER as the string "true", plus the same three keys.
                if (!TextUtils.isEmpty(bind_type) && !TextUtils.isEmpty(openid) && !TextUtils.isEmpty(tokens)) {
                    ToActivityUtil.toNextActivity(context, Activity_Register.class, new String[][]{{MallConstant.THRID_REGISTER, "true"}, {"BIND_TYPE_THIRD", bind_type}, {"OPENID_THIRD", openid}, {"TOKENS_THIRD", tokens}});
                } else {
                    ToastUtils.showShort("参数获取错误，请退出再试");
                }
                break;
            case R.id.bt_bind_fast://账号绑定
                if (!TextUtils.isEmpty(bind_type) && !TextUtils.isEmpty(openid) && !TextUtils.isEmpty(tokens)) {
                    // Passes the keys that Actitvty_Login_Bind_Accound reads in getDatas.
                    ToActivityUtil.toNextActivity(context, Actitvty_Login_Bind_Accound.class, new String[][]{{"BIND_TYPE_THIRD", bind_type}, {"OPENID_THIRD", openid}, {"TOKENS_THIRD", tokens}});
                } else {
                    ToastUtils.showShort("参数获取错误，请退出再试");
                }
                break;
        }
    }
}
