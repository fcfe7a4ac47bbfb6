/*
 * Opens the message centre and checks where its two entries lead. The list is measured and laid
 * out by hand so that its rows exist as child views. Each click is matched to the intent it
 * started, using the activity's shadow.
 */
package com.caldara.mall._my.my_msg;

import static com.caldara.mall._my.MyTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._my.MyTestSupport;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre opens the IM conversation list and the mall's customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_my_messageTest {
    private MallServer server;

    @Before
    public void setUp() {
        server = MyTestSupport.startServer();
        MyTestSupport.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Searches only the direct children that are TextViews and compares their full text. A missing
     * title fails with AssertionError, so the list must be laid out first.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && title.equals(((TextView) child).getText().toString())) return child;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void entriesOpenConversationListAndCustomerService() {
        Activity_my_message activity = Robolectric.setupActivity(Activity_my_message.class);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // A RecyclerView creates no children until it is measured and laid out, so it is given a
        // fixed 480 by 800 size here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        click(row(list, "聊天列表"));
        // getNextStartedActivity removes the intent it returns, so the second call below gets the
        // customer-service intent.
        Intent conversations = shadowOf(activity).getNextStartedActivity();
        // The conversation list opens through a rong: URI that carries the app's own package name.
        assertEquals("rong://" + activity.getPackageName() + "/conversationlist", conversations.getDataString());

        click(row(list, "商城客服"));
        Intent service = shadowOf(activity).getNextStartedActivity();
        // The customer-service intent passes the entry's title as the title query parameter.
        assertEquals("商城客服", service.getData().getQueryParameter("title"));
    }
}
