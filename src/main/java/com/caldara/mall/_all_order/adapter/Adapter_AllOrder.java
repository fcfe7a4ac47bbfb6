/*
 * Renders a list of orders as rows, picking each row's labels, watermark and up to three buttons
 * from the order's numeric order_state and, for states 20 and 40, from its refund_state. Some
 * buttons open another screen: checkout, shop, logistics, comment submission or order detail.
 * Others go through ShowDialog, which on confirmation calls onPostState; that method encrypts the
 * order id with EcryptOderState, posts it to the chosen URL and, on a success reply, posts an
 * Intent with action STATE_TYPE on the default EventBus so a subscriber can react. The static
 * mlist_static is pointed at this adapter's list before the detail screen opens, because that
 * screen receives only the row position. The field jsonStr is filled by setPL before the receipt
 * confirmation dialog and read back when the confirm reply arrives.
 */
package com.caldara.mall._all_order.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.Activity_My_Oder_Detail;
import com.caldara.mall._all_order.Activity_affirm_Receipt;
import com.caldara.mall._all_order.Activity_logistics_detail;
import com.caldara.mall._all_order.model.ExtendOrderGoodsBean;
import com.caldara.mall._all_order.model.OderListItem;
import com.caldara.mall._all_order.model.OderStateCallback;
import com.caldara.mall._comments.Activity_submit_comments;
import com.caldara.mall._comments.m.Oder_Comment;
import com.caldara.mall._goods.shop.Activity_Shop;
import com.caldara.mall.activity.Activity_Checkout;
import com.caldara.mall.adapter.Adapter_goods_content;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.TimeStampUtil;
import com.caldara.mall.utils.TimeUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.View_TriText_Image;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the caller's order list by reference rather than a copy: the constructor stores it as
 * given and addNewsItem appends to that same list, so the caller sees the added orders too.
 */
public class Adapter_AllOrder extends BaseAdapter {

    /**
     * Row data; most listeners read the order at their position again at click time, so they see
     * whatever the list holds then, while a few values (store id, order id, urge time) are
     * captured at bind time.
     */
    private List<OderListItem.DatasBean> mlist;
    /**
     * Context used to inflate rows, build the nested goods adapters and dialogs, and make every
     * startActivity call issued from a row.
     */
    private Context mcontext;

    /**
     * Shared by the order detail listeners; each click replaces it with a fresh Intent before
     * starting Activity_My_Oder_Detail, so nothing carries over between clicks.
     */
    private Intent intent;
    /**
     * Refreshed from MallConstant.getUserInfo() on every EcryptOderState call; its key is signed
     * into each state-change request.
     */
    private LoginCallBack loginCallBack;
    private String login_key;
    /**
     * JSON of an order's id and goods, built by setPL or by the refund_state 2 evaluate listener.
     * onPostState passes it to Activity_affirm_Receipt when the reply message matches the confirm
     * text. The evaluate listeners for refund_state 0 and 1 build the same JSON into a local
     * variable and leave this field unchanged.
     */
    private String jsonStr;
    /**
     * The dialog most recently shown by ShowDialog; each call replaces it, and the buttons dismiss
     * the dialog handed to their own listener.
     */
    private CustomDialog dialog;


    public Adapter_AllOrder(Context context, List<OderListItem.DatasBean> list_items) {
        this.mcontext = context;
        this.mlist = list_items;
    }

    /**
     * Appends the given orders in their order, without checking for duplicates, then points
     * mlist_static at the list and redraws. An empty argument adds nothing but still redraws; a
     * null argument throws NullPointerException.
     */
    public void addNewsItem(List<OderListItem.DatasBean> list_items) {
        for (int h = 0; h < list_items.size(); h++) {
            OderListItem.DatasBean datasBean = list_items.get(h);
            this.mlist.add(datasBean);
        }
        // mlist_static is static, so it refers to one list for the whole process; whichever
        // adapter assigns it last decides what the detail screen reads by position.
        mlist_static = mlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list size is never negative, so this yields the size itself; an empty list gives 0
        // rows.
        return mlist.size() > 0 ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An index outside the list throws IndexOutOfBoundsException.
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; no stable id comes from the order data.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // order_state is parsed as a decimal int, and getView switches on this same value. A
        // non-numeric or null state throws NumberFormatException while binding. A number other
        // than 0, 10, 20, 30 or 40 matches no case, so the row keeps only the shared setup done
        // before the switch.
        int type = Integer.parseInt(mlist.get(position).getOrder_state());
        return type;
    }

    //供订单详情页按位置读取的订单数据集合
    public static List<OderListItem.DatasBean> mlist_static;

    /**
     * Caches the child views of one inflated row so a recycled row skips the findViewById lookups;
     * the same holder type serves every order state.
     */
    class ViewHolder_Style1 {
        LinearLayout ll_foot;
        ListView listView;
        View_TriText_Image shop_name;
        ImageView imv_wartermark;
        TextView tv_1;
        TextView tv_2;
        TextView tv_schedule;
        TextView tv_sercicenum;
        TextView tv_state_value;
        TextView tv_time;
        TextView tv_piece;
        TextView tv_all_money;
        Button btn_1;
        Button btn_2;
        Button btn_3;
    }


