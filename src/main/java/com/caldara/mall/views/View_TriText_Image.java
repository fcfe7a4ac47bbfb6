/*
 * Shows a row with a left text, two right texts and a right image. initView configures it from
 * View_TriText_Image styled attributes, and setters and trimming getters adjust it later. The two
 * right texts and the image start hidden unless their boolean attributes are true, and the row
 * itself is made clickable and focusable.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

/**
 * 三个文本、一个图片
 */

public class View_TriText_Image extends RelativeLayout {
    private String leftText, rightText, rightText1;
    private Drawable imvRight;
    private int rightText1Color;
    private boolean isTv1visibility, isTv2visibility, isimvvisibility;
    private TextView tv_left, tv_Right, tv_Right1;
    private ImageView imv_right;

    /**
     * Passes null attributes, so every styled value falls back to its default: texts empty, the
     * colored text transparent, and both right texts and the image hidden.
     */
    public View_TriText_Image(Context context) {
        super(context);
        initView(context, null);
    }

    public View_TriText_Image(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.view_tritext_image, this, true);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_Right = (TextView) findViewById(R.id.tv_two);
        tv_Right1 = (TextView) findViewById(R.id.tv_tri);
        imv_right = (ImageView) findViewById(R.id.imv_right);

        // Values are read by index into the styleable, so these positions must follow its declared
        // attribute order; absent ones give null or the stated default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.View_TriText_Image);
        leftText = ta.getString(0);
        rightText = ta.getString(1);
        rightText1 = ta.getString(2);
        imvRight = ta.getDrawable(4);
        // Defaults to 0, a fully transparent ARGB color, when the attribute is absent.
        rightText1Color = ta.getColor(3, 0x00000000);

        isimvvisibility = ta.getBoolean(7, false);
        isTv1visibility = ta.getBoolean(5, false);
        isTv2visibility = ta.getBoolean(6, false);

        tv_left.setText(leftText);
        tv_Right.setText(rightText);
        tv_Right1.setText(rightText1);
        tv_Right1.setTextColor(rightText1Color);
        // The drawable is set as the view's background, not its image source, so it stretches to
        // the view's bounds; null removes it.
        imv_right.setBackground(imvRight);

        if (isimvvisibility) {
            imv_right.setVisibility(View.VISIBLE);
        } else {
            imv_right.setVisibility(View.GONE);
        }
        if (isTv1visibility) {
            tv_Right.setVisibility(View.VISIBLE);
        } else {
            tv_Right.setVisibility(View.GONE);
        }
        if (isTv2visibility) {
            tv_Right1.setVisibility(View.VISIBLE);
        } else {
            tv_Right1.setVisibility(View.GONE);
        }
        // 设置点击RelativeLayout没有反应
        this.setClickable(true);
        this.setFocusable(true);
    }

    public void setTv_left(String str) {
        this.tv_left.setText(str);
    }

    public void setTv_Right(String str) {
        this.tv_Right.setText(str);
    }

    /**
     * Trims the text, so " 12 " comes back as "12".
     */
    public String getTv_Right() {
        return tv_Right.getText().toString().trim();
    }

    public void setTv_Right1(String str) {
        this.tv_Right1.setText(str);
    }

    public String getTv_Right1() {
        return tv_Right1.getText().toString().trim();
    }

    public void setTv_Right1Color(int color) {
        this.tv_Right1.setTextColor(color);
    }

    /**
     * Takes a View visibility constant and always calls setVisibility, even when the value is
     * unchanged.
     */
    public void setTv_Right_visibility(int visibility) {
        this.tv_Right.setVisibility(visibility);
    }

    public void setTv_Right1_visibility(int visibility) {
        this.tv_Right1.setVisibility(visibility);
    }

    public void setTv_imv_visibility(int visibility) {
        this.imv_right.setVisibility(visibility);
    }

}
