/*
 * Shows the "My" entry screen, whose layout and title bar are injected by xUtils annotations. The
 * customer-service button hands off to the rongyun MallPresenter, which is built with this
 * activity. The call button opens a confirmation dialog. Confirming it asks for the CALL_PHONE
 * permission, and the number is dialled only once that permission is granted.
 */
package com.caldara.mall._my;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.rongyun.rytools.MallPresenter;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils inflates this layout, so onCreate does not call setContentView.
 */
@ContentView(R.layout.activity_my_entry)
public class Activity_My_Entry extends BaseAppCompatActivity {
    private MallPresenter mallPersenter ;
    private Intent intent;
    /**
     * title_bar is filled in by injection, so initView can use it only after super.onCreate has
     * run.
     */
    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img title_bar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mallPersenter = new MallPresenter(this);
        initView();
    }


    private void initView() {
        title_bar.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                onBackPressed();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {

            }
        });
    }

    /**
     * xUtils routes clicks on both views here, and the switch then tells them apart by id.
     */
    @Event({R.id.tv_kf,R.id.tv_call})
    private void theClick(View view){
        switch (view.getId()){
            case R.id.tv_call:
                phone();
                break;
            case R.id.tv_kf:
                mallPersenter.OpenCustomerService();
                break;
            default:
                break;
        }
    }


    /**
     * 电话
     */
    public void phone(){
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        // The buttons are crossed over: the negative button reads "确定" (confirm) and starts the
        // permission request, while the positive button reads "取消" (cancel) and only dismisses the
        // dialog.
        customBuilder.setTitle("提示")
                .setMessage("是否拨打号码")
                .setNegativeButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions();
                                dialog.dismiss();
                            }
                        }).setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = customBuilder.create();
        dialog.show();
    }

    /**
     * 动态获取电话权限
     */
    public void requestPermissions() {
        // The base-class helper takes the permission to check, the array to request, request code
        // 1, a runnable for when the permission is granted and a runnable for when it is denied.
        requestPermissions(this,
                Manifest.permission.CALL_PHONE,
                new String[]{Manifest.permission.CALL_PHONE},
                1,
                new Runnable() {
                    @Override
                    public void run() {
                        // ACTION_CALL places the call directly without opening the dialer, which
                        // is why it runs only in the granted branch.
                        intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:02000000000"));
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
        // finish is called after the default back handling, so the activity closes even if the
        // base class keeps it open.
        super.onBackPressed();
        finish();
    }
}
