// Stand-in for the RongCloud IM kit's chat screens: a plain screen opened by a kit address when the app
// has no screen of its own for it. The list address shows this process's conversations with their unread
// counts (tap one to open it); a conversation address shows its title over the stand-in conversation view.
package io.rong.imkit;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Message;

public class MainActivity extends FragmentActivity {

    /** The customer-service account's id. */
    public static final String KEFU = "KEFU_MALL";

    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setTextSize(18);
        root.addView(title);
        if (data == null || "/conversationlist".equals(data.getPath())) {
            title.setText("会话列表");
            list = new LinearLayout(this);
            list.setId(android.R.id.list);
            list.setOrientation(LinearLayout.VERTICAL);
            root.addView(list);
        } else {
            title.setText(data.getQueryParameter("title"));
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            root.addView(container);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(container.getId(), new ConversationFragment()).commit();
            }
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (list == null) return;
        list.removeAllViews();
        if (RongIM.getInstance() == null) return;
        for (final Map.Entry<String, List<Message>> e : RongIM.getInstance().getHistory().entrySet()) {
            List<Message> messages = e.getValue();
            TextView row = new TextView(this);
            int unread = RongIM.getInstance().getUnreadCount(e.getKey());
            row.setText(e.getKey() + ": " + messages.get(messages.size() - 1).getContent() + (unread > 0 ? " (" + unread + " 条未读)" : ""));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.getInstance().startPrivateChat(MainActivity.this, e.getKey(), e.getKey());
                }
            });
            list.addView(row);
        }
    }
}
