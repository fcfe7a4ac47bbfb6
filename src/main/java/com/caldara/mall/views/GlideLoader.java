/*
 * Adapts Glide to the infinite indicator's ImageLoader: String sources are loaded center-cropped
 * with a cross-fade at high priority, and a failed load shows ic_default_x.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.widget.ImageView;

import cn.lightsky.infiniteindicator.loader.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.caldara.mall.R;

public class GlideLoader implements ImageLoader
{

    @Override
    public void initLoader(Context context)
    {
    }

    /**
     * Zero in either dimension means no size override, which is the case for the no-argument
     * constructor.
     */
    int width=0, height = 0;

    public GlideLoader()
    {
    }

    public GlideLoader(int W, int H)
    {
        width = W;
        height = H;
    }

    @Override
    public void load(Context context, ImageView targetView, Object res)
    {
        // Sources of any other type are ignored and the view is left unchanged.
        if (res instanceof String)
        {
            if (width != 0 && height != 0)
            {
                Glide.with(context).load((String) res).error(R.drawable.ic_default_x)
                        .centerCrop().crossFade().override(width, height).priority(Priority.HIGH).into(targetView);

            }
            else
            {
                Glide.with(context).load((String) res).error(R.drawable.ic_default_x)
                        .centerCrop().crossFade().priority(Priority.HIGH).into(targetView);
            }
        }
    }
}
