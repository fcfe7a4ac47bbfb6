/*
 * A news list for one category, with a header banner that cycles through headline pictures.
 * onViewCreated reads the title and position arguments, gets the category id from Presenter_News,
 * and requests the first news page and the headline items. Results come back through
 * showNewsListInfo, showHeadNewsListInfo and headAdvScroll. The first showNewsListInfo call builds
 * the list and its header, and the pageNum and isEnd it stores drive later refresh and load-more
 * requests. Clicking a list row or a banner page opens Activity_NewsDetail with that article's
 * title and id.
 */
package com.caldara.mall._news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.lightsky.infiniteindicator.page.OnPageClickListener;
import cn.lightsky.infiniteindicator.page.Page;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._news.kutils.ToDoSth;
import com.caldara.mall._news.m.HeadNewsInfo;
import com.caldara.mall._news.m.NewsListInfo;
import com.caldara.mall._news.p.Presenter_News;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.DividerItemDecoration;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.GlideLoader;
import com.caldara.mall.views.mallxrv.MallXRecyclerView;
import com.caldara.mall.views.vertical_viewpager.InfiniteIndicator.MallInfiniteIndicatorLayout;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_news)
public class Fragment_News extends BaseFragment implements OnPageClickListener, ViewPager.OnPageChangeListener, Adapter_News.OnRecyclerViewItemClickListener {

	@ViewInject(R.id.xrv)
	private MallXRecyclerView xrv;

	@ViewInject(R.id.rl)
	private RelativeLayout rl;

	@ViewInject(R.id.spin_kit)
	private SpinKitView spin_kit;

	private Activity mContext;

	private Adapter_News adapter_news;

	/**
	 * Headline entries in banner order. onPageClick indexes this list by the clicked page
	 * position, so it must line up with the pages added to pageViews.
	 */
	private List<HeadNewsInfo.HeadNews> result;

	private MallInfiniteIndicatorLayout indicator_adv;

	private ArrayList<Page> pageViews;

	/**
	 * Number of the page last shown, taken from the cpn argument of showNewsListInfo; 0 means the
	 * first page.
	 */
	private int pageNum = 0;
	private String c1ategoryId;

	public Dialog dialog;

	private Intent intent;

	/**
	 * Set from showNewsListInfo; once true, load-more only shows a toast instead of requesting
	 * another page.
	 */
	private boolean isEnd = false;

	/**
	 * Inflated once by setHeadView and reused afterwards, so the banner and the list header are
	 * the same view.
	 */
	View headView = null;
	private String postion;
	private String fargment_tag;

	private String flTitle;

	private Presenter_News presenter_news;

	/**
	 * Stores the category title and tab position in the arguments, which getIntentDatas reads back
	 * in onViewCreated.
	 */
	public static Fragment_News newInstance(String title, String pos) {
		Bundle bundle = new Bundle();
		bundle.putString(MallConstant.NEWS_FLTITLE, title);
		bundle.putString(MallConstant.NEWS_POSTION, pos);
		Fragment_News pageFragment = new Fragment_News();
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	public Fragment_News() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		getIntentDatas();
		presenter_news = new Presenter_News(mContext, this);

		// The category id is derived from the title, so every request below depends on
		// getIntentDatas having run first.
		c1ategoryId = presenter_news.getC1ategoryId(flTitle);
		// adapter_news is still null on this first request; showNewsListInfo creates it when the
		// data is delivered.
		presenter_news.getNewsList(pageNum, c1ategoryId, adapter_news);
		presenter_news.getHeadNewsList(c1ategoryId);
	}


	private void getIntentDatas() {
		flTitle = getArguments().getString(MallConstant.NEWS_FLTITLE);
		postion = getArguments().getString(MallConstant.NEWS_POSTION);
		fargment_tag = "fragmentnews" + postion;


	}

	/**
	 * Runs only from the first showNewsListInfo call, so the layout manager, divider, listeners
	 * and header are each added once.
	 */
	private void initXRV() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		xrv.setLayoutManager(layoutManager);
		xrv.addItemDecoration(new DividerItemDecoration(mContext, 1));
		xrv.setLoadingListener(new MallXRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// Refresh is limited to once a minute using a stored time: if the last refresh was
				// 30,000 ms ago, 30,000 <= 60,000, so the spinner just stops and no request is
				// sent.
				long time = SpUtil.getLong(MallConstant.NEWS_REFRESH_TIME);
				if ((System.currentTimeMillis() - time) <= 1000 * 60) {
					xrv.refreshComplete();
					return;
				}
				// A refresh reloads from page 0 and records the current time for the check above.
				pageNum = 0;
				SpUtil.setLong(MallConstant.NEWS_REFRESH_TIME);
				presenter_news.getNewsList(pageNum, c1ategoryId, adapter_news);
				presenter_news.getHeadNewsList(c1ategoryId);
			}

