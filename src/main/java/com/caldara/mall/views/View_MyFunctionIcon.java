/*
 * A function tile, inflated from view_my_function_icon: a button with an icon and text over a
 * colored background, plus a small count label, tv_num. Seven styled attributes set the text, text
 * color, icon, background, count visibility, count text and count color, with defaults taken from
 * the gery_dark and white color resources. Setters let callers change the text, icon, count and
 * background afterwards.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

/**
 * 视图--功能栏[图片]
 */
public class View_MyFunctionIcon extends LinearLayout {

    private Button btn_function;
    private RelativeLayout rl_content;
    private TextView tv_num;

    public View_MyFunctionIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public View_MyFunctionIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        LayoutInflater.from(context).inflate(R.layout.view_my_function_icon, this, true);

        rl_content= (RelativeLayout) findViewById(R.id.rl_content);
        btn_function = (Button)findViewById(R.id.btn_function);
        tv_num= (TextView) findViewById(R.id.tv_num);

        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.View_MyFunctionIcon);
        String tv_content = ta.getString(0);
        // When the attribute is absent the color comes from a resource. The count label shows by
        // default, because its flag defaults to true.
        int tv_color = ta.getColor(1, getResources().getColor(R.color.gery_dark));
        Drawable tv_top_drawable = ta.getDrawable(2);
        if (tv_top_drawable != null) {
            // setCompoundDrawables draws within the drawable's bounds, so they are set to its
            // minimum size first; a null drawable leaves the top empty.
            tv_top_drawable.setBounds(0, 0, tv_top_drawable.getMinimumWidth(), tv_top_drawable.getMinimumHeight());
        }
        int rl_background = ta.getColor(3, getResources().getColor(R.color.white));
        boolean isShowTvNum= ta.getBoolean(4,true);
        String tv_num_content = ta.getString(5);
        int tv_num_color = ta.getColor(6, getResources().getColor(R.color.white));

        btn_function.setText(tv_content);
        btn_function.setTextColor(tv_color);
        btn_function.setCompoundDrawables(null, tv_top_drawable, null, null);
        rl_content.setBackgroundColor(rl_background);
        // Count text and color are applied only when the label is shown. A label hidden at this
        // point keeps the layout's own text and color until setTv_num_Text is called.
        if (isShowTvNum){
            tv_num.setVisibility(VISIBLE);
            tv_num.setText(tv_num_content);
            tv_num.setTextColor(tv_num_color);
        }else {
            tv_num.setVisibility(GONE);
        }

    }

    public void setBtnText(String str){
        btn_function.setText(str);
    }

    public void setTv_num_Text(String str){
        this.tv_num.setText(str);
    }
    public void setTv_num_Visibility(int visibility){
        // Skips the call when the visibility already matches.
        if(this.tv_num.getVisibility()!=visibility)
            this.tv_num.setVisibility(visibility);
    }

    public void setBtnTopDrawable(int drawable){
        Drawable mdrawable=getResources().getDrawable(drawable);
        // The bounds are needed because setCompoundDrawables uses them as the drawn size.
        mdrawable.setBounds(0, 0, mdrawable.getMinimumWidth(), mdrawable.getMinimumHeight());
        btn_function.setCompoundDrawables(null, mdrawable, null, null);
    }
    public void setRl_content_BackgroudColor(int color){
        rl_content.setBackgroundColor(color);

    }
    public void setRl_content_Backgroud(Drawable drawable){
        // This replaces any background color set from the attributes or by
        // setRl_content_BackgroudColor, and the reverse also holds.
        rl_content.setBackground(drawable);
    }
}
