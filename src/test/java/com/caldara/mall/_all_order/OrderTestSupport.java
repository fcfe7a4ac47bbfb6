/*
 * Shared helpers for the order tests. They start MallServer with the seed user logged in and add
 * cart lines and addresses straight into the server's per-user rows. They also read orders by
 * state, open screens, follow the intent one screen started and answer the app's dialogs. Every
 * screen built through open or next goes into one static list, which closeAll empties after
 * destroying the screens, so tests call closeAll in tearDown.
 */
package com.caldara.mall._all_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._my.MyTestSupport;
import com.google.gson.JsonObject;

import java.util.List;

import mallserver.MallServer;
import mallserver.MallState;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test plumbing of the order area: the seed user logged in against the backend stand-in, cart
 * lines and addresses put in its state as the goods and address screens would, the screens
 * started one from another, and the app's confirmation dialogs.
 */
public final class OrderTestSupport {

    /**
     * Static, so it lasts across the tests of a run; only closeAll clears it.
     */
    private static final List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    private OrderTestSupport() {
    }

    /** Builds and resumes the screen; closeAll destroys it, so it leaves EventBus. */
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> open(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume before it is returned.
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c;
    }

    /** Destroys the screens the test opened, newest first. */
    public static void closeAll() {
        // Walking backwards destroys later screens before the ones that started them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            org.robolectric.android.controller.ActivityController<?> c = opened.get(i);
            // Screens that are already destroyed, for example by a test's own call, are skipped.
            if (!c.get().isDestroyed()) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // If pausing or stopping throws, the screen is still destroyed so it is not
                    // left alive for the next test.
                    c.destroy();
                }
            }
        }
        opened.clear();
    }

    /** A fresh server with the seed user logged in through the login screen. */
    public static MallServer startAndLogin() {
        MallServer server = MyTestSupport.startServer();
        MyTestSupport.login();
        return server;
    }

    public static MallState.User user(MallServer server) {
        // The user's record is keyed by MyTestSupport.USER.
        return server.state.users.get(MyTestSupport.USER);
    }

    /** A cart line of num pieces of the goods (a spec's goods_id), as "add to cart" leaves it. */
    public static String addCartLine(MallServer server, String goodsId, int num) {
        JsonObject line = new JsonObject();
        // Ids come from the server's counter and are stored as strings, as is the piece count.
        String cartId = String.valueOf(server.state.nextId());
        line.addProperty("cart_id", cartId);
        line.addProperty("goods_id", goodsId);
        line.addProperty("goods_num", String.valueOf(num));
        // MallState.rows gives the user's list itself, so adding to it changes what the server
        // answers.
        MallState.rows(server.state.carts, user(server)).add(line);
        return cartId;
    }

    public static List<JsonObject> cart(MallServer server) {
        return MallState.rows(server.state.carts, user(server));
    }

    /** An address of the user, as the address screen saves it; returns its address_id. */
    public static String addAddress(MallServer server, String name, boolean isDefault) {
        JsonObject a = new JsonObject();
        String id = String.valueOf(server.state.nextId());
        a.addProperty("address_id", id);
        a.addProperty("true_name", name);
        a.addProperty("tel_phone", "13900000000");
        a.addProperty("area_info", "浙江省 杭州市 西湖区");
        a.addProperty("address", name + "的家");
        // is_default is stored as the text 1 or 0.
        a.addProperty("is_default", isDefault ? "1" : "0");
        MallState.rows(server.state.addresses, user(server)).add(a);
        return id;
    }

    public static List<JsonObject> orders(MallServer server) {
        return MallState.rows(server.state.orders, user(server));
    }

    public static JsonObject order(MallServer server, String state) {
        for (JsonObject o : orders(server)) {
            // Returns the first order in the state, or fails the test when there is none; state
            // codes are compared as text.
            if (state.equals(o.get("order_state").getAsString())) return o;
        }
        throw new AssertionError("no order in state " + state);
    }

    /** The main screen with its tab listener ready (its permissions granted) and the tab shown. */
    public static com.caldara.mall._boot.Activity_Main openMainTab(int tabId) {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE);
        // selectPage is reset before the screen is built, since it is a static value that a
        // previous test may have changed.
        com.caldara.mall.MallConstant.selectPage = 1;
        com.caldara.mall._boot.Activity_Main main = open(com.caldara.mall._boot.Activity_Main.class, null).get();
        tap(main.findViewById(tabId));
        return main;
    }

    /** Chooses every cart line on the cart tab and settles; returns the order form's intent. */
    public static Intent settleWholeCart() {
        com.caldara.mall._boot.Activity_Main main = openMainTab(R.id.rb_shopping_cart);
        // The cart fragment, its view and its list adapter may not exist yet, and every such null
        // counts as not ready.
        MyTestSupport.waitFor("cart list", () -> {
            android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag("shoppingCart");
            View list = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.content_view);
            return list != null && ((android.widget.ListView) list).getAdapter() != null;
        });
        View cart = main.getSupportFragmentManager().findFragmentByTag("shoppingCart").getView();
        // Check-all, then settlement. The order form is not built; only its intent is returned for
        // the caller to open.
        MyTestSupport.click(cart.findViewById(R.id.tv_cheak_all));
        MyTestSupport.click(cart.findViewById(R.id.tv_settlement));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("order form not started", intent);
        return intent;
    }

    /** The screen the activity started last, which must be of the class, built and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent, so a second call for the same start finds
        // nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built through open, so closeAll destroys it too.
        return open(type, intent).get();
    }

    /** Taps the button of the app's CustomDialog now showing (R.id.next_btn or R.id.now_btn). */
    public static void answerDialog(int buttonId) {
        // Only the latest dialog is looked at; an older one that is still open is ignored.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        MyTestSupport.click(dialog.findViewById(buttonId));
    }

    /** The text of the latest dialog's message view (CustomDialog R.id.tv_message). */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    /** Taps a view that may have no click listener of its own (a radio button of a group). */
    public static void tap(View view) {
        MyTestSupport.click(view);
    }

    /** The first view under root that shows exactly the text. */
    public static View withText(View root, String text) {
        // Matches only views on screen, including buttons since they are TextViews; the text must
        // be equal, not just contained.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            // Depth first in child order, so the first match in layout order wins; null when
            // nothing matches.
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
