/*
 * Runs the comment screen for one received order against an in-process backend. setUp starts the
 * server, logs in and adds order 7001 to the user's orders with evaluation_time "0". The test
 * fills in a score, a text and one photo for goods 1031, submits, and then reads the stored
 * comment back from the server state. The change of evaluation_time away from "0" on the shared
 * order object tells the test that the submission has landed. The photo makes a full round trip:
 * the bytes written to the picked file must come back from the server at the comment's image path.
 */
package com.caldara.mall._comments;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.GoodsTestSupport;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall.utils.take_pic.Activity_GetPic;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Base64;
import java.util.Collections;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import de.greenrobot.event.EventBus;
import mallserver.MallServer;
import mallserver.MallState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Commenting a received order: a score, a text and a photo for its goods, with the store's scores;
 * the order then counts as commented and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_submit_commentsTest {
    /**
     * Bytes written to the picked file and later compared byte for byte with what the server
     * serves at the comment's image path.
     */
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mP4//8/AAX+Av4zEpUUAAAAAElFTkSuQmCC");
    private MallServer server;
    /**
     * This is the same JsonObject instance the server keeps in the user's order rows, so the test
     * sees the server's change to evaluation_time without fetching.
     */
    private JsonObject order;

    @Before
    public void setUp() {
        server = GoodsTestSupport.startServer();
        MyTestSupport.login();
        // The order starts with evaluation_time "0", meaning not yet commented; the wait in the
        // test depends on this starting value.
        order = new JsonParser().parse("{\"order_id\":\"7001\",\"order_state\":\"40\",\"evaluation_time\":\"0\","
                + "\"extend_order_goods\":[{\"goods_id\":\"1031\",\"goods_num\":\"2\"}]}").getAsJsonObject();
        MallState.rows(server.state.orders, server.state.users.get(MyTestSupport.USER)).add(order); // received lamps
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void submitsScoreTextAndPhoto() throws Exception {
        // The extra's JSON carries the order id under the key Oder_id and lists goods 1031,
        // matching the order added in setUp.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_submit_comments.class).putExtra(MallConstant.Order_Comment,
                "{\"Oder_id\":\"7001\",\"GoodsMsg\":[{\"goods_id\":\"1031\",\"goods_img\":\"\"}]}");
        Activity_submit_comments activity = Robolectric.buildActivity(Activity_submit_comments.class, intent).setup().get();
        ListView goods = activity.findViewById(R.id.rv_comments);
        // Builds the first goods row straight from the adapter; the star click, the text and the
        // photo cell below all act on this row's views.
        View row = goods.getAdapter().getView(0, null, goods);
        // Child index 3 of the score group is the fourth star, which is why geval_scores is
        // expected to be 4.
        click(((ViewGroup) row.findViewById(R.id.vsl_score_msxf)).getChildAt(3)); // four stars
        ((EditText) row.findViewById(R.id.et_comments_content)).setText("灯光柔和，做工不错。");
        GridView photos = row.findViewById(R.id.gv_photo);
        photos.performItemClick(null, 0, 0); // the add cell opens the picture picker
        // Only checks that the picker was started; the picture itself reaches the screen through
        // the event bus below, not through an activity result.
        assertEquals(Activity_GetPic.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The file goes in the app's cache dir so that it exists when the screen reads the path
        // out of the posted PhotoInfo.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lamp.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(PHOTO);
        }
        EventBus.getDefault().post(Collections.singletonList(new PhotoInfo(picture.getPath()))); // what the picker hands back

        click(activity.findViewById(R.id.bt_submit_comments));
        // The server changes evaluation_time on the shared order once the comment is stored, so
        // this wait puts the reads below after the submission.
        waitFor("comment", () -> !"0".equals(order.get("evaluation_time").getAsString()));
        // The newest comment is the last entry of server.state.comments.
        JsonObject comment = server.state.comments.get(server.state.comments.size() - 1);
        assertEquals("1031", comment.get("geval_goodsid").getAsString());
        assertEquals(4, comment.get("geval_scores").getAsInt());
        assertEquals("灯光柔和，做工不错。", comment.get("geval_content").getAsString());
        // geval_servicecredit is 5 although no store score was touched, so the store scores are
        // expected to keep their starting value.
        assertEquals(5, comment.get("geval_servicecredit").getAsInt());
        String path = comment.getAsJsonArray("geval_image").get(0).getAsString();
        // The stored image path is joined to the server's address and fetched over HTTP.
        try (java.io.InputStream in = new URL(server.address() + path).openStream()) {
            assertArrayEquals(PHOTO, in.readAllBytes());
        }
        // After a successful submission the screen is expected to finish itself.
        waitFor("closed", activity::isFinishing);
    }
}
