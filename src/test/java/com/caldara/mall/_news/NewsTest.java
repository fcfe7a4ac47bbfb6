/*
 * Exercises the news area under Robolectric against a MallServer that MiscTestSupport starts and
 * stops. It covers the tab strip built from the classifications, each tab's article list and
 * banner pager, picture and video handling on the article page, and paging after a
 * pull-to-refresh. The tab helper finds a live fragment by its title argument; callers poll it
 * because fragments attach later. Most checks poll with waitFor because lists fill from network
 * calls. Several tests add records to server.state.seed before a refresh so that the next load
 * sees them.
 */
package com.caldara.mall._news;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.MiscTestSupport;
import com.caldara.mall._news.m.NewsClassificationInfo;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.utils.photoview.Activity_PicBrowse;

import fm.jiecao.jcvideoplayer_lib.JCFullScreenActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * News: the classification tabs, each tab's list and banners, and the article page with its
 * pictures and video.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MiscTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        MiscTestSupport.stop(server);
    }

    /**
     * Matches on the NEWS_FLTITLE argument and also requires a view attached to a window, so only
     * a fragment that is really shown counts; it returns null until one exists.
     */
    private static Fragment_News tab(Activity_News news, String title) {
        for (Fragment f : news.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_News && title.equals(f.getArguments().getString(MallConstant.NEWS_FLTITLE))
                    && f.getView() != null && f.getView().getWindowToken() != null) {
                return (Fragment_News) f;
            }
        }
        return null;
    }

    private static ViewPager pager(ViewGroup indicator) {
        // The banner indicator holds its ViewPager as child 0; the tests read child 1 as the row
        // with one view per banner.
        return (ViewPager) indicator.getChildAt(0);
    }

    @Test
    public void showsClassificationsListsAndBanners() throws Exception {
        Activity_News news = Robolectric.buildActivity(Activity_News.class).setup().get();
        // Three tabs appear while the local database keeps two classification rows, so the strip
        // has one tab more than the stored classes.
        waitFor("classifications", () -> ((TabLayout) news.findViewById(R.id.tab_title)).getTabCount() == 3
                && tab(news, "推荐") != null && tab(news, "行业动态") != null);
        assertEquals(2, MallConstant.dbManager.findAll(NewsClassificationInfo.NewsClassification.class).size());

        RecyclerView all = tab(news, "推荐").getView().findViewById(R.id.xrv);
        waitFor("all news", () -> MiscTestSupport.titles(all).size() == 3);
        assertEquals(List.of("管材行业新标准发布", "水泥价格小幅上涨", "杭州建材市场春季开市"), MiscTestSupport.titles(all));
        // 推荐 lists all three seeded articles in the server's order, with read counts shown as
        // plain numbers.
        assertEquals(List.of("301", "56", "128"), MiscTestSupport.texts(all, R.id.tv_read));
        RecyclerView industry = tab(news, "行业动态").getView().findViewById(R.id.xrv);
        waitFor("one class", () -> MiscTestSupport.titles(industry).size() == 2);
        // 行业动态 shows only its two articles and keeps their relative order.
        assertEquals(List.of("管材行业新标准发布", "杭州建材市场春季开市"), MiscTestSupport.titles(industry));

        // the banners with a picture, the first opening its own article
        ViewGroup banners = tab(news, "推荐").getView().findViewById(R.id.indicator_adv);
        waitFor("banners", () -> pager(banners).getAdapter().getCount() > 0);
        // Child 1 holds one indicator view per banner, so two banners were built.
        assertEquals(2, ((ViewGroup) banners.getChildAt(1)).getChildCount());
        ViewPager pager = pager(banners);
        pager.setCurrentItem(0, false);
        // Measuring and laying out at a fixed 480 by 300 gives the pages real left edges. Without
        // it every child sits at 0 and the loop below would click them all.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 300);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Clicks only the page whose left edge equals the scroll position, which is item 0.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(Activity_NewsDetail.class.getName(), article.getComponent().getClassName());
        // The first banner carries article id 2 and passes it as a string extra.
        assertEquals("2", article.getStringExtra(MallConstant.NEWS_ARTICLEID));

        // pulling the list down reloads it: the banners are shown once each, not again on top
        com.google.gson.JsonObject banner = new com.google.gson.JsonObject();
        banner.addProperty("articleId", 1);
        banner.addProperty("title", "杭州建材市场春季开市");
        banner.addProperty("image", "/news/pic/1.png");
        // A third banner is added on the server so the reload returns one more than before.
        server.state.seed.getAsJsonArray("banners").add(banner);
        long t = SystemClock.uptimeMillis();
        // A down, a 600-pixel drag downward and an up, starting at the top of the list, make the
        // pull gesture that refreshes it.
        all.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        all.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
        all.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 600, 0));
        // The wait accepts three or more but the assertion needs exactly three, so a reload that
        // appended to the old two (five in all) fails.
        waitFor("banners again", () -> ((ViewGroup) banners.getChildAt(1)).getChildCount() >= 3);
        assertEquals(3, ((ViewGroup) banners.getChildAt(1)).getChildCount());
    }

    /**
     * Reads the article HTML straight from the server at the same URL the WebView loaded.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Builds the detail screen as a list tap would, with the title and article id as extras.
     */
    private static Activity_NewsDetail detail(String articleId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_NewsDetail.class)
                .putExtra(MallConstant.NEWS_TITLE, title).putExtra(MallConstant.NEWS_ARTICLEID, articleId);
        return Robolectric.buildActivity(Activity_NewsDetail.class, intent).setup().get();
    }

    @Test
    public void articlePicturesOpenTheBrowserAndItsVideoThePlayer() throws Exception {
        Activity_NewsDetail detail = detail("1", "杭州建材市场春季开市");
        WebView web = detail.findViewById(R.id.webview);
        String url = UrlAddress.WZXQ + "?articleId=1";
        // The page is loaded by URL, with the article id as the query.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // what the page's pictures do when tapped: the script the page gets calls WebViewFunc.openImage
        List<String> pictures = new ArrayList<>();
        // Collects every img src in page order; the page must have exactly two.
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(page(url));
        while (img.find()) pictures.add(img.group(1));
        assertEquals(2, pictures.size());
        MJavascriptInterface js = (MJavascriptInterface) shadowOf(web).getJavascriptInterface("WebViewFunc");
        // Calls the interface as the page script would for the second picture: its URL, index 1
        // and all URLs joined with commas.
        js.openImage(pictures.get(1), 1, String.join(",", pictures));
        Intent browse = shadowOf(detail).getNextStartedActivity();
        assertEquals(Activity_PicBrowse.class.getName(), browse.getComponent().getClassName());
        assertEquals(String.join(",", pictures), browse.getStringExtra(Activity_PicBrowse.IMAGE_URLS));
        // The browser opens at position 1 with the full comma-joined list, and -1 would show a
        // missing extra.
        assertEquals(1, browse.getIntExtra(Activity_PicBrowse.POSITION, -1));

        // on a mobile network the video asks first, then plays full screen
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before the detail screen is built, so the screen sees a connected mobile network
        // when the video request arrives.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Activity_NewsDetail video = detail("3", "管材行业新标准发布");
        WebView videoWeb = video.findViewById(R.id.webview);
        // Takes the video src from article 3's page; the page must contain a video tag or group(1)
        // throws.
        Matcher src = Pattern.compile("<video controls src=\"([^\"]+)\"").matcher(page(UrlAddress.WZXQ + "?articleId=3"));
        src.find();
        final Uri videoUrl = Uri.parse(src.group(1));
        // Feeds the WebViewClient a request for the video URL, as the WebView would when the page
        // loads the video.
        shadowOf(videoWeb).getWebViewClient().shouldInterceptRequest(videoWeb, new WebResourceRequest() {
            public Uri getUrl() { return videoUrl; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
        // Runs queued main-thread work so that the dialog shown for the request exists before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming in the dialog starts the full-screen player.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.next_btn));
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(JCFullScreenActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the intercepted video URL unchanged in its url extra.
        assertEquals(videoUrl.toString(), play.getStringExtra("url"));
    }

    @Test
    public void pagesFoundByARefreshLoadAfterTheListHadEnded() throws Exception {
        Activity_News news = Robolectric.buildActivity(Activity_News.class).setup().get();
        // Waits for the three articles of the first load before more are added.
        waitFor("all news", () -> tab(news, "推荐") != null
                && MiscTestSupport.titles(tab(news, "推荐").getView().findViewById(R.id.xrv)).size() == 3);
        RecyclerView all = tab(news, "推荐").getView().findViewById(R.id.xrv);
        // Fifteen copies of the first article, with ids 100 to 114, bring the server to eighteen
        // articles.
        for (int i = 0; i < 15; i++) {
            com.google.gson.JsonObject a = server.state.seed.getAsJsonArray("news").get(0).getAsJsonObject().deepCopy();
            a.addProperty("articleId", 100 + i);
            server.state.seed.getAsJsonArray("news").add(a);
        }
        long t = SystemClock.uptimeMillis();
        all.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        all.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
        all.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 600, 0));
        // After the refresh, only fifteen of the eighteen arrive, so the first page holds fifteen.
        waitFor("first page", () -> MiscTestSupport.titles(all).size() == 15);
        // Scrolling to the last row, idling the looper and reporting the idle scroll state is what
        // asks the list for its next page.
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        all.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The remaining three arrive (15 + 3 = 18). The first load returned only three, fewer than
        // a page, yet paging still works after the refresh.
        waitFor("second page", () -> MiscTestSupport.titles(all).size() == 18);
    }
}
