/*
 * Custom RelativeLayout that inflates a layout with two images and two stacked text lines, then
 * fills them from XML attributes at construction time. Both constructors go through initView,
 * which must finish before any setter runs, because every setter writes straight to the child
 * views that initView looks up. After that, callers can replace each text or image through the
 * public setters.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

/**
 * 上下图文自定义View
 */
public class View_UpDown_Text_Image extends RelativeLayout {
    private PercentRelativeLayout Rl;
    private ImageView imv_left;
    private ImageView imv_right;
    private TextView tv_up;
    private TextView tv_down;
    private Drawable imvLeftbg, imvRightbg;
    private String textup , textdown ;

    public View_UpDown_Text_Image(Context context) {
        super(context);
        initView(context,null);
    }

    public View_UpDown_Text_Image(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    /**
     * Reads the styled attributes and copies them onto the children. With the code-only
     * constructor, attrs is null, so the getString and getDrawable calls return null unless the
     * theme supplies a value, and the children start out blank.
     */
    private void initView(Context context , AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.view_updown_text_image,this,true);
        imv_left= (ImageView) findViewById(R.id.imv_left);
        imv_right= (ImageView) findViewById(R.id.imv_right);
        tv_up= (TextView)findViewById(R.id.tv_up);
        tv_down= (TextView)findViewById(R.id.tv_down);
        Rl= (PercentRelativeLayout) findViewById(R.id.rl_updown);
        TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.View_UpDown_Text_Image);
        // attribute indices: 0 up text, 1 down text, 2 left image, 3 right image
        imvLeftbg=ta.getDrawable(2);
        imvRightbg=ta.getDrawable(3);
        textup=ta.getString(0);
        textdown=ta.getString(1);
        imv_left.setBackground(imvLeftbg);
        imv_right.setBackground(imvRightbg);
        tv_up.setText(textup);
        tv_down.setText(textdown);
        // Makes the whole composite a single clickable, focusable target, so a click listener set
        // on this view receives touches on any part of it.
        setClickable(true);
        setFocusable(true);

    }

    /**
     * The setters update only the displayed child views; textup, textdown and the drawable fields
     * keep the values first read from the attributes.
     */
    public void setUp_tv(String up_tv) {
        tv_up.setText(up_tv);
    }

    public void setDown_tv(String down_tv) {
        tv_down.setText(down_tv);
    }

    public void setImvLeftbg(Drawable drawable) {
        imv_left.setBackground(drawable);
    }

    public void setImvRightbg(Drawable drawable) {
        imv_right.setBackground(drawable);
    }
}
