/*
 * Shows a product's spec-selection panel. Goods data arrives through onEventMainThread and fills
 * the title, image, stock, price and spec list, and the cart and buy buttons are enabled only when
 * stock is positive and reaches the first tier's minimum. When the adapter reports a finished
 * selection, the chosen value ids go to Presenter, and its reply replaces the image, stock,
 * goods_id and price tiers. Quantity changes come from the footer's View_quantity or from an
 * Intent event; they are clamped between that minimum and the stock, then repriced from a tier
 * list. Buy now hands a one-store order to the order form, and add to cart posts goods_id with the
 * quantity.
 */
package com.caldara.mall._goods._details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall._oder_commit.Activity_Order_Form;
import com.caldara.mall._shopping_car.Fragment_Shopping_Car;
import com.caldara.mall._shopping_car.model.GoodsDataBean;
import com.caldara.mall._shopping_car.model.ShopcarCarParentInfo;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.General_Request_Util;
import com.caldara.mall.utils.HttpClientRequest;
import com.caldara.mall.utils.InterfaceMoudel;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_quantity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout and the ViewInject fields come from xUtils annotations; tv_num and vq_num live in the
 * list footer instead and are looked up in initView.
 */
@ContentView(R.layout.dl_fragment_goods_specification_selection)
public class Dl_Fragment_goods_specification_selection extends BaseFragment implements InterfaceMoudel {
    @ViewInject(R.id.scrollview)
    public static ScrollView scrollview;
    @ViewInject(R.id.bt_addto_shopping_cart)
    private Button bt_addto_shopping_cart;
    @ViewInject(R.id.bt_buy_now)
    private Button bt_buy_now;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.iv_photo)
    private ImageView iv_photo;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.lv_conditions)
    private ListView lv_conditions;
    private TextView tv_num;
    private View_quantity vq_num;
    private Activity activity;
    private Adapter_dl_fragment_goods_specification_selection adapter_dl_fragment_goods_specification_selection;
    /**
     * Spec groups shown by the adapter; each goods-data event replaces the reference, which makes
     * changeView build a new adapter.
     */
    private List<Model_goods_details.DatasBean.SpecBean> list = new ArrayList<>();
    private Model_goods_details.DatasBean datasBean = new Model_goods_details.DatasBean();
    View lv_foot = null;
    /**
     * Shown in place of a price; goto_Buy_Now compares price with the same literal to treat it as
     * a zero unit price.
     */
    private final static String PRICE_TIP = "暂无报价";
    /**
     * Price tiers for the currently chosen spec, from the last successful Presenter reply;
     * chagne_prive_num reads them once isFriset is false.
     */
    private List<Model_return_info.DatasBean.PriceIntervalBean> priceIntervalBeanList=null;
    /**
     * True until the first successful spec lookup; it decides whether chagne_prive_num reprices
     * from intent_newBean_list or from priceIntervalBeanList.
     */
    private boolean isFriset=true;
    private String goods_commonid=null;
    private String image_url=null;
    private String title=null;
    /**
     * Holds a raw tier price until changeView_many_times_price turns it into display text, either
     * PRICE_TIP or "￥" followed by the number.
     */
    private String price=null;
    /**
     * Unit price as a float, set in goto_Buy_Now by parsing price without its first character, and
     * zeroed together with the no-quote text.
     */
    private float prive_one=0f;
    /**
     * Stock, the first tier's minimum order and the user's quantity are all kept as integer
     * strings; the quantity is clamped to the range from minimum to stock, or is "0" when stock is
     * below the minimum.
     */
    private String num=null;
    private String num_unit=null;
    private String choose_num_min=null;
    private String  user_choose_num=null;
    private List<Model_goods_details.DatasBean.SpecBean> list_choosed;
    private List<Model_goods_details.DatasBean.SpecBean.ValueBean> content;
    private Model_goods_details.DatasBean.SpecBean model_specification_selection;
    private Model_return_info model_return_info_choosed;
    private Presenter presenter;
    Activity_Dead_stock_fixed_price activity_dead_stock_fixed_price;
    private General_Request_Util general_request_util;
    /**
     * SKU id, set only by a successful spec lookup; add to cart and buy now both send it.
     */
    private String goods_id=null;
