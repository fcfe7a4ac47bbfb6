/*
 * A title bar row with a title, an optional left icon and a "more" label on the right, inflated
 * from view_my_function_bar. Three styled attributes set the title text, the icon and the "more"
 * text at construction. The setters change them afterwards.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldara.mall.R;

/**
 * 视图--功能栏[通知]
 */
public class View_MyFunctionBar extends LinearLayout {

    private TextView tv_title;
    private TextView tv_more;

    public View_MyFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public View_MyFunctionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        LayoutInflater.from(context).inflate(R.layout.view_my_function_bar, this, true);
        tv_more = (TextView) findViewById(R.id.tv_more);//更多
        tv_title = (TextView) findViewById(R.id.tv_title);//标题

        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.View_MyFunctionBar);
        String tv_left_content = ta.getString(0);
        Drawable tv_left_drawable = ta.getDrawable(1);
        if(tv_left_drawable!=null){
            // setCompoundDrawables draws each drawable within its own bounds, so the bounds are
            // set to its minimum size first; a drawable without bounds would not show. A missing
            // drawable stays null, and then no icon is shown.
            tv_left_drawable.setBounds(0, 0, tv_left_drawable.getMinimumWidth(),tv_left_drawable.getMinimumHeight());
        }
        String tv_right_content = ta.getString(2);

        tv_title.setCompoundDrawables(tv_left_drawable, null, null, null);
        tv_title.setText(tv_left_content);
        tv_more.setText(tv_right_content);
    }

    public void setMoreText(String str){
        if(tv_more!=null)
            tv_more.setText(str);
    }

    public void setTitle(String str){
        if(tv_title!=null)
            tv_title.setText(str);
    }

    public void setTvRightVisibility(int visibility){
        // Takes one of the View visibility constants, such as GONE, which also frees the label's
        // space.
        tv_more.setVisibility(visibility);
    }

    public String getTvLeft(){
        return tv_title.getText().toString();
    }
    public void setTv_titleSize(int size){
        // TextView.setTextSize(float) reads the value as scaled pixels (sp).
        tv_title.setTextSize(size);
    }
    public void setTitltLeftDrawable(int drawable){
        // Throws Resources.NotFoundException for an unknown id. The bounds are set for the same
        // reason as in init.
        Drawable nav_up = getResources().getDrawable(drawable);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        if(tv_title!=null)
            tv_title.setCompoundDrawables(nav_up, null, null, null);
    }


}
