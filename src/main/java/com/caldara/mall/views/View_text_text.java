/*
 * Two-text row on a PercentRelativeLayout. It inflates view_text_text into itself and wraps the
 * tv_one and tv_two children as left and center, each with text, color and size setters, and the
 * center text also with a visibility setter. The one-argument constructor delegates to the
 * two-argument one, which does the inflation and child lookup. Clicks are taken only on the inner
 * ll container, through setRLOnclick.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_text_text extends PercentRelativeLayout{
    PercentRelativeLayout ll;
    TextView tv_left;
    TextView tv_center;
    public View_text_text(Context context) {
        this(context,null);
    }

    public View_text_text(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_text_text,this,true);
        ll = (PercentRelativeLayout) findViewById(R.id.ll);
        tv_left = (TextView) findViewById(R.id.tv_one);
        tv_center = (TextView) findViewById(R.id.tv_two);
    }
    public void setTv_left_text(String text){
        tv_left.setText(text);
    }
    public void setTv_left_color(int color){
        tv_left.setTextColor(color);
    }
    /**
     * TextView.setTextSize(float) reads the value as scaled pixels, so 14 means 14sp.
     */
    public void setTv_left_textSize(int size){
        tv_left.setTextSize(size);
    }
    public void setTv_center_text(String text){
        tv_center.setText(text);
    }
    public void setTv_center_color(int color){
        tv_center.setTextColor(color);
    }
    public void setTv_center_textSize(int size){
        tv_center.setTextSize(size);
    }
    public void setTv_center_Visibility(int visibility){
        // Visibility is written only when it changes.
        if (tv_center.getVisibility()!=visibility){
            tv_center.setVisibility(visibility);
        }
    }
    public void setTv_left_center_color(int color){
        tv_left.setTextColor(color);
        tv_center.setTextColor(color);
    }
    /**
     * Each call installs a new listener on ll that replaces the previous one; passing null leaves
     * ll clickable but doing nothing on a tap.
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
