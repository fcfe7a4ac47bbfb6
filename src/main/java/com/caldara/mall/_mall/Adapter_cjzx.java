/*
 * ListView adapter that shows MallInfo.ItemData images. Each row's container is half the screen
 * width wide, and its height is that width divided by 1.6. Glide crops each image to that size.
 * Rows are reused through a HolderType stored as the view tag. addNewItem replaces the contents of
 * the shared list in place and then refreshes.
 */
package com.caldara.mall._mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall._mall.model.MallInfo;
import com.caldara.mall.utils.ScreenUtil;

import java.util.List;

public class Adapter_cjzx extends BaseAdapter {
    private List<MallInfo.ItemData> item_data;
    private LayoutInflater inflater = null;
    private Context mContext;
    private int width;
    private int high;
    public Adapter_cjzx(Context context, List<MallInfo.ItemData> item_data) {
        this.item_data = item_data;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter.
        return item_data != null ? item_data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns a boxed 0, not a row.
        return item_data != null ? item_data.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return item_data != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderType holderType;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.lv_item_cjzx, parent,false);
            holderType = new HolderType();
            holderType.rl = (RelativeLayout) convertView.findViewById(R.id.rl);

            ViewGroup.LayoutParams layoutParams = holderType.rl.getLayoutParams();
            // Computed only when a new row is inflated and kept in fields for all rows. On a 1080
            // px screen, width is 540 and high is 540/1.6 = 337.5, truncated to 337.
            width = ScreenUtil.getScreenWidth(mContext)/2;
            high =(int) (ScreenUtil.getScreenWidth(mContext)/2/1.6);
            layoutParams.height =high;
            holderType.rl.setLayoutParams(layoutParams);

            holderType.iv = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(holderType);
        }else{
            holderType= (HolderType) convertView.getTag();
        }
        MallInfo.ItemData item = item_data.get(position);
        String image = item.getImage();
        if(!image.contains("http://") && !image.contains("https://")){
            image="http://"+item.getImage();
        }
        item.getImage();
        Glide
                .with(mContext)
                .load(image)
                .centerCrop()
                .error(R.drawable.ic_default_x)
                .thumbnail(0.5f)
                .override(width,high)
                .into(holderType.iv);
        return convertView;
    }
    class HolderType{
        RelativeLayout rl;
        ImageView iv;
    }

    public void addNewItem(List<MallInfo.ItemData> mItem_data) {
        // Empties the list the caller passed to the constructor, so the caller sees the change
        // too. If mItem_data is that same list, it is emptied before addAll and the adapter ends
        // up empty.
        item_data.removeAll(item_data);
        item_data.addAll(mItem_data);
        notifyDataSetChanged();
    }
}
