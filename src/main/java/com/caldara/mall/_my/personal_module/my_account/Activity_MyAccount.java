/*
 * Shows and edits the signed-in user's account page: avatar, nickname, sex and a certification
 * label. On create it checks login state, fires an encrypted profile request to UrlAddress.USERMSG
 * and asks MallConstant for basic info, and both answers fill the views. Changes go out as
 * AES-encrypted, HMAC-signed posts built by the on... methods: sex to UrlAddress.CHANGESEX, and
 * the avatar as a multipart upload to UrlAddress.USERPHOTO. Nickname changes arrive as an Intent
 * event. The updata and updataIcon flags record what changed, and finish() acts on them.
 */
package com.caldara.mall._my.personal_module.my_account;

import Decoder.BASE64Decoder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.activity.BaseFragmentActivity;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.model.MallCallBack;
import com.caldara.mall.model.UserCenterMsg;
import com.caldara.mall.model.UserChange;
import com.caldara.mall.rongyun.rytools.RyTool;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Persenter_Title_Menu;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.utils.glide_utils.GlideRoundTransform;
import com.caldara.mall.utils.take_pic.Activity_GetPic;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.View_TitleBar_Img;
import com.rey.material.widget.Button;
import com.rey.material.widget.FrameLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：个人中心-我的账户页面
 */
@ContentView(R.layout.activity_my_account)
public class Activity_MyAccount extends BaseFragmentActivity {
    public static final int REQUESTCODE_TAKE = 1;

    private Context context;
    /**
     * Signed-in user's data from MallConstant.getUserInfo(). It stays null when the page opens
     * logged out, and its key goes into every request built here.
     */
    private LoginCallBack loginCallBack;

    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img title_bar;
    @ViewInject(R.id.iv_head_portrait)
    private ImageView iv_head_portrait;
    @ViewInject(R.id.tv_nickname)
    private TextView tv_nickname;

    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    private CustomDialog dialog;
    /**
     * Sex code last chosen in ShowDialog: "1" from the man button, "2" from the woman button.
     */
    private String tap;
    @ViewInject(R.id.fl_menu)
    private FrameLayout fl_menu;

    /**
     * Local file of the last successfully uploaded avatar; finish() passes its URI to RongCloud.
     */
    private File saveBitmap;

    /**
     * Scratch values of the last request built by any on... method. Each builder overwrites all
     * three, and the RequestModel it returns is what gets sent.
     */
    private String iv;
    private String datas;
    private String hmac;

    private String IMAGE_FILE_NAME = "";
    /**
     * 标题栏右侧菜单
     */
    private final String[] title_more = {
            "聊天", "首页"
    };

    private final int[] icon_darwable = {
            R.mipmap.wind_indicator_lt,
            R.mipmap.wind_indicator_sy,
    };

