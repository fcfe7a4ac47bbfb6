/*
 * Lists the goods of an order, one row per ExtendOrderGoodsBean, reusing recycled rows through a
 * ViewHolder stored in the view's tag. Each getView call loads the goods image from its URL with
 * Glide. It then sets the name, the price prefixed with ￥, the quantity followed by 件, and a spec
 * text built from the goods' name/value pairs.
 */
package com.caldara.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall._all_order.model.ExtendOrderGoodsBean;

import java.util.List;

public class Adapter_goods_content extends BaseAdapter {
    private Context mContext;
    private List<ExtendOrderGoodsBean> goodsBeans_list = null;


    public Adapter_goods_content(Context context, List<ExtendOrderGoodsBean> goodsBeans) {
        this.mContext = context;
        this.goodsBeans_list = goodsBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so ListView never calls getItem or getView on it.
        return null != goodsBeans_list ? goodsBeans_list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return goodsBeans_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_order_content, null);

            holder.ic_shop = (ImageView) convertView.findViewById(R.id.ic_shop);
            holder.tv_detail1 = (TextView) convertView.findViewById(R.id.tv_detail1);
            holder.tv_style = (TextView) convertView.findViewById(R.id.tv_style);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);


            // Storing the holder lets the else branch skip the five findViewById lookups when a
            // row is reused.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //商品图片   Glide加载URL路径图片
        String ImgUrl = goodsBeans_list.get(position).getGoods_image();
        // Glide's into() on a reused ImageView replaces the earlier request for that view, so a
        // recycled row shows this position's image; a failed load shows ic_default_xxx.
        Glide.with(mContext)
                .load(ImgUrl)//图片路径
                .centerCrop()
                .error(R.drawable.ic_default_xxx)//加载失败时的提示图片
                .crossFade()
                .into(holder.ic_shop);
        //商品标题
        holder.tv_detail1.setText(goodsBeans_list.get(position).getGoods_name());

        //商品价格
        holder.tv_price.setText("￥" + goodsBeans_list.get(position).getGoods_price());
        //商品数量
        holder.tv_num.setText(goodsBeans_list.get(position).getGoods_num() + "件");

        //获取商品的规格（款式）
        String goodsStyle = null;
        //规格集合
        List<ExtendOrderGoodsBean.GoodsSpecBean> goodsSpecBeanList = goodsBeans_list.get(position).getGoods_spec();
        // A null or empty spec list shows 暂无. Otherwise the pairs are joined with no separator,
        // because append("") adds nothing; for example, ("Color","Red") and ("Size","L") give
        // "ColorRedSizeL".
        if (goodsSpecBeanList != null && goodsSpecBeanList.size() > 0) {
            //款式字符串
            StringBuffer sb = new StringBuffer();
            for (int h = 0; h < goodsSpecBeanList.size(); h++) {
                //规格名字
                String goods_spec_name = goodsSpecBeanList.get(h).getSpec_name();
                //规格值
                String goods_spec_value = goodsSpecBeanList.get(h).getValue();
                sb.append(goods_spec_name + goods_spec_value);
                sb.append("");
                // goodsStyle is rewritten on each pass, so after the loop it holds the whole
                // joined string.
                goodsStyle = sb.toString();
            }
            holder.tv_style.setText(goodsStyle);
        } else {
            holder.tv_style.setText("暂无");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ic_shop;
        TextView tv_detail1;
        TextView tv_style;
        TextView tv_price;
        TextView tv_num;
    }


}
