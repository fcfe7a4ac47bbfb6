// Stand-in for the JiecaoVideoPlayer library's full-screen screen: shows a player view of the given class
// set up with the video's address and title (the stand-in player plays nothing).
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class JCFullScreenActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PLAYER = "player";
    private static final String EXTRA_TITLE = "title";

    public static void toActivity(Context context, String url, Class<? extends JCVideoPlayerStandard> playerClass,
                                  Object... objects) {
        Intent intent = new Intent(context, JCFullScreenActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_PLAYER, playerClass.getName());
        if (objects != null && objects.length > 0 && objects[0] != null) {
            intent.putExtra(EXTRA_TITLE, objects[0].toString());
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JCVideoPlayerStandard player;
        try {
            player = Class.forName(getIntent().getStringExtra(EXTRA_PLAYER))
                    .asSubclass(JCVideoPlayerStandard.class)
                    .getConstructor(Context.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        player.setUp(getIntent().getStringExtra(EXTRA_URL), getIntent().getStringExtra(EXTRA_TITLE));
        // The player view is only set as the content, with no full-screen window flags and no turn
        // to landscape, both of which the library's full-screen screen applies.
        setContentView(player);
    }
}
