/*
 * Platform android.app fragment that inflates fragment_net_order without attaching it to the
 * container. bindCtl looks up the ListView with id lv into mlv for a caller that passes it the
 * inflated view.
 */
package com.caldara.mall.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caldara.mall.R;

import java.util.ArrayList;

public class Fragment_Net_Order extends Fragment {

    ListView mlv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_net_order,container,false);
        return v;
    }

    /**
     * Must be given the view returned by onCreateView, since the lookup searches only inside it.
     */
    protected void bindCtl(View v){
        mlv = ((ListView) v.findViewById(R.id. lv));
    }


    protected void initEvent( View v) {
        ArrayList<String> list = new ArrayList<>();
}
}
