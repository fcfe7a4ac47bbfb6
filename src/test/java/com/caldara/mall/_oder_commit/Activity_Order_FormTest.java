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
import com.caldara.mall.activity.Activity_Checkout;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.List;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The order form against the backend stand-in: the default or a picked address, the totals, an
 * invoice and a message per store, and the submit that makes one unpaid order per store.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_Order_FormTest {
    private MallServer server;
    private ActivityController<Activity_Order_Form> controller;
    private Activity_Order_Form form;

    @Before
    public void setUp() {
        server = OrderTestSupport.startAndLogin();
        addAddress(server, "张三", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openForm() {
        controller = Robolectric.buildActivity(Activity_Order_Form.class, OrderTestSupport.settleWholeCart()).setup();
        form = controller.get();
        waitFor("default address", () -> "张三".equals(text(R.id.tv_user_name)));
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** The store row i of the form's list (after its address header). */
    private View storeRow(int i) {
        return ((ListView) form.findViewById(R.id.lv_store)).getChildAt(i + 1);
    }

    @Test
    public void submitMakesOneUnpaidOrderPerStoreWithInvoiceAndMessage() {
        addCartLine(server, "1001", 2);
        addCartLine(server, "1021", 10);
        addCartLine(server, "1031", 1);
        openForm();
        assertEquals("￥1054.00", text(R.id.tv_money));
        assertEquals("共3种13件", text(R.id.tv_num));
        assertEquals("￥925.00", ((TextView) storeRow(0).findViewById(R.id.tv_money)).getText().toString());

        click(storeRow(0).findViewById(R.id.btn_is_invoice));
        click(storeRow(0).findViewById(R.id.cb_person));
        ((EditText) storeRow(0).findViewById(R.id.edt_msg)).setText("请尽快发货");
        click(form.findViewById(R.id.btn_commit));
        waitFor("checkout", () -> shadowOf(form).peekNextStartedActivity() != null);

        Intent checkout = shadowOf(form).getNextStartedActivity();
        assertEquals(Activity_Checkout.class.getName(), checkout.getComponent().getClassName());
        assertEquals("1054.0", checkout.getStringExtra("MONEY"));
        List<JsonObject> made = orders(server);
        assertEquals(7, made.size());
        JsonObject store1 = made.get(5), store2 = made.get(6);
        assertEquals("1", store1.get("store_id").getAsString());
        assertEquals("10", store1.get("order_state").getAsString());
        assertEquals("925.00", store1.get("goods_amount").getAsString());
        assertEquals("个人", store1.get("inv_title").getAsString());
        assertEquals("请尽快发货", store1.get("order_msg").getAsString());
        assertEquals("129.00", store2.get("goods_amount").getAsString());
        assertEquals(checkout.getStringExtra(MallConstant.PAY_SN), store1.get("pay_sn").getAsString());
        assertEquals(checkout.getStringExtra(MallConstant.PAY_SN), store2.get("pay_sn").getAsString());
        assertTrue(cart(server).isEmpty());
    }

    @Test
    public void aPickedAddressStaysAndIsTheOneOrdered() {
        addCartLine(server, "1031", 1);
        String other = addAddress(server, "李四", false);
        openForm();

        AddressCallBack picked = new AddressCallBack();
        picked.setUsername("李四");
        picked.setPhone("13900000000");
        picked.setAreainfo("浙江省 杭州市 西湖区");
        picked.setAddress("李四的家");
        picked.setAddress_id(other);
        controller.pause();
        EventBus.getDefault().post(picked);
        controller.resume();
        long until = System.currentTimeMillis() + 1500;
        waitFor("default address reloaded", () -> System.currentTimeMillis() > until);
        assertEquals("李四", text(R.id.tv_user_name));

        click(form.findViewById(R.id.btn_commit));
        waitFor("order made", () -> orders(server).size() == 6);
        assertEquals("李四", orders(server).get(5).get("reciver_name").getAsString());
    }
}
