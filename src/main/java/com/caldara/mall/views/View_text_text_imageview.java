/*
 * Row with three text views, a right image and a divider, inflated from view_text_text_imageview
 * into this RelativeLayout. The row takes its clicks on the inner ll LinearLayout. Setters style
 * each child by role: tv_one is left, tv_two is center and tv_three is three. The third text can
 * also carry a drawable on its left side, sized from that drawable's own minimum dimensions.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_text_text_imageview extends RelativeLayout {
    LinearLayout ll;
    TextView tv_left;
    TextView tv_center;
    TextView tv_three;
    ImageView iv_right;
    ImageView iv_line;

    public View_text_text_imageview(Context context) {
        this(context,null);
    }

    public View_text_text_imageview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_text_text_imageview,this,true);
        ll = (LinearLayout) findViewById(R.id.ll);
        tv_left = (TextView) findViewById(R.id.tv_one);
        tv_center = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        iv_right = (ImageView) findViewById(R.id.iv_one);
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
    public void setTv_center_color(int color){
        tv_center.setTextColor(color);
    }
    /**
     * Takes a float, unlike the int size setters in the sibling rows; TextView reads the value as
     * sp.
     */
    public void setTv_center_size(float size){
        tv_center.setTextSize(size);
    }
    public void setTv_center_Visibility(int visibility){
        if (tv_center.getVisibility()!=visibility){
            tv_center.setVisibility(visibility);
        }
    }
    public void setTv_three_text(String text){
        tv_three.setText(text);
    }
    public void setTv_three_color(int color){
        tv_three.setTextColor(color);
    }
    public void setTv_three_Visibility(int visibility){
        if (tv_three.getVisibility()!=visibility){
            tv_three.setVisibility(visibility);
        }
    }
    public void setTv_three_left_drawable(int  id){
        // If the id is not found, Resources.NotFoundException is thrown.
        Drawable drawable= getResources().getDrawable(id);
        // setCompoundDrawables draws nothing without bounds, so the bounds come from the
        // drawable's minimum size: a drawable whose minimum is 24 by 24 gets the rect (0, 0, 24,
        // 24).
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // Passing null for top, right and bottom clears any drawables previously set in those
        // positions.
        tv_three.setCompoundDrawables(drawable,null,null,null);
    }
    public void setTv_left_center_color(int color){
        tv_left.setTextColor(color);
        tv_center.setTextColor(color);
    }
    public void setIv_right_ImageDrawable(Drawable drawable){
        iv_right.setImageDrawable(drawable);
    }
    public void setIv_right_Visibility(int visibility){
        // Visibility is written only when it changes.
        if (iv_right.getVisibility()!=visibility){
            iv_right.setVisibility(visibility);
        }
    }
    public void setIv_Line_Visibility(int visibility){
        if (iv_line.getVisibility()!=visibility){
            iv_line.setVisibility(visibility);
        }
    }
    /**
     * Replaces any earlier ll listener; passing null makes taps on ll do nothing.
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
        public void onClick(View view);
    }
}
