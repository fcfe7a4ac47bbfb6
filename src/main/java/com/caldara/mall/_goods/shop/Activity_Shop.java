/*
 * Shop screen that switches among three tagged fragments inside rl_content, shrinks its header
 * icons as the app bar collapses and tracks whether the shop is collected. The launching intent's
 * store id and IsGoToTj flag pick the first page. After that, radio buttons and image buttons
 * switch pages, with the static MallConstant.shopSelectPage guarding against repeat switches. Shop
 * details, company-info lists and collect-state intents arrive through onEventMainThread handlers.
 * The collect button works only after the details event has created a CollectPresenter, and a
 * collect change is posted on the default EventBus together with the store id.
 */
package com.caldara.mall._goods.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.shop.i.OnCollectListener;
import com.caldara.mall._goods.shop.model.ShopTjInfo;
import com.caldara.mall._goods.shop.p.CollectPresenter;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ShareUtil;
import com.caldara.mall.utils.ToastUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 店铺
 */
@ContentView(R.layout.activity_shop)
public class Activity_Shop extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener,OnCollectListener {

    @ViewInject(R.id.appBar)
    private AppBarLayout appBar;
    @ViewInject(R.id.iv_shop_logo)
    private ImageView iv_shop_logo;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.tv_fans)
    private TextView tv_fans;
    @ViewInject(R.id.btn_collection)
    private Button btn_collection;
    @ViewInject(R.id.rg_shop)
    private RadioGroup rg_shop;
    @ViewInject(R.id.rb_allgoods)
    private RadioButton rb_allgoods;
    @ViewInject(R.id.rb_js)
    private RadioButton rb_js;
    @ViewInject(R.id.rb_sytj)
    private RadioButton rb_sytj;
    @ViewInject(R.id.ll_bottom)
    private LinearLayout ll_bottom;
    @ViewInject(R.id.btn_tj)
    private ImageButton btn_tj;
    @ViewInject(R.id.btn_allgoods)
    private ImageButton btn_allgoods;
    @ViewInject(R.id.btn_js)
    private ImageButton btn_js;
    @ViewInject(R.id.view1)
    private View view1;
    @ViewInject(R.id.view2)
    private View view2;
    @ViewInject(R.id.rl_content)
    private RelativeLayout rl_content;
    /**
     * Read from the launching intent; without it onCreate adds no fragment.
     */
    private String storeId;
    private Activity mContext;
    /**
     * Fragment tags; each page is looked up by tag, so an existing instance is shown again rather
     * than created anew.
     */
    String FRAGMENT_TJ = "GoodsTj";
    String FRAGMENT_ALLGOODS = "ShopAllGoods";
    String FRAGMENT_JS = "ShopJs";
    /**
     * The visible page; every switch hides it first, so an init method must have set it before any
     * switch.
     */
    private Fragment currentFragment = null;
    private boolean isGoToTj;
    /**
     * x stays 1 as the radio buttons' start scale; y is rewritten on each offset change to 1 + 0.3
     * × collapse percentage.
     */
    private float x = 1f;
    private float y = 1.3f;
    /**
     * Full heights read from dimens in onCreate; viewAnimation scales view1 and view2 from tv_high
     * and ll_bottom from icon_high.
     */
    private int tv_high;
    private int icon_high;
    /**
     * Null until the shop details event arrives, so the collect button does nothing before then.
     */
    private CollectPresenter collectPresenter;
    /**
     * Collect state, 1 or 2; starts at 1 and is overwritten by the details event and
     * setCollectIcon.
     */
    private int isFavorites = 1;
    /**
     * Set by the company-info event and read when the Js page is first created.
     */
    List<ShopTjInfo.Company_Info> companyInfos = null;
    private  Drawable  drawable = null;

    @Override
    protected void onResume() {
        super.onResume();
        LogPrint.xf("MallConstant.isGotoMainFragment"+ MallConstant.isGotoMainFragment);
        // The flag is static; while it is true, this screen closes each time it resumes.
        if (MallConstant.isGotoMainFragment){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        storeId = intent.getStringExtra(MallConstant.STOREID);
        // Defaults to true, so an intent without the flag opens the Tj page.
        isGoToTj = intent.getBooleanExtra(MallConstant.IsGoToTj, true);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private Integer lastOffset;

            @Override
            public void onOffsetChanged( AppBarLayout appBarLayout, int verticalOffset ) {
                // The app bar reports its offset after every layout, and viewAnimation lays it out
                // again; an unchanged offset changes nothing.
                if (Integer.valueOf(verticalOffset).equals(lastOffset)) return;
                lastOffset = verticalOffset;
                // The offset runs from 0 when expanded to -totalScrollRange when collapsed; offset
                // -60 with a range of 120 gives percentage 0.5.
                int maxScroll = appBarLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
                viewAnimation(percentage);
            }
        });
        // A top-left pivot makes these two buttons shrink toward that corner; btn_js keeps its
        // default pivot.
        ViewHelper.setPivotX(btn_tj, 0);
        ViewHelper.setPivotY(btn_tj, 0);
        ViewHelper.setPivotX(btn_allgoods, 0);
        ViewHelper.setPivotY(btn_allgoods, 0);

        icon_high = getResources().getDimensionPixelSize(R.dimen.icon_high);
        tv_high = getResources().getDimensionPixelSize(R.dimen.tv_high);
        // Both branches need a store id; without one no page is added and currentFragment stays
        // null.
        if (storeId != null && isGoToTj) {
            initFragmentTJ();
        } else if (storeId != null && !isGoToTj) {
            // Checked before the listener is attached at the end of onCreate, so no
            // onCheckedChanged fires and the page is added only here.
            rb_allgoods.setChecked(true);
            initFragmentAllGoods();
        }
        rg_shop.setOnCheckedChangeListener(this);
    }


    /**
     * Maps the collapse percentage (0 expanded, 1 collapsed) onto sizes. Each scale goes through a
     * zero-duration ObjectAnimator, so the value applies at once. At 0.5 the three image buttons
     * are at half scale, ll_bottom is half of icon_high, view1 and view2 are half of tv_high, and
     * the radio buttons scale to 1.15. Fully collapsed gives scale 0, height 0, full tv_high and
     * 1.3.
     */
    private void viewAnimation( float percentage ) {
        float pct = 1 - percentage;
        ObjectAnimator.ofFloat(btn_tj, "scaleX", pct, pct, pct).setDuration(0).start();
        ObjectAnimator.ofFloat(btn_tj, "scaleY", pct, pct, pct).setDuration(0).start();

        ObjectAnimator.ofFloat(btn_allgoods, "scaleX", pct, pct, pct).setDuration(0).start();
        ObjectAnimator.ofFloat(btn_allgoods, "scaleY", pct, pct, pct).setDuration(0).start();

        ObjectAnimator.ofFloat(btn_js, "scaleX", pct, pct, pct).setDuration(0).start();
        ObjectAnimator.ofFloat(btn_js, "scaleY", pct, pct, pct).setDuration(0).start();
        ViewGroup.LayoutParams layoutParams = ll_bottom.getLayoutParams();
        layoutParams.height = (int) (icon_high * (1 - percentage));
        ll_bottom.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = view1.getLayoutParams();
        layoutParams1.height = (int) (tv_high * percentage);
        view1.setLayoutParams(layoutParams1);
        ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
        layoutParams2.height = (int) (tv_high * percentage);
        view2.setLayoutParams(layoutParams2);
        y = x + 0.3f * percentage;
        ObjectAnimator.ofFloat(rb_sytj, "scaleX", x, y, y).setDuration(0).start();
        ObjectAnimator.ofFloat(rb_sytj, "scaleY", x, y, y).setDuration(0).start();

        ObjectAnimator.ofFloat(rb_allgoods, "scaleX", x, y, y).setDuration(0).start();
        ObjectAnimator.ofFloat(rb_allgoods, "scaleY", x, y, y).setDuration(0).start();

        ObjectAnimator.ofFloat(rb_js, "scaleX", x, y, y).setDuration(0).start();
        ObjectAnimator.ofFloat(rb_js, "scaleY", x, y, y).setDuration(0).start();
    }

    /**
     * Adds the Tj page, or reuses one already held under its tag; only a fresh add records page 1
     * in shopSelectPage.
     */
    private void initFragmentTJ() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TJ);
        if (fragment == null) {
            Fragment_Tj fragmentTj = new Fragment_Tj().NewInstern(storeId+"");
            getSupportFragmentManager().beginTransaction().add(R.id.rl_content, fragmentTj, FRAGMENT_TJ).commit();
            currentFragment = fragmentTj;
            MallConstant.shopSelectPage =  1;
        } else {
            currentFragment = fragment;
        }
    }

    /**
     * Same pattern as initFragmentTJ for the all-goods page, recording page 2.
     */
    private void initFragmentAllGoods() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_ALLGOODS);
        if (fragment == null) {
            Fragment_AllGoods fragmentAllGoods = new Fragment_AllGoods(storeId);
            getSupportFragmentManager().beginTransaction().add(R.id.rl_content, fragmentAllGoods, FRAGMENT_ALLGOODS).commit();
            currentFragment = fragmentAllGoods;
            MallConstant.shopSelectPage =  2;
        } else {
            currentFragment = fragment;
        }
    }

    /**
     * Hides the current page, then shows the tagged page or adds it if none exists, and makes it
     * current; the other two switch methods use the same steps.
     */
    private void fragmentTj() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TJ);
        if (fragment == null) {
            Fragment_Tj fragmentTj = new Fragment_Tj().NewInstern(storeId);
            getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.rl_content, fragmentTj, FRAGMENT_TJ).commit();
            currentFragment = fragmentTj;
        } else {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
            currentFragment = fragment;
        }
    }

    private void fragmentAllGoods() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_ALLGOODS);
        if (fragment == null) {
            Fragment_AllGoods fragmentAllGoods = new Fragment_AllGoods(storeId);
            getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.rl_content, fragmentAllGoods, FRAGMENT_ALLGOODS).commit();
            currentFragment = fragmentAllGoods;
        } else {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
            currentFragment = fragment;

        }
    }

    /**
     * companyInfos is read only here, on first creation, so it may still be null; later events
     * replace the field but not the list this fragment got.
     */
    private void fragmentJs() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_JS);
        if (fragment == null) {
            Fragment_Js fragmentJs = new Fragment_Js(companyInfos);
            getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.rl_content, fragmentJs, FRAGMENT_JS).commit();
            currentFragment = fragmentJs;
        } else {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
            currentFragment = fragment;
        }
    }

    /**
     * Switches only when the chosen page differs from shopSelectPage.
     */
    @Override
    public void onCheckedChanged( RadioGroup group, int checkedId ) {
        if (checkedId == rb_sytj.getId()) {
            if (MallConstant.shopSelectPage != 1) {
                MallConstant.shopSelectPage = 1;
                fragmentTj();
            }
        } else if (checkedId == rb_allgoods.getId()) {
            if (MallConstant.shopSelectPage != 2) {
                MallConstant.shopSelectPage = 2;
                fragmentAllGoods();
            }
        } else if (checkedId == rb_js.getId()) {
            if (MallConstant.shopSelectPage != 3) {
                MallConstant.shopSelectPage = 3;
                fragmentJs();
            }
        }
    }
    /**
     * Bound by xUtils to the listed view ids.
     */
    @Event({R.id.ibtn_back, R.id.btn_share, R.id.btn_collection, R.id.btn_tj, R.id.btn_allgoods, R.id.btn_js})
    private void ViewClickEvent( View v ) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_share:
                new ShareUtil(this).OpenShareView(null,null,null,null,null,0);
                break;
            case R.id.btn_collection:
                if (collectPresenter != null) {
                    // Sends the current state and store id; the result comes back through
                    // getCollectChange or getCollectFail.
                    collectPresenter.Presenter(isFavorites, storeId);
                }
                break;
            case R.id.btn_tj:
                // The page is set before setChecked, so the onCheckedChanged call that setChecked
                // triggers sees no change, and the switch runs once.
                if (MallConstant.shopSelectPage != 1) {
                    MallConstant.shopSelectPage = 1;
                    rb_sytj.setChecked(true);
                    fragmentTj();
                }
                break;
            case R.id.btn_allgoods:
                if (MallConstant.shopSelectPage != 2) {
                    MallConstant.shopSelectPage = 2;
                    rb_allgoods.setChecked(true);
                    fragmentAllGoods();
                }
                break;
            case R.id.btn_js:
                if (MallConstant.shopSelectPage != 3) {
                    MallConstant.shopSelectPage = 3;
                    rb_js.setChecked(true);
                    fragmentJs();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shop details event: fills the header, takes the server's collect state and only now creates
     * the presenter the collect button needs.
     */
    public void onEventMainThread( ShopTjInfo.Datas datas ) {
        Glide.with(mContext).load(datas.getStore_avatar()).centerCrop()
                .error(R.drawable.ic_default_xxx)
                .crossFade().into(iv_shop_logo);
        tv_shop_name.setText(datas.getStore_name());
        tv_fans.setText(datas.getFavorites() + " 粉丝");
        isFavorites = datas.getIs_favorites();
        collectPresenter = new CollectPresenter(mContext, isFavorites, this);
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // Only collect-state intents for this same store are applied.
        if (intent != null&&intent.getAction() .equals("EB_STOREID")) {
            if (storeId.equals(intent.getStringExtra("EB_STOREID"))){
                // A missing extra falls back to the current state; passing false applies the
                // change without posting it again.
                setCollectIcon(!intent.getBooleanExtra("EB_COLLECTSTATE",isFavorites==1)?2:1,false);//1=收藏，2=未收藏
            }
        }
    }
    /**
     * A null or empty list is ignored, so an earlier non-empty list is kept.
     */
    public void onEventMainThread( List<ShopTjInfo.Company_Info> companyInfos ) {
        if (companyInfos != null && companyInfos.size() > 0) {
            this.companyInfos = companyInfos;
        }
    }

    private void setCollectIcon(int isFavorites,boolean isPostEventBus) {
        this.isFavorites = isFavorites;
        if (1 == isFavorites) {
            drawable = mContext.getResources().getDrawable(R.mipmap.goods_details_sc_ed_red);
        } else if (2 == isFavorites) {
            drawable = mContext.getResources().getDrawable(R.mipmap.goods_details_sc_red);
        }
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds;
        // the icon sits above the text. Values other than 1 or 2 keep the previous drawable.
        drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btn_collection.setCompoundDrawables( null, drawable, null, null);
        // The posted intent has the same action and extras that onEventMainThread(Intent) reads:
        // store id and state as a boolean.
        if (isPostEventBus){
            Intent intent = new Intent().setAction("EB_STOREID");
            intent.putExtra("EB_STOREID",storeId);
            intent.putExtra("EB_COLLECTSTATE",isFavorites == 1?true:false);//1=收藏，2=未收藏
            EventBus.getDefault().post(intent);
        }
    }

    @Override
    public void getCollectChange( int isFavorites ) {
        this.isFavorites = isFavorites;
        setCollectIcon(isFavorites,true);
    }

    @Override
    public void getCollectFail( String fail ) {
        ToastUtils.showShort(fail);
    }
}
