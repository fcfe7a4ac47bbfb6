/*
 * Builds and sends an encrypted ask-to-buy submission and shrinks images before upload. postData
 * first calls get_Input_RequestModel, which encrypts the model and signs a concatenation of its
 * fields. It then posts the iv, mac and datas form fields plus one file part per image, tagged
 * with the activity. cancelPostData cancels by that same tag, and the callback maps the server's
 * code field to the listener's onFail, onSuccess or loginError301.
 */
package com.caldara.mall._ask_to_buy.release;

import android.app.Activity;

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
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class Input_Presenter {

    private Activity activity;
    /**
     * Static, so every instance shares them, and each call to get_Input_RequestModel overwrites
     * all three.
     */
    private static String iv, hmac, datas;
    private PostFormBuilder postFormBuilder;

    public Input_Presenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 取消提交
     */
    public void cancelPostData() {
        // Cancels every request tagged with this activity, including the post built in postData;
        // the cancelled call then reaches onError, where the Canceled or Socket closed text gives
        // the cancel message.
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    /**
     * post
     *
     * @param model
     * @param list_upload
     * @throws Exception
     */
    public void postData(Model_Input_Content model, List<File> list_upload,
                         final HttpClientRequest.RequestStringWith301Listener requestStringListener) throws Exception {
        LogPrint.xf("model" + model.toString() + (list_upload == null ? " " : list_upload.toString()));
        RequestModel requestModel = get_Input_RequestModel(model);
        postFormBuilder = new PostFormBuilder();
        //普通参数
        postFormBuilder.url(UrlAddress.ASK_TO_BUY_ADD)
                .tag(activity)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas());

        //图片参数
        if (list_upload != null && list_upload.size() > 0) {
            // Each image becomes part x+"pic" named "AskTobuy"+x plus the original extension, so a
            // second file photo.png is sent as part 1pic named AskTobuy1.png.
            for (int x = 0; x < list_upload.size(); x++) {
                File file = list_upload.get(x);
                String image_suffix;
                String fileName = file.getName();
                // Keeps the text from the last dot on, dot included; a name with no dot makes
                // substring(-1) throw, which leaves postData before anything is sent.
                image_suffix = fileName.substring(fileName.lastIndexOf("."));
                postFormBuilder.addFile(x + "pic", "AskTobuy" + x + image_suffix, list_upload.get(x));
            }
        }
        //提交
        postFormBuilder.build().connTimeOut(20 * 1000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                String errorInfo = "";
                if (requestStringListener == null) return;
                if (e != null) {
                    errorInfo = ExceptionInfo.ToString(e.toString());
                    // When the helper returns empty text, the raw exception text decides between a
                    // cancel message and a general failure.
                    if ("".equals(errorInfo)) {
                        if (e.toString().contains("Socket closed") || e.toString().contains("Canceled"))
                            requestStringListener.onFail("提交取消");
                        else
                            requestStringListener.onFail("无法上传，请稍后再试");
                        return;
                    } else {
                        if (errorInfo.contains("非法图像文件"))
                            errorInfo += "，请勿上传含有中文和特殊符号名称的图片";
                    }
                }
                requestStringListener.onFail(errorInfo);
            }

            @Override
            public void onResponse(String response, int id) {
                LogPrint.xf(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws on a missing or non-numeric code, which lands in the catch as
                    // a parse failure; codes other than 200, 100 and 301 reach no listener method.
                    int code = jsonObject.getInt("code");
                    // Code 200 goes to onFail carrying the server's msg, while code 100 is the
                    // path that hands the whole response to onSuccess.
                    if (code == 200) {
                        String msg = jsonObject.getString("msg");
                        if (msg != null && requestStringListener != null)
                            requestStringListener.onFail(msg);
                    } else if (code == 100) {
                        if (requestStringListener != null) requestStringListener.onSuccess(response);
                    } else if (code == 301) {
                        if (requestStringListener != null)
                            requestStringListener.loginError301();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (requestStringListener != null)
                        requestStringListener.onFail("数据解析失败，请稍后重试");
                }
            }
        });
    }

    /**
     * 输入提交信息
     */
    private RequestModel get_Input_RequestModel(Model_Input_Content model) throws Exception {
        // Encrypts the Aes.toJson text of the model with AES_KEY under the iv from getIvParameter;
        // that same iv is sent beside the ciphertext.
        String json = Aes.toJson(model);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        // The MAC input is twelve getters joined with no separator in this fixed order, starting
        // with key; id, userid and input_photo_url are left out, and Java writes a null field as
        // the text null.
        String datasStr = model.getKey()
                + model.getPurchase_title()
                + model.getPurchase_num()
                + model.getPurchase_class_info()
                + model.getPurchase_class_id()
                + model.getPurchase_area_info()
                + model.getPurchase_area_id()
                + model.getPurchase_date()
                + model.getPurchase_name()
                + model.getPurchase_phone()
                + model.getPurchase_msg()
                + model.getPurchase_p_name();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    /**
     * @param srcImagePath 原始图片的路径
     * @param kb           图片大小
     * @return
     */
    public File Image_Compression(String srcImagePath, int kb) {
        double file_size;
        File file = new File(srcImagePath);

        // The helper's size is compared straight to kb, and compression runs only when it is
        // larger; otherwise the original file is returned.
        file_size = FileSizeUtil.getAutoFileOrFilesSize(file, 2);
        if (file_size > kb) {
            try {
                // If compression throws, the trace is printed and the original uncompressed file
                // is returned.
                file = BitmapUtil.compressImage(srcImagePath, 720, 1080, kb, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
