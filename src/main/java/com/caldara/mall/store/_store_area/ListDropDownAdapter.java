/*
 * Adds nothing of its own: it passes the context and option list straight to the want-to-buy
 * ListDropDownAdapter, so all behaviour is inherited.
 */
package com.caldara.mall.store._store_area;

import android.content.Context;

import java.util.List;

/**
 * A drop-down menu's options; the checked one is shown selected. The same list as the want-to-buy
 * filters show.
 */
public class ListDropDownAdapter extends com.caldara.mall._ask_to_buy.want_to_buy_list.ListDropDownAdapter {

    public ListDropDownAdapter(Context context, List<?> list) {
        super(context, list);
    }
}
