/*
 * Lets a user write feedback with a live character counter, submit it through FeedBackPresenter,
 * open online customer service via MallPresenter, or call the service number shown on a function
 * bar. The presenter answers through the IShowFeedBack callbacks: one sets the service bar title,
 * a success toasts and leaves the screen, and a failure toasts its message. Calling goes through a
 * confirm dialog, then a CALL_PHONE permission request, and then an ACTION_CALL intent.
 */
package com.caldara.mall._my.setting;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.setting.i.IShowFeedBack;
import com.caldara.mall._my.setting.p.FeedBackPresenter;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.rongyun.rytools.MallPresenter;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.View_MyFunctionBar;
import com.caldara.mall.views.View_TitleBar_Img;

import java.util.StringTokenizer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈界面
 */
@ContentView(R.layout.activity_feedback)
public class Activity_Feedback extends BaseAppCompatActivity implements IShowFeedBack {
    /**
     * Trimmed length of the message, recomputed after every edit and shown before num_suffix.
     */
    private int tv_num = 0;
    private Context context;
    /**
     * Appended to the count for display. For example, 37 typed characters show as "37/200".
     */
    private final String num_suffix = "/200";

    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img titleBarImg;

    @ViewInject(R.id.edt_msg)
    private EditText edt_msg;

    @ViewInject(R.id.tv_num_size)
    private TextView tv_num_size;

    @ViewInject(R.id.service_number)
    private View_MyFunctionBar service_number;

    private Intent intent;
    /**
     * Stays empty for a guest. After onResume sees a logged-in user, it holds that user's id, and
     * it keeps its last value if a later onResume finds nobody logged in.
     */
    private String member_id = "";
    private FeedBackPresenter feedBackPresenter;

    private MallPresenter mallPresenter;

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return to the screen, so the id is refreshed
        // before any submit tap can happen.
        if (MallApplication.isLogin) {
            member_id = MallConstant.getUserInfo().getUserid();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        mallPresenter = new MallPresenter(context);
        feedBackPresenter = new FeedBackPresenter(this, this);
        initView();
    }

    private void initView() {
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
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

        edt_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Surrounding whitespace is not counted. For example, "  ab " counts as 2, and
                // whitespace-only text counts as 0.
                if (s != null && s.toString().trim().length() > 0) {
                    tv_num = s.toString().trim().length();
                } else {
                    tv_num = 0;
                }
                // Only a count of exactly 200 turns the counter red and shows the toast. Every
                // other count restores the normal colour.
                if (200 == tv_num) {
                    ToastUtils.showShort("字数最大为200个，当前字数200个");
                    tv_num_size.setTextColor(getResources().getColor(R.color.red1));
                } else {
                    tv_num_size.setTextColor(getResources().getColor(R.color.black3));
                }
                tv_num_size.setText(tv_num + num_suffix);
            }
        });
    }

    @Event({R.id.btn_save, R.id.on_line_service, R.id.service_number})
    private void ViewEventClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // The raw, untrimmed text is passed on together with member_id, which may be empty
                // for a guest.
                feedBackPresenter.submit(member_id, edt_msg.getText().toString());
                break;
            case R.id.on_line_service:
                mallPresenter.OpenCustomerService();
                break;
            case R.id.service_number:
                // StringTokenizer treats each character of split as a separate delimiter, not the
                // whole string. The label characters, the colon, '=' and '-' are therefore all
                // stripped, and the remaining tokens are joined. For example, "客服电话：12-34" yields
                // the tokens "12" and "34", giving "1234".
                String str = service_number.getTvLeft();
                String split = "客服电话：=-";
                StringBuffer strb = new StringBuffer();
                StringTokenizer token = new StringTokenizer(str, split);
                String phone = null;
                while (token.hasMoreTokens()) {
                    strb.append(token.nextToken());
                    System.out.println(strb.toString());
                    // After each token, phone holds the concatenation so far, so it ends as the
                    // full number. If the text holds only delimiters, it stays null.
                    phone = strb.toString();
                }
                phone(phone);
                break;
        }
    }

    @Override
    public void ShowCustomServicePhone(String phone) {
        service_number.setTitle(phone);
    }


    @Override
    public void OnSuccees() {
        ToastUtils.showShort("提交成功，感谢您的反馈");
        onBackPressed();
    }

    @Override
    public void OnFails(String s) {
        ToastUtils.showShort(s);
    }

    public void phone(final String phone) {
        final CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setTitle("提示")
                .setMessage("是否拨打号码")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(phone);
                        dialog.dismiss();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = customBuilder.create();
        dialog.show();
    }

    /**
     * 请求权限
     */
    public void requestPermissions(final String phone) {
        // Uses a requestPermissions overload with request code 1. The first Runnable dials with
        // ACTION_CALL, and the second only shows the no-permission toast.
        requestPermissions(Activity_Feedback.this, Manifest.permission.CALL_PHONE, new String[]{Manifest.permission.CALL_PHONE}, 1, new Runnable() {
            @Override
            public void run() {
                // ACTION_CALL places the call immediately, without the dialer confirmation that
                // ACTION_DIAL would show. This is why the CALL_PHONE permission is needed first.
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLong("没有权限,不能拨打电话");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
