/*
 * Labelled edit row with an optional checkbox, built from a layout and filled from the left text,
 * background and checkbox-visibility attributes. Text changes are trimmed and sent to an optional
 * EdtTextChangedListener. User clicks on the checkbox send its new checked state to an optional
 * CheckBoxListener. Setting the checked state from code updates only the box and does not call
 * that listener.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

/**
 * 编辑框和单选checkbox
 */
public class View_editText_Check extends RelativeLayout {
    private EditText edt_entry;
    private RelativeLayout rl;
    private TextView tv_left;
    private String leftText;
    private Drawable rlbg;
    private CheckBox check_box;
    /**
     * Read from the styled attributes; decides whether the checkbox starts out visible.
     */
    private boolean isCheckVisibility;
    private boolean isCheck;

    public View_editText_Check(Context context) {
        super(context);
        initView(context, null);
    }

    public View_editText_Check(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public View_editText_Check(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Optional receiver of the trimmed text; it is read each time the text changes, so it can be
     * set at any point.
     */
    private EdtTextChangedListener edtTextChangedListener;

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_edit_check, this, true);
        rl = (RelativeLayout) findViewById(R.id.rl_edt);
        edt_entry = (EditText) findViewById(R.id.edt_content);
        check_box = (CheckBox) findViewById(R.id.check_box);
        tv_left = (TextView) findViewById(R.id.tv_left);
        // A null attrs, as passed by the one-argument constructor, leaves the label text and
        // background null unless the theme provides them.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.View_editText_Check);
        // attribute indices: 0 left text, 1 background, 2 checkbox visibility
        leftText = ta.getString(0);
        rlbg = ta.getDrawable(1);
        // The default is false, so the checkbox is hidden (GONE) unless the attribute is set to
        // true.
        isCheckVisibility = ta.getBoolean(2, false);
        tv_left.setText(leftText);
        rl.setBackground(rlbg);
        // GONE rather than INVISIBLE, so a hidden checkbox takes no layout space.
        if (isCheckVisibility) {
            check_box.setVisibility(VISIBLE);
        } else {
            check_box.setVisibility(GONE);
        }
        setClickable(true);
        setFocusable(true);
        // A CheckBox toggles itself before calling its OnClickListener, so isChecked here is
        // already the new state; for example, tapping an unchecked box sends true.
        check_box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBoxListener != null) {
                    checkBoxListener.checkClick(check_box.isChecked());
                }
            }
        });
        // As in the other input views, only onTextChanged forwards the text, trimmed, and only
        // when a listener is set.
        edt_entry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && edtTextChangedListener != null) {
                    edtTextChangedListener.edtTextChanged(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setEdt_hide() {
        edt_entry.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Returns the text trimmed of surrounding whitespace; it is "" when the field is empty or
     * blank.
     */
    public String getedt_entryText() {
        String text = edt_entry.getText().toString().trim();
        return text;
    }

    public void setRlBackgroundResource(int resid) {
        rl.setBackgroundResource(resid);
    }

    public void setEdt_entryHint(int hint) {
        this.edt_entry.setHint(hint);
    }

    public void setEdtTextChangedListener(EdtTextChangedListener edtTextChangedListener) {
        this.edtTextChangedListener = edtTextChangedListener;
    }

    /**
     * Null until setCheck_boxClickListener is called; while it is null, clicks on the checkbox
     * only toggle it.
     */
    private CheckBoxListener checkBoxListener;

    /**
     * check_box 的点击事件*
     */
    public void setCheck_boxClickListener(CheckBoxListener checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

    public interface CheckBoxListener {
        void checkClick(boolean b);
    }

    /**
     * check_box 的状态*
     */
    public void setCheck_boxState(boolean state) {
        check_box.setChecked(state);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setEdt_entryVisity(int visity) {
        edt_entry.setVisibility(visity);
    }

    public void setCheckBoxVisity(int visity) {
        check_box.setVisibility(visity);
    }

    /**
     * Has the same effect as setCheck_boxState.
     */
    public void setIsCheck(boolean isCheck) {
        check_box.setChecked(isCheck);
    }

    /**
     * Setting the text also fires the TextWatcher and its listener.
     */
    public void setEdtText(CharSequence text) {
        edt_entry.setText(text);
    }

    /**
     * Replaces every input filter on the field at once.
     */
    public void setFilters(InputFilter[] filters) {
        edt_entry.setFilters(filters);
    }

    public interface EdtTextChangedListener {
        void edtTextChanged(String trim);
    }
}
