/*
 * Receives every incoming chat message and returns false for each without reading it.
 */
package com.caldara.mall.rongyun.rytools;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    String TAG="jdoe";

    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int i) {
        return false;
    }
}
