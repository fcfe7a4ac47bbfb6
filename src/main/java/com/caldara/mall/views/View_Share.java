package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 分享栏的容器
 */
public class View_Share extends LinearLayout {

    public View_Share(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
