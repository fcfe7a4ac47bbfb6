// Stand-in for the JiecaoVideoPlayer library's standard player view: there is no video playback here,
// so it shows the video's title and address and plays nothing.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JCVideoPlayerStandard extends FrameLayout {

    private final TextView title;
    private final TextView address;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setId(android.R.id.title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        address = new TextView(context);
        address.setId(android.R.id.text1);
        address.setTextColor(Color.LTGRAY);
        column.addView(title);
        column.addView(address);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Takes the video's address and, as the first extra object, its title. */
    public void setUp(String url, Object... objects) {
        address.setText(url);
        title.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }
}
