/*
 * Publishes the chat unread-message count whenever it changes: it stores the count in shared
 * preferences, then posts it on the default EventBus.
 */
package com.caldara.mall.rongyun.rytools;

import android.content.Intent;

import com.caldara.mall.MallConstant;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.SpUtil;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

public class MyReceiveUnreadCountChangedListener implements RongIM.OnReceiveUnreadCountChangedListener{

    @Override
    public void onMessageIncreased(int i) {
        Lo.k("未读消息数:"+i);
        SpUtil.setInt(MallConstant.IMUNREADMSGCOUNT, i);
        // Subscribers get an Intent whose action and extra key are both IMUNREADMSGCOUNT, with the
        // count in that extra.
        Intent intent=new Intent();
        intent.setAction(MallConstant.IMUNREADMSGCOUNT);
        intent.putExtra(MallConstant.IMUNREADMSGCOUNT,i);
        EventBus.getDefault().post(intent);

    }
}
