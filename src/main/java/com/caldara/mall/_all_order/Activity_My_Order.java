/*
 * Hosts five order tabs in a ViewPager under a row of buttons with a sliding underline. On every
 * onResume it finishes if MallConstant.isGotoMainFragment is set; otherwise it builds new
 * fragments and a new FragmentStatePagerAdapter, then ShowPage selects the tab. Button clicks and
 * page swipes both go through setLineTranslateAnimation. That method restyles the buttons,
 * animates the underline from its last x to the new one, and stores the tab as intentContent, so
 * the next onResume reopens the same tab. The adapter's destroyItem keeps current fragments
 * attached and only removes fragments from an earlier build.
 */
package com.caldara.mall._all_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.fragment.Fragment_AfterSales_Service_Order;
import com.caldara.mall._all_order.fragment.Fragment_All_Order;
import com.caldara.mall._all_order.fragment.Fragment_Obligation;
import com.caldara.mall._all_order.fragment.Fragment_Received_Order;
import com.caldara.mall._all_order.fragment.Fragment_Wait_Send_Order;
import com.caldara.mall.activity.BaseFragmentActivity;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.InterfaceMoudel;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ObjectAnimatorUtil;
import com.caldara.mall.utils.Persenter_Title_Menu;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.views.View_TitleBar_Img;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 全部,待付款,待发货,待收货,售后服务,;订单列表
 */
