/*
 * Shows the shopping cart as one row per store: a header with a store checkbox, the store name, a
 * total price and item counts, and above them a nested ListView of that store's goods. Every bind
 * builds a new Adapter_purchased_goods for the nested list from the store's goods and the isOpen
 * mode, and passes it the same checkBoxInterface. setCheckBoxInterface must therefore be called
 * before rows are bound. Store checkbox clicks write the choice into the model and then call
 * checkGroup. setNumAndPrice stores totals and redraws all rows.
 */
package com.caldara.mall._shopping_car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.shop.Activity_Shop;
import com.caldara.mall._shopping_car.model.GoodsDataBean;
import com.caldara.mall._shopping_car.model.ShopcarCarParentInfo;
import com.caldara.mall._shopping_car.orderinterface.ICheckBoxInterface;
import com.caldara.mall.utils.NumberUtils;
import com.caldara.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 已购陈列界面适配器
 */
public class Adapter_purchased_list extends BaseAdapter {
    private ICheckBoxInterface checkBoxInterface;
    private List<ShopcarCarParentInfo.DatasBean> datasBeanList;
    /**
     * Overwritten on every bind with the goods of the store row bound last.
     */
    private List<GoodsDataBean> goodsList;
    private Context mContext;
    private int allNum = 0;//总数记录
    private float allPrice = 0;//总价钱
    public static final String SHOPCART_PARENT_POSITION = "parent_position";
    public static final String SHOPCART_PARENT_ID = "parent_id";
    public static final String SHOPCART_DATA = "data";
    private ArrayList<HashMap<String, Object>> parent_list;
    private boolean isOpen;
    private int zi_postion;//子itemPOSTION
    boolean isallChildCheck;

    public void setCheckBoxInterface(ICheckBoxInterface checkBoxInterface) {
        this.checkBoxInterface = checkBoxInterface;
    }

    public Adapter_purchased_list(List<ShopcarCarParentInfo.DatasBean> datasBeanList, ArrayList<HashMap<String, Object>> parent_list, Context context, boolean isOpen) {
        this.mContext = context;
        this.isOpen = isOpen;
        this.parent_list = parent_list;
        this.datasBeanList = datasBeanList;
    }

    @Override public int getCount() {
        // A null store list yields an empty cart instead of an exception.
        return datasBeanList == null ? 0 : datasBeanList.size();
    }

    @Override public Object getItem(int position) {
        return datasBeanList.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    // 重写getView方法
    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_shoppingcar, null);
            viewHolder = new ViewHolder();
            //店铺--------------------------------
            viewHolder.cb_shop = (CheckBox) convertView.findViewById(R.id.mdcb_shop);
            viewHolder.listview = (ListView) convertView.findViewById(R.id.expandedListView1);
            viewHolder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);
            viewHolder.ll_shop=(LinearLayout)convertView.findViewById(R.id.ll_shop);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Captured for the click handler; a null id shows a toast instead of opening the store
        // page.
        final String store_id = datasBeanList.get(position).getStore_id();//商铺ID

        viewHolder.ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (store_id!=null) {
                    Intent intent = new Intent(mContext, Activity_Shop.class);
                    intent.putExtra(MallConstant.STOREID, store_id);
                    mContext.startActivity(intent);
                }else{
                    ToastUtils.showShort("店铺ID获取失败");
                }
            }
        });

        //二级list
        Adapter_purchased_goods adapter = new Adapter_purchased_goods(mContext, this);
        goodsList=datasBeanList.get(position).getGoods_data();
        adapter.addAll(goodsList, isOpen);
        viewHolder.listview.setAdapter(adapter);// 加载二级ListView的Adapter
        adapter.setCheckBoxInterface(checkBoxInterface);

        String store_name = datasBeanList.get(position).getStore_name();//商铺NAME
        viewHolder.tv_shop_name.setText(store_name);

        final ViewHolder finalViewHolder2 = viewHolder;
        //根据条目数据的改变 组框图标改变

        boolean ischoose = datasBeanList.get(position).isParentchoose();
        finalViewHolder2.cb_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is updated before checkGroup so that the redraw it may trigger keeps
                // the new state.
                datasBeanList.get(position).setParentchoose(finalViewHolder2.cb_shop.isChecked());
                checkBoxInterface.checkGroup(position, finalViewHolder2.cb_shop.isChecked());
            }
        });
        // Applied after the listener is set; setChecked does not fire OnClickListener, so binding
        // never reports a group change.
        viewHolder.cb_shop.setChecked(ischoose);

        //设置组框显示数量和价钱
        viewHolder.tv_price.setText(NumberUtils.PointTwoS(datasBeanList.get(position).getStore_price()));
        viewHolder.tv_goods_num.setText("共" + datasBeanList.get(position).getGoods_type() + "种" + datasBeanList.get(position).getGoods_sum() + "件");

        return convertView;
    }


    public class ViewHolder {
        public CheckBox cb_shop;
        TextView tv_shop_name;
        TextView tv_price;
        TextView tv_goods_num;
        public ListView listview;

        LinearLayout ll_shop;
    }


    private static HashMap<Integer, Boolean> isSelected;//checkbox存储数据

    //按照子数据赋值

    public void setNumAndPrice(int postion, int num, float price, boolean isallChildCheck) {
        // Stores the child position and totals, then notifyDataSetChanged rebinds every visible
        // store row, which also rebuilds their inner goods adapters.
        this.zi_postion = postion;
        this.allNum = num;
        this.allPrice = price;
        this.notifyDataSetChanged();

    }

}
