/*
 * Listens for the broadcast whose action equals MallConstant.EWMACTION, shows its "EWM" string
 * extra as a short toast and writes it to the log; all other actions are ignored.
 */
package com.caldara.mall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.caldara.mall.MallConstant;
import com.caldara.mall.utils.LogPrint;

public class MallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MallConstant.EWMACTION.equals(intent.getAction())) {
            String EWMcharacer = intent.getStringExtra("EWM");
            Toast.makeText(context, EWMcharacer, Toast.LENGTH_SHORT).show();
            LogPrint.k(EWMcharacer);
        }
    }
}
