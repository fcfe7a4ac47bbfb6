/*
 * Shows the goods rows of one store in the shopping cart, using one of two item layouts picked by
 * isOpen. The expanded layout also shows a unit price chosen from quantity price tiers, the spec
 * text and a quantity stepper. Adapter_purchased_list calls addAll with the store's goods before
 * attaching this adapter, because getCount reads goodList. Checkbox clicks and accepted quantity
 * edits go to checkBoxInterface.checkChild with the store id and row position. Stepper button
 * clicks are posted on EventBus as an Intent so the cart screen can update prices.
 */
package com.caldara.mall._shopping_car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods._details.Activity_Dead_stock_fixed_price;
import com.caldara.mall._shopping_car.model.GoodsDataBean;
import com.caldara.mall._shopping_car.orderinterface.ICheckBoxInterface;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.NumberUtils;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_quantity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 已购商品Item详情界面adapter
 */

public class Adapter_purchased_goods extends BaseAdapter {

    private Context mContext;
    /**
     * The goods of one store, kept by reference from addAll; getCount and getView dereference it,
     * so addAll must run before the list asks for rows.
     */
    private List<GoodsDataBean> goodList;
    private List<HashMap<String, Object>> child_list;
    private Adapter_purchased_list adapter_purchased_list;
    /**
     * Picks the layout for every row of this adapter; tv_price_one, tv_info and view_quantity
     * exist only in the expanded layout, so getView touches them only when this is true.
     */
    private boolean isOpen;
    /**
     * Receives row check changes from checkbox clicks and quantity edits; it must be set before
     * the user can touch a row, since it is called without a null check.
     */
    private ICheckBoxInterface checkBoxInterface;


    public Adapter_purchased_goods(Context context, Adapter_purchased_list adapter_purchased_list) {
        this.mContext = context;
        this.adapter_purchased_list = adapter_purchased_list;
    }

    public void setCheckBoxInterface(ICheckBoxInterface checkBoxInterface) {
        this.checkBoxInterface = checkBoxInterface;
    }


    /**
     * Stores the list and the layout mode, then calls notifyDataSetChanged so the ListView rebinds
     * its rows.
     */
    protected void addAll(List<GoodsDataBean> goodList, boolean isOpen) {
        this.goodList = goodList;
        this.isOpen = isOpen;
        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        return goodList.size();
    }


