/*
 * Tests releasing a want-to-buy post through Activity_ask_to_buy_write, saving a draft to the
 * local database and releasing it later, and Activity_MyList's released and draft lists, all
 * against MallServer with a logged-in user. next chains activities by building each one from the
 * intent its predecessor started. fill enters every field and goes through the category picker,
 * the region wheel and the photo picker. released looks a post up on the server by title. Native
 * graphics mode lets the Bitmaps written in fill be compressed into real image bytes for upload.
 */
package com.caldara.mall._ask_to_buy;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.type;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.my_list.Activity_MyList;
import com.caldara.mall._ask_to_buy.release.Activity_ask_to_buy_leimu_frist;
import com.caldara.mall._ask_to_buy.release.Activity_ask_to_buy_write;
import com.caldara.mall._ask_to_buy.release.Model_Input_Content;
import com.caldara.mall._commodity_classification.commodity_classification_getDATAS;
import com.caldara.mall._commodity_classification.m.Model_all_datas;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall.utils.take_pic.Activity_GetPic;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Releasing a want-to-buy post (category, region, photos), saving it as a draft and releasing the
 * draft later, and the user's own list of released posts with delete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WantToBuyReleaseTest {
    /**
     * A new server per test; its purchases and files are inspected after each release or delete.
     */
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MiscTestSupport.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // Logs in before any activity is built; the draft test reads the logged-in user's id from
        // MallConstant.getUserInfo().
        MyTestSupport.login();
    }

    @After
    public void tearDown() throws Exception {
        MiscTestSupport.stop(server);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails unless the next started activity is of type; building from that same intent passes
        // along its extras just as a real start would.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tapBox(Activity a, int id) {
        // Each form row is a compound view, and tapping its rl_input area opens that row's picker.
        click(a.findViewById(id).findViewById(R.id.rl_input));
    }

    private static String box(Activity a, int id) {
        return ((EditText) a.findViewById(id).findViewById(R.id.edt_content)).getText().toString();
    }

    /** Fills the form through its own pickers: category "建材/管材", the region wheel's choice, two photos. */
    private static void fill(Activity_ask_to_buy_write write, String title) throws Exception {
        // type comes from MyTestSupport and enters text into a form row.
        type(write.findViewById(R.id.vib_biaoti), title);
        type(write.findViewById(R.id.vib_pinming), "PVC给水管");
        type(write.findViewById(R.id.vib_shuliang), "500米");
        type(write.findViewById(R.id.vib_youxiaoqi), "15");
        type(write.findViewById(R.id.vib_lianxiren), "陈先生");
        type(write.findViewById(R.id.vib_shoujihao), "13912345678");
        ((EditText) write.findViewById(R.id.et_qg_details)).setText("国标给水管，含税送货。");

        tapBox(write, R.id.vib_leimu);
        // Item 0 of the first list and then item 1 of the second give "建材/管材"; the picker finishes
        // itself, and the form row then shows that choice.
        Activity_ask_to_buy_leimu_frist leimu = next(write, Activity_ask_to_buy_leimu_frist.class);
        ListView first = leimu.findViewById(R.id.listview_frist);
        first.performItemClick(first.getAdapter().getView(0, null, first), 0, 0);
        ListView second = leimu.findViewById(R.id.listview_second);
        second.performItemClick(second.getAdapter().getView(1, null, second), 1, 1);
        assertTrue(leimu.isFinishing());
        assertEquals("建材/管材", box(write, R.id.vib_leimu));

        tapBox(write, R.id.vib_quyu);
        // OK accepts whatever the wheels show at first, so the region is never fixed here; the
        // later checks compare against the text in the quyu row.
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(wheels.getContentView().findViewById(R.id.btn_ok));

        for (String name : new String[]{"p1.jpg", "p2.jpg"}) {
            // Two JPEG files in DCIM under external storage give the album picker something to
            // find.
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
            dir.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(name.length() * 20, 120, 60));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        click(write.findViewById(R.id.tv_photo));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_open_photo));
        Activity_GetPic picker = next(write, Activity_GetPic.class);
        click(picker.findViewById(R.id.btn_album));
        // The grid counts its entries, and more than two means both photos were added.
        waitFor("photos", () -> ((android.widget.GridView) write.findViewById(R.id.gv_photo)).getAdapter().getCount() > 2);
    }

    private JsonObject released(String title) {
        // A linear scan by title that returns null when no post has the title; the delete and
        // draft checks rely on that null.
        for (JsonObject p : server.state.purchases) if (title.equals(p.get("purchase_title").getAsString())) return p;
        return null;
    }

    @Test
    public void releasesAPostWithCategoryRegionAndPhotos() throws Exception {
        Activity_MyList myList = Robolectric.buildActivity(Activity_MyList.class).setup().get();
        // ib_more on the user's own list is the way into an empty write form.
        click(myList.findViewById(R.id.ib_more));
        Activity_ask_to_buy_write write = next(myList, Activity_ask_to_buy_write.class);
        // Shifting the colour right by 24 keeps only its alpha byte, and 0 would mean a fully
        // transparent label.
        assertNotEquals("the labels can be seen", 0, ((TextView) write.findViewById(R.id.vib_biaoti).findViewById(R.id.tv_left)).getCurrentTextColor() >>> 24);
        fill(write, "");
        // the title is checked first: an empty one is refused before anything is asked or sent
        Dialog before = ShadowDialog.getLatestDialog();
        click(write.findViewById(R.id.bt_release));
        assertEquals("请输入标题字数为8-28个字之间", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        type(write.findViewById(R.id.vib_biaoti), "求购PVC给水管五百米");
        click(write.findViewById(R.id.bt_release));
        // Release asks for confirmation, and next_btn confirms it; the form finishes once the
        // server has taken the post.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.next_btn));
        waitFor("release", () -> write.isFinishing());

        JsonObject p = released("求购PVC给水管五百米");
        // The category text and its id arrive on the server exactly as the picker set them.
        assertEquals("建材/管材", p.get("purchase_class_info").getAsString());
        assertEquals("12", p.get("purchase_class_id").getAsString());
        assertEquals(box(write, R.id.vib_quyu), p.get("purchase_area_info").getAsString());
        // The area id has one part per wheel level, and a "0" in any part would mean that level
        // was left without a choice.
        String[] area = p.get("purchase_area_id").getAsString().split(",");
        assertEquals(3, area.length);
        assertTrue(!area[0].equals("0") && !area[1].equals("0") && !area[2].equals("0"));
        assertEquals(15, p.get("purchase_date").getAsInt());
        assertEquals(2, p.getAsJsonArray("purchase_url").size());
        String photo = p.getAsJsonArray("purchase_url").get(0).getAsJsonObject().get("image_name").getAsString();
        // The stored image name must refer to uploaded bytes held in server.state.files.
        assertTrue(server.state.files.get(photo).length > 0);

        // my released list shows it, and deleting takes it off the server
        Activity_MyList mine = Robolectric.buildActivity(Activity_MyList.class).setup().get();
        waitFor("released list", () -> MiscTestSupport.titles(mine.findViewById(R.id.xrv)).contains("求购PVC给水管五百米"));
        RecyclerView list = mine.findViewById(R.id.xrv);
        // Child 0 of the XRecyclerView is its header, so child 1 is the first post.
        click(list.getChildAt(1).findViewById(R.id.btn_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.next_btn));
        // The delete must succeed both on the server and in the shown list.
        waitFor("delete", () -> released("求购PVC给水管五百米") == null && MiscTestSupport.titles(list).isEmpty());
    }

    @Test
    public void savesADraftAndReleasesItLater() throws Exception {
        // An explicit intent with no extras opens an empty form, as opposed to one opened from a
        // draft.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_ask_to_buy_write.class);
        Activity_ask_to_buy_write write = Robolectric.buildActivity(Activity_ask_to_buy_write.class, intent).setup().get();
        fill(write, "求购PVC给水管五百米");
        // Saving also asks for confirmation; it stores exactly one Model_Input_Content row and
        // sends nothing to the server.
        click(write.findViewById(R.id.bt_save));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.next_btn));
        assertTrue(write.isFinishing());
        assertEquals(1, MallConstant.dbManager.selector(Model_Input_Content.class).count());
        assertNull(released("求购PVC给水管五百米"));

        // A second draft saved straight to the database with only the user id and a title, and
        // under the same user, so the draft list shows it too.
        Model_Input_Content older = new Model_Input_Content();
        older.setUserid(MallConstant.getUserInfo().getUserid());
        older.setPurchase_title("求购白水泥十吨");
        MallConstant.dbManager.save(older);

        Activity_MyList mine = Robolectric.buildActivity(Activity_MyList.class).setup().get();
        mine.findViewById(R.id.rb_save).performClick();
        waitFor("drafts", () -> mine.getSupportFragmentManager().findFragmentByTag("Fragment_Save") != null
                && mine.getSupportFragmentManager().findFragmentByTag("Fragment_Save").getView() != null);
        RecyclerView drafts = mine.getSupportFragmentManager().findFragmentByTag("Fragment_Save").getView().findViewById(R.id.xrv);
        // Both drafts are listed, with the one saved straight to the database first.
        assertEquals(java.util.List.of("求购白水泥十吨", "求购PVC给水管五百米"), MiscTestSupport.titles(drafts));
        // Deleting the first row removes it from both the list and the database, which leaves one
        // of each.
        click(drafts.getChildAt(1).findViewById(R.id.btn_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.next_btn));
        assertEquals(java.util.List.of("求购PVC给水管五百米"), MiscTestSupport.titles(drafts));
        assertEquals(1, MallConstant.dbManager.selector(Model_Input_Content.class).count());
        // btn_publication opens the write form filled from the draft, with its title and category
        // restored.
        click(drafts.getChildAt(1).findViewById(R.id.btn_publication));
        Activity_ask_to_buy_write again = next(mine, Activity_ask_to_buy_write.class);
        assertEquals("求购PVC给水管五百米", box(again, R.id.vib_biaoti));
        assertEquals("建材/管材", box(again, R.id.vib_leimu));
        // Releasing from the draft sends the category id and both photos, and then removes the
        // draft, so the row count drops to 0.
        click(again.findViewById(R.id.bt_release));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.next_btn));
        waitFor("release", () -> again.isFinishing());
        assertEquals("12", released("求购PVC给水管五百米").get("purchase_class_id").getAsString());
        assertEquals(2, released("求购PVC给水管五百米").getAsJsonArray("purchase_url").size());
        assertEquals(0, MallConstant.dbManager.selector(Model_Input_Content.class).count());
    }

    @Test
    public void myListSwitchesTabsAfterTurningTheDevice() {
        org.robolectric.android.controller.ActivityController<Activity_MyList> c = Robolectric.buildActivity(Activity_MyList.class).setup();
        // Recreating before any tab is tapped checks that the recreated activity still switches
        // fragments, showing Fragment_Save and hiding Fragment_AlreadyReleased.
        c.recreate();
        click(c.get().findViewById(R.id.rb_save));
        // Idling lets the fragment transaction from the click commit before visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("Fragment_Save").isVisible());
        assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("Fragment_AlreadyReleased").isHidden());
    }
}
