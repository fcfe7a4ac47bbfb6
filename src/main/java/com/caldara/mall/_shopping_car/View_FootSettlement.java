/*
 * Cart footer bar with a select-all toggle, a formatted total price, freight text and a settlement
 * button whose label and colour depend on the item count. The toggle state lives in this view: a
 * click flips it and reports it to CheckBoxClickListener, while setChecked syncs it from outside
 * without firing the listener. The price and count setters both cache their values for the
 * matching getters.
 */
package com.caldara.mall._shopping_car;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_FootSettlement extends LinearLayout {

    private TextView tv_cheak_all;
    private TextView tv_total_price;
    private TextView tv_freight;
    private TextView tv_settlement;
    private boolean checked = false;
    public CheckBoxClickListener checkBoxClickListener;
    private double pieces = 0;
    private int settlement_num = 0;

    public View_FootSettlement(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public View_FootSettlement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        LayoutInflater.from(context).inflate(R.layout.view_foot_settlement, this, true);

        tv_cheak_all = (TextView) findViewById(R.id.tv_cheak_all);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_settlement = (TextView) findViewById(R.id.tv_settlement);

        // Starts at a zero total and the zero-count settlement state.
        setTv_total_price(0.00);
        setTv_settlement(0);

        tv_cheak_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only this boolean changes here; the text view's own appearance is left to the
                // listener's owner.
                checked = !checked;

                if (checkBoxClickListener != null) {
                    checkBoxClickListener.onClick(checked);
                }

            }
        });


    }

    public void setTv_settlement_clickable(boolean chick) {
        tv_settlement.setClickable(chick);
    }

    public void settlementSetOnClickListener(OnClickListener onClickListener) {
        tv_settlement.setOnClickListener(onClickListener);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The yen string resource is used as a format pattern that takes the double; for example, 12.5
     * fills its placeholder.
     */
    public void setTv_total_price(double pieces) {

        this.pieces = pieces;

        String sInfoFormat = getResources().getString(R.string.yen);
        String sFinalInfo = String.format(sInfoFormat, pieces);


        tv_total_price.setText(sFinalInfo);
    }

    public double getTv_total_price() {
        return pieces;
    }

    /**
     * Both this method and setTV_typeAndnum write tv_freight, so whichever runs last wins.
     */
    public void setTv_freight(int piece) {

        String sInfoFormat = getResources().getString(R.string.freight);
        String sFinalInfo = String.format(sInfoFormat, piece);


        tv_freight.setText(sFinalInfo);
    }

    public void setTV_typeAndnum(String text) {
        tv_freight.setText(text);
    }

    public void setTv_settlement(int pieces) {


        // Zero shows the plain label on unclick_color. Any other count, for example 3, is
        // formatted into the settlement string on red1. Clickability is not changed here; use
        // setTv_settlement_clickable for that.
        if (pieces == 0) {
            tv_settlement.setText("结算");
            tv_settlement.setBackgroundColor(getResources().getColor(R.color.unclick_color));

        } else {

            String sInfoFormat = getResources().getString(R.string.settlement);
            String sFinalInfo = String.format(sInfoFormat, pieces);
            tv_settlement.setText(sFinalInfo);
            tv_settlement.setBackgroundColor(getResources().getColor(R.color.red1));
        }


        settlement_num = pieces;
    }

    /**
     * Boxes the stored count into an Integer.
     */
    public Integer getTv_settlement() {
        return settlement_num;
    }

    public void setCheckBoxClickListener(CheckBoxClickListener checkBoxClickListener) {
        this.checkBoxClickListener = checkBoxClickListener;
    }

    public interface CheckBoxClickListener {
        void onClick(boolean isChecked);
    }
}
