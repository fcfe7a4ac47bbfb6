/*
 * Compresses a batch of picked photos off the UI thread and hands the result back to the picking
 * activity. handlePicture shows a progress indicator, stores the list and starts ThreadImg, which
 * compresses each photo and rewrites its path in place; the handler then posts the same list on
 * the default EventBus, hides the progress indicator and finishes the activity. The list field is
 * the only state shared between the worker and the handler. compressPic is a separate static
 * helper that repeatedly re-encodes one image as JPEG until it fits a size limit.
 */
package com.caldara.mall.utils.take_pic.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.caldara.mall.utils.BitmapUtil;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.take_pic.Activity_GetPic;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 照片处理类
 */
public class Presenter_GetPic {
    private Activity_GetPic mActivity;
    /**
     * Set before the worker starts, so the thread never sees a stale list; entries are modified in
     * place, and subscribers receive this same list object.
     */
    private List<PhotoInfo> resultLists;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Lo.k("handleMessage");
            EventBus.getDefault().post(resultLists);
            mActivity.progressDismiss();
            mActivity.finish();
        }
    };

    public Presenter_GetPic(Activity_GetPic mActivity) {
        this.mActivity = mActivity;
    }

    public void handlePicture(List<PhotoInfo> resultList) {
        mActivity.progressShow();
        resultLists = resultList;
        ThreadImg theadImg = new ThreadImg();
        new Thread(theadImg).start();
    }

    /**
     * Re-encodes as JPEG, starting at quality 100 and dropping 10 per pass until the size in whole
     * KB is at most C_SIZE or quality 0 has been tried. Because of integer division, 1535 bytes counts as 1 KB. The result
     * overwrites the file at photoPath.
     */
    public static File compressPic(String photoPath, Bitmap bmp, int C_SIZE) throws IOException {
        Bitmap image = null;
        // With no bitmap supplied, the image is decoded from the same path that is overwritten at
        // the end.
        if (bmp == null) {
            image = BitmapFactory.decodeFile(photoPath);
        } else {
            image = bmp;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Quality goes 100, 90, ..., 10, 0, so there are at most eleven encodings; if quality 0 is
        // still over the limit, the loop stops and those bytes are written anyway.
        while (baos.toByteArray().length / 1024 > C_SIZE && options > 0) {
            baos.reset();
            if (options <= 0) {
                options = 0;
            } else {
                options -= 10;
            }
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        byte[] bytes = baos.toByteArray();
        File file = new File(photoPath);
        OutputStream output = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(output);
        bos.write(bytes);
        bos.close();
        return file;
    }

    private class ThreadImg implements Runnable {
        @Override
        public void run() {
            for (PhotoInfo photoInfo : resultLists
                    ) {
                // Each photo is processed with 300, 300, 150 and true, and the returned file's
                // path replaces the original, so subscribers get the processed copies.
                File fileIcon = BitmapUtil.compressImage(photoInfo.getPhotoPath(), 300, 300, 150, true);
                photoInfo.setPhotoPath(fileIcon.getPath());
            }
            Message msgMessage = new Message();
            handler.sendMessage(msgMessage);
        }
    }
}