			@Override
			public void onLoadMore() {
				// Requests the page after pageNum; showNewsListInfo then stores the new number, so
				// pageNum 2 requests page 3 and pageNum becomes 3.
				if (!isEnd)
					presenter_news.getNewsList(pageNum + 1, c1ategoryId, adapter_news);
				else {
					ToastUtils.showLong("已经加载所有新闻");
					xrv.loadMoreComplete();
				}
			}
		});
		Lo.k("============addHeaderView================");

		// setHeadView returns the cached header if headAdvScroll already built it, so the banner
		// is not inflated twice.
		xrv.addHeaderView(setHeadView());

	}


	/**
	 * Builds the banner header lazily: images load through Glide, the indicator sits bottom right,
	 * paging loops, and page changes call back onPageScrolled.
	 */
	public View setHeadView() {

		if (headView == null) {
			Lo.k("============setHeadView================");
			headView = LayoutInflater.from(mContext).inflate(R.layout.headview_news, null);
			indicator_adv = (MallInfiniteIndicatorLayout) headView.findViewById(R.id.indicator_adv);
			indicator_adv.setImageLoader(new GlideLoader());
			indicator_adv.setPosition(MallInfiniteIndicatorLayout.IndicatorPosition.Right_Bottom);
			indicator_adv.setOnPageChangeListener(this);
			indicator_adv.setInfinite(true);
		}


		return headView;
	}

	/**
	 * Called once per headline item. Each call appends one page whose image address is the news
	 * host prefix plus url_maps and whose title is shown as the banner caption.
	 */
	public void showHeadNewsListInfo(String url_maps, String name, String title) {
		Lo.k("============showHeadNewsListInfo================");
		if (pageViews == null)
			pageViews = new ArrayList<Page>();

		pageViews.add(new Page(title, UrlAddress.NEWS_IP + url_maps, this));

	}

	/**
	 * Removes the old banner pages from both the indicator and the list before new headlines are
	 * appended, so a refresh does not add duplicates.
	 */
	public void isRemoveAdvView() {
		if (pageViews != null && pageViews.size() > 0) {
			indicator_adv.removeAllPage(pageViews);
			pageViews.clear();
		}
	}

	/**
	 * Headline data can arrive before the list, when no header exists yet, so the header is built
	 * here if needed before pages are added and auto-scrolling starts.
	 */
	public void headAdvScroll(List<HeadNewsInfo.HeadNews> mResult) {
		this.result = mResult;
		if (indicator_adv == null)
			setHeadView();
		Lo.k("============headAdvScroll================");
		indicator_adv.addPages(pageViews);
		indicator_adv.start();
	}

	public void showNewsListInfo(List<NewsListInfo.News> list, int cpn, boolean isEnd) {
		// Paging state is updated before the adapter is touched, so the load-more listener sees
		// the new page number.
		this.isEnd = isEnd;
		this.pageNum = cpn;
		//初始化列表
		if (adapter_news == null) {
			Lo.k("============showNewsListInfo================");
			initXRV();
			adapter_news = new Adapter_News(getActivity(), list);
			adapter_news.setOnItemClickListener(this);
			xrv.setAdapter(adapter_news);
		} else {
			// Page 0 means a refresh: it goes through addNewItem and ends the pull-down spinner.
			// Any other page is appended and ends the load-more spinner.
			if (cpn == 0) {
				adapter_news.addNewItem(list);
				xrv.refreshComplete();
			} else {
				adapter_news.addItems(list);
				xrv.loadMoreComplete();
			}
		}
	}

	public void xrvLoadComplete() {
		xrv.refreshComplete();
		xrv.loadMoreComplete();
	}


	/**
	 * While the page is hidden, the banner stops cycling and pending presenter requests are
	 * cancelled.
	 */
	@Override
	protected void onHide() {
		super.onHide();

		if (indicator_adv != null)
			indicator_adv.stop();
		if (presenter_news != null)
			presenter_news.cancelGet();

	}

	/**
	 * NewsList点击
	 *
	 * @param view
	 * @param info
	 */
	@Override
	public void onItemClick(View view, NewsListInfo.News info) {
		intent = new Intent(mContext, Activity_NewsDetail.class);
		intent.putExtra(MallConstant.NEWS_TITLE, info.getTitle());
		// The numeric article id is turned into text, the form in which the detail activity
		// receives it.
		intent.putExtra(MallConstant.NEWS_ARTICLEID, "" + info.getArticleId());
		startActivity(intent);
	}

	/**
	 * HeadNews点击
	 *
	 * @param position
	 * @param page
	 */
	@Override
	public void onPageClick(int position, Page page) {

		// The clicked page position is used directly as an index into result, relying on banner
		// pages having been added in the same order.
		HeadNewsInfo.HeadNews headNewsInfo = result.get(position);
		intent = new Intent(mContext, Activity_NewsDetail.class);
		intent.putExtra(MallConstant.NEWS_TITLE, headNewsInfo.getTitle());
		intent.putExtra(MallConstant.NEWS_ARTICLEID, headNewsInfo.getArticleId() + "");
		startActivity(intent);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// In loop mode the position can exceed the page count, so it is wrapped: position 7 with 3
		// pages shows the caption of page 1.
		if (pageViews != null)
			indicator_adv.setTitle(pageViews.get(position % pageViews.size()).data);
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public RelativeLayout getRl() {
		return rl;
	}

	@Override
	public void showProgressBar() {
		xrv.setVisibility(View.GONE);
		spin_kit.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissProgressBar() {
		xrv.setVisibility(View.VISIBLE);
		spin_kit.setVisibility(View.GONE);
	}

	/**
	 * Retry action that repeats the list request for the current pageNum and reloads the
	 * headlines.
	 */
	public ToDoSth noNetworkToDoSth = new ToDoSth() {
		@Override
		public void doIt() {
			presenter_news.getNewsList(pageNum, c1ategoryId, adapter_news);
			presenter_news.getHeadNewsList(c1ategoryId);
		}
	};

}
