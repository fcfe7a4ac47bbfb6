/*
 * Helpers shared by the Robolectric tests of the boot-group screens. `initApp` binds xUtils to the
 * test application and must run before any screen is built. `click` taps through `MyTestSupport`,
 * then drains the main looper. `started` reads the class name of the activity a screen launched
 * last.
 */
package com.caldara.mall.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.caldara.mall._my.MyTestSupport;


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
        assertTrue("click not handled", MyTestSupport.click(view));
        // Idling the main looper runs whatever the tap posted, such as toasts, dialogs or
        // `startActivity`, before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity class the screen started last, or null. */
    public static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null also covers a started intent that carries no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
