// Stand-in for the GalleryFinal library's entry point. There is no picker screen: opening the gallery
// hands back, on the main thread, the picture files (.jpg, .png) found under the device's external
// storage, in path order, one for a single pick or up to the config's size for a multiple pick; cropping
// hands back the file it is given. With nothing to hand back, the callback's failure is called.
package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        // The config is ignored and the limit is fixed at 1, whereas the library's picker applies
        // the FunctionConfig's camera, crop and edit choices on its screen.
        pick(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, config == null ? 9 : config.getMaxSize(), callback);
    }

    public static void openCrop(final int requestCode, FunctionConfig config, final String photoPath,
                                final OnHanlderResultCallback callback) {
        final List<PhotoInfo> result = new ArrayList<>();
        if (photoPath != null && new File(photoPath).isFile()) result.add(new PhotoInfo(photoPath));
        deliver(requestCode, result, callback);
    }

    private static void pick(final int requestCode, final int max, final OnHanlderResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PhotoInfo> result = new ArrayList<>();
                collect(Environment.getExternalStorageDirectory(), max, result);
                deliver(requestCode, result, callback);
            }
        }).start();
    }

    private static void collect(File dir, int max, List<PhotoInfo> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            if (out.size() >= max) return;
            if (f.isDirectory()) {
                collect(f, max, out);
            } else {
                String name = f.getName().toLowerCase(Locale.ROOT);
                if (name.endsWith(".jpg") || name.endsWith(".png")) out.add(new PhotoInfo(f.getAbsolutePath()));
            }
        }
    }

    private static void deliver(final int requestCode, final List<PhotoInfo> result, final OnHanlderResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (result.isEmpty()) {
                    callback.onHanlderFailure(requestCode, "没有找到图片");
                } else {
                    callback.onHanlderSuccess(requestCode, result);
                }
            }
        });
    }
}
