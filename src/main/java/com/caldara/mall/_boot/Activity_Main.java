/*
 * Hosts the app's five bottom tabs in one container and switches them through a footer radio
 * group, whose checked button drives setTabSelection and the shared static
 * MallConstant.selectPage. Startup runs behind a permission request. One callback opens the
 * database, starts a location lookup, shows the first tab, attaches the footer listener and sets
 * up the push, messaging, crash/update and HTTPS clients; the other only shows the first tab and
 * attaches the listener. The first two tabs are kept and hidden, while the last three are removed
 * and rebuilt each time they are shown. Location results reach other screens as an Intent posted
 * on EventBus after a one-second delay.
 */
package com.caldara.mall._boot;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.want_to_buy_list.Fragment_WantToBuyList;
import com.caldara.mall._commodity_classification.Fragment_CommodityClassification_Main;
import com.caldara.mall._location.model.HistoryCity;
import com.caldara.mall._mall.Fragment_Mall;
import com.caldara.mall._my.Fragment_My;
import com.caldara.mall._shopping_car.Fragment_Shopping_Car;
import com.caldara.mall.activity.BaseFragmentActivity;
import com.caldara.mall.rongyun.rytools.RyConnect;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.SpUtil;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.https.HttpsUtils;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Acctivity of main activity
 */

