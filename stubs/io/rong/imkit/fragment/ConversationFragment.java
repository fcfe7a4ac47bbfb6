// Stand-in for the RongCloud IM kit's conversation view, placed in the app's own conversation screen
// (the layout names it). It reads the conversation address the screen was opened with, shows the
// target's id and name (from the app's user-info provider), the messages so far (a received one after its
// sender's id; being shown makes them read), and a box that sends a text message through RongIM (and so
// through the app's send-message listener).
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    private LinearLayout list;
    private String targetId;
    private Conversation.ConversationType type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        targetId = data == null ? null : data.getQueryParameter("targetId");
        type = data != null && data.getPath() != null && data.getPath().endsWith(Conversation.ConversationType.CUSTOMER_SERVICE.getName())
                ? Conversation.ConversationType.CUSTOMER_SERVICE : Conversation.ConversationType.PRIVATE;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView target = new TextView(getActivity());
        target.setId(android.R.id.text1);
        UserInfo user = RongIM.getInstance() == null ? null : RongIM.getInstance().getUserInfo(targetId);
        target.setText(targetId + (user != null && user.getName() != null ? " " + user.getName() : ""));
        root.addView(target);
        list = new LinearLayout(getActivity());
        list.setId(android.R.id.list);
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(list);
        final EditText input = new EditText(getActivity());
        input.setId(android.R.id.edit);
        root.addView(input);
        Button send = new Button(getActivity());
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().isEmpty() || RongIM.getInstance() == null) return;
                RongIM.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), null, null, null, null);
                input.setText("");
                showMessages();
            }
        });
        root.addView(send);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (RongIM.getInstance() != null) RongIM.getInstance().clearUnread(targetId);
        showMessages();
    }

    private void showMessages() {
        list.removeAllViews();
        List<Message> messages = RongIM.getInstance() == null ? null : RongIM.getInstance().getHistory().get(targetId);
        if (messages == null) return;
        for (Message m : messages) {
            TextView row = new TextView(getActivity());
            row.setText((m.getSenderUserId() == null ? "" : m.getSenderUserId() + ": ") + m.getContent());
            list.addView(row);
        }
    }
}
