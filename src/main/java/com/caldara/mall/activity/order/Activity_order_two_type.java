/*
 * Switches between two order fragments in the content container. The radio group in the title view
 * picks which fragment is shown, and the net-order fragment appears first. Each fragment is
 * created once, kept in a field, and put back with replace when its button is checked again.
 * mFragmentManager is set only in bindCtl, so bindCtl has to run before onCreate opens its
 * transaction.
 */
package com.caldara.mall.activity.order;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caldara.mall.R;
import com.caldara.mall.activity.BaseOrderActivity;
import com.caldara.mall.fragment.Fragment_Net_Order;
import com.caldara.mall.fragment.Fragment_other_order;

public class Activity_order_two_type extends BaseOrderActivity {

    RadioButton mrbNet;
    RadioButton mrbOther;
    RadioGroup  mrg;
    FragmentManager mFragmentManager ;

    /**
     * Both start null and are created lazily, so switching back reuses the earlier instance.
     */
    Fragment_other_order        mFragment_other_order =null ;
    Fragment_Net_Order          mFragment_net_order = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Createing(R.layout.activity_order_two_type);


        // A NullPointerException is thrown here if bindCtl has not already assigned
        // mFragmentManager.
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        mFragment_net_order =  new Fragment_Net_Order();
        // replace removes whatever sits in R.id.content, so only one order fragment is attached at
        // a time.
        ft.replace(R.id.content, mFragment_net_order);
        ft.commit();
    }

    @Override
    protected void initEvent() {

        mrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int _id) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                switch (_id)
                {
                    case R.id.rb_net_order:
                    {
                        // The null check makes the fragment from onCreate the one that is reused.
                        if(null == mFragment_net_order)
                            mFragment_net_order =  new Fragment_Net_Order();
                        ft.replace(R.id.content, mFragment_net_order);
                        ft.commit();
                    }
                        break;
                    case R.id.rb_other_order:
                    {
                        if(null == mFragment_other_order)
                            mFragment_other_order =  new Fragment_other_order();
                        ft.replace(R.id.content, mFragment_other_order);
                        ft.commit();
                    }
                        break;
                }
            }
        });

    }

    @Override
    protected void bindCtl() {
        mFragmentManager = getFragmentManager();
        // The buttons and group are searched inside the title view rather than the whole window,
        // so the layout must nest them under R.id.title.
        mrbNet   = (RadioButton)findViewById(R.id.title).findViewById(R.id.rb_net_order);
        mrbOther = (RadioButton)findViewById(R.id.title).findViewById(R.id.rb_other_order);
        mrg      = (RadioGroup) findViewById(R.id.title).findViewById(R.id.rg_net_other_type);
    }

    @Override
    protected void initTitle() {


    }
}
