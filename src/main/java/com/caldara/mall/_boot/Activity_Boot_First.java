/*
 * First-run guide: a ViewPager over three full-screen images, with a dot that slides under the
 * current page and an enter button shown only on the last page. Tapping the button records SHOWNUM
 * in shared preferences and opens Activity_Main, so later launches route past the guide. offset is
 * measured from the dot before drawing and curPos tracks the last selected page; both feed the
 * slide animation.
 */
package com.caldara.mall._boot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_startup_first)
public class Activity_Boot_First extends BaseAppCompatActivity {

    /**
     * Order here is page order, and the last index decides where the enter button appears.
     */
    private int ids[] = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};
    @ViewInject(R.id.cur_dot)
    private ImageView curDot;
    @ViewInject(R.id.ibtn_in)
    ImageButton ibtn_in;

    // offset用于量取底部指示条应偏移的距离，curPos则用于标识当前pager的索引值
    private int offset;
    private int curPos = 0;
    @ViewInject(R.id.vpager)
    private ViewPager vpager;
    private List<View> listview = new ArrayList<View>();
    private boolean openTag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Each image fills the page and is stretched with FIT_XY, ignoring its aspect ratio.
        for (int i = 0; i < ids.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(ids[i]);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            listview.add(iv);
        }
        // 指示点的宽度在绘制前才能取得，作为每次移动的距离
        curDot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is never removed, so offset is re-read before every draw; returning
                // true lets the draw go ahead.
                offset = curDot.getWidth();
                return true;
            }
        });
        vpager.setAdapter(new Adapter_WecommPager(listview));//适配器
        vpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {//监听器
            //当前页面，及位置偏移百分比，和偏移像素数
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                moveCursorTo(position);
                if(position == (ids.length-1)){
                    ibtn_in.setVisibility(View.VISIBLE);
                }else{
                    ibtn_in.setVisibility(View.INVISIBLE);
                }
                // Updated after moveCursorTo, so the animation starts from the previous page's
                // position.
                curPos = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void moveCursorTo(int position) {
        // With offset 30, moving from page 0 to page 2 animates the dot from x 0 to x 60 relative
        // to its laid-out place.
        TranslateAnimation anim = new TranslateAnimation(offset * curPos, offset * position, 0, 0);
        // 参数依次为：起始X偏移、结束X偏移、起始Y偏移、结束Y偏移
        anim.setDuration(300);
        // Keeps the dot at its end point; without it the dot would snap back to page 0's spot.
        anim.setFillAfter(true);
        //用来播放动画
        curDot.startAnimation(anim);
    }

    @Event(R.id.ibtn_in)
    private void onClickEvent(View view) {
        SpUtil.setInt(MallConstant.SHOWNUM,1);//第一次显示按钮是点击
        openMain();
    }

    private void openMain() {
        Intent intent = new Intent(this, Activity_Main.class);
        startActivity(intent);
        finish();
    }

}
