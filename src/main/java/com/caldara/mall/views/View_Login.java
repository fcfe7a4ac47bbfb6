/*
 * A login header that inflates view_login into this LinearLayout and lets xUtils fill the two
 * annotated fields, a round icon and a name label. Callers get the icon view to load an image into
 * it, and set the name's text and color.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldara.mall.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视图--登陆界面Icon[圆形]
 */
public class View_Login extends LinearLayout {
    @ViewInject(R.id.civ_icon)
    private CircleImageView civ_icon;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    public View_Login(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public View_Login(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_login, this, true);
        // Injection fills civ_icon and tv_name from the inflated view. Until it runs both fields
        // are null, so the getter and setters depend on init having finished.
        x.view().inject(this,view);
    }

    public CircleImageView getIv(){
        return civ_icon;
    }
    public void setTv_name(String name){
        this.tv_name.setText(name);
    }
    public void setTv_name_color(int color){
        this.tv_name.setTextColor(color);
    }
}
