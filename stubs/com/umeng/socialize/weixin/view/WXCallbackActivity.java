// Stand-in for the Umeng social SDK: the screen that WeChat calls back into. No WeChat app is here, so
// it has nothing to hand back and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
