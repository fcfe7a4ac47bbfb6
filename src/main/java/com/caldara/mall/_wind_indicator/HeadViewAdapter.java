/*
 * Feeds a ViewPager one ImageView per page, repeating the image list LOOPS times so the pager can
 * be swiped far in either direction. Each page maps back to its image by position modulo the list
 * size. It loads that image through the ImageLoader when one is set, and reports a click with the
 * image index.
 */
package com.caldara.mall._wind_indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import cn.lightsky.infiniteindicator.loader.ImageLoader;
import cn.lightsky.infiniteindicator.page.Page;

/**
 * 风向标头部画廊的适配器。页数是图片数的多倍，可以左右循环滑动；位置对图片数取模得到图片下标。
 */
public class HeadViewAdapter extends PagerAdapter {
    private static final int LOOPS = 100;
    private Context context;
    private ImageLoader imageLoader;
    private ArrayList<Page> pages = new ArrayList<>();

    public HeadViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Loading is skipped while no loader is set, so call this before pages are built; a null
     * argument throws at initLoader.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        imageLoader.initLoader(context);
    }

    public void setPages(ArrayList<Page> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // With 3 images there are 300 pages, and position 7 shows index 1. A null or empty list
        // gives 0 pages, so the modulo below never runs on zero.
        return pages == null ? 0 : pages.size() * LOOPS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int index = position % pages.size();
        final Page page = pages.get(index);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imageLoader != null) {
            imageLoader.load(context, imageView, page.res);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page.onPageClickListener != null) {
                    page.onPageClickListener.onPageClick(index, page);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a list swapped in by
        // setPages shows up.
        return POSITION_NONE;
    }
}
