/*
 * Changes the logged-in user's profile from the My Account screen and checks the server's record
 * of that user. setUp starts the server, logs in and keeps the server's user object, and the
 * assertions read its fields after each save. Sex is set through a dialog, the nickname through a
 * separate edit screen, and the avatar through a PNG written to external storage for the photo
 * picker.
 */
package com.caldara.mall._my.personal_module.my_account;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.utils.take_pic.Activity_GetPic;

import java.io.File;
import java.io.FileOutputStream;

import mallserver.MallServer;
import mallserver.MallState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * My account changes the avatar through the photo picker, the sex and the nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_MyAccountTest {
    private MallServer server;
    /**
     * The server's record of the logged-in user; saves made by the app change its fields.
     */
    private MallState.User user;

    @Before
    public void setUp() {
        server = MyTestSupport.startServer();
        MyTestSupport.login();
        user = server.state.users.get(MyTestSupport.USER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changesSexAndNickname() {
        Activity_MyAccount account = Robolectric.setupActivity(Activity_MyAccount.class);
        TextView nickname = account.findViewById(R.id.tv_nickname);
        // The screen loads the profile after it opens, so the test waits until the nickname shows
        // the server's memberName.
        waitFor("profile", () -> user.memberName.equals(nickname.getText().toString()));

        click(account.findViewById(R.id.rl_sex));
        // The latest AlertDialog is the sex chooser opened by the rl_sex click.
        AlertDialog sex = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(sex.findViewById(R.id.bt_woman));
        // Choosing bt_woman stores sex "2" on the server, and the screen shows "女".
        waitFor("sex saved", () -> "2".equals(user.sex));
        assertEquals("女", ((TextView) account.findViewById(R.id.tv_sex)).getText().toString());

        click(account.findViewById(R.id.rl_nickname));
        Intent next = shadowOf(account).getNextStartedActivity();
        // The edit screen is opened with the intent the account screen started, which is how it
        // gets the current nickname.
        Activity_Nickname_Or_Name edit = Robolectric.buildActivity(Activity_Nickname_Or_Name.class, next).setup().get();
        assertEquals(user.memberName, ((EditText) edit.findViewById(R.id.et_Name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_Name)).setText("老张");
        click(edit.findViewById(R.id.bt_save));
        // The edit screen finishes after the save succeeds.
        waitFor("nickname saved", edit::isFinishing);
        assertEquals("老张", user.memberName);
        // The account screen's nickname updates without being reopened.
        assertEquals("老张", nickname.getText().toString());
    }

    @Test
    public void avatarFromThePhotoPickerIsUploaded() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/head.png");
        // mkdirs makes the DCIM folder so the file can be written there.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a 64 by 64 PNG so the album has a picture to pick.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity_MyAccount account = Robolectric.setupActivity(Activity_MyAccount.class);
        click(account.findViewById(R.id.rl_head));
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(Activity_GetPic.class.getName(), next.getComponent().getClassName());
        Activity_GetPic picker = Robolectric.buildActivity(Activity_GetPic.class, next).setup().get();
        // Picking from the album starts the upload of the picture.
        click(picker.findViewById(R.id.btn_album));
        // The avatar starts empty and is set only once the upload is saved.
        waitFor("avatar uploaded", () -> !user.avatar.isEmpty());
        assertTrue(user.avatar, user.avatar.startsWith(UrlAddress.HOST + "/data/upload/avatar/"));
        // The URL path is the key under which the server stored the uploaded bytes; a non-empty
        // entry shows the file arrived.
        String path = java.net.URI.create(user.avatar).getPath();
        assertTrue(server.state.files.get(path).length > 0);
    }
}
