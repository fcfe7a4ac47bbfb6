/*
 * Dialog fragment for editing a quantity, starting from the value passed in, with plus and minus
 * buttons and an optional cap on typed characters. Plus and minus rewrite the text field, and
 * minus never goes below 1. Confirming reads the field and turns an empty or "0" entry into 1. It
 * then posts an Intent over EventBus with the new quantity and its difference from the starting
 * one. The starting value survives recreation through the saved-instance bundle and is restored
 * before the field is filled.
 */
package com.caldara.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.utils.EditTextUtil;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dialog_quantity)
public class Dialog_QuantitySetting extends BaseDialogFragment {
    @ViewInject(R.id.edt_quantity)
    private EditText edt_quantity;

    /**
     * Scratch copy of the field text, overwritten by each click branch before use.
     */
    private String str_quantity;
    private int int_quantity;
    /**
     * Quantity shown when the dialog opens; confirm parses it and subtracts it from the entered
     * value, so it must hold an integer string.
     */
    private String currentQuantity;
    /**
     * Character cap for the field; the default 0, or any value below 1, means no length filter is
     * installed.
     */
    private int maxLenght = 0;
    private Context context;
    private static final String KEY_CURRENT_QUANTITY = "currentQuantity";

    /**
     * Used by the framework on recreation; currentQuantity then comes back from the bundle in
     * onViewCreated, while maxLenght stays 0 and context stays null.
     */
    public Dialog_QuantitySetting() {
    }

    public Dialog_QuantitySetting(Context context, String currentQuantity) {
        this.currentQuantity = currentQuantity;
        this.context = context;
    }

    public Dialog_QuantitySetting(Context context, String currentQuantity, int maxLenght) {
        this.currentQuantity = currentQuantity;
        this.context = context;
        this.maxLenght = maxLenght;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_QUANTITY)) {
            currentQuantity = savedInstanceState.getString(KEY_CURRENT_QUANTITY);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A colour value of 0 is fully transparent, so only the layout's own background is drawn
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        edt_quantity.setText(currentQuantity);
        edt_quantity.requestFocus();
        // Together with requestFocus above, this opens the keyboard on the quantity field as soon
        // as the dialog shows.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The filter is installed after setText, so it limits later typing and button updates
        // rather than the starting text.
        if(maxLenght>0){
            edt_quantity.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenght)});
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only currentQuantity is saved; maxLenght and context are set only by the constructors.
        outState.putString(KEY_CURRENT_QUANTITY, currentQuantity);
    }

    @Event({R.id.btn_cancel, R.id.btn_sure, R.id.iv_increase, R.id.iv_reduce})
    private void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                EditTextUtil.hideInput(view);
                dismiss();
                break;
            case R.id.btn_sure:
                EditTextUtil.hideInput(view);
                str_quantity = edt_quantity.getText().toString();
                // Only an empty field or exactly "0" becomes 1; any other text goes to parseInt
                // unchanged.
                if ("".equals(str_quantity) || "0".equals(str_quantity)) {
                    str_quantity = "1";
                }
                int fragment_quantity = Integer.parseInt(str_quantity);
                int current_quantity = Integer.parseInt(currentQuantity);
                // Example: starting "3" and entered "5" give growth 2; an empty entry becomes "1"
                // and gives growth -2.
                int growth_quantity = fragment_quantity - current_quantity;
                //post EventBus
                Intent intent = MallConstant.getIntent().setAction(MallConstant.ACTION_quantity_updata);
                intent.putExtra(MallConstant.QUANTITY, str_quantity);
                intent.putExtra(MallConstant.GROWTHQUANTITY, growth_quantity);
                EventBus.getDefault().post(intent);
                dismiss();
                break;
            case R.id.iv_increase:
                str_quantity = edt_quantity.getText().toString();
                // An empty field counts as 1, so plus on an empty field shows 2.
                if ("".equals(str_quantity)) {
                    str_quantity = "1";
                }
                int_quantity = Integer.parseInt(str_quantity);
                int_quantity++;
                edt_quantity.setText(int_quantity + "");
                edt_quantity.setSelection(edt_quantity.getText().length());
                break;
            case R.id.iv_reduce:
                str_quantity = edt_quantity.getText().toString();
                if ("".equals(str_quantity)) {
                    str_quantity = "1";
                }
                int_quantity = Integer.parseInt(str_quantity);
                if (int_quantity > 1) {
                    int_quantity--;
                    edt_quantity.setText(int_quantity + "");
                    edt_quantity.setSelection(edt_quantity.getText().length());
                }
                break;
        }
    }

}
