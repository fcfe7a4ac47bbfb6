/*
 * Small helpers for input fields: one hides the soft keyboard for a view's window, and one caps
 * the length of the text.
 */
package com.caldara.mall.utils;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtil {

    /**
     * 收起软键盘
     */
    public static void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the input method service is unavailable.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 限制输入长度不超过max; 不足min的输入由表单提交时的校验处理
     */
    public static void setTextLength(EditText editText, int min, int max) {
        // Replaces any filters already on the field with this single cap of max characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }
}
