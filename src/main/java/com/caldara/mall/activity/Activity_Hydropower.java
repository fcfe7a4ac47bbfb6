/*
 * Utility-bill screen with two tabs, awaiting payment and already paid, that share one fragment
 * container. choose_state records the selected tab. A tap on the other tab colours the tab labels,
 * slides an indicator line under the chosen tab and replaces the container with a freshly created
 * fragment. A tap on the tab that is already selected does nothing. The screen opens on the
 * awaiting-payment tab.
 */
package com.caldara.mall.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.fragment.Fragment_sd_already_pay;
import com.caldara.mall.fragment.Fragment_sd_wait_pay;
import com.caldara.mall.utils.ObjectAnimatorUtil;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hydropower)
public class Activity_Hydropower extends BaseFragmentActivity {

    @ViewInject(R.id.btn_account_paid)
    private Button btn_account_paid;
    @ViewInject(R.id.btn_waite_pay)
    private Button btn_wait_pay;
    @ViewInject(R.id.tv_line)
    private TextView tv_line;
    @ViewInject(R.id.rl_fragment)
    RelativeLayout rl_fragment;

    private Fragment_sd_already_pay fragment_sd_already_pay;
    private Fragment_sd_wait_pay fragment_sd_wait_pay;

    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;
    /**
     * 0 means the awaiting-payment tab and 1 means the paid tab.
     */
    private int choose_state = 0;
    private Context mcontext;
    /**
     * The number of tabs; it is used in the line offset calculation.
     */
    public static int spanCount = 2;//分栏数目
    int fromX = 0;
    private int line_widthXoff;
    private int line_width;
    private int line_height;
    /**
     * Field initializers run in order, and line_widthXoff is still 0 at this point. toX therefore
     * starts at 0, and the first animation begins from x = 0.
     */
    int toX = line_widthXoff;
    private FragmentTransaction transaction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        initView();
    }

    private void initView() {
        //标题栏点击监听事件
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                onBackPressed();
            }

            @Override
            public void tv_right() {
                ;
            }

            @Override
            public void ibtn_right() {
                ToastUtils.showShort("菜单");
            }
        });
        //横着的线条宽度
        line_width = ScreenUtil.getScreenWidth(mcontext) / 2;
        // Example on a screen 1080 px wide: line_width is 540 and the offset is (1080 - 540 × 2) /
        // 10 = 0. An odd width such as 1081 also gives 1 / 10 = 0 in integer division.
        line_widthXoff = (ScreenUtil.getScreenWidth(mcontext) - line_width * spanCount) / 10;
        //横着的线条高度
        line_height = ScreenUtil.dip2px(mcontext, 2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(line_width, line_height);
        tv_line.setLayoutParams(layoutParams);
        // On the first call fromX and toX are both 0 and the offset is 0, so the line appears
        // under the first tab without moving visibly.
        setLineTranslateAnimation(choose_state);
        setTextViewColor(choose_state);
        fragment_sd_wait_pay = new Fragment_sd_wait_pay(mcontext);
        // The awaiting-payment fragment is shown first, which matches choose_state 0.
        InfraterFragment(fragment_sd_wait_pay);
    }

    /**
     * replace removes whatever fragment was in rl_fragment. Each tab switch therefore shows a new
     * instance, not one kept from earlier.
     */
    private void InfraterFragment(Fragment fragment) {
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rl_fragment, fragment);
        transaction.commit();
    }


    @Event({R.id.btn_waite_pay, R.id.btn_account_paid})
    private void ViewEventClick(View v) {
        switch (v.getId()) {
            case R.id.btn_waite_pay:
                // Tapping the tab that is already selected returns without rebuilding its
                // fragment.
                if (choose_state != 0) {
                    choose_state = 0;
                    setLineTranslateAnimation(choose_state);
                    setTextViewColor(choose_state);
                    fragment_sd_wait_pay = new Fragment_sd_wait_pay(mcontext);
                    InfraterFragment(fragment_sd_wait_pay);
                }
                break;
            case R.id.btn_account_paid:
                if (choose_state != 1) {
                    choose_state = 1;
                    setLineTranslateAnimation(choose_state);
                    setTextViewColor(choose_state);
                    fragment_sd_already_pay = new Fragment_sd_already_pay(mcontext);
                    InfraterFragment(fragment_sd_already_pay);
                }
                break;
        }
    }

    /**
     * 选项卡点击改变字体颜色
     *
     * @param type
     */
    private void setTextViewColor(int type) {
        // Only a type of 1 highlights the paid tab in red1. Any other value highlights the
        // awaiting-payment tab.
        if (type == 1) {
            btn_wait_pay.setTextColor(getResources().getColor(R.color.black));
            btn_account_paid.setTextColor(getResources().getColor(R.color.red1));
        } else {
            btn_wait_pay.setTextColor(getResources().getColor(R.color.red1));
            btn_account_paid.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * 动画移动线条的位置
     *
     * @param which_click
     */
    private void setLineTranslateAnimation(int which_click) {
        // The line starts from where the last animation ended. Example with width 1080: switching
        // to tab 1 moves it from 0 to 0 × 4 + 540 = 540. Any other which_click leaves toX
        // unchanged, so the line stays where it is.
        fromX = toX;
        if (which_click == 0) {
            toX = line_widthXoff;
        } else if (which_click == 1) {
            toX = line_widthXoff * 4 + line_width;
        }
        ObjectAnimatorUtil.setTranslationX(tv_line, fromX, toX);
    }

    /**
     * Finishes directly, so the back key and the title bar's left button both close the screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
