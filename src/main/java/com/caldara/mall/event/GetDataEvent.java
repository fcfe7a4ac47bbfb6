/*
 * Builds an Intent with action ACTION_B and a fixed SERVICE extra and posts it on the default
 * EventBus.
 */
package com.caldara.mall.event;

import android.content.Intent;

import com.caldara.mall.MallConstant;

import de.greenrobot.event.EventBus;

public class GetDataEvent {
    static Intent intent;

    public static void getData(){
        intent= MallConstant.getIntent().setAction(MallConstant.ACTION_B);
        intent.putExtra(MallConstant.SERVICE,"2222222222");
        EventBus.getDefault().post(intent);
    }
}
