/*
 * Opens Activity_GetPic with PHOTOMODEL set to true and PICNUM set to maxCount, passed on
 * unchecked. The call returns at once, before any photo is picked.
 */
package com.caldara.mall.utils;

import android.content.Context;
import android.content.Intent;

import com.caldara.mall.MallConstant;
import com.caldara.mall.utils.take_pic.Activity_GetPic;

/**
 * 打开选图页(多选), 选好的照片压缩后以List<PhotoInfo>经EventBus发回.
 */
public class PickConfig_Util {

    /**
     * @param maxCount 最多可选的张数
     */
    public static void openGllery(Context context, int maxCount) {
        Intent intent = new Intent(context, Activity_GetPic.class);
        intent.putExtra(MallConstant.PHOTOMODEL, true);
        intent.putExtra(MallConstant.PICNUM, maxCount);
        context.startActivity(intent);
    }
}
