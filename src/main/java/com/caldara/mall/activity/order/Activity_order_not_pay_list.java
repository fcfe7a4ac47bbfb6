/*
 * Shows the awaiting-payment order list by filling a list adapter with six hard-coded sample
 * goods, all in state NOT_PAY. It follows the same base-activity pattern: Createing loads the
 * layout, bindCtl takes the back button and list, initEvent makes back close the screen, and
 * initTitle sets the heading. Unlike the receipt screen, it keeps the list's own height.
 */
package com.caldara.mall.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.activity.BaseOrderActivity;
import com.caldara.mall.adapter.Adapter_order_not_pay_item;
import com.caldara.mall.model.OrderGoodItem;

import java.util.ArrayList;
import java.util.List;

public class Activity_order_not_pay_list extends BaseOrderActivity {

    ImageView mBack;
    ListView mlv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Createing(R.layout.activity_order_not_pay_list);


        initTitle();

        List<OrderGoodItem> list = new ArrayList<OrderGoodItem>();
        OrderGoodItem item0 = OrderGoodItem.InitOrderGoodItemMultiHead("名牌家居", "2015-12-1", null, "特柔软1", "颜色:卡其色", "尺寸:1.5X.15", "数量:1", OrderGoodItem.goodState.NOT_PAY);
        // Tail and single items take an extra paid-amount string, which head and middle items
        // lack.
        OrderGoodItem item1 = OrderGoodItem.InitOrderGoodItemMultiTail(null, "特柔软2", "颜色:卡其色", "尺寸:1.5X.15", "数量:1", "已付款:￥1912.90",OrderGoodItem.goodState.NOT_PAY);
        OrderGoodItem item2 = OrderGoodItem.InitOrderGoodItemMultiHead("名牌家居", "2015-12-1", null, "特柔软3", "颜色:卡其色", "尺寸:1.5X.15", "数量:1", OrderGoodItem.goodState.NOT_PAY);
        OrderGoodItem item3 = OrderGoodItem.InitOrderGoodItemMultiMiddle(null, "特柔软4", "颜色:卡其色", "尺寸:1.5X.15", "数量:1", OrderGoodItem.goodState.NOT_PAY);
        OrderGoodItem item4 = OrderGoodItem.InitOrderGoodItemMultiTail(null, "特柔软5", "颜色:卡其色", "尺寸:1.5X.15", "数量:1", "已付款:￥1912.90",OrderGoodItem.goodState.NOT_PAY);
        OrderGoodItem item5 = OrderGoodItem.InitOrderGoodItemSingle("名牌家居", "2015-12-1", null, "特柔软6", "颜色:卡其色", "尺寸:1.5X.15", "数量:1", "已付款:￥1912.90",OrderGoodItem.goodState.NOT_PAY);

        list.add(item0);
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
        list.add(item5);

        // Item order decides which rows share a shop header: item0 opens a group that item1
        // closes, and item2 opens one closed by item4.
        Adapter_order_not_pay_item myAdapter = new Adapter_order_not_pay_item(Activity_order_not_pay_list.this, list);

        // Removing the divider lets consecutive rows of one group sit flush.
        mlv.setDivider(null);
        // No height adjustment follows, so the list scrolls within the size its layout gives it.
        mlv.setAdapter(myAdapter);

        preEndCreate();
    }

    @Override
    protected void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void bindCtl() {
        // Both views come from the layout loaded in onCreate, so that layout must define back and
        // lv.
        mBack = (ImageView) getViewById(R.id.back);
        mlv = (ListView) getViewById(R.id.lv);
    }

    @Override
    protected void initTitle() {
        View titlebar = (View) getViewById(R.id.order_Title);
        TextView title = (TextView) titlebar.findViewById(R.id.title);
        title.setText("待付款");
    }

}
