/*
 * Shows a string list as a grid in a dropdown popup half the screen wide. Each constructor stores
 * the Activity and colors, inflates popupview_gridview into mMenuView, then calls initView, which
 * binds bassAdapter, forwards item clicks to the optional OnGridViewItemClickListener and
 * configures the window. showPopupWindow switches between showing below an anchor and dismissing,
 * and a release above the menu block also dismisses.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.utils.ScreenUtil;

import java.util.List;

public class PopupView_GridView extends PopupWindow
{

    /**
     * This popup's content view. The touch listener uses the view it is set on.
     */
    public View mMenuView;

    /**
     * Found in mMenuView by initView; the grid is filled by bassAdapter.
     */
    GridView gv_menu;
    LinearLayout ll_menu;

    private Activity context;
    private OnGridViewItemClickListener onListViewItemClickListener;

    /**
     * A ready color value, not a resource id, passed straight to setBackgroundColor; 0 keeps the
     * layout's background.
     */
    int backgroundColor = 0;
    /**
     * Half the screen width after initView unless setPopup_Width replaces it.
     */
    int popou_width;

    private int imageVisibility = View.GONE;
    /**
     * Applied to every row's text; the two shorter constructors use the white color resource.
     */
    private int textColor;


    /**
     * Can be set after construction, since the click handler in initView reads this field at click
     * time.
     */
    public void setGridViewItemClickListener(OnGridViewItemClickListener onListViewItemClickListener)
    {
        this.onListViewItemClickListener = onListViewItemClickListener;
    }
    
    public PopupView_GridView(Activity context, List<String> listItem, int backgroundColor)
    {
        super(context);
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.imageVisibility = View.VISIBLE;
        this.textColor = context.getResources().getColor(R.color.white);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupview_gridview, null);
        // initView reads backgroundColor, imageVisibility, textColor and context, so these must be
        // assigned before this call.
        initView(listItem);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    public PopupView_GridView(Activity context, List<String> listItem, int backgroundColor, int style)
    {

        super(context);
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.imageVisibility = View.VISIBLE;
        this.textColor = context.getResources().getColor(R.color.white);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupview_gridview, null);
        initView(listItem);
        this.setAnimationStyle(style);
    }

    public PopupView_GridView(Activity context, List<String> listItem, int backgroundColor, int style,
            int Visibility, int TextColor)
    {

        super(context);
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.imageVisibility = Visibility;
        this.textColor = TextColor;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupview_gridview, null);
        initView(listItem);
        this.setAnimationStyle(style);
    }

    public void showPopupWindow(View parent)
    {
        if (!this.isShowing())
        {
            // Anchored below parent, shifted right by half its layout width and down 18 px; for
            // example, width 300 gives an x offset of 150, while MATCH_PARENT (-1) or WRAP_CONTENT
            // (-2) give 0 or -1 by integer division.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        }
        else
        {
            // A call while showing closes the popup, so the same anchor click toggles it.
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
    public void initView(List<String> listItem)
    {
        ll_menu = (LinearLayout) mMenuView.findViewById(R.id.ll_menu);
        if (backgroundColor != 0)
        {
            ll_menu.setBackgroundColor(backgroundColor);
        }
        gv_menu = (GridView) mMenuView.findViewById(R.id.gv_menu);
        bassAdapter bassadapter = new bassAdapter(context, listItem);
        bassadapter.setImageViewVisibility(imageVisibility);
        bassadapter.setTextViewColor(textColor);
        gv_menu.setAdapter(bassadapter);

        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                if (onListViewItemClickListener != null)
                {
                    // Passes the clicked row view, its position and the adapter id, which
                    // getItemId makes equal to the position.
                    onListViewItemClickListener.onItemClick(arg1, arg2, arg3);
                }
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        popou_width = ScreenUtil.getScreenWidth(context) / 2;
        // For example, a 1080 px screen gives 540 px.
        this.setWidth(popou_width);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(-1342177280);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Set on the inflated root, so v is mMenuView and ll_menu is looked up beneath it.
        mMenuView.setOnTouchListener(new View.OnTouchListener()
        {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                int height = v.findViewById(R.id.ll_menu).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Only a release above the top of ll_menu dismisses: with a top of 120,
                    // lifting at y 80 closes the popup and at y 300 does nothing, with y relative
                    // to the root.
                    if (y < height)
                    {
                        popupDismiss();
                    }
                }

                // Every touch reaching the root is consumed, including those that do not dismiss.
                return true;
            }
        });

    }

    /**
     * Adapter over the string list; a null list shows an empty grid because getCount returns 0.
     */
    class bassAdapter extends BaseAdapter
    {

        private LayoutInflater inflater = null;
        Context context;
        List<String> listItem;

        bassAdapter(Context context, List<String> listItem)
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
         * A field rather than a local, but getView reassigns it from the new or recycled row
         * before every use.
         */
        AllView allView;

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Inflates only when no recycled row is offered and keeps the TextView in the tag, so
            // recycled rows skip findViewById.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.gv_item_wind_indicator_title_open, parent, false);
                allView = new AllView();
                allView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(allView);
            }
            else
            {
                allView = (AllView) convertView.getTag();
            }
            String name = listItem.get(position);
            allView.tv_name.setText(name);
            // The color is reapplied on every bind, so a recycled row shows the adapter's current
            // color.
            allView.tv_name.setTextColor(color);

            return convertView;
        }

        class AllView
        {
            TextView tv_name;
        }

    }

    public interface OnGridViewItemClickListener
    {
        public void onItemClick(View arg1, int arg2, long arg3);
    }

    /**
     * Replaces the width set in initView; PopupWindow applies a new width on the next show or
     * update.
     */
    public void setPopup_Width(int width)
    {
        this.popou_width = width;
        this.setWidth(width);
    }

}
