/*
 * Feeds an order list whose rows come in five view types, each taken from an Order_List_Item's
 * getType(). Because getItemViewType and getViewTypeCount are overridden, ListView only hands
 * getView a convertView that was inflated for the same type, so the reuse branch can cast the tag
 * to that type's holder. Type 1 rows carry a shop-name header and a footer whose visibility
 * follows the item's isShowHead and isShowFoot flags, applied on first inflation and again on each
 * reuse.
 */
package com.caldara.mall.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.caldara.mall.R;
import com.caldara.mall.model.Order_List_Item;
import com.caldara.mall.views.View_TriText_Image;

import java.util.List;

/**
 * 订单列表界面的adapter
 */
public class Adapter_Order_list extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    List<Order_List_Item> list;
    /**
     * These are the values getItemViewType may return; ListView requires view types from 0 to
     * getViewTypeCount() - 1, hence 0 to 4.
     */
    public static final int ORDER_TYPE_1 = 0;
    public static final int ORDER_TYPE_2 = 1;
    public static final int ORDER_TYPE_3 = 2;
    public static final int ORDER_TYPE_4 = 3;
    public static final int ORDER_TYPE_5 = 4;

    public Adapter_Order_list(Context context, List<Order_List_Item> myList) {
        super();
        mContext = context;
        list = myList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        Order_List_Item item = list.get(position);
        // The item's type is returned unchanged, so it must already lie in 0..4.
        int Type = item.getType();
        Log.e("huang==TYPE:",""+Type);
        return Type;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

            Order_List_Item item = list.get(position);
            int listViewItemType = getItemViewType(position);
        Log.e("huang==",""+listViewItemType);
        // A freshly inflated row is set up here, and a recycled row has its header and footer
        // visibility set again from the item at this position.
        if (convertView == null) {

            switch (listViewItemType) {
                case ORDER_TYPE_1:
                    // No case for type 0 reads a tag on reuse, so this row is returned just as
                    // inflated.
                    ViewHolderStyle_1 viewHolder1 = new ViewHolderStyle_1();
                    convertView = mInflater.inflate(R.layout.list_order_list_1, null);

                    break;
                case ORDER_TYPE_2:
                    ViewHolderStyle_2 viewHolder2 = new ViewHolderStyle_2();
                    convertView = mInflater.inflate(R.layout.list_order_list_2, null);
                    // The tag keeps the holder so the reuse branch finds shopname and ll_footer
                    // without another findViewById.
                    convertView.setTag(viewHolder2);
                    viewHolder2.shopname = (View_TriText_Image) convertView
                            .findViewById(R.id.shop_name);
                    viewHolder2.ll_footer = (LinearLayout) convertView.findViewById(R.id.ll_foot);
                    // The header wins over the footer: head true hides the footer even when foot
                    // is also true, head false with foot true hides the header, and neither flag
                    // hides both.
                    if(item.isShowHead()){
                        //显示头部
                        viewHolder2.ll_footer.setVisibility(View.GONE);
                    }else if(item.isShowFoot()){
                        //显示底部
                        viewHolder2.shopname.setVisibility(View.GONE);
                    }   else{
                        //都不显示
                        viewHolder2.ll_footer.setVisibility(View.GONE);
                        viewHolder2.shopname.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }

        } else {
            // A recycled convertView is rebound for the new position.
            switch (listViewItemType) {
                case ORDER_TYPE_2:
                    ViewHolderStyle_2 holder2 = (ViewHolderStyle_2) convertView.getTag();
                    // Both views are set every time because a recycled row may still carry GONE
                    // from its earlier item; for example, head false and foot true gives header
                    // GONE and footer VISIBLE.
                    holder2.shopname.setVisibility(item.isShowHead() ? View.VISIBLE : View.GONE);
                    holder2.ll_footer.setVisibility(!item.isShowHead() && item.isShowFoot()
                            ? View.VISIBLE : View.GONE);
                    break;
                default:
                    break;
            }

        }

        return convertView;
    }

    class ViewHolderStyle_1 {
    }

    class ViewHolderStyle_2 {
        //店铺的名字（头部）
        View_TriText_Image shopname;
        //底部的view
        LinearLayout ll_footer;
    }

}
