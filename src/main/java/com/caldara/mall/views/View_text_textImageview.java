/*
 * Row with a left text, a right text and a right image on a RelativeLayout, inflated from
 * view_text_textimageview. There are two click paths. setRLOnclick forwards taps on the whole rl
 * container. setAllOnclick sends taps on the two text views to one AllOnclick object, and the
 * shared onClickListener field tells the two views apart by id. That field is an instance
 * initialiser, so it runs before the constructor body and already exists when setAllOnclick
 * attaches it.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_text_textImageview extends RelativeLayout{
    RelativeLayout rl;
    TextView tv_left;
    TextView tv_right;
    ImageView iv_right;
    /**
     * Stored so the shared onClickListener can reach it; it is read at tap time, not when the
     * listener is attached.
     */
    AllOnclick allOnclick;

    public View_text_textImageview(Context context) {
        this(context,null);
    }

    public View_text_textImageview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_text_textimageview,this,true);
        rl = (RelativeLayout) findViewById(R.id.rl);
        tv_left = (TextView) findViewById(R.id.tv_one);
        tv_right = (TextView) findViewById(R.id.tv_two);
        iv_right = (ImageView) findViewById(R.id.iv_one);
    }
    public void setTv_left_text(String text){
        tv_left.setText(text);
    }
    public void setTv_left_color(int color){
        tv_left.setTextColor(color);
    }
    public void setTv_right_text(String text){
        tv_right.setText(text);
    }
    public void setTv_right_color(int color){
        tv_right.setTextColor(color);
    }
    public void setTv_right_Visibility(int visibility){
        // Visibility is only written when it changes.
        if (visibility!=tv_right.getVisibility()){
            tv_right.setVisibility(visibility);
        }
    }
    public void setTv_left_right_color(int color){
        tv_left.setTextColor(color);
        tv_right.setTextColor(color);
    }
    public void setIv_right_ImageDrawable(Drawable drawable){
        iv_right.setImageDrawable(drawable);
    }
    public void setIv_right_Visibility(int visibility){
        if (iv_right.getVisibility()!=visibility){
            iv_right.setVisibility(visibility);
        }
    }
    public void setRLOnclick(final RLOnclick rlOnclick){
        rl.setOnClickListener(new OnClickListener() {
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
    /**
     * The text views get a click listener only here, so before the first call their taps are not
     * routed to AllOnclick.
     */
    public void setAllOnclick(AllOnclick allOnclick) {
        this.allOnclick = allOnclick;
        tv_left.setOnClickListener(onClickListener);
        tv_right.setOnClickListener(onClickListener);
    }
    public interface AllOnclick{
        public void onLeftClick(View view);
        public void onRightClick(View view);
    }
    OnClickListener onClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            // tv_one maps to onLeftClick and tv_two maps to onRightClick; any other id falls to
            // default and is ignored.
            switch (v.getId()){
                default:
                    break;
                case R.id.tv_one:
                    allOnclick.onLeftClick(v);
                    break;
                case R.id.tv_two:
                    allOnclick.onRightClick(v);
                    break;
            }
        }
    };
}
