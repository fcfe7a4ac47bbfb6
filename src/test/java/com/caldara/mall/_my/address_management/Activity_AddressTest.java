/*
 * Exercises Activity_Address and Activity_EditAddress for the logged-in seed user, with addresses
 * put straight into the server's state and read back from it. Screens a click would start are
 * captured as intents and built by hand with Robolectric. The list is kept as a controller so a
 * pause and resume can make it reload. In choose mode the test registers itself on the default
 * EventBus to receive the AddressCallBack; tearDown unregisters it, closes the database opened in
 * setUp and stops the server.
 */
package com.caldara.mall._my.address_management;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.type;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall._oder_commit.model.AddressCallBack;
import com.caldara.mall.utils.DialogProgressBar;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.List;

import mallserver.MallServer;
import mallserver.MallState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The address book of the My tab (list, add, edit, default, delete, choose for an order) against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_AddressTest {
    private MallServer server;
    /**
     * Stays null until onEvent receives an address.
     */
    private AddressCallBack chosen;

    /**
     * A public onEvent taking the event type is the method EventBus looks up on a registered
     * object; it receives every AddressCallBack posted while this test is registered.
     */
    public void onEvent(AddressCallBack addressCallBack) {
        chosen = addressCallBack;
    }

    @Before
    public void setUp() {
        server = MyTestSupport.startServer();
        // Opens MallConstant.dbManager for this test; tearDown closes and clears it, so the next
        // test opens its own.
        MallConstant.initDb(RuntimeEnvironment.getApplication());
        MyTestSupport.login();
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        if (MallConstant.dbManager != null) {
            MallConstant.dbManager.close();
            MallConstant.dbManager = null;
        }
        server.stop();
    }

    /**
     * Looked up afresh on each call, so it always reflects the server's current rows for the seed
     * user.
     */
    private List<JsonObject> addresses() {
        return MallState.rows(server.state.addresses, server.state.users.get(MyTestSupport.USER));
    }

    private JsonObject address(String name, String isDefault) {
        JsonObject a = new JsonObject();
        // nextId gives every seeded address its own address_id; is_default is "1" for the default
        // and "0" otherwise.
        a.addProperty("address_id", String.valueOf(server.state.nextId()));
        a.addProperty("true_name", name);
        a.addProperty("tel_phone", "13912345678");
        a.addProperty("province_id", "11");
        a.addProperty("city_id", "1101");
        a.addProperty("area_id", "110101");
        a.addProperty("area_info", "浙江省杭州市西湖区");
        a.addProperty("address", "文三路1号");
        a.addProperty("zip_code", "310000");
        a.addProperty("is_default", isDefault);
        addresses().add(a);
        return a;
    }

    /**
     * Waits until the adapter exists and holds exactly count rows; any other count keeps waiting
     * until the 20 s timeout.
     */
    private static ListView rows(ActivityController<Activity_Address> list, int count) {
        ListView lv = list.get().findViewById(R.id.lv_address);
        waitFor(count + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    @Test
    public void addThenEditAnAddress() {
        ActivityController<Activity_Address> list = Robolectric.buildActivity(Activity_Address.class).setup();
        // Confirms the list starts empty, so the single row later can only be the one added here.
        rows(list, 0);
        click(list.get().findViewById(R.id.btn_add));
        // Building the edit screen from the captured intent gives it the same extras the list put
        // in.
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        Activity_EditAddress edit = Robolectric.buildActivity(Activity_EditAddress.class, add).setup().get();
        type(edit.findViewById(R.id.consignee), "张三");
        type(edit.findViewById(R.id.contact), "13912345678");
        type(edit.findViewById(R.id.detailed_address), "文三路100号");
        type(edit.findViewById(R.id.postalcode), "310000");
        ((CheckBox) edit.findViewById(R.id.cb_dafault_address)).setChecked(true);
        click(edit.findViewById(R.id.ll_area));
        // The area picker opens as a popup; OK takes whatever region it preselects, so the test
        // only requires a non-empty region and compares it later.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(picker);
        click(picker.getContentView().findViewById(R.id.btn_ok));
        String area = ((TextView) edit.findViewById(R.id.tv_area)).getText().toString();
        assertTrue("a region is chosen: " + area, area.length() > 0);
        click(edit.findViewById(R.id.btn_save));
        // The edit screen finishes only after the save was answered.
        waitFor("address added", edit::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", addresses().get(0).get("true_name").getAsString());
        assertEquals(area, addresses().get(0).get("area_info").getAsString());

        // Pausing and resuming the list makes it load the addresses again, which rows then waits
        // for.
        list.pause().resume();
        ListView lv = rows(list, 1);
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("张三", ((TextView) row.findViewById(R.id.add_name)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.cb_check1)).isChecked());

        click(row.findViewById(R.id.btn_edit));
        Intent change = shadowOf(list.get()).getNextStartedActivity();
        Activity_EditAddress amend = Robolectric.buildActivity(Activity_EditAddress.class, change).setup().get();
        type(amend.findViewById(R.id.consignee), "李四");
        click(amend.findViewById(R.id.btn_save));
        waitFor("address edited", amend::isFinishing);
        // Editing keeps a single record and leaves the region as it was.
        assertEquals(1, addresses().size());
        assertEquals("李四", addresses().get(0).get("true_name").getAsString());
        assertEquals(area, addresses().get(0).get("area_info").getAsString());
    }

    @Test
    public void setDefaultThenDelete() {
        address("张三", "1");
        JsonObject other = address("李四", "0");
        ActivityController<Activity_Address> list = Robolectric.buildActivity(Activity_Address.class).setup();
        ListView lv = rows(list, 2);
        android.view.View second = lv.getAdapter().getView(1, null, lv);
        CheckBox box = second.findViewById(R.id.cb_check1);
        assertTrue(!box.isChecked());
        // Checking the second row's box makes 李四 the default, and the first address must drop to
        // "0".
        click(box);
        waitFor("default moved", () -> "1".equals(other.get("is_default").getAsString()));
        assertEquals("0", addresses().get(0).get("is_default").getAsString());

        click(second.findViewById(R.id.btn_delete));
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The confirm dialog's button sends the delete; the list must then show the single
        // remaining row.
        click(confirm.findViewById(R.id.next_btn));
        waitFor("address deleted", () -> addresses().size() == 1);
        assertEquals("张三", addresses().get(0).get("true_name").getAsString());
        rows(list, 1);
    }

    @Test
    public void editOfAnAddressDeletedMeanwhileKeepsTheFormWithTheServerMessage() {
        address("张三", "1");
        ActivityController<Activity_Address> list = Robolectric.buildActivity(Activity_Address.class).setup();
        ListView lv = rows(list, 1);
        click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_edit));
        Intent change = shadowOf(list.get()).getNextStartedActivity();
        Activity_EditAddress amend = Robolectric.buildActivity(Activity_EditAddress.class, change).setup().get();
        // The address is removed on the server after the form opened, so the save is answered with
        // the server's not-found message and the form stays open.
        addresses().clear();
        click(amend.findViewById(R.id.btn_save));
        waitFor("server answer", () -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(amend.isFinishing());
    }

    @Test
    public void chooseModeHandsTheAddressToTheOrder() {
        JsonObject a = address("张三", "1");
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Address.class)
                .putExtra(MallConstant.ACCOUNT, "order");
        ActivityController<Activity_Address> list = Robolectric.buildActivity(Activity_Address.class, intent).setup();
        ListView lv = rows(list, 1);
        // In order mode a tap on the row hands the address over; chosen is checked right after the
        // click, so the event must arrive during it.
        click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl));
        assertNotNull(chosen);
        assertEquals(a.get("address_id").getAsString(), chosen.getAddress_id());
        assertEquals("张三", chosen.getUsername());
        assertTrue(list.get().isFinishing());
    }

    @Test
    public void deleteThatCannotReachTheServerClosesTheProgressAndSaysSo() {
        address("张三", "1");
        ActivityController<Activity_Address> list = Robolectric.buildActivity(Activity_Address.class).setup();
        ListView lv = rows(list, 1);
        click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_delete));
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The server stops after the confirm dialog opened and before the tap, so the delete
        // request cannot connect.
        server.stop();
        click(confirm.findViewById(R.id.next_btn));
        waitFor("delete failed", () -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failure path must also close the progress dialog, not only show the toast.
        assertFalse(DialogProgressBar.newInstance().dialog.isShowing());
    }
}
