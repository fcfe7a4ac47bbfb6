/*
 * Robolectric test of Activity_GetPic's album path, using native graphics so bitmaps really encode
 * and decode. In these tests GalleryFinal hands back the picture files found on external storage.
 * picture writes a noisy 1200×900 JPEG under DCIM; the test makes two, grants storage permission,
 * subscribes to the List<PhotoInfo> event and taps the album button. It then polls for the event
 * and checks that two photos came back as new files of at most 150 KB and 300 px a side. It also
 * checks that the first source file kept its size and that the activity is finishing.
 */
package com.caldara.mall.utils.take_pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The photo picker (opened as PickConfig_Util.openGllery does) takes pictures from the device's
 * storage and hands them on over EventBus as compressed copies, leaving the originals alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Activity_GetPicTest {
    /**
     * Set by the EventBus handler; null until delivery, which also ends the polling loop.
     */
    private List<PhotoInfo> received;

    /**
     * Called on the main thread, which runs only when the loop below idles the main looper.
     */
    public void onEventMainThread(List<PhotoInfo> photos) {
        received = photos;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static File picture(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        // Every third pixel in each direction gets a random colour, so the source is not a tiny
        // flat image. The fixed seed 7 is made anew on each call, so a.jpg and b.jpg hold the same
        // picture.
        Random random = new Random(7);
        for (int y = 0; y < 900; y += 3) {
            for (int x = 0; x < 1200; x += 3) {
                bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void albumHandsOnCompressedCopies() throws Exception {
        File a = picture("a.jpg");
        File b = picture("b.jpg");
        // Recorded before the picker runs so the later comparison can show the original was not
        // rewritten.
        long sizeA = a.length();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventBus.getDefault().register(this);

        // PICNUM 2 asks for two pictures, the number written above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_GetPic.class)
                .putExtra(MallConstant.PHOTOMODEL, true).putExtra(MallConstant.PICNUM, 2);
        Activity_GetPic activity = Robolectric.buildActivity(Activity_GetPic.class, intent).setup().get();
        activity.findViewById(R.id.btn_album).performClick();
        // The copies are made off the main thread, so the loop sleeps and then runs queued
        // main-thread tasks until the event arrives. It gives up after 200 × 50 ms, about 10
        // seconds.
        for (int i = 0; i < 200 && received == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(received);
        assertEquals(2, received.size());
        for (PhotoInfo photo : received) {
            File copy = new File(photo.getPhotoPath());
            assertTrue(copy.isFile());
            // A path different from both sources shows a copy was made rather than an original
            // handed on.
            assertNotEquals(a.getPath(), copy.getPath());
            assertNotEquals(b.getPath(), copy.getPath());
            assertTrue(copy.length() <= 150 * 1024);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the dimensions are read, without decoding the pixels.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(copy.getPath(), bounds);
            assertTrue(bounds.outWidth <= 300 && bounds.outHeight <= 300 && bounds.outWidth > 0);
        }
        assertEquals(sizeA, a.length());
        assertTrue(activity.isFinishing());
    }
}