    /**
     * Binds one order row. It inflates or reuses the row view, resets button and footer
     * visibility, wires the shop click and piece count, then lets the order_state switch set
     * labels, watermark and listeners. Listeners for the buttons each state uses are reassigned on
     * every bind, with the current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder_Style1 holder;
        // A null convertView means there is no row to recycle: inflate the layout once, look up
        // its children and store the holder as the view's tag for later binds.
        if (convertView == null) {
            holder = new ViewHolder_Style1();

            convertView = LayoutInflater.from(mcontext).inflate(R.layout.lv_item_style1, null);
            holder.listView = (ListView) convertView.findViewById(R.id.expandedListView1);
            holder.shop_name = (View_TriText_Image) convertView.findViewById(R.id.shop_name);
            holder.imv_wartermark = (ImageView) convertView.findViewById(R.id.imv_watermark);
            holder.btn_1 = (Button) convertView.findViewById(R.id.bt_one);
            holder.btn_2 = (Button) convertView.findViewById(R.id.bt_two);
            holder.btn_3 = (Button) convertView.findViewById(R.id.bt_tri);
            holder.tv_state_value = (TextView) convertView.findViewById(R.id.tv_state_value);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_piece = (TextView) convertView.findViewById(R.id.tv_piece);
            holder.tv_all_money = (TextView) convertView.findViewById(R.id.tv_all_money);
            holder.ll_foot = (LinearLayout) convertView.findViewById(R.id.ll_foot);
            // The tag is how the else branch below gets the holder back for a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_Style1) convertView.getTag();
        }
        // A recycled row may come from another state that set these; only a closed order shows
        // btn_3 (delete).
        holder.ll_foot.setVisibility(View.VISIBLE);
        holder.btn_1.setVisibility(View.VISIBLE);
        holder.btn_2.setVisibility(View.VISIBLE);
        holder.btn_3.setVisibility(View.GONE);

//订单店铺
        final String store_id = mlist.get(position).getStore_id();
        // store_id is read at bind time. Clicking the shop name opens Activity_Shop for that
        // store, or shows a toast when the order carried no store id.
        holder.shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (store_id != null) {
                    Intent intent = new Intent(mcontext, Activity_Shop.class);
                    intent.putExtra(MallConstant.STOREID, store_id);
                    mcontext.startActivity(intent);
                } else {
                    ToastUtils.showShort("店铺ID获取失败");
                }
            }
        });
//订单中商品数量
        holder.tv_piece.setText(String.valueOf(mlist.get(position).getGoods_count()) + "种货品");

        // Each handled state sets this to the order's goods and hands it to a new
        // Adapter_goods_content for the nested list, built again on every bind. The piece label
        // above shows goods_count followed by the kinds suffix.
        List<ExtendOrderGoodsBean> goodsBeanList;
//过滤不同状态的订单
        switch (getItemViewType(position)) {
            // Cancelled order: only btn_3 (delete) is shown with the cancel watermark, and the
            // footer stays visible from the reset above.
            case 0:
//已取消订单
                goodsBeanList = mlist.get(position).getExtend_order_goods();
                holder.listView.setAdapter(new Adapter_goods_content(mcontext, goodsBeanList));
                holder.shop_name.setTv_left(mlist.get(position).getStore_name());
                // Hiding btn_1 and btn_2 leaves deletion as the only action on this row.
                holder.btn_1.setVisibility(View.GONE);
                holder.btn_2.setVisibility(View.GONE);
                holder.btn_3.setVisibility(View.VISIBLE);
                holder.imv_wartermark.setVisibility(View.VISIBLE);
                holder.imv_wartermark.setImageResource(R.mipmap.ic_cancel);
                //时间戳
                holder.tv_time.setText(TimeStampUtil.getStrTime1(mlist.get(position).getAdd_time()));
                holder.tv_all_money.setText("￥" + mlist.get(position).getGoods_amount());
                holder.tv_state_value.setText("关闭交易");
                holder.btn_3.setText("删除订单");
                holder.btn_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion goes through the confirmation dialog; the order id is read at
                        // click time.
                        ShowDialog(mlist.get(position).getOrder_id(), UrlAddress.ORDERDEL, "是否删除订单？");
                    }
                });
                // The clicked goods index p is ignored: any goods item opens the order detail for
                // this row, identified by its position in mlist_static.
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                        // The detail screen receives only the position, so mlist_static is pointed
                        // at this list just before launch. The position only matches while the
                        // list keeps the same order.
                        mlist_static = mlist;
                        intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString(MallConstant.Order_Style, MallConstant.TYPE1);
                        bundle.putInt("id", position);
                        intent.putExtra("Bundle", bundle);

                        intent.setClass(mcontext, Activity_My_Oder_Detail.class);
                        mcontext.startActivity(intent);
                    }
                });
                break;
            // Unpaid order: btn_1 starts checkout, btn_2 asks to cancel, and no watermark is
            // shown.
            case 10:
//未付款订单
                holder.shop_name.setTv_left(mlist.get(position).getStore_name());
                goodsBeanList = mlist.get(position).getExtend_order_goods();
                holder.listView.setAdapter(new Adapter_goods_content(mcontext, goodsBeanList));
                holder.btn_1.setText("去付款");
                holder.btn_2.setText("取消订单");
                holder.tv_state_value.setText("未付款");
                // The order id for cancelling is captured at bind time, unlike the checkout values
                // below, which are read when btn_1 is clicked.
                final String oder_id = mlist.get(position).getOrder_id();

                // The watermark is hidden explicitly because a recycled row may still show one
                // from a cancelled or finished order; the reset above does not touch it.
                holder.imv_wartermark.setVisibility(View.GONE);
                //时间戳
                holder.tv_time.setText(TimeStampUtil.getStrTime1(mlist.get(position).getAdd_time()));
                holder.tv_all_money.setText("￥" + mlist.get(position).getGoods_amount());
                mlist.get(position).getGoods_count();
                // An effectively final copy lets the checkout listener sum the goods quantities
                // captured at bind time.
                final List<ExtendOrderGoodsBean> finalGoodsBeanList = goodsBeanList;
                holder.btn_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //结算接口
                        Intent intent = new Intent(mcontext, Activity_Checkout.class);
                        // These values come from the order at click time; IS_CART is sent as "0"
                        // for every checkout started from this list.
                        String pay_sn = mlist.get(position).getOrder_sn();
                        int goods_count = mlist.get(position).getGoods_count();
                        String goods_amount = mlist.get(position).getGoods_amount();
                        intent.putExtra(MallConstant.PAY_SN, pay_sn);
                        intent.putExtra(MallConstant.IS_CART, "0");
                        // SHOP_NUM gets the pieces of the order, SHAOP_STATE gets goods_count (its
                        // kinds), and pay_sn is taken from order_sn.
                        int pieces = 0;
                        for (ExtendOrderGoodsBean goods : finalGoodsBeanList) {
                            pieces += Integer.parseInt(goods.getGoods_num());
                        }
                        // SHOP_NUM and SHAOP_STATE travel as strings, so the checkout screen
                        // receives text rather than numbers.
                        intent.putExtra(MallConstant.SHOP_NUM, String.valueOf(pieces));
                        intent.putExtra("MONEY", goods_amount);
                        intent.putExtra(MallConstant.SHAOP_STATE, String.valueOf(goods_count));
                        LogPrint.xf("pay_sn" + pay_sn + "---finalGoodsBeanList.size()" + finalGoodsBeanList.size() + "---goods_amount" + goods_amount + "---goods_count" + goods_count);
                        mcontext.startActivity(intent);

                    }
                });
                holder.btn_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowDialog(oder_id, UrlAddress.ORDERCANCEL, "确定取消该订单？");
                    }
                });
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                        mlist_static = mlist;
                        intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString(MallConstant.Order_Style, MallConstant.TYPE1);
                        bundle.putInt("id", position);
                        intent.putExtra("Bundle", bundle);

                        intent.setClass(mcontext, Activity_My_Oder_Detail.class);
                        mcontext.startActivity(intent);
                    }
                });
                break;
            // Awaiting shipment: the footer, labels and watermark depend on refund_state, while
            // the urge and close listeners are always wired, even when the footer is hidden.
            case 20:
//待发货

                final String refund_state_str = mlist.get(position).getRefund_state();
                LogPrint.linH("refund_state=" + refund_state_str);
                final String oder_id_1 = mlist.get(position).getOrder_id();
                goodsBeanList = mlist.get(position).getExtend_order_goods();
                // urged_time must be a decimal number: Long.parseLong throws NumberFormatException
                // during binding for null, empty or other text.
                String urged_time = mlist.get(position).getUrged_time();
                // is24 is computed once per bind and captured by the urge listener, so a row left
                // on screen keeps the value from its last bind.
                final boolean is24 = TimeUtil.Is24Hours(Long.parseLong(urged_time));
                holder.listView.setAdapter(new Adapter_goods_content(mcontext, goodsBeanList));
                holder.shop_name.setTv_left(mlist.get(position).getStore_name());
                // "0" shows the urge and close buttons; "1" hides the footer; "2" hides the footer
                // and shows the refund watermark with the completed label. Any other value, null
                // included, matches no branch and keeps the reset visibility.
                if (!"".equals(refund_state_str) && "0".equals(refund_state_str)) {
                    holder.btn_1.setText("催促发货");
                    holder.btn_2.setText("关闭交易");
                    holder.tv_state_value.setText("待发货");

                    holder.imv_wartermark.setVisibility(View.GONE);

                } else if (!"".equals(refund_state_str) && "1".equals(refund_state_str)) {
                    // Hiding ll_foot hides all three buttons at once; the reset at the top of
                    // getView makes it visible again when the row is reused.
                    holder.ll_foot.setVisibility(View.GONE);
                    holder.tv_state_value.setText("待发货");

                    holder.imv_wartermark.setVisibility(View.GONE);

                } else if (!"".equals(refund_state_str) && "2".equals(refund_state_str)) {
                    // With refund_state "2" the row reads as completed and carries the refund
                    // watermark, even though order_state is still 20.
                    holder.ll_foot.setVisibility(View.GONE);
                    holder.tv_state_value.setText("交易完成");

                    holder.imv_wartermark.setVisibility(View.VISIBLE);
                    holder.imv_wartermark.setImageResource(R.mipmap.ic_refund);

                }

                //时间戳
                holder.tv_time.setText(TimeStampUtil.getStrTime1(mlist.get(position).getAdd_time()));
                holder.tv_all_money.setText("￥" + mlist.get(position).getGoods_amount());


                holder.btn_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogPrint.linH("is24:" + is24);
                        // Urging is offered when urged_time is "0" or Is24Hours returned false;
                        // otherwise only a toast appears and no request is sent.
                        if ("0".equals(urged_time) || !is24) {
                            ShowDialog(oder_id_1, UrlAddress.HASTENDELIVERY, "是否催促？");
                        } else {
                            ToastUtils.showLong("亲，24小时候才能再次催促发货哦");
                        }


                    }
                });
                // Closing the trade uses the same cancel URL as cancelling an unpaid order, with
                // its own prompt.
                holder.btn_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowDialog(oder_id_1, UrlAddress.ORDERCANCEL, "是否关闭交易？");
                    }
                });

                // Only this state opens the detail screen with TYPE7; every other state passes
                // TYPE1.
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                        mlist_static = mlist;
                        intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString(MallConstant.Order_Style, MallConstant.TYPE7);
                        bundle.putInt("id", position);
                        intent.putExtra("Bundle", bundle);

                        intent.setClass(mcontext, Activity_My_Oder_Detail.class);
                        mcontext.startActivity(intent);
                    }
                });
                break;
            case 30:
//已发货
                mlist_static = mlist;
                // Shipped order: btn_1 confirms receipt and btn_2 shows logistics. Unlike the
                // other states, mlist_static is also reassigned on every bind here, not only
                // before the detail screen opens.
                goodsBeanList = mlist.get(position).getExtend_order_goods();
                holder.listView.setAdapter(new Adapter_goods_content(mcontext, goodsBeanList));
                holder.shop_name.setTv_left(mlist.get(position).getStore_name());
                mlist.get(position).getOrder_id();
                holder.btn_1.setText("确认收货");
                holder.btn_2.setText("查看物流");

                holder.imv_wartermark.setVisibility(View.GONE);
                holder.tv_state_value.setText("仓库已发货");
                //时间戳
                holder.tv_time.setText(TimeStampUtil.getStrTime1(mlist.get(position).getAdd_time()));
                holder.tv_all_money.setText("￥" + mlist.get(position).getGoods_amount());

                holder.btn_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // setPL runs before the dialog so that jsonStr already holds this order's
                        // goods when the confirm reply arrives; cancelling the dialog leaves
                        // jsonStr set anyway.
                        setPL(position);
                        ShowDialog(mlist.get(position).getOrder_id(), UrlAddress.ORDERRECEIVE, "请确认到货后点击确认收货，在您确认收货后12小时内可发起退换货请求，12小时后平台将与商家结清货款，此后将不再受理退换货请求。");


                    }
                });
                // The logistics screen gets the order id, passed under the GOODSID key.
                holder.btn_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //查看物流
                        ToActivityUtil.toNextActivity(mcontext
                                , Activity_logistics_detail.class
                                , new String[][]{{MallConstant.GOODSID, mlist.get(position).getOrder_id()}});

                    }
                });
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                        mlist_static = mlist;
                        intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString(MallConstant.Order_Style, MallConstant.TYPE1);
                        bundle.putInt("id", position);
                        intent.putExtra("Bundle", bundle);

                        intent.setClass(mcontext, Activity_My_Oder_Detail.class);
                        mcontext.startActivity(intent);
                    }
                });
                break;


            // Finished order: the label is fixed, then refund_state picks the inner case, and
            // evaluation_time together with the finish time picks the branch.
            case 40:
//已完成

                holder.tv_state_value.setText("交易成功");
                // An empty refund_state counts as 0. 0 and 1 give the same layout, while 2 keeps
                // the refund watermark even when evaluation is offered.
                final String refund_text = mlist.get(position).getRefund_state();
                // A null or non-numeric refund_state throws NumberFormatException while binding. A
                // value outside 0, 1 and 2 matches no inner case, so btn_1 and btn_2 stay visible
                // from the reset with no new text or listener set here.
                final int refund_state = "".equals(refund_text) ? 0 : Integer.parseInt(refund_text);
                final String evaluation_time = mlist.get(position).getEvaluation_time();
                // finnshed_time must be numeric: Long.valueOf throws NumberFormatException in
                // whichever of the three inner cases runs.
                final String finnshed_time = mlist.get(position).getFinnshed_time();
                goodsBeanList = mlist.get(position).getExtend_order_goods();
                // Only this state checks for a null goods list; with null, the nested list keeps
                // whatever adapter it already had.
                if (goodsBeanList != null)
                    holder.listView.setAdapter(new Adapter_goods_content(mcontext, goodsBeanList));
                holder.shop_name.setTv_left(mlist.get(position).getStore_name());
                //时间戳
                holder.tv_time.setText(TimeStampUtil.getStrTime1(mlist.get(position).getAdd_time()));
                holder.tv_all_money.setText("￥" + mlist.get(position).getGoods_amount());

                switch (refund_state) {

                    case 0:

                        // calculate_days is given the finish time as a long; its day count is
                        // compared against 7 below.
                        long delta_T = TimeUtil.calculate_days(Long.valueOf(finnshed_time));


                        // Evaluation is offered only when evaluation_time is exactly "0" and the
                        // day count is below 7. Example: "0" with 3 days shows evaluate and
                        // logistics with no watermark; "0" with 7 days, or any other
                        // evaluation_time, falls to the else branch with the evaluate watermark
                        // and logistics only. A null evaluation_time throws NullPointerException
                        // at the equals call.
                        if (!"".equals(evaluation_time) && evaluation_time.equals("0") && delta_T < 7) {
                            holder.btn_1.setVisibility(View.VISIBLE);
                            holder.btn_2.setVisibility(View.VISIBLE);
                            // btn_3 gets its text and delete listener but stays hidden in this
                            // branch.
                            holder.btn_3.setVisibility(View.GONE);

                            holder.imv_wartermark.setVisibility(View.GONE);
                            holder.btn_1.setText("评价");
                            holder.btn_2.setText("查看物流");
                            holder.btn_3.setText("删除订单");
                            holder.btn_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //评价
                                    String order_id = mlist.get(position).getOrder_id();

                                    // The comment payload holds the order id and one entry per
                                    // goods item with its id and image. An empty goods list yields
                                    // an empty entry list; a null one throws NullPointerException.
                                    Oder_Comment oc = new Oder_Comment();
                                    oc.setOder_id(order_id);
                                    List<ExtendOrderGoodsBean> extend_order_goods = mlist.get(position).getExtend_order_goods();
                                    List<Oder_Comment.GoodsMsgBean> msgBeanList = new ArrayList<>();
                                    for (int h = 0; h < extend_order_goods.size(); h++) {
                                        Oder_Comment.GoodsMsgBean msgBean = new Oder_Comment.GoodsMsgBean();
                                        String goods_id = extend_order_goods.get(h).getGoods_id();
                                        String goods_image = extend_order_goods.get(h).getGoods_image();
                                        LogPrint.linH("h==goods_id=" + goods_id + "--goods_image=" + goods_image);
                                        msgBean.setGoods_id(goods_id);
                                        msgBean.setGoods_img(goods_image);
                                        msgBeanList.add(msgBean);
                                    }
                                    oc.setGoodsMsg(msgBeanList);
                                    // This jsonStr is a local that shadows the field, so the field
                                    // read after receipt confirmation is left as it was.
                                    String jsonStr = MallConstant.gsonInstance().toJson(oc);
                                    LogPrint.linH("h==" + jsonStr.toString());


                                    // The JSON goes to the comment screen as a string extra under
                                    // Order_Comment.
                                    ToActivityUtil.toNextActivity(mcontext, Activity_submit_comments.class
                                            , new String[][]{{MallConstant.Order_Comment, jsonStr}});
                                }
                            });
                            holder.btn_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //查看物流
                                    ToActivityUtil.toNextActivity(mcontext
                                            , Activity_logistics_detail.class
                                            , new String[][]{{MallConstant.GOODSID, mlist.get(position).getOrder_id()}});

                                }
                            });
                            holder.btn_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ShowDialog(mlist.get(position).getOrder_id(), UrlAddress.ORDERDEL, "是否删除订单？");
                                }
                            });
                            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                                    mlist_static = mlist;
                                    intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(MallConstant.Order_Style, MallConstant.TYPE1);
                                    bundle.putInt("id", position);
                                    intent.putExtra("Bundle", bundle);

                                    intent.setClass(mcontext, Activity_My_Oder_Detail.class);
                                    mcontext.startActivity(intent);
                                }
                            });
                        } else {
                            // No evaluation: the evaluate watermark and the logistics button only;
                            // btn_3 is again given a delete listener while hidden.
                            holder.btn_1.setVisibility(View.GONE);
                            holder.btn_2.setVisibility(View.VISIBLE);
                            holder.btn_3.setVisibility(View.GONE);
                            holder.imv_wartermark.setVisibility(View.VISIBLE);
                            holder.imv_wartermark.setImageResource(R.mipmap.ic_evaluate);
                            holder.btn_2.setText("查看物流");
                            holder.btn_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //查看物流
                                    ToActivityUtil.toNextActivity(mcontext
                                            , Activity_logistics_detail.class
                                            , new String[][]{{MallConstant.GOODSID, mlist.get(position).getOrder_id()}});

                                }
                            });
                            holder.btn_3.setText("删除订单");
                            holder.btn_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ShowDialog(mlist.get(position).getOrder_id(), UrlAddress.ORDERDEL, "是否删除订单？");
                                }
                            });
                            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                                    mlist_static = mlist;
                                    intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(MallConstant.Order_Style, MallConstant.TYPE1);
                                    bundle.putInt("id", position);
                                    intent.putExtra("Bundle", bundle);

                                    intent.setClass(mcontext, Activity_My_Oder_Detail.class);
                                    mcontext.startActivity(intent);
                                }
                            });
                        }
                        break;
                    // refund_state 1 uses the same day count, condition, buttons and watermarks as
                    // case 0, including the local jsonStr.
                    case 1:

                        long delta_T1 = TimeUtil.calculate_days(Long.valueOf(finnshed_time));


                        if (!"".equals(evaluation_time) && evaluation_time.equals("0") && delta_T1 < 7) {
                            holder.btn_1.setVisibility(View.VISIBLE);
                            holder.btn_2.setVisibility(View.VISIBLE);
                            holder.btn_3.setVisibility(View.GONE);

                            holder.imv_wartermark.setVisibility(View.GONE);
                            holder.btn_1.setText("评价");
                            holder.btn_2.setText("查看物流");
                            holder.btn_3.setText("删除订单");
                            holder.btn_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //评价
                                    String order_id = mlist.get(position).getOrder_id();

                                    Oder_Comment oc = new Oder_Comment();
                                    oc.setOder_id(order_id);
                                    List<ExtendOrderGoodsBean> extend_order_goods = mlist.get(position).getExtend_order_goods();
                                    List<Oder_Comment.GoodsMsgBean> msgBeanList = new ArrayList<>();
                                    for (int h = 0; h < extend_order_goods.size(); h++) {
                                        Oder_Comment.GoodsMsgBean msgBean = new Oder_Comment.GoodsMsgBean();
                                        String goods_id = extend_order_goods.get(h).getGoods_id();
                                        String goods_image = extend_order_goods.get(h).getGoods_image();
                                        LogPrint.linH("h==goods_id=" + goods_id + "--goods_image=" + goods_image);
                                        msgBean.setGoods_id(goods_id);
                                        msgBean.setGoods_img(goods_image);
                                        msgBeanList.add(msgBean);
                                    }
                                    oc.setGoodsMsg(msgBeanList);
                                    String jsonStr = MallConstant.gsonInstance().toJson(oc);
                                    LogPrint.linH("h==" + jsonStr.toString());


                                    ToActivityUtil.toNextActivity(mcontext, Activity_submit_comments.class
                                            , new String[][]{{MallConstant.Order_Comment, jsonStr}});
                                }
                            });
                            holder.btn_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //查看物流
                                    ToActivityUtil.toNextActivity(mcontext
                                            , Activity_logistics_detail.class
                                            , new String[][]{{MallConstant.GOODSID, mlist.get(position).getOrder_id()}});

                                }
                            });
                            holder.btn_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ShowDialog(mlist.get(position).getOrder_id(), UrlAddress.ORDERDEL, "是否删除订单？");
                                }
                            });
                            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                                    mlist_static = mlist;
                                    intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(MallConstant.Order_Style, MallConstant.TYPE1);
                                    bundle.putInt("id", position);
                                    intent.putExtra("Bundle", bundle);

                                    intent.setClass(mcontext, Activity_My_Oder_Detail.class);
                                    mcontext.startActivity(intent);
                                }
                            });
                        } else {
                            holder.btn_1.setVisibility(View.GONE);
                            holder.btn_2.setVisibility(View.VISIBLE);
                            holder.btn_3.setVisibility(View.GONE);
                            holder.imv_wartermark.setVisibility(View.VISIBLE);
                            holder.imv_wartermark.setImageResource(R.mipmap.ic_evaluate);
                            holder.btn_2.setText("查看物流");
                            holder.btn_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //查看物流
                                    ToActivityUtil.toNextActivity(mcontext
                                            , Activity_logistics_detail.class
                                            , new String[][]{{MallConstant.GOODSID, mlist.get(position).getOrder_id()}});

                                }
                            });
                            holder.btn_3.setText("删除订单");
                            holder.btn_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ShowDialog(mlist.get(position).getOrder_id(), UrlAddress.ORDERDEL, "是否删除订单？");
                                }
                            });
                            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                                    mlist_static = mlist;
                                    intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(MallConstant.Order_Style, MallConstant.TYPE1);
                                    bundle.putInt("id", position);
                                    intent.putExtra("Bundle", bundle);

                                    intent.setClass(mcontext, Activity_My_Oder_Detail.class);
                                    mcontext.startActivity(intent);
                                }
                            });
                        }
                        break;

                    // refund_state 2 uses the same condition, but both branches show the refund
                    // watermark, and its evaluate listener writes the jsonStr field.
                    case 2:

                        long delta_T2 = TimeUtil.calculate_days(Long.valueOf(finnshed_time));


                        if (!"".equals(evaluation_time) && evaluation_time.equals("0") && delta_T2 < 7) {
                            holder.btn_1.setVisibility(View.VISIBLE);
                            holder.btn_2.setVisibility(View.VISIBLE);
                            holder.btn_3.setVisibility(View.GONE);
                            holder.imv_wartermark.setVisibility(View.VISIBLE);
                            holder.imv_wartermark.setImageResource(R.mipmap.ic_refund);
                            holder.btn_1.setText("评价");
                            holder.btn_2.setText("查看物流");
                            holder.btn_3.setText("删除订单");
                            holder.btn_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //评价
                                    String order_id = mlist.get(position).getOrder_id();

                                    Oder_Comment oc = new Oder_Comment();
                                    oc.setOder_id(order_id);
                                    List<ExtendOrderGoodsBean> extend_order_goods = mlist.get(position).getExtend_order_goods();
                                    List<Oder_Comment.GoodsMsgBean> msgBeanList = new ArrayList<>();
                                    for (int h = 0; h < extend_order_goods.size(); h++) {
                                        Oder_Comment.GoodsMsgBean msgBean = new Oder_Comment.GoodsMsgBean();
                                        String goods_id = extend_order_goods.get(h).getGoods_id();
                                        String goods_image = extend_order_goods.get(h).getGoods_image();
                                        LogPrint.linH("h==goods_id=" + goods_id + "--goods_image=" + goods_image);
                                        msgBean.setGoods_id(goods_id);
                                        msgBean.setGoods_img(goods_image);
                                        msgBeanList.add(msgBean);
                                    }
                                    oc.setGoodsMsg(msgBeanList);
                                    // This assigns the field, unlike cases 0 and 1, so a later
                                    // receipt confirmation reply from this adapter forwards this
                                    // payload if setPL has not run since.
                                    jsonStr = MallConstant.gsonInstance().toJson(oc);
                                    LogPrint.linH("h==" + jsonStr.toString());


                                    ToActivityUtil.toNextActivity(mcontext, Activity_submit_comments.class
                                            , new String[][]{{MallConstant.Order_Comment, jsonStr}});
                                }
                            });
                            holder.btn_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //查看物流
                                    ToActivityUtil.toNextActivity(mcontext
                                            , Activity_logistics_detail.class
                                            , new String[][]{{MallConstant.GOODSID, mlist.get(position).getOrder_id()}});

                                }
                            });
                            holder.btn_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ShowDialog(mlist.get(position).getOrder_id(), UrlAddress.ORDERDEL, "是否删除订单？");
                                }
                            });
                            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                                    mlist_static = mlist;
                                    intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(MallConstant.Order_Style, MallConstant.TYPE1);
                                    bundle.putInt("id", position);
                                    intent.putExtra("Bundle", bundle);

                                    intent.setClass(mcontext, Activity_My_Oder_Detail.class);
                                    mcontext.startActivity(intent);
                                }
                            });
                        } else {
                            holder.btn_1.setVisibility(View.GONE);
                            holder.btn_2.setVisibility(View.VISIBLE);
                            holder.btn_3.setVisibility(View.GONE);
                            holder.imv_wartermark.setVisibility(View.VISIBLE);
                            holder.imv_wartermark.setImageResource(R.mipmap.ic_refund);
                            holder.btn_2.setText("查看物流");
                            holder.btn_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //查看物流
                                    ToActivityUtil.toNextActivity(mcontext
                                            , Activity_logistics_detail.class
                                            , new String[][]{{MallConstant.GOODSID, mlist.get(position).getOrder_id()}});

                                }
                            });
                            holder.btn_3.setText("删除订单");
                            holder.btn_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ShowDialog(mlist.get(position).getOrder_id(), UrlAddress.ORDERDEL, "是否删除订单？");
                                }
                            });
                            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                                    mlist_static = mlist;
                                    intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(MallConstant.Order_Style, MallConstant.TYPE1);
                                    bundle.putInt("id", position);
                                    intent.putExtra("Bundle", bundle);

                                    intent.setClass(mcontext, Activity_My_Oder_Detail.class);
                                    mcontext.startActivity(intent);
                                }
                            });
                        }
                        break;
                }

                break;
        }


        return convertView;
    }

    /**
     * Shows a confirmation dialog for one order action. The button with the confirm label sits in
     * the builder's negative slot and sends the request; the button with the cancel label sits in
     * the positive slot and only dismisses. id and url are captured by the listener, so each
     * dialog acts on its own order.
     */
    private void ShowDialog(final String id, final String url, String msg) {

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(mcontext);
        customBuilder
                .setTitle("提示")
                .setMessage(msg)
                .setNegativeButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The request runs asynchronously; its success reply refreshes
                                // the list.
                                onPostState(id, url);

                                // The dialog closes right after the request is queued, before any
                                // reply, so the result toast appears after it is gone.
                                dialog.dismiss();
                            }

                        });
        customBuilder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // create() then show(); the built dialog is kept in the field, replacing any earlier one.
        dialog = customBuilder.create();
        dialog.show();
    }

    //提交订单状态变更（删除、取消、催促发货、确认收货）
    private void onPostState(String id, String url) {

        // If building the encrypted request throws, the stack trace is printed and the method
        // returns with no request and no toast.
        RequestModel requestModel = null;
        try {
            requestModel = EcryptOderState(id);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The POST body carries the three parts of the RequestModel as form fields iv, mac and
        // datas; execute runs the request asynchronously and calls back with the reply text.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .build()
                .execute(new StringCallback() {
                    // Transport failures print the stack trace and show a short toast; the list is
                    // not refreshed.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtils.showShort("网络请求失败");
                    }

                    // Parses the reply as JSON and branches on its integer code. 100, 200 and 301
                    // are handled and any other code is ignored; a reply that is not JSON or lacks
                    // code only prints the stack trace.
                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.linH("body=" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Code 100 is the only branch that refreshes the list; it parses the
                            // reply again as OderStateCallback to read msg.
                            if (code == 100) {
                                OderStateCallback callback = MallConstant.gsonInstance().fromJson(response, OderStateCallback.class);
                                String msg = callback.getMsg();
                                // Only a msg equal to the confirm text opens
                                // Activity_affirm_Receipt, passing the jsonStr field that setPL
                                // filled before the dialog; other success messages just show a
                                // toast.
                                if ("确认成功".equals(msg)) {
                                    ToActivityUtil.toNextActivity(mcontext
                                            , Activity_affirm_Receipt.class
                                            , new String[][]{{MallConstant.Order_Comment, jsonStr}});
                                }

                                ToastUtils.showShort(msg);
                                //更新列表状态
                                Intent intent = new Intent();
                                // EventBus delivers the Intent object itself, so a subscriber
                                // takes an Intent parameter and checks the STATE_TYPE action and
                                // the isSuccess extra.
                                intent.setAction("STATE_TYPE");
                                intent.putExtra("isSuccess", true);
                                EventBus.getDefault().post(intent);
                            } else if (200 == code) {
                                // Code 200 shows the server's msg and changes nothing else.
                                String msg = jsonObject.getString("msg");
                                ToastUtils.showShort(msg);
                            } else if (301 == code) {
                                String msg = jsonObject.getString("msg");
                                ToastUtils.showShort(msg);
                                // Code 301 shows msg first, then calls MallConstant.exitClean().
                                MallConstant.exitClean();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Builds the comment JSON for the order at position, one entry per goods item with id and
     * image, and stores it in the jsonStr field instead of returning it. It must run before the
     * receipt dialog, whose confirm reply reads the field.
     */
    private void setPL(int position) {
        String order_id = mlist.get(position).getOrder_id();

        Oder_Comment oc = new Oder_Comment();
        oc.setOder_id(order_id);
        List<ExtendOrderGoodsBean> extend_order_goods = mlist.get(position).getExtend_order_goods();
        List<Oder_Comment.GoodsMsgBean> msgBeanList = new ArrayList<>();
        // A null goods list throws NullPointerException here, on the confirm click, before the
        // dialog appears.
        for (int h = 0; h < extend_order_goods.size(); h++) {
            Oder_Comment.GoodsMsgBean msgBean = new Oder_Comment.GoodsMsgBean();
            String goods_id = extend_order_goods.get(h).getGoods_id();
            String goods_image = extend_order_goods.get(h).getGoods_image();
            LogPrint.linH("h==goods_id=" + goods_id + "--goods_image=" + goods_image);
            msgBean.setGoods_id(goods_id);
            msgBean.setGoods_img(goods_image);
            msgBeanList.add(msgBean);
        }
        oc.setGoodsMsg(msgBeanList);
        jsonStr = MallConstant.gsonInstance().toJson(oc);
        LogPrint.linH("h==" + jsonStr.toString());
    }

    //加密方法
    private RequestModel EcryptOderState(String id) throws Exception {

        // User info is fetched on every call; if getUserInfo returns null, the
        // NullPointerException is caught by onPostState, which then sends nothing.
        loginCallBack = MallConstant.getUserInfo();
        login_key = loginCallBack.getKey();

        // The plain payload is the login key plus the order id, serialized by Gson before
        // encryption.
        OderStateCallback callback = new OderStateCallback();
        callback.setKey(login_key);
        callback.setOrder_id(id);

        String json = MallConstant.gson.toJson(callback);
        //0,iv
        String iv = Aes.getIvParameter();
        //1,AES,加密
        String datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);

        //2,HmacSHA512,加密
        String datasStr = callback.getKey() + callback.getOrder_id();
        // The JSON is AES-encrypted under a fresh iv from Aes.getIvParameter(), and the MAC is
        // HMAC-SHA512 over the key and order id joined as plain text; for key "k1" and order "42"
        // the signed text is "k142".
        String hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        // Built from iv, hmac and datas; onPostState sends them as the iv, mac and datas form
        // fields.
        return new RequestModel(iv, hmac, datas);
    }


}
