/*
 * Quantity stepper: a LinearLayout with minus, value and plus text views that keeps the count as
 * text in tv_quantity and parses it again on every tap. The class handles clicks for all three
 * children. Minus and plus change the shown number and notify QuantityChangeListener. Tapping the
 * number fires the plain OnClickListener and opens Dialog_QuantitySetting with the current text
 * and the max length from setTv_Input_MaxLenght. The dialog is shown through an Activity's
 * fragment manager, so the context must be an Activity.
 */
package com.caldara.mall.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.dialog.Dialog_QuantitySetting;

public class View_quantity extends LinearLayout implements View.OnClickListener {
    private Context context;
    /*控件*/
    private TextView iv_reduce;
    private TextView tv_quantity;
    private TextView iv_increase;

    private String str_quantity;
    private int int_quantity;
    /*最大长度*/
    private int maxLenght=0;

    public View_quantity(Context context) {
        super(context,null);
        init(context,null);
    }

    public View_quantity(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public View_quantity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_quantity, this, true);
        iv_reduce = ((TextView) findViewById(R.id.iv_reduce));
        tv_quantity = ((TextView) findViewById(R.id.tv_quantity));
        iv_increase = ((TextView) findViewById(R.id.iv_increase));

        iv_reduce.setOnClickListener(this);
        tv_quantity.setOnClickListener(this);
        iv_increase.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The displayed text is the only source of the quantity; str_quantity and int_quantity are
        // scratch copies refreshed on each tap.
        switch (v.getId()) {
            default:
                break;
            case R.id.iv_reduce:
                str_quantity = tv_quantity.getText().toString();
                // Integer.parseInt throws NumberFormatException if the text is empty or not an
                // integer, so tv_quantity must hold a number before minus or plus is tapped.
                int_quantity = Integer.parseInt(str_quantity);
                // The count never drops below 1 through this button. At 1 the tap does nothing and
                // no listener is called; at 3 it becomes 2 and change("2", false) fires.
                if (int_quantity > 1) {
                    int_quantity--;
                    tv_quantity.setText(int_quantity + "");
                    if (quantityChangeListener != null) {
                        quantityChangeListener.change(int_quantity + "", false);
                    }
                }
                break;
            case R.id.iv_increase:
                str_quantity = tv_quantity.getText().toString();
                int_quantity = Integer.parseInt(str_quantity);
                // No upper bound is applied here: 5 becomes 6 and change("6", true) is reported.
                int_quantity++;
                tv_quantity.setText(int_quantity + "");
                if (quantityChangeListener != null) {
                    quantityChangeListener.change(int_quantity + "", true);
                }
                break;
            case R.id.tv_quantity:
                // The caller's hook runs with no arguments, before the dialog is created.
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
                String trim = tv_quantity.getText().toString().trim();
                Dialog_QuantitySetting dialog_quantitySetting = new Dialog_QuantitySetting(context, trim,maxLenght);
                // The cast throws ClassCastException if the view was built with a context that is
                // not an Activity, such as the application context.
                dialog_quantitySetting.show(((Activity) context).getFragmentManager(), "dialog_QuantitySetting");
                break;
        }
    }

    public void setTv_Input_MaxLenght(int maxLenght){
        this.maxLenght=maxLenght;
    }

    /**
     * Text set here is what the next minus or plus tap parses, so text that is not a number makes
     * that tap throw.
     */
    public void setTv_quantity(String text) {
        tv_quantity.setText(text);
    }
    /**
     * Returns the trimmed text, the same form that is handed to the dialog.
     */
    public String getTv_quantity() {
        return tv_quantity.getText().toString().trim();
    }

    /**
     * Only the minus and plus taps call this listener; setTv_quantity does not.
     */
    QuantityChangeListener quantityChangeListener;

    public void setQuantityChangeListener(QuantityChangeListener quantityChangeListener) {
        this.quantityChangeListener = quantityChangeListener;
    }

    public interface QuantityChangeListener {
        void change(String value, boolean isIncrese);
    }

    OnClickListener onClickListener;

    public void setQuantityOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public interface OnClickListener {
        void onClick();
    }
}
