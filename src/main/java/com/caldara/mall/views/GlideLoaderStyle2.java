/*
 * Image loader for the infinite-indicator banner. A non-empty string is loaded by Glide with
 * fitCenter, so the whole image shows without cropping, fading in at high priority. Anything else,
 * such as null, an empty string or a non-string, sets ic_default_xx directly. initLoader needs no
 * setup.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.widget.ImageView;

import cn.lightsky.infiniteindicator.loader.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.caldara.mall.R;

/**
 * 轮播图的图片加载(完整显示, 不裁剪): 地址为空或加载失败时显示默认图.
 */
public class GlideLoaderStyle2 implements ImageLoader {

    @Override
    public void initLoader(Context context) {
    }

    @Override
    public void load(Context context, ImageView targetView, Object res) {
        if (res instanceof String && ((String) res).length() > 0) {
            Glide.with(context).load((String) res).placeholder(R.drawable.ic_default_xx).error(R.drawable.ic_default_xx)
                    .fitCenter().crossFade().priority(Priority.HIGH).into(targetView);
        } else {
            targetView.setImageResource(R.drawable.ic_default_xx);
        }
    }
}
