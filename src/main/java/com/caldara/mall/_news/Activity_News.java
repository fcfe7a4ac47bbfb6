/*
 * Shows news as tabbed pages: a TabLayout is bound to a ViewPager whose PagerAdapter_News_tab gets
 * one title per tab from the news_title string array. On creation it compares the saved
 * classification timestamp with the current time. Within 24 hours it builds the tabs at once.
 * Otherwise it creates Presenter_NewsClassification with this activity as its
 * IShowNewsClassification view and asks it for the classification, and the tabs appear only when
 * initView is called. A static flag in MallConstant makes the screen close itself on resume.
 */
package com.caldara.mall._news;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._news.i.IShowNewsClassification;
import com.caldara.mall._news.p.Presenter_NewsClassification;
import com.caldara.mall.activity.BaseFragmentActivity;
import com.caldara.mall.utils.Persenter_Title_Menu;
import com.caldara.mall.utils.SpUtil;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 新闻界面
 */
@ContentView(R.layout.activity_news)
public class Activity_News extends BaseFragmentActivity implements IShowNewsClassification {
    @ViewInject(R.id.ibtn_back)
    private ImageButton ibtn_back;

    @ViewInject(R.id.tab_title)
    private TabLayout tab_title;//新闻分类title列表
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;//fragment显示的viewpager
    @ViewInject(R.id.ibtn_more)
    private ImageButton ibtn_more;

    private int[] icon_darwable = new int[]{R.mipmap.wind_indicator_lt,
            R.mipmap.wind_indicator_sy,};

    private static final String title_more[] = {"聊天", "首页"};

    private PagerAdapter_News_tab adapter_news_tab;
    private List<String> list_title;
    private Context mContext;
    private Presenter_NewsClassification presenter_newsClassification;

    @Override
    protected void onResume() {
        super.onResume();
        //关闭新闻界面
        if (MallConstant.isGotoMainFragment) {
            MallConstant.isGotoMainFragment = false;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        long time = SpUtil.getLong(MallConstant.NEWS_CLASSIFICATION);
        // 24 * 60 * 60 * 1000 is 86,400,000 ms; a timestamp saved 10 hours ago gives 36,000,000,
        // which is not above the limit, so the tabs are built from local resources.
        boolean isTime = System.currentTimeMillis() - time > 24 * 60 * 60 * 1000;
        if (!isTime) {//没超过24小时,直接从本地读取
            initView();
        } else {
            presenter_newsClassification = new Presenter_NewsClassification(mContext, this);
            presenter_newsClassification.getClassification();
        }

    }

    @Override
    public void initView() {
        String[] list_titles = getResources().getStringArray(R.array.news_title);
        // Arrays.asList gives a fixed-size list backed by the array, so adding or removing titles
        // through it throws.
        list_title = Arrays.asList(list_titles);
        adapter_news_tab = new PagerAdapter_News_tab(getSupportFragmentManager(), list_title, mContext);
        viewpager.setAdapter(adapter_news_tab);
        // Links tabs and pages both ways: selecting a tab switches the page, and swiping moves the
        // tab indicator.
        tab_title.setupWithViewPager(viewpager);
        tab_title.setTabMode(TabLayout.MODE_FIXED);
    }

    @Event(value = {R.id.ibtn_back, R.id.ibtn_more})
    private void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.ibtn_more:
                Persenter_Title_Menu tm = new Persenter_Title_Menu();
                tm.OpenOrClore(getSupportFragmentManager());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
