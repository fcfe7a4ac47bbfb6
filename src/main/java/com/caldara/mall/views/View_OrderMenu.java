/*
 * A menu entry for the order list, inflated from view_order_menu, with a title, a count label and
 * a divider line. It reads no styled attributes; callers set the text through the setters and can
 * hide the divider.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldara.mall.R;

/**
 * 我的订单的菜单按钮
 */
public class View_OrderMenu extends LinearLayout {

    private TextView tv_quantum;
    private TextView tv_title;
    private View view_line;

    public View_OrderMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public View_OrderMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        LayoutInflater.from(context).inflate(R.layout.view_order_menu, this, true);
        tv_quantum = (TextView) findViewById(R.id.tv_quantum);//件数
        tv_title = (TextView) findViewById(R.id.tv_title);//标题
        view_line = findViewById(R.id.view_line);//分割线
    }

    public void setLineGone(){
        // Nothing in this class makes the line visible again once it is gone.
        view_line.setVisibility(GONE);
    }

    public void setQuantum(String str){
        // The text is shown exactly as passed, so callers format the number themselves.
        tv_quantum.setText(str);
    }

    public void setTitle(String str){
        tv_title.setText(str);
    }

}
