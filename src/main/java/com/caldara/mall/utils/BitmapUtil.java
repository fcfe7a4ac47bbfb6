/*
 * Turns image files and bitmaps into JPEG files on external storage. compressImage samples the
 * decode down toward the requested box and can scale it exactly; compress then lowers JPEG quality
 * until the bytes fit the limit, and write stores them under a new name with a timestamp. The EXIF
 * and rotation helpers let callers turn a photo upright before passing it on.
 */
package com.caldara.mall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理: 旋转, 裁剪, 压缩. 压缩和保存的结果写在 <外部存储>/5w/compress/ 下的新文件里, 原图不动.
 */
public class BitmapUtil {

    public static BitmapFactory.Options getBitmapOption(int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of n makes the decoder keep about every nth pixel per side, so 2 gives
        // half the width and half the height.
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * 照片的拍摄角度(EXIF), 读不到时为0
     */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and other EXIF values fall through to 0, as does a read failure.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Returns the very same bitmap when there is nothing to turn; otherwise a new one, with
        // width and height swapped for 90 and 270.
        if (bm == null || degree == 0) {
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /**
     * 取中间的正方形并缩放到edge*edge
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edge) {
        if (bitmap == null || edge <= 0) {
            return bitmap;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 400x300 bitmap gives side 300 and a crop that starts at x 50, y 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, edge, edge, true);
    }

    /**
     * 保存为JPEG, 失败时返回null
     */
    public static File saveBitmap(Bitmap bitmap) {
        try {
            // With Integer.MAX_VALUE as the limit the quality loop never runs, so the file is a
            // full-quality JPEG named IMG_ plus the time.
            return write(compress(bitmap, 100, Integer.MAX_VALUE), "IMG");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按宽高(w*h以内)取样解码, 再压到kb以内. exact为true时把图缩放到正好不超出w*h.
     * 失败时返回原文件.
     */
    public static File compressImage(String path, int w, int h, int kb, boolean exact) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next halving would still reach w or h. Example: 4000x3000
        // into 800x800 stops at 4 and decodes 1000x750.
        while (options.outWidth / (sample * 2) >= w || options.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, getBitmapOption(sample));
        if (bitmap == null) {
            return new File(path);
        }
        if (exact && (bitmap.getWidth() > w || bitmap.getHeight() > h)) {
            // Continuing the example, the scale is min(0.8, 1.07), giving 800x600; Math.max keeps
            // each side at least 1 pixel.
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        try {
            return write(compress(bitmap, 100, kb), new File(path).getName());
        } catch (IOException e) {
            e.printStackTrace();
            return new File(path);
        }
    }

    /**
     * 只降低质量, 压到kb以内
     */
    public static File CompressPic(String path, int kb) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            // Unlike compressImage, a decode failure throws here instead of returning the source
            // file, and the image is decoded at full size.
            throw new IOException("无法读取图片: " + path);
        }
        return write(compress(bitmap, 100, kb), new File(path).getName());
    }

    private static byte[] compress(Bitmap bitmap, int quality, int kb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Steps quality down by 10 and stops at 10, so the output can stay above kb. size/1024
        // truncates, so 1.9 KB counts as 1.
        while (baos.size() / 1024 > kb && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    private static File write(byte[] bytes, String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "/5w/compress/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the last extension is dropped: a.b.png becomes a.b_<millis>.jpg, whatever the input
        // format.
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        File file = new File(dir, base + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return file;
    }
}
