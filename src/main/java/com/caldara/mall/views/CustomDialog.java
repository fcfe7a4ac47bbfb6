/*
 * Dialog with a title, a message and up to two buttons, built from dialog_custom. Builder collects
 * the texts and listeners, then create() inflates the layout, fills the text views, hides
 * tv_new_version, and wires next_btn as the negative button and now_btn as the positive one. A
 * button whose text was never set is hidden. A button with no listener just dismisses the dialog.
 */
package com.caldara.mall.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.caldara.mall.R;

/**
 * 提示对话框：标题、内容、左（negative）右（positive）两个按钮，布局 dialog_custom
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Setters return the builder for chaining; calling the same setter again replaces the earlier
     * value.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * The resource overloads resolve the string at once, using the builder's context.
         */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // requestWindowFeature has to come before setContentView, so the platform title bar is
            // removed first; the layout provides its own title view.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
            // This builder never shows tv_new_version, which is part of the same layout.
            dialog.findViewById(R.id.tv_new_version).setVisibility(View.GONE);
            // next_btn is the left (negative) button and now_btn is the right (positive) one.
            bind(dialog, (Button) dialog.findViewById(R.id.next_btn), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bind(dialog, (Button) dialog.findViewById(R.id.now_btn), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        /**
         * The listener receives the dialog and the which constant, so one listener can tell the
         * two buttons apart. When a listener is given, closing is left to it, and the dialog stays
         * open unless the listener dismisses it.
         */
        private void bind(final CustomDialog dialog, Button button, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            // Only a null text hides the button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
