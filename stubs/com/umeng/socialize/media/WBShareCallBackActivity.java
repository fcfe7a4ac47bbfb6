// Stand-in for the Umeng social SDK: the screen that Weibo calls back into. No Weibo app is here, so
// it has nothing to hand back and closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
