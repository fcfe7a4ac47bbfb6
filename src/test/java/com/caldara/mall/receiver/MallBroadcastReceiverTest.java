/*
 * Sends the QR-code broadcast through the test application and checks that the receiver declared
 * in the manifest shows the EWM extra as a toast.
 */
package com.caldara.mall.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.caldara.mall.MallConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The QR-code broadcast reaches the manifest receiver, which shows its text. */
@RunWith(RobolectricTestRunner.class)
public class MallBroadcastReceiverTest {

    @Test
    public void qrBroadcastShowsItsText() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(MallConstant.EWMACTION).putExtra("EWM", "http://shop.example/qr/42"));
        // Broadcast delivery runs on the main looper, which must be idled before the toast exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://shop.example/qr/42", ShadowToast.getTextOfLatestToast());
    }
}
