/*
 * Title bar with a title, a right-hand text, and left and right image buttons, inflated from one
 * layout. It has only constructors that take an AttributeSet, and the attributes are not read. The
 * two buttons and the right text each forward their clicks to one method of an optional
 * TitleBarAllClickListener, which is checked at click time. The remaining setters change texts,
 * the bar background and the button images.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

/**
 * 标题 图文自定义View
 */
public class View_image_text_imageText extends RelativeLayout {
    private TextView title_bar_tv, title_bar_right_tv;
    private ImageButton title_bar_left_ibtn, title_bar_right_ibtn;
    private RelativeLayout title_bar_rl;
    /**
     * One receiver for all three click targets; it is null until setTitleBarAllClickListener is
     * called.
     */
    private TitleBarAllClickListener titleBarClickListener;

    /**
     * No single-argument constructor exists, so building this view in code requires passing an
     * AttributeSet, even a null one.
     */
    public View_image_text_imageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public View_image_text_imageText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view, looks up the children, and attaches one click forwarder
     * to each of the three tappable children.
     */
    private void init(Context context, AttributeSet attr) {
        LayoutInflater.from(context).inflate(R.layout.view_image_text_imagetext, this, true);
        title_bar_tv = (TextView) findViewById(R.id.tv_title_bar);
        title_bar_right_tv = (TextView) findViewById(R.id.tv_titleRight);
        title_bar_left_ibtn = (ImageButton) findViewById(R.id.ib_title_bar);
        title_bar_right_ibtn = (ImageButton) findViewById(R.id.ib_right_title_bar);
        title_bar_rl = (RelativeLayout) findViewById(R.id.rl_view_titlebar);
        setClickable(true);
        setFocusable(true);
        // The left button's clicks go to ib_left.
        title_bar_left_ibtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarClickListener != null) {
                    titleBarClickListener.ib_left(v);
                }
            }
        });
        // The right button's clicks go to ib_right.
        title_bar_right_ibtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarClickListener != null) {
                    titleBarClickListener.ib_right(v);
                }
            }
        });
        // Tapping the right-hand text calls tv_right; the title text has no click handler here.
        title_bar_right_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarClickListener != null) {
                    titleBarClickListener.tv_right(v);

                }
            }
        });

    }

    /**
     * Accepts any CharSequence, so styled text keeps its spans.
     */
    public void setTv_titleText(CharSequence text) {
        title_bar_tv.setText(text);
    }

    public void setTv_titleText_Right(CharSequence text) {
        title_bar_right_tv.setText(text);
    }

    /**
     * The argument is a drawable or colour resource id passed to setBackgroundResource, not a
     * colour value.
     */
    public void setRl_Background(int background) {
        title_bar_rl.setBackgroundResource(background);
    }

    /**
     * Replacing or clearing this receiver affects all three click targets at once.
     */
    public void setTitleBarAllClickListener(TitleBarAllClickListener titleBarClickListener) {
        this.titleBarClickListener = titleBarClickListener;
    }

    /**
     * One callback per tappable child.
     */
    public interface TitleBarAllClickListener {
        void ib_right(View v);

        void ib_left(View v);

        void tv_right(View v);
    }

    /**
     * Sets the image content of the left button, which is drawn on top of its background.
     */
    public void setLeftSrc(Drawable src) {
        if (title_bar_left_ibtn != null) {
            title_bar_left_ibtn.setImageDrawable(src);
        }
    }

    /**
     * Replaces the left button's background drawable; passing null removes the background.
     */
    public void setLeftBackground(Drawable src) {
        if (title_bar_left_ibtn != null) {
            title_bar_left_ibtn.setBackgroundDrawable(src);
        }
    }

    /**
     * Sets the image content shown on the right button.
     */
    public void setRightSrc(Drawable src) {
        if (title_bar_right_ibtn != null) {
            title_bar_right_ibtn.setImageDrawable(src);
        }
    }

    /**
     * Replaces the right button's background drawable.
     */
    public void setRightBackground(Drawable src) {
        if (title_bar_right_ibtn != null) {
            title_bar_right_ibtn.setBackgroundDrawable(src);
        }
    }


}