@ContentView(R.layout.activity_my_order)
public class Activity_My_Order extends BaseFragmentActivity implements InterfaceMoudel {

    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.vp_order_fragment)
    private ViewPager viewPager;
    @ViewInject(R.id.tv_line)
    private TextView tv_line;
    @ViewInject(R.id.bt_all)
    private Button bt_all;
    @ViewInject(R.id.bt_obligation)
    private Button bt_obligation;
    @ViewInject(R.id.bt_wait_send)
    private Button bt_wait_send;
    @ViewInject(R.id.bt_received)
    private Button bt_received;
    @ViewInject(R.id.bt_evaluate)
    private Button bt_evaluate;


    /**
     * The length of this array, 5, is the page count the adapter reports, so fragmentList must
     * hold at least as many fragments.
     */
    private static final String[] TITLEName = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};
    private ArrayList<Fragment> fragmentList;
    private Context mContext;
    private Fragment_All_Order mfragment_all_order;
    private Fragment_Obligation mfragment_obligation;
    private Fragment_Wait_Send_Order mfragment_wait_send_order;
    private Fragment_Received_Order mfragment_received_order;
    private Fragment_AfterSales_Service_Order mfragment_afterSales_service_order;
    /**
     * Selected tab index, 0 to 4.
     */
    private int choose_state = 0;
    private DialogProgressBar.DismissDoSth dismiss;
    /**
     * Spacing unit used in the underline x offsets; it is 0 until initView computes it.
     */
    private int line_widthXoff;
    private int line_width;
    private int line_height;
    /**
     * Null until ShowPage first reads the intent extra. After that, setgetIntentContent rewrites
     * it on every selection, so the intent is read only once.
     */
    private String intentContent;

    /**
     * Used with the fifth-of-screen width to compute the leftover spacing in initView.
     */
    public static int spanCount = 5;//标签个数

    private Intent intent;
    /**
     * Assigned after initView; onResume calls dismissProgressBar through it on every resume.
     */
    private InterfaceMoudel interfaceMoudel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        intent = getIntent();
        initView();
        interfaceMoudel = this;
        dismiss = new DialogProgressBar.DismissDoSth() {
            @Override
            public void doSth() {
            }
        };

    }


    @Override
    protected void onResume() {
        super.onResume();
        // When this flag is set the activity finishes on resume without building any pages.
        if (MallConstant.isGotoMainFragment) {
            this.finish();
        } else {
            // Pages are rebuilt on each resume, and ShowPage must follow because setCurrentItem
            // works on the newly set adapter.
            InfraterViewPagerFragment();
            ShowPage();
        }
        interfaceMoudel.dismissProgressBar();
    }

    private void ShowPage() {
        // Example: a launch with Wait_Send_Oder opens tab 2. If the user then picks tab 4,
        // intentContent becomes Evaluate_Order, and the next resume reopens tab 4 instead of tab
        // 2.
        if (intentContent == null) {
            intentContent = intent.getStringExtra(MallConstant.Order_Style);
        }
        LogPrint.xf("intentContent" + intentContent);
        // An Order_Style matching none of the four constants, including null or "", falls to the
        // else branch. That branch selects tab 0 and does not move the pager, which a new adapter
        // starts on page 0.
        if (!"".equals(intentContent) && MallConstant.Obligation_Order.equals(intentContent)) {
            choose_state = 1;
            setLineTranslateAnimation(choose_state);
            viewPager.setCurrentItem(choose_state);
        } else if (!"".equals(intentContent) && MallConstant.Wait_Send_Oder.equals(intentContent)) {
            choose_state = 2;
            setLineTranslateAnimation(choose_state);
            viewPager.setCurrentItem(choose_state);
        } else if (!"".equals(intentContent) && MallConstant.Wait_Received_Order.equals(intentContent)) {
            choose_state = 3;
            setLineTranslateAnimation(choose_state);
            viewPager.setCurrentItem(choose_state);
        } else if (!"".equals(intentContent) && MallConstant.Evaluate_Order.equals(intentContent)) {
            choose_state = 4;
            setLineTranslateAnimation(choose_state);
            viewPager.setCurrentItem(choose_state);
        } else {
            choose_state = 0;
            setLineTranslateAnimation(choose_state);
        }

    }

    /**
     * Maps a tab index back to the Order_Style constant that ShowPage reads; tab 0 maps to "",
     * which ShowPage sends to its default branch. An index outside 0 to 4 leaves intentContent
     * unchanged.
     */
    private void setgetIntentContent(int choose_state) {
        switch (choose_state) {
            case 0:
                intentContent = "";
                break;
            case 1:
                intentContent = MallConstant.Obligation_Order;
                break;
            case 2:
                intentContent = MallConstant.Wait_Send_Oder;
                break;
            case 3:
                intentContent = MallConstant.Wait_Received_Order;
                break;
            case 4:
                intentContent = MallConstant.Evaluate_Order;
                break;
        }
    }

    private void initView() {
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                onBackPressed();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {
                new Persenter_Title_Menu().OpenOrClore(getSupportFragmentManager());
            }
        });
        // Example: a 1080 px screen gives line_width 216 and line_widthXoff (1080 - 5*216)/12 = 0.
        // A 1084 px screen gives 216 and (1084 - 1080)/12 = 0 as well, because of integer
        // division.
        line_width = ScreenUtil.getScreenWidth(mContext) / 5;
        line_widthXoff = (ScreenUtil.getScreenWidth(mContext) - spanCount * line_width) / 12;
        // Converts 2 dp to pixels for the underline height.
        line_height = ScreenUtil.dip2px(mContext, 2);
        // Only size is set here; the horizontal position comes from the translationX animation.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(line_width, line_height);
        tv_line.setLayoutParams(linearParams);


    }

    /**
     * Each button sets the index, restyles the tabs and moves the pager. When the page actually
     * changes, the pager listener calls setLineTranslateAnimation again with the same index. fromX
     * then equals toX, so that second call only repeats the styling.
     */
    @Event(value = {R.id.bt_all, R.id.bt_obligation, R.id.bt_wait_send, R.id.bt_received, R.id.bt_evaluate})
    private void ViewEventClick(View v) {

        switch (v.getId()) {
            case R.id.bt_all:
                choose_state = 0;
                setLineTranslateAnimation(choose_state);
                viewPager.setCurrentItem(choose_state);
                break;
            case R.id.bt_obligation:
                choose_state = 1;
                setLineTranslateAnimation(choose_state);
                viewPager.setCurrentItem(choose_state);
                break;
            case R.id.bt_wait_send:
                choose_state = 2;
                setLineTranslateAnimation(choose_state);
                viewPager.setCurrentItem(choose_state);
                break;
            case R.id.bt_received:
                choose_state = 3;
                setLineTranslateAnimation(choose_state);
                viewPager.setCurrentItem(choose_state);
                break;
            case R.id.bt_evaluate:
                choose_state = 4;
                setLineTranslateAnimation(choose_state);
                viewPager.setCurrentItem(choose_state);
                break;
        }
    }

    private void InfraterViewPagerFragment() {
        // The previous fragments are kept so they can be detached once the new adapter is in
        // place.
        ArrayList<Fragment> oldList = fragmentList;
        mfragment_all_order = new Fragment_All_Order(mContext);
        mfragment_obligation = new Fragment_Obligation(mContext);
        mfragment_wait_send_order = new Fragment_Wait_Send_Order(mContext);
        mfragment_received_order = new Fragment_Received_Order(mContext);
        mfragment_afterSales_service_order = new Fragment_AfterSales_Service_Order(mContext);
        fragmentList = new ArrayList<>();
        fragmentList.add(mfragment_all_order);
        fragmentList.add(mfragment_obligation);
        fragmentList.add(mfragment_wait_send_order);
        fragmentList.add(mfragment_received_order);
        fragmentList.add(mfragment_afterSales_service_order);

        // The adapter reads fragmentList at each getItem call, so the new list must be assigned
        // before this point.
        FragmentStatePagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The replaced adapter's pages that had already left its range are still added.
        if (oldList != null) {
            // commitNowAllowingStateLoss runs the removal at once and does not throw if the
            // activity state was already saved.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment f : oldList) {
                if (f.isAdded()) transaction.remove(f);
            }
            transaction.commitNowAllowingStateLoss();
        }
        // ViewPager raises any limit below 1 to its default of 1, so neighbouring pages are still
        // created.
        viewPager.setOffscreenPageLimit(0);

        // Replaces any listener from an earlier rebuild, so only one listener is active.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    /**
     * Only onPageSelected does work; scroll progress and scroll state are ignored.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int choose_state) {
            // Swipes go through the same styling path as button clicks, which keeps intentContent
            // in step with the shown page.
            setLineTranslateAnimation(choose_state);
            // destroyItem keeps a page that leaves the range attached, but the pager lays out only
            // the pages in its range; one that changed while away is laid out again when it's back.
            viewPager.requestLayout();
        }
    }

    /**
     * toX is initialized while line_widthXoff is still 0, so the first animation starts from x 0.
     * Each call then moves the previous toX into fromX.
     */
    int fromX = 0;
    int toX = line_widthXoff;


    /**
     * setgetIntentContent runs first so the stored tab always matches the styling. Any index other
     * than 0 to 3 falls into the last branch and selects the fifth tab.
     */
    private void setLineTranslateAnimation(int choose_state) {
        setgetIntentContent(choose_state);
        fromX = toX;


        if (choose_state == 0) {
            toX = line_widthXoff;

            bt_all.setTextSize(14);
            bt_obligation.setTextSize(12);
            bt_wait_send.setTextSize(12);
            bt_received.setTextSize(12);
            bt_evaluate.setTextSize(12);

            bt_all.setTextColor(getResources().getColor(R.color.red1));
            bt_obligation.setTextColor(getResources().getColor(R.color.black));
            bt_wait_send.setTextColor(getResources().getColor(R.color.black));
            bt_received.setTextColor(getResources().getColor(R.color.black));
            bt_evaluate.setTextColor(getResources().getColor(R.color.black));

        } else if (choose_state == 1) {
            // Example with line_width 216 and line_widthXoff 0: tab 1 ends at x 216, tab 2 at 432,
            // tab 3 at 648 and tab 4 at 864.
            toX = line_widthXoff * 4 + line_width;

            bt_all.setTextSize(12);
            bt_obligation.setTextSize(14);
            bt_wait_send.setTextSize(12);
            bt_received.setTextSize(12);
            bt_evaluate.setTextSize(12);

            bt_all.setTextColor(getResources().getColor(R.color.black));
            bt_obligation.setTextColor(getResources().getColor(R.color.red1));
            bt_wait_send.setTextColor(getResources().getColor(R.color.black));
            bt_received.setTextColor(getResources().getColor(R.color.black));
            bt_evaluate.setTextColor(getResources().getColor(R.color.black));

        } else if (choose_state == 2) {
            toX = line_widthXoff * 6 + line_width * 2;

            bt_all.setTextSize(12);
            bt_obligation.setTextSize(12);
            bt_wait_send.setTextSize(14);
            bt_received.setTextSize(12);
            bt_evaluate.setTextSize(12);

            bt_all.setTextColor(getResources().getColor(R.color.black));
            bt_obligation.setTextColor(getResources().getColor(R.color.black));
            bt_wait_send.setTextColor(getResources().getColor(R.color.red1));
            bt_received.setTextColor(getResources().getColor(R.color.black));
            bt_evaluate.setTextColor(getResources().getColor(R.color.black));

        } else if (choose_state == 3) {
            toX = line_widthXoff * 8 + line_width * 3;

            bt_all.setTextSize(12);
            bt_obligation.setTextSize(12);
            bt_wait_send.setTextSize(12);
            bt_received.setTextSize(14);
            bt_evaluate.setTextSize(12);

            bt_all.setTextColor(getResources().getColor(R.color.black));
            bt_obligation.setTextColor(getResources().getColor(R.color.black));
            bt_wait_send.setTextColor(getResources().getColor(R.color.black));
            bt_received.setTextColor(getResources().getColor(R.color.red1));
            bt_evaluate.setTextColor(getResources().getColor(R.color.black));

        } else {
            toX = line_widthXoff * 10 + line_width * 4;

            bt_all.setTextSize(12);
            bt_obligation.setTextSize(12);
            bt_wait_send.setTextSize(12);
            bt_received.setTextSize(12);
            bt_evaluate.setTextSize(14);

            bt_all.setTextColor(getResources().getColor(R.color.black));
            bt_obligation.setTextColor(getResources().getColor(R.color.black));
            bt_wait_send.setTextColor(getResources().getColor(R.color.black));
            bt_received.setTextColor(getResources().getColor(R.color.black));
            bt_evaluate.setTextColor(getResources().getColor(R.color.red1));
        }


        // Animates tv_line's translationX from the previous target to the new one.
        ObjectAnimatorUtil.setTranslationX(tv_line, fromX, toX);
    }


    // 适配器
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {


        /**
         * Pages come from the activity's current fragmentList rather than from fragments created
         * inside the adapter.
         */
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the fragment at the same index in the current fragmentList; positions run 0
            // to 4.
            return fragmentList.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the title index inside the five titles.
            return TITLEName[position % TITLEName.length];
        }

        @Override
        public int getCount() {
            return TITLEName.length;
        }

        /**
         * Only delegates to FragmentStatePagerAdapter.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Pages leaving the offscreen range are never removed, so each fragment stays attached
         * once created. Fragments no longer in fragmentList, left over from a replaced adapter,
         * are removed.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Support Fragment equality is identity, so only fragments that are not in the current
            // list are passed to super and removed.
            if (!fragmentList.contains(object)) {
                super.destroyItem(container, position, object);
            }
        }
    }

    /**
     * Only finishes the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


}
