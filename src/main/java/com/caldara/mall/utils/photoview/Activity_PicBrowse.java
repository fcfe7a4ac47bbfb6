/*
 * Shows a swipeable, zoomable viewer for a comma-separated list of image addresses passed in the
 * starting Intent, opening at a given index. onCreate reads the Intent first, then initView builds
 * the pager and page counter, because initView depends on the parsed array, count, start position
 * and delete flag. A page-change listener keeps realPicPostions equal to the visible page. When
 * the delete option is enabled, the top-right button opens a bottom popup, and confirming it
 * returns that index to the caller as the activity result.
 */
package com.caldara.mall.utils.photoview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._news.p.Presenter_PicBrowse;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.views.HackyViewPager;
import com.caldara.mall.views.MallPopupWindow;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pic_browse)
public class Activity_PicBrowse extends BaseAppCompatActivity {

    /**
     * Extra key for a single String holding all image addresses joined by commas; POSITION is the
     * key for the zero-based start index.
     */
    public static String IMAGE_URLS = "imageUrls";
    public static String POSITION = "position";
    /**
     * DELETE_POSITION is the result extra carrying the index to delete; DELETE_SHOW is the boolean
     * extra that enables the delete button, default false.
     */
    public static final String DELETE_POSITION = "DELETE_POSITION";
    public static final String DELETE_SHOW = "DELETE_SHOW";
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.view_pager)
    private HackyViewPager view_pager;
    @ViewInject(R.id.tv_page_size)
    private TextView tv_page_size;
    @ViewInject(R.id.ibtn_more)
    private ImageView ibtn_more;
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;

    private String[] imageArray;
    private int count, position;
    /**
     * Index of the page currently on screen; initView sets it to the start index, onPageSelected
     * updates it, and delete confirmation reads it.
     */
    private int realPicPostions = -1;

    private Context mContext;
    private Presenter_PicBrowse presenter_picBrowse;
    private MallPopupWindow dialog_delete;
    private Window window;
    private WindowManager.LayoutParams layoutparams;
    private boolean isShow_del = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        tv_title.setText("图片浏览");
        // Must come before initView, which reads count, position, imageArray and isShow_del.
        getIntentValue();
        initView();
        presenter_picBrowse = new Presenter_PicBrowse(mContext);
    }

    private void initView() {
        // With one image or none the counter is hidden; otherwise it is one-based, e.g. start
        // index 0 of 3 shows "1/3".
        if (count <= 1) {
            tv_page_size.setVisibility(View.GONE);
        } else {
            tv_page_size.setVisibility(View.VISIBLE);
            tv_page_size.setText((position + 1) + "/" + count);
        }
        realPicPostions = position;
        view_pager.setAdapter(new PagerAdapter_PicBrowse(mContext, imageArray));
        // The adapter is set before selecting the start page so the index refers to its pages.
        view_pager.setCurrentItem(realPicPostions);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override //页面滚动中
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the field position, so only the counter and
                // realPicPostions change here.
                tv_page_size.setText((position + 1) + "/" + count);
                realPicPostions = position; //当前展示的图片位置
            }
            @Override // 滚动状态改变
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The button is only forced visible and given the delete icon when deletion is enabled;
        // otherwise the layout decides.
        if (isShow_del) {
            if (View.GONE == ibtn_more.getVisibility()) {
                ibtn_more.setVisibility(View.VISIBLE);
            }
            ibtn_more.setImageResource(R.mipmap.icon_delete);
        }
    }

    @Event({R.id.ibtn_back,
            R.id.ibtn_more})
    private void onClickEvent(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_more:
                //删除图片
                if (isShow_del) Display_Delete();
                break;
        }
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        String urls = intent.getStringExtra(IMAGE_URLS);
        Lo.k(urls);
        position = intent.getIntExtra(POSITION, 0); //当前显示的图片
        // Splitting "a.jpg,b.jpg" gives 2 entries, and count takes that length; String.split drops
        // trailing empty parts, so "a.jpg,b.jpg," also gives 2.
        imageArray = urls.split(",");
        for (int i = 0; i < imageArray.length; i++) {
            Lo.k("imageArray---" + imageArray[i] + "---");
        }
        count = imageArray.length;
        isShow_del = getIntent().getBooleanExtra(DELETE_SHOW, false);
    }

    // 删除对话框提示
    private void Display_Delete() {
        View mView = getLayoutInflater()
                .inflate(R.layout.popupview_delete_photo, null);
        // A new popup is built on every tap.
        dialog_delete = new MallPopupWindow(this, mView);
        mView.findViewById(R.id.bt_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_delete.dismiss();
                // The caller receives the index visible at confirmation and decides what to
                // remove; this activity changes nothing itself.
                setResult(RESULT_OK, new Intent().putExtra(DELETE_POSITION, realPicPostions));
                finish();
            }
        });
        mView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_delete.dismiss();
            }
        });
        // Tapping the popup's content area closes it just like cancel.
        mView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_delete.dismiss();
            }
        });
        dialog_delete.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹框出现的动画效果
        dialog_delete.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置窗体显示的位置
        dialog_delete.showAtLocation(ibtn_more, Gravity.BOTTOM, 0,
                ScreenUtil.getBottomStatusHeight(mContext));

        // Dims the whole activity window to 0.6 alpha while the popup is open; the dismiss
        // listener restores 1.0 whichever button closed it.
        window = getWindow();
        layoutparams = window.getAttributes();
        layoutparams.alpha = 0.6f;
        window.setAttributes(layoutparams);
        dialog_delete.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutparams.alpha = 1.0f;
                window.setAttributes(layoutparams);
            }
        });
    }

}
