/*
 * Lets the user obtain pictures from the camera or the album and hands them to
 * Presenter_GetPic.handlePicture. Storage permission is requested first: granting it runs
 * initConfig, which creates the temp folders and initialises GalleryFinal, and denial closes the
 * activity. The album opens GalleryFinal either as a single pick with forced square crop or as a
 * multi-select, depending on photoModel. The camera path stores the target file path through
 * SpUtil and launches the system camera. onActivityResult then starts ThreadCompressImg to rotate
 * and compress the photo, and the handler opens GalleryFinal's crop. Both routes share one result
 * callback.
 */
package com.caldara.mall.utils.take_pic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.BitmapUtil;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.take_pic.tools.GlideImageLoader;
import com.caldara.mall.utils.take_pic.tools.GlidePauseOnScrollListener;
import com.caldara.mall.utils.take_pic.tools.Presenter_GetPic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Activity_GetPic extends BaseAppCompatActivity implements
        View.OnClickListener {
    private FunctionConfig functionConfig;
    private List<PhotoInfo> mPhotoList;
    private RelativeLayout rl;
    private Button btn_cancel;

    private Button btn_camera, btn_album;
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_CROP = 1002;

    /**
     * False means single selection with forced square crop; true means multi-select up to picNum
     * with no editing.
     */
    private boolean photoModel = false;
    /**
     * Defaults to 8 and is overwritten by the PICNUM extra in onCreate.
     */
    private int picNum = 8;
    private Presenter_GetPic presenter_getPic;
    /**
     * Assigned only in initConfig, so it stays null until storage permission is granted.
     */
    File taketempDir;
    /**
     * Written on the main thread in onActivityResult before the compression thread starts and
     * reads it.
     */
    private String tempImgPath;

    private ThreadCompressImg threadCompressImg;

    private ProgressBar pb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_pic);

        rl = (RelativeLayout) findViewById(R.id.rl);
        btn_camera = (Button) findViewById(R.id.btn_camera);
        btn_album = (Button) findViewById(R.id.btn_album);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        pb = (ProgressBar) findViewById(R.id.pb);
        rl.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_album.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        Intent intent = getIntent();
        photoModel = intent.getBooleanExtra(MallConstant.PHOTOMODEL, false);
        picNum = intent.getIntExtra(MallConstant.PICNUM, 8);
        presenter_getPic = new Presenter_GetPic(this);

        //申请运行时权限
        requestPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1, new Runnable() {
            @Override
            public void run() {
                initConfig();
            }
        }, new Runnable() {
            @Override
            public void run() {
                finish();
                ToastUtils.showLong("权限被拒绝");
            }
        });

    }

    private void initConfig() {
        mPhotoList = new ArrayList<>();
        GlideImageLoader imageloader = new GlideImageLoader();
        PauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        FunctionConfig.Builder functionConfigBuilder;

        // setSelected shares mPhotoList, an empty list created just above, as the preselection.
        if (!photoModel) {
            functionConfigBuilder = new FunctionConfig.Builder().
                    setEnableEdit(true).setEnableRotate(false).
                    setEnableCrop(true).setForceCrop(true).setCropSquare(true)
                    .setEnableCamera(false).setEnablePreview(false)
                    .setSelected(mPhotoList);
        } else {
            functionConfigBuilder = new FunctionConfig.Builder().
                    setMutiSelectMaxSize(picNum).setEnableEdit(false)
                    .setEnableRotate(false).setEnableCamera(false)
                    .setEnablePreview(false).setSelected(mPhotoList);
        }
        functionConfig = functionConfigBuilder.build();
        // Folders for camera shots and the edit cache, created under external storage if missing.
        taketempDir = new File(Environment.getExternalStorageDirectory(),
                "/5w/taketemp/");
        if (!taketempDir.exists()) {
            taketempDir.mkdirs();
        }
        File edittempDir = new File(Environment.getExternalStorageDirectory(),
                "/5w/edittemp/");
        if (!edittempDir.exists()) {
            edittempDir.mkdirs();
        }
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, ThemeConfig.TEAL)
                .setTakePhotoFolder(taketempDir)
                .setEditPhotoCacheFolder(edittempDir)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false)
                .build();
        // Installs the global configuration that openGallerySingle, openGalleryMuti and openCrop
        // rely on.
        GalleryFinal.init(coreConfig);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Tapping the background area behaves like cancel.
            case R.id.rl:
                onBackPressed();
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.btn_album:
                if (!photoModel) {
                    // 默认为单选
                    GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                } else {
                    // 多选操作
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                }
                break;
            case R.id.btn_camera:
                // Requests camera and storage permissions, and runs the capture code only when
                // they are granted.
                requestPermissions(this, "android.permission.CAMERA",
                        new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1,
                        new Runnable() {
                    @Override
                    public void run() {
                        String status = Environment.getExternalStorageState();
                        // Without mounted external storage only a log line is written and no
                        // camera is launched.
                        if (!status.equals(Environment.MEDIA_MOUNTED)) {
                            Lo.k("SD card is not avaiable/writeable right now");
                        } else {
                            DateFormat format = new DateFormat();
                            // The name follows IMG_ plus yyyyMMdd_hhmmss plus .jpg; hh is the
                            // 12-hour field.
                            String name = "IMG_" + format.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                            File picPath = new File(taketempDir.getPath(), name);
                            // The path is handed to onActivityResult through SpUtil under the key
                            // TempImgPath, which is cleared after use.
                            SpUtil.setString("TempImgPath", picPath.getPath());

                            // Recreates the folder if it is missing, or if the path exists as a
                            // writable non-directory, deletes and recreates it.
                            if (!taketempDir.exists()) {
                                taketempDir.mkdirs();
                            } else {
                                if (!taketempDir.isDirectory() && taketempDir.canWrite()) {
                                    taketempDir.delete();
                                    taketempDir.mkdirs();
                                }
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT makes the camera write the full image to picPath, so
                            // the returned Intent data is not needed.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picPath));
                            startActivityForResult(intent, 1);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("权限被拒绝");
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Lo.k("onActivityResult");
        // -1 is Activity.RESULT_OK; the request code is not checked, and the stored path decides
        // what happens.
        if (resultCode == -1) {
            String tempImgPath = SpUtil.getString("TempImgPath");
            // Only a file the camera actually wrote starts compression, with the progress bar
            // shown meanwhile.
            if (new File(tempImgPath).exists()) {
                Lo.k("onActivityResult---");
                progressShow();
                this.tempImgPath = tempImgPath;
                threadCompressImg = null;
                threadCompressImg = new ThreadCompressImg();
                new Thread(threadCompressImg).start();
            } else {
                progressDismiss();
                ToastUtils.showLong("图片不存在");
            }
            // Cleared so a later result cannot pick up this path again.
            SpUtil.setString("TempImgPath", "");
        }
    }

    private class ThreadCompressImg implements Runnable {

        @Override
        public void run() {
            // Reads the EXIF rotation, decodes the full file, rotates the bitmap upright, then
            // lets the presenter compress it with 1536 passed along, and posts the resulting File
            // to the handler.
            try {
                int bitmapDegree = BitmapUtil
                        .getBitmapDegree(tempImgPath);
                Bitmap bitmap = BitmapFactory.decodeFile(tempImgPath);
                Bitmap adjustPhotoRotation = BitmapUtil
                        .rotateBitmapByDegree(bitmap, bitmapDegree);
                File compressImg = presenter_getPic.compressPic(tempImgPath,
                        adjustPhotoRotation, 1536);
                Message msgMessage = new Message();
                msgMessage.obj = compressImg;
                handler.sendMessage(msgMessage);
            } catch (IOException e) {
                ToastUtils.showLong("图片加载失败");
                e.printStackTrace();
            }
        }
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                presenter_getPic.handlePicture(resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(Activity_GetPic.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread where
     * the progress bar can be hidden and the crop screen opened.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDismiss();
            File photo = (File) msg.obj;
            // Crop reports through the same callback, so the cropped camera photo also ends in
            // handlePicture.
            GalleryFinal.openCrop(REQUEST_CODE_CROP, functionConfig, photo.getPath(), mOnHanlderResultCallback);
        }
    };

    public void progressShow() {
        pb.setVisibility(View.VISIBLE);

    }

    public void progressDismiss() {
        pb.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        threadCompressImg = null;
        super.onDestroy();
    }
}
