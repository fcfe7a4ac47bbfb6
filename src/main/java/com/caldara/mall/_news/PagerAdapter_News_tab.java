/*
 * Supplies one Fragment_News per tab title for a ViewPager of news categories, each built with its
 * title and index as arguments. Because getItemPosition always returns POSITION_NONE, a data set
 * change makes the pager discard and rebuild every page.
 */
package com.caldara.mall._news;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class PagerAdapter_News_tab extends FragmentStatePagerAdapter {

    private List<String> list_Title;
    private Context context;
    public PagerAdapter_News_tab(FragmentManager fm, List<String> list_Title, Context context) {
        super(fm);

        this.list_Title = list_Title;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // The plain constructor result is replaced at once; newInstance is what sets the title and
        // position arguments the fragment reads.
        Fragment_News f = new Fragment_News();
        f = Fragment_News.newInstance(list_Title.get(position), position + "");

        return f;
    }

    @Override
    public int getCount() {
        // A null title list gives an empty pager rather than an error.
        return list_Title == null ? 0 : list_Title.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are released so that a data set change recreates them
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list_Title == null ? "" : list_Title.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Fragment_News ff = (Fragment_News)super.instantiateItem(container, position);

        return ff;
    }


}
