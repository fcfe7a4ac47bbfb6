/*
 * Shows one article in a WebView. It loads a server page chosen by the ISHHBWZXQ intent extra,
 * with the intent's article ID as the articleId query parameter. Without a network it shows a
 * no-network view whose retry callback checks again and loads when it can. The WebViewClient
 * passes each requested resource URL to Presenter_NewsDetail.checkUrl; a non-null result is played
 * full screen through JCFullScreenActivity, and some network types get a confirmation dialog
 * first. Long-pressing an image offers to download it through Presenter_PicBrowse, and the shared
 * customBuilder and dialog fields hold whichever dialog was built last.
 */
package com.caldara.mall._news;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._news.kutils.ToDoSth;
import com.caldara.mall._news.kutils.Utils;
import com.caldara.mall._news.p.Presenter_NewsDetail;
import com.caldara.mall._news.p.Presenter_PicBrowse;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Persenter_Title_Menu;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.CustomDialog;

import fm.jiecao.jcvideoplayer_lib.JCFullScreenActivity;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_news_detail)
public class Activity_NewsDetail extends BaseAppCompatActivity {
    /**
     * Used as the video player's title; it is kept when the intent carries no title or an empty
     * one.
     */
    private String news_title = "示例新闻";
    private Presenter_NewsDetail presenter_newsDetail;
    private Presenter_PicBrowse presenter_picBrowse;
    @ViewInject(R.id.webview)
    private WebView webView;
    @ViewInject(R.id.progressBar_webpage)
    private ProgressBar progressBar_webpage;//加载网页进度
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;
    /**
     * 上下文
     */
    private Context mContext;
    private String news_articleId;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rl)
    private RelativeLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        String news_title_intent = intent.getStringExtra(MallConstant.NEWS_TITLE);
        if (news_title_intent != null && !"".equals(news_title_intent)) {
            news_title = news_title_intent;
        }

        news_articleId = intent.getStringExtra(MallConstant.NEWS_ARTICLEID);
        // The header always shows fixed text; news_title only reaches the video player.
        tv_title.setText("文章详情");
        //判断是不是从好货报进来
        if (intent.getStringExtra("ISHHBWZXQ") != null) {
            // Uses contains, not equals, so any extra holding the substring "true" selects the HHB
            // page; the field stays false when the extra is absent.
            isHHB = intent.getStringExtra("ISHHBWZXQ").contains("true");
        }
        presenter_newsDetail = new Presenter_NewsDetail(mContext);
        presenter_picBrowse = new Presenter_PicBrowse(mContext);
        // Only the first load is gated here; later attempts go through noNetworkToDoSth.
        boolean isHasNetwork = Utils.isNetworkConnected(this);
        if (!isHasNetwork) {//没有网络
            noNetworkShowViewStyle1(rl, noNetworkToDoSth);
        } else {//网络访问正常
            initWebView();
        }
    }

    /**
     * Declared after onCreate, but as a field initializer it is set to false at construction,
     * before onCreate may change it.
     */
    private boolean isHHB = false;//表示是不是从好货报页面跳进来的

    /**
     * 初始化WebView
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        // JavaScript must be on for the page to reach the MJavascriptInterface object registered
        // below under the name WebViewFunc.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Encoding keeps reserved characters in the ID from breaking the query: an ID "a b&c"
        // becomes "a%20b%26c".
        String encodedArticleId = Uri.encode(news_articleId);
        if (isHHB) {
            webView.loadUrl(UrlAddress.HHBWZXQ + "?articleId=" + encodedArticleId);
        } else {
            webView.loadUrl(UrlAddress.WZXQ + "?articleId=" + encodedArticleId);
            LogPrint.k("请求文章详情:" + UrlAddress.WZXQ + "?articleId=" + encodedArticleId);
        }
        // The interface gets the raw ID, not the encoded one.
        MJavascriptInterface mJavascriptInterface = new MJavascriptInterface(mContext, news_articleId);
        webView.addJavascriptInterface(mJavascriptInterface, "WebViewFunc");


        webView.setWebViewClient(new WebViewClient() {
            // On API 21 and later, the request overload's super call lands here; the version check
            // then returns null, so each URL is checked only once.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    final String vedioUrl = presenter_newsDetail.checkUrl(url.toString());
                    // When a video URL is found the response stays null, so the WebView still
                    // fetches that resource itself.
                    if (vedioUrl != null) {
                        playVideo(view, vedioUrl);
                    } else {
                        response = super.shouldInterceptRequest(view, url);
                    }
                }
                return response;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Lo.k("shouldInterceptRequest(WebView view, WebResourceRequest request)");
                    String requestUrl = request.getUrl().toString();
                    Lo.k("requestUrl+" + requestUrl);
                    final String vedioUrl = presenter_newsDetail.checkUrl(requestUrl);
                    if (vedioUrl != null) {
                        Lo.k("vedioUrl+" + vedioUrl);
                        playVideo(view, vedioUrl);
                    } else {
                        response = super.shouldInterceptRequest(view, request);
                    }
                } else {
                    response = super.shouldInterceptRequest(view, request);
                }
                return response;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Lo.k("shouldOverrideUrlLoading*" + url.toString());
                // Returning true cancels every navigation the page starts, so tapping a link
                // leaves the article in place.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar_webpage.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Called once loading is done, so the presenter works on the finished page.
                presenter_newsDetail.addImageClickListner(webView);
                progressBar_webpage.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Hides the bar so a failed load does not leave it showing.
                progressBar_webpage.setVisibility(View.GONE);
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                // getHitTestResult describes what was under the last touch; returning false on
                // every path leaves the long click unconsumed.
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;
                if (type == WebView.HitTestResult.IMAGE_TYPE//长按图片,弹出提示框
                        || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出保存图片的对话框
                    // 获取图片地址
                    String picurl_webView = result.getExtra();
                    // For both image types getExtra holds the image's source URL, which goes to
                    // the save prompt.
                    longClickSavaPic(picurl_webView);
                }
                return false;
            }
        });
    }

    public CustomDialog.Builder customBuilder;
    public Dialog dialog;

    /**
     * 是否保存图片
     *
     * @param imgurl
     */
    public void longClickSavaPic(final String imgurl) {
            // Each call replaces the shared customBuilder and dialog, so only the latest prompt
            // stays reachable through them.
            customBuilder = new CustomDialog.Builder(mContext);
            customBuilder.setTitle("提示")
                    .setMessage("是否保存图片")
                    .setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The button labelled 确定 sits in the negative slot and starts
                                    // the download; the bar is made visible first and handed to
                                    // the presenter with the URL.
                                    progressBar.setVisibility(View.VISIBLE);//显示进度条
                                    presenter_picBrowse.downLoadPic(imgurl, progressBar);
                                    dialog.dismiss();
                                }
                            });

            // The positive slot holds the 取消 button, which only dismisses.
            customBuilder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        dialog = customBuilder.create();
        dialog.show();
    }

    /**
     * 播放视频
     *
     * @param vedioUrl
     */
    public void playVideo(final WebView view, final String vedioUrl) {

        Lo.k("vedioUrl+" + vedioUrl);
        // shouldInterceptRequest runs off the UI thread, so the reload and any dialog are posted
        // to the WebView's thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                // The article reloads first, whatever the network check then decides.
                webView.reload();
                int networkType = Utils.getNetworkType(mContext);
                // Only network type 1 starts the player directly; any other value shows the
                // non-wifi prompt first.
                if (networkType == 1) {
                    JCFullScreenActivity.toActivity(Activity_NewsDetail.this, vedioUrl, JCVideoPlayerStandard.class, news_title);
                } else {
                    customBuilder = new CustomDialog.Builder(mContext);
                    customBuilder.setTitle("提示")
                            .setMessage("当前在非wifi状态下,是否播放")
                            .setNegativeButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        // Here too the 确定 button sits in the negative slot and
                                        // opens the player with news_title as its title.
                                        public void onClick(DialogInterface dialog, int which) {
                                            JCFullScreenActivity.toActivity(Activity_NewsDetail.this, vedioUrl, JCVideoPlayerStandard.class, news_title);
                                            dialog.dismiss();
                                        }
                                    });

                    customBuilder.setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    dialog = customBuilder.create();
                    dialog.show();

                }
            }
        });
    }

    /**
     * 重连网络的处理事件
     */
    public ToDoSth noNetworkToDoSth = new ToDoSth() {
        // Re-checks on each retry. If still offline, it shows the view again with this same
        // callback, so the user can retry repeatedly. If online, it runs initWebView, which sets
        // up the WebView and loads the article.
        @Override
        public void doIt() {
            boolean isHasNetwork = Utils.isNetworkConnected(mContext);
            if (!isHasNetwork) {
                noNetworkShowViewStyle1(rl, noNetworkToDoSth);
            } else {
                //刷新
                initWebView();
            }
        }
    };

    @Override
    protected void onPause() {
        // The reload happens on every pause, before the base class handles it.
        webView.reload();
        super.onPause();
    }

    /**
     * xUtils binds this method to clicks on both buttons; the menu button passes the fragment
     * manager to a new Persenter_Title_Menu's OpenOrClore.
     */
    @Event(value = {R.id.ibtn_back, R.id.ibtn_more})
    private void theOnClick(View v) {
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
