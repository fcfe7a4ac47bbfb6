/*
 * Uploads a batch of comments on a background thread. The list is turned into an AES-encrypted and
 * HMAC-signed payload, each item's photos are attached as form files (shrunk first when over 200
 * by FileSizeUtil's measure), and the form is posted to COMMENTS_SUBMIT. Response code 100 reports
 * success and 200 reports failure. cancelPostData sets a volatile flag that the worker checks
 * before each photo and before sending; it also cancels requests tagged with the activity and
 * reports the cancel itself.
 */
package com.caldara.mall._comments.m;

import android.app.Activity;

import com.caldara.mall.MallConstant;
import com.caldara.mall._comments.i.IPostUp_Datas;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.utils.BitmapUtil;
import com.caldara.mall.utils.ExceptionInfo;
import com.caldara.mall.utils.FileSizeUtil;
import com.caldara.mall.utils.HttpClientRequest;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.UrlAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class PostModelDatas implements IPostUp_Datas {
    private Activity activity;
    private PostFormBuilder postFormBuilder;

    private File image_file;
    private HttpClientRequest.RequestStringListener requestListener;
    /**
     * Static, so every instance shares these and each payload build overwrites them; the request
     * itself reads from the RequestModel.
     */
    private static String iv;
    private static String datas;
    private static String hmac;
    /**
     * Volatile because cancelPostData writes it on the caller's thread while the worker thread
     * reads it.
     */
    private volatile boolean isCancel;

    public PostModelDatas(Activity activity) {
        this.activity = activity;
        isCancel = false;
    }

    @Override
    public void PostUp_Comments(final List<Model_Submit_Comments> list, final HttpClientRequest.RequestStringListener requestStringListener) {
        // Cleared on each call, so a cancel from an earlier upload does not stop this one.
        isCancel = false;
        requestListener = requestStringListener;
        // Photo compression and encryption run off the caller's thread, so the listener may be
        // called from the worker or from the HTTP callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestModel requestModel = null;
                try {
                    // Any exception, including an empty list, is swallowed and leaves requestModel
                    // null, which ends in the input-parse failure below.
                    requestModel = get_Input_RequestModel(list);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (requestModel != null) {
                    postFormBuilder = new PostFormBuilder();
                    postFormBuilder.url(UrlAddress.COMMENTS_SUBMIT)
                            .tag(activity)
                            .addParams("iv", requestModel.getIv())
                            .addParams("mac", requestModel.getMac())
                            .addParams("datas", requestModel.getDatas());

                    // Part names follow goods_id, index and "pic": the second photo of goods 57
                    // becomes part "57_1pic" with file name "57_1.png".
                    for (Model_Submit_Comments m : list) {
                        List<String> l = m.getPhoto_list();
                        if (l != null && l.size() > 0) {
                            for (int x = 0; x < l.size(); x++) {
                                // Returns without a callback because cancelPostData already called
                                // onFail.
                                if (isCancel) {
                                    return;
                                }
                                String url = l.get(x);
                                File file = Image_Compression(new File(url), 200);//如果比较大，就压缩
                                LogPrint.xf("url:" + m.getGoods_id() + "_" + x + "pic");
                                postFormBuilder.addFile(m.getGoods_id() + "_" + x + "pic", m.getGoods_id() + "_" + x + ".png", file);
                            }
                        }
                    }
                    // cancelPostData has already reported the cancel to any registered listener.
                    if (isCancel) {
                        return;
                    }

                    postFormBuilder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogPrint.xf(e.toString());
                            // A null exception produces no callback.
                            if (requestStringListener != null && e != null) {
                                String s = ExceptionInfo.ToString(e.toString());
                                // "Socket closed" in the exception text is taken as a cancelled
                                // submission; any other empty mapping gets a generic "cannot
                                // upload" message.
                                if ("".equals(s)) {
                                    if (e.toString().contains("Socket closed")) {
                                        requestStringListener.onFail("提交取消");
                                    } else {
                                        requestStringListener.onFail("无法上传，请稍后再试");
                                    }
                                } else {
                                    // When the server reports an invalid image file, a hint is
                                    // added to avoid Chinese and special characters in image
                                    // names.
                                    if(s.contains("非法图像文件")){
                                        s+="，请勿上传含有中文和特殊符号名称的图片";
                                    }
                                    requestStringListener.onFail(s);
                                }
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogPrint.xf(response.toString());
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");
                                // Code 200 is failure; a blank msg is replaced with a default
                                // "submit failed" text.
                                if (code == 200) {
                                    if(msg.trim().length()==0){
                                        msg="提交失败，请稍后再试";
                                    }
                                    if (requestStringListener != null) {
                                        requestStringListener.onFail(msg);
                                    }
                                } else if (code == 100) {
                                    if (requestStringListener != null) {
                                        requestStringListener.onSuccess(msg);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (requestStringListener != null) {
                                    requestStringListener.onFail("数据解析失败，请稍后重试");
                                }
                            }
                        }
                    });

                } else {
                    if (requestStringListener != null) {
                        requestStringListener.onFail("传入数据解析失败，请稍后重试");
                    }
                }
            }
        }).start();
    }

    /**
     * Calls onFail whenever a listener has been stored by a previous PostUp_Comments, whatever
     * state the upload is in.
     */
    public void cancelPostData() {
        isCancel = true;
        OkHttpUtils.getInstance().cancelTag(activity);
        if (requestListener != null) {
            requestListener.onFail("取消提交");
        }
    }


    /**
     * Builds a map from goods_id to its score and comment, so items sharing a goods_id keep only
     * the last one; for goods 5 with score "4" and comment "ok", goods becomes
     * {"5":{"score":"4","comment":"ok"}}. The first model then carries the user key and that JSON
     * and is the one serialized, so it must also hold the order-level fields.
     */
    private RequestModel get_Input_RequestModel(List<Model_Submit_Comments> list) throws Exception {
        Map<String, Map<String, String>> all_goods = new HashMap<>();
        for (Model_Submit_Comments m : list) {
            Map<String, String> goods_one = new HashMap<String, String>();
            goods_one.put("score", m.getScore());
            goods_one.put("comment", m.getComment());
            all_goods.put(m.getGoods_id(), goods_one);
        }
        // An empty list throws here, which the caller turns into a failure.
        Model_Submit_Comments model = list.get(0);
        model.setKey(MallConstant.getUserInfo().getKey());
        model.setGoods(MallConstant.gsonInstance().toJson(all_goods));
        LogPrint.xf("upmodel" + model.toString());
        String json = Aes.toJson(model);
        // A fresh IV is taken for each build and sent alongside the ciphertext.
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        // The MAC input is these fields joined with no separator, in this order; reordering them
        // or adding a field changes the signature.
        String datasStr = model.getKey()
                + model.getOrder_id()
                + model.getAnony()
                + model.getGoods()
                + model.getStore_servicecredit()
                + model.getStore_deliverycredit();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }


    /**
     * Returns the original file when it is at or under kb or when compression throws; otherwise
     * returns the compressed file from BitmapUtil.
     */
    private File Image_Compression(File file, int kb) {
        image_file = file;
        double file_size = FileSizeUtil.getAutoFileOrFilesSize(image_file, 2);
        LogPrint.xf("FileSize原来" + file_size);
        if (file_size > kb) {
            try {
                image_file = BitmapUtil.compressImage(image_file.getPath(), 720, 1080, kb, false);
                LogPrint.xf("FileSize压缩后" + FileSizeUtil.getAutoFileOrFilesSize(image_file, 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return image_file;
    }

}
