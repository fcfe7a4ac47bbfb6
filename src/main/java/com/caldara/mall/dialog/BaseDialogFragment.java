/*
 * Lets dialogs build their view by xUtils injection: onCreateView returns whatever x.view().inject
 * inflates for the subclass, and the same call fills its annotated fields and click handlers.
 */
package com.caldara.mall.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * 对话框基类: 布局和控件由子类的xUtils注解(@ContentView, @ViewInject, @Event)注入.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }
}
