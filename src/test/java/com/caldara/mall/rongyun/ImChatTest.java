/*
 * Robolectric tests of the chat features over the IM kit, with the MallServer started by
 * `MiscTestSupport`. `setUp` signs the kit out, logs in through `MyTestSupport` and waits until
 * the kit reports CONNECTED. Every test therefore starts from a connection made by the app's own
 * login path. The first test goes from the My screen to the customer-service chat, then to a
 * private chat with a store, checking titles, server-supplied user info and the send listener's
 * log line. The second test checks the unread badge on the main screen.
 */
package com.caldara.mall.rongyun;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.MiscTestSupport;
import com.caldara.mall._boot.Activity_Main;
import com.caldara.mall._my.Activity_My_Entry;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall.rongyun.rytools.MyReceiveUnreadCountChangedListener;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.views.BadgeView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Chat through the IM kit stand-in: connecting after login, the customer-service and private chat
 * screens, a sent text passing the app's send listener, user info from the server, the unread badge.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MiscTestSupport.start();
        // Turned on for the tests and off again in `tearDown`; the first test reads the app's log
        // output.
        MallConstant.isShowLog = true;
        // the kit's connection is process-wide: start from a signed-out kit as a fresh app does
        RongIMClient.getInstance().logout();
        MyTestSupport.login();
        waitFor("IM connection", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    @After
    public void tearDown() throws Exception {
        MallConstant.isShowLog = false;
        MiscTestSupport.stop(server);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void chatScreensOpenSendThroughTheAppAndShowServerUserInfo() {
        Activity_My_Entry entry = Robolectric.buildActivity(Activity_My_Entry.class).setup().get();
        click(entry.findViewById(R.id.tv_kf));
        // `tv_kf` starts the customer-service chat, and its intent is replayed into a
        // ConversationActivity to build that screen.
        Intent service = shadowOf(entry).getNextStartedActivity();
        ConversationActivity kefu = Robolectric.buildActivity(ConversationActivity.class, service).setup().get();
        assertEquals("商城客服", text(kefu.getWindow().getDecorView(), R.id.tv_title));

        // a chat with a store the app has not met: its name comes from the server through the user-info provider
        RongIM.getInstance().startPrivateChat(entry, "store1", "与 杭州建材直营店 聊天");
        Intent chat = shadowOf(entry).getNextStartedActivity();
        // The private-chat intent is resolved through the package manager, which checks that the
        // manifest maps it to ConversationActivity.
        assertEquals(ConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        // The user info for store1 arrives from the server asynchronously, so the screen is built
        // only once the kit holds it.
        waitFor("user info", () -> RongIM.getInstance().getUserInfo("store1") != null);
        ConversationActivity store = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertEquals("与 杭州建材直营店 聊天", text(store.getWindow().getDecorView(), R.id.tv_title));
        // `text1` shows the user id and the server's name for it, joined by a space.
        assertEquals("store1 杭州建材直营店", text(store.getWindow().getDecorView(), android.R.id.text1));

        ((EditText) store.findViewById(android.R.id.edit)).setText("请问水泥有现货吗");
        // `button1` sends the typed text, after which the message list holds exactly one entry.
        click(store.findViewById(android.R.id.button1));
        assertEquals(1, ((ViewGroup) store.findViewById(android.R.id.list)).getChildCount());
        boolean passed = false;
        // Every line logged under DevOne is scanned, and any one matching the `onSent` text for
        // this message passes.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DevOne")) {
            passed |= item.msg.equals("onSent-TextMessage:请问水泥有现货吗");
        }
        assertTrue("the app's send listener saw the text", passed);
    }

    /**
     * Depth-first search for the first BadgeView under `v`. It returns null while none is attached
     * yet, which the waits below rely on.
     */
    private static BadgeView badge(View v) {
        if (v instanceof BadgeView) return (BadgeView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BadgeView b = badge(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void unreadCountShowsOnTheBadge() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        waitFor("badge", () -> badge(main.getWindow().getDecorView()) != null);
        BadgeView badge = badge(main.getWindow().getDecorView());
        // With no unread messages, the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());
        // what the kit reports when two messages wait unread
        new MyReceiveUnreadCountChangedListener().onMessageIncreased(2);
        waitFor("count", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        // The count is also stored in SpUtil under IMUNREADMSGCOUNT.
        assertEquals(2, SpUtil.getInt(MallConstant.IMUNREADMSGCOUNT));
    }
}
