/*
 * Abstract base with the same setup order: Createing sets the content view, then calls bindCtl,
 * then initEvent. initTitle is declared but not called here, so subclasses must invoke it
 * themselves. getActivityContext stays null until preEndCreate runs.
 */
package com.caldara.mall.activity;

import android.content.Context;
import android.view.View;

/**
 * 公共父类
 */
public abstract class BaseOrderActivity extends BaseAppCompatActivity {
    private Context mContext;

    protected void preEndCreate() {
        mContext=this;
    }
    public Context getActivityContext(){
        return mContext;
    }
    protected void Createing(int nResourceId) {
        setContentView(nResourceId);
        bindCtl();
        initEvent();
    }
    protected void finishActivity() {
        finish();
    }

    /**
     * Unchecked cast; a wrong target type fails with ClassCastException where the caller assigns
     * the result.
     */
    protected <T> T getViewById(int resourceId) {
        View view = findViewById(resourceId);
        return (T) view;
    }

    protected abstract void bindCtl();
    protected abstract void initEvent();
    protected abstract void initTitle();
}