/**
 * Tiers from the initial goods data, used for repricing before any spec lookup has succeeded.
 */
private List<Model_goods_details.DatasBean.PriceIntervalBean.NewBean> intent_newBean_list=null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        activity_dead_stock_fixed_price=(Activity_Dead_stock_fixed_price)activity;
        presenter = new Presenter(activity, this);
        general_request_util=new General_Request_Util(activity,this);
        initView(savedInstanceState);
    }

    /**
     * Copies the goods data into fields, then sets button state and refreshes the views. A null
     * argument only sets datasBean to null. Tiers are read only when price_new is non-empty;
     * otherwise price and choose_num_min keep their earlier values.
     */
    private void initData(Model_goods_details.DatasBean datas) {
        datasBean=datas;
        if (datasBean!=null){
        goods_commonid=datasBean.getGoods_commonid();
        image_url=datasBean.getGoods_image();
        title=datasBean.getGoods_name();
        if (datasBean.getPrice_interval()!=null&&datasBean.getPrice_interval().getPrice_new()!=null
                &&datasBean.getPrice_interval().getPrice_new().size()>0){
            // Takes the opening price and minimum order from the first tier, when there is one.
            price=datasBean.getPrice_interval().getPrice_new().get(0).getPrice();
            choose_num_min=datasBean.getPrice_interval().getPrice_new().get(0).getMin();
            intent_newBean_list=datasBean.getPrice_interval().getPrice_new();
        }
        // Replacing list here is what makes changeView rebuild the adapter.
        list=datasBean.getSpec();
        num=datasBean.getGoods_storage_all();
        num_unit=datasBean.getGoods_unit();
        is_CanClick_AddShoppingcart_Or_Buy(num,choose_num_min);
        changeView();
        }
    }

    /**
     * Refreshes price, image, stock and quantity first, then the title and the spec list.
     */
    private void changeView() {
        changeView_many_times();
        if (title == null) {
            title = "暂无";
        }
        tv_title.setText(title);
        // The adapter is built and wired when missing or when the spec list is replaced. Later
        // calls with the same list only refresh it.
        if (adapter_dl_fragment_goods_specification_selection == null
                || adapter_dl_fragment_goods_specification_selection.getData() != list) {
            adapter_dl_fragment_goods_specification_selection = new Adapter_dl_fragment_goods_specification_selection(activity, list);
            adapter_dl_fragment_goods_specification_selection.setOnDataChooseEnd(new Adapter_dl_fragment_goods_specification_selection.OnDataChooseEnd() {
                @Override
                public void OnEnd(List<Model_goods_details.DatasBean.SpecBean> list) {
                    // list_choosed keeps the adapter's groups so that goto_Buy_Now can rebuild
                    // each spec name and its chosen value.
                    list_choosed=list;
                    // Maps each selected value's va_id, as a string, to its name; LinkedHashMap
                    // keeps group order, and a group with several selected values adds each one.
                    Map<String, String> value = new LinkedHashMap<>();
                    for (int x = 0; x < list.size(); x++) {
                        List<Model_goods_details.DatasBean.SpecBean.ValueBean> valueBeenList = list.get(x).getValue();
                        for (int y = 0; y < valueBeenList.size(); y++) {
                            if (valueBeenList.get(y).isSelecet()) {
                                value.put(valueBeenList.get(y).getVa_id() + "", valueBeenList.get(y).getName());
                            }
                        }
                    }
                    LogPrint.xf("2222222222222goods_commonid:" + goods_commonid + value);
                    presenter.postRequstNewAddress(goods_commonid, value, new Presenter.OnDataChange_1() {
                        @Override
                        public void onSucceed(Model_return_info specBean) {
                            // Kept so that goto_Buy_Now can copy this reply's tiers into the
                            // order.
                            model_return_info_choosed = specBean;
                            // Clearing the flag switches chagne_prive_num to this reply's tiers
                            // for every later quantity change.
                            if (isFriset) {
                                isFriset = false;
                            }
                            Model_return_info.DatasBean datasBean = specBean.getDatas();
                            image_url = datasBean.getGoods_image();
                            num = datasBean.getGoods_storage();
                            goods_id=datasBean.getGoods_id();
                            priceIntervalBeanList = datasBean.getPrice_interval();
                            String mark_price = null;
                            // With no tiers, mark_price stays null, so changeView_many_times_price
                            // shows the no-quote text.
                            if (priceIntervalBeanList!=null&&priceIntervalBeanList.size()>0) {
                                choose_num_min = priceIntervalBeanList.get(0).getMin();
                                is_CanClick_AddShoppingcart_Or_Buy(num,choose_num_min);
                                // Clamp example: with stock 100 and minimum 10, a quantity of 150
                                // becomes 100, 5 becomes 10 and 40 stays. Stock 8 with minimum 10
                                // gives "0".
                                if (num!=null&&Integer.parseInt(num)>=Integer.parseInt(choose_num_min)) {
                                    if (Integer.parseInt(user_choose_num) > Integer.parseInt(num)) {
                                        user_choose_num = num;
                                    } else if (Integer.parseInt(user_choose_num) < Integer.parseInt(choose_num_min)) {
                                        user_choose_num = choose_num_min;
                                    }
                                }else {
                                    user_choose_num ="0";
                                }
                                // Scans from the last tier down and takes the first one whose min
                                // the quantity reaches. With tiers (min 1, 10), (min 10, 8) and
                                // (min 50, 6), a quantity of 20 skips 50 and takes 8.
                                for (int x = priceIntervalBeanList.size() - 1; x >= 0; x--) {
                                    if (Integer.parseInt(user_choose_num) >= Integer.parseInt(priceIntervalBeanList.get(x).getMin())) {
                                        mark_price = priceIntervalBeanList.get(x).getPrice();
                                        break;
                                    }
                                }
                            }
                            price = mark_price;

                            changeView_many_times();
                        }

                        @Override
                        public void onFailed(String msg) {
                            // Shows the message, then clears every selection in the first spec
                            // group only and redraws, so that group has to be picked again.
                            // onCancel does the same without a message.
                            ToastUtils.showShort(msg);
                            if (list != null && list.size() > 0) {
                                List<Model_goods_details.DatasBean.SpecBean.ValueBean> list1 = list.get(0).getValue();
                                if (list1 != null && list1.size() > 0) {
                                    for (int x = 0; x < list1.size(); x++) {
                                        list1.get(x).setSelecet(false);
                                    }
                                }
                                list.get(0).setValue(list1);
                                adapter_dl_fragment_goods_specification_selection.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (list != null && list.size() > 0) {
                                List<Model_goods_details.DatasBean.SpecBean.ValueBean> list1 = list.get(0).getValue();
                                if (list1 != null && list1.size() > 0) {
                                    for (int x = 0; x < list1.size(); x++) {
                                        list1.get(x).setSelecet(false);
                                    }
                                }
                                list.get(0).setValue(list1);
                                adapter_dl_fragment_goods_specification_selection.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
            // The adapter is attached only when newly built; the else branch just redraws the
            // existing one.
            lv_conditions.setAdapter(adapter_dl_fragment_goods_specification_selection);
        } else {
            adapter_dl_fragment_goods_specification_selection.notifyDataSetChanged();
        }
    }

    /**
     * Recomputes the price text, loads the image with the default drawable while loading and on
     * error, shows the stock, and clamps the quantity.
     */
    private void changeView_many_times() {
        changeView_many_times_price();
        Glide.with(activity).load(image_url).centerCrop().placeholder(R.drawable.ic_default_xxx).error
                (R.drawable.ic_default_xxx).into(iv_photo);
        String num_tv;
        if (num!=null&&Integer.parseInt(num)>=0) {
            num_tv = String.format(getString(R.string.goods_details_goods_storage_all), num) +
                    (num_unit==null?"":num_unit);
            // 8 is View.GONE. The quantity control is shown when stock is known and non-negative;
            // otherwise it is hidden and the stock text shows 0.
            if (8 == vq_num.getVisibility()) {
                vq_num.setVisibility(View.VISIBLE);
            }
        }else {
            num_tv = String.format(getString(R.string.goods_details_goods_storage_all), 0) ;
            if (View.VISIBLE == vq_num.getVisibility()) {
                vq_num.setVisibility(View.GONE);
            }
        }
        tv_num.setText(num_tv);
        // First-time default: the quantity starts at the minimum when that is positive and in
        // stock, otherwise at "0". For example, minimum "5" with stock "20" gives "5", and minimum
        // "0" gives "0".
        if (user_choose_num==null){
            if (num!=null&&choose_num_min!=null&&Integer.parseInt(choose_num_min)>0&&Integer.parseInt(num)>=Integer.parseInt(choose_num_min)) {
                user_choose_num = choose_num_min;
            }else {
               user_choose_num ="0";
            }
        }else {
            if (num!=null&&choose_num_min!=null&&Integer.parseInt(num)>=Integer.parseInt(choose_num_min)) {
                if (Integer.parseInt(user_choose_num) > Integer.parseInt(num)) {
                    user_choose_num = num;
                } else if (Integer.parseInt(user_choose_num) < Integer.parseInt(choose_num_min)) {
                    user_choose_num = choose_num_min;
                }
            }else {
                user_choose_num ="0";
            }
        }
        vq_num.setTv_quantity(user_choose_num);
        // The input's maximum length is the digit count of the stock; stock "250" allows 3 digits,
        // so nothing above 999 can be typed.
        vq_num.setTv_Input_MaxLenght(num==null?1:num.length());
    }

    private void changeView_many_times_price() {
        // Shows the no-quote text and zeroes the unit price when there is no price, no stock, or
        // less stock than the minimum order. A non-null num and choose_num_min must hold integer
        // strings here, or parseInt throws.
        if (price==null||num==null||Integer.parseInt(num)<=0||Integer.parseInt(num)<Integer.parseInt(choose_num_min)){
            prive_one=0f;
            price=PRICE_TIP;
        }else {
            // The prefix is added to whatever price holds, so callers assign a raw tier price
            // before each call, as onSucceed and chagne_prive_num do.
            price = "￥" + price;
        }
        tv_price.setText(price);
    }

    private void initView(Bundle savedInstanceState) {
        // The footer with the stock text and quantity control is added to the spec ListView, so it
        // scrolls below the groups.
        lv_foot = getLayoutInflater(savedInstanceState).inflate(R.layout.include_dl_fragment_goods_specification_selection_foot, null, false);
        lv_conditions.addFooterView(lv_foot);
        vq_num = (View_quantity) lv_foot.findViewById(R.id.vq_num);
        tv_num= (TextView)lv_foot.findViewById(R.id.tv_num);
        vq_num.setQuantityChangeListener(new View_quantity.QuantityChangeListener() {
            @Override
            public void change(String str, boolean tipMax) {
                if (str!=null) {
                        if (Integer.parseInt(num) >= Integer.parseInt(choose_num_min)) {
                            if (Integer.parseInt(str) > Integer.parseInt(num)) {
                                str = num;
                            } else if (Integer.parseInt(str) < Integer.parseInt(choose_num_min)) {
                                str = choose_num_min;
                            }
                        }else {
                            str = "0";
                        }
                }else {
                    if (Integer.parseInt(num) >= Integer.parseInt(choose_num_min)) {
                        str = choose_num_min;
                    }else {
                        str = "0";
                    }
                }

                user_choose_num=str;
                vq_num.setTv_quantity(user_choose_num);
                vq_num.setTv_Input_MaxLenght(num==null?1:num.length());
                chagne_prive_num();
            }
        });
    }

    /**
     * Reprices after a quantity change from one of two tier lists. If the quantity is below every
     * tier's min, price is left as it was and the view is not refreshed. With tiers (1, 10), (10,
     * 8) and (50, 6), a quantity of 60 gives 6 and a quantity of 0 matches nothing.
     */
    private void chagne_prive_num() {
        if (isFriset){
            if (intent_newBean_list!=null&&intent_newBean_list.size()>0) {
                String mark_price=null;
                for (int x = intent_newBean_list.size() - 1; x >= 0; x--) {
                    if (Integer.parseInt(user_choose_num)>=Integer.parseInt(intent_newBean_list.get(x).getMin())){
                        mark_price=intent_newBean_list.get(x).getPrice();
                        LogPrint.xf("mark_price:"+mark_price);
                        break;
                    }
                }
                if (mark_price!=null){
                    price=mark_price;
                    changeView_many_times_price();
                }
            }
        }
        else {
            if (priceIntervalBeanList!=null&&priceIntervalBeanList.size()>0) {
                String mark_price=null;
                for (int x = priceIntervalBeanList.size() - 1; x >= 0; x--) {
                    if (Integer.parseInt(user_choose_num)>=Integer.parseInt(priceIntervalBeanList.get(x).getMin())){
                        mark_price=priceIntervalBeanList.get(x).getPrice();
                        LogPrint.xf("mark_price:"+mark_price);
                        break;
                    }
                }
                if (mark_price!=null){
                    price=mark_price;
                    changeView_many_times_price();
                }
            }
        }

    }

    @Event({R.id.bt_buy_now, R.id.bt_addto_shopping_cart, R.id.iv_close})
    private void onClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.iv_close:
                if (onCloseClick!=null){
                    onCloseClick.onClose();
                }
                break;
            case R.id.bt_addto_shopping_cart:
                if (Integer.parseInt(num)>0&&Integer.parseInt(num)>=Integer.parseInt(choose_num_min)) {
                    if (IsCan_AddShoppingcart_Or_Buy()) {
                        Add_to_ShoppingCart();
                    } else {
                        ToastUtils.showShort("请完整选择商品规格");
                    }
                }
                break;
            case R.id.bt_buy_now:
                if (Integer.parseInt(num)>0&&Integer.parseInt(num)>=Integer.parseInt(choose_num_min)) {
                    if (IsCan_AddShoppingcart_Or_Buy()) {
                        goto_Buy_Now();
                    } else {
                        ToastUtils.showShort("请完整选择商品规格");
                    }
                }
                break;
        }
    }


    private Model_goods_details.DatasBean get_datas=null;
    /**
     * Opens the login screen when logged out. Otherwise the unit price comes from dropping the
     * display price's first character, so "￥12.5" becomes 12.5. An order is built only when goods
     * data has arrived and that price is positive.
     */
    public void goto_Buy_Now() {
        if (MallApplication.loginState()){

            if ("暂无报价".equals(price)){
                prive_one=0;
            }else{
                prive_one=Float.parseFloat(price.substring(1,price.length()));
            }
            if(get_datas != null&&prive_one>0) {
                //创建商铺

                List<ShopcarCarParentInfo.DatasBean> list = new ArrayList<>();
                ShopcarCarParentInfo.DatasBean datas_store = new ShopcarCarParentInfo.DatasBean();
                datas_store.setStore_id(get_datas.getStore_id());
                datas_store.setStore_name(get_datas.getStore_name());
                //创建条目
                List<GoodsDataBean> goods_list = new ArrayList<>();
                GoodsDataBean goodsBean=new GoodsDataBean();
                goodsBean.setGoods_image(image_url);
                goodsBean.setGoods_id(goods_id);
                goodsBean.setGoods_name(get_datas.getGoods_name());
                goodsBean.setChildsChoose(true);
                // Each spec group becomes one name/value pair. If a group has several selected
                // values, the last one wins; if it has none, the value stays unset.
                if(list_choosed!=null&&list_choosed.size()>0){
                    List<GoodsDataBean.GoodsSpecBean> list_goods_spec=new ArrayList<>();
                    for (int x=0;x<list_choosed.size();x++){
                        GoodsDataBean.GoodsSpecBean g1=new GoodsDataBean.GoodsSpecBean();
                        List<Model_goods_details.DatasBean.SpecBean.ValueBean>  valueBeenList=list_choosed.get(x).getValue();
                        g1.setSpec_name(list_choosed.get(x).getName());
                        for (int y=0;y<valueBeenList.size();y++){
                            if (valueBeenList.get(y).isSelecet()){
                                g1.setValue(valueBeenList.get(y).getName());
                                }
                        }
                        list_goods_spec.add(g1);
                        }
                    goodsBean.setGoods_spec(list_goods_spec);
                }
               // Tiers are copied only after a spec lookup has succeeded and its reply has a
               // non-empty list.
               if (model_return_info_choosed!=null) {
                   List<Model_return_info.DatasBean.PriceIntervalBean> list_test=model_return_info_choosed.getDatas().getPrice_interval();
                   List<GoodsDataBean.PriceIntervalBean> list_price_interval=new ArrayList<GoodsDataBean.PriceIntervalBean>();
                  if(list_test!=null&&list_test.size()>0){
                      for (int x=0;x<list_test.size();x++){
                          GoodsDataBean.PriceIntervalBean ddd=new GoodsDataBean.PriceIntervalBean();
                          ddd.setMax(list_test.get(x).getMax());
                          ddd.setMin(list_test.get(x).getMin());
                          ddd.setPrice(list_test.get(x).getPrice());
                          list_price_interval.add(ddd);
                      }
                      goodsBean.setPrice_interval(list_price_interval);
                  }
               }
                goodsBean.setGoods_num(vq_num.getTv_quantity());
                goods_list.add(goodsBean);
                datas_store.setGoods_data(goods_list);
                datas_store.setGoods_sum(Integer.parseInt(vq_num.getTv_quantity()));
                // Store total is quantity times unit price; for example, 4 × 12.5 gives 50.0.
                datas_store.setStore_price(Integer.parseInt(vq_num.getTv_quantity())*prive_one);
                list.add(datas_store);
                Fragment_Shopping_Car.storeDatasBean = null;
                Fragment_Shopping_Car.storeDatasBean=list;
                ToActivityUtil.toNextActivity(activity, Activity_Order_Form.class);
            }else {
                ToastUtils.showLong("数据获取错误，请稍后再试");
            }
        }else {
            ToActivityUtil.toNextActivity(activity,Activity_Login.class);
        }

    }

    /**
     * Logged-out users go to login. Otherwise goods_id and the current quantity are posted, and
     * the success or failure string is toasted as it comes back.
     */
    public void Add_to_ShoppingCart() throws Exception {
        if (MallApplication.loginState()) {
            general_request_util.postRequest_ADD_SHOPPINGCART(goods_id, user_choose_num, new HttpClientRequest.RequestStringListener() {
                @Override
                public void onSuccess(String arg0) {
                    ToastUtils.showShort(arg0);
                }

                @Override
                public void onFail(String fail) {
                    ToastUtils.showShort(fail);
                }
            });
        }else {
            ToActivityUtil.toNextActivity(activity, Activity_Login.class);
        }
    }

    /**
     * Null stock or a null minimum disables both buttons. Otherwise they are enabled only when
     * stock is positive and reaches the minimum; stock 3 with minimum 5 disables them.
     */
    private void is_CanClick_AddShoppingcart_Or_Buy(String num, String choose_num_min) {
        if (num==null||choose_num_min==null){
            is_CanClick_AddShoppingcart_Or_buy(false);
            return;
        }
        if (Integer.parseInt(num)>0&&Integer.parseInt(num)>=Integer.parseInt(choose_num_min)) {
            is_CanClick_AddShoppingcart_Or_buy(true);
        } else {
            is_CanClick_AddShoppingcart_Or_buy(false);
        }
    }

    private void is_CanClick_AddShoppingcart_Or_buy(boolean isCanClick){
        if (isCanClick){
            bt_addto_shopping_cart.setEnabled(true);
            bt_buy_now.setEnabled(true);
            bt_addto_shopping_cart.setBackgroundColor(activity.getResources().getColor(R.color.gery11));
            bt_buy_now.setBackgroundColor(activity.getResources().getColor(R.color.red1));
        }else {
            bt_addto_shopping_cart.setEnabled(false);
            bt_buy_now.setEnabled(false);
            bt_addto_shopping_cart.setBackgroundColor(activity.getResources().getColor(R.color.gery_button_unclick));
            bt_buy_now.setBackgroundColor(activity.getResources().getColor(R.color.red_button_unclick));
        }
        // Posts the same state to EventBus as an Intent carrying goods_commonid, so other
        // subscribers can mirror the button state.
        Intent intent=new Intent();
        intent.setAction("EB_ISCANBUYNOW");
        intent.putExtra("EB_ISCANBUYNOW", isCanClick);
        intent.putExtra("EB_GOODSID", goods_commonid);
        EventBus.getDefault().post(intent);
    }

    /**
     * True when the adapter exists, Model_goods_details.isAllSelecet accepts its data and stock is
     * positive. The minimum is not checked here; onClick checks it before calling.
     */
    public boolean IsCan_AddShoppingcart_Or_Buy() {
        if (adapter_dl_fragment_goods_specification_selection != null
                && Model_goods_details.isAllSelecet(adapter_dl_fragment_goods_specification_selection.getData())
                && num!=null && Integer.parseInt(num)>0
                ) {
            return true;
        } else {
            return false;
        }
    }

    private OnCloseClick onCloseClick=null;
    /**
     * Registers the listener that the close icon notifies.
     */
    public void setOnCloseClick(OnCloseClick onCloseClick){
        this.onCloseClick=onCloseClick;
    }
    public interface OnCloseClick{
        void onClose();
    }

    /**
     * Keeps the event's goods data in get_datas, which goto_Buy_Now needs for store and name, then
     * fills the panel from it.
     */
    public void onEventMainThread(Model_goods_details.DatasBean datas) {
        get_datas=datas;
        list=datas.getSpec();
        initData(datas);
    }
    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        if (intent!=null&&intent.getAction().equals(MallConstant.ACTION_quantity_updata)){
            String user_choose_num = intent
                    .getStringExtra(MallConstant.QUANTITY);
            if (user_choose_num!=null){
                if(user_choose_num.length()>1&&"0".equals(user_choose_num.substring(0,1))){//去0
                    user_choose_num=user_choose_num.substring(1,user_choose_num.length());
                }
                if(num!=null&&choose_num_min!=null){
                    if(Integer.parseInt(num)>=Integer.parseInt(choose_num_min)) {
                        if (Integer.parseInt(user_choose_num) > Integer.parseInt(num)) {
                            user_choose_num = num;
                        } else if (Integer.parseInt(user_choose_num) < Integer.parseInt(choose_num_min)) {
                            user_choose_num = choose_num_min;
                        }
                    }else {
                        user_choose_num ="0";
                    }
                }
            }else {
                user_choose_num ="0";
            }
            this.user_choose_num=user_choose_num;
            vq_num.setTv_quantity(this.user_choose_num);
            vq_num.setTv_Input_MaxLenght(num!=null?num.length():1);
            chagne_prive_num();
        }
    }
}
