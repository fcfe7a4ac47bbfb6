/*
 * Shows a fixed layout and has no logic of its own. attachToRoot is false because the fragment
 * manager adds the returned view to the container itself.
 */
package com.caldara.mall.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldara.mall.R;

/**
 * The "other orders" page beside Fragment_Net_Order, on the framework FragmentManager as well.
 */
public class Fragment_other_order extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_other_order, container, false);
    }
}
