/*
 * Keeps the context passed to its constructor and declares a callback interface that receives a
 * Boolean flag about login state.
 */
package com.caldara.mall._boot;

import android.content.Context;

/**
 * 登录逻辑
 */

public class PresenterBoot {
    private LoginStateListener loginStateListener;

    public interface LoginStateListener {
        void loginState(Boolean isToastFailureReason);
    }

    private Context mContext;
    private String datas;
    private String iv;
    private String hmac;

    public PresenterBoot(Context con) {
        mContext = con;
    }
}
