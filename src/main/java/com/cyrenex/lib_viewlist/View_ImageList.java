/*
 * Compound row that inflates a layout with a left image, a right image and two stacked text lines.
 * The row fills them from XML attributes at construction, and setters change them afterwards.
 */
package com.cyrenex.lib_viewlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class View_ImageList extends RelativeLayout {

    private TextView tv_Top;
    private TextView tv_Under;
    private String textTop;
    private String textUnder;

    private ImageView leftImg;
    private Drawable leftimg;

    private ImageView rightImg;
    private Drawable rightimg;

    public View_ImageList(Context context) {
        super(context);
        // With null attributes, every styled value read in initView comes back unset. The images
        // are then cleared and the texts are empty.
        initView(context, null);
    }

    public View_ImageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    public View_ImageList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        // attachToRoot is true, so the inflated children belong to this layout and the
        // findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.view_image_list, this, true);

        leftImg = (ImageView) findViewById(R.id.img_left);
        rightImg = (ImageView) findViewById(R.id.img_right);
        tv_Top = (TextView) findViewById(R.id.tv_top);
        tv_Under = (TextView) findViewById(R.id.tv_under);

        TypedArray ta =  context.obtainStyledAttributes(attrs,R.styleable.View_ImageList);
        textTop = ta.getString(R.styleable.View_ImageList_tv_top);
        textUnder = ta.getString(R.styleable.View_ImageList_tv_under);
        leftimg = ta.getDrawable(R.styleable.View_ImageList_leftImg);
        rightimg = ta.getDrawable(R.styleable.View_ImageList_rightImg);

        // A missing drawable attribute yields null, which leaves the ImageView without an image
        // rather than failing.
        leftImg.setImageDrawable(leftimg);
        rightImg.setImageDrawable(rightimg);

        // TextView treats a null string as empty, so an absent tv_top or tv_under attribute shows
        // blank text.
        tv_Top.setText(textTop);
        tv_Under.setText(textUnder);
    }

    public void setTv_Top(CharSequence content) {
        tv_Top.setText(content);
    }

    public void setTv_Under(CharSequence content) {
        tv_Under.setText(content);
    }

    public void setLeftImg(Drawable img) {
        // Skips the call when the image view was not found in the inflated layout.
        if (null != leftImg) {
            leftImg.setImageDrawable(img);
        }
    }

    public void setRightImg(Drawable img) {
        if (null != rightImg) {
            rightImg.setImageDrawable(img);
        }
    }
}
