/*
 * Drives the mall home screen: a head banner carousel, a hot-sale banner carousel, a vertical news
 * pager, a tag window and three goods grids, one of which ("guess you like") pages in more items
 * as the scroll view reaches its bottom. MallPresenter fetches the data and calls back into the
 * IShowMallView methods here, which build the carousel pages, fill or extend the adapters and
 * update the footer, city label and badge. Pull-to-refresh drops the carousel page lists and asks
 * the presenter for everything again. Scrolling fades the top background between alpha 0.3 and 0.9
 * and shows a return-to-top button past 550dp. Every click on an item, banner or tag ends in
 * requestParams, which picks the target screen from the item's type.
 */
package com.caldara.mall._mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.page.OnPageClickListener;
import cn.lightsky.infiniteindicator.page.Page;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.release.Activity_ask_to_buy_write;
import com.caldara.mall._goods._details.Activity_Dead_stock_fixed_price;
import com.caldara.mall._goods.list.Activity_GoodsList;
import com.caldara.mall._goods.shop.Activity_Shop;
import com.caldara.mall._location.Activity_CityLocation;
import com.caldara.mall._location.model.Province;
import com.caldara.mall._mall.i.IShowMallView;
import com.caldara.mall._mall.model.LikesInfo;
import com.caldara.mall._mall.model.MallInfo;
import com.caldara.mall._mall.presenter.MallPresenter;
import com.caldara.mall._my.my_msg.Activity_my_message;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall._news.Activity_News;
import com.caldara.mall._red_black_list.Activity_red_black_list;
import com.caldara.mall._search.Activity_Search;
import com.caldara.mall._wind_indicator.Activity_wind_indicator_main;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.store._store_area.Activity_Store_Area;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.views.BadgeView;
import com.caldara.mall.views.CustomWindows;
import com.caldara.mall.views.GlideLoader;
import com.caldara.mall.views.MallGridView;
import com.caldara.mall.views.MallScrollView;
import com.caldara.mall.views.gbaview.BGAFWRefreshViewHolder;
import com.caldara.mall.views.vertical_viewpager.Adatater_ViewPager;
import com.caldara.mall.views.vertical_viewpager.Fragment_Tag;
import com.caldara.mall.views.vertical_viewpager.VerticalViewPager;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mall)
public class Fragment_Mall extends BaseFragment implements IShowMallView, OnPageClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * 刷新控件
     */
    @ViewInject(R.id.bgaRefreshLayout)
    private BGARefreshLayout bgaRefreshLayout;
    /**
     * 纵向垂直滚动的控件
     */
    @ViewInject(R.id.vertical_vp)
    private VerticalViewPager vertical_vp;
    /**
     * 控台
     */
    @ViewInject(R.id.window)
    private CustomWindows window;
    /**
     * 切换城市按钮
     */
    @ViewInject(R.id.tv_location)
    private TextView tv_location;
    /**
     * 消息提醒按钮
     */
    @ViewInject(R.id.ib_msg)
    private ImageButton ib_msg;
    /**
     * 消息提醒角标
     */
    private BadgeView badge;
    /**
     * 过度背景
     */
    @ViewInject(R.id.iv_bg)
    private ImageView iv_bg;
    /**
     * 其他
     */
    @ViewInject(R.id.in_head)
    private RelativeLayout in_head;
    /**
     * 自定义布局
     */
    @ViewInject(R.id.scrollview)
    private MallScrollView scrollview;
    /**
     * 返回顶部
     */
    @ViewInject(R.id.ibtn_return)
    private ImageButton ibtn_return;
    /**
     * 热销品
     */
    @ViewInject(R.id.gv_rxp)
    private MallGridView gv_rxp;

    /**
     * Created on the first setGoodsRxp call and extended with addNewItem afterwards; onItemClick
     * also compares against this instance to tell which grid was tapped.
     */
    private Adapter_rxp adapter_rxp;
    private List<MallInfo.ItemData> item_dataRxp;

    /**
     * 厂家直销
     */
    @ViewInject(R.id.gv_cjzx)
    private MallGridView gv_cjzx;
    private Adapter_cjzx adapter_cjzx;
    private List<MallInfo.ItemData> item_dataCjzx;

    /**
     * 猜你喜欢
     */
    @ViewInject(R.id.gv_cnxh)
    private MallGridView gv_cnxh;
    private Adapter_cnxh adapter_cnxh;
    private List<LikesInfo.Likes> item_dataCnxh;

    /**
     * 轮播图
     */
    @ViewInject(R.id.indicator_adv)
    private InfiniteIndicator indicator_adv;
    /**
     * Indexed by carousel position in onPageClick for pages tagged "1".
     */
    private List<MallInfo.ItemData> item_dataRxpAdv;
    /**
     * 头部轮播图
     */
    @ViewInject(R.id.indicator_head_adv)
    private InfiniteIndicator indicator_head_adv;
    private List<MallInfo.ItemData> item_dataHeadAdv;
    /**
     * 轮播图的页面
     */
    private ArrayList<Page> pageViewsHeadAdv;
    /**
     * Stays null until the first setRxpAdv call; pull-down refresh resets it to null so the next
     * delivery builds a fresh list.
     */
    private ArrayList<Page> pageViewsRxp;
    /**
     * Screen width in pixels, set once in onViewCreated and used to size both carousels and their
     * GlideLoader.
     */
    private int screenWidth;
    private int rxp_height;
    /**
     * 指定的猜你喜的页数
     */
    private int pageNum = 1;
    /**
     * 是否有下一页数据
     */
    private boolean isNextPage;
    /**
     * 是否正在请求下一页
     */
    private boolean isLoadingCnxh;
    /**
     * 头部轮播图的高度
     */
    private int headAdv_height;

    /**
     * 底部提示语
     */
    @ViewInject(R.id.tv_foot_load_more)
    private TextView tv_foot_load_more;
    @ViewInject(R.id.pb_foot)
    private ProgressBar pb_foot;

    /**
     * Shared by every navigation in this fragment; each click overwrites it before startActivity.
     */
    private Intent intent;
    private MallPresenter mMallPresenter;
    private Adatater_ViewPager adatater_ViewPager;
    /**
     * The list last handed to the tag window; a tag click looks its position up here.
     */
    private List<MallInfo.ItemData> item_dataZxp;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters below: the views are sized before the presenter is asked for data, and the
        // "guess you like" list and adapter exist before getCnxh so the reply has somewhere to go.
        super.onViewCreated(view, savedInstanceState);
        /**
         * 背景设置
         */
        ShadowProperty shadowProperty = new ShadowProperty().setShadowColor(0x77000000).setShadowRadius(ScreenUtil.dip2px(getHoldingActivity(), 1.5f));
        // The negative margins push the background image out by the shadow offset on the left,
        // right and top, so the drawn shadow stays inside the layout.
        ShadowViewHelper.bindShadowHelper(shadowProperty, iv_bg);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_bg.getLayoutParams();
        lp.leftMargin = -shadowProperty.getShadowOffset();
        lp.rightMargin = -shadowProperty.getShadowOffset();
        lp.topMargin = -shadowProperty.getShadowOffset();
        iv_bg.setLayoutParams(lp);
        // A zero-duration animation from 0.3 to 0.3 simply sets the resting alpha of 0.3 at once;
        // the scroll listener and return-to-top reuse this form.
        ObjectAnimator.ofFloat(iv_bg, "alpha", 0.3f, 0.3f, 0.3f).setDuration(0).start();
        /**
         * 消息提醒设置
         */
        badge = new BadgeView(getHoldingActivity());
        // The badge is attached to the message button here; its count is set later by
        // setMsgBadgeCount and onEventMainThread.
        badge.setTargetView(ib_msg);

        screenWidth = ScreenUtil.getScreenWidth(mActivity);

        // Heights keep fixed ratios to the width: for a 1080px screen, 1080 / 1.77 gives 610px for
        // the head carousel and 1080 / 6.4 gives 168px for the hot-sale carousel, both truncated
        // by the int cast.
        headAdv_height = (int) (screenWidth / 1.77f);
        rxp_height = (int) (screenWidth / 6.4f);

        // Same expression as headAdv_height, so the view height matches the size GlideLoader is
        // given in setHeadAdvScroll.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth / 1.77f));
        indicator_head_adv.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth / 6.4f));
        indicator_adv.setLayoutParams(layoutParams2);

        mMallPresenter = new MallPresenter(this);
        mMallPresenter.getData(getHoldingActivity());

        /**
         * 猜你喜欢
         */
        item_dataCnxh = new ArrayList<>();
        // The adapter keeps this same list, so setGoodsCnxh can append to it and only call
        // notifyDataSetChanged.
        adapter_cnxh = new Adapter_cnxh(getHoldingActivity(), item_dataCnxh);
        gv_cnxh.setAdapter(adapter_cnxh);
        gv_cnxh.setOnItemClickListener(this);
        // Set before the first request so that reaching the bottom before the reply arrives does
        // not send a second request for page 1.
        isLoadingCnxh = true;
        // Page numbers are sent as strings; the first request is for page 1.
        mMallPresenter.getCnxh(pageNum + "");

        // Both run after the views are injected, since they register listeners on window,
        // bgaRefreshLayout and scrollview.
        setZxp();
        intRefresh();
    }

    /**
     * 刷新控件的监听、刷新控件的头尾设置
     */
    private void intRefresh() {
        // 设置正常模式的可以刷新
        BGAFWRefreshViewHolder fwRefreshViewHolder = new BGAFWRefreshViewHolder(mActivity, false);
        fwRefreshViewHolder.setPullDownImageResource(R.mipmap.ic_main_load1);
        fwRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.animation_loading2);
        fwRefreshViewHolder.setRefreshingAnimResId(R.drawable.animation_loading2);
        fwRefreshViewHolder.setOnPullDownListenter(new BGAFWRefreshViewHolder.OnPullDownListenter() {
            @Override
            public void pullDown() {
                // While the user pulls down, the header bar is hidden; pullDownRestore shows it
                // again and puts the background back at its resting alpha of 0.3.
                if (in_head.getVisibility() == View.VISIBLE) {
                    in_head.setVisibility(View.GONE);
                }
            }

            @Override
            public void pullDownRestore() {
                if (View.GONE == in_head.getVisibility()) {
                    in_head.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(iv_bg, "alpha", 0.3f, 0.3f, 0.3f).setDuration(0).start();
                }
            }
        });
        // This fragment is the refresh delegate, so a completed pull calls
        // onBGARefreshLayoutBeginRefreshing.
        bgaRefreshLayout.setRefreshViewHolder(fwRefreshViewHolder);
        bgaRefreshLayout.setDelegate(this);

        scrollview.setScrollViewListener(new MallScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChanged(MallScrollView scrollView, int x, int scrollY, int oldx, int oldy) {
                // Fade example: if dip2px returns 600 for 200dp, percent is 6; at scrollY 120 the
                // integer division gives 20, so alpha becomes 0.2 + 0.3 = 0.5. The fade moves in
                // whole-percent steps.
                int hight = ScreenUtil.dip2px(getHoldingActivity(), 200);
                int percent = hight / 100;
                if (scrollY > 0 && scrollY < hight) {
                    float alpha = scrollY / percent;
                    float v = (float) (alpha * 0.01) + 0.3f;
                    // Values above 0.9 are clamped, so the background never becomes more than 90%
                    // opaque while scrolling.
                    if (v > 0.9) {
                        ObjectAnimator.ofFloat(iv_bg, "alpha", 0.9f, 0.9f, 0.9f).setDuration(0).start();
                    } else {
                        ObjectAnimator.ofFloat(iv_bg, "alpha", v, v, v).setDuration(0).start();
                    }
                }
                // Back at the very top, the alpha returns to 0.3, since the branch above only
                // handles scrollY greater than 0.
                if ((scrollY == 0) && scrollY < hight) {
                    ObjectAnimator.ofFloat(iv_bg, "alpha", 0.3f, 0.3f, 0.3f).setDuration(0).start();
                }
                // The return-to-top button shows only once the scroll passes 550dp and hides again
                // below that.
                int hight2 = ScreenUtil.dip2px(getHoldingActivity(), 550);
                if (scrollY > hight2) {
                    ibtn_return.setVisibility(View.VISIBLE);
                } else {
                    ibtn_return.setVisibility(View.GONE);
                }
            }
        });

        scrollview.registerOnScrollViewScrollToBottom(new MallScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                // Reaching the bottom asks for the next "guess you like" page only when the last
                // reply said one exists. If nothing has loaded yet, the same page is retried.
                // Otherwise the footer switches to the "all loaded" text. Nothing is asked while
                // a page is still on its way.
                if (isLoadingCnxh) {
                    return;
                }
                if (isNextPage) {
                    isLoadingCnxh = true;
                    pageNum++;
                    mMallPresenter.getCnxh("" + pageNum);
                } else if (!isNextPage && item_dataCnxh.size() == 0) {
                    isLoadingCnxh = true;
                    mMallPresenter.getCnxh("" + pageNum);
                } else {
                    // This branch also clears isLoadingCnxh, because pullUpToRefreshFinish resets
                    // it.
                    pullUpToRefreshFinish(true);
                }
            }
        });
    }

    /**
     * 刷新控件的刷新事件
     *
     * @param refreshLayout 刷新控件
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Dropping both lists makes the next setHeadAdv and setRxpAdv calls start new lists
        // instead of appending to the pages already shown.
        pageViewsHeadAdv = null;
        pageViewsRxp = null;
        mMallPresenter.getData(getHoldingActivity());
    }

    /**
     * 刷新控件的加载更多事件,暂时不用
     *
     * @param refreshLayout 刷新控件
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return true;
    }

    /**
     * presenter调用回调function
     */
    @Override
    public void pullDownToRefreshFinish() {
        // Called back by the presenter to close the pull-down header after getData finishes.
        bgaRefreshLayout.endRefreshing();
    }

    @Override
    public void pullUpToRefreshFinish(boolean isNull) {
        // This is the only place isLoadingCnxh is cleared, so after each getCnxh reply the
        // presenter has to call this method before the bottom listener will ask again.
        isLoadingCnxh = false;
        if (isNull) {
            pb_foot.setVisibility(View.GONE);
            tv_foot_load_more.setText("已经加载所有");
        } else {
            pb_foot.setVisibility(View.VISIBLE);
            tv_foot_load_more.setText("加载更多");
        }

    }

    @Override
    public void showCity(String city) {
        // A trailing space is appended to the city name before it is shown.
        tv_location.setText(city + " ");
    }

    @Override
    public void setNews(List<Fragment_Tag> viewLists) {
        // The first call creates the pager adapter on the child fragment manager; later calls,
        // such as after a refresh, pass the new tags to addNewItem.
        if (adatater_ViewPager == null) {
            adatater_ViewPager = new Adatater_ViewPager(getChildFragmentManager(), viewLists);
            vertical_vp.setAdapter(adatater_ViewPager);
        } else {
            adatater_ViewPager.addNewItem(viewLists);
        }
        // Auto scroll is started after every delivery; onPause and onHide stop it through
        // stopToScroll.
        vertical_vp.startAutoScroll();
    }

    @Override
    public void setGoodsZxp(List<MallInfo.ItemData> item_data) {
        item_dataZxp = item_data;
        // The list is kept so the tag click listener set in setZxp can map a position back to its
        // item.
        window.setSrc(item_data);
    }

    /**
     * 获取热销品数据集
     *
     * @param item_data
     */
    @Override
    public void setGoodsRxp(List<MallInfo.ItemData> item_data) {
        // The field is replaced on each call, while an adapter that already exists receives the
        // list through addNewItem.
        item_dataRxp = item_data;
        if (adapter_rxp == null) {
            adapter_rxp = new Adapter_rxp(getHoldingActivity(), item_dataRxp);
            gv_rxp.setAdapter(adapter_rxp);
            gv_rxp.setOnItemClickListener(this);
        } else {
            adapter_rxp.addNewItem(item_data);
        }
    }

    /**
     * 获取厂家直销数据集
     *
     * @param item_data
     */
    @Override
    public void setGoodsCjzx(List<MallInfo.ItemData> item_data) {
        item_dataCjzx = item_data;
        if (adapter_cjzx == null) {
            adapter_cjzx = new Adapter_cjzx(getHoldingActivity(), item_dataCjzx);
            gv_cjzx.setAdapter(adapter_cjzx);
            gv_cjzx.setOnItemClickListener(this);
            scrollview.smoothScrollTo(0, 20);
        } else {
            adapter_cjzx.addNewItem(item_data);
        }
    }

    /**
     * 请求展示猜你喜欢的商品数据
     *
     * @param item_Cnxh
     * @param isNextPage 是否有下一页
     */
    @Override
    public void setGoodsCnxh(List<LikesInfo.Likes> item_Cnxh, boolean isNextPage) {
        // The flag is read by the bottom-scroll listener to decide whether to ask for pageNum + 1;
        // new items are appended, never replacing earlier pages.
        this.isNextPage = isNextPage;
        item_dataCnxh.addAll(item_Cnxh);
        adapter_cnxh.notifyDataSetChanged();
    }

    /**
     * 热销品轮播图的图片
     *
     * @param url_maps
     */
    @Override
    public void setRxpAdv(String url_maps, String name) {
        if (pageViewsRxp == null) {
            pageViewsRxp = new ArrayList<>();
        }
        // Each page is tagged "1" so that onPageClick can tell it came from the hot-sale carousel
        // and index item_dataRxpAdv.
        pageViewsRxp.add(new Page("1", url_maps, this));
    }

    /**
     * 渲染热销品的轮播图
     *
     * @param item_data
     */
    @Override
    public void setRxpAdvScroll(List<MallInfo.ItemData> item_data) {
        item_dataRxpAdv = item_data;
        // Images load at the carousel's own size, screen width by rxp_height.
        indicator_adv.setImageLoader(new GlideLoader(screenWidth, rxp_height));
        // The pages come from earlier setRxpAdv calls, so those must run before this one or
        // pageViewsRxp is still null.
        indicator_adv.addPages(pageViewsRxp);
        indicator_adv.setPosition(InfiniteIndicator.IndicatorPosition.Right_Bottom);
        // Only the hot-sale carousel is set to loop infinitely here; setHeadAdvScroll does not
        // call setInfinite.
        indicator_adv.setInfinite(true);
        indicator_adv.start();
    }

    /**
     * 轮播图的图片
     *
     * @param url_maps
     * @param name
     */
    @Override
    public void setHeadAdv(String url_maps, String name) {
        if (pageViewsHeadAdv == null) {
            pageViewsHeadAdv = new ArrayList<>();
        }
        // Head pages are tagged "0"; a page is added only when the list does not already contain
        // one equal to it, as decided by Page's equals.
        Page page = new Page("0", url_maps, this);
        if (!pageViewsHeadAdv.contains(page)) {
            pageViewsHeadAdv.add(new Page("0", url_maps, this));
        }
    }

    /**
     * 渲染轮播图
     *
     * @param item_data
     */

    @Override
    public void setHeadAdvScroll(List<MallInfo.ItemData> item_data) {
        item_dataHeadAdv = item_data;
        // Images load at screen width by headAdv_height, the same height given to the view in
        // onViewCreated.
        indicator_head_adv.setImageLoader(new GlideLoader(screenWidth, headAdv_height));
        // Uses the pages built by earlier setHeadAdv calls, so those calls must come first.
        indicator_head_adv.addPages(pageViewsHeadAdv);
        indicator_head_adv.setPosition(InfiniteIndicator.IndicatorPosition.Right_Bottom);
        indicator_head_adv.start();
    }

    /**
     * 设置消息提醒角标
     */
    @Override
    public void setMsgBadgeCount() {
        // Resets the badge to zero; non-zero counts arrive through onEventMainThread.
        badge.setBadgeCount(0);
    }

    /**
     * The annotation binds this method as the click handler for the listed views; the switch below
     * routes by the clicked view's id.
     */
    @Event({2131690292, 2131690294, 2131690297, 2131690484, 2131690055, 2131690134, 2131690286, 2131690287, 2131690288,
            2131690289, 2131690290, 2131690302})
    private void onClickEvent(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_location:
                intent = new Intent(getHoldingActivity(), Activity_CityLocation.class);
                startActivity(intent);
                break;
            case R.id.tv_search:
                intent = new Intent(getHoldingActivity(), Activity_Search.class);
                startActivity(intent);
                break;
            case R.id.btn_dqmc:
                intent = new Intent(getHoldingActivity(), Activity_Store_Area.class);
                startActivity(intent);
                break;
            case R.id.btn_flxz:
                intent = new Intent(getHoldingActivity(), Activity_wind_indicator_main.class);
                startActivity(intent);
                break;
            case R.id.btn_hhb:
                intent = new Intent(getHoldingActivity(), Activity_red_black_list.class);
                startActivity(intent);
                break;
            case R.id.btn_wwzx:
                intent = new Intent(getHoldingActivity(), Activity_News.class);
                startActivity(intent);
                break;
            case R.id.btn_qgfb:
                intent = new Intent(getHoldingActivity(), Activity_ask_to_buy_write.class);
                startActivity(intent);
                break;
            case R.id.ibtn_return:
                LogPrint.k("ibtn_return");
                // Return to top also hides the button and restores the 0.3 background alpha right
                // away instead of waiting for scroll callbacks.
                scrollview.smoothScrollTo(0, 0);
                ibtn_return.setVisibility(View.GONE);
                ObjectAnimator.ofFloat(iv_bg, "alpha", 0.3f, 0.3f, 0.3f).setDuration(0).start();
                break;
            case R.id.ib_msg:
                // Signed-in users open their messages; everyone else is sent to the login screen.
                if ( MallApplication.loginState()) {
                    ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_my_message.class);
                }else{
                    ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_Login.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        LogPrint.k("--onResume-");
        super.onResume();
        // The resume/pause pair and the visible/hide pair both go through the same start and stop
        // helpers for the carousels and news pager.
        startToScroll();
    }

    @Override
    public void onPause() {
        LogPrint.k("--onPause-");
        super.onPause();
        stopToScroll();
    }

    @Override
    protected void onVisible() {
        LogPrint.k("--onVisible-");
        super.onVisible();
        startToScroll();
    }

    @Override
    protected void onHide() {
        LogPrint.k("--onHide-");
        super.onHide();
        stopToScroll();
    }

    private void startToScroll() {
        // Each widget is null-checked before it is started.
        if (indicator_head_adv != null)
            indicator_head_adv.start();
        if (indicator_adv != null)
            indicator_adv.start();
        if (vertical_vp != null)
            vertical_vp.startAutoScroll();
    }

    private void stopToScroll() {
        if (indicator_head_adv != null)
            indicator_head_adv.stop();
        if (indicator_adv != null)
            indicator_adv.stop();
        if (vertical_vp != null)
            vertical_vp.stopAutoScroll();
    }

    @Override
    public void onEventMainThread(Intent intent) {
        // The event's action picks the case: a chosen province, the current city as a string
        // extra, or an unread message count.
        if (MallConstant.CITYLOCATION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // The Province is read from the extras as a Serializable, and its area name becomes
            // the city label.
            Province province = (Province) extras.getSerializable(MallConstant.PROVINCE);
            Lo.k("onEventMainThread" + province.getArea_name());
            showCity(province.getArea_name());
        } else if (MallConstant.CURRENTCITY.equals(intent.getAction())) {
            String stringExtra = intent.getStringExtra(MallConstant.CURRENTCITY);
            showCity(stringExtra);
            Lo.k("onEventMainThread" + stringExtra);
        } else if (MallConstant.IMUNREADMSGCOUNT.equals(intent.getAction())) {
            // When the extra is absent, the count defaults to 0, which clears the badge.
            int imUnreadMsgCount = intent.getIntExtra(MallConstant.IMUNREADMSGCOUNT, 0);
            badge.setBadgeCount(imUnreadMsgCount);
        }
    }

    /**
     * zxp点击事件
     */
    private void setZxp() {
        window.setOnClickTagListener(new CustomWindows.ClickTagListener() {
            @Override
            public void onClick(int postion) {
                // The position is checked against the list size, so a tag click before data
                // arrives, or past its end, does nothing.
                if (item_dataZxp != null && item_dataZxp.size() > postion) {
                    requestParams(item_dataZxp.get(postion));
                }

            }
        });
    }

    /**
     * 商品部分 点击事件 (含 热销品、厂家直销 和 猜你喜欢)
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped grid is identified by comparing its adapter instance with the three adapter
        // fields; position then indexes that grid's list.
        if (adapter_rxp == parent.getAdapter()) {
            Lo.k("热销品");
            requestParams(item_dataRxp.get(position));
        } else if (adapter_cjzx == parent.getAdapter()) {
            Lo.k("厂家直销");
            requestParams(item_dataCjzx.get(position));
        } else if (adapter_cnxh == parent.getAdapter()) {
            Lo.k("猜你喜欢");
            intent = new Intent(getHoldingActivity(), Activity_Dead_stock_fixed_price.class);
            // "Guess you like" items open the goods detail screen directly, with the goods id
            // converted to a string.
            intent.putExtra(MallConstant.GOODSID, item_dataCnxh.get(position).getGoods_commonid() + "");
            startActivity(intent);
        }
    }

    /**
     * 轮播图点击事件
     *
     * @param position
     * @param page
     */
    @Override
    public void onPageClick(int position, Page page) {
        Lo.k("onPageClick--" + position);
        String data = page.data;
        MallInfo.ItemData itemData = null;
        // The tag set when the page was built ("0" head, "1" hot-sale) selects which item list the
        // position indexes.
        if ("0".equals(data)) {
            Lo.k("轮播图.头");
            itemData = item_dataHeadAdv.get(position);
        } else if ("1".equals(data)) {
            Lo.k("轮播图.热销品");
            itemData = item_dataRxpAdv.get(position);
        }
        requestParams(itemData);
    }

    void requestParams(MallInfo.ItemData itemData) {
        // The type string chooses the target. For example, type "keyword" with data "steel" and
        // sell type "2" opens the goods list with "&keyword=steel&goods_type=2"; "class" builds
        // "&gc_id=" the same way; "goods" and "store" pass the data as an id extra.
        String type = itemData.getType();
        if ("keyword".equals(type)) {
            toActivityGoodsList("&keyword=" + itemData.getData() + "&goods_type=" + itemData.getSell_type());
        } else if ("url".equals(type)) {
        } else if ("goods".equals(type)) {
            intent = new Intent(mActivity, Activity_Dead_stock_fixed_price.class);
            intent.putExtra(MallConstant.GOODSID, itemData.getData());
            startActivity(intent);
        } else if ("class".equals(type)) {
            toActivityGoodsList("&gc_id=" + itemData.getData() + "&goods_type=" + itemData.getSell_type());
        } else if ("store".equals(type)) {
            Intent intent = new Intent(mActivity, Activity_Shop.class);
            intent.putExtra(MallConstant.STOREID, itemData.getData());
            startActivity(intent);
        }
    }

    /**
     * 跳转到物品列表Activity
     *
     * @param params
     */
    void toActivityGoodsList(String params) {
        intent = new Intent(getHoldingActivity(), Activity_GoodsList.class);
        intent.putExtra(MallConstant.GOODSLISTPARAMS, params);
        startActivity(intent);
    }

    /**
     * Counts completed progress-bar dismissals; once it is non-zero, neither the show nor the
     * dismiss below does anything.
     */
    int times = 0;

    @Override
    public void showProgressBar(DialogProgressBar.DismissDoSth dismiss) {
        Lo.k("showProgressBar+times+" + times);
        // The progress bar is shown only until the first dismissal, so later presenter loads, such
        // as refreshes or paging, run without it.
        if (times == 0) {
            super.showProgressBar();
        }
    }

    @Override
    public void dismissProgressBar() {
        Lo.k("dismissProgressBar+times+" + times);
        // Only the first dismissal hides the bar and bumps times to 1, which switches both methods
        // off from then on.
        if (times == 0) {
            super.dismissProgressBar();
            times++;
        }
    }


}
