/*
 * Hosts a two-option segmented control with a back button and a right button in a title bar. init
 * inflates the layout, tints the group, installs the checked-change listener, selects the first
 * option and wires the two buttons. Every event goes to a single TitleBarClickListener and is
 * ignored while none is set. Code can also change the selection through setWhickOnClickDefault,
 * which reaches the callbacks through the same group listener.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class View_TitleBar_SegmentedGroup extends RelativeLayout {

    private TitleBarClickListener titleBarClickListener;

    /**
     * inflate with attachToRoot true returns the root, so this holds this view itself rather than
     * the inflated child.
     */
    private View view;
    private TextView title_imv_line;
    private SegmentedGroup segmented;
    private RadioButton rb_1, rb_2;
    private Button bt_right;
    private ImageButton iv_back;


    public View_TitleBar_SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public View_TitleBar_SegmentedGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        view = LayoutInflater.from(context).inflate(R.layout.view_titlebar_segmentedgroup, this, true);
        segmented = (SegmentedGroup) findViewById(R.id.segmented);
        // The red tint with white checked text is set only once, so both options share the same
        // colors.
        segmented.setTintColor(Color.RED, Color.WHITE);
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Dispatch is keyed on the checked button's id; any other id, such as -1 when the
                // group is cleared, is ignored.
                switch (checkedId) {
                    case R.id.rb_1:
                        if (titleBarClickListener != null) {
                            // rb_one and rb_two declare throws Exception, so the call must be
                            // caught; a failure is printed and swallowed, and the new selection
                            // stays.
                            try {
                                titleBarClickListener.rb_one();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    case R.id.rb_2:
                        if (titleBarClickListener != null) {
                            try {
                                titleBarClickListener.rb_two();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        });

        // The group listener is already installed, but titleBarClickListener is still null during
        // construction, so selecting the first option here triggers no callback.
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_1.setChecked(true);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);

        iv_back = (ImageButton) findViewById(R.id.iv_back);
        bt_right = (Button) findViewById(R.id.bt_right);
        // The divider is cast to TextView, so title_imv_line in the layout must be a TextView or a
        // subclass, or the cast fails.
        title_imv_line = (TextView) findViewById(R.id.title_imv_line);

        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarClickListener != null) {
                    titleBarClickListener.back();
                }
            }
        });
        bt_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarClickListener != null) {
                    titleBarClickListener.bt_right();
                }
            }
        });

    }

    /**
     * Takes a View visibility constant despite the parameter name, and skips the call when the
     * value is unchanged.
     */
    public void setIv_back_visibility(int gone) {
        if (gone != iv_back.getVisibility()) {
            iv_back.setVisibility(gone);
        }
    }

    /**
     * 1 selects the second option; any other value, including 0 or negatives, selects the first.
     * Checking a button inside the group fires the group listener, so with a listener set this can
     * call rb_one or rb_two.
     */
    public void setWhickOnClickDefault(int whickOnClickDefault) {
        if (1 == whickOnClickDefault) {
            rb_1.setChecked(false);
            rb_2.setChecked(true);
        } else {
            rb_1.setChecked(true);
            rb_2.setChecked(false);
        }
    }

    public void setRB_One_Text(CharSequence text) {
        this.rb_1.setText(text);
    }

    public void setRB_Two_Text(CharSequence text) {
        this.rb_2.setText(text);
    }

    public void setBt_Right_Text(CharSequence text) {
        this.bt_right.setText(text);
    }

    public void setBt_Right_Visibility(int visibility) {
        if (visibility != bt_right.getVisibility()) {
            this.bt_right.setVisibility(visibility);
        }
    }

    public void setTitleBarClickListener(TitleBarClickListener titleBarClickListener) {
        this.titleBarClickListener = titleBarClickListener;
    }

    public void setTitle_imv_line_Visibility(int visibility) {
        if (title_imv_line.getVisibility() != visibility)
            title_imv_line.setVisibility(visibility);
    }

    public void setLeftSrc(Drawable drawable) {
        if (iv_back != null) {
            iv_back.setImageDrawable(drawable);
        }
    }

    /**
     * The icon is given bounds from its minimum size so setCompoundDrawables can draw it; it goes
     * above the text, and the other three slots are cleared.
     */
    public void setRightTopDrawable(int drawable) {
        if (bt_right != null) {
            Drawable nav_up = getResources().getDrawable(drawable);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            bt_right.setCompoundDrawables(null, nav_up, null, null);
        }
    }

    public interface TitleBarClickListener {
        void rb_one() throws Exception;

        void rb_two() throws Exception;

        void back();

        void bt_right();

    }

}
