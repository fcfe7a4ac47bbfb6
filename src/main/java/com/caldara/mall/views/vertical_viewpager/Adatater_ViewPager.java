/*
 * Shows a list of fragments as pager pages and allows the whole list to be replaced at runtime.
 */
package com.caldara.mall.views.vertical_viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class Adatater_ViewPager extends FragmentPagerAdapter {
    List<Fragment_Tag> viewLists;

    public Adatater_ViewPager(FragmentManager fm, List<Fragment_Tag> viewLists) {
        super(fm);
        this.viewLists = viewLists;
    }

    @Override
    public Fragment getItem(int position) {
        return viewLists.get(position);
    }

    @Override
    public int getCount() {
        return viewLists.size();
    }

    @Override
    public long getItemId(int position) {
        // A new fragment instance gets a new id, so no stored fragment is reused for its position.
        return System.identityHashCode(viewLists.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void addNewItem(List<Fragment_Tag> mViewLists) {
        // Clears and refills the constructor's list, so the caller's list changes too.
        viewLists.removeAll(viewLists);
        viewLists.addAll(mViewLists);
        notifyDataSetChanged();
    }

}
