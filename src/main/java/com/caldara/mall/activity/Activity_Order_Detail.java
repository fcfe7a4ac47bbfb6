/*
 * Shows one order's detail screen. xUtils injects the layout, the title bar and the two button
 * handlers. onCreate only wires the title bar, where the left action closes the screen. The first
 * button shows a toast. The second shows a toast and then opens a confirmation dialog in which
 * each button shows a toast with its own label.
 */
package com.caldara.mall.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.caldara.mall.R;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * FIXME　订单详情　Activity
 */

@ContentView(R.layout.activity_order_detail)
public class Activity_Order_Detail extends BaseAppCompatActivity {

    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads the injected titleBarImg, so it is called only after super.onCreate has
        // run.
        initView();
    }

    private void initView() {
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                Activity_Order_Detail.this.finish();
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
     * xUtils binds both ids to this one method. The switch on the clicked view's id picks the
     * branch, and any other id does nothing.
     */
    @Event({R.id.bt_one, R.id.bt_two})
    private void BtnEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_one:
                Toast.makeText(getApplicationContext(), "去支付", Toast.LENGTH_SHORT).show();
                break;
            case R.id.bt_two:
                Toast.makeText(getApplicationContext(), "取消订单", Toast.LENGTH_SHORT).show();
                // The toast appears first and the dialog then opens over it. cancelList only asks
                // the question; neither dialog button does more than show a toast.
                cancelList();
                break;
        }
    }

    private void cancelList() {
        // The builder takes this activity rather than the application context, because an
        // AlertDialog needs an activity window to attach to.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("请确认取消订单吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), "取消", Toast.LENGTH_SHORT).show();
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), "确认", Toast.LENGTH_SHORT).show();
                    }
                }).create();            //创建AlertDialog对象
        dialog.show();                //显示对话框
    }
}
