/*
 * Selection row showing a label between a left and a right icon on a background, all set from
 * View_Edt_TwoImv attributes, and made clickable so the whole row acts as one button. Later calls
 * can swap the row background resource or the right icon's image.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_Edt_TwoImv extends RelativeLayout {


    private TextView tv_selet;
    private ImageView leftImv,rightImv;
    private Drawable icLeft,icRight,rlbg;
    private String tv;
    private EdtTextChangedListener edtTextChangedListener;
    private int Tvcolor;
    private RelativeLayout rl;

    public View_Edt_TwoImv(Context context) {
        super(context);
        initView(context,null);
    }

    public View_Edt_TwoImv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public View_Edt_TwoImv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_edt_twoimv, this, true);
        leftImv = (ImageView) findViewById(R.id.imv_left);
        rightImv = (ImageView) findViewById(R.id.imv_right);
        rl = (RelativeLayout) findViewById(R.id.rl_edt);
        tv_selet = (TextView) findViewById(R.id.tv);
        // Attributes are read by index: 0 text, 1 left icon, 2 right icon, 3 row background, 4
        // text color.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.View_Edt_TwoImv);
        icLeft = ta.getDrawable(1);
        icRight = ta.getDrawable(2);
        rlbg = ta.getDrawable(3);
        tv = ta.getString(0);
        // An unset color falls back to 0, which is fully transparent, so the label cannot be seen
        // unless a color is given in XML.
        Tvcolor = ta.getColor(4, 0);
        // Icons are applied as backgrounds, so the image from setImgDrawble is drawn on top of the
        // right icon instead of replacing it.
        leftImv.setBackground(icLeft);
        rightImv.setBackground(icRight);
        rl.setBackground(rlbg);
        tv_selet.setText(tv);
        tv_selet.setTextColor(Tvcolor);

        // Clickable and focusable at the container level, so a click listener set on this view
        // handles taps on the row.
        setClickable(true);
        setFocusable(true);
    }

    public void setRlBackgroundResource(int i) {
        rl.setBackgroundResource(i);
    }

    public void setImgDrawble(Drawable drawble) {
        rightImv.setImageDrawable(drawble);
    }

    public void setEdtTextChangedListener(EdtTextChangedListener edtTextChangedListener) {
        this.edtTextChangedListener = edtTextChangedListener;
    }

    public interface EdtTextChangedListener {
        void edtTextChanged(String str);
    }
}
