/*
 * Hosts a two-page swipe list under a segmented title bar, one Fragment_Red_Black per entry of
 * IsReds. Taps on the two title segments move the ViewPager, and each page selection reported by
 * the pager moves the title bar highlight back through setWhickOnClickDefault, so either control
 * keeps the other in step. On every resume the screen reads the shared static
 * MallConstant.isGotoMainFragment flag, clears it and closes itself when it was set.
 */
package com.caldara.mall._red_black_list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.views.View_TitleBar_SegmentedGroup_red_black;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_red_black_list)
public class Activity_red_black_list extends BaseAppCompatActivity {
    @ViewInject(R.id.vts_title_bar)
    private View_TitleBar_SegmentedGroup_red_black vts_title_bar;
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    private MyViewPageAdapter myViewPageAdapter;
    /**
     * Index of the page last chosen through the title bar; only the rb_one and rb_two callbacks
     * write it, and swiping does not change it.
     */
    private int tpye = 0;
    /**
     * Values handed to each page fragment; the array index equals the pager position, and its
     * length sets the page count, so adding an entry adds a page.
     */
    private String[] IsReds = new String[]{"0", "1"};
    private Context context;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is process-wide static state; reading and clearing it here consumes the request
        // once, so a later resume elsewhere does not act on it again.
        if (MallConstant.isGotoMainFragment) {
            MallConstant.isGotoMainFragment = false;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    private void initView() {
        //红黑榜
        vts_title_bar.setRB_One_Text("红榜");
        vts_title_bar.setRB_Two_Text("黑榜");
        vts_title_bar.setTitleBarClickListener(new View_TitleBar_SegmentedGroup_red_black.TitleBarClickListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void rb_one() {
                // Skips the pager call when the page is already the one last chosen from the title
                // bar.
                if (tpye != 0) {
                    tpye = 0;
                    viewpager.setCurrentItem(tpye);
                }
            }

            @Override
            public void rb_two() {
                if (tpye != 1) {
                    tpye = 1;
                    viewpager.setCurrentItem(tpye);
                }
            }

            @Override
            public void bt_right() {

            }
        });
        myViewPageAdapter = new MyViewPageAdapter(getSupportFragmentManager());
        viewpager.setAdapter(myViewPageAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title bar selection matched to the page after a swipe, since swipes do
                // not pass through rb_one or rb_two.
                vts_title_bar.setWhickOnClickDefault(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A FragmentStatePagerAdapter may save and destroy off-screen page fragments, so getItem must
     * be able to build a fresh page for a position at any time.
     */
    private class MyViewPageAdapter extends FragmentStatePagerAdapter {
        public MyViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment_Red_Black fragment_testOne = new Fragment_Red_Black();
            // Position 0 gets a page for "0" and position 1 a page for "1", carried in the
            // fragment arguments so the value survives recreation.
            return Fragment_Red_Black.NewInstance(IsReds[position]);
        }

        @Override
        public int getCount() {
            return IsReds.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the raw value string, not the text shown on the title bar segments.
            return IsReds[position];
        }
    }
}
