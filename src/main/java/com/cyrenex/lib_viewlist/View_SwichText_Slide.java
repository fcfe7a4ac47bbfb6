/*
 * Settings row with a left label and a material Switch. The label comes from XML, the switch
 * always starts unchecked, and each later toggle is forwarded to one optional OnChangeClick
 * listener.
 */
package com.cyrenex.lib_viewlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rey.material.widget.Switch;

public class View_SwichText_Slide extends RelativeLayout {
    private TextView Tvleft;
    private String leftText;
    private Switch viewSwitch;
    private OnChangeClick change;

    public View_SwichText_Slide(Context context) {
        super(context);
        initView(context, null);
    }

    public View_SwichText_Slide(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public View_SwichText_Slide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_swt_slide, this, true);

        Tvleft = (TextView) findViewById(R.id.tv_left);
        viewSwitch = (Switch) findViewById(R.id.v_sw);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.View_Switch_Slide);

        leftText = ta.getString(R.styleable.View_Switch_Slide_leftText);
        Tvleft.setText(leftText);

        // The switch is forced off before the listener is attached below, so this initial state
        // never reaches OnChangeClick.
        viewSwitch.setChecked(false);

        viewSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                // Changes are forwarded only when a listener has been set with setOnChangeClick.
                if (change != null) {
                    change.sw_slide(checked);
                }
            }
        });

        // Makes the whole row react to touches and focus, not only the switch.
        setClickable(true);
        setFocusable(true);
        // The TypedArray is returned to the pool after every attribute has been read. It must not
        // be used past this point.
        ta.recycle();
    }

    public void set_leftText(CharSequence text) {
        Tvleft.setText(text);
    }

    /**
     * Only one listener is kept. A new call replaces the previous one, and null stops forwarding.
     */
    public void setOnChangeClick(OnChangeClick change) {
        this.change = change;
    }

    /**
     * Receives the switch's new checked state after each toggle.
     */
    public interface OnChangeClick {
        public void sw_slide(boolean isCheck);
    }
}
