/*
 * Shows one category's goods in a two-column XRecyclerView, topped by a header carousel of
 * direction images with one indicator dot per image. The first onVisible() builds the presenter
 * and requests data for the category id. The id comes from the arguments, or from the category
 * list delivered by event when that list holds a different non-empty id for this position. The
 * presenter answers through Success or Fails. The first Success with a non-null goods list builds
 * the views; later calls replace or append goods, and each Success rebuilds the carousel once it
 * exists. Tapping a grid item or a carousel page opens Activity_Dead_stock_fixed_price with that
 * goods id.
 */
package com.caldara.mall._wind_indicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lightsky.infiniteindicator.page.OnPageClickListener;
import cn.lightsky.infiniteindicator.page.Page;

import com.bumptech.glide.Glide;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods._details.Activity_Dead_stock_fixed_price;
import com.caldara.mall._wind_indicator.i.IShow_Fragment_Wind_Indicator;
import com.caldara.mall._wind_indicator.m.Model_All_Datas;
import com.caldara.mall._wind_indicator.m.Model_Selecet;
import com.caldara.mall._wind_indicator.p.WIPresenterF;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.ChildViewPager;
import com.caldara.mall.views.GlideLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.magicviewpager.transformer.AlphaPageTransformer;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：风向标内容
 */
