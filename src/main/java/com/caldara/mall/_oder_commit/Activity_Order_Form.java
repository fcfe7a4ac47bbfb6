/*
 * Builds an order confirmation screen from the store list shared with the shopping cart fragment,
 * shows a total price and counts, and submits the order. onCreate reads the logged-in user and
 * that list. initView then sums prices from the tier tables of chosen goods, lets setListMsg build
 * the cart_id string and iscar flag, and adds the address header and store adapter. The address
 * comes from the default address request made in onResume, or from an AddressCallBack event, and
 * either sets address_id. Commit with an address_id gathers per-store invoice data into map,
 * encrypts and signs it with Aes and HMac, posts it, and on code 100 opens checkout with pay_sn,
 * num, price and type.
 */
package com.caldara.mall._oder_commit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.address_management.Activity_Address;
import com.caldara.mall._my.address_management.model.MallAddressList;
import com.caldara.mall._oder_commit.adapter.Adapter_store_list;
import com.caldara.mall._oder_commit.model.AddressCallBack;
import com.caldara.mall._oder_commit.model.MallAdCallBack;
import com.caldara.mall._oder_commit.model.OrderCommit;
import com.caldara.mall._oder_commit.model.StoreMsg;
import com.caldara.mall._shopping_car.Fragment_Shopping_Car;
import com.caldara.mall._shopping_car.model.GoodsDataBean;
import com.caldara.mall._shopping_car.model.ShopcarCarParentInfo;
import com.caldara.mall.activity.Activity_Checkout;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.InterfaceMoudel;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.NumberUtils;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.View_TitleBar_Img;
import com.rey.material.widget.Button;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_form)
public class Activity_Order_Form extends BaseAppCompatActivity implements InterfaceMoudel {

    private TextView tv_user_ad;
    private TextView tv_user_name;
    private TextView tv_user_tel;
    /**
     * No-op callback handed to showProgressBar before an order is posted.
     */
    private DialogProgressBar.DismissDoSth dismiss;
    private Context mContext;

