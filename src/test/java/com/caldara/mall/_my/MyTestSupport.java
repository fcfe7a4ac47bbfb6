/*
 * Shared plumbing for the tests. startServer resets process-wide app state and starts a MallServer
 * on the port of UrlAddress.HOST, and login signs in the seed user through Activity_Login. waitFor
 * advances the paused main looper until an asynchronous result lands. click spaces taps so none is
 * dropped, and layout, row and type fill or read views without a real screen. Tests call
 * startServer first, then login, then the screen under test, because login needs the server.
 */
package com.caldara.mall._my;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.utils.AssetsDatabaseManager;
import com.caldara.mall.utils.UrlAddress;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/**
 * Test plumbing of the "my" area: the backend stand-in in-process on the address UrlAddress uses,
 * a login through the app's own login screen, and waiting for the app's network callbacks.
 */
public final class MyTestSupport {
    /**
     * USER is also the key the tests use to look up the seed user in server.state.users.
     */
    public static final String USER = "13800000000";
    public static final String PASSWORD = "abc123";

    private MyTestSupport() {
    }

    /** Starts a fresh server where UrlAddress points (a free port when nothing chose one yet). */
    public static MallServer startServer() {
        // The port is chosen once per JVM and kept in the system property, so later tests reuse
        // it. Binding port 0 gets a free port from the OS, and closing the socket releases it just
        // before the server takes it.
        if (System.getProperty("mall.server") == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                System.setProperty("mall.server", "http://127.0.0.1:" + s.getLocalPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each test has its own application object, so xUtils is initialised again for it.
        x.Ext.init(RuntimeEnvironment.getApplication());
        forgetDatabases();
        // A device lists the app's own process among the running ones (the IM login looks it up).
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(own));
        MallConstant.exitClean();
        return MallServer.start(URI.create(UrlAddress.HOST).getPort());
    }

    /**
     * The databases are opened once per process, but each test has its own application and
     * storage: drop those a former test left open, so this test opens (and copies) its own.
     */
    public static void forgetDatabases() {
        try {
            // The manager is closed before its reference is cleared, so no connection stays open
            // into the former test's storage.
            if (MallConstant.dbManager != null) {
                MallConstant.dbManager.close();
                MallConstant.dbManager = null;
            }
            // Clearing the private static field through reflection makes the next use build a new
            // instance; any reflection failure surfaces as IllegalStateException.
            java.lang.reflect.Field assets = AssetsDatabaseManager.class.getDeclaredField("mInstance");
            assets.setAccessible(true);
            assets.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (with its delayed posts) until the condition holds, for at most 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 20 000 ms of real time. If the condition already holds, the loop body
        // never runs.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each round moves the looper's clock 50 ms and runs what falls due, then sleeps 20 ms
            // so network threads can deliver. That allows about 20 000 / 70 ≈ 285 rounds before
            // the assertion fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs whatever is already due once the condition holds, so follow-up posts of the same
        // callback have run too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seed user in through Activity_Login and waits for the stored session. */
    public static void login() {
        Activity_Login activity = Robolectric.setupActivity(Activity_Login.class);
        type(activity.findViewById(R.id.userName), USER);
        type(activity.findViewById(R.id.password), PASSWORD);
        click(activity.findViewById(R.id.btn_login));
        // Both the login flag and the stored user info must be present; the flag alone ends the
        // wait too early.
        waitFor("login", () -> MallApplication.loginState() && MallConstant.getUserInfo() != null);
    }

    /**
     * Taps the view as a person does: xUtils drops a click that comes within 300 ms of the
     * previous one, so a little time passes first.
     */
    public static boolean click(View view) {
        // Both the looper clock and real time move 350 ms, more than the 300 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Returns performClick's result, which is true when a click listener ran.
        return view.performClick();
    }

    /** Lays the list out on a phone-sized area, so its rows exist as child views. */
    public static void layout(View list) {
        // Only rows that fit into the 1600 px height become child views, so row cannot find ones
        // further down.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    /** The row of the laid-out list that shows the text somewhere inside it. */
    public static View row(android.view.ViewGroup list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first row whose subtree has a TextView with exactly this text; a
            // substring does not match.
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Types into the first EditText inside the view. */
    public static void type(View view, String text) {
        // Throws NullPointerException when the view holds no EditText.
        first(view).setText(text);
    }

    private static EditText first(View view) {
        // The search is depth-first, so the first EditText in child order wins.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = first(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }


}
