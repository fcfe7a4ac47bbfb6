/*
 * Shows a local file in a GalleryFinal picker cell through Glide, built on the application context
 * rather than the passed activity, so it shares the request manager that
 * GlidePauseOnScrollListener pauses while the grid scrolls.
 */
package com.caldara.mall.utils.take_pic.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * 选图页用Glide显示本地图片. 用应用级的RequestManager, 滑动时GlidePauseOnScrollListener可暂停它.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        // The default drawable serves as both placeholder and error image; override decodes at the
        // cell's width and height, not the full photo's size, and nothing is written to Glide's
        // disk cache.
        Glide.with(activity.getApplicationContext())
                .load(new File(path))
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
}
