/*
 * Robolectric tests of `Activity_Checkout` against the in-process MallServer. Before each test a
 * user is logged in and one order in state 10 is created. `checkout()` opens the screen with the
 * extras the order list sends, and each payment tap goes through `MyTestSupport.click`.
 * `payResult()` waits for the result dialog, reads its message and dismisses it, so the next
 * payment starts with no dialog. The order moves to state 20 only in the test that first reports
 * its trade number through the notify endpoint.
 */
package com.caldara.mall.pay;

import static com.caldara.mall._all_order.OrderTestSupport.next;
import static com.caldara.mall._all_order.OrderTestSupport.order;
import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.Activity_My_Order;
import com.caldara.mall._all_order.OrderTestSupport;
import com.caldara.mall.activity.Activity_Checkout;
import com.caldara.mall.activity.Activity_Order_Detail;
import com.caldara.mall.pay.unionpay.UnionpayBaseActivity;
import com.caldara.mall.utils.UrlAddress;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Checkout of the seed user's unpaid order with each channel. The payment stand-ins answer
 * unpaid, so the order keeps waiting for payment; it is marked paid only once its channel
 * reported the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPaymentTest {
    private MallServer server;
    /**
     * `state()` rereads `order_state` from this object after payments, and the later check for 20
     * relies on the server's updates showing in it.
     */
    private JsonObject unpaid;

    @Before
    public void setUp() {
        server = OrderTestSupport.startAndLogin();
        unpaid = order(server, "10");
        // Clearing dialogs left by an earlier test keeps `payResult` from reading a stale one.
        ShadowAlertDialog.reset();
    }

    @After
    public void tearDown() {
        OrderTestSupport.closeAll();
        server.stop();
    }

    /** The checkout of the unpaid order, as the order list's "去付款" opens it. */
    private Activity_Checkout checkout() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Activity_Checkout.class);
        // PAY_SN carries the order number and MONEY the goods amount, which the screen shows in
        // `tv_money`. IS_CART "0" and SHOP_NUM "1" lead to the one-kind, one-piece summary checked
        // later.
        intent.putExtra(MallConstant.PAY_SN, unpaid.get("order_sn").getAsString());
        intent.putExtra(MallConstant.IS_CART, "0");
        intent.putExtra(MallConstant.SHOP_NUM, "1");
        intent.putExtra("MONEY", unpaid.get("goods_amount").getAsString());
        intent.putExtra(MallConstant.SHAOP_STATE, "1");
        return OrderTestSupport.open(Activity_Checkout.class, intent).get();
    }

    private static String payResult() {
        // ProgressDialog is an AlertDialog subclass, so the wait skips it until the real result
        // dialog appears.
        waitFor("pay result", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Pressing the negative button dismisses the dialog, idling runs its handler, and the
        // reset makes the next wait need a fresh dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        return message;
    }

    private String state() {
        return unpaid.get("order_state").getAsString();
    }

    /** The channel's report that the payment went through, as a payment provider sends it. */
    private void reportPaid(String tradeNo) throws Exception {
        // The notify call goes straight to the server with the trade number, and any answer other
        // than 200 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(UrlAddress.HOST + "/payment/notify?out_trade_no=" + tradeNo).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void everyChannelAnswersUnpaidAndTheOrderKeepsWaiting() {
        Activity_Checkout checkout = checkout();
        assertEquals(unpaid.get("goods_amount").getAsString(), ((TextView) checkout.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("1种1件", ((TextView) checkout.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("银联支付", ((TextView) checkout.findViewById(R.id.quick).findViewById(R.id.tv_up)).getText().toString());
        assertEquals("支付宝支付", ((TextView) checkout.findViewById(R.id.alipay).findViewById(R.id.tv_up)).getText().toString());
        assertEquals("微信支付", ((TextView) checkout.findViewById(R.id.weixin_pay).findViewById(R.id.tv_up)).getText().toString());

        // No SDK result status is set for this tap, and the channel answers with the cancel
        // message.
        click(checkout.findViewById(R.id.alipay));
        assertEquals("取消了支付！", payResult());

        click(checkout.findViewById(R.id.quick));
        // Peeking leaves the intent in the queue for `next()` to take.
        waitFor("unionpay screen", () -> shadowOf(checkout).peekNextStartedActivity() != null);
        next(checkout, UnionpayBaseActivity.class);
        assertEquals("用户取消了支付", payResult());

        click(checkout.findViewById(R.id.weixin_pay));
        // The third channel ends with a toast instead of a dialog, so the wait is on the toast
        // text.
        waitFor("wechat answer", () -> "本机不支持微信支付".equals(ShadowToast.getTextOfLatestToast()));

        // None of the three channels changed the order, so it still waits for payment in state 10.
        assertEquals("10", state());
    }

    @Test
    public void aPaymentCheckTheServerFailsShowsPaymentAbnormal() {
        // Only the confirm call fails. The SDK itself reports success (9000) below, so the error
        // message comes from the failed server check.
        server.route(UrlAddress.PAYCONFIRM + "&is_order=0", req -> {
            throw new IllegalStateException("payment check down"); // the server answers 500
        });
        Activity_Checkout checkout = checkout();
        PayTask.setTestResultStatus("9000");
        click(checkout.findViewById(R.id.alipay));
        assertEquals("支付异常！", payResult());
        assertEquals("10", state());
    }

    @Test
    public void viewOrderOpensTheOrderDetail() {
        Activity_Checkout checkout = checkout();
        TextView viewOrder = checkout.findViewById(R.id.tv_titleRight);
        // Yields "(hidden)" when the action is not shown, so a failure tells a hidden action apart
        // from wrong text.
        assertEquals("查看订单", viewOrder.isShown() ? viewOrder.getText().toString() : "(hidden)");
        click(viewOrder);
        next(checkout, Activity_Order_Detail.class);
    }

    @Test
    public void payConfirmMarksPaidOnlyAfterTheChannelReportedThePayment() throws Exception {
        Activity_Checkout checkout = checkout();
        // SDK success alone is not enough: with no channel report yet, the server's confirm
        // answers unpaid. The cancel message shows and the state stays 10.
        PayTask.setTestResultStatus("9000");
        click(checkout.findViewById(R.id.alipay));
        assertEquals("取消了支付！", payResult());
        assertEquals("10", state());

        // Takes the first key of the payments map, which holds the trade number recorded by the
        // first attempt and needed by the channel report.
        String tradeNo = server.state.payments.keySet().iterator().next();
        reportPaid(tradeNo);
        Thread.sleep(500); // the checkout ignores a second tap within 500 ms
        PayTask.setTestResultStatus("9000");
        click(checkout.findViewById(R.id.alipay));
        // After the report, the same SDK status is confirmed: the message reports success, the
        // state becomes 20, and the checkout opens `Activity_My_Order`.
        assertEquals("支付成功！", payResult());
        assertEquals("20", state());
        assertEquals(Activity_My_Order.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }
}
