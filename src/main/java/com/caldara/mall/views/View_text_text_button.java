/*
 * Horizontal row with a left text, a center text, a right Button and a divider image, inflated
 * from view_text_text_button into this LinearLayout. The setters style each child, and the button
 * background can be set from either a Drawable or a resource id through the two
 * setBt_right_background overloads. There are two independent click hooks, one on the Button and
 * one on the inner ll container. Each is installed by wrapping the given interface in a new
 * listener.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_text_text_button extends LinearLayout {
    LinearLayout ll;
    TextView tv_left;
    TextView tv_center;
    Button bt_right;
    ImageView iv_line;

    public View_text_text_button(Context context) {
        this(context,null);
    }

    public View_text_text_button(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_text_text_button,this,true);
        ll = (LinearLayout) findViewById(R.id.ll);
        tv_left = (TextView) findViewById(R.id.tv_one);
        tv_center = (TextView) findViewById(R.id.tv_two);
        bt_right = (Button) findViewById(R.id.bt_one);
        iv_line = (ImageView) findViewById(R.id.iv_line);
    }
    public void setTv_left_text(String text){
        tv_left.setText(text);
    }
    public void setTv_left_color(int color){
        tv_left.setTextColor(color);
    }
    public void setTv_center_text(String text){
        tv_center.setText(text);
    }
    /**
     * The size goes to TextView.setTextSize(float), which reads it as sp.
     */
    public void setTv_center_size(int size){
        tv_center.setTextSize(size);
    }
    public void setTv_center_color(int color){
        tv_center.setTextColor(color);
    }
    public void setTv_left_center_color(int color){
        tv_left.setTextColor(color);
        tv_center.setTextColor(color);
    }
    public void setBt_right_text(String text){
        bt_right.setText(text);
    }
    public void setBt_right_background(Drawable drawable){
        // View.setBackground needs API level 16 or higher.
        bt_right.setBackground(drawable);
    }
    public void setBt_right_background(int res){
        // Resource variant: the view resolves the id itself, and 0 removes the background.
        bt_right.setBackgroundResource(res);
    }
    public void setBt_right_textcolor(int color){
        bt_right.setTextColor(color);
    }
    public void setIv_Line_Visibility(int visibility){
        // Visibility is changed only when it differs from the current value.
        if (iv_line.getVisibility()!=visibility){
            iv_line.setVisibility(visibility);
        }
    }
    public void setBt_right_Visibility(int visibility){
        if (bt_right.getVisibility()!=visibility){
            bt_right.setVisibility(visibility);
        }
    }
    /**
     * Replaces any earlier button listener; passing null leaves the button clickable with no
     * effect.
     */
    public void setBt_right_OnclickListener(final Bt_Right_OnclickListener bt_right_onclickListener){
        bt_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bt_right_onclickListener!=null){
                    bt_right_onclickListener.onClick(v);
                }
            }
        });
    }
    /**
     * Separate from the button hook; each call replaces the previous ll listener, and passing null
     * makes taps do nothing.
     */
    public void setLLOnclick(final LLOnclick llOnclick){
        ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llOnclick !=null){
                    llOnclick.onClick(v);
                }
            }
        });
    }
    public interface LLOnclick{
        public void onClick(View view);
    }
    public interface Bt_Right_OnclickListener{
        public void onClick(View view);
    }
}
