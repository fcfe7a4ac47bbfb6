/*
 * Shows the receipt-confirmation screen: it builds six hard-coded sample goods, all marked
 * HAS_SEND, binds them to a list adapter, and sizes the list to the sum of its row heights. The
 * base activity's setup is driven from onCreate. bindCtl fills the view fields and initEvent wires
 * the back button. onCreate must run Createing before touching mlv or mSc, and setAdapter before
 * the height pass, which reads the adapter.
 */
package com.caldara.mall.activity.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.activity.BaseOrderActivity;
import com.caldara.mall.adapter.Adapter_order_confirm_take_good_item;
import com.caldara.mall.model.OrderGoodItem;

import java.util.ArrayList;
import java.util.List;

public class Activity_order_confirm_take_good extends BaseOrderActivity {

    ImageView mBack;
    ListView mlv;
    EditText mMessage;
    /**
     * Used only to scroll back to the top once the list has been resized.
     */
    private ScrollView mSc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindCtl looks up back, lv, et_message, sc and order_Title, so this layout has to contain
        // those ids.
        Createing(R.layout.activity_order_sure_take_good);

        initTitle();

        List<OrderGoodItem> list = new ArrayList<OrderGoodItem>();
        // Head and single items carry a shop label and a date, while middle items omit them, so
        // the list order sets where each group starts.
        OrderGoodItem item0 =OrderGoodItem.InitOrderGoodItemMultiHead("名牌家居","2015-12-1",null,"特柔软1","颜色:卡其色","尺寸:1.5X.15","数量:1", OrderGoodItem.goodState.HAS_SEND);
        item0.setmPrice("单价:￥10.00");
        OrderGoodItem item1 =OrderGoodItem.InitOrderGoodItemMultiMiddle(null,"特柔软2","颜色:卡其色","尺寸:1.5X.15","数量:1", OrderGoodItem.goodState.HAS_SEND);
        item1.setmPrice("单价:￥10.00");
        OrderGoodItem item2 =OrderGoodItem.InitOrderGoodItemMultiHead("名牌家居","2015-12-1",null,"特柔软3","颜色:卡其色","尺寸:1.5X.15","数量:1", OrderGoodItem.goodState.HAS_SEND);
        item2.setmPrice("单价:￥10.00");
        OrderGoodItem item3 =OrderGoodItem.InitOrderGoodItemMultiMiddle(null,"特柔软4","颜色:卡其色","尺寸:1.5X.15","数量:1", OrderGoodItem.goodState.HAS_SEND);
        item3.setmPrice("单价:￥10.00");
        OrderGoodItem item4 =OrderGoodItem.InitOrderGoodItemMultiMiddle(null,"特柔软5","颜色:卡其色","尺寸:1.5X.15","数量:1", OrderGoodItem.goodState.HAS_SEND);
        item4.setmPrice("单价:￥10.00");
        OrderGoodItem item5 =OrderGoodItem.InitOrderGoodItemSingle("名牌家居","2015-12-1",null,"特柔软6","颜色:卡其色","尺寸:1.5X.15","数量:1",null, OrderGoodItem.goodState.HAS_SEND);
        item5.setmPrice("单价:￥10.00");

        list.add(item0);
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
        list.add(item5);

        // The adapter receives the same list instance, so the rows are the six items in insertion
        // order.
        Adapter_order_confirm_take_good_item myAdapter =  new  Adapter_order_confirm_take_good_item(Activity_order_confirm_take_good.this, list);

        // With the divider removed, the divider term in the height calculation below contributes
        // nothing extra.
        mlv.setDivider(null);
        mlv.setAdapter(myAdapter);
        // Must follow setAdapter, because the method returns without changing anything when the
        // list has no adapter.
        setListViewHeightBasedOnChildren(mlv);

        // Resizing the list can leave the scroll view scrolled down, so it is reset to the top.
        mSc.smoothScrollTo(0,0);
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
        mBack = (ImageView)getViewById(R.id.back);
        mlv =(ListView)getViewById(R.id.lv);
        mMessage =(EditText)getViewById(R.id.et_message);
        mSc = (ScrollView)findViewById(R.id.sc);
    }

    @Override
    protected void initTitle() {
        View titlebar = (View) getViewById(R.id.order_Title);
        TextView title = (TextView) titlebar.findViewById(R.id.title);
        title.setText("确认收货");
    }


    /**
     * Sets the list's layout height to the measured height of every row plus the dividers between
     * them, so all rows are shown at full height instead of the list scrolling on its own.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as the convert view makes the adapter build a fresh row for each
            // position, since none are reused here.
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is MeasureSpec UNSPECIFIED, so each row reports its natural height
            // regardless of the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With 6 rows of 100px and a divider height of 2, the height is 600 + 2*5 = 610. With zero
        // rows the sum is 0 and the result is -dividerHeight.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
