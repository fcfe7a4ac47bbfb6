/*
 * Shows icon-and-text rows in a dropdown popup one sixth of the screen wide. Each constructor
 * stores the Activity and colors, inflates popupview_head_menu into the static mMenuView and
 * immediately runs initView on it. initView binds bassAdapter, forwards row clicks to the optional
 * OnListViewItemClickListener and configures the window. Each row is a HashMap read for the keys
 * photo and content. showPopupWindow switches between showing and dismissing, and a release above
 * the menu block also dismisses.
 */
package com.caldara.mall.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PopupView_ListView extends PopupWindow
{

    /**
     * Static, so every new popup replaces it. The touch listener uses this popup's own ll_menu
     * instead.
     */
    public static View mMenuView;

    /**
     * Instance fields set in initView, so they stay tied to this popup after another popup's
     * constructor reassigns mMenuView.
     */
    ListView lv_menu;
    LinearLayout ll_menu;

    private Activity context;
    private OnListViewItemClickListener onListViewItemClickListener;

    /**
     * A color resource id, resolved through getResources().getColor in initView; 0 keeps the
     * layout's background.
     */
    int backgroundColor = 0;
    /**
     * One sixth of the screen width after initView; setPopup_Width replaces it.
     */
    int popou_width;

    /**
     * GONE hides every row's icon, and any other value, INVISIBLE included, shows it; the first
     * two constructors pass VISIBLE.
     */
    private int imageVisibility = View.GONE;
    /**
     * The first two constructors use the black3 color resource.
     */
    private int textColor;

    public void setListViewItemClickListener(OnListViewItemClickListener onListViewItemClickListener)
    {
        this.onListViewItemClickListener = onListViewItemClickListener;
    }

    public PopupView_ListView(Activity context, ArrayList<HashMap<String, Object>> listItem, int backgroundColor)
    {
        super(context);
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.imageVisibility = View.VISIBLE;
        this.textColor = context.getResources().getColor(R.color.black3);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupview_head_menu, null);
        // Must run right after inflating, because initView reads the static mMenuView, which a
        // later popup's constructor reassigns.
        initView(listItem);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    public PopupView_ListView(Activity context, ArrayList<HashMap<String, Object>> listItem, int backgroundColor,
            int style)
    {

        super(context);
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.imageVisibility = View.VISIBLE;
        this.textColor = context.getResources().getColor(R.color.black3);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupview_head_menu, null);
        initView(listItem);
        this.setAnimationStyle(style);
    }

    public PopupView_ListView(Activity context, ArrayList<HashMap<String, Object>> listItem, int backgroundColor,
            int style, int Visibility, int TextColor)
    {

        super(context);
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.imageVisibility = Visibility;
        this.textColor = TextColor;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupview_head_menu, null);
        initView(listItem);
        this.setAnimationStyle(style);
    }

    public void showPopupWindow(View parent)
    {
        if (!this.isShowing())
        {
            // Shifted right by half the anchor's layout width and down 18 px; for example, width
            // 240 gives 120, and MATCH_PARENT or WRAP_CONTENT give 0 or -1.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        }
        else
        {
            // A call while showing closes the popup, so repeated anchor clicks toggle it.
            this.popupDismiss();
        }
    }

    /** 销毁弹出框 **/
    public void popupDismiss()
    {
        this.dismiss();
    }

    /** 初始化 **/
    @SuppressWarnings("deprecation")
    public void initView(ArrayList<HashMap<String, Object>> listItem)
    {
        ll_menu = (LinearLayout) mMenuView.findViewById(R.id.ll_menu);
        if (backgroundColor != 0)
        {
            ll_menu.setBackgroundColor(context.getResources().getColor(backgroundColor));
        }
        lv_menu = (ListView) mMenuView.findViewById(R.id.lv_menu);
        bassAdapter bassadapter = new bassAdapter(context, listItem);
        bassadapter.setImageViewVisibility(imageVisibility);
        bassadapter.setTextViewColor(textColor);
        lv_menu.setAdapter(bassadapter);

        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                if (onListViewItemClickListener != null)
                {
                    // Delivers the row view, its position and the id, which getItemId makes equal
                    // to the position.
                    onListViewItemClickListener.onItemClick(arg1, arg2, arg3);
                }
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        popou_width = ScreenUtil.getScreenWidth(context) / 6;
        // For example, 1080 px / 6 = 180 px.
        this.setWidth(popou_width);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        mMenuView.setOnTouchListener(new View.OnTouchListener()
        {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                int height = ll_menu.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // y is relative to mMenuView and compared with ll_menu's top: with a top of
                    // 60, a release at y 20 dismisses and one at y 100 does not.
                    if (y < height)
                    {
                        popupDismiss();
                    }
                }

                // Every touch reaching the root is consumed, whether or not it dismisses.
                return true;
            }
        });

    }

    /**
     * Adapter over the HashMap rows; getCount is 0 for a null list.
     */
    class bassAdapter extends BaseAdapter
    {

        private LayoutInflater inflater = null;
        Context context;
        ArrayList<HashMap<String, Object>> listItem;

        bassAdapter(Context context, ArrayList<HashMap<String, Object>> listItem)
        {
            this.context = context;
            this.listItem = listItem;
            inflater = LayoutInflater.from(context);
        }

        int visibility;

        void setImageViewVisibility(int visibility)
        {
            this.visibility = visibility;
        }

        int color;

        void setTextViewColor(int color)
        {
            this.color = color;
        }

        @Override
        public int getCount()
        {
            return listItem != null ? listItem.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return listItem != null ? listItem.get(position) : null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * A field rather than a local, reassigned from the new or recycled row before each use.
         */
        AllView allView;

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Inflates only when nothing is recycled and keeps both views in the tag, so recycled
            // rows skip findViewById.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.lv_item_imageview_text, parent, false);
                allView = new AllView();
                allView.textView = (TextView) convertView.findViewById(R.id.tv_right);
                allView.imageView = (ImageView) convertView.findViewById(R.id.iv_left);
                convertView.setTag(allView);
            }
            else
            {
                allView = (AllView) convertView.getTag();
            }
            HashMap<String, Object> hashMap = listItem.get(position);
            // A null map leaves the row as inflated or as it was last bound.
            if (hashMap != null)
            {
                // Needs an Integer under photo; a missing key makes the unboxing throw
                // NullPointerException, so every row needs a photo value, with 0 meaning no icon.
                int id = (Integer) hashMap.get("photo");
                if (visibility == View.GONE)
                {
                    allView.imageView.setVisibility(View.GONE);
                }
                else
                {
                    allView.imageView.setVisibility(View.VISIBLE);
                    // An id of 0 skips setImageResource, so the ImageView keeps whatever it showed
                    // before.
                    if (id != 0)
                    {
                        allView.imageView.setImageResource(id);
                    }
                }
                // content must be a String for the cast; a null value gives empty text.
                String name = (String) hashMap.get("content");
                allView.textView.setText(name);
                allView.textView.setTextColor(color);
            }

            return convertView;
        }

        class AllView
        {
            TextView textView;
            ImageView imageView;
        }

    }

    public interface OnListViewItemClickListener
    {
        public void onItemClick(View arg1, int arg2, long arg3);
    }

    /**
     * Replaces the one-sixth width from initView; PopupWindow applies it on the next show or
     * update.
     */
    public void setPopup_Width(int width)
    {
        this.popou_width = width;
        this.setWidth(width);
    }

}
