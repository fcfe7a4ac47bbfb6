/*
 * Title bar that inflates a layout with a left button, a centre title, two right buttons and a
 * bottom line. The left button, title and both right buttons share one click handler, which
 * switches on the view id and calls the matching method of an optional OnAllClickListener. Clicks
 * on the bar itself are wired separately through setRLOnclick. The other methods restyle the parts
 * or change their visibility.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_head extends RelativeLayout {
    RelativeLayout rl;
    ImageButton iv_left, iv_right, iv_righttwo;
    TextView tv_center;
    View v_line_bottom;
    /**
     * Read inside the shared handler at click time, so it may be set after construction; while it
     * is null, clicks are ignored.
     */
    private OnAllClickListener onAllClickListener;


    public View_head(Context context) {
        this(context, null);
    }

    public View_head(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor comes here too, so both inflate the layout and fill the fields.
        LayoutInflater.from(context).inflate(R.layout.view_head, this, true);

        rl = (RelativeLayout) findViewById(R.id.rl_head);
        iv_left = (ImageButton) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_title);
        iv_right = (ImageButton) findViewById(R.id.iv_right);
        iv_righttwo = (ImageButton) findViewById(R.id.iv_righttwo);
        // The shared onClickListener field is already set when the constructor runs, because field
        // initializers run before the constructor body.
        iv_left.setOnClickListener(onClickListener);
        tv_center.setOnClickListener(onClickListener);
        iv_right.setOnClickListener(onClickListener);
        iv_righttwo.setOnClickListener(onClickListener);
        v_line_bottom = findViewById(R.id.v_line_bottom);
    }


    public void setIv_left_ImageDrawable(Drawable drawable) {
        iv_left.setImageDrawable(drawable);
    }

    public void setIv_left_background(Drawable background) {
        iv_left.setBackground(background);
    }
    public void setIv_left_Visibility(int visibility){
        // Calls setVisibility only when the value differs; the same guard appears in the other
        // visibility setters.
        if (iv_left.getVisibility()!=visibility){
            iv_left.setVisibility(visibility);
        }
    }



    public void setTv_center_text(String text) {
        tv_center.setText(text);
    }
    /**
     * TextView.setTextSize with a single argument treats the value as scaled pixels (sp).
     */
    public void setTv_center_text_size(int  size) {
        tv_center.setTextSize(size);
    }
    public void setTv_center_color(int color) {
        tv_center.setTextColor(color);
    }
    public void setTv_center_Visibility(int visibility){
        if (tv_center.getVisibility()!=visibility){
            tv_center.setVisibility(visibility);
        }
    }


    public View getIv_right_View(){
        // Returns the cached button, falling back to a fresh lookup by id only if the field is
        // null.
        return iv_right!=null?iv_right:(ImageView) findViewById(R.id.iv_right);
    }
    public void setIv_right_ImageDrawable(Drawable background) {
        iv_right.setImageDrawable(background);
    }
    public void setIv_right_background(Drawable resid) {
        iv_right.setBackground(resid);
    }
    public void setIv_right_Visibility(int visibility){
        if (iv_right.getVisibility()!=visibility){
            iv_right.setVisibility(visibility);
        }
    }


    public void setIv_righttwo_ImageDrawable(Drawable background) {
        iv_righttwo.setImageDrawable(background);
    }
    public void setIv_righttwo_background(Drawable background) {
        iv_righttwo.setBackground(background);
    }
    public void setIv_righttwo_Visibility(int visibility){
        if (iv_righttwo.getVisibility()!=visibility){
            iv_righttwo.setVisibility(visibility);
        }
    }

    /**
     * Attaches a new click listener to the bar on every call, replacing the previous one; passing
     * null leaves a listener that does nothing.
     */
    public void setRLOnclick(final RLOnclick rlOnclick){
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlOnclick != null){
                    rlOnclick.onClick(v);
                }
            }
        });

    }



    /**
     * Clamps alpha into the range 0 to 1 before applying it; for example, 1.5 becomes 1.0 and -0.2
     * becomes 0.0.
     */
    public void setRlAlpha(float alpha) {
        if (alpha< 0.0f) {
            alpha=0.0f;
        }else if (alpha > 1.0f){
            alpha=1.0f;
        }
        if (rl!=null) {
        rl.setAlpha(alpha);
        }
    }
    public void setRl_Visibility(int visibility){
        if (rl.getVisibility()!=visibility){
            rl.setVisibility(visibility);
        }
    }

    public void setRl_Background(Drawable background) {
        rl.setBackground(background);
    }
    /**
     * Takes a colour value, not a resource id; the Drawable overload above takes a drawable.
     */
    public void setRl_Background(int color) {
        rl.setBackgroundColor(color);
    }


    /**
     * Stores the receiver for all four button and title clicks, not only the left button.
     */
    public void setOnAllClickListener(OnAllClickListener onLeftClickListener){
        this.onAllClickListener=onLeftClickListener;
    }


    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Clicks from any other id match no case and are ignored.
            switch (v.getId()) {
                case R.id.iv_left:
                    if (onAllClickListener != null) {
                        onAllClickListener.OnLeftClickListener(v);
                    }
                    break;
                case R.id.tv_title:
                    if (onAllClickListener != null) {
                        onAllClickListener.OnCenterClickListener(v);
                    }
                    break;
                case R.id.iv_right:
                    if (onAllClickListener != null) {
                        onAllClickListener.OnRightClickListener(v);
                    }
                    break;
                case R.id.iv_righttwo:
                    if (onAllClickListener != null) {
                        onAllClickListener.onRihttTwoClickListener(v);
                    }
                    break;
            }
        }
    };

    /**
     * Callback for a click on the whole bar container.
     */
    public interface RLOnclick {
        void onClick(View v);
    }

    public void setV_line_bottomVisibility(int bottomVisibility) {
        if (v_line_bottom.getVisibility()!=bottomVisibility){
            v_line_bottom.setVisibility(bottomVisibility);
        }
    }


    /**
     * Each method matches one child; clicks on the second right button call
     * onRihttTwoClickListener.
     */
    public interface OnAllClickListener {
        void OnLeftClickListener(View view);

        void OnCenterClickListener(View view);

        void OnRightClickListener(View view);

        void onRihttTwoClickListener(View view);
    }


}
