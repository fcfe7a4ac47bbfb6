/*
 * Toggles the soft keyboard through the context's input method service, so a shown keyboard is
 * hidden and a hidden one is shown.
 */
package com.caldara.mall.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class Mallkeyboard {
    public static void hiddenORdisplay(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
