/*
 * A labelled input row, inflated from view_input_box into this LinearLayout: a text label on the
 * left, an EditText, an optional image button and an optional divider line. Six styled attributes
 * set the label text and color, the hint, the button image and the two visibility flags. Clicks on
 * the container, the EditText and the button all go to one AllOnClick callback together with the
 * clicked view. The remaining methods adjust or read the EditText.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.utils.EditTextUtil;

/**
 * 视图--输入框:左是描述右是输入框
 */
public class View_Input_Box extends LinearLayout {

    private EditText edt_content;
    private String lefttext;
    private String et_hint;
    private Drawable rightibtn;
    private int tv_color;
    private boolean ibtn_right_visibility;
    private boolean line_visibility;
    private TextView tv_left;
    private RelativeLayout rl_input;
    private ImageButton ibtn_right;
    private View view_line;

    public View_Input_Box(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public View_Input_Box(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public View_Input_Box(Context context) {
        // Passes a null AttributeSet, so init falls back to every attribute default.
        super(context, null);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_input_box, this, true);
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        tv_left= (TextView) findViewById(R.id.tv_left);
        edt_content = (EditText) findViewById(R.id.edt_content);
        ibtn_right = (ImageButton) findViewById(R.id.ib_right);
        view_line = findViewById(R.id.view_line);

        // Indices 0 to 5 are positions in the View_Input_Box styleable array. A missing color
        // yields 0, which is fully transparent, so the label is not visible unless the color
        // attribute is set. Both visibility flags default to false, which hides the button and the
        // line.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.View_Input_Box);
        lefttext = ta.getString(0);
        et_hint = ta.getString(1);
        rightibtn = ta.getDrawable(2);
        tv_color = ta.getColor(3, 0);
        ibtn_right_visibility = ta.getBoolean(4,false);
        line_visibility = ta.getBoolean(5,false);

        tv_left.setText(lefttext);
        tv_left.setTextColor(tv_color);
        edt_content.setHint(et_hint);
        ibtn_right.setImageDrawable(rightibtn);
        if (ibtn_right_visibility){
            ibtn_right.setVisibility(View.VISIBLE);
        }else {
            ibtn_right.setVisibility(View.GONE);
        }
        if (line_visibility){
            view_line.setVisibility(View.VISIBLE);
        }else {
            view_line.setVisibility(View.GONE);
        }
        // The three listeners share one callback, and the receiver tells the source apart by the
        // View passed in, for example by its id. allOnClick is read at click time, so it can be
        // set after construction.
        rl_input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allOnClick != null){
                    allOnClick.OnClick(v);
                }
            }
        });
        edt_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allOnClick != null){
                    allOnClick.OnClick(v);
                }
            }
        });
        ibtn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allOnClick != null){
                    allOnClick.OnClick(v);
                }
            }
        });

        //这段代码是使控件获得焦点
        setClickable(true);
        setFocusable(true);
    }

    public void setTv_leftText(int text){
        tv_left.setText(text);
    }


    /**
     * 获取输入框的内容
     */
    public String getedt_entryText() {
        String str = edt_content.getText().toString().trim();
        return str;
    }
    //限定只能输入小数点和数字
    public void setNumType(){
        // Unsigned with decimals allowed: only digits and '.' are accepted, with no minus sign.
        // setEdt_OnlyCanInput replaces this key listener and this replaces that one, so the last
        // call wins.
        edt_content.setKeyListener(new DigitsKeyListener(false,true));
    }
    //获得输入框的长度
    public int getedt_entryText_length(){
        // Counts after trimming, so "  12 " gives 2.
        return edt_content.getText().toString().trim().length();
    }

    /**
     * 设置输入框的内容
     */
    public void setedt_entryText(String value) {
        // A null value leaves the current text as it is.
        if (value != null) {
            edt_content.setText(value);
        }
    }

    public void setEdt_entryHint(int hint) {
        edt_content.setHint(hint);
    }

    /**
     * 设置edittext最大长度
     *
     * @param length
     */
    public void setEdt_MaxLength(int length) {
        // Replaces every filter on the EditText with this single length limit, so any filter set
        // earlier is dropped.
        edt_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
    }

    /**
     * 设置edittext最小长度和最大长度
     *
     */
    public void setEdt_Length(int min,int max){
        // Delegates to EditTextUtil.setTextLength, passing the EditText and both bounds.
        EditTextUtil.setTextLength(edt_content,min,max);
    }

    /**
     * 设置是否获取焦点
     * @param focus
     */
    public void setEdt_focus(boolean focus){
        // Only the EditText's focusability changes. With false it cannot take focus, but its click
        // listener still forwards to AllOnClick.
        this.edt_content.setFocusable(focus);
    }

    /**
     * 设置输入框的类型
     * @param type
     */
    public void setEdt_inputType(int type){
        edt_content.setInputType(type);
    }
    /**
     * 设置输入框的可输入的字符
     * @param type
     */
    public void setEdt_OnlyCanInput(String type){
        // Only characters that appear in the given string are accepted, so "0123456789X" allows
        // digits and X.
        edt_content.setKeyListener(DigitsKeyListener.getInstance(type));
    }

    /**
     * 清除输入框的焦点
     */
    public void setEdt_ClearFocus(){
        edt_content.clearFocus();
    }

    public void setRlBackgroundResource(int resid){
        // Sets the background of the right image button from a resource id, not the background of
        // the container.
        ibtn_right.setBackgroundResource(resid);
    }

    public interface AllOnClick{
         void OnClick(View view);
    }

    /**
     * Null until setAllOnClick is called; clicks before that do nothing.
     */
    private AllOnClick allOnClick;

    public void setAllOnClick(AllOnClick allOnClick){
        this.allOnClick = allOnClick;
    }

}
