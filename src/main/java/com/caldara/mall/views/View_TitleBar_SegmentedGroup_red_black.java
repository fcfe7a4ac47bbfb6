/*
 * Shows the same two-option segmented title bar as View_TitleBar_SegmentedGroup, except that the
 * group's tint follows the selection: red while the first option is checked and black while the
 * second is, both with white checked text. Events from the options, the back button and the right
 * button go to one TitleBarClickListener and are ignored while none is set. The first option is
 * selected at construction; later changes come from the user or setWhickOnClickDefault.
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

public class View_TitleBar_SegmentedGroup_red_black extends RelativeLayout {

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


    public View_TitleBar_SegmentedGroup_red_black(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public View_TitleBar_SegmentedGroup_red_black(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        view = LayoutInflater.from(context).inflate(R.layout.view_titlebar_segmentedgroup_red_black, this, true);
        segmented = (SegmentedGroup) findViewById(R.id.segmented);
        // The starting tint matches the first option, which init checks below; the checked-change
        // handler sets the tint again on every switch.
        segmented.setTintColor(Color.RED, Color.WHITE);
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        // The tint changes before the callback, so the colors update even when no
                        // listener is set or the listener throws.
                        segmented.setTintColor(Color.RED, Color.WHITE);
                        if (titleBarClickListener != null) {
                            // rb_one and rb_two declare throws Exception, so the call must be
                            // caught; a failure is printed and swallowed, and the new selection
                            // and tint stay.
                            try {
                                titleBarClickListener.rb_one();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    case R.id.rb_2:
                        segmented.setTintColor(Color.BLACK, Color.WHITE);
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

        // The listener field is still null during construction, so this initial selection only
        // reapplies the red tint and calls nothing.
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_1.setChecked(true);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);

        iv_back = (ImageButton) findViewById(R.id.iv_back);
        bt_right = (Button) findViewById(R.id.bt_right);
        // The divider is cast to TextView, so title_imv_line in this layout must be a TextView or
        // a subclass, or the cast fails.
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
     * 1 selects the second option, and through the group listener the tint becomes black; any
     * other value selects the first option and the tint becomes red. With a listener set, the
     * matching rb_two or rb_one may also be called.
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
