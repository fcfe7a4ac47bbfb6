/*
 * Drives the cart tab of the main screen against a local MallServer seeded with three cart lines
 * in two stores, and checks what the screen shows and what it sends back. Each test logs in and
 * seeds the cart in setUp, then opens the tab through openCart, which waits until every store row
 * is laid out so the index helpers can be used. The helpers reach store rows, their nested goods
 * lists and the adapter beans. setQuantity drives the quantity dialog. The assertions read the
 * on-screen totals, the static storeDatasBean passed to the order form, and the server's cart and
 * favourites state.
 */
package com.caldara.mall._shopping_car;

import static com.caldara.mall._all_order.OrderTestSupport.addCartLine;
import static com.caldara.mall._all_order.OrderTestSupport.cart;
import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._all_order.OrderTestSupport;
import com.caldara.mall._boot.Activity_Main;
import com.caldara.mall._oder_commit.Activity_Order_Form;
import com.caldara.mall._shopping_car.model.GoodsDataBean;
import com.google.gson.JsonObject;

import java.util.List;

import mallserver.MallServer;
import mallserver.MallState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cart tab of the main screen against the backend stand-in: the user's lines by store,
 * choosing lines and stores, the quantity dialog, the totals, delete, move to favourites and
 * settling to the order form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class Fragment_Shopping_CarTest {
    private MallServer server;
    private Activity_Main main;
    private View cartView;

    @Before
    public void setUp() {
        // The server is started and logged in before any cart line is added, because addCartLine
        // writes into this server's state for the logged-in user.
        server = OrderTestSupport.startAndLogin();
        // The trailing comments give each line's store and unit price. Choosing all of store 1
        // gives 2 × 420.00 + 10 × 8.50 = 925.00 for 12 pieces, which the first test asserts.
        addCartLine(server, "1001", 2);   // store 1, 420.00
        addCartLine(server, "1021", 10);  // store 1, 8.50
        addCartLine(server, "1031", 1);   // store 2, 129.00
    }

    @After
    public void tearDown() {
        // Open screens are closed before the server stops, so they don't keep using it after it is
        // gone.
        OrderTestSupport.closeAll();
        server.stop();
    }

    private void openCart() {
        main = OrderTestSupport.openMainTab(R.id.rb_shopping_cart);
        // The wait is only satisfied once the list's child count equals its adapter count.
        // Otherwise store(i) could return null for a row that has not been laid out yet.
        waitFor("cart list", () -> {
            // The fragment is looked up by its tag, and is null until the tab's transaction has
            // run, so its view is read only when it exists.
            Fragment_Shopping_Car f = (Fragment_Shopping_Car) main.getSupportFragmentManager().findFragmentByTag("shoppingCart");
            cartView = f == null ? null : f.getView();
            return cartView != null && stores().getAdapter() != null && stores().getChildCount() == stores().getAdapter().getCount();
        });
    }

    private ListView stores() {
        return cartView.findViewById(R.id.content_view);
    }

    private View store(int i) {
        return stores().getChildAt(i);
    }

    /** The first goods row of the store row (the nested list lays out one row here). */
    private View firstGoods(int store) {
        // This reads the first laid-out child of the nested goods list, so it only works for the
        // first line of a store.
        return ((ListView) store(store).findViewById(R.id.expandedListView1)).getChildAt(0);
    }

    private String text(int id) {
        return ((TextView) cartView.findViewById(id)).getText().toString();
    }

    private GoodsDataBean line(int store, int i) {
        // This reads the adapter's bean rather than the row view, so the assertions see the
        // quantity the cart holds even if the row is not redrawn.
        return (GoodsDataBean) ((ListView) store(store).findViewById(R.id.expandedListView1)).getAdapter().getItem(i);
    }

    /** Taps the row's quantity, types the number in the dialog and confirms it. */
    private void setQuantity(View goodsRow, String quantity) {
        click(goodsRow.findViewById(R.id.tv_quantity));
        // Idling the main looper lets the dialog fragment's transaction commit. Without it, the
        // lookup by tag below would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog sits in the platform fragment manager, not the support one used for the cart
        // fragment.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("dialog_QuantitySetting");
        assertNotNull(dialog);
        ((EditText) dialog.getView().findViewById(R.id.edt_quantity)).setText(quantity);
        click(dialog.getView().findViewById(R.id.btn_sure));
        // The condition is already true, so this only gives waitFor one pass after the confirm
        // click.
        waitFor("quantity applied", () -> true);
    }

    @Test
    public void listsLinesByStoreTotalsChoiceAndSettles() {
        openCart();
        assertEquals(2, stores().getAdapter().getCount());
        assertEquals("杭州建材直营店", ((TextView) store(0).findViewById(R.id.tv_shop)).getText().toString());

        // Ticking the store box chooses both of store 1's lines. Store 2's 129.00 stays out of the
        // total.
        click(store(0).findViewById(R.id.mdcb_shop));
        waitFor("store chosen", () -> text(R.id.tv_total_price).contains("925.00"));
        assertEquals("结算(12)", text(R.id.tv_settlement));

        // Raising the 420.00 line from 2 to 5 gives 5 × 420.00 + 85.00 = 2185.00, and the piece
        // count goes from 12 to 15.
        setQuantity(firstGoods(0), "5");
        waitFor("new total", () -> text(R.id.tv_total_price).contains("2185.00"));
        assertEquals("结算(15)", text(R.id.tv_settlement));

        click(cartView.findViewById(R.id.tv_settlement));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Order_Form.class.getName(), next.getComponent().getClassName());
        // Settling leaves only the chosen store in the static list handed to the order form,
        // carrying the quantity set through the dialog.
        assertEquals(1, Fragment_Shopping_Car.storeDatasBean.size());
        assertEquals("1", Fragment_Shopping_Car.storeDatasBean.get(0).getStore_id());
        assertEquals("5", Fragment_Shopping_Car.storeDatasBean.get(0).getGoods_data().get(0).getGoods_num());
    }

    @Test
    public void tappingAnotherQuantityDoesNotReuseTheLastDialogValue() {
        openCart();
        setQuantity(firstGoods(0), "5");
        // This taps store 2's quantity without confirming a dialog. Its line must keep its own
        // quantity of 1 rather than the 5 typed for store 1.
        click(firstGoods(1).findViewById(R.id.tv_quantity));
        waitFor("tap handled", () -> true);
        assertEquals("5", line(0, 0).getGoods_num());
        assertEquals("1", line(1, 0).getGoods_num());
    }

    @Test
    public void aSoldOutLineSetToZeroIsTotalledWithoutAPrice() {
        cart(server).clear();
        // The cart is cleared first, so this out-of-stock line is the only one, in store 1.
        addCartLine(server, "1024", 1); // store 1, none in stock
        openCart();
        setQuantity(firstGoods(0), "3");
        // Asking for 3 of a line with no stock leaves its quantity at 0, and the settle label then
        // shows no count.
        waitFor("totals", () -> "0".equals(line(0, 0).getGoods_num()));
        assertEquals("结算", text(R.id.tv_settlement));
    }

    @Test
    public void plusReachesTheLastPieceInStock() {
        // The seeded 1031 line is raised to 39 before the tab opens, one below its stock of 40.
        for (JsonObject l : cart(server)) if ("1031".equals(l.get("goods_id").getAsString())) l.addProperty("goods_num", "39");
        openCart();
        click(firstGoods(1).findViewById(R.id.iv_increase)); // 40 in stock
        assertEquals("40", line(1, 0).getGoods_num());
    }

    @Test
    public void deleteRemovesTheChosenLines() {
        openCart();
        // The title button switches the footer to delete mode, which the next assertion checks
        // before any line is chosen.
        click(cartView.findViewById(R.id.title_right_one));
        assertTrue(cartView.findViewById(R.id.foot_shoppingcar_del).isShown());
        click(store(1).findViewById(R.id.mdcb_shop));
        click(cartView.findViewById(R.id.btn_del));
        // Only store 2's single line is chosen, so the server keeps two lines and the list keeps
        // one store.
        waitFor("line deleted", () -> cart(server).size() == 2 && stores().getAdapter().getCount() == 1);
        for (JsonObject l : cart(server)) assertTrue(!"1031".equals(l.get("goods_id").getAsString()));
    }

    @Test
    public void moveToFavouritesCollectsTheGoodsThenRemovesTheLines() {
        openCart();
        click(cartView.findViewById(R.id.title_right_one));
        click(store(1).findViewById(R.id.mdcb_shop));
        click(cartView.findViewById(R.id.bt_addto_collect));
        waitFor("moved", () -> cart(server).size() == 2);
        JsonObject fav = MallState.rows(server.state.favourites, OrderTestSupport.user(server)).get(0);
        assertEquals("103", fav.get("fav_id").getAsString());
    }

    @Test
    public void moveToFavouritesCollectsTwoGoodsAtOnce() {
        openCart();
        click(cartView.findViewById(R.id.title_right_one));
        // Choosing store 1 moves both of its lines. The favourites must hold both goods, in cart
        // order.
        click(store(0).findViewById(R.id.mdcb_shop)); // 1001 and 1021: goods 100 and 102
        click(cartView.findViewById(R.id.bt_addto_collect));
        waitFor("moved", () -> cart(server).size() == 1);
        List<JsonObject> favs = MallState.rows(server.state.favourites, OrderTestSupport.user(server));
        assertEquals("100", favs.get(0).get("fav_id").getAsString());
        assertEquals("102", favs.get(1).get("fav_id").getAsString());
    }
}
