/*
 * Opens a want-to-buy post's details screen by its PURCHASE_ID, with MallServer started, the
 * categories loaded and the user logged in. It checks what the screen shows and which intents its
 * taps start. The post is fetched after the screen opens, so open waits until tv_pm is filled
 * before any check.
 */
package com.caldara.mall._ask_to_buy;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.details.Activity_ask_to_buy_Detalis;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall.rongyun.ConversationActivity;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.utils.photoview.Activity_PicBrowse;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A want-to-buy post's details: its fields and time left, its photos, calling the contact and
 * chatting with the poster.
 */
@RunWith(RobolectricTestRunner.class)
public class WantToBuyDetailsTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MiscTestSupport.start();
        MyTestSupport.login();
    }

    @After
    public void tearDown() throws Exception {
        MiscTestSupport.stop(server);
    }

    private Activity_ask_to_buy_Detalis open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_ask_to_buy_Detalis.class)
                .putExtra(MallConstant.PURCHASE_ID, id);
        Activity_ask_to_buy_Detalis details = Robolectric.buildActivity(Activity_ask_to_buy_Detalis.class, intent).setup().get();
        waitFor("details", () -> ((TextView) details.findViewById(R.id.tv_pm)).length() > 0);
        return details;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ViewPager pager(View v) {
        // The indicator view holds its ViewPager somewhere inside, so the tree is searched depth
        // first for the first one.
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void showsThePostAndItsPhotos() {
        // 30 days less 30 hours leaves 28 days and 18 hours, shown as 剩余28天, so part days are not
        // counted.
        Activity_ask_to_buy_Detalis details = open(1);
        assertEquals("求购普通硅酸盐水泥二百吨", text(details.getWindow().getDecorView(), R.id.tv_detalis_title));
        assertEquals("硅酸盐水泥", text(details.getWindow().getDecorView(), R.id.tv_pm));
        assertEquals("浙江省杭州市", text(details.getWindow().getDecorView(), R.id.tv_jhd));
        assertEquals("13900000001", text(details.getWindow().getDecorView(), R.id.tv_lxfs));
        // released 30 hours ago for 30 days
        assertEquals("剩余28天", text(details.getWindow().getDecorView(), R.id.tv_gq));

        ViewPager photos = pager(details.findViewById(R.id.indicator_head_adv));
        // Tapping the first page opens the browser with all of the post's photo URLs, not just the
        // tapped one; each is prefixed with UrlAddress.HOST and they are joined by commas.
        photos.getChildAt(0).performClick();
        Intent browse = shadowOf(details).getNextStartedActivity();
        assertEquals(Activity_PicBrowse.class.getName(), browse.getComponent().getClassName());
        assertEquals(UrlAddress.HOST + "/upload/purchase/1_0.png," + UrlAddress.HOST + "/upload/purchase/1_1.png",
                browse.getStringExtra(Activity_PicBrowse.IMAGE_URLS));
    }

    @Test
    public void callsTheContactOnlyWithTheCallPermission() {
        Activity_ask_to_buy_Detalis details = open(1);
        // Only storage is granted first, so the call path must stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(details.findViewById(R.id.tv_lxfs));
        // The number is dialled only after the confirmation dialog's next_btn is tapped.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.next_btn));
        // storage alone does not let the page dial: it asks for the call permission first
        assertNotEquals(Intent.ACTION_CALL, shadowOf(details).getNextStartedActivity().getAction());
        // The request made instead names CALL_PHONE as its first permission.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);

        // Once the call permission is granted, the same taps start ACTION_CALL on the number shown
        // in tv_lxfs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(details.findViewById(R.id.tv_lxfs));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.next_btn));
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void chatsWithThePoster() {
        // Post 2 is the one whose poster is buyer2.
        Activity_ask_to_buy_Detalis details = open(2);
        click(details.findViewById(R.id.btn_ly));
        Intent chat = shadowOf(details).getNextStartedActivity();
        // The intent is resolved through the package manager, so the check holds whatever form of
        // intent the page builds.
        assertEquals(ConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        // The poster's id travels as the targetId query parameter of the intent's data.
        assertEquals("buyer2", chat.getData().getQueryParameter("targetId"));
        // Building the screen from that same intent checks that it opens with 聊天 as its title.
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertEquals("聊天", text(conversation.getWindow().getDecorView(), R.id.tv_title));
    }
}
