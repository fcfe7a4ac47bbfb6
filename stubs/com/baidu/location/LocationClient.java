// Stand-in for the Baidu location SDK's client: there is no positioning service here, so start() reports
// one fix, on the main thread, whose province and city come from the system properties
// mall.location.province / mall.location.city (default 浙江省 / 杭州市), when the option asks for the address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Posts a single fix whatever the option's scan span, unlike the Baidu client, which repeats
     * fixes at that interval when it is at least 1000 ms.
     */
    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                String province = System.getProperty("mall.location.province", "浙江省");
                String city = System.getProperty("mall.location.city", "杭州市");
                // like the real service, the address parts come only when they were asked for
                BDLocation location = option.needAddress
                        ? new BDLocation(province, city, province + city) : new BDLocation(null, null, null);
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
