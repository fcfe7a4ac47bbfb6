/*
 * Lets the user edit either their real name or their nickname, and sends the new value to the
 * server. initView reads the mode and the current value from the launching intent, then sets the
 * title, the hint and the prefilled text. The save click handler checks the input. onChangeName
 * builds an AES-encrypted payload with an HMAC-SHA512 mac, and postChangeName posts it. On a
 * success code the new value is broadcast as an Intent through EventBus so other screens can
 * refresh, and then the activity finishes.
 */
package com.caldara.mall._my.personal_module.my_account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.MallCallBack;
import com.caldara.mall.model.UserChange;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.View_TitleBar_Img;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改昵称或者真实姓名的界面
 */

@ContentView(R.layout.activity_nickname_or_name)
public class Activity_Nickname_Or_Name extends BaseAppCompatActivity {
    /**
     * Holds this activity itself, set in onCreate, and is used as the owner of the progress
     * dialog.
     */
    private Context context;
    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img title_bar;//布局的标题栏
    @ViewInject(R.id.et_Name)
    private EditText et_Name;
    private String intentType;//传入的标识符
    private String intentContent;//内容
    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;
    /**
     * iv, datas and hmac keep the values of the last request built, and every call to onChangeName
     * overwrites them.
     */
    private String iv;
    private String datas;
    private String hmac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    private void initView() {
        // Any intentType other than ChangeName, including null when the extra is absent, falls
        // into nickname mode.
        intentType = getIntent().getStringExtra(MallConstant.ChangeNickNameOrName);
        intentContent = getIntent().getStringExtra(MallConstant.ChangeNickNameOrNameContent);
        if (MallConstant.ChangeName.equals(intentType)) {
            title_bar.setTv_titleText(getResources().getString(R.string.write_name));
            tv_hint.setText(R.string.write_name_hint);
        } else {
            title_bar.setTv_titleText(getResources().getString(R.string.changeNickname));
            tv_hint.setText(R.string.changeNickname_hint);
        }
        if (intentContent != null) {
            et_Name.setText(intentContent);
            // Puts the caret after the prefilled text, so "Tom" leaves it at index 3.
            et_Name.setSelection(intentContent.length());
        }

        //标题事情监听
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

    @Event(value = {R.id.bt_save})
    private void theOnClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.bt_save:
                String nickName = et_Name.getText().toString().trim();
                // Trimming happens first, so whitespace-only input such as "   " becomes empty and
                // shows the empty-name toast instead of being sent.
                if (nickName != null && nickName.length() > 0) {
                    // Saving an unchanged value skips the network and just leaves the screen.
                    if (nickName.equals(intentContent)) {
                        onBackPressed();
                    } else {
                        RequestModel requestModel = onChangeName(nickName);
                        postChangeName(requestModel, nickName);
                    }

                } else {
                    ToastUtils.showLong("昵称不能为空");
                }
                break;
        }
    }

    /**
     * 提交网络请求，提交修改后的信息，如果成功，责发消息给UI界面提示
     *
     * @param requestModel 已经加密的实体
     * @param nickName     要修改的名字和昵称
     */
    private void postChangeName(final RequestModel requestModel, final String nickName) {
        // The dialog is shown before the request and dismissed in both onError and onResponse, so
        // every response path closes it.
        DialogProgressBar.newInstance().show(context, true);
        OkHttpUtils.post().url(UrlAddress.CHANGESEX).
                addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                DialogProgressBar.newInstance().dismiss();
            }

            @Override
            public void onResponse(String body, int i) {
                LogPrint.linH("body = " + body);
                DialogProgressBar.newInstance().dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    // Code 100 means success and code 200 carries a server message in "msg". Any
                    // other code does nothing and leaves the user on this screen.
                    if (100 == code) {
                        //成功后必须发送通知刷新页面
                        MallCallBack mallCallBack = MallConstant.gsonInstance().fromJson(body, MallCallBack.class);
                        //发消息给UI界面，告诉UI界面需要刷新的名字
                        Intent intent = new Intent(MallConstant.NICKNAME);
                        // The Intent action and the extra key are both MallConstant.NICKNAME, and
                        // subscribers read the new name under that key.
                        intent.putExtra(MallConstant.NICKNAME, nickName);
                        EventBus.getDefault().post(intent);
                        //发消息后，再结束当前界面
                        finish();
                    } else if (200 == code) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据解析失败，请稍后再试");
                }
            }
        });

    }

    /**
     * 修改名字或者昵称的网络请求参数设置
     *
     * @param nickName 要修改的名字和昵称
     * @return Aes和mac加密后的参数
     * @throws Exception
     */
    private RequestModel onChangeName(String nickName) throws Exception {
        //封装所需的实体
        UserChange userChange = new UserChange();
        // Requires a logged-in user, because the session key comes from
        // MallConstant.getUserInfo().
        userChange.setKey(MallConstant.getUserInfo().getKey());
        userChange.setUp_da(nickName);
        //必须要准确的字段 member_name	真实姓名
        userChange.setUp_w("member_name");
        //Json数据字符串
        LogPrint.linH("tap==" + nickName);
        String jsonStr = MallConstant.gsonInstance().toJson(userChange);
        //生成随机向量
        iv = Aes.getIvParameter();
        //加密生成datas
        datas = Aes.Encrypt(jsonStr, UrlAddress.AES_KEY, iv);
        //哈希运算，加密mac
        String datasStr = userChange.getKey() + userChange.getUp_w() + userChange.getUp_da();
        // The mac covers the plain concatenation key + field name + value in that order, not the
        // JSON. The server must rebuild the same string, so changing the order or the fields
        // breaks verification.
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        //封装实体进行网路请求
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    @Override
    public void onBackPressed() {
        // This is also reached from the save handler when the value is unchanged.
        super.onBackPressed();
        finish();
    }
}
