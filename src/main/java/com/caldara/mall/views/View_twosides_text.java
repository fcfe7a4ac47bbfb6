/*
 * Row of up to three text views plus a divider, inflated from view_twosides_text into this
 * RelativeLayout. It has setters for text, color and visibility, and getters for the second and
 * third texts. Both getters return trimmed strings, so text shown as " 5 " reads back as "5".
 * Clicks are taken on the inner ll container through setRLOnclick.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

/**
 * Des :左右两边分布的textview
 */

public class View_twosides_text extends RelativeLayout {

    private TextView tv1, tv2, tv3;
    private ImageView iv_line;
    private RelativeLayout rl;
    private LinearLayout ll;

    public View_twosides_text(Context context) {
        super(context);
        initView(context, null);
    }

    public View_twosides_text(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.view_twosides_text, this, true);
        ll= (LinearLayout) findViewById(R.id.ll);
        tv1 = ((TextView) findViewById(R.id.tv_one));
        tv2 = ((TextView) findViewById(R.id.tv_two));
        tv3 = ((TextView) findViewById(R.id.tv_thrid));
        iv_line = ((ImageView) findViewById(R.id.iv_line));
    }

    /**
     * 左边的字样设置
     *
     * @param str
     */
    public void set_leftText(String str) {
        tv1.setText(str);
    }

    public void set_leftText_color(int color) {
        tv1.setTextColor(color);
    }

    /**
     * 中间的字样
     *
     * @param str
     */
    public void set_twoText(String str) {
        tv2.setText(str);
    }

    public String get_twoText() {
        // Because of the trim, text with surrounding spaces such as " 12 " reads back as "12", and
        // text made only of spaces reads back as an empty string.
        return tv2.getText().toString().trim();
    }

    public void set_twoText_color(int color) {
        tv2.setTextColor(color);
    }

    /**
     * 设置tv2的显示状态
     *
     * @param want
     */
    public void set_twoText_visibility(int want) {
        // Visibility is written only when it differs from the current state, so repeated View.GONE
        // calls have no effect.
        if (tv2.getVisibility() != want) {
            tv2.setVisibility(want);
        }
    }


    public void set_triText(String str) {
        tv3.setText(str);
    }

    public void set_triText_color(int color) {
        tv3.setTextColor(color);
    }

    public String get_triText() {
        // Trimmed the same way as get_twoText.
        return tv3.getText().toString().trim();
    }

    public void set_triText_visibility(int want) {
        if (tv3.getVisibility() != want) {
            tv3.setVisibility(want);
        }
    }


    /**
     * 分割线
     *
     * @param want
     */
    public void setIv_Line_Visibility(int want) {
        // The divider follows the same rule: it is changed only when the requested state differs.
        if (iv_line.getVisibility() != want) {
            iv_line.setVisibility(want);
        }
    }


    /**
     * Each call replaces the ll listener; passing null keeps ll clickable but does nothing on a
     * tap.
     */
    public void setRLOnclick(final RLOnclick rlOnclick){
        ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlOnclick !=null){
                    rlOnclick.onClick(v);
                }
            }
        });
    }
    public interface RLOnclick{
         void onClick(View view);
    }

}
