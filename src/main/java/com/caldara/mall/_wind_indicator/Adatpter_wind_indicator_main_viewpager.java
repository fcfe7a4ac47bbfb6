/*
 * Pages one fragment per selected category, passing its gcid as a string and using its content as
 * the page title. The adapter keeps the list it was given, so changes the activity makes to that
 * list appear after notifyDataSetChanged.
 */
package com.caldara.mall._wind_indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.caldara.mall._wind_indicator.m.Model_Selecet;

import java.util.List;

public class Adatpter_wind_indicator_main_viewpager extends FragmentStatePagerAdapter {
	private List<Model_Selecet> listItem_selecet;
	public Adatpter_wind_indicator_main_viewpager(FragmentManager fm, List<Model_Selecet> mlistItem_selecet ) {
		super(fm);
		this.listItem_selecet = mlistItem_selecet;
	}
	/**
	 * Replaces the contents in place, so the list reference stays shared with the activity.
	 */
	public void addDatas(List<Model_Selecet> mlistItem_selecet ) {
		if (listItem_selecet!=null) {
			listItem_selecet.clear();
		}
		listItem_selecet.addAll(mlistItem_selecet);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		String gcid = null;
		if(listItem_selecet!=null&&listItem_selecet.get(position)!=null){
			// The int gcid is turned into text, e.g. 12 becomes "12"; a null entry leaves gcid
			// empty.
			gcid=listItem_selecet.get(position).getGcid()+"";
		}
		if (gcid==null) {
			gcid = "";
		}
		return new Fragment_wind_indicator_main().newInstance(position,gcid);
	}
	@Override
	public int getCount() {
		return listItem_selecet==null?0:listItem_selecet.size();
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return listItem_selecet == null ? "" :listItem_selecet.get(position).getContent();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
