/*
 * Runs a countdown that disables and greys a Button or TextView, then restores it when the time
 * ends, optionally notifying an OnFinishListener. Each constructor builds its own CountDownTimer.
 * The Button constructors pair with start_Btn and the TextView constructor with start_Tv, because
 * each start method touches only the view its constructor stored. On finish the view is enabled
 * again, and the two text-showing variants also restore defaultString and a coloured background.
 */
package com.caldara.mall.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.TextView;

import com.caldara.mall.R;
import com.rey.material.widget.Button;

public class CountDownButtonHelper {

    private CountDownTimer countDownTimer;

    private Button button;
    private TextView textview;
    private OnFinishListener listener;


    /**
     * Silent variant: it ticks every 990 ms but shows no countdown text, and its finish only
     * re-enables the button and notifies the listener.
     */
    public CountDownButtonHelper(Button button, final int maxTime) {
        this.button = button;
        countDownTimer = new CountDownTimer(maxTime * 1000, 990) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public CountDownButtonHelper(final Activity activity, final Button button, final CharSequence defaultString, int maxTime, int interval) {
        this.button = button;
        // Total time is maxTime seconds and ticks come every interval seconds minus 10 ms; for
        // example, maxTime 60 and interval 1 give 60000 ms and 990 ms.
        countDownTimer = new CountDownTimer(maxTime * 1000, interval * 1000 - 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (activity != null) {
                    // Adding 15 ms before integer division lifts readings just under a whole
                    // second: 59995 ms gives (59995+15)/1000 = 60, while 59400 ms gives 59.
                    button.setText(defaultString + "(" + (millisUntilFinished + 15)/ 1000 + "秒)");
                    Lo.k("time = " + millisUntilFinished + " text = " + (millisUntilFinished + 15) / 1000);
                }
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(defaultString);
                button.setBackgroundResource(R.color.yellow2);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public CountDownButtonHelper(final Activity activity, final TextView textview, final String defaultString, int maxTime, int interval) {
        this.textview = textview;
        countDownTimer = new CountDownTimer(maxTime * 1000, interval * 1000 - 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (activity != null) {
                    // The width is read before setText and set back afterwards, so the changing
                    // countdown text does not resize the view.
                    int width=textview.getWidth();
                    textview.setText((millisUntilFinished + 15) / 1000 + "秒");
                    textview.setWidth(width);
                    textview.setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void onFinish() {
                textview.setEnabled(true);
                textview.setText(defaultString);
                textview.setBackgroundResource(R.drawable.shape_tv_red);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    /**
     * Needs one of the Button constructors; after the TextView constructor, button is null.
     */
    public void start_Btn() {
        button.setEnabled(false);
        button.setBackgroundResource(R.color.gery_btn);
        countDownTimer.start();
    }

    /**
     * Needs the TextView constructor, the only one that sets textview.
     */
    public void start_Tv() {
        textview.setEnabled(false);
        textview.setBackgroundResource(R.drawable.shape_btn_grey);
        countDownTimer.start();
    }


    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void finish();
    }

}
