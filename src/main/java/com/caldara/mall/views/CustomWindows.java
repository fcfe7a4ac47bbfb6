/*
 * Builds a fixed mosaic of five image buttons sized from the screen width: one tall button on the
 * left, two square buttons in the middle column and two on the right, separated by 3 px gaps.
 * setSrc loads up to five items' images into the buttons in that order, sized to each slot, and
 * onClick maps the tapped button back to the same index for a ClickTagListener. The layout is
 * built once in the constructors, so setSrc and clicks rely on initView having run.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.caldara.mall.R;
import com.caldara.mall._mall.model.MallInfo;

import java.util.List;

//不规则的ImageButton，快速拼接
public class CustomWindows extends RelativeLayout implements View.OnClickListener {

    private ImageButton ibtn1;
    private ImageButton ibtn2;
    private ImageButton ibtn3;
    private ImageButton ibtn4;
    private ImageButton ibtn5;
    private Context context;
    /**
     * Side length of one square cell, shared by initView for layout and by setSrc for Glide's
     * target size.
     */
    private int btnWidth;
    /**
     * Target size for the image currently being loaded in setSrc; not the screen width, which
     * initView holds in a local of the same name.
     */
    private int width;
    private int high;

    public CustomWindows(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    public CustomWindows(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    public CustomWindows(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        this.context = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Three columns with two 3 px gaps: a 1080 px screen gives (1080 - 6) / 3 = 358 px per
        // cell.
        btnWidth = (width - 6) / 3;
        ibtn1 = new ImageButton(context);
        ibtn1.setId(R.id.ibtn1);
        // The first button spans both rows plus the gap between them, so with 358 px cells it is
        // 358 x 719 and lines up with the two stacked squares beside it.
        LayoutParams lp1 = new LayoutParams(btnWidth, btnWidth + btnWidth + 3);
        ibtn1.setLayoutParams(lp1);
        ibtn1.setBackgroundColor(getResources().getColor(R.color.transparent));
        addView(ibtn1);
        ibtn1.setOnClickListener(this);

        ibtn2 = new ImageButton(context);
        ibtn2.setId(R.id.ibtn2);
        LayoutParams lp2 = new LayoutParams(btnWidth, btnWidth);
        lp2.addRule(ALIGN_PARENT_TOP);
        // RIGHT_OF refers to ibtn1 by id, so ids must be set before these rules are built.
        lp2.addRule(RelativeLayout.RIGHT_OF, ibtn1.getId());
        lp2.setMargins(3, 0, 0, 0);
        ibtn2.setLayoutParams(lp2);
        ibtn2.setBackgroundColor(getResources().getColor(R.color.transparent));
        addView(ibtn2);
        ibtn2.setOnClickListener(this);

        ibtn3 = new ImageButton(context);
        ibtn3.setId(R.id.ibtn3);
        LayoutParams lp3 = new LayoutParams(btnWidth, btnWidth);
        // Sits under ibtn2 in the middle column; the 3 px top margin is the row gap counted in
        // ibtn1's height.
        lp3.addRule(RelativeLayout.BELOW, ibtn2.getId());
        lp3.addRule(RelativeLayout.RIGHT_OF, ibtn1.getId());
        lp3.setMargins(3, 3, 0, 0);
        ibtn3.setLayoutParams(lp3);
        ibtn3.setBackgroundColor(getResources().getColor(R.color.transparent));
        addView(ibtn3);
        ibtn3.setOnClickListener(this);

        ibtn4 = new ImageButton(context);
        ibtn4.setId(R.id.ibtn4);
        LayoutParams lp4 = new LayoutParams(btnWidth, btnWidth);
        lp4.addRule(ALIGN_PARENT_TOP);
        lp4.addRule(RelativeLayout.RIGHT_OF, ibtn2.getId());
        lp4.setMargins(3, 0, 0, 0);
        ibtn4.setLayoutParams(lp4);
        ibtn4.setBackgroundColor(getResources().getColor(R.color.transparent));
        addView(ibtn4);
        ibtn4.setOnClickListener(this);

        ibtn5 = new ImageButton(context);
        ibtn5.setId(R.id.ibtn5);
        LayoutParams lp5 = new LayoutParams(btnWidth, btnWidth);
        // Below ibtn4 and right of ibtn3, which places it in the bottom-right cell.
        lp5.addRule(RelativeLayout.BELOW, ibtn4.getId());
        lp5.addRule(RelativeLayout.RIGHT_OF, ibtn3.getId());
        lp5.setMargins(3, 3, 0, 0);
        ibtn5.setLayoutParams(lp5);
        ibtn5.setBackgroundColor(getResources().getColor(R.color.transparent));
        addView(ibtn5);
        ibtn5.setOnClickListener(this);
    }


    /**
     * Item i goes to the i-th button; with fewer than five items the remaining buttons keep
     * whatever they already showed.
     */
    public void setSrc(List<MallInfo.ItemData> item_data) {
        for (int i = 0; i < item_data.size(); i++) {
            // Items past the fifth have no button, so the method returns on the sixth instead of
            // indexing past ibtn5.
            if (i > 4) return;
            //获得对应imagebutton
            ImageButton btn=null;
            switch (i) {
                case 0:
                    btn = ibtn1;
                    break;

                case 1:
                    btn = ibtn2;

                    break;
                case 2:
                    btn = ibtn3;

                    break;
                case 3:
                    btn = ibtn4;

                    break;
                case 4:
                    btn = ibtn5;
                    break;
                default:
                    break;
            }
            //获取对应包裹尺寸
            switch (i) {
                case 0:
                    width = btnWidth;
                    high = btnWidth + btnWidth + 3;
                    break;
                default:
                    width = btnWidth;
                    high = btnWidth;
                    break;
            }
            //获取对应图片加载
            String image = item_data.get(i).getImage();
            if (!image.contains("http://") && !image.contains("https://")) {
                image = "http://" + image;
            }
            // override requests the slot's pixel size so centerCrop fills the button; on load
            // failure the default drawable is shown.
            Glide.with(context)
                    .load(image)
                    .centerCrop()
                    .error(R.drawable.ic_default_x)
                    .crossFade()
                    .priority(Priority.HIGH)
                    .override(width, high)
                    .into(btn);
        }

    }

    @Override
    public void onClick(View v) {
        // Indices 0 to 4 match the item positions used in setSrc, so a listener can look up the
        // tapped item directly.
        switch (v.getId()) {
            case R.id.ibtn1:
                clickTag(0);
                break;
            case R.id.ibtn2:
                clickTag(1);
                break;
            case R.id.ibtn3:
                clickTag(2);
                break;
            case R.id.ibtn4:
                clickTag(3);
                break;
            case R.id.ibtn5:
                clickTag(4);
                break;
            default:
                break;
        }
    }

    //    自定义接口
    public interface ClickTagListener {
        void onClick(int postion);
    }

    private ClickTagListener clickTagListener;

    /**
     * With no listener registered, clicks are ignored.
     */
    private void clickTag(int postion) {
        if (clickTagListener != null)
            clickTagListener.onClick(postion);
    }

    public void setOnClickTagListener(ClickTagListener clickTagListener) {
        this.clickTagListener = clickTagListener;
    }
}