@ContentView(R.layout.fragment_wind_indicator_main)
public class Fragment_wind_indicator_main extends BaseFragment implements OnPageClickListener,
        IShow_Fragment_Wind_Indicator {
    private Context context;
    @ViewInject(R.id.rv_content)
    private XRecyclerView rv_content;
    /**
     * True until the first onVisible() of the attached page. That call builds the presenter and
     * does the first load; later calls reload only when the category id changes.
     */
    private boolean isFrist = true;
    /**
     * Dot views in carousel order, so dot x belongs to pageList entry x; cleared and rebuilt by
     * NotifyHeadView.
     */
    private List<ImageView> point=new ArrayList<>();
    /**
     * Holds the pager's start item only briefly in NotifyHeadView, then becomes that item's dot
     * index.
     */
    private int selecet_num;
    /**
     * Dot index currently drawn black, so onPageSelected knows which dot to turn grey again.
     */
    private int old_num;



    private WIPresenterF wiPresenterF;
    private String gc_id;//分类id

    private LinearLayout.LayoutParams point_layoutParams = null;
    private LinearLayout.LayoutParams image_param_point;
    private LinearLayout.LayoutParams layoutParams = null;
    private LinearLayout ll_head;
    private LinearLayout ll_point;
    private View view_line;
    private ArrayList<View> views = null;
    private ChildViewPager mViewPager;
    private ArrayList<Page> pageList;
    private HeadViewAdapter mRecyleAdapter;
    /**
     * This one list object is kept and refilled in place by Success; NotifyHeadView and
     * onPageClick both index it.
     */
    private List<Model_All_Datas.DatasBean.DirectionBean> direction = new ArrayList<>();
    /**
     * Stays null until the first Success assigns the presenter's list. The adapter is built with
     * this object, and later updates clear and fill it in place instead of reassigning it.
     */
    private List<Model_All_Datas.DatasBean.GoodsListBean> goods_list;
    private Adapter_wind_indicator_main_content adapter_wind_indicator_main_content;
    private String tag;
    private Persenter_Goto_State persenter_goto_state;
    /**
     * Passed to UseIn_ViewPager_Fragment and replaced by its return value on every
     * dismissProgressBar, carrying state from one call to the next.
     */
    private boolean isDispPlayState = false;
    /**
     * Set only by the category-list event and read by index position in onVisible, so it must hold
     * an entry at that index.
     */
    private List<Model_Selecet> mark_list;

    public Fragment_wind_indicator_main() {

    }

    private int position = 0;
    private final String POSTION = "POSTION";
    private final String GC_ID = "gcid";

    /**
     * Builds a new fragment rather than configuring this one. getIntentDatas reads the bundled
     * position and id on the first onVisible.
     */
    public Fragment_wind_indicator_main newInstance(int position, String gc_id) {
        Fragment_wind_indicator_main f = new Fragment_wind_indicator_main();
        Bundle b = new Bundle();
        b.putString(GC_ID, gc_id);
        b.putInt(POSTION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager marks its current page visible before the page is attached; it loads now.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // With no activity yet the flag stays true, so a later onVisible can still do the first
        // setup.
        if (isFrist && getActivity() != null) {
            context = getActivity();
            wiPresenterF = new WIPresenterF(getActivity(), this);
            persenter_goto_state = new Persenter_Goto_State();
            getIntentDatas();
            if (mark_list != null) {
                // Whatever getGcid returns is turned into a string by concatenation. The
                // comparison is therefore by text, e.g. 15 becomes "15".
                String gcid_mark = "" + mark_list.get(position).getGcid();
                // Example: arguments give "12" and the list entry gives 15, so gc_id becomes "15"
                // before the first request.
                if (gcid_mark.length() > 0 && !gcid_mark.equals(gc_id)) {
                    gc_id = gcid_mark;
                }
            }
            // Built after the possible override so it names the id actually loaded; it is handed
            // to UseIn_ViewPager_Fragment.
            tag =  "Fragment_wind_indicator_main" + gc_id;
            wiPresenterF.getDatas(gc_id, true, false);
            isFrist = false;
        } else {
            // Later visibilities reload only when the category list now carries a different id.
            // The null check covers a page whose first setup never ran.
            if (mark_list != null) {
                String gcid_mark = "" + mark_list.get(position).getGcid();
                if (gcid_mark.length() > 0 && !gcid_mark.equals(gc_id)) {
                    gc_id = gcid_mark;
                    if (wiPresenterF != null) {
                        wiPresenterF.getDatas(gc_id, true, false);
                    }
                }
            }
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    private void getIntentDatas() {
        // Arguments must be set, as newInstance does, or this call fails.
        position = getArguments().getInt(POSTION, 0);
        gc_id = getArguments().getString(GC_ID);
        LogPrint.xf("getIntentDatas gc_id" + gc_id);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initView() {
        //             以下是给XRecyclerView设置HeadView
        ll_head = new LinearLayout(context);
        ll_head.setOrientation(LinearLayout.VERTICAL);
        ll_head.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        point_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(context, 44f));
        point_layoutParams.gravity = Gravity.CENTER_VERTICAL;
        ll_point = new LinearLayout(context);
        ll_point.setOrientation(LinearLayout.HORIZONTAL);
        ll_point.setLayoutParams(point_layoutParams);
        ll_point.setGravity(Gravity.CENTER);



        image_param_point = new LinearLayout.LayoutParams(ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 10f));
        image_param_point.setMargins(ScreenUtil.dip2px(context, 5f), 0, ScreenUtil.dip2px(context, 5f), 0);

        view_line = new View(context);
        view_line.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(context),ScreenUtil.dip2px(context,1)));
        view_line.setBackgroundColor(getResources().getColor(R.color.gery));

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(context, 180f));
        mViewPager = new ChildViewPager(context);
        mViewPager.setLayoutParams(layoutParams);
        //viewPager 画廊效果
        mViewPager.setPageTransformer(true, new ScaleInTransformer(0.7f, new AlphaPageTransformer()));
        views = new ArrayList<View>();
        //自定义个广告展示页面模型
        pageList = new ArrayList<>();
        // views is still empty here, so the limit passed is 0, which ViewPager raises to its
        // minimum of 1.
        mViewPager.setOffscreenPageLimit(views.size());
        // The negative margin lets neighbouring pages overlap into view; with the scale and alpha
        // transformer this gives the gallery look.
        mViewPager.setPageMargin(-ScreenUtil.dip2px(context, 60));
        mRecyleAdapter = new HeadViewAdapter(context);
        mRecyleAdapter.setImageLoader(new GlideLoader());
        mRecyleAdapter.setPages(pageList);
        mViewPager.setAdapter(mRecyleAdapter);
        //当viewPager中的页面状态改变时调用
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the adapter position back to a page index by modulo; e.g. position 1003
                // with 4 pages selects dot 3.
                int i = position % pageList.size();
                point.get(old_num).setImageResource(R.drawable.shape_oval_gery1);
                point.get(i).setImageResource(R.drawable.shape_oval_black);
                old_num = i;
            }
        });
        ll_head.addView(mViewPager, 0);
        ll_head.addView(ll_point, 1);
        ll_head.addView(view_line,2);

        rv_content.setPullRefreshEnabled(false);//是否下拉刷新
        rv_content.addHeaderView(ll_head);
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses while the user drags and resumes at rest; the settling
                // state changes neither.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with(context).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                }
            }
        });
        ChangeRV_View();
    }

    /**
     * Rebuilds the dots and pages from direction and picks a start item near the adapter's middle.
     * For example, if getCount() gave 1000 with 4 pages, the start is 500 + 2 = 502, and dot 502 %
     * 4 = 2 is drawn black.
     */
    private void NotifyHeadView() {
        point.clear();
        ll_point.removeAllViews();
        if (direction != null && direction.size() > 0) {
            if (pageList != null) {
                pageList.clear();
            }
            for (int x = 0; x < direction.size(); x++) {
                ImageView imageView = new ImageView(context);

                imageView.setImageResource(R.drawable.shape_oval_gery1);
                imageView.setLayoutParams(image_param_point);

                point.add(imageView);
                ll_point.addView(imageView, x);
                pageList.add(new Page("" + x, direction.get(x).getDirection_img(), this));
            }
            mRecyleAdapter.notifyDataSetChanged();
            selecet_num = mRecyleAdapter.getCount() / 2 + pageList.size() / 2;
            // Set before setCurrentItem because the page-change callback greys point.get(old_num),
            // and the old value may index past the rebuilt dot list.
            old_num = selecet_num % pageList.size();
            mViewPager.setCurrentItem(selecet_num);
            selecet_num = selecet_num % pageList.size();
            point.get(selecet_num).setImageResource(R.drawable.shape_oval_black);
            old_num = selecet_num;
            if (View.GONE==ll_head.getVisibility()) {
                ll_head.setVisibility(View.VISIBLE);
            }
        } else {
            // With no direction entries the whole header is hidden; pageList keeps its previous
            // pages in this case.
            if (ll_head.getVisibility() == View.VISIBLE) {
                ll_head.setVisibility(View.GONE);
            }
            mRecyleAdapter.notifyDataSetChanged();
        }
    }

    private void ChangeRV_View() {
        rv_content.setLayoutManager(new GridLayoutManager(context, 2));
        rv_content.setHasFixedSize(true);
        adapter_wind_indicator_main_content = new Adapter_wind_indicator_main_content(context, goods_list);
        adapter_wind_indicator_main_content.setOnItemClickListener(new Adapter_wind_indicator_main_content.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Model_All_Datas.DatasBean.GoodsListBean data) {
                if ( data != null && data.getGoods_commonid() != null) {
                    ToActivityUtil.toNextActivity(context, Activity_Dead_stock_fixed_price.class, new String[][]{{MallConstant.GOODSID, data.getGoods_commonid()}});
                }
            }
        });
        rv_content.setAdapter(adapter_wind_indicator_main_content);
        rv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                wiPresenterF.getDatas(gc_id,false,false);
            }

            @Override
            public void onLoadMore() {
                // More is requested only when the list ends on a full page. If PAGESIZE were 10,
                // 20 items would load more, while 25 or 0 would just end the spinner.
                if (goods_list != null && goods_list.size() > 0 && goods_list.size() % MallConstant.PAGESIZE == 0) {
                    wiPresenterF.getDatas(gc_id,false,true);
                } else {
                    rv_content.loadMoreComplete();
                }
            }
        });
    }


    @Override
    public void dismissProgressBar() {
        super.dismissProgressBar();
        // A null goods list counts as 0 items.
        isDispPlayState = persenter_goto_state.UseIn_ViewPager_Fragment(getChildFragmentManager(), isDispPlayState, !(goods_list == null) ? goods_list.size() : 0, tag);
    }

    //    接收分类列表，用于切换分类id
    public void onEventMainThread(List<Model_Selecet> listItem_selecet) {
        mark_list = listItem_selecet;
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        /*通知Fragment刷新页面*/
        if (isVisible) {
            if ("STATE_TYPE_CLICK".equals(intent.getAction()) && wiPresenterF != null) {
                wiPresenterF.getDatas(gc_id, true, false);
            }
        }
    }

    @Override
    public void onPageClick(int position, Page page) {
        if (direction != null && direction.get(position).getGoods_id() != null) {
            ToActivityUtil.toNextActivity(context, Activity_Dead_stock_fixed_price.class, new String[][]{{MallConstant.GOODSID, direction.get(position).getGoods_id()}});
        }
    }


    @Override
    public void Success(List<Model_All_Datas.DatasBean.GoodsListBean> list, List<Model_All_Datas.DatasBean.DirectionBean> list_direction, boolean UpOrDown) {
        if (list != null) {
            // The first list is adopted as-is rather than copied, and the grid is built around it.
            if (adapter_wind_indicator_main_content == null) {
                if (goods_list == null) {
                    goods_list = list;
                }
                initView();
            } else {
                if (UpOrDown) {
                    goods_list.addAll(list);
                } else {
                    goods_list.clear();
                    goods_list.addAll(list);
                }
                adapter_wind_indicator_main_content.notifyDataSetChanged();
            }
        }
        if (list_direction != null) {
            // The shared list is emptied and refilled, not replaced, so references held elsewhere
            // stay valid.
            if (direction != null) {
                direction.clear();
            }
            direction.addAll(list_direction);
        }
        // Runs on every success once the header exists, even when list_direction is null.
        if (ll_point != null) {
            NotifyHeadView();
        }
        // Runs after goods_list is updated so the state helper sees the new item count.
        dismissProgressBar();
        if (UpOrDown) {
            rv_content.loadMoreComplete();
        } else {
            rv_content.refreshComplete();
        }
    }

    @Override
    public void Fails(String s) {
        // An empty or null message shows no toast.
        if (s != null && !"".equals(s)) {
            ToastUtils.showShort(s);
        }
        dismissProgressBar();
        // Both indicators are ended because this callback does not say which request failed.
        rv_content.loadMoreComplete();
        rv_content.refreshComplete();
    }

}
