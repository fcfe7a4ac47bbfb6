/*
 * List row with a left text, a right text, a trailing image and a text placed next to that image.
 * All four come from XML attributes at construction. One boolean attribute shows or hides the
 * image and its text together. Setters change texts and the image later but never their
 * visibility.
 */
package com.cyrenex.lib_viewlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class View_TextList extends RelativeLayout {

    private TextView left_text;
    private TextView right_text;
    private ImageView ibtn_right;
    private TextView toIvleft_text;

    private String leftText;
    private String rightText;
    private String toIvLeftText;
    private Drawable rightIbtnBg;


    /**
     * Read once in initView. Nothing afterwards changes it or the visibility it sets.
     */
    private boolean rightIb_visibility;

    public View_TextList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public View_TextList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public View_TextList(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.view_textandib_list, this, true);

        left_text = (TextView) findViewById(R.id.tv_left);
        right_text = (TextView) findViewById(R.id.tv_right);
        ibtn_right = (ImageView) findViewById(R.id.ibtn_right);
        toIvleft_text = (TextView) findViewById(R.id.tv_toIvleft);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.View_TvAndIbtnList);

        leftText = ta.getString(R.styleable.View_TvAndIbtnList_left_Text);
        rightText = ta.getString(R.styleable.View_TvAndIbtnList_right_Text);
        rightIbtnBg = ta.getDrawable(R.styleable.View_TvAndIbtnList_right_IbtnIc);
        // Defaults to false, so the image and its adjacent text stay hidden unless the attribute
        // is true.
        rightIb_visibility = ta.getBoolean(R.styleable.View_TvAndIbtnList_rightIb_visibility, false);
        toIvLeftText = ta.getString(R.styleable.View_TvAndIbtnList_toIv_Text);

        left_text.setText(leftText);
        right_text.setText(rightText);
        ibtn_right.setImageDrawable(rightIbtnBg);
        toIvleft_text.setText(toIvLeftText);

        // GONE, unlike INVISIBLE, removes both views from layout so they take no space in the row.
        if (rightIb_visibility) {
            ibtn_right.setVisibility(View.VISIBLE);
            toIvleft_text.setVisibility(View.VISIBLE);
        } else {
            ibtn_right.setVisibility(View.GONE);
            toIvleft_text.setVisibility(View.GONE);
        }

        // Lets the whole row receive clicks and focus.
        setClickable(true);
        setFocusable(true);
        // Recycled only after every attribute value has been read.
        ta.recycle();
    }

    public void setLeft_text(CharSequence leftText) {
        left_text.setText(leftText);
    }

    public void setRight_text(CharSequence rightText) {
        right_text.setText(rightText);
    }

    /**
     * Only the text changes. If the view was hidden by rightIb_visibility it stays hidden.
     */
    public void setToIvleft_text(CharSequence toIvLeftText) {
        toIvleft_text.setText(toIvLeftText);
    }

    /**
     * Guards against the image view missing from the layout. Visibility is left unchanged.
     */
    public void setRightIbtnBg(Drawable rightIbtnBg) {
        if (ibtn_right != null) {
            ibtn_right.setImageDrawable(rightIbtnBg);
        }
    }

    /**
     * String version of setLeft_text with a null guard. The parameter shadows the field, hence the
     * this qualifier.
     */
    public void set_tvLeft_text(String left_text) {
        if (this.left_text != null)
            this.left_text.setText(left_text);
    }


}
