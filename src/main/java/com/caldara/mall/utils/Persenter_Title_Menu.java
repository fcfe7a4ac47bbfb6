/*
 * On first use, opens a drop-down menu fragment in R.id.fl_menu; when one tagged
 * MallConstant.DROPDOWNMENU already exists, it instead posts an Intent with that action on the
 * default EventBus for subscribers to handle.
 */
package com.caldara.mall.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.views.Fragment_DropDownMenu;

import de.greenrobot.event.EventBus;

public class Persenter_Title_Menu {
    /**
     * Paired by index with icon_darwable, so entry i's title goes with entry i's icon, and both
     * arrays must keep the same length and order.
     */
    public static final int[] title_more_id = {R.string.title_menu_chat, R.string.title_menu_homepage};
    public static final int[] icon_darwable = {R.mipmap.wind_indicator_lt, R.mipmap.wind_indicator_sy};

    public void OpenOrClore(FragmentManager fragmentManager) {
        Fragment fragment_dropDownMenu = fragmentManager.findFragmentByTag(MallConstant.DROPDOWNMENU);
        if (fragment_dropDownMenu == null) {
            String[] title_name = new String[title_more_id.length];
            for (int x = 0; x < title_more_id.length; x++) {
                title_name[x] = ContextUtil.getContext().getResources().getString(title_more_id[x]);
            }
            fragment_dropDownMenu = new Fragment_DropDownMenu(icon_darwable, title_name);
            // Uses commit(), which throws if called after the activity has saved its state.
            fragmentManager.beginTransaction().add(R.id.fl_menu, fragment_dropDownMenu, MallConstant.DROPDOWNMENU).commit();
        } else {
            Intent intent = new Intent();
            intent.setAction(MallConstant.DROPDOWNMENU);
            EventBus.getDefault().post(intent);
        }
    }
}
