/*
 * Shows the details of one order, read from the static list Adapter_AllOrder.mlist_static at the
 * index passed in the launching intent. onCreate reads that index and a style string, caches the
 * receiver info, then initView fills the header fields, calls setInfo for the state line, and
 * copies order data into each goods line before handing the lines to Adapter_goods_details.
 * Tapping a goods row opens the fixed-price goods screen, the shop header opens the shop, and the
 * contact button opens a chat through MallPresenter. An event intent tagged "refund" that reports
 * success closes the screen.
 */
package com.caldara.mall._all_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.adapter.Adapter_AllOrder;
import com.caldara.mall._all_order.adapter.Adapter_goods_details;
import com.caldara.mall._all_order.model.ExtendOrderGoodsBean;
import com.caldara.mall._all_order.model.OderListItem;
import com.caldara.mall._goods._details.Activity_Dead_stock_fixed_price;
import com.caldara.mall._goods.shop.Activity_Shop;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.rongyun.rytools.MallPresenter;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Persenter_Title_Menu;
import com.caldara.mall.utils.TimeStampUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_TitleBar_Img;
import com.caldara.mall.views.View_TriText_Image;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *
 * 订单详情
 */
@ContentView(R.layout.activity_my_oder_detail)
public class Activity_My_Oder_Detail extends BaseAppCompatActivity {
    private Context mContext;
    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.shop_name)
    private View_TriText_Image shop_name;
    @ViewInject(R.id.expandedListView)
    private ListView listView;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone_num)
    private TextView tv_phone_num;
    @ViewInject(R.id.tv_location)
    private TextView tv_location;
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_pay_time)
    private TextView tv_pay_time;
    @ViewInject(R.id.tv_all_money1)
    private TextView tv_all_money1;
    @ViewInject(R.id.tv_piece1)
    private TextView tv_piece1;
    @ViewInject(R.id.tv_state_value)
    private TextView tv_state_value;
    @ViewInject(R.id.tv_show_time)
    private TextView tv_show_time;
    @ViewInject(R.id.rl_pay)
    private RelativeLayout rl_pay;

    private Persenter_Title_Menu persenter_title_menu;
    private Intent intent;
    private Bundle bundle;
    /**
     * Index into Adapter_AllOrder.mlist_static used by every lookup here, so the list must still
     * hold an entry at this index while the screen is open, or get(position) throws
     * IndexOutOfBoundsException.
     */
    private int position;
    private OderListItem.DatasBean.ReciverInfoBean reciverInfoBean;

    /**
     * Read from the bundle but only logged here.
     */
    private String style;
    private Adapter_goods_details adapter_goods_details;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        persenter_title_menu = new Persenter_Title_Menu();
        intent = getIntent();
        // The real extras are nested under the "Bundle" key. Without that key, bundle is null and
        // the next line throws a NullPointerException.
        bundle = intent.getBundleExtra("Bundle");
        // Bundle.getInt returns 0 for a missing key, so a bundle without "id" shows the first
        // order in the list.
        position = bundle.getInt("id");
        style = bundle.getString(MallConstant.Order_Style);
        // Cached because the phone and address fields below both read from it.
        reciverInfoBean = Adapter_AllOrder.mlist_static.get(position).getReciver_info();
        LogPrint.linH("mlist ="+Adapter_AllOrder.mlist_static.toString()+ "id = "+ position+"style = "+style);
        initView();

    }

    private void initView() {
        // Left title action closes the screen; the right image button toggles the shared title
        // menu in the support fragment manager.
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                onBackPressed();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {
                persenter_title_menu.OpenOrClore(getSupportFragmentManager());
            }
        });
        shop_name.setTv_left(Adapter_AllOrder.mlist_static.get(position).getStore_name());
        // The add time is formatted twice: getStrTime1 for this header and getStrTime_char for the
        // pay-time row.
        tv_time.setText(TimeStampUtil.getStrTime1(Adapter_AllOrder.mlist_static.get(position).getAdd_time()));
        tv_name.setText(Adapter_AllOrder.mlist_static.get(position).getReciver_name());
        tv_phone_num.setText(reciverInfoBean.getTel_phone());
        LogPrint.linH("address="+reciverInfoBean.getAddress()+"=area="+reciverInfoBean.getArea()+
                "=street="+reciverInfoBean.getStreet());
        tv_location.setText(reciverInfoBean.getAddress());
        tv_number.setText(Adapter_AllOrder.mlist_static.get(position).getOrder_sn());
        tv_pay_time.setText(TimeStampUtil.getStrTime_char(Adapter_AllOrder.mlist_static.get(position).getAdd_time()));
        tv_all_money1.setText(Adapter_AllOrder.mlist_static.get(position).getGoods_amount());
        // Count is shown with the suffix "种货品" (kinds of goods).
        tv_piece1.setText(String.valueOf(Adapter_AllOrder.mlist_static.get(position).getGoods_count())+"种货品");

        // Runs after the header so the state text and time row reflect the same order entry.
        setInfo();

        // Each goods line gets the order's store id, store name, add time and order number. The
        // adapter rows and the goods screen opened on click can then use order context without the
        // parent order.
        final List<ExtendOrderGoodsBean> extend_order_goods = Adapter_AllOrder.mlist_static.get(position).getExtend_order_goods();
        for(int f=0;f<extend_order_goods.size();f++){
            extend_order_goods.get(f).setStore_id(Adapter_AllOrder.mlist_static.get(position).getStore_id());
            extend_order_goods.get(f).setStore_name(Adapter_AllOrder.mlist_static.get(position).getStore_name());
            extend_order_goods.get(f).setOrder_time(Adapter_AllOrder.mlist_static.get(position).getAdd_time());
            extend_order_goods.get(f).setOrder_sn(Adapter_AllOrder.mlist_static.get(position).getOrder_sn());
        }
        // Order state is passed so the adapter can vary rows by state; refund state is added
        // separately after setAdapter.
        adapter_goods_details = new Adapter_goods_details(mContext,extend_order_goods, Adapter_AllOrder.mlist_static.get(position).getOrder_state());
        listView.setAdapter(adapter_goods_details);

        adapter_goods_details.AddSendState(Adapter_AllOrder.mlist_static.get(position).getRefund_state());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This position is the clicked row index into extend_order_goods and hides the
                // field of the same name. The goods common id is passed under
                // MallConstant.GOODSID.
                final String goods_id = extend_order_goods.get(position).getGoods_commonid();
                ToActivityUtil.toNextActivity(mContext, Activity_Dead_stock_fixed_price.class,
                        new String[][]{
                                {MallConstant.GOODSID, goods_id},
                        });
            }
        });
    }




    // 根据订单状态显示状态文字和时间
    private void setInfo() {
        // order_state is parsed as an int; a non-numeric string throws NumberFormatException. Only
        // 0, 10, 20, 30 and 40 are handled, and any other value leaves the state views as the
        // layout defines them.
        int a = 0;
        a = Integer.parseInt(Adapter_AllOrder.mlist_static.get(position).getOrder_state());
        switch (a){
            case 0:
                tv_state_value.setText("关闭交易");
                tv_show_time.setVisibility(View.GONE);
                // Closed and unpaid orders hide both the time row and rl_pay; the other cases
                // leave them visible.
                rl_pay.setVisibility(View.GONE);
                break;

            case 10:
                tv_state_value.setText("未付款");
                tv_show_time.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                break;
            case 20:
                // An empty refund state counts as 0. Example: "2" shows 交易完成, while "" or "1"
                // shows 待发货; the payment time is shown in every case.
                int refund_state = 0;
                String a_f = Adapter_AllOrder.mlist_static.get(position).getRefund_state();
                if(!"".equals(a_f)){
                    refund_state=Integer.parseInt(a_f);
                }
                if(refund_state==2){
                            tv_state_value.setText("交易完成");
                }else {
                            tv_state_value.setText("待发货");
                }
                tv_show_time.setText(TimeStampUtil.getStrTime_char(Adapter_AllOrder.mlist_static.get(position).getPayment_time()));
                break;
            case 30:
                tv_state_value.setText("待收货");
                tv_show_time.setText(TimeStampUtil.getStrTime_char(Adapter_AllOrder.mlist_static.get(position).getPayment_time()));
                break;
            case 40:
                tv_state_value.setText("交易成功");

                // The same empty-as-zero rule as case 20, but the displayed time here is still the
                // payment time.
                String a_f1 = Adapter_AllOrder.mlist_static.get(position).getRefund_state();
                int refund_state1 = "".equals(a_f1) ? 0 : Integer.parseInt(a_f1);
                String Evaluation_time = Adapter_AllOrder.mlist_static.get(position).getEvaluation_time();
                String Finnshed_time = Adapter_AllOrder.mlist_static.get(position).getFinnshed_time();

                tv_show_time.setText(TimeStampUtil.getStrTime_char(Adapter_AllOrder.mlist_static.get(position).getPayment_time()));
                break;
        }


    }



    /**
     * Closes the screen when the event's ACCOUNT extra equals "refund" and isSuccess is true. A
     * missing isSuccess extra defaults to true, so it also closes.
     */
    @Override
    public void onEventMainThread(Intent event) {
        super.onEventMainThread(event);
        String s = event.getStringExtra(MallConstant.ACCOUNT);
        if (s != null) {
            if ("refund".equals(s)) {
                boolean t = event.getBooleanExtra("isSuccess",true);
                if (t){
                    onBackPressed();
                }
            }
        }

    }


    @Event(value = {R.id.shop_name,R.id.bt_contact_seller})
    private void theOnClick(View view){
        switch (view.getId()){
            case R.id.shop_name:
                String store_id = Adapter_AllOrder.mlist_static.get(position).getStore_id();
                // A null store id shows a toast instead of starting the shop screen.
                if(store_id!=null){
                    Intent intent = new Intent(mContext,Activity_Shop.class);
                    intent.putExtra(MallConstant.STOREID,store_id);
                    mContext.startActivity(intent);
                }else{
                    ToastUtils.showShort("店铺ID获取失败");
                }
                break;
            case R.id.bt_contact_seller:
                String rongyun_id = Adapter_AllOrder.mlist_static.get(position).getRongyun_id();
                // With a null chat id the click does nothing and gives no feedback.
                if (rongyun_id != null) {
                    MallPresenter presenter = new MallPresenter(this);
                    presenter.OpenChat(rongyun_id, "", "", Adapter_AllOrder.mlist_static.get(position).getStore_name(),null);
                }
                break;
        }

    }


    /**
     * Only finishes; there is no extra back-stack handling.
     */
    @Override
    public void onBackPressed() {

        finish();
    }
}
