/*
 * Reads the order-comment JSON string from the launching intent when the screen is created and,
 * when the comment button is pressed, passes that same string on, under the same extra key, to the
 * comment-submission screen.
 */
package com.caldara.mall._all_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._comments.Activity_submit_comments;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.ToActivityUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_affirm_receipt)
public class Activity_affirm_Receipt extends BaseAppCompatActivity {

    private Intent intent;
    private String jsonStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        initView();
    }

    private void initView() {
        // Stays null when the launcher gives no such extra, and that null is what the button hands
        // on.
        jsonStr = intent.getStringExtra(MallConstant.Order_Comment);
    }

    @Event(R.id.btn_comment)
    private void ViewEventClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                ToActivityUtil.toNextActivity(this, Activity_submit_comments.class, new String[][]{{MallConstant.Order_Comment, jsonStr}});
                break;
        }
    }
}
