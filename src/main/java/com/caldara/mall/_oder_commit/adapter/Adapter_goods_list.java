/*
 * Binds order-commit goods rows. Each row shows an image, name, spec text, quantity, a unit price
 * chosen from quantity bands, and the row total. SetIsInvoice picks which band list is used and
 * redraws the rows. Whenever a band list is non-empty, getView writes the computed line total back
 * into the caller's GoodsDataBean through setOne_goods_price, so binding a row changes the shared
 * list. Recycled row views reuse their ViewHolder, which is kept in the view tag.
 */
package com.caldara.mall._oder_commit.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall._shopping_car.model.GoodsDataBean;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.NumberUtils;

import java.util.List;

public class Adapter_goods_list extends BaseAdapter {

    private Context mContext;
    private List<GoodsDataBean> goods_list;
    /**
     * Defaults to false, so the no-invoice price bands apply until SetIsInvoice(true) is called.
     */
    private boolean isInvoice;

    public Adapter_goods_list(Context context, List<GoodsDataBean> goods_list) {
        mContext = context;
        this.goods_list = goods_list;
        // goods_list must be non-null; toString is called on it here and size() is called in
        // getCount.
        LogPrint.linH("list = " + goods_list.toString());

    }

    public void SetIsInvoice(boolean is) {
        isInvoice = is;
        LogPrint.linH("is==" + isInvoice);
        // Re-runs getView for visible rows, so unit prices, totals and each stored one_goods_price
        // are recomputed from the other band list.
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return goods_list.size();
    }

    @Override
    public Object getItem(int position) {
        return goods_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_goods, null);
            vh.iv_CommodityPic = (ImageView) convertView.findViewById(R.id.iv_CommodityPic);
            vh.tv_price_one = (TextView) convertView.findViewById(R.id.tv_price_one);
            vh.tv_goods_msg = (TextView) convertView.findViewById(R.id.tv_goods_msg);
            vh.tv_all_price = (TextView) convertView.findViewById(R.id.tv_all_price);
            vh.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

            // The holder is stored in the tag so a recycled row skips the findViewById lookups in
            // the else branch.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        //设置商品图片
        String ImgUrl = goods_list.get(position).getGoods_image();
        Glide.with(mContext).load(ImgUrl).centerCrop()
                .error(R.drawable.ic_default_xxx).crossFade().into(vh.iv_CommodityPic);
        //设置商品信息
        vh.tv_goods_msg.setText(goods_list.get(position).getGoods_name());
        //设置商品品种说明
        List<GoodsDataBean.GoodsSpecBean> goodsSpecBeans = goods_list.get(position).getGoods_spec();
        // Stays null when the spec list is empty, and setText(null) then shows empty text.
        // getGoods_spec must not return null, or size() throws.
        String nature = null;// 商品规格
        StringBuffer strb = new StringBuffer();
        for (int n = 0; n < goodsSpecBeans.size(); n++) {
            // Name and value are appended with no separator, and every spec is joined end to end.
            strb.append(goodsSpecBeans.get(n).getSpec_name() + goodsSpecBeans.get(n).getValue());
            nature = strb.toString();
        }
        vh.tv_info.setText(nature);

        //商品价格计算方式：
        //判断是否开发票
        //未开发票根据priceIntervalBeans 的max及min对应区间的Price单价*商品数量得出一个单商品图片的总价
        //开发票则根据PriceTaxBean的max 及min对应区间的price单价*商品数量得出一个单商品图片总价
        String price = "0";//商品价格
        // Each band gives a unit price for a quantity range. A band whose max is "0" has no upper
        // limit. When several bands match, the last one wins because each match overwrites price.
        List<GoodsDataBean.PriceIntervalBean> priceIntervalBeans = goods_list.get(position).getPrice_interval();// 商品个数——单价
        List<GoodsDataBean.PriceTaxBean> priceTaxBeen = goods_list.get(position).getPrice_tax();

        String goods_num = goods_list.get(position).getGoods_num();// 商品数量
        vh.tv_num.setText(goods_num + "件");

        // Tax bands are used when invoicing is on, and also when the no-invoice band list is null
        // or empty. goods_num must be an integer string; price stays "0" when no band covers it.
        if (!isInvoice && priceIntervalBeans != null && priceIntervalBeans.size() > 0) {
            // Example: goods_num "15" with bands [min 1, max 10, price 5] and [min 11, max "0",
            // price 4]. The first band fails (15 > 10) and the second matches (15 >= 11), so price
            // is "4" and the stored total is "60.0".
            for (int m = 0; m < priceIntervalBeans.size(); m++) {
                Log.e("111111", "priceIntervalBeans:" + priceIntervalBeans.toString());
                String MaxNum = priceIntervalBeans.get(m).getMax();
                String MinNum = priceIntervalBeans.get(m).getMin();
                // Any non-integer quantity, min or max throws NumberFormatException, and a null
                // max throws NullPointerException.
                if (MaxNum.equals("0") && Integer.parseInt(goods_num) >= Integer.parseInt(MinNum)) {
                    price = priceIntervalBeans.get(m).getPrice();
                } else if (Integer.parseInt(goods_num) <= Integer.parseInt(MaxNum) && Integer.parseInt(goods_num) >= Integer.parseInt(MinNum)) {
                    price = priceIntervalBeans.get(m).getPrice();
                }
            }
            // Stores quantity times unit price as the String form of a double, for example "60.0",
            // not rounded to two places.
            goods_list.get(position).setOne_goods_price(String.valueOf(Integer.parseInt(goods_num) * Double.parseDouble(price)));
        } else if (priceTaxBeen != null && priceTaxBeen.size() > 0) {
            for (int m = 0; m < priceTaxBeen.size(); m++) {
                // The tax band bounds are turned into strings so the same "0" check and parseInt
                // comparisons used above apply.
                String MaxNum = String.valueOf(priceTaxBeen.get(m).getMax());
                String MinNum = String.valueOf(priceTaxBeen.get(m).getMin());
                if (MaxNum.equals("0") && Integer.parseInt(goods_num) >= Integer.parseInt(MinNum)) {
                    price = priceTaxBeen.get(m).getPrice();
                    LogPrint.linH("qian=" + price);
                } else if (Integer.parseInt(goods_num) <= Integer.parseInt(MaxNum) && Integer.parseInt(goods_num) >= Integer.parseInt(MinNum)) {
                    price = priceTaxBeen.get(m).getPrice();
                    LogPrint.linH("qian=" + price);
                }
            }
            //单个商品数量*单价  ——>看是走priceIntervalBeans 还是 priceTaxBeen
            goods_list.get(position).setOne_goods_price(String.valueOf(Integer.parseInt(goods_num) * Double.parseDouble(price)));
        }
        //单品商品的单价
        vh.tv_price_one.setText(NumberUtils.PointTwo(price) + "/件");

        //单品商品的总价
        String all_price = "￥" + NumberUtils.PointTwo(Float.parseFloat(goods_num) * Double.parseDouble(price));
        LogPrint.linH("all_price=" + (Integer.parseInt(goods_num) * Double.parseDouble(price)) + ",goods_num=" + goods_num + ",price=" + price);
        // Shows "￥" plus the two-decimal total. When no band matched, price is still "0" and the
        // row shows a zero total.
        vh.tv_all_price.setText(all_price);
        return convertView;
    }

    /**
     * Caches one row's child views so rebinding a recycled view needs no lookups.
     */
    public class ViewHolder {
        ImageView iv_CommodityPic;
        TextView tv_price_one;
        TextView tv_goods_msg;
        TextView tv_all_price;
        TextView tv_info;
        TextView tv_num;
    }


}
