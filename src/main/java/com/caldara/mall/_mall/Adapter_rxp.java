/*
 * ListView adapter that shows MallInfo.ItemData images in cells one third of the screen wide. Each
 * row's container height is that width times 1.46, and Glide crops each image to the same size.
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

public class Adapter_rxp extends BaseAdapter{
    private List<MallInfo.ItemData> item_data;
    private LayoutInflater inflater = null;
    private Context mContext;
    private int width;
    private int high;
    public Adapter_rxp(Context context, List<MallInfo.ItemData> item_data) {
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
            convertView = inflater.inflate(R.layout.lv_item_rxp, parent,false);
            holderType = new HolderType();
            holderType.rl = (RelativeLayout) convertView.findViewById(R.id.rl);

            ViewGroup.LayoutParams layoutParams = holderType.rl.getLayoutParams();
            // Computed only when a row is inflated and kept in fields for all rows. The integer
            // division comes first: on a 1000 px screen, width is 333 and high is 333*1.46 =
            // 486.18, truncated to 486.
            width = ScreenUtil.getScreenWidth(mContext)/3;
            high =(int) (ScreenUtil.getScreenWidth(mContext)/3*1.46);
            layoutParams.height =high;
            holderType.rl.setLayoutParams(layoutParams);

            holderType.iv = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(holderType);
        }else{
            holderType= (HolderType) convertView.getTag();
        }
        MallInfo.ItemData item = item_data.get(position);
        String image =item.getImage();
        if(!image.contains("http://") && !image.contains("https://")){
            image="http://"+item.getImage();
        }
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
        // Empties the caller's list in place. If mItem_data is that same list, it is emptied
        // before addAll and the adapter ends up empty.
        item_data.removeAll(item_data);
        item_data.addAll(mItem_data);
        notifyDataSetChanged();
    }
}