    private Adapter_store_list adapter_store_list;
    private InterfaceMoudel interfaceMoudel;
    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.lv_store)
    private ListView lv_store;
    /**
     * Holds the same list object as Fragment_Shopping_Car.storeDatasBean, so setStore_price calls
     * here change that shared list.
     */
    private List<ShopcarCarParentInfo.DatasBean> list;
    /**
     * Maps each store_id that has a chosen item to a JSONObject of invoice title, invoice state
     * and order message; its toString becomes inv_datas.
     */
    private Map<String, Object> map;
    private CustomDialog dialog;
    /**
     * iv, datas and hmac are overwritten by each request builder and hold only the last request's
     * values.
     */
    private String iv;
    private String datas;
    private String hmac;
    private LoginCallBack loginCallBack;
    /**
     * Stays null until an address arrives from an event or the default address response; commit is
     * blocked while it is null.
     */
    private String address_id;
    private String area_info;
    private String address;
    private String true_name;
    private String tel_phone;
    private MallAdCallBack.DatasBean datasBean;
    /**
     * type and num are sums of goods_type and goods_sum over all stores, and price is the order
     * total; all three go to checkout.
     */
    private int type;
    private int num;
    private float price;
    /**
     * Set to "1" when cart ids are sent and to "2" when goods ids are sent; stays null if nothing
     * is chosen.
     */
    private String iscar;
    private StoreMsg storeMsg;
    /**
     * Comma-separated id|count pairs for every chosen item, for example "11|2,15|1".
     */
    private String cart_id;
    private String store_id;
    private String city_id;
    private String area_id;
    private Button btn_null;
    private LinearLayout ll_ad;
    private LinearLayout ll_null;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = Activity_Order_Form.this;
        loginCallBack = MallConstant.getUserInfo();
        interfaceMoudel = this;
        dismiss = new DialogProgressBar.DismissDoSth() {
            @Override
            public void doSth() {
            }
        };
        // The list must already be filled by the cart fragment, because initView reads it at once.
        list = Fragment_Shopping_Car.storeDatasBean;
        storeMsg = new StoreMsg();
        map = new HashMap<>();
        // This progress bar is dismissed by the default address callbacks, which start from
        // onResume.
        DialogProgressBar.newInstance().show(mContext, true);
        // A non-numeric tier bound makes Integer.parseInt throw inside initView; the exception is
        // only printed, so the screen still opens.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() throws Exception {
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                Activity_Order_Form.this.finish();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {

            }
        });
        // Runs first so that cart_id and iscar are ready before any commit.
        setListMsg();
        double all_price0 = 0;
        for (int i = 0; i < list.size(); i++) {
            List<GoodsDataBean> goodsDataBeanList = list.get(i).getGoods_data();
            if (goodsDataBeanList != null) {
                LogPrint.linH("msg==" + goodsDataBeanList.toString());
                for (GoodsDataBean g : goodsDataBeanList) {
                    List<GoodsDataBean.PriceIntervalBean> priceIntervalList = g.getPrice_interval();
                    double unit_price = 0;
                    // Only chosen goods with a price_interval table add to the total; unchosen
                    // goods add nothing.
                    if (priceIntervalList != null && g.isChildsChoose()) {
                        // Every tier is checked, so a later matching tier overwrites the price
                        // from an earlier one. A Max of 0 means the tier has no upper bound.
                        for (int f = 0; f < priceIntervalList.size(); f++) {
                            int MaxNum = Integer.parseInt(priceIntervalList.get(f).getMax());
                            int MinNum = Integer.parseInt(priceIntervalList.get(f).getMin());
                            // With tiers 1-9 at 5.00 and 10-0 at 4.50, goods_num 12 gives 4.50.
                            if (MaxNum == 0 && Double.valueOf(g.getGoods_num()) >= MinNum) {
                                unit_price = Double.parseDouble(priceIntervalList.get(f).getPrice());
                            } else if (MaxNum >= Double.valueOf(g.getGoods_num()) && Double.valueOf(g.getGoods_num()) >= MinNum) {
                                unit_price = Double.parseDouble(priceIntervalList.get(f).getPrice());
                            }
                        }
                        // all_price0 sums unit price times count over the chosen goods of all stores.
                        all_price0 += unit_price * Double.valueOf(g.getGoods_num());
                    }
                }
            }
            // Type and count are added for every store, including stores with no chosen goods.
            int all_type0 = list.get(i).getGoods_type();
            int all_num0 = list.get(i).getGoods_sum();
            type += all_type0;
            num += all_num0;
        }
        price = (float) all_price0;
        LogPrint.linH("msg==价格=" + price + "=种类=" + type + "=数量=" + num);
        // A total type count of zero is shown as 1 and also sent to checkout as 1.
        if (type == 0) {
            type = 1;
        }
        // Shows the tier-based total, formatted by NumberUtils.PointTwoS; an invoice event later
        // replaces it.
        tv_money.setText("￥" + NumberUtils.PointTwoS(price));
        // Shows the count of goods types and the count of pieces, for example 3 types and 7
        // pieces.
        tv_num.setText("共" + type + "种" + num + "件");
        setLv_store();
    }

    private void setLv_store() {
        // The header holds the address views that the event and response callbacks fill in later.
        View mHeadLayout = View.inflate(mContext, R.layout.head_order_commit, null);
        initHeadview(mHeadLayout);
        // The header is added before setAdapter, because older Android versions allow
        // addHeaderView only before an adapter is set.
        lv_store.addHeaderView(mHeadLayout);
        lv_store.requestFocus();
        adapter_store_list = new Adapter_store_list(mContext, list);
        lv_store.setAdapter(adapter_store_list);
    }

    /**
     * Looks up the address views once. ll_ad shows a known address and ll_null shows the empty
     * state.
     */
    private void initHeadview(View mHeadLayout) {
        tv_user_name = (TextView) mHeadLayout.findViewById(R.id.tv_user_name);
        tv_user_tel = (TextView) mHeadLayout.findViewById(R.id.tv_user_tel);
        tv_user_ad = (TextView) mHeadLayout.findViewById(R.id.tv_user_ad);
        ll_ad = (LinearLayout) mHeadLayout.findViewById(R.id.ll_ad);
        ll_null = (LinearLayout) mHeadLayout.findViewById(R.id.ll_null);
        btn_null = (Button) mHeadLayout.findViewById(R.id.btn_ad);
        btn_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the empty-state button and the address row open Activity_Address with
                // ACCOUNT set to "order".
                ToActivityUtil.toNextActivity(mContext, Activity_Address.class, new String[][]{{MallConstant.ACCOUNT, "order"}});
            }
        });
        ll_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("修改地址");
                ToActivityUtil.toNextActivity(mContext, Activity_Address.class, new String[][]{{MallConstant.ACCOUNT, "order"}});
            }
        });
    }

    private void setListMsg() {
        //通过点击的checkBox判断是否进行选中,如果已经选中,就得到该商家所有商品的id
        StringBuffer strb = new StringBuffer();
        // Resets map; onPostCommit fills it again before posting.
        map = new HashMap<>();
        for (int h = 0; h < list.size(); h++) {
            List<GoodsDataBean> goodlist = list.get(h).getGoods_data();
            for (int f = 0; f < goodlist.size(); f++) {
                if (goodlist.get(f).isChildsChoose()) {
                    // The branch depends on the cart id of the store's first goods entry: an empty
                    // or null id sends goods ids with iscar "2", and otherwise each item's cart id
                    // is sent with iscar "1".
                    String cart = goodlist.get(0).getCart_id();
                    if ("".equals(cart) || cart == null) {
                        iscar = "2";
                        strb.append(goodlist.get(f).getGoods_id());
                        strb.append("|");
                        strb.append(goodlist.get(f).getGoods_num());
                        strb.append(",");
                        cart_id = strb.toString();
                        cart_id = cart_id.substring(0, cart_id.length() - 1);
                        LogPrint.linH("cartid=" + cart_id + "==" + cart_id.length());
                    } else {
                        iscar = "1";
                        strb.append(goodlist.get(f).getCart_id());
                        strb.append("|");
                        strb.append(goodlist.get(f).getGoods_num());
                        strb.append(",");
                        cart_id = strb.toString();
                        cart_id = cart_id.substring(0, cart_id.length() - 1);
                        LogPrint.linH("cartid=" + cart_id + "==" + cart_id.length());
                    }
                }
            }
        }
        List<GoodsDataBean> goodlist = list.get(0).getGoods_data();
    }

    /**
     * xUtils binds this handler to the commit button's click.
     */
    @Event({R.id.btn_commit})
    private void ViewEventClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.btn_commit:
                // address_id comes from the default address response or from a picked address.
                if (address_id == null) {
                    // With no address known, the prompt dialog is shown and nothing is posted.
                    setShowPop();
                } else {
                    // The progress bar shown here is dismissed in both the error and the response
                    // callbacks of onPostCommit.
                    interfaceMoudel.showProgressBar(dismiss);
                    onPostCommit();
                }
                break;
        }
    }

    /**
     * A non-null event fills the address fields and header and switches to the address row. A null
     * event falls back to requesting the default address.
     */
    public void onEventMainThread(AddressCallBack addressCallBack) {
        if (addressCallBack != null) {
            true_name = addressCallBack.getUsername();
            tel_phone = addressCallBack.getPhone();
            area_info = addressCallBack.getAreainfo();
            address = addressCallBack.getAddress();
            address_id = addressCallBack.getAddress_id();
            ll_ad.setVisibility(View.VISIBLE);
            ll_null.setVisibility(View.GONE);
            tv_user_name.setText(true_name);
            tv_user_ad.setText(area_info + address);
            tv_user_tel.setText(tel_phone);
        } else {
            try {
                onPostDefaultAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // The StoreId extra is used as an index into list, not compared with any store_id value.
        int storeId = Integer.parseInt(intent.getStringExtra("StoreId"));
        // A missing isInv extra counts as true, so the price_tax tiers are used.
        boolean isInv = intent.getBooleanExtra("isInv", true);
        LogPrint.linH("isInv=" + isInv + "one= " + storeId);
        List<GoodsDataBean> goodsDataBeans = list.get(storeId).getGoods_data();
        List<GoodsDataBean> goods_list = new ArrayList<>();
        for (int h = 0; h < goodsDataBeans.size(); h++) {
            boolean childsChoose = goodsDataBeans.get(h).isChildsChoose();
            if (childsChoose) {
                goods_list.add(goodsDataBeans.get(h));
            }
        }
        LogPrint.linH("one= " + goods_list.toString());
        String goodPrice = null;
        float allGoodsPrice = 0;
        for (int f = 0; f < goods_list.size(); f++) {
            String goods_num = goods_list.get(f).getGoods_num();
            LogPrint.linH("one=0:" + goods_num);
            goodPrice = "0";
            // With an invoice the price_tax tiers set each unit price, and without one the
            // price_interval tiers do. Both use the same bound rules.
            if (isInv) {
                List<GoodsDataBean.PriceTaxBean> priceTaxBeans = goods_list.get(f).getPrice_tax();
                for (int m = 0; m < priceTaxBeans.size(); m++) {
                    String MaxNum = String.valueOf(priceTaxBeans.get(m).getMax());
                    String MinNum = String.valueOf(priceTaxBeans.get(m).getMin());
                    // For example, tiers 1-9 at 5.30 and 10-0 at 4.80 with goods_num 5 match only
                    // the first tier, so the price is 5.30.
                    if (MaxNum.equals("0") && Integer.parseInt(goods_num) >= Integer.parseInt(MinNum)) {
                        goodPrice = priceTaxBeans.get(m).getPrice();
                        LogPrint.linH("one=1:" + goodPrice);
                    } else if (Integer.parseInt(goods_num) <= Integer.parseInt(MaxNum) && Integer.parseInt(goods_num) >= Integer.parseInt(MinNum)) {
                        goodPrice = priceTaxBeans.get(m).getPrice();
                        LogPrint.linH("one=2:" + goodPrice);
                    }
                }
            } else {
                List<GoodsDataBean.PriceIntervalBean> priceInterval = goods_list.get(f).getPrice_interval();
                for (int m = 0; m < priceInterval.size(); m++) {
                    String MaxNum = String.valueOf(priceInterval.get(m).getMax());
                    String MinNum = String.valueOf(priceInterval.get(m).getMin());
                    if (MaxNum.equals("0") && Integer.parseInt(goods_num) >= Integer.parseInt(MinNum)) {
                        goodPrice = priceInterval.get(m).getPrice();
                        LogPrint.linH("one=4:" + goodPrice);
                    } else if (Integer.parseInt(goods_num) <= Integer.parseInt(MaxNum) && Integer.parseInt(goods_num) >= Integer.parseInt(MinNum)) {
                        goodPrice = priceInterval.get(m).getPrice();
                        LogPrint.linH("one=5:" + goodPrice);
                    }
                }
            }
            // goodPrice stays "0" when no tier matches, as unit_price does in initView.
            allGoodsPrice += Double.parseDouble(goodPrice) * Integer.parseInt(goods_num);
            LogPrint.linH("one=3:" + allGoodsPrice);
            // Runs after each item, so the store ends with the sum over its chosen goods. If it
            // has none, its store_price is left unchanged.
            list.get(storeId).setStore_price(allGoodsPrice);
        }
        float all_price0 = 0;
        float all_money = 0f;
        // Adds the store_price of every store. For example, 12.5 and 30 give 42.5, which is shown
        // and kept in price for checkout.
        for (int c = 0; c < list.size(); c++) {
            all_price0 = list.get(c).getStore_price();
            all_money += all_price0;
        }
        tv_money.setText("￥" + NumberUtils.PointTwoS(all_money));
        price = all_money;
    }

    private void onPostCommit() throws Exception {
        // storeMsg is reused for every store, but each store gets a new JSONObject, so map values
        // do not share state.
        for (int h = 0; h < list.size(); h++) {
            storeMsg.setOrder_msg(list.get(h).getOrder_msg());
            storeMsg.setInv_state(list.get(h).getInv_state());
            storeMsg.setInv_title(list.get(h).getInv_title());
            JSONObject obj = new JSONObject();
            obj.put("inv_title", storeMsg.getInv_title());
            obj.put("inv_state", storeMsg.getInv_state());
            obj.put("order_msg", storeMsg.getOrder_msg());
            LogPrint.linH("map==" + obj.toString());
            List<GoodsDataBean> goodlist = list.get(h).getGoods_data();
            for (int f = 0; f < goodlist.size(); f++) {
                if (goodlist.get(f).isChildsChoose()) {
                    //商家的id
                    store_id = list.get(h).getStore_id();
                    LogPrint.linH("store_id=" + store_id);
                    // Only stores with at least one chosen item are keyed. Repeated puts for the
                    // same store write the same object, and store_id ends as the last such store.
                    map.put(store_id, obj);
                }
            }
        }
        // Built after map is filled, because inv_datas is taken from map.toString().
        RequestModel requestModel = onCommitOder();
        OkHttpUtils
                .post()
                .url(UrlAddress.ADDORDER)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogPrint.linH("onError");
                        // On a network error only the progress bar is dismissed, so commit can be
                        // pressed again.
                        interfaceMoudel.dismissProgressBar();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.linH("response==" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Code 100 means the order was accepted. pay_sn is read from the datas
                            // object, and any other code shows the server's msg.
                            if (object.getInt("code") == 100) {
                                String pay_sn = object.getJSONObject("datas").getString("pay_sn");
                                Lo.k("pay_sn+" + pay_sn + "," + "num=" + num + "price=" + price);
                                Intent intent = new Intent(mContext, Activity_Checkout.class);
                                intent.putExtra(MallConstant.PAY_SN, pay_sn);
                                intent.putExtra(MallConstant.IS_CART, "1");
                                intent.putExtra(MallConstant.SHOP_NUM, String.valueOf(num));
                                intent.putExtra("MONEY", String.valueOf(price));
                                intent.putExtra(MallConstant.SHAOP_STATE, String.valueOf(type));
                                startActivity(intent);
                                // Finishing here means Back from checkout does not return to this
                                // order form.
                                finish();
                            } else {
                                ToastUtils.showShort(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        interfaceMoudel.dismissProgressBar();
                    }
                });
    }

    /**
     * Called on every onResume and when a null AddressCallBack arrives.
     */
    private void onPostDefaultAd() throws Exception {
        RequestModel requestModel = onRequestDefaultAddress();
        //默认地址
        OkHttpUtils
                .post()
                .url(UrlAddress.GETDEFAULTADRESS)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        interfaceMoudel.dismissProgressBar();
                        LogPrint.linH("onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Parse errors and any exception below go to the catch, which shows
                            // the empty state and the set-address prompt.
                            MallAdCallBack mallAdCallBack = MallConstant.gson.fromJson(response, MallAdCallBack.class);
                            String code = mallAdCallBack.getCode();
                            if ("".equals(code) || !"100".equals(code)) {
                                ToastUtils.showShort(mallAdCallBack.getMsg());
                            } else {
                                ll_ad.setVisibility(View.VISIBLE);
                                ll_null.setVisibility(View.GONE);
                                datasBean = mallAdCallBack.getDatas();
                                if (address_id != null) {
                                    // An address picked on the address screen stays chosen.
                                    interfaceMoudel.dismissProgressBar();
                                    return;
                                }
                                // Calling toString on a null field throws, so a response without a
                                // default address ends in the catch branch.
                                true_name = datasBean.getTrue_name().toString();
                                tel_phone = datasBean.getTel_phone().toString();
                                area_info = datasBean.getArea_info().toString();
                                address = datasBean.getAddress().toString();
                                address_id = datasBean.getAddress_id().toString();

                                tv_user_name.setText(true_name);
                                tv_user_ad.setText(area_info + address);
                                tv_user_tel.setText(tel_phone);
                            }
                        } catch (Exception e) {
                            ll_ad.setVisibility(View.GONE);
                            ll_null.setVisibility(View.VISIBLE);
                            setShowPop();
                        }
                        interfaceMoudel.dismissProgressBar();
                    }
                });
    }

    private void setShowPop() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
        customBuilder.setTitle("提示").setMessage("您还没有设置默认地址，是否前去设置")
                .setNegativeButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ToActivityUtil.toNextActivity(mContext, Activity_Address.class);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("稍后设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog = customBuilder.create();
        dialog.show();
    }

    //请求默认地址
    private RequestModel onRequestDefaultAddress() throws Exception {
        // The request carries only the user's key.
        MallAddressList mallAddressList = new MallAddressList();
        mallAddressList.setKey(loginCallBack.getKey());
        String json = MallConstant.gson.toJson(mallAddressList);
        iv = Aes.getIvParameter();
        // The JSON is encrypted with the AES key and a new IV from Aes.getIvParameter.
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        String datasStr = mallAddressList.getKey();
        // The mac is HMAC-SHA512 over the plain key, not over the encrypted data.
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        LogPrint.linH("iv" + iv);
        LogPrint.linH("datas" + datas);
        LogPrint.linH("mac" + hmac);
        // The constructor takes iv, mac and data in that order, matching the getters used when
        // posting.
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    //得到订单参数
    private RequestModel onCommitOder() throws Exception {
        LogPrint.linH("store_id=" + store_id + "+datas=" + storeMsg.toString() + "+address_id=" + address_id + "+cart_id=" + cart_id + "iscar=" + iscar);
        OrderCommit commit = new OrderCommit();
        commit.setKey(loginCallBack.getKey());

        // inv_datas is HashMap.toString, for example
        // {7={"inv_title":"A","inv_state":"1","order_msg":""}}, and the key order follows the
        // HashMap.
        commit.setInv_datas(map.toString());
        commit.setAddress_id(address_id);
        commit.setIs_cart(iscar);
        commit.setPay_name("12354");
        commit.setCasrt_id(cart_id);
        String json = MallConstant.gson.toJson(commit);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        // The mac input joins key, is_cart, address_id, pay_name, the cart id string and inv_datas
        // in this order; changing any field or the order changes the mac.
        String datasStr = commit.getKey() + commit.getIs_cart() + commit.getAddress_id() +
                commit.getPay_name() + commit.getCasrt_id() + commit.getInv_datas();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        return new RequestModel(iv, hmac, datas);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads the default address each time the screen returns. The response keeps an
            // address_id that is already set.
            onPostDefaultAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
