/*
 * Input row combining an optional left image, an EditText and an optional right label inside a
 * background layout, all configured from View_Edit_Tv XML attributes. Each edit reports the
 * trimmed text to an EdtTextChangedListener when one is set, and the setters adjust hint,
 * background, masking and input type after inflation.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_Edit_Tv extends RelativeLayout {
    private TextView tv_right;
    private EditText edt_input;
    private ImageView img_left;
    private String right_tv;
    private EdtTextChangedListener edtTextChangedListener;
    private Drawable imv_bg,rl_bg;
    private boolean isTextViewVisibility,isLeftImvVisibility;
    private RelativeLayout rl;

    public View_Edit_Tv(Context context) {
        super(context);
        initView(context,null);
    }

    public View_Edit_Tv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public View_Edit_Tv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_edt_tv,this,true);
        img_left = (ImageView) findViewById(R.id.imv_left);
        edt_input = (EditText) findViewById(R.id.edt_input);
        tv_right = (TextView) findViewById(R.id.tv_right);
        rl = (RelativeLayout) findViewById(R.id.rl_edt);
        // Attributes are read by position in the styleable: 0 left image, 1 right text, 2 label
        // visibility, 3 image visibility, 4 row background. With the one-argument constructor
        // attrs is null and no XML values are read.
        final TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.View_Edit_Tv);
        right_tv = ta.getString(1);
        imv_bg = ta.getDrawable(0);
        rl_bg = ta.getDrawable(4);
        // Both flags default to false, so the left image and right label stay hidden unless the
        // XML enables them.
        isTextViewVisibility = ta.getBoolean(2,false);
        isLeftImvVisibility = ta.getBoolean(3,false);
        // An unset drawable comes back null, which clears the background.
        img_left.setBackground(imv_bg);
        rl.setBackground(rl_bg);
        tv_right.setText(right_tv);
        if(isLeftImvVisibility){
            img_left.setVisibility(VISIBLE);
        }else{
            img_left.setVisibility(GONE);
        }
        if(isTextViewVisibility){
            tv_right.setVisibility(VISIBLE);
        }else{
            tv_right.setVisibility(GONE);
        }
        setClickable(true);
        setFocusable(true);
        edt_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke with trimmed text, so an edit that only adds or removes
                // outer spaces still calls the listener with an unchanged string.
                if(s!= null && edtTextChangedListener != null){
                    edtTextChangedListener.edtTextChanged(s.toString().trim());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }



    /**
     * Masks the displayed characters only; the input type and keyboard stay as they were.
     */
    public void setEdt_hide(){
        edt_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    public String getedt_entryText(){
        String str = edt_input.getText().toString().trim();
        return str;
    }
    public void setRlBackgroundResource(int i){
        rl.setBackgroundResource(i);

    }
    public void setEdt_entryHint(int text_id){
        edt_input.setHint(text_id);
    }
    public void setEdt_HintColor(int color){
        edt_input.setHintTextColor(color);
    }
    public void setEdtTextChangedListener(EdtTextChangedListener edtTextChangedListener){
        this.edtTextChangedListener = edtTextChangedListener;
    }
    /**
     * Maps 0, 1 and 2 to the android.text.InputType values for number (2), phone (3) and text with
     * password variation (1 | 128 = 129); any other value falls back to plain text (1).
     */
    public void setEdt_InputType(int inputType){
        int type = 1;
        if(inputType == 0){
            type = 2;// 数字
        }else if (inputType == 1) {
            type = 3;// 电话
        } else if (inputType == 2) {
            type = 129;// 密码
        }
        edt_input.setInputType(type);

    }
    public interface EdtTextChangedListener{
        void edtTextChanged(String str);
    }
}