@ContentView(R.layout.activity_main)
public class Activity_Main extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * These tags are used both when adding tab fragments and when finding them again after the
     * activity is recreated, so they must stay unique and unchanged.
     */
    String FRAGMENT_MALL = "mall";
    String FRAGMENT_COMMODITY_CLASSIFICATION = "CommodityClassification";
    String FRAGMENT_LISTWANTED = "ListWanted";
    String FRAGMENT_SHOPPINGCART = "shoppingCart";
    String FRAGMENT_MY = "my";
    @ViewInject(R.id.rb_mall)//首页
    private RadioButton rb_mall;
    @ViewInject(R.id.rb_service)//商品分类
    private RadioButton rb_service;
    @ViewInject(R.id.rb_nearby)//发问
    private RadioButton rb_nearby;
    @ViewInject(R.id.rb_shopping_cart)//购物车
    private RadioButton rb_shopping_cart;
    @ViewInject(R.id.rb_my)//我
    private RadioButton rb_my;

    @ViewInject(R.id.rg_foot)
    private RadioGroup rg_foot;

    /**
     * References to the tab fragments, where null means the tab has no live instance; hidefragment
     * nulls the last three on every switch.
     */
    Fragment_Mall fragmentMall;
    Fragment_CommodityClassification_Main fragmentCommodityClassification;
    Fragment_WantToBuyList fragmentWantToBuyList;
    Fragment_Shopping_Car fragmentShoppingCar;
    Fragment_My fragmentMy;
    private Context mContext;
    /**
     * Request code handed to requestPermissions below.
     */
    private int WriteSettingCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the saved tab number into MallConstant.selectPage and the restored tab fragments.
        if (savedInstanceState != null) {
            getCurrentFragment(savedInstanceState);
            // Reattaching the recreated fragments by tag lets setTabSelection show or hide them
            // instead of adding a second copy into the same container.
            fragmentMall = (Fragment_Mall) getSupportFragmentManager().findFragmentByTag(FRAGMENT_MALL);
            fragmentCommodityClassification = (Fragment_CommodityClassification_Main) getSupportFragmentManager().findFragmentByTag(FRAGMENT_COMMODITY_CLASSIFICATION);
            fragmentWantToBuyList = (Fragment_WantToBuyList) getSupportFragmentManager().findFragmentByTag(FRAGMENT_LISTWANTED);
            fragmentShoppingCar = (Fragment_Shopping_Car) getSupportFragmentManager().findFragmentByTag(FRAGMENT_SHOPPINGCART);
            fragmentMy = (Fragment_My) getSupportFragmentManager().findFragmentByTag(FRAGMENT_MY);
        }

        mContext = this;
        // The database is opened before getLocation because the location callback writes history
        // rows through MallConstant.dbManager, and the footer listener is attached only after the
        // first tab has been shown.
        requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, WriteSettingCode, new Runnable() {
            @Override
            public void run() {

                //db
                MallConstant.initDb(Activity_Main.this);
                //定位
                getLocation(mContext);
                initFragmentMall();
                rg_foot.setOnCheckedChangeListener(Activity_Main.this);
                // 初始化极光 rongyun
                initRongYun();
                initJPush();
                initPgy();
                initHttps();
                // The messaging login runs only for a logged-in user, after initRongYun has
                // initialised the messaging SDK.
                if (MallApplication.loginState()) {
                    MallConstant.rongYunLogin(mContext);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // This callback skips the database, location and SDK setup and just shows the
                // first tab and enables tab switching.
                initFragmentMall();
                rg_foot.setOnCheckedChangeListener(Activity_Main.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is cleared before navigating, so one request made elsewhere is acted on
        // by a single resume.
        if (MallConstant.isGotoMainFragment) {
            MallConstant.isGotoMainFragment = false;
            gotoFragment_Main();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch runs only when the tab differs from MallConstant.selectPage. Checking the
        // already selected button programmatically, as onBackPressed does after initFragmentMall,
        // therefore starts no second transaction.
        if ((checkedId == rb_mall.getId()) && (MallConstant.selectPage != 1)) {//商城
            MallConstant.selectPage = 1;
            setTabSelection(1);
        } else if ((checkedId == rb_service.getId()) && (MallConstant.selectPage != 2)) {//商品分类
            MallConstant.selectPage = 2;
            setTabSelection(2);
        } else if ((checkedId == rb_nearby.getId()) && (MallConstant.selectPage != 3)) {//求购单
            MallConstant.selectPage = 3;
            setTabSelection(3);
        } else if ((checkedId == rb_shopping_cart.getId()) && (MallConstant.selectPage != 4)) {//购物车
            MallConstant.selectPage = 4;
            setTabSelection(4);
        } else if ((checkedId == rb_my.getId()) && (MallConstant.selectPage != 5)) {//我的
            MallConstant.selectPage = 5;
            setTabSelection(5);
        }
    }

    /**
     * Shows tab 1 and records it as selected. Callers that then check rb_mall rely on selectPage
     * already being 1, so onCheckedChanged does nothing.
     */
    private void initFragmentMall() {
        setTabSelection(1);
        MallConstant.selectPage = 1;
    }

    /**
     * Last position painted by changeTopBgColor. Starting at 5 matches neither skip case, so the
     * first call always sets a colour.
     */
    int mark_top_postion = 5;

    private void changeTopBgColor(int postion) {
        // Only repaint the status bar when switching to or away from the shopping cart colour
        if ((mark_top_postion < 4 && postion < 4) || (mark_top_postion == 4 && postion == 4)) return;

        // Position 4 (tab 5, since setTabSelection passes i - 1) gets orange_top and every other
        // position gets gery7. For example, moving from tab 2 (1) to tab 3 (2) returns early,
        // while moving from tab 3 (2) to tab 5 (4) repaints orange.
        int color = 0;
        if (postion == 4) {
            color = mContext.getResources().getColor(R.color.orange_top);
        } else {
            color = mContext.getResources().getColor(R.color.gery7);
        }
        // setStatusBarColor exists only from API 21, so older devices keep their status bar colour
        // while mark_top_postion is still updated.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
        mark_top_postion = postion;
    }

    @SuppressLint("NewApi")
    public void setTabSelection(int i) {
        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();
        hidefragment(trans);
        switch (i) {
            case 1://首页
                if (fragmentMall == null) {
                    fragmentMall = new Fragment_Mall();
                    trans.add(R.id.rl_content, fragmentMall, FRAGMENT_MALL);
                } else {
                    trans.show(fragmentMall);
                }
                // Tab 1 commits allowing state loss, so it also works when reached after the state
                // was saved. The other tabs use commit, which throws in that case.
                trans.commitAllowingStateLoss();
                break;
            case 2://商品分类
                if (fragmentCommodityClassification == null) {
                    fragmentCommodityClassification = new Fragment_CommodityClassification_Main();
                    trans.add(R.id.rl_content, fragmentCommodityClassification, FRAGMENT_COMMODITY_CLASSIFICATION);
                } else {
                    trans.show(fragmentCommodityClassification);

                }
                trans.commit();
                break;
            case 3://求购单
                // hidefragment has just nulled this field, so this branch always runs and the tab
                // gets a fresh instance; the same holds for tabs 4 and 5.
                if (fragmentWantToBuyList == null) {
                    fragmentWantToBuyList = new Fragment_WantToBuyList();
                    trans.add(R.id.rl_content, fragmentWantToBuyList, FRAGMENT_LISTWANTED);
                    trans.commit();
                }
                break;
            case 4://购物车
                if (fragmentShoppingCar == null) {
                    fragmentShoppingCar = new Fragment_Shopping_Car();
                    trans.add(R.id.rl_content, fragmentShoppingCar, FRAGMENT_SHOPPINGCART);
                    trans.commit();
                }
                break;
            case 5://我的
                if (fragmentMy == null) {
                    fragmentMy = new Fragment_My();
                    trans.add(R.id.rl_content, fragmentMy, FRAGMENT_MY);
                    trans.commit();
                }
                break;
        }
        // Tabs are numbered from 1, while colour positions start at 0.
        changeTopBgColor(i - 1);
    }

    /**
     * Tabs 1 and 2 are only hidden, which keeps their views and state. Tabs 3 to 5 are removed and
     * their references cleared, so they reload whenever they are selected again. None of this
     * takes effect until the caller commits trans.
     */
    public void hidefragment(FragmentTransaction trans) {
        if (fragmentMall != null)
            trans.hide(fragmentMall);
        if (fragmentCommodityClassification != null)
            trans.hide(fragmentCommodityClassification);
        if (fragmentWantToBuyList != null) {
            trans.remove(fragmentWantToBuyList);
            fragmentWantToBuyList = null;
        }
        if (fragmentShoppingCar != null) {
            trans.remove(fragmentShoppingCar);
            fragmentShoppingCar = null;
        }
        if (fragmentMy != null) {
            trans.remove(fragmentMy);
            fragmentMy = null;
        }

    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only when the mall tab is visible. From any other tab it
        // returns to tab 1 and checks rb_mall to keep the footer in step.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_MALL);
        if (fragment != null && fragment.isVisible()) {
            super.onBackPressed();
        } else {
            initFragmentMall();
            rb_mall.setChecked(true);
        }
    }

    public void gotoFragment_Main() {
        // Unlike onBackPressed, this does nothing to the tabs when the mall tab is already
        // visible.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_MALL);
        if (fragment != null && fragment.isVisible()) {
        } else {
            initFragmentMall();
            rb_mall.setChecked(true);
        }
        // Painting position 0 is skipped inside changeTopBgColor whenever the last painted
        // position was already below 4, so this only resets the colour after tab 5 or before any
        // paint.
        changeTopBgColor(0);
    }

    //定位
    public void getLocation(Context context) {
        // All three outcomes end in eventBusPost. A supplied address is posted when no new lookup
        // is needed, a fresh fix is posted with its result, and a failure posts the last stored
        // city or a failure text if none is stored.
        MallConstant.getLocation(context, new MallConstant.LocationListener() {
            @Override
            public void noNeedLoaction(String address) {
                eventBusPost(address);
            }

            @Override
            public void location(String address) {
                eventBusPost(address);
                // A fresh fix stores its time and city in preferences, and failLocation later
                // reads the city back.
                SpUtil.setLong(MallConstant.LOCATIONTIME, System.currentTimeMillis());
                SpUtil.setString(MallConstant.CURRENTCITY, address);
                HistoryCity historyCity = new HistoryCity();
                historyCity.setCity(address);
                try {
                    // Any existing row for the same city is deleted before saving, so each city
                    // appears once in the history table. A database error is only printed, and the
                    // event has already been posted by then.
                    HistoryCity city_old = MallConstant.dbManager.selector(HistoryCity.class).where("city", "==", address).findFirst();
                    if (city_old != null) {
                        MallConstant.dbManager.delete(city_old);
                    }
                    MallConstant.dbManager.save(historyCity);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failLocation() {
                String address = SpUtil.getString(MallConstant.CURRENTCITY);
                if (address == null || "".equals(address)) {
                    eventBusPost("定位失败");
                } else {
                    eventBusPost(address);
                }
            }
        });
    }

    public void eventBusPost(final String address) {
        // The Handler binds to the calling thread's Looper and posts one second later. Receivers
        // get an Intent whose action and extra key are both MallConstant.CURRENTCITY.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.setAction(MallConstant.CURRENTCITY);
                intent.putExtra(MallConstant.CURRENTCITY, address);
                EventBus.getDefault().post(intent);
            }
        }, 1000);
    }

    private void initJPush() {
        // Debug mode is switched on unconditionally, and the SDK is initialised with the
        // application context rather than the activity.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(mContext.getApplicationContext());
    }

    //初始化融云
    public void initRongYun() {
        // The messaging SDK is initialised only when the current process name equals the app's
        // package name or io.rong.push.
        if (getApplicationInfo().packageName.equals(RyConnect.getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(RyConnect.getCurProcessName(getApplicationContext()))) {
            /**
             * IMKit SDK调用第一步 初始化
             */
            RongIM.init(getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnect and logout run only when the messaging SDK exposes a client. The update
        // listener registered in initPgy is unregistered afterwards in every case.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().disconnect();
            RongIM.getInstance().logout();
        }
        PgyUpdateManager.unregister();
    }

    //检查更新
    String tips = "修复bug,优化体验";

    /**
     * Registers crash reporting and an update check. The dialog text defaults to tips and is
     * replaced by a non-empty release note, which then stays in the field for later dialogs.
     */
    public void initPgy() {
        //蒲公英 崩溃管理
        PgyCrashManager.register(getApplicationContext());
        //蒲公英 检查更新
        PgyUpdateManager.register(Activity_Main.this, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(final String result) {
                // 将新版本信息封装到AppBean中   
                final AppBean appBean = getAppBeanFromString(result);
                String tips_pgy = appBean.getReleaseNote();
                Lo.k("appBean.getReleaseNote()" + appBean.getReleaseNote());
                if (!(tips_pgy == null || "".equals(tips_pgy))) {
                    tips = tips_pgy;
                }
                // The dialog has a single button, and pressing it starts the download from
                // appBean's URL.
                new AlertDialog.Builder(mContext)
                        .setTitle("更新")
                        .setMessage(tips)
                        .setNegativeButton(
                                "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startDownloadTask(
                                                Activity_Main.this,
                                                appBean.getDownloadURL());
                                    }
                                }).show();
            }

            @Override
            public void onNoUpdateAvailable() {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the selected tab under currentFragment so that getCurrentFragment can restore it.
        savedInstanceState.putInt("currentFragment", MallConstant.selectPage);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) getCurrentFragment(savedInstanceState);
    }

    public void getCurrentFragment(Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent, and 0 is not a tab number, so in that case
        // selectPage is left untouched.
        int selectPage = savedInstanceState.getInt("currentFragment");
        if (selectPage > 0) {
            MallConstant.selectPage = selectPage;
        }
    }

    public void initHttps() {
        InputStream inputStream1 = null;
        try {
            // Builds an SSL factory that trusts the certificate bundled in assets and installs a
            // client with 10-second connect and read timeouts as OkHttpUtils' shared client. If
            // the asset cannot be read, the exception is printed and OkHttpUtils keeps whatever
            // client it already had.
            inputStream1 = getApplicationContext().getAssets().open("wuweisc.cer");
            HttpsUtils.SSLParams sslParams1 = HttpsUtils.getSslSocketFactory(
                    new InputStream[]{inputStream1}, null, null);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslParams1.sSLSocketFactory, sslParams1.trustManager)
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .build();
            OkHttpUtils.initClient(okHttpClient);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
