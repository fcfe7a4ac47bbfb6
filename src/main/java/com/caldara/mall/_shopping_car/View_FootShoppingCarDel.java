/*
 * Cart footer for edit mode, with a delete button and an add-to-collect button that both forward
 * clicks to one AllOnClickListener. The delete button's label and colour follow the count passed
 * to setBt_del_num, which also caches it for getBt_del_num.
 */
package com.caldara.mall._shopping_car;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caldara.mall.R;

public class View_FootShoppingCarDel extends LinearLayout {

    private Button btn_del;
    private Button bt_addto_collect;

    public AllOnClickListener allOnClickListener;
    /**
     * Kept so the delete format string can be read later.
     */
    private Context context;
    private int del_num = 0;

    public View_FootShoppingCarDel(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public View_FootShoppingCarDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_foot_shoppingcar_del, this, true);


        btn_del = (Button) findViewById(R.id.btn_del);
        bt_addto_collect = (Button) findViewById(R.id.bt_addto_collect);


        btn_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset; clicks are then dropped.
                if (allOnClickListener != null) {
                    allOnClickListener.onRightOneClick();
                }

            }
        });

        bt_addto_collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allOnClickListener != null) {
                    allOnClickListener.onRightTwoClick();
                }

            }
        });


        // Starts with no items counted, showing the plain label on the inactive colour.
        setBt_del_num(0);

    }

    /**
     * Replaces the internal click handler, so onRightOneClick stops firing for the delete button.
     */
    public void setDelOnClickListener(OnClickListener onClickListener) {
        btn_del.setOnClickListener(onClickListener);
    }


    public void setBt_del_num(int pieces) {


        // Zero shows the plain label on unclick_color. For another count, for example 2, the count
        // is formatted into the delete string and shown on red1.
        if (pieces == 0) {
            btn_del.setText("删除");
            btn_del.setBackgroundColor(getResources().getColor(R.color.unclick_color));

        } else {


            btn_del.setText(String.format(context.getString(R.string.delete), pieces));
            btn_del.setBackgroundColor(getResources().getColor(R.color.red1));
        }


        del_num = pieces;
    }

    public int getBt_del_num() {
        return del_num;
    }


    public void setAllOnClickListener(AllOnClickListener allOnClickListener) {
        this.allOnClickListener = allOnClickListener;
    }

    /**
     * onRightOneClick comes from the delete button and onRightTwoClick from the add-to-collect
     * button.
     */
    public interface AllOnClickListener {
        void onRightOneClick();

        void onRightTwoClick();
    }
}
