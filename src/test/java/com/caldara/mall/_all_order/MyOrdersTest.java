/*
 * Drives the my-orders screen against a MallServer whose seed gives the logged-in user five
 * orders, one in each state tab. Each test finds the list of whichever pager page is visible, taps
 * a row button and confirms the app's dialog. It then waits until the server's own JSON for that
 * order changes. Orders are looked up by state code in the server's state, so the assertions read
 * the very objects the server answers from. tearDown destroys every opened screen before stopping
 * the server.
 */
package com.caldara.mall._all_order;

import static com.caldara.mall._all_order.OrderTestSupport.answerDialog;
import static com.caldara.mall._all_order.OrderTestSupport.next;
import static com.caldara.mall._all_order.OrderTestSupport.order;
import static com.caldara.mall._all_order.OrderTestSupport.orders;
import static com.caldara.mall._all_order.OrderTestSupport.withText;
import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.adapter.Adapter_AllOrder;
import com.caldara.mall._comments.Activity_submit_comments;
import com.caldara.mall.activity.Activity_Checkout;
import com.google.gson.JsonObject;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * My orders against the backend stand-in, whose seed gives the user one order in each state:
 * the tabs, the row actions of each state, the order detail, logistics, and a refund with a
 * reason, amount, text and photo that then shows in the after-sales list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    private MallServer server;
    private org.robolectric.android.controller.ActivityController<Activity_My_Order> controller;
    private Activity_My_Order screen;

    @Before
    public void setUp() {
        // Login comes before the screen is built, so the pages load the seed user's orders.
        server = OrderTestSupport.startAndLogin();
        controller = OrderTestSupport.open(Activity_My_Order.class, null);
        screen = controller.get();
    }

    @After
    public void tearDown() {
        // closeAll also destroys the screens that tests start through next.
        OrderTestSupport.closeAll();
        server.stop();
    }

    /** The order list of the tab now shown. */
    private ListView list() {
        // Several pages stay attached in the pager. Only the one whose user-visible hint is set
        // and whose view exists is the tab on screen. While none qualifies this returns null,
        // which the waitFor callers treat as not ready.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && f.getUserVisibleHint() && f.getView() != null) return f.getView().findViewById(R.id.content_view);
        }
        return null;
    }

    /** Shows the tab and waits for its list, which must hold count orders. */
    private void tab(int buttonId, int count) {
        click(screen.findViewById(buttonId));
        // The count check waits for the tab's reload, and getChildCount > 0 waits until rows are
        // laid out so that row(i) can find them.
        waitFor("tab list", () -> list() != null && list().getAdapter() != null && list().getAdapter().getCount() == count
                && list().getChildCount() > 0);
    }

    private View row(int i) {
        // Counts only laid-out rows, so i must be within what the list currently shows.
        return list().getChildAt(i);
    }

    /** Taps the row's button with the text and confirms the dialog it opens. */
    private void act(View row, String button) {
        // withText only matches visible views, so a button the row hides for this state is
        // reported as missing.
        View b = withText(row, button);
        assertNotNull("no button " + button, b);
        click(b);
        // answerDialog takes the latest dialog, which is the confirmation the button has just
        // opened.
        answerDialog(R.id.next_btn);
    }

    private static String state(JsonObject o) {
        return o.get("order_state").getAsString();
    }

    @Test
    public void eachTabListsTheOrdersOfItsState() {
        // Five orders in all and one in each state tab; each row's tv_state_value shows the
        // state's label.
        tab(R.id.bt_all, 5);
        tab(R.id.bt_obligation, 1);
        assertEquals("未付款", ((TextView) row(0).findViewById(R.id.tv_state_value)).getText().toString());
        tab(R.id.bt_wait_send, 1);
        assertEquals("待发货", ((TextView) row(0).findViewById(R.id.tv_state_value)).getText().toString());
        tab(R.id.bt_received, 1);
        assertEquals("仓库已发货", ((TextView) row(0).findViewById(R.id.tv_state_value)).getText().toString());
        tab(R.id.bt_evaluate, 1);
        assertEquals("交易成功", ((TextView) row(0).findViewById(R.id.tv_state_value)).getText().toString());
    }

    @Test
    public void allListsTheOrdersAfterTheScreenComesBackOnAnotherTab() {
        // Order_Style set to Evaluate_Order opens the screen aimed at the 待评价 tab, which the next
        // line shows.
        Intent toComment = new Intent().putExtra(MallConstant.Order_Style, MallConstant.Evaluate_Order);
        controller = OrderTestSupport.open(Activity_My_Order.class, toComment);
        screen = controller.get();
        tab(R.id.bt_evaluate, 1);
        // the comment screen in front, then back: the pages are built anew, 全部 first
        controller.pause().stop().restart().resume();
        // A short idle lets the pages rebuilt on restart attach before they are searched.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Fragment all = null;
        // The 全部 page is found by its class rather than by visibility, because another tab is on
        // screen.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.caldara.mall._all_order.fragment.Fragment_All_Order) all = f;
        }
        ListView orders = all.getView().findViewById(R.id.content_view);
        // its orders arrive while 待评价 shows, so 全部 must be laid out again when it is shown
        waitFor("全部 loaded", () -> orders.getAdapter() != null);
        click(screen.findViewById(R.id.bt_all));
        // Showing the tab must not leave the page with a pending layout that nothing services:
        // either it has none, or the pager above it has asked for one as well.
        assertTrue(!all.getView().isLayoutRequested() || screen.findViewById(R.id.vp_order_fragment).isLayoutRequested());
        waitFor("全部 shown", () -> orders.getAdapter().getCount() == 5 && orders.getChildCount() > 0);
    }

    private static void touch(View v, int action, float y) {
        // The event is recycled after dispatch, so every touch builds a fresh one at x 100 and the
        // given y.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aTapWhileTheRefreshedListClosesDoesNotLeaveItPulledDown() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come with the clock, so the close takes its 200 ms
        tab(R.id.bt_all, 5);
        View pull = (View) list().getParent();
        // A drag from y 100 to 500 pulls the list 400 pixels down, enough to start a refresh once
        // released.
        touch(pull, MotionEvent.ACTION_DOWN, 100);
        touch(pull, MotionEvent.ACTION_MOVE, 500);
        touch(pull, MotionEvent.ACTION_UP, 500);
        // A top above 0 means the list sits below the opened header.
        waitFor("refreshing", () -> list().getTop() > 0);
        waitFor("closing", () -> list().getTop() < 60); // the refresh ends after 3 s and the list closes
        // Still above 0 here, so the tap that follows lands while the close is running.
        assertTrue(list().getTop() > 0);
        // A down and an up without movement make a tap. After it, the close must still finish at
        // top 0 instead of stopping partway.
        touch(pull, MotionEvent.ACTION_DOWN, 100);
        touch(pull, MotionEvent.ACTION_UP, 100);
        waitFor("list closed", () -> list().getTop() == 0);
    }

    @Test
    public void turningTheDeviceKeepsTheOrderPages() {
        // Leaves 待评价 as the current page before the recreate, so the restored pager does not start
        // on 全部.
        tab(R.id.bt_evaluate, 1);
        // the pages the pager built are restored by the system on the new screen
        controller.recreate();
        screen = controller.get();
        // Each tab must still reach its count on the recreated screen, which shows that the
        // restored pages load and that list() finds them.
        tab(R.id.bt_received, 1);
        tab(R.id.bt_obligation, 1);
        tab(R.id.bt_all, 5);
    }

    @Test
    public void aPullDownWithTheBackendGoneEnds() {
        // the pages are built anew and their first load fails
        server.stop();
        controller.pause().stop().restart().resume();
        View pull = (View) list().getParent();
        // This drag runs from y 0 to 600, starting at the very top of the pull view.
        touch(pull, MotionEvent.ACTION_DOWN, 0);
        touch(pull, MotionEvent.ACTION_MOVE, 600);
        touch(pull, MotionEvent.ACTION_UP, 600);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Half a second after release the refresh is still open, since no server answers.
        assertTrue(list().getTop() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4000));
        // 4.5 s after release the header must have closed even though the request failed.
        assertEquals(0, list().getTop());
    }

    @Test
    public void cancelAnUnpaidOrderThenDeleteIt() {
        // The order is the server's own object, so the state check below sees the server's change
        // directly.
        JsonObject unpaid = order(server, "10");
        tab(R.id.bt_obligation, 1);
        act(row(0), "取消订单");
        // Cancelling moves the order to state 0 and removes it from the unpaid tab.
        waitFor("cancelled", () -> "0".equals(state(unpaid)) && list().getAdapter().getCount() == 0);

        tab(R.id.bt_all, 5);
        // The 全部 list is waited on until its first row offers 删除订单, which shows that the reload
        // put the cancelled order first.
        waitFor("reloaded", () -> withText(row(0), "删除订单") != null);
        act(row(0), "删除订单");
        // Deleting removes the object from the user's server rows, leaving four of the five.
        waitFor("deleted", () -> !orders(server).contains(unpaid) && list().getAdapter().getCount() == 4);
    }

    @Test
    public void hastenDeliveryOfAPaidOrder() {
        JsonObject paid = order(server, "20");
        tab(R.id.bt_wait_send, 1);
        act(row(0), "催促发货");
        // Any urged_time other than 0 counts as hastened.
        waitFor("hastened", () -> !"0".equals(paid.get("urged_time").getAsString()));
        waitFor("told", () -> "已提醒卖家尽快发货".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmReceiptThenWriteTheComment() {
        JsonObject shipped = order(server, "30");
        tab(R.id.bt_received, 1);
        act(row(0), "确认收货");
        // Both conditions must hold: the order reaches 40, and a screen has been started from the
        // list.
        waitFor("received", () -> "40".equals(state(shipped)) && shadowOf(screen).peekNextStartedActivity() != null);
        // next consumes that started intent and builds the receipt screen from it.
        Activity_affirm_Receipt receipt = next(screen, Activity_affirm_Receipt.class);
        click(receipt.findViewById(R.id.btn_comment));
        Intent comment = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Activity_submit_comments.class.getName(), comment.getComponent().getClassName());
        // The comment extra only has to contain the order id, so its full format is left open.
        assertTrue(comment.getStringExtra(MallConstant.Order_Comment).contains(shipped.get("order_id").getAsString()));
    }

    @Test
    public void logisticsOfAShippedOrder() {
        tab(R.id.bt_received, 1);
        click(withText(row(0), "查看物流"));
        Activity_logistics_detail logistics = next(screen, Activity_logistics_detail.class);
        // The tracking number arrives after the screen opens, so it is waited on; the carrier name
        // is checked once it is there.
        waitFor("logistics", () -> withText(logistics.getWindow().getDecorView(), "SF1029384756") != null);
        assertNotNull(withText(logistics.getWindow().getDecorView(), "顺丰速运"));
    }

    @Test
    public void payAgainOpensTheCheckoutOfTheOrder() {
        JsonObject unpaid = order(server, "10");
        tab(R.id.bt_obligation, 1);
        click(withText(row(0), "去付款"));
        Activity_Checkout checkout = next(screen, Activity_Checkout.class);
        // The checkout gets the order's order_sn as PAY_SN, and its count line reads 1种1件 for this
        // order.
        assertEquals(unpaid.get("order_sn").getAsString(), checkout.getIntent().getStringExtra(MallConstant.PAY_SN));
        assertEquals("1种1件", ((TextView) checkout.findViewById(R.id.tv_num)).getText().toString());
    }

    /** Opens the detail of the first order of the tab by tapping its goods. */
    private Activity_My_Oder_Detail detail() {
        // The detail opens by tapping a row of the order's own goods list, not the order row
        // itself.
        ListView goods = row(0).findViewById(R.id.expandedListView1);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        return next(screen, Activity_My_Oder_Detail.class);
    }

    @Test
    public void orderDetailShowsTheOrder() {
        JsonObject paid = order(server, "20");
        tab(R.id.bt_wait_send, 1);
        Activity_My_Oder_Detail d = detail();
        assertEquals(paid.get("order_sn").getAsString(), ((TextView) d.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("张三", ((TextView) d.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("待发货", ((TextView) d.findViewById(R.id.tv_state_value)).getText().toString());
    }

    @Test
    public void aFinishedOrderWithoutRefundStateOpensItsDetail() {
        // refund_state is overwritten before the tab loads; the detail must still open and show
        // 交易成功.
        order(server, "40").addProperty("refund_state", "");
        tab(R.id.bt_evaluate, 1);
        assertEquals("交易成功", ((TextView) detail().findViewById(R.id.tv_state_value)).getText().toString());
    }

    @Test
    public void orderDetailShowsEveryGoodsLine() {
        // The server's order is changed before the tab is shown, so the fetched order already
        // carries the second line.
        com.google.gson.JsonArray lines = order(server, "20").getAsJsonArray("extend_order_goods");
        // deepCopy keeps the new line from sharing objects with the first, so renaming it leaves
        // the first line unchanged.
        JsonObject second = lines.get(0).getAsJsonObject().deepCopy();
        second.addProperty("goods_name", "PVC 弯头");
        lines.add(second);
        tab(R.id.bt_wait_send, 1);
        ListView goods = detail().findViewById(R.id.expandedListView);
        assertEquals(2, goods.getChildCount());
        assertEquals("PVC 弯头", ((TextView) goods.getChildAt(1).findViewById(R.id.tv_detail1)).getText().toString());
    }

    @Test
    public void refundWithReasonAmountTextAndPhotoShowsInAfterSales() throws Exception {
        JsonObject finished = order(server, "40");
        tab(R.id.bt_evaluate, 1);
        Activity_My_Oder_Detail d = detail();
        ListView goods = d.findViewById(R.id.expandedListView);
        // The spec text must read the same on the detail and, after btn_tk, on the refund form.
        assertEquals("管径50mm颜色白色", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_style)).getText().toString());
        click(goods.getChildAt(0).findViewById(R.id.btn_tk));
        Activity_Apply_Refund refund = next(d, Activity_Apply_Refund.class);
        assertEquals("管径50mm颜色白色", ((TextView) refund.findViewById(R.id.tv_style)).getText().toString());

        // The reasons arrive after the screen opens; until then the picker opens empty.
        waitFor("reasons", () -> {
            // A poll that finds no filled list dismisses the empty popup and taps the reason field
            // again, so a fresh picker opens once the reasons are in.
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView reasons = pop == null ? null : pop.getContentView().findViewById(R.id.list);
            if (reasons != null && reasons.getAdapter() != null && reasons.getChildCount() > 0) return true;
            if (pop != null) pop.dismiss();
            click(refund.findViewById(R.id.ll_refund_source));
            return false;
        });
        ListView reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // The first reason is picked; its text fills tv_refund and later begins buyer_message.
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        assertEquals("商品质量问题", ((TextView) refund.findViewById(R.id.tv_refund)).getText().toString());
        // cb_default_all is checked in place of typing an amount, and the stored refund then
        // carries 85.00.
        click(refund.findViewById(R.id.cb_default_all));
        ((EditText) refund.findViewById(R.id.edt_leave_word)).setText("管子有裂缝");

        // An 8x8 PNG in the cache dir gives the picked photo a real file path.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crack.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each of the four slots must be visible at its turn. Clicking it and posting a one-photo
        // list on EventBus delivers the chosen photo to the form.
        for (int slot : new int[]{R.id.ibtn_gr_add1, R.id.ibtn_gr_add2, R.id.ibtn_gr_add3, R.id.ibtn_gr_add4}) {
            assertTrue(refund.findViewById(slot).isShown());
            click(refund.findViewById(slot));
            EventBus.getDefault().post(Collections.singletonList(new PhotoInfo(photo.getPath())));
        }
        click(refund.findViewById(R.id.btn_commit));

        JsonObject line = finished.getAsJsonArray("extend_order_goods").get(0).getAsJsonObject();
        // The goods line's refund_state turns 1 once the server has stored the application.
        waitFor("refund applied", () -> "1".equals(line.get("refund_state").getAsString()));
        JsonObject applied = line.getAsJsonObject("refund");
        assertEquals("85.00", applied.get("refund_amount").getAsString());
        // The stored message is the reason followed directly by the typed text, with nothing
        // between them.
        assertEquals("商品质量问题管子有裂缝", applied.get("buyer_message").getAsString());
        // Four pictures, one for each slot.
        assertEquals(4, applied.getAsJsonArray("pics").size());

        Intent afterSales = new Intent(RuntimeEnvironment.getApplication(), Activity_all_order.class);
        // Refund_Order opens the list as the after-sales list, which must hold just this order.
        afterSales.putExtra(MallConstant.Order_Style, MallConstant.Refund_Order);
        Activity_all_order list = OrderTestSupport.open(Activity_all_order.class, afterSales).get();
        waitFor("after-sales list", () -> {
            ListView l = list.findViewById(R.id.content_view);
            return l.getAdapter() != null && l.getAdapter().getCount() == 1;
        });
        // mlist_static is a static list on the adapter, read here to get the order behind the
        // single row.
        assertEquals(finished.get("order_sn").getAsString(), Adapter_AllOrder.mlist_static.get(0).getOrder_sn());
    }

    @Test
    public void aPhotoPickedAgainForTheSameSlotReplacesTheFirst() throws Exception {
        JsonObject finished = order(server, "40");
        tab(R.id.bt_evaluate, 1);
        Activity_My_Oder_Detail d = detail();
        click(((ListView) d.findViewById(R.id.expandedListView)).getChildAt(0).findViewById(R.id.btn_tk));
        Activity_Apply_Refund refund = next(d, Activity_Apply_Refund.class);
        waitFor("reasons", () -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView reasons = pop == null ? null : pop.getContentView().findViewById(R.id.list);
            if (reasons != null && reasons.getAdapter() != null && reasons.getChildCount() > 0) {
                // Here the reason is picked inside the poll itself, as soon as the list has rows.
                reasons.performItemClick(reasons.getChildAt(0), 0, 0);
                return true;
            }
            if (pop != null) pop.dismiss();
            click(refund.findViewById(R.id.ll_refund_source));
            return false;
        });
        click(refund.findViewById(R.id.cb_default_all));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crack.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the first slot picked twice: the second picture takes the first one's place
        for (int i = 0; i < 2; i++) {
            click(refund.findViewById(R.id.ibtn_gr_add1));
            EventBus.getDefault().post(Collections.singletonList(new PhotoInfo(photo.getPath())));
        }
        click(refund.findViewById(R.id.btn_commit));

        JsonObject line = finished.getAsJsonArray("extend_order_goods").get(0).getAsJsonObject();
        waitFor("refund applied", () -> "1".equals(line.get("refund_state").getAsString()));
        // Two picks into one slot store one picture, not two.
        assertEquals(1, line.getAsJsonObject("refund").getAsJsonArray("pics").size());
    }
}
