/*
 * Builds a title row by inflating its own layout into this RelativeLayout, with a setter for the
 * title and a hook for the image button. Clicks on that button are forwarded to the
 * MoreClickListener last registered and ignored while none is set.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_Title extends RelativeLayout {
    private TextView tv_title;
    private ImageButton ib_more;
    private MoreClickListener moreClickListener;


    /**
     * Delegates with null attributes, so the view can be created in code without XML.
     */
    public View_Title(Context context ) {
        this(context ,null  );
    }

    public View_Title(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ib_more = (ImageButton) findViewById(R.id.ib_more);
        ib_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickListener != null) {
                    moreClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * The int is a string resource id handed to TextView.setText(int), not a number to display.
     */
    public void setTv_title(int text) {
        this.tv_title.setText(text);
    }

    public interface MoreClickListener {
        void onClick(View v);
    }

    public void setOnMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

}
