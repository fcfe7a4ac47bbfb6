package com.caldara.mall.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/** Test plumbing for the screens of the boot group: xUtils as Activity_Boot starts it, taps, started intents. */
public final class BootTestSupport {
    private BootTestSupport() {
    }

    /** What Activity_Boot does first: xUtils bound to the application. */
    public static void initApp() {
        x.Ext.init(RuntimeEnvironment.getApplication());
    }

    /** Taps the view as a person does: xUtils drops a click within 300 ms of the previous one. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        assertTrue("click not handled", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity class the screen started last, or null. */
    public static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
