package com.caldara.mall.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 上传照片按钮: 未选照片时显示文字(android:text, 默认"上传照片"), 选了照片后显示照片.
 */
public class View_TextButton_share extends FrameLayout {
    private final ImageView iv_image;
    private final TextView tv_text;

    public View_TextButton_share(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        iv_image = new ImageView(context);
        iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iv_image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv_text = new TextView(context);
        tv_text.setGravity(Gravity.CENTER);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        tv_text.setText(text != null ? text : "上传照片");
        addView(tv_text, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        iv_image.setImageBitmap(bitmap);
    }

    public void setTextVisibility(int visibility) {
        tv_text.setVisibility(visibility);
    }
}
