/*
 * Input row made of an icon, an EditText and a side TextView, which it inflates and wires up in
 * the two-argument constructor. Edits to the text field are trimmed and forwarded to an optional
 * EdtTextChangedListener. Clicks on the side text go to an optional TvOtherOnClickListener. Both
 * listeners are read when each event happens, so they can be set or replaced at any time after
 * construction, and events are simply dropped while no listener is set.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

/**
 * 用户输入框
 */
public class View_UserInputBox extends RelativeLayout {
    private RelativeLayout rl;
    private ImageView iv_icon;
    private EditText edt_entry;
    private TextView tv_other;
    /**
     * Each listener may be null; the watcher and the click handler check for null before every
     * call.
     */
    private EdtTextChangedListener  edtTextChangedListener;
    private TvOtherOnClickListener tvOtherOnClickListener;

    public View_UserInputBox(Context context) {
        // Delegates with a null AttributeSet, so code-built and XML-built instances share one
        // inflate-and-wire path.
        this(context, null);
    }

    public View_UserInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_user_input_box, this, true);
        rl = (RelativeLayout) findViewById(R.id.rl);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        edt_entry = (EditText) findViewById(R.id.edt_entry);
        tv_other = (TextView) findViewById(R.id.tv_other);
        setClickable(true);
        setFocusable(true);

        // Only onTextChanged does any work. For example, typing a space after "ab" sends "ab" to
        // the listener again, because the text is trimmed before it is forwarded.
        edt_entry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && edtTextChangedListener!=null){
                    edtTextChangedListener.edtTextChanged(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Forwards the clicked view itself, so the receiver gets tv_other as its argument.
        tv_other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvOtherOnClickListener != null){
                    tvOtherOnClickListener.tvOtherOnClick(v);
                }
            }
        });
    }
    /**
     * Masks the entered characters as dots; the underlying text and the value returned by
     * getedt_entryText stay unmasked.
     */
    public void setEdt_hide(){
        edt_entry.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    /**
     * Returns the field contents with leading and trailing whitespace removed; an empty or
     * all-blank field gives "".
     */
    public String getedt_entryText(){
        String text =edt_entry.getText().toString().trim();
        return text ;
    }
    public void setRlBackgroundResource(int resid){
        rl.setBackgroundResource(resid);
    }

    public void setIv_iconImgResource(int resource) {
        iv_icon.setImageResource(resource);
    }

    /**
     * The argument is a string resource id, not a literal; setText resolves it through the
     * resources.
     */
    public void setTv_otherText(int tv_other) {
        this.tv_other.setText(tv_other);
    }
    /**
     * Casts the displayed CharSequence to String and returns it.
     */
    public String getTv_otherText(){
        return (String) tv_other.getText();
    }
    public TextView get_otherText(){
        return tv_other;
    }

    public void setTv_otherBackgroundResource(int resid) {
        tv_other.setBackgroundResource(resid);
    }

    public void setTv_otherTextColor(ColorStateList colors) {
        tv_other.setTextColor(colors);
    }
    public void setTv_otherTextColor(int colors) {
        tv_other.setTextColor(colors);
    }
    public void setEdt_entryHint(int hint) {
        this.edt_entry.setHint(hint);
    }

    public void setEdtTextChangedListener(EdtTextChangedListener edtTextChangedListener) {
        this.edtTextChangedListener = edtTextChangedListener;
    }
    public void setTvOtherOnClickListener(TvOtherOnClickListener tvOtherOnClickListener) {
        this.tvOtherOnClickListener = tvOtherOnClickListener;
    }

    /**
     * Replaces the whole filter array on the EditText, including any length limit set in the
     * layout.
     */
    public void setFilters(InputFilter[] filters){
        edt_entry.setFilters(filters);
    }

    /**
     * Setting the text fires the TextWatcher, so a registered EdtTextChangedListener receives the
     * new value, trimmed.
     */
    public void setEdtText(CharSequence edt_entry) {
        this.edt_entry.setText(edt_entry);
    }

    /**
     * Receives the field contents after each change, already trimmed.
     */
    public interface EdtTextChangedListener{
        void edtTextChanged(String trim);
    }

    /**
     * Receives the tv_other view when it is clicked.
     */
    public interface TvOtherOnClickListener{
        void tvOtherOnClick(View view);
    }
}
