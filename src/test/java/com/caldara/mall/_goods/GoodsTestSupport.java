package com.caldara.mall._goods;

import android.app.Application;

import com.caldara.mall.MallConstant;
import com.caldara.mall.utils.AssetsDatabaseManager;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Start-up of the goods area's tests: what the app does when it starts (MallConstant.initDb copies
 * the shipped database), on a fresh process state. Robolectric keeps static fields from test to
 * test, where a device starts a new process, so the database handles the last test opened go first.
 */
public final class GoodsTestSupport {
    private GoodsTestSupport() {
    }

    public static void initDb() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field manager = AssetsDatabaseManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        MallConstant.dbManager = null;
        MallConstant.initDb(app);
    }
}
