/*
 * A compound input row made of an image button, a text field and a second image button, inflated
 * from view_ibtn_edt_ibtn into this RelativeLayout. Construction reads five styled attributes: the
 * container background, both button backgrounds, the hint, and whether the right button shows. It
 * then wires two callbacks: each text edit is passed on, trimmed, to EdtTextChangedListener, and
 * each right-button click goes to IbtnClickListener. Both listener fields are read when the event
 * fires, so they can be set at any time after construction.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.caldara.mall.R;

/**
 * 自定义控件--图片按钮+输入框+图片按钮
 */
public class View_Ibtn_Edt_Ibtn extends RelativeLayout{

    private RelativeLayout rl;
    private ImageButton ibtn_left;
    private EditText edt_entry;
    private ImageButton ibtn_right;
    private Drawable ibtnLeft;
    private Drawable ibtnRight;
    private String edtHint;
    private boolean isShowRightibtn;
    private Drawable rlbg;

    public View_Ibtn_Edt_Ibtn(Context context) {
        super(context);
        initView(context, null);
    }

    public View_Ibtn_Edt_Ibtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public View_Ibtn_Edt_Ibtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * All three constructors end here. The layout must be inflated with attachToRoot true before
     * the findViewById calls, because those search this view's own children.
     */
    private void initView(Context context,AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_ibtn_edt_ibtn, this, true);

        rl = (RelativeLayout) findViewById(R.id.rl_ibtn_edt);
        ibtn_left = (ImageButton) findViewById(R.id.ibtn_left);
        ibtn_right = (ImageButton) findViewById(R.id.ibtn_right);
        edt_entry = (EditText) findViewById(R.id.edt);

        //读取布局中设置的自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.View_Ibtn_Edt_Ibtn);
        // Indices 0 to 4 are positions in the View_Ibtn_Edt_Ibtn styleable array, so they must
        // follow that array's entry order. Missing drawables and a missing hint come back null,
        // and the show flag falls back to false.
        rlbg = ta.getDrawable(0);
        ibtnLeft = ta.getDrawable(1);
        ibtnRight = ta.getDrawable(2);
        edtHint = ta.getString(3);
        isShowRightibtn = ta.getBoolean(4,false);

        rl.setBackground(rlbg);
        ibtn_left.setBackground(ibtnLeft);
        ibtn_right.setBackground(ibtnRight);
        edt_entry.setHint(edtHint);
        // Unless the attribute is set to true, the right button is GONE and takes no space in the
        // row.
        if (isShowRightibtn) {
            ibtn_right.setVisibility(View.VISIBLE);
        } else {
            ibtn_right.setVisibility(View.GONE);
        }

        //这段代码是使控件获得焦点
        setClickable(true);
        // These calls change the outer layout only; the EditText's own focus handling is left as
        // it is.
        setFocusable(true);

        // 为editText设置文本改变监听器
        edt_entry.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every change, so one keystroke can repeat a value: typing a space
                // after "ab" passes "ab" again, because the text is trimmed first.
                if (s != null) {
                    if (edtTextChangedListener != null) {
                        edtTextChangedListener.edtTextChanged(s.toString().trim());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A click on the right button is delivered through ibtnLeftClick, with that button as the
        // view. The left button gets no listener here.
        ibtn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ibtnClickListener != null) {
                    ibtnClickListener.ibtnLeftClick(v);
                }
            }
        });
    }

    // 将输入框变为密码框
    public void setEdt_hide() {
        // Only the display is masked; the stored text, and so getedt_entryText, still holds the
        // real characters.
        edt_entry.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    //将输入框变为明文
    public void setEdtCleartext() {
        edt_entry.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    /**
     * 获取输入框的内容
     */
    public String getedt_entryText() {
        // Leading and trailing whitespace are dropped, so "  ab " returns "ab".
        String str = edt_entry.getText().toString().trim();
        return str;
    }

    /**
     * 设置输入框的提示
     */
    public void setEdt_entryHint(int hint) {
        edt_entry.setHint(hint);
    }

    /**
     * 设置输入框的内容
     */
    public void setEdt_Text(String s) {
        edt_entry.setText(s);
        // Moves the cursor to the end of the new text, so "abc" puts it at 3; a null argument puts
        // it at 0.
        edt_entry.setSelection(null == s ? 0 : s.length());
    }


    /////////////////////////////////回调

    /**
     * EditText监听器
     */
    private EdtTextChangedListener edtTextChangedListener = null;

    public void setEdtTextChangedListener(EdtTextChangedListener edtTextChangedListener) {
        // The listener gets the trimmed text on every change, starting with the next one; there is
        // no initial call.
        this.edtTextChangedListener = edtTextChangedListener;
    }

    /**
     * 自定义文本框监听器
     */
    public interface EdtTextChangedListener {
        /**
         * 文本框改变的时候
         *
         */
        public abstract void edtTextChanged(String text);
    }

    /**
     * 图片按钮监听器
     */
    private IbtnClickListener ibtnClickListener = null;

    public void setIbtnClickListener(IbtnClickListener ibtnClickListener) {
        this.ibtnClickListener = ibtnClickListener;
    }

    /**
     * 右侧图片按钮点击监听
     */
    public interface IbtnClickListener {
        public abstract void ibtnLeftClick(View v);
    }

    public void setRlBackgroundResource(int resid){
        // Takes a resource id and replaces the background that the first styled attribute applied
        // to the container.
        rl.setBackgroundResource(resid);
    }
}
