// Stand-in for the RongCloud IM kit: shows a text message in the chat and gives its one-line summary.
package io.rong.imkit.widget.provider;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.message.TextMessage;

public class TextMessageItemProvider {

    public void bindView(View view, int position, TextMessage content, UIMessage message) {
        // Sets text only on a bare TextView, unlike RongCloud's own layout.
        if (view instanceof TextView) {
            CharSequence shown = message.getTextMessageContent();
            ((TextView) view).setText(shown != null ? shown : content.getContent());
        }
    }

    public Spannable getContentSummary(TextMessage content) {
        return new SpannableString(content.getContent() == null ? "" : content.getContent());
    }
}
