package com.caldara.mall.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.caldara.mall.R;
import com.rey.material.widget.Button;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_phone_order)
public class Fragment_Phone_Order extends BaseFragment{
    private Intent intent;
    @ViewInject(R.id.btn_CustomerService)
    Button customerserviceBtn;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    /**
     * ACTION_CALL dials without opening the dialer. It needs the CALL_PHONE permission; without
     * it startActivity throws SecurityException and the dialer is opened with the number instead.
     */
    @Event(R.id.btn_CustomerService)
    private void BtnEventClick(View v){

        intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "13800000000"));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            startActivity(intent.setAction(Intent.ACTION_DIAL));
        }
    }
}
