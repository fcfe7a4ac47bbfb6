/*
 * Shop summary row that inflates a layout showing a shop name, a trading count and a collect
 * button. All three constructors build it the same way and ignore the attributes. Taps on the
 * collect button and on the inner container both go to a single RlOnClick callback, one method per
 * target, and both are dropped while no callback is set.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_activity_brand_content extends RelativeLayout {

    private TextView tv_shop_name;
    private TextView tv_trading_num;
    private Button bt_collect;
    private RelativeLayout relativeLayout;
    /**
     * Holds the one callback that serves both click targets; it is null until setRlOnclick is
     * called.
     */
    private  RlOnClick rlOnClick ;
    public View_activity_brand_content(Context context) {
        super(context);
        initView(context);
    }

    public View_activity_brand_content(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public View_activity_brand_content(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Looks up the children by id in the just-inflated layout, then attaches one click handler to
     * the button and one to the container.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_activity_brand_content, this, true);
        relativeLayout= (RelativeLayout) findViewById(R.id.rl);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        bt_collect = (Button) findViewById(R.id.bt_collect);
        tv_trading_num = (TextView) findViewById(R.id.tv_trading_num);
        // Sends the button view itself to OnCollectClick.
        bt_collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (rlOnClick != null){
                    rlOnClick.OnCollectClick(arg0);
                }

            }
        });
        // Handles clicks on the rl container; a click on the collect button is consumed by the
        // button's own listener and does not reach this handler.
        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (rlOnClick != null){
                    rlOnClick.OnRlClick(arg0);
                }
            }
        });
    }

    /**
     * Both text setters take an already formatted String; no number formatting happens here.
     */
    public void setTv_text_shop_name(String shop_name) {
        this.tv_shop_name.setText(shop_name);
    }

    public void setTv_text_trading_num(String trading_num) {
        this.tv_trading_num .setText(trading_num);
    }
    /**
     * Passing null turns off both click callbacks.
     */
    public void setRlOnclick(RlOnClick rlOnClick){
        this.rlOnClick=rlOnClick;
    }

    /**
     * Callback for the two tappable areas of the row.
     */
    public interface RlOnClick {
        void OnRlClick(View view);
        void OnCollectClick(View view);
    }
}
