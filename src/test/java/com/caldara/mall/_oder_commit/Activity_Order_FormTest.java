/*
 * Drives the order form under Robolectric against a MallServer that setUp starts and logs into,
 * and gives one default address; tearDown closes the opened screens and then stops the server.
 * Cart-based tests fill the server cart and open the form over the whole cart. The buy-now and
 * invoice tests instead put store data straight into Fragment_Shopping_Car.storeDatasBean and open
 * the form with null. Each test checks the form's totals and rows, and then the orders, the cart
 * and the pay serial number the server holds after submit.
 */
package com.caldara.mall._oder_commit;

import static com.caldara.mall._all_order.OrderTestSupport.addAddress;
import static com.caldara.mall._all_order.OrderTestSupport.addCartLine;
import static com.caldara.mall._all_order.OrderTestSupport.cart;
import static com.caldara.mall._all_order.OrderTestSupport.orders;
import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.OrderTestSupport;
import com.caldara.mall._oder_commit.model.AddressCallBack;
import com.caldara.mall._shopping_car.Fragment_Shopping_Car;
import com.caldara.mall._shopping_car.model.GoodsDataBean;
import com.caldara.mall._shopping_car.model.ShopcarCarParentInfo;
import com.caldara.mall.activity.Activity_Checkout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The order form against the backend stand-in: the default or a picked address, the totals, an
 * invoice and a message per store, and the submit that makes one unpaid order per store.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_Order_FormTest {
    private MallServer server;
    /**
     * Kept so that a test can pause and resume the form around an event.
     */
    private ActivityController<Activity_Order_Form> controller;
    private Activity_Order_Form form;

    @Before
    public void setUp() {
        server = OrderTestSupport.startAndLogin();
        // Every test starts logged in, with this one address as the default; the tests wait for
        // its name on the form before checking anything.
        addAddress(server, "张三", true);
    }

    @After
    public void tearDown() {
        OrderTestSupport.closeAll();
        server.stop();
    }

    private void openForm() {
        controller = OrderTestSupport.open(Activity_Order_Form.class, OrderTestSupport.settleWholeCart());
        form = controller.get();
        // The form fills the address header after the server replies, so nothing on the form is
        // asserted before the name shows.
        waitFor("default address", () -> "张三".equals(text(R.id.tv_user_name)));
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** The store row i of the form's list (after its address header). */
    private View storeRow(int i) {
        // getChildAt counts only laid-out rows; child 0 is the address header, so store i is child
        // i + 1. This works because the few rows here all fit on screen.
        return ((ListView) form.findViewById(R.id.lv_store)).getChildAt(i + 1);
    }

    @Test
    public void submitMakesOneUnpaidOrderPerStoreWithInvoiceAndMessage() {
        addCartLine(server, "1001", 2);
        addCartLine(server, "1021", 10);
        // Three lines, 2 + 10 + 1 = 13 pieces in all. As the checks below show, 1001 and 1021
        // belong to the first store and 1031 to the second.
        addCartLine(server, "1031", 1);
        openForm();
        // 1054.00 is the sum of the two store totals, 925.00 + 129.00.
        assertEquals("￥1054.00", text(R.id.tv_money));
        assertEquals("共3种13件", text(R.id.tv_num));
        assertEquals("￥925.00", ((TextView) storeRow(0).findViewById(R.id.tv_money)).getText().toString());
        // Both goods of the first store are laid out in its nested list.
        assertEquals("both goods of the store", 2, ((ListView) storeRow(0).findViewById(R.id.expandedListView)).getChildCount());

        // The invoice with the personal title, and the message below it, are set on the first
        // store only; store 1's order must carry them.
        click(storeRow(0).findViewById(R.id.btn_is_invoice));
        click(storeRow(0).findViewById(R.id.cb_person));
        ((EditText) storeRow(0).findViewById(R.id.edt_msg)).setText("请尽快发货");
        click(form.findViewById(R.id.btn_commit));
        // peekNextStartedActivity looks at the queue without removing the intent, so the next line
        // can still take it.
        waitFor("checkout", () -> shadowOf(form).peekNextStartedActivity() != null);

        Intent checkout = shadowOf(form).getNextStartedActivity();
        assertEquals(Activity_Checkout.class.getName(), checkout.getComponent().getClassName());
        // The MONEY extra holds the total as 1054.0, not as the two-decimal screen text.
        assertEquals("1054.0", checkout.getStringExtra("MONEY"));
        List<JsonObject> made = orders(server);
        // The 5 orders the user already had plus one per store, so the new orders sit at indexes 5
        // and 6.
        assertEquals(7, made.size());
        JsonObject store1 = made.get(5), store2 = made.get(6);
        assertEquals("1", store1.get("store_id").getAsString());
        // State 10 is unpaid, the same value the server's order counts treat as unpaid.
        assertEquals("10", store1.get("order_state").getAsString());
        assertEquals("925.00", store1.get("goods_amount").getAsString());
        assertEquals("个人", store1.get("inv_title").getAsString());
        assertEquals("请尽快发货", store1.get("order_msg").getAsString());
        assertEquals("129.00", store2.get("goods_amount").getAsString());
        assertEquals(checkout.getStringExtra(MallConstant.PAY_SN), store1.get("pay_sn").getAsString());
        // Both store orders carry the same pay serial number, the one passed on to checkout.
        assertEquals(checkout.getStringExtra(MallConstant.PAY_SN), store2.get("pay_sn").getAsString());
        // An order placed from the cart empties it.
        assertTrue(cart(server).isEmpty());
    }

    @Test
    public void buyNowOrdersTheItemAndLeavesTheCart() {
        // This cart line is only there to show that buy-now leaves the cart alone.
        addCartLine(server, "1031", 1);
        // What "buy now" of the goods screen hands the form: one store with one chosen item.
        GoodsDataBean item = new GoodsDataBean();
        item.setGoods_id("1032");
        item.setGoods_name("LED 圆形吸顶灯");
        item.setGoods_num("2");
        item.setChildsChoose(true);
        GoodsDataBean.PriceIntervalBean tier = new GoodsDataBean.PriceIntervalBean();
        tier.setMin("1");
        tier.setMax("0");
        tier.setPrice("169.00");
        // One tier with min 1 and max 0 at 169.00. Two pieces make 2 x 169.00 = 338.00, the store
        // price set below and the total checked on the form.
        item.setPrice_interval(Collections.singletonList(tier));
        ShopcarCarParentInfo.DatasBean store = new ShopcarCarParentInfo.DatasBean();
        store.setStore_id("2");
        store.setStore_name("灯饰");
        store.setGoods_data(Collections.singletonList(item));
        store.setGoods_sum(2);
        store.setStore_price(338f);
        // The form reads the buy-now stores from this static field; the test gives it a new,
        // mutable list.
        Fragment_Shopping_Car.storeDatasBean = new ArrayList<>(Collections.singletonList(store));
        // Opened with null instead of settleWholeCart, so the form holds only what storeDatasBean
        // holds.
        controller = OrderTestSupport.open(Activity_Order_Form.class, null);
        form = controller.get();
        waitFor("default address", () -> "张三".equals(text(R.id.tv_user_name)));
        assertEquals("￥338.00", text(R.id.tv_money));

        click(form.findViewById(R.id.btn_commit));
        // 5 orders existed before, so the buy-now order is the sixth.
        waitFor("order made", () -> orders(server).size() == 6);
        JsonObject made = orders(server).get(5);
        assertEquals("338.00", made.get("goods_amount").getAsString());
        assertEquals("1032", made.getAsJsonArray("extend_order_goods").get(0).getAsJsonObject().get("goods_id").getAsString());
        // The line added at the start is still in the cart.
        assertEquals(1, cart(server).size());
    }

    @Test
    public void anInvoiceShowsAnItemWithoutTaxPricesAtZero() {
        // The store's last item has tax prices, so an invoice switches the store's rows to them.
        Gson gson = new Gson();
        // Gson's fromJson reads leniently, so it accepts these unquoted names and single-quoted
        // values.
        GoodsDataBean untaxed = gson.fromJson("{goods_id:'1032',goods_name:'LED 圆形吸顶灯',goods_num:'2',childsChoose:true,"
                + "price_interval:[{min:'1',max:'0',price:'169.00'}]}", GoodsDataBean.class);
        // Only this item has price_tax: 110.00, against its untaxed 100.00.
        GoodsDataBean taxed = gson.fromJson("{goods_id:'1031',goods_name:'LED 筒灯',goods_num:'1',childsChoose:true,"
                + "price_interval:[{min:'1',max:'0',price:'100.00'}],price_tax:[{min:'1',max:'0',price:'110.00'}]}", GoodsDataBean.class);
        ShopcarCarParentInfo.DatasBean store = new ShopcarCarParentInfo.DatasBean();
        store.setStore_id("2");
        store.setStore_name("灯饰");
        store.setGoods_data(Arrays.asList(untaxed, taxed));
        store.setGoods_sum(3);
        // 438 = 2 x 169.00 + 100.00, the store price before any invoice.
        store.setStore_price(438f);
        Fragment_Shopping_Car.storeDatasBean = new ArrayList<>(Collections.singletonList(store));
        controller = OrderTestSupport.open(Activity_Order_Form.class, null);
        form = controller.get();
        waitFor("default address", () -> "张三".equals(text(R.id.tv_user_name)));

        click(storeRow(0).findViewById(R.id.btn_is_invoice));
        click(storeRow(0).findViewById(R.id.cb_person));
        ListView goods = storeRow(0).findViewById(R.id.expandedListView);
        // Child 1 is the taxed item; the wait ends once its unit price shows the tax price.
        waitFor("tax prices", () -> "110.00/件".equals(((TextView) goods.getChildAt(1).findViewById(R.id.tv_price_one)).getText().toString()));
        // The item with no tax prices drops to 0.00 once the invoice is on.
        assertEquals("0.00/件", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_price_one)).getText().toString());
        // The total follows the rows: 110.00 for the taxed item plus 0 for the other.
        assertEquals("￥110.00", text(R.id.tv_money));
    }

    @Test
    public void aPickedAddressStaysAndIsTheOneOrdered() {
        addCartLine(server, "1031", 1);
        // A second address, not the default; its id is the one the event below carries.
        String other = addAddress(server, "李四", false);
        openForm();

        // Built by hand as the event the form receives for a picked address.
        AddressCallBack picked = new AddressCallBack();
        picked.setUsername("李四");
        picked.setPhone("13900000000");
        picked.setAreainfo("浙江省 杭州市 西湖区");
        picked.setAddress("李四的家");
        picked.setAddress_id(other);
        // The event is posted while the form is paused and the form is resumed after it, so
        // whatever the form does on resume must not bring the default address back.
        controller.pause();
        EventBus.getDefault().post(picked);
        controller.resume();
        long until = System.currentTimeMillis() + 1500;
        // waitFor serves as a 1.5-second pause here, giving time for any default-address reload
        // started on resume to arrive before the check.
        waitFor("default address reloaded", () -> System.currentTimeMillis() > until);
        assertEquals("李四", text(R.id.tv_user_name));

        click(form.findViewById(R.id.btn_commit));
        waitFor("order made", () -> orders(server).size() == 6);
        // The order goes to the picked address, not to the default one.
        assertEquals("李四", orders(server).get(5).get("reciver_name").getAsString());
    }
}