    @Override
    public Object getItem(int i) {
        return goodList.get(i);
    }


    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    /**
     * Caches view lookups per row; for the collapsed layout tv_price_one, tv_info and
     * view_quantity stay null.
     */
    class ViewHolder {
        TextView tv_price_one;
        TextView tv_goodsMsg;
        TextView tv_info;
        View_quantity view_quantity;
        CheckBox cb;
        ImageView iv_CommodityPic;
        LinearLayout ll_goods;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder matching isOpen is filled; the other stays null throughout.
        ViewHolder viewHolder1 = null;
        ViewHolder viewHolder2 = null;
        if (convertView == null) {
            if (isOpen) {
                viewHolder1 = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commodity_open, null);
                viewHolder1.cb = (CheckBox) convertView.findViewById(R.id.cb_goods);
                viewHolder1.iv_CommodityPic = (ImageView) convertView.findViewById(R.id.iv_CommodityPic);
                viewHolder1.tv_goodsMsg = (TextView) convertView.findViewById(R.id.tv_goods_msg);
                viewHolder1.tv_price_one = (TextView) convertView.findViewById(R.id.tv_price_one);
                viewHolder1.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
                viewHolder1.view_quantity = (View_quantity) convertView.findViewById(R.id.view_quantity);
                viewHolder1.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
                convertView.setTag(viewHolder1);
            } else {
                viewHolder2 = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commodity_close, null);
                viewHolder2.cb = (CheckBox) convertView.findViewById(R.id.cb_goods);
                viewHolder2.iv_CommodityPic = (ImageView) convertView.findViewById(R.id.iv_CommodityPic);
                viewHolder2.tv_goodsMsg = (TextView) convertView.findViewById(R.id.tv_goods_msg);
                viewHolder2.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
                convertView.setTag(viewHolder2);
            }
        } else {
            // A recycled view is taken to carry a holder from the layout of the current isOpen
            // mode.
            if (isOpen) {
                viewHolder1 = (ViewHolder) convertView.getTag();
            } else {
                viewHolder2 = (ViewHolder) convertView.getTag();
            }
        }

        // Spec names and values are joined with no separator, e.g. name "Color" and value "Red"
        // give "ColorRed"; nature stays null when there are no specs.
        List<GoodsDataBean.GoodsSpecBean> goodsSpecBeans = goodList.get(position).getGoods_spec();
        String nature = null;
        StringBuffer strb = new StringBuffer();
        for (int n = 0; n <= goodsSpecBeans.size() - 1; n++) {
            strb.append(goodsSpecBeans.get(n).getSpec_name() + goodsSpecBeans.get(n).getValue());
            nature = strb.toString();
        }

        List<GoodsDataBean.PriceIntervalBean> priceIntervalBeans = goodList.get(position).getPrice_interval();
        List<GoodsDataBean.PriceTaxBean> priceTaxBeans = goodList.get(position).getPrice_tax();
        // Each tier is tested in order and a later match overwrites an earlier one, so the last
        // matching tier wins; if none matches, price stays null. Example: tiers 1–9 at 10.00 and
        // min 10 / max "0" at 8.00 with goods_num "12": the first fails since 12 > 9, and the
        // second matches as the open top tier, giving 8.00.
        String price = null;
        String goods_num = goodList.get(position).getGoods_num();
        // Tax tiers are used whenever that list is non-empty; otherwise the plain interval tiers
        // are used, which must then be non-null.
        if (priceTaxBeans != null && priceTaxBeans.size() > 0) {//是否含税：是

            for (int m = 0; m <= priceTaxBeans.size() - 1; m++) {
                LogPrint.linH("价格" + m + "=" + priceTaxBeans.get(m).getPrice() + "最大" + priceTaxBeans.get(m).getMax() + "最小" + priceTaxBeans.get(m).getMin());
                // Max and min are turned into strings so that "0", meaning no upper bound, can be
                // compared the same way as in the interval tiers.
                String MaxNum = String.valueOf(priceTaxBeans.get(m).getMax()) ;
                String MinNum = String.valueOf(priceTaxBeans.get(m).getMin());

                /** 满足最后一个价格 */
                if (MaxNum.equals("0") && goodList.get(position).getStyle_goods_num() >= Integer.parseInt(MinNum)) {//最大数量为0，在这个区间内，就给默认的单价
                    price = priceTaxBeans.get(m).getPrice();
                } else if (Integer.parseInt(goods_num) <= Integer.parseInt(MaxNum) && (Integer.parseInt(goods_num) >= Integer.parseInt(MinNum))) {
                    price = priceTaxBeans.get(m).getPrice();
                } else if (MaxNum.equals("0") && Integer.parseInt(goods_num) >= Integer.parseInt(MinNum)) {
                    //最后一个最大数量为0，
                    price = priceTaxBeans.get(m).getPrice();
                } else if (Integer.parseInt(goods_num) <= Integer.parseInt(MaxNum) && (Integer.parseInt(goods_num) >= Integer.parseInt(MinNum))) {
                    price = priceTaxBeans.get(m).getPrice();

                }

            }
        } else {//不含税
            // goods_num, min and max go through Integer.parseInt, so a non-numeric value throws
            // here.
            for (int m = 0; m <= priceIntervalBeans.size() - 1; m++) {
                String MaxNum = priceIntervalBeans.get(m).getMax();
                String MinNum = priceIntervalBeans.get(m).getMin();

				/*满足最后一个价格*/
                if (MaxNum.equals("0") && goodList.get(position).getStyle_goods_num() >= Integer.parseInt(MinNum)) {//最大数量为0，在这个区间内，就给默认的单价
                    price = priceIntervalBeans.get(m).getPrice();
                } else if (Integer.parseInt(goods_num) <= Integer.parseInt(MaxNum) && (Integer.parseInt(goods_num) >= Integer.parseInt(MinNum))) {
                    price = priceIntervalBeans.get(m).getPrice();
                } else if (MaxNum.equals("0") && Integer.parseInt(goods_num) >= Integer.parseInt(MinNum)) {
                    //最后一个最大数量为0，
                    price = priceIntervalBeans.get(m).getPrice();
                } else if (Integer.parseInt(goods_num) <= Integer.parseInt(MaxNum) && (Integer.parseInt(goods_num) >= Integer.parseInt(MinNum))) {
                    price = priceIntervalBeans.get(m).getPrice();
                }

            }
        }

        // Points at whichever holder was filled, so the shared code below works for both layouts.
        ViewHolder viewHolder;
        if (isOpen) {
            viewHolder = viewHolder1;
            Lo.k("price=" + price);
            // A missing or empty price shows 0.00 instead of being formatted.
            if (price != null && !"".equals(price)) {
                viewHolder1.tv_price_one.setText("￥" + NumberUtils.PointTwo(price) + "/件");

            } else {
                viewHolder1.tv_price_one.setText("￥0.00/件");
            }

            viewHolder1.tv_info.setText(nature);

            final ViewHolder holder = viewHolder1;
            // The first interval tier's min is the smallest order quantity; it comes from
            // price_interval even when tax tiers set the price.
            List<GoodsDataBean.PriceIntervalBean> price_interval = goodList.get(position).getPrice_interval();
            final String min = price_interval.get(0).getMin();
            final String goods_storage = goodList.get(position).getGoods_storage();
            viewHolder1.view_quantity.setQuantityChangeListener(new View_quantity.QuantityChangeListener() {
                @Override
                public void change(String quantity, boolean isbiaozhi) {
                    // The new quantity is applied only when stock is a non-empty number other than
                    // "0" and at least the quantity. Otherwise the out-of-stock toast
                    // shows and goods_num is left unchanged.
                    if (goods_storage != null && !"".equals(goods_storage) && !"0".equals(goods_storage) && Integer.parseInt(goods_storage) >= Integer.parseInt(quantity)) {
                        // Example with min "10" and stock "50": quantity "30" is stored as is, and
                        // quantity "5" shows the below-minimum toast and resets goods_num to "10".
                        if (Integer.parseInt(goods_storage) >= Integer.parseInt(quantity) && Integer.parseInt(quantity) >= Integer.parseInt(min)) {
                            goodList.get(position).setGoods_num(quantity);
                        } else if (Integer.parseInt(quantity) <= Integer.parseInt(min)) {
                            ToastUtils.showShort("您选择的数量少于起批量");
                            goodList.get(position).setGoods_num(min);
                        } else if (Integer.parseInt(goods_storage) <= Integer.parseInt(quantity)) {
                            ToastUtils.showShort("您选择的数量超出库存");
                            goodList.get(position).setGoods_num(goods_storage);
                        }

                        // An accepted edit always ticks the row and reports it as checked, so
                        // changing a quantity selects the goods.
                        holder.cb.setChecked(true);
                        checkBoxInterface.checkChild(Integer.parseInt(goodList.get(position).getStore_id()), position, holder.cb.isChecked());
                    } else {
                        ToastUtils.showLong("库存不足啦，请等待店家填充库存吧");
                    }
                }
            });

            viewHolder1.view_quantity.setQuantityOnClickListener(new View_quantity.OnClickListener() {
                @Override
                public void onClick() {
                    // The shared intent from MallConstant has QUANTITY removed first so no earlier
                    // quantity value rides along; the position goes out as a String.
                    holder.cb.setChecked(true);
                    Intent intent = MallConstant.getIntent().setAction(MallConstant.ACTION_quantity_updata);//发送加减号的点击事件，在购物车界面更新价格
                    intent.removeExtra(MallConstant.QUANTITY);
                    intent.putExtra("StoreId", goodList.get(position).getStore_id());
                    intent.putExtra("position", String.valueOf(position));
                    intent.putExtra("isChecked", holder.cb.isChecked());
                    EventBus.getDefault().post(intent);
                }
            });

            // The input may hold as many digits as the stock figure has, e.g. stock "250" allows 3
            // digits; a null stock allows 1.
            viewHolder1.view_quantity.setTv_Input_MaxLenght(goods_storage == null ? 1 : goods_storage.length());
            viewHolder1.view_quantity.setTv_quantity(goods_num);

        } else {
            viewHolder = viewHolder2;
        }


        String goods_name = goodList.get(position).getGoods_name();
        viewHolder.tv_goodsMsg.setText(goods_name);

        String ImgUrl = goodList.get(position).getGoods_image();
        // Glide loads the image cropped to fill, and shows the default drawable if loading fails.
        Glide.with(mContext).load(ImgUrl).centerCrop().error(R.drawable.ic_default_xxx).crossFade().into(viewHolder.iv_CommodityPic);

        //跳转滞销商品详情页
        viewHolder.ll_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the goods detail screen, passing goods_commonid under the GOODSID key.
                ToActivityUtil.toNextActivity(mContext,
                        Activity_Dead_stock_fixed_price.class,
                        new String[][]{{MallConstant.GOODSID, goodList.get(position).getGoods_commonid()}});
            }
        });

        final ViewHolder holder = viewHolder;
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing back isChecked keeps the state the click just toggled; the store id is
                // parsed as an int, so it must be numeric.
                holder.cb.setChecked(holder.cb.isChecked());
                LogPrint.linH("选中=vh.cb.isChecked()" + holder.cb.isChecked());
                checkBoxInterface.checkChild(Integer.parseInt(goodList.get(position).getStore_id()), position, holder.cb.isChecked());
            }
        });

        //设置组件的根据数据改变
        boolean ischoose = goodList.get(position).isChildsChoose();
        // Set from the model after the listeners are attached, so a recycled view shows this row's
        // own state; setChecked does not fire the OnClickListener, so nothing is reported here.
        viewHolder.cb.setChecked(ischoose);

        return convertView;
    }


}
