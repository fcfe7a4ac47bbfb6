/*
 * A full-screen popup for choosing how to change the profile photo: take a picture, pick one from
 * the album, or cancel. The menu layout is inflated once in the constructor and set as the
 * content. Each button gets an onClick that holds its code, and that code routes the click to the
 * matching OnAllClick method. A touch released above the bottom menu dismisses the popup; the
 * button handlers do not dismiss it, so callers close it with popupDismiss.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.caldara.mall.R;
import com.rey.material.widget.PopupWindow;

/**
 * 视图--个人中心修改头像按钮Popup
 */
public class View_MyAccount_Head_Photo_Popup extends PopupWindow{


    /**
     * Codes 0, 1 and 2 are handed to onClick. The switch below uses the same literal values, so
     * changing a field here breaks the mapping.
     */
    public static int photograph=0;//拍摄
    public static int photo_album=1;//相册
    public static int cancel=2;//取消

    private LayoutInflater layoutInflater;

    private Button bt_photograph;
    private Button bt_photo_album;
    private Button bt_cancel;


    private OnAllClick onAllClick;
    private View view;

    private Context context;

    public void setOnAllClick(OnAllClick onAllClick){
        this.onAllClick = onAllClick;
    }

    public View_MyAccount_Head_Photo_Popup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView runs, because initView builds its inflater from this field.
        this.context = context;
        initView();
    }



    private void initView(){
        layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.menu_mycount_head_photo,null);

        bt_photograph= (Button) view.findViewById(R.id.bt_photograph);//拍摄
        bt_photograph.setOnClickListener(new onClick(photograph));
        bt_photo_album= (Button) view.findViewById(R.id.bt_photo_album);//相册
        bt_photo_album.setOnClickListener(new onClick(photo_album));
        bt_cancel= (Button) view.findViewById(R.id.bt_cancel);//取消
        bt_cancel.setOnClickListener(new onClick(cancel));

        // 设置PopupWindow的布局
        this.setContentView(view);
        // 设置PopupWindow的宽度为 全屏
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow的高度为 全屏
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow 可获得焦点
        this.setFocusable(true);
        // 设置PopupWindow 的动画
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 实例化一个半透明背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 将其设置为该PopupWindow的背景
        this.setBackgroundDrawable(dw);

        // 对整个屏幕设置监听，点击菜单上方区域时关闭
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // getTop is measured from the menu's parent, so it matches the touch y only when
                // ll_bottom_head_menu sits directly in the root view. Example: with the menu top
                // at 1500 px, a release at y = 800 dismisses the popup and a release at y = 1600
                // does not.
                int height = view.findViewById(R.id.ll_bottom_head_menu).getTop();
                int y = (int) arg1.getY();
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupDismiss();
                    }
                }
                // Returning true consumes the gesture, so later move and up events keep reaching
                // this listener.
                return true;
            }
        });

    }

    /**
     * The switch needs literal case labels because the code fields are not final constants. A code
     * outside 0 to 2 does nothing.
     */
    class onClick implements View.OnClickListener{
        int postion=0;
        onClick(int postion){
            this.postion=postion;
        }
        @Override
        public void onClick(View v) {
            switch (postion) {
                case 0:
                    if (onAllClick != null) {
                        onAllClick.OneClick();
                    }
                    break;
                case 1:
                    if (onAllClick != null) {
                        onAllClick.TwoClick();
                    }
                    break;
                case 2:
                    if (onAllClick != null) {
                        onAllClick.CancelClick();
                    }
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * 关闭PopupWindow
     */
    public void popupDismiss() {
        this.dismiss();
    }


    public interface OnAllClick{
        void OneClick();
        void TwoClick();
        void CancelClick();
    }
}
