/*
 * Shared start-up for the goods and category tests. startServer clears a static flag and then
 * starts the in-process backend. initDb forgets earlier database handles before running the app's
 * own initialisation; this order means the handles are opened fresh.
 */
package com.caldara.mall._goods;

import com.caldara.mall.MallConstant;
import com.caldara.mall._my.MyTestSupport;


import mallserver.MallServer;

import org.robolectric.RuntimeEnvironment;

/**
 * Start-up of the goods area's tests: what the app does when it starts (MallConstant.initDb copies
 * the shipped database), on a fresh process state. Robolectric keeps static fields from test to
 * test, where a device starts a new process, so the database handles the last test opened go first.
 */
public final class GoodsTestSupport {
    private GoodsTestSupport() {
    }

    /** The backend in-process (MyTestSupport), with no "back to the home page" left over from another test. */
    public static MallServer startServer() {
        // isGotoMainFragment is static and outlives a test, so it is cleared before every server
        // start.
        MallConstant.isGotoMainFragment = false;
        return MyTestSupport.startServer();
    }

    public static void initDb() throws Exception {
        freshProcess();
        MallConstant.initDb(RuntimeEnvironment.getApplication());
    }

    /** Forgets the database handles of an earlier test, for a test whose screen starts the app. */
    public static void freshProcess() {
        MyTestSupport.forgetDatabases();
    }
}
