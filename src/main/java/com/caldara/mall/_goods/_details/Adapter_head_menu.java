/*
 * Supplies a fixed four-entry menu of icon and title rows for the goods details header, where the
 * fourth icon shows whether the goods is collected. isCollect swaps the icon array, can refresh
 * the list and can post the new state with the goods id on the default EventBus.
 */
package com.caldara.mall._goods._details;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldara.mall.R;

import de.greenrobot.event.EventBus;

public class Adapter_head_menu extends BaseAdapter {
    /**
     * Titles pair by index with icon_darwable; getCount follows this array, so both must keep four
     * entries.
     */
    private static final String[] title_more = {"聊天", "首页", "分享", "收藏"};
    /**
     * Static, so every instance of this adapter shares it; each call to isCollect replaces it.
     */
    private static int[] icon_darwable = null;
    private Context context = null;
    private LayoutInflater layoutInflater = null;
    private String goodsId = null;

    public Adapter_head_menu(Context context, boolean isCollect, String goodsId) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.goodsId = goodsId;

        // The constructor only sets the icons, with no refresh and no event.
        isCollect(isCollect, false, false);
    }

    @Override
    public int getCount() {
        return title_more.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllView allView = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.lv_item_imageview_text_left, parent, false);

            allView = new AllView();
            allView.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
            allView.tv_right = (TextView) convertView.findViewById(R.id.tv_right);

            convertView.setTag(allView);
        } else {
            allView = (AllView) convertView.getTag();
        }

        allView.iv_left.setImageResource(icon_darwable[position]);
        allView.tv_right.setText(title_more[position]);
        return convertView;
    }

    static class AllView {
        ImageView iv_left = null;
        TextView tv_right = null;
    }

    /**
     * isCollect picks the filled or the plain collect icon, isNotify redraws the rows, and
     * isPostEventBus announces the change.
     */
    public void isCollect(boolean isCollect, boolean isNotify, boolean isPostEventBus) {
        if (isCollect) {
            icon_darwable = new int[]{R.mipmap.goods_details_title_lt, R.mipmap.goods_details_title_sy, R.mipmap.goods_details_title_fx, R.mipmap.goods_details_title_sc_ed};
        } else {
            icon_darwable = new int[]{R.mipmap.goods_details_title_lt, R.mipmap.goods_details_title_sy, R.mipmap.goods_details_title_fx, R.mipmap.goods_details_title_sc};

        }
        if (isNotify)
            notifyDataSetChanged();

        if (isPostEventBus) {
            // Posts an Intent as the event object; subscribers match on the action and read the
            // goods id and the collect flag. Concatenating with an empty string sends a null id as
            // the text "null".
            Intent intent = new Intent().setAction("EB_GOODSID");
            intent.putExtra("EB_GOODSID", "" + goodsId);
            intent.putExtra("EB_COLLECTSTATE", isCollect);
            EventBus.getDefault().post(intent);
        }
    }
}
