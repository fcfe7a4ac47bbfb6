/*
 * Splash shown on later launches: it posts a delayed OPEN message to a Handler, and when the
 * message arrives it opens Activity_Main and finishes.
 */
package com.caldara.mall._boot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_startup_second)
public class Activity_Boot_Second extends BaseAppCompatActivity {
    public final int OPEN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 3000 ms pass before Activity_Main opens, unless the message is removed first.
        skipActivity(3000);
    }

    private void skipActivity(long delayMillis) {
        openHandler.sendEmptyMessageDelayed(OPEN, delayMillis);
    }

    /**
     * 消息传递
     */
    private Handler openHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only OPEN triggers navigation; other what values are ignored.
            switch (msg.what) {
                case OPEN:
                    openMain();
                    break;
                default:
                    break;
            }
        }
    };

    private void openMain() {
        Intent intent = new Intent(this, Activity_Main.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Dropping the pending OPEN here and in onDestroy stops Activity_Main from opening after
        // the user has left this screen.
        openHandler.removeMessages(OPEN);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        openHandler.removeMessages(OPEN);
        super.onDestroy();
    }
}
