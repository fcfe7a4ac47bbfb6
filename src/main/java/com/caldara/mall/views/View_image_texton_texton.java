/*
 * Compound FrameLayout that inflates view_image_texton_texton into itself and exposes one image
 * and two text lines through setters, plus one click hook on the inner fl_main container. Every
 * constructor funnels into ininView, so the child references are bound before any setter can run.
 * Taps on fl_main are forwarded to whichever OnAllClickListener is stored at the moment of the
 * tap, so the listener can be set or replaced at any time after construction.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_image_texton_texton extends FrameLayout {
    private ImageView iv_photo;
    private TextView tv_price;
    private TextView tv_transaction_num;
    private View view;
    private FrameLayout fl_main;
    private Context context;
    private OnAllClickListener onAllClickListener;

    public View_image_texton_texton(Context context) {
        super(context);
        ininView(context);
    }

    public View_image_texton_texton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ininView(context);
    }

    public View_image_texton_texton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ininView(context);
    }

    private void ininView(Context context) {
        this.context = context;
        // Inflating with attachToRoot true returns this view itself, so the findViewById calls on
        // view below search the freshly inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.view_image_texton_texton, this, true);
        fl_main = (FrameLayout) view.findViewById(R.id.fl_main);
        // The listener reads the field at click time instead of capturing a value, so
        // setOnAllClickListener works whenever it is called; with no listener stored the tap is
        // simply ignored.
        fl_main.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAllClickListener != null) {
                    onAllClickListener.onClick(v);
                }
            }
        });
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_transaction_num = (TextView) view.findViewById(R.id.tv_transaction_num);
    }

    /**
     * In these setter names, left maps to tv_price and right maps to tv_transaction_num.
     */
    public void setTv_Left_Text(String text) {
        tv_price.setText(text);
    }

    public void setTv_Left_Visibility(int visibility) {
        // Visibility is only written when it differs from the current value, so repeated calls
        // with the same View constant do nothing.
        if (tv_price.getVisibility() != visibility) {
            tv_price.setVisibility(visibility);
        }
    }

    public void setTv_Right_Text(String text) {
        tv_transaction_num.setText(text);
    }

    public void setTv_Right_Visibility(int visibility) {
        if (tv_transaction_num.getVisibility() != visibility) {
            tv_transaction_num.setVisibility(visibility);
        }
    }

    public void setIv_photo_ImageDrawable(Drawable drawable) {
        iv_photo.setImageDrawable(drawable);
    }

    public void setOnAllClickListener(OnAllClickListener onAllClickListener) {
        this.onAllClickListener = onAllClickListener;
    }

    public interface OnAllClickListener {
        void onClick(View view);
    }
}
