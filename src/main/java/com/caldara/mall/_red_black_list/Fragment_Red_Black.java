/*
 * Shows one list page of the swipe screen, loading rows only while the page is visible.
 * NewInstance stores the page value in the arguments; the first visible call with an attached
 * activity creates the presenter and the state helper, reads that value and requests the first
 * page. The presenter answers through ShowList and dismissProgressBar, and ShowList builds the
 * recycler adapter lazily on the first answer, then either replaces or appends rows. The
 * isUpOrDown field is written when a request starts and read when its answer arrives, so refresh
 * and load-more share it.
 */
package com.caldara.mall._red_black_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._news.Activity_NewsDetail;
import com.caldara.mall._red_black_list.i.IShowRed_Black;
import com.caldara.mall._red_black_list.m.Model_Red_Black;
import com.caldara.mall._red_black_list.p.PresenterRB;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.ToActivityUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_red_black)
public class Fragment_Red_Black extends BaseFragment implements IShowRed_Black {
    /**
     * Argument key under which NewInstance stores the page value and getIntentDatas reads it back.
     */
    private static final String ISREDS = "ISREDS";
    @ViewInject(R.id.rv_list)
    private XRecyclerView rv_list;
    private String isreds = null;
    private PresenterRB presenter;
    private Adapter_red_black_list adapter_red_black_list;
    private List<Model_Red_Black.ResultBean.DataBean> list;
    /**
     * True until the first visible call that finds an attached activity; setup work runs only on
     * that call.
     */
    private boolean isFrist = true;
    private Activity activity;
    private Persenter_Goto_State persenter_goto_state;
    /**
     * True for a load-more request, whose rows are appended, and false for a refresh, whose rows
     * replace the list; only the latest request's value is kept.
     */
    private boolean isUpOrDown;

    /**
     * Keeping the value in the arguments bundle, not a field, lets it survive the fragment being
     * recreated by the pager or the system.
     */
    public static Fragment_Red_Black NewInstance(String isReds) {
        Fragment_Red_Black f = new Fragment_Red_Black();
        Bundle b = new Bundle();
        b.putString(ISREDS, isReds);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_list.setPullRefreshEnabled(false);
        //停止加载图片
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses while the user drags and resumes once scrolling stops; the
                // settling state leaves the current setting in place.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with(activity).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(activity).resumeRequests();
                }
            }
        });
        // If the page was already marked visible before its view existed, the visible-path work
        // starts here instead.
        if (isVisible) {
            onVisible();
        }
    }

    /**
     * Passed into the state helper on every answer and replaced by what it returns, so the
     * helper's result carries across calls.
     */
    private boolean isDispPlayState= false;
    //fragment被选中
    @Override
    protected void onVisible() {
        super.onVisible();
        // The pager can make a page visible before it is attached; onViewCreated runs this then.
        if (getActivity() == null) {
            return;
        }
        // The first visit performs setup and the initial load; later visits only reload when
        // nothing is shown.
        if (isFrist) {
            isFrist = false;
            activity = getActivity();
            presenter = new PresenterRB(activity, this);
            persenter_goto_state = new Persenter_Goto_State();
            getIntentDatas();
        } else {
            if (presenter != null) {
                // Any request still pending from an earlier visit is cancelled before a possible
                // new fetch.
                presenter.cancelGetDatas();
            }
            // list stays null until the first response arrives. A list not yet loaded, or loaded
            // but empty, triggers a new fetch; rows already shown are not reloaded.
            if (list == null || list.size() == 0) {
                getDatas(false);
            }
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        if (presenter != null) {
            presenter.cancelGetDatas();
        }
    }

    private void getIntentDatas() {
        Bundle bundle = getArguments();
        // Relies on the arguments set by NewInstance; the value read here becomes the isReds query
        // parameter.
        isreds = bundle.getString(ISREDS);
        getDatas(false);
    }

    private void getDatas(boolean UpOrDown) {
        // Does nothing until the first visit has created the presenter and read the page value, so
        // earlier triggers are ignored.
        if (presenter != null && isreds != null) {
            isUpOrDown = UpOrDown;
            presenter.getDatas_List(UpOrDown, isreds);
        }
    }

    private void initXRecycleView() {
        // The list is created on the first answer, which is why a null list means no answer has
        // arrived yet.
        list = new ArrayList();
        rv_list.setHasFixedSize(true);
        rv_list.setRefreshProgressStyle(22);
        rv_list.setLayoutManager(new LinearLayoutManager(activity));
        rv_list.setLoadingListener(new XRecyclerView.LoadingListener() { //加载监听
            @Override
            public void onRefresh() {
                //刷新数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDatas(false);
                    }
                }, 200);
            }

            @Override
            public void onLoadMore() {
                // After a 200 ms delay, load-more requests with true, so ShowList appends the
                // rows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDatas(true);
                    }
                }, 200);
            }
        });
        adapter_red_black_list = new Adapter_red_black_list(activity, list);
        rv_list.setAdapter(adapter_red_black_list);
        adapter_red_black_list.setOnItemClickListener(new Adapter_red_black_list.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Model_Red_Black.ResultBean.DataBean dataBean) {
                LogPrint.xf("onItemClick" + dataBean.toString());
                //跳转资讯详情页
                ToActivityUtil.toNextActivity(activity, Activity_NewsDetail.class,
                        new String[][]{{"ISHHBWZXQ", "true"}, {MallConstant.NEWS_TITLE, dataBean.getTitle()}, {MallConstant.NEWS_ARTICLEID, "" + dataBean.getArticleId()}});
            }
        });
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // The broadcast action only reloads the page currently visible, and as a refresh it
        // replaces the rows.
        if (isVisible && "STATE_TYPE_CLICK".equals(intent.getAction())) {
            getDatas(false);
        }
    }

    @Override
    public void ShowList(List<Model_Red_Black.ResultBean.DataBean> l) {
        // The first answer builds the layout manager, listeners and adapter before any rows are
        // added.
        if (list == null) {
            initXRecycleView();
        }
        // A null or empty answer leaves the rows already shown untouched, for both refresh and
        // load-more.
        if (l != null && l.size() > 0) {
            if (isUpOrDown) {
                list.addAll(l);
                adapter_red_black_list.notifyDataSetChanged();
            } else {
                list.clear();
                list.addAll(l);
                adapter_red_black_list.notifyDataSetChanged();
            }
        }
        // The tag joins the class name with the page value, e.g. "Fragment_Red_Black1" for the
        // second page, keeping the two pages' state apart.
        isDispPlayState = persenter_goto_state.UseIn_ViewPager_Fragment(getChildFragmentManager(), isDispPlayState, list == null ? 0 : list.size(), "Fragment_Red_Black" + isreds);
    }

    @Override
    public void dismissProgressBar() {
        super.dismissProgressBar();
        LogPrint.xf("111" + this);
        // Ends the indicator that matches the request kind recorded when the request started.
        if (isUpOrDown) {
            rv_list.loadMoreComplete();
        } else {
            rv_list.refreshComplete();
        }
    }
}
