/*
 * Shows a progress dialog built from dialog_progressbar through one shared instance obtained from
 * newInstance. Each show call creates a new Dialog and stores it in dialog, so dismiss closes only
 * the most recently shown one. The first two show variants cannot be cancelled by the user. The
 * boolean variant lets back cancel the dialog, but not an outside touch, and on cancel runs the
 * action registered with dialogDismiss.
 */
package com.caldara.mall.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.caldara.mall.R;

public class DialogProgressBar {
    public Dialog dialog;

    private TextView tv_tips;
    public static DialogProgressBar mDialogProgressBar;

    public static DialogProgressBar newInstance() {
        if (mDialogProgressBar == null) {
            mDialogProgressBar = new DialogProgressBar();
        }
        return mDialogProgressBar;
    }

    /**
     * tv_tips is looked up but keeps the layout's own text here.
     */
    public void show(Context mContext){
        dialog = new Dialog(mContext, R.style.MallDailogTheme);
        dialog.setContentView(R.layout.dialog_progressbar);
        tv_tips = (TextView) dialog.findViewById(R.id.tips);
        dialog.setCancelable(false);
        dialog.show();
    }
    public void show(Context mContext, String tips) {
        dialog = new Dialog(mContext, R.style.MallDailogTheme);
        dialog.setContentView(R.layout.dialog_progressbar);
        tv_tips = (TextView) dialog.findViewById(R.id.tips);
        tv_tips.setText(tips);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void show(final Context mContext, boolean cancelable) {
        dialog = new Dialog(mContext, R.style.MallDailogTheme);
        dialog.setContentView(R.layout.dialog_progressbar);
        tv_tips = (TextView) dialog.findViewById(R.id.tips);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The listener is attached after show; dismissDoSth is read at cancel time, so a later
        // dialogDismiss call still takes effect.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dismissDoSth != null) {
                    dismissDoSth.doSth();
                }
            }
        });
    }

    /**
     * Does nothing before any show, or when the latest dialog is already closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    DismissDoSth dismissDoSth;//主动取消对话框的动作

    public void dialogDismiss(DismissDoSth dismissDoSth) {
        this.dismissDoSth = dismissDoSth;
    }

    public interface DismissDoSth {
        void doSth();
    }
}
