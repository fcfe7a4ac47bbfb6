/*
 * Binds comment strings to rows that hold name, time, content and thumb-up text views plus three
 * image buttons, and reports taps on the thumb-up view or a button to an OnItenPhotoOnClick
 * listener. Each bind attaches a new OnTheClick to those four views, carrying the row position and
 * an index for the view. That click object passes both values to the listener when one is set.
 */
package com.caldara.mall._goods._details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.utils.ScreenUtil;

import java.util.List;

public class Adapter_goods_comment extends BaseAdapter {
    private List<String> list = null;
    private LayoutInflater layoutInflater = null;
    private Context context = null;

    public Adapter_goods_comment(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (list != null) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (list != null) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ViewHolder viewHolder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.lv_item_goods_comment, parent, false);

            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_thumb_up = (TextView) convertView.findViewById(R.id.tv_thumb_up);

            viewHolder.ll_photo = (LinearLayout) convertView.findViewById(R.id.ll_photo);

            // Each photo button is a square a quarter of the screen width, e.g. 1080 px wide gives
            // 270 by 270; it is computed only when a row is inflated, and recycled rows keep it.
            int photowidth = ScreenUtil.getScreenWidth(context) / 4;
            // One params object is shared by all three buttons.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(photowidth, photowidth);

            viewHolder.ib_one = (ImageButton) convertView.findViewById(R.id.ib_one);
            viewHolder.ib_one.setLayoutParams(layoutParams);

            viewHolder.ib_two = (ImageButton) convertView.findViewById(R.id.ib_two);
            viewHolder.ib_two.setLayoutParams(layoutParams);

            viewHolder.ib_three = (ImageButton) convertView.findViewById(R.id.ib_three);
            viewHolder.ib_three.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Photo index 0 marks the thumb-up view; 1 to 3 are the photo buttons. Set on every bind,
        // so a recycled row reports its new position.
        viewHolder.tv_thumb_up.setOnClickListener(new OnTheClick(position,0));
        viewHolder.ib_one.setOnClickListener(new OnTheClick(position, 1));
        viewHolder.ib_two.setOnClickListener(new OnTheClick(position, 2));
        viewHolder.ib_three.setOnClickListener(new OnTheClick(position, 3));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name = null;
        TextView tv_time = null;
        TextView tv_content = null;
        TextView tv_thumb_up = null;
        LinearLayout ll_photo = null;
        ImageButton ib_one = null;
        ImageButton ib_two = null;
        ImageButton ib_three = null;
    }

    /**
     * Null by default; taps are then dropped.
     */
    private OnItenPhotoOnClick onItenPhotoOnClick = null;

    public interface OnItenPhotoOnClick {
        void onClick(int postion, int photo);
    }

    public void setOnItenPhotoOnClick(OnItenPhotoOnClick onItenPhotoOnClick) {
        this.onItenPhotoOnClick = onItenPhotoOnClick;
    }

    /**
     * Captures the position and view index at bind time, so the callback gets the values of the
     * row that was tapped.
     */
    private class OnTheClick implements View.OnClickListener {
        int postion = 0;
        int photo = 0;

        OnTheClick(int postion, int photo) {
            this.postion = postion;
            this.photo = photo;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Accepts only the four wired views; their ids come from R.id in the same row layout,
            // so whichever row the holder refers to yields the same ids.
            if (onItenPhotoOnClick != null && (id == viewHolder.ib_one.getId() || id == viewHolder.ib_two.getId()
                    || id == viewHolder.ib_three.getId()||id == viewHolder.tv_thumb_up.getId())) {
                onItenPhotoOnClick.onClick(postion, photo);
            }
        }
    }
}
