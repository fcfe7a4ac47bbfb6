/*
 * Builds one zoomable PhotoView per image string on demand, loads it with Glide and adds it to the
 * pager. instantiateItem returns the view itself, so isViewFromObject is an identity check and
 * destroyItem removes that view.
 */
package com.caldara.mall.utils.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.caldara.mall.R;

public class PagerAdapter_PicBrowse extends PagerAdapter {

    private String[] imageArray;
    private Context context;

    public PagerAdapter_PicBrowse(Context context, String[] imageArray) {
        this.imageArray = imageArray;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageArray.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String realUrl; //图片的URL
        // Strings with an http(s) scheme or containing /storage/ or /sdcard/ load as given; any
        // other, e.g. "/upload/a.jpg", is treated as a server-relative path and prefixed with the
        // fixed host.
        boolean res = imageArray[position].contains("http://") || imageArray[position].contains("https://");
        boolean res_loacal1 = imageArray[position].contains("/storage/");
        boolean res_loacal2 = imageArray[position].contains("/sdcard/");
        if (res || res_loacal1 || res_loacal2)
            realUrl = imageArray[position];
        else realUrl = "http://www.shop.example" + imageArray[position];
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.enable();
        Glide.with(context).load(realUrl)
                .fitCenter()
                .error(R.drawable.ic_default_xx)
                .crossFade()
                .into(photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