    @ViewInject(R.id.tv_approve)
    private TextView tv_approve;
    @ViewInject(R.id.rl_isCheck)
    RelativeLayout rl_isCheck;
    /**
     * Starts as the login username and is replaced by each nickname event; finish() sends it to
     * RongCloud.
     */
    private String nickName;
    /**
     * Becomes true after a nickname event, after any sex-change response (or a failed one when a
     * dialog was passed) and after a successful avatar upload. finish() copies it into
     * MallConstant.USERBASEINFORUPDATA_B.
     */
    private boolean updata = false;
    /**
     * Set only after an avatar upload gets a success response. It makes finish() refresh the RongCloud
     * user cache.
     */
    private boolean updataIcon = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Any exception from building the encrypted request in initView is printed, and the page
        // stays as laid out.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() throws Exception {
        // The left title button closes the page through finish(), so the update handling there
        // runs; the right image button calls Persenter_Title_Menu.OpenOrClore with the fragment
        // manager.
        title_bar.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                finish();
            }

            @Override
            public void tv_right() {
            }

            @Override
            public void ibtn_right() {//标题按钮右按钮点击
                new Persenter_Title_Menu().OpenOrClore(getSupportFragmentManager());
            }
        });
        boolean b = MallApplication.loginState();
        // Logged out: only the tips dialog is shown and no request is made, so loginCallBack stays
        // null.
        if (!b) {
            dialog = MallConstant.TipsDiaog(this).create();
            dialog.show();
        } else {
            loginCallBack = MallConstant.getUserInfo();
            nickName=loginCallBack.getUsername();
            // Two sources fill the page. This USERMSG call sets only the certification label,
            // while initUserBaseInfo sets avatar, name, sex and the label again, so whichever
            // answers last decides the label.
            postRequest(onLoadUserMsg());

            initUserBaseInfo();
        }
    }

    private void initUserBaseInfo() {
        try {
            // Passes the user key and the last-update time stored in SpUtil under
            // USERBASEINFOLASTUPDAT; the listener fills the views when MallConstant hands back a
            // UserCenterMsg.
            MallConstant.getUserBasicInfo(loginCallBack.getKey(), SpUtil.getLong(MallConstant.USERBASEINFOLASTUPDAT), new MallConstant.UserBaseInfoListener() {
                @Override
                public void userBaseInfo(UserCenterMsg userCenterMsg) {
                    // The avatar load below skips both Glide caches, so each load fetches the URL
                    // afresh instead of showing a cached copy; a failed load falls back to
                    // ic_userhead.
                    Lo.k(userCenterMsg.getMember_avatar());
                    //加载头像
                    Glide.with(context).load(userCenterMsg.getMember_avatar())
                            .centerCrop()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new GlideRoundTransform(Activity_MyAccount.this, 100))
                            .error(R.mipmap.ic_userhead)
                            .crossFade()
                            .into(iv_head_portrait);
                    tv_nickname.setText(userCenterMsg.getMember_name());
                    String sex_type=userCenterMsg.getSex();
                    // Only "2" shows 女; any other value, including empty or null, shows 男.
                    if (!"".equals(sex_type)&&("2").equals(sex_type)){
                        tv_sex.setText("女");
                    }else {
                        tv_sex.setText("男");
                    }
                    String isCheck = userCenterMsg.getStore_s();
                    // Store_s "1" shows 否 and any other value shows 是; the rl_isCheck click reacts
                    // only to 否.
                    if (!"".equals(isCheck)&&("1").equals(isCheck)){
                        tv_approve.setText("否");
                    }else {
                        tv_approve.setText("是");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * xUtils binds this handler to clicks on the four rows by id.
     */
    @Event({
            R.id.rl_head,R.id.rl_nickname, R.id.rl_sex, R.id.rl_isCheck
    })
    private void setOnClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                // Uses startActivity with no request code, so no result comes back to this method.
                Intent intent = new Intent(this,Activity_GetPic.class);
                startActivity(intent);
                break;
            case R.id.rl_nickname:
                String nicheng=tv_nickname.getText().toString();
                if (nicheng==null){
                    nicheng="";
                }
                // Passes the editor the ChangeNickName mode and the current nickname as key/value
                // string pairs.
                ToActivityUtil.toNextActivity(context, Activity_Nickname_Or_Name.class, new String[][]{{MallConstant.ChangeNickNameOrName, MallConstant.ChangeNickName},
                        {MallConstant.ChangeNickNameOrNameContent,nicheng}});
                break;
            case R.id.rl_sex:
                ShowDialog();
                break;
            case R.id.rl_isCheck:
                // The tips appear only while the label reads 否.
                if ("否".equals(tv_approve.getText())){
                    Display_Certification();
                }
                break;
        }
    }

    /**
     * A null list is ignored; only the first entry is uploaded, signed with a key-only request
     * from onChangeUserPhoto.
     */
    public void onEventMainThread(List<PhotoInfo> resultList){
        if (resultList!=null){
            String photoPath = resultList.get(0).getPhotoPath();
            try {
                // The upload name is the text after the last "/", so "/storage/pics/a.jpg" gives
                // "a.jpg"; a path with no "/" is used whole.
                String[] names = photoPath.split("/");
                String picName = names[names.length-1];
                postRequstUserHead(onChangeUserPhoto(), new File(photoPath), picName);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onEventMainThread(Intent intent) {
        // Only intents whose action is MallConstant.NICKNAME count. The new name is kept for
        // finish() and marks the profile as changed.
        if (MallConstant.NICKNAME.equals(intent.getAction())) {
            updata = true;
         String  name = intent.getStringExtra(MallConstant.NICKNAME);
            nickName=name;
            tv_nickname.setText(name);
        }
    }

    private AlertDialog dialog_certification;

    /**
     * 设置认证提示信息
     */
    private void Display_Certification() {
        dialog_certification = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        View view = getLayoutInflater().inflate(R.layout.view_myaccount_certification_tips, null);
        dialog_certification.setView(view, 0, 0, 0, 0);
        // Shows the certification tips layout as a long Toast centered on screen.
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }


    /**
     * 选择修改性别
     */
    private void ShowDialog() {
        // Either button posts the change to CHANGESEX and hands over this dialog, which the
        // response handler dismisses.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mycount_sex, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        Button btn_boy = (Button) view.findViewById(R.id.bt_man);
        Button btn_girl = (Button) view.findViewById(R.id.bt_woman);
        btn_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set as soon as the post starts, without waiting for the response;
                // the woman button sets it before posting.
                tap = "1";
                try {
                    postRequest(onChangeSex(tap), UrlAddress.CHANGESEX, dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv_sex.setText("男");
            }
        });

        btn_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("女");
                tap = "2";
                try {
                    postRequest(onChangeSex(tap), UrlAddress.CHANGESEX, dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }







    /******************************************************************************************************
     * 初始化界面时加载用户信息的网络请求
     ***********************************************************************************************************/
    private void postRequest(RequestModel requestModel) {
        // Code 100 carries an encrypted payload, 200 a message to toast, and 301 a message
        // followed by MallConstant.exitClean(). Other codes do nothing, and onError does nothing.
        String url = UrlAddress.USERMSG;
        OkHttpUtils.post()
                .url(url)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.linH("body = " + response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (100 == code) {
                                //将Json解成对象
                                MallCallBack mallCallBack = MallConstant.gsonInstance().fromJson(response, MallCallBack.class);
                                //获取服务端返回的数据简单处理
                                MallCallBack.Datas datas = mallCallBack.getDatas();
                                datas.getMac();
                                //result
                                String result = datas.getResult();
                                //解码服务端返回的iv
                                String iv = null;
                                try {
                                    // The server's IV arrives Base64-encoded and is decoded into
                                    // the string form Aes.decrypt takes; if decoding fails it
                                    // stays null.
                                    iv = new String(new BASE64Decoder().decodeBuffer(datas.getIv()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                //解密
                                String decrypt = null;
                                try {
                                    // Decrypts with the same AES_KEY the requests use; if
                                    // decryption fails, decrypt stays null.
                                    decrypt = Aes.decrypt(result, UrlAddress.AES_KEY, iv);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                LogPrint.linH("解码：" + decrypt);
                                // Only Store_s is read from the decrypted profile, and it sets the
                                // label the same way initUserBaseInfo does.
                                UserCenterMsg userCenterMsg = MallConstant.gsonInstance().fromJson(decrypt, UserCenterMsg.class);
                                String isCheck = userCenterMsg.getStore_s();
                                if (!"".equals(isCheck)&&"1".equals(isCheck)){
                                    tv_approve.setText("否");
                                }else {
                                    tv_approve.setText("是");
                                }

                            } else if (200 == code) {
                                String msg = jsonObject.getString("msg");
                                if (msg != null) {
                                    ToastUtils.showLong(msg);
                                }
                            } else if (301 == code) {
                                String msg = jsonObject.getString("msg");
                                if (msg != null) {
                                    ToastUtils.showLong(msg);
                                }
                                MallConstant.exitClean();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void postRequest(RequestModel requestModel, String url, final AlertDialog dialog) {
        // The shared progress bar is shown here and dismissed in both callbacks.
        DialogProgressBar.newInstance().show(context, true);
        OkHttpUtils.post()
                .url(url)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure shows 修改失败 only when a dialog was passed, and updata is set in
                        // that case too.
                        if (dialog != null) {
                            updata = true;
                            ToastUtils.showLong("修改失败");
                        }
                        DialogProgressBar.newInstance().dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.linH("body = " + response);
                        // Any response, whatever its code, marks the profile changed and closes
                        // the sex dialog.
                        updata = true;
                        DialogProgressBar.newInstance().dismiss();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // getString throws when msg is missing, so such a response shows no
                            // toast. Code 100 toasts only a non-empty msg; 200 toasts msg as it
                            // is.
                            String msg=jsonObject.getString("msg");
                            if (100 == code) {
                                if (!"".equals(msg)){
                                    ToastUtils.showShort(msg);
                                }
                            } else if (200 == code) {
                                ToastUtils.showShort(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /******************************************************************************************************
     * 构造请求参数
     ***********************************************************************************************************/

    /**
     * 修改性别
     */
    private RequestModel onChangeSex(String tap) throws Exception {
        UserChange userChange = new UserChange();
        userChange.setKey(loginCallBack.getKey());
        userChange.setUp_da(tap);
        userChange.setUp_w("sex");
        LogPrint.linH("tap==" + tap);
        //                加密
        String json = MallConstant.gsonInstance().toJson(userChange);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        // The MAC input is key + up_w + up_da: key "k", field "sex" and value "2" give "ksex2".
        String datasStr = userChange.getKey() + userChange.getUp_w() + userChange.getUp_da();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    /**
     * 加载用户用户信息 方法
     */
    private RequestModel onLoadUserMsg() throws Exception {
        UserCenterMsg userCenterMsg = new UserCenterMsg();
        userCenterMsg.setKey(loginCallBack.getKey());
        //                加密
        String json = MallConstant.gsonInstance().toJson(userCenterMsg);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        // The MAC input is the key alone; the body is the encrypted JSON of a UserCenterMsg with
        // only its key set.
        String datasStr = userCenterMsg.getKey();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键直接关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key skips super.onKeyDown and calls finish() directly, so the update
            // handling in finish() still runs.
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 修改头像相关网络请求
     */
    private RequestModel onChangeUserPhoto() throws Exception {
        UserCenterMsg userCenterMsg = new UserCenterMsg();
        userCenterMsg.setKey(loginCallBack.getKey());
        //                加密
        String json = MallConstant.gsonInstance().toJson(userCenterMsg);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        // Same key-only signing as onLoadUserMsg; the picture travels separately as a multipart
        // part.
        String datasStr = userCenterMsg.getKey();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }
    /**
     * 上传用户头像
     */
    private void postRequstUserHead(RequestModel requestModel, final File file, String picName) {
        // Sends the image as the multipart part "pic", named picName, together with the signed iv,
        // mac and datas fields.
        DialogProgressBar.newInstance().show(this, true);
        OkHttpUtils.post()
                .url(UrlAddress.USERPHOTO)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .addFile("pic",picName,file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogProgressBar.newInstance().dismiss();
                        ToastUtils.showLong("上传失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.linH(response);
                        DialogProgressBar.newInstance().dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code 100 counts as success. Otherwise the server's msg is
                            // shown, or 上传失败 when there is none, and no flag changes.
                            if (100 != jsonObject.getInt("code")) {
                                ToastUtils.showLong(jsonObject.optString("msg", "上传失败"));
                                return;
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON is handled as a failed upload.
                            e.printStackTrace();
                            ToastUtils.showLong("上传失败");
                            return;
                        }
                        // From here the upload counts as done: finish() will refresh RongCloud
                        // with this local file, and the view shows the picture straight from disk.
                        updata = true;
                        updataIcon = true;
                        saveBitmap = file;
                        try {
                            Glide.with(Activity_MyAccount.this)
                                    .load(file)
                                    .centerCrop()
                                    .error(R.mipmap.ic_userhead)
                                    .transform(new GlideRoundTransform(Activity_MyAccount.this, 100))
                                    .crossFade()
                                    .into(iv_head_portrait);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void finish() {
        // RongCloud gets the latest nickname and the uploaded file's URI only after an avatar
        // upload has succeeded.
        if (updataIcon && saveBitmap != null) {
            Lo.k("saveBitmap.getPath()" + saveBitmap.getPath());
            RyTool.refreshRyUserInfoCache(loginCallBack.getRongyun_id(), nickName, Uri.fromFile(saveBitmap));
        }
        // Written whether or not anything changed, so a false here also replaces an earlier true.
        MallConstant.USERBASEINFORUPDATA_B = updata;
        super.finish();
    }
}
