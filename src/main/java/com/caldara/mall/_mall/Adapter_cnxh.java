/*
 * ListView adapter for LikesInfo.Likes goods. Each row shows the goods name, price and image, and
 * rows are reused through a HolderType stored as the view tag. Glide loads each image to fit
 * within 480x640 at low priority. It shows a grey placeholder and first loads a thumbnail at 30%
 * size. The adapter keeps the caller's list, so the caller must call notifyDataSetChanged after
 * changing it.
 */
package com.caldara.mall._mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.caldara.mall.R;
import com.caldara.mall._mall.model.LikesInfo;

import java.util.List;

public class Adapter_cnxh extends BaseAdapter {
    private List<LikesInfo.Likes> item_Cnxh;
    private LayoutInflater inflater = null;
    private Context mContext;
    public Adapter_cnxh(Context context, List<LikesInfo.Likes> item_Cnxh) {
        this.item_Cnxh = item_Cnxh;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return item_Cnxh!=null ? item_Cnxh.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns a boxed 0, not a Likes item.
        return item_Cnxh!=null ? item_Cnxh.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return item_Cnxh!=null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderType holderType;
        if(convertView==null){
            // Views are looked up only when a row is inflated; recycled rows reuse the holder from
            // the tag.
            convertView = inflater.inflate(R.layout.lv_item_cnxh, parent,false);
            holderType = new HolderType();
            holderType.iv = (ImageView) convertView.findViewById(R.id.iv);
            holderType.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holderType.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holderType);

        }else{
            holderType= (HolderType) convertView.getTag();
        }
        LikesInfo.Likes likes = item_Cnxh.get(position);

        holderType.tv_title.setText(likes.getGoods_name());
        holderType.tv_price.setText(likes.getGoods_price());
        // The size is fixed at 480x640 whatever the screen size, unlike the grid adapters.
        Glide
                .with(mContext)
                .load(likes.getGoods_image())
                .override(480, 640)
                .fitCenter()
                .placeholder(R.color.gery_h3)
                .error(R.drawable.ic_default_x)
                .thumbnail(0.3f)
                .priority(Priority.LOW)
                .into(holderType.iv);
        return convertView;
    }
    class HolderType{
        ImageView iv;
        TextView tv_title,tv_price;
    }
}
