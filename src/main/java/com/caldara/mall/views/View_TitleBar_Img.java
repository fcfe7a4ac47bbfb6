/*
 * Builds a configurable title bar. init inflates the layout, reads styled attributes by position
 * into fields, and applies text, colors, drawables and visibility to the child views. It then
 * wires three click handlers to one TitleBarClickListener. The right text button and the right
 * image button start hidden unless their boolean attributes are true, and the TypedArray is
 * recycled only after every read.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;
import com.rey.material.widget.Button;

public class View_TitleBar_Img extends RelativeLayout {

    private RelativeLayout title_bar_rl;

    private TextView title_bar_tv;
    private Button title_bar_right_tv;
    private TitleBarClickListener titleBarClickListener;
    private ImageButton title_bar_left_ibtn, ibtn_right;
    private ImageView title_imv_line;

    /**
     * These fields hold values read from XML in init; nothing reads them afterwards, so the public
     * setters change the views directly and these fields can go stale.
     */
    private String textTitle, textRight;
    private Drawable leftibtnSrc, rightibtnSrc;
    private int titleLineColor;
    private int rightTextColor;
    private int titleTextColor;
    private int rl_Background;
    private boolean isShowRightibtn;
    private boolean isShowRight_tv;

    public View_TitleBar_Img(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public View_TitleBar_Img(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        LayoutInflater.from(context).inflate(R.layout.view_titlebar_img, this,
                true);
        title_bar_tv = (TextView) findViewById(R.id.tv_title_bar);
        title_bar_right_tv = (Button) findViewById(R.id.tv_titleRight);
        title_bar_left_ibtn = (ImageButton) findViewById(R.id.ib_title_bar);
        title_bar_rl = (RelativeLayout) findViewById(R.id.rl_view_titlebar);
        title_imv_line = (ImageView) findViewById(R.id.imv_line);
        ibtn_right = (ImageButton) findViewById(R.id.ibtn_right);

        // Attributes are read by index into the View_TitleBar styleable, so the indices below must
        // follow that array's declared order. An absent attribute yields null for strings and
        // drawables, or the given default for colors and booleans.
        TypedArray ta = context.obtainStyledAttributes(attr,
                R.styleable.View_TitleBar);

        textTitle = ta.getString(3);
        textRight = ta.getString(5);

        leftibtnSrc = ta.getDrawable(11);
        titleLineColor = ta.getColor(7,
                getResources().getColor(R.color.gery));
        rightTextColor = ta.getInt(6,
                getResources().getColor(android.R.color.black));
        titleTextColor = ta.getColor(4,
                0x00000000);

        rl_Background = ta.getColor(10,
                0x00000000);
        rightibtnSrc = ta.getDrawable(12);
        isShowRightibtn = ta.getBoolean(14, false);
        isShowRight_tv = ta.getBoolean(15, false);

        // A null text shows as empty and a null drawable removes the image, so omitted attributes
        // leave those children blank.
        title_bar_tv.setText(textTitle);
        title_bar_right_tv.setText(textRight);
        title_bar_rl.setBackgroundColor(rl_Background);
        title_bar_left_ibtn.setImageDrawable(leftibtnSrc);
        title_bar_tv.setTextColor(titleTextColor);
        title_bar_right_tv.setTextColor(rightTextColor);
        title_imv_line.setBackgroundColor(titleLineColor);
        ibtn_right.setImageDrawable(rightibtnSrc);

        // Both right-hand controls default to GONE, so they take no space until enabled by
        // attribute or, for the text button, by setTv_titleText_Right_Visibility.
        if (isShowRight_tv) {
            title_bar_right_tv.setVisibility(View.VISIBLE);
        } else {
            title_bar_right_tv.setVisibility(View.GONE);
        }

        if (isShowRightibtn) {
            ibtn_right.setVisibility(View.VISIBLE);
        } else {
            ibtn_right.setVisibility(View.GONE);
        }
        // 设置点击RelativeLayout没有反应
        this.setClickable(true);
        this.setFocusable(true);

        // Each handler reads the listener at click time, so a listener registered after
        // construction still gets events; with none set the click is dropped.
        title_bar_left_ibtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarClickListener != null)
                    titleBarClickListener.tv_left();
            }
        });
        title_bar_right_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (titleBarClickListener != null)
                    titleBarClickListener.tv_right();
            }
        });

        ibtn_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (titleBarClickListener != null)
                    titleBarClickListener.ibtn_right();
            }
        });

        // Recycling hands the array back for reuse, so it must stay after the last read above.
        ta.recycle();
    }

    public void setTv_titleText(CharSequence text) {
        this.title_bar_tv.setText(text);
    }

    public String getTv_titleText() {
        return title_bar_tv.getText().toString().trim();
    }

    public void setTv_titleText_Right(CharSequence text) {
        this.title_bar_right_tv.setText(text);
    }

    public void setTv_titleText_Right_Visibility(int visibility) {
        this.title_bar_right_tv.setVisibility(visibility);
    }

    public void setTv_titleText_Right_Color(int color) {
        this.title_bar_right_tv.setTextColor(color);
    }

    /**
     * Takes a drawable or color resource id, unlike init, which applies a color value directly;
     * the id is resolved through resources when this is called.
     */
    public void setRl_Background(int bg) {
        this.title_bar_rl.setBackgroundResource(bg);
    }

    public void setTitleBarClickListener(TitleBarClickListener titleBarClickListener) {
        this.titleBarClickListener = titleBarClickListener;
    }

    public void setTitle_imv_line_Visibility(int visibility) {
        if (title_imv_line.getVisibility() != visibility)
            title_imv_line.setVisibility(visibility);
    }

    public void setLeftSrc(Drawable drawable) {
        if (title_bar_left_ibtn != null) {
            title_bar_left_ibtn.setImageDrawable(drawable);
        }
    }

    public void setRightBg(int id) {
        if (title_bar_right_tv != null) {
            title_bar_right_tv.setBackgroundResource(id);
        }
    }

    /**
     * setCompoundDrawables draws nothing until bounds are set, so the drawable is sized to its
     * minimum size, e.g. a 48x48 icon gets bounds 0,0,48,48. It is placed above the text, and the
     * left, right and bottom slots are cleared.
     */
    public void setRightTopDrawable(int drawable) {
        if (title_bar_right_tv != null) {
            Drawable nav_up = getResources().getDrawable(drawable);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            title_bar_right_tv.setCompoundDrawables(null, nav_up, null, null);
        }
    }

    /**
     * Each callback belongs to one control: tv_left to the left image button, tv_right to the
     * right text button, and ibtn_right to the right image button.
     */
    public interface TitleBarClickListener {
        void tv_left();

        void tv_right();

        void ibtn_right();
    }

}
