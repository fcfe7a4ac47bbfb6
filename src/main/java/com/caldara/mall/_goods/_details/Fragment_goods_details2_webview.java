/*
 * Hosts a two-page ViewPager under two text tabs, with an image underline that slides beneath the
 * selected tab. onViewCreated sizes the underline and selects tab 0, but the pages are only built
 * when onEventMainThread delivers the goods details data. After that, tab clicks and page swipes
 * both go through setChoose, which recolors the tabs, animates the underline from its last x to
 * the new x, and records text_type. GetWebViewDatas forwards to the first page's loader and does
 * nothing until the pages exist.
 */
package com.caldara.mall._goods._details;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.ObjectAnimatorUtil;
import com.caldara.mall.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能介绍：两个webview
 */
@ContentView(R.layout.fragment_goods_details2_webview)
public class Fragment_goods_details2_webview extends BaseFragment{


    @ViewInject(R.id.tv_twxq)
    private TextView tv_twxq;
    @ViewInject(R.id.tv_sppj)
    private TextView tv_sppj;
    @ViewInject(R.id.iv_red_line)
    private ImageView iv_red_line;

    @ViewInject(R.id.view_pager_webview)
    private ViewPager view_pager_webview;

    /**
     * Pixel sizes set in initView; line_width also decides how far the underline slides to reach
     * the second tab.
     */
    private int line_width;//红线的宽度
    private int lint_height;//红线的高度

    private Activity activity;

    /**
     * Only 0 and 1 are used; it records the tab setChoose last selected, so a click on the already
     * selected tab does nothing.
     */
    private int text_type = 0;//0:图文详情,1.商品评价

    private boolean type1 = false;
    private boolean type2 = false;

    /**
     * The two page fragments in pager order, filled once by setView_pager and read by the adapter
     * and by the page listener's index clamp.
     */
    private List<BaseFragment> list = new ArrayList<>();

    private Fragment_goods_details_twxq fragment_goods_details_twxq;
    private Fragment_goods_details_csxq fragment_goods_details_csxq;

    private myFragmentPagerAdapter adapter;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        initView();

    }


    public void initView(){
        // The screen width less 40 px, split between two tabs; on a 1080 px wide screen this gives
        // (1080 - 40) / 2 = 520 px.
        line_width = (ScreenUtil.getScreenWidth(activity) - 40) / 2;
        // 2 dp converted to pixels for the current screen density.
        lint_height = ScreenUtil.dip2px(activity,2.0F);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(line_width,lint_height);
        iv_red_line.setLayoutParams(layoutParams);

        // This first call animates the underline from x 0 to 10 and highlights the first tab
        // before any pages exist.
        setChoose(text_type);
    }

    private void setView_pager(Model_goods_details.DatasBean datas) {
        // This guard means pages are created once; later data events leave the existing pages and
        // adapter untouched.
        if (adapter == null){
            List<Model_goods_details.DatasBean.GoodsAttrBean> goods_attr_list = datas.getGoods_attr();
            String goods_commonid = datas.getGoods_commonid();

            // NewInster is called on a throwaway instance and returns a separate fragment that
            // carries goods_commonid in its arguments.
            fragment_goods_details_twxq = new Fragment_goods_details_twxq().NewInster(goods_commonid);
            // This page gets its attribute list through the constructor, not through arguments.
            fragment_goods_details_csxq = new Fragment_goods_details_csxq(goods_attr_list);
            list.add(fragment_goods_details_twxq);
            list.add(fragment_goods_details_csxq);
            // Uses the child fragment manager because the pages live inside this fragment.
            adapter = new myFragmentPagerAdapter(getChildFragmentManager());
            view_pager_webview.setAdapter(adapter);
            // Keeps the tab highlight and underline in step with swipes.
            view_pager_webview.setOnPageChangeListener(onPageChangeListener);
        }
    }

    /**
     * Does nothing until setView_pager has created the pages.
     */
    public void GetWebViewDatas(){
        if (fragment_goods_details_twxq != null){
            fragment_goods_details_twxq.LoadWebViewDatas();
        }
    }

    /**
     * 跳转到指定的fragment,参数：fragment和需要跳转到的id
     * @param fragment
     * @param id
     */
    private void gotoFragment(BaseFragment fragment,int id){
        FragmentManager supportFragmentManager = getFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(id,fragment);
        beginTransaction.commit();
    }

    @Event({R.id.tv_twxq , R.id.tv_sppj})
    private void OnAllClick(View view){
        switch (view.getId()){
            case R.id.tv_twxq://图文详情
                // Clicking the already selected tab does nothing. Before the data arrives the
                // adapter is null, so a click only moves the highlight and the underline.
                if (text_type != 0){
                    setChoose(0);
                    if (adapter != null){
                        view_pager_webview.setCurrentItem(0);
                    }
                }
                break;
            case R.id.tv_sppj://商品评价
                if (text_type != 1){
                    setChoose(1);
                    if (adapter != null){
                        view_pager_webview.setCurrentItem(1);
                    }
                }
                break;

        }
    }

    /**
     * Shared by successive setChoose calls: fromX holds where the underline stopped last time, so
     * each animation starts from there.
     */
    int fromX = 0;
    int toX = 0;

    /**
     * 设置选中
     */
    private void setChoose(int temp) {
        // Both tabs are reset to black before the chosen one is colored red; any temp other than 0
        // or 1 leaves both black and toX unchanged.
        tv_twxq.setTextColor(this.getResources().getColor(R.color.black));
        tv_sppj.setTextColor(this.getResources().getColor(R.color.black));

        if (temp == 0){
            tv_twxq.setTextColor(this.getResources().getColor(R.color.red1));
            toX = 10;
        }else if (temp == 1){
            tv_sppj.setTextColor(this.getResources().getColor(R.color.red1));
            // The offset for the second tab: with line_width 520, the underline slides from 10 to
            // 550.
            toX = line_width + 30;
        }

        ObjectAnimatorUtil.setTranslationX(iv_red_line, fromX, toX);

        fromX = toX;

        text_type = temp;
    }

    /**
     * Public entry point that receives the details data and builds the pager from it.
     */
    public void onEventMainThread(Model_goods_details.DatasBean datas){
        setView_pager(datas);
    }


    class myFragmentPagerAdapter extends FragmentPagerAdapter {

        public myFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Clamps the index into the list; with two pages, position 3 maps to 1.
            if(position<0){  //限制ViewPager在数组之内执行
                position=0;
            }else if(position>=list.size()){
                position=list.size()-1;
            }
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }


    }

    //定义一个ViewPager页面切换监听方法
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageSelected(int position) {
            // A tab click calls setCurrentItem, which also triggers this handler, so setChoose
            // runs a second time with the same index and animates from 550 to 550 with no visible
            // move.
            if (position < 0) {

                position = 0;
            } else if (position >= list.size()) {
                position = list.size() - 1;
            }
            setChoose(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
