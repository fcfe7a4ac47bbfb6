/*
 * Screen listing the user's own purchase requests in two tabs, one fragment per tab, and it
 * requires login. On the first resume without login, onResume opens the login screen; if the user
 * comes back still logged out, the activity finishes. After login, the first resume fetches user
 * info, sets up the first fragment and only then registers the tab listener. Each tab switch hides
 * the fragment in currentFragment and shows or adds the chosen one, and selectPage stops a
 * repeated selection from running a transaction. The header buttons either close the screen or
 * open the form for a new request.
 */
package com.caldara.mall._ask_to_buy.my_list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.release.Activity_ask_to_buy_write;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.views.CustomDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：我要求购列表页面，需要登陆
 */
@ContentView(R.layout.activity_i_want_to_buy)
public class Activity_MyList extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener {


    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rb_already)
    private RadioButton rb_already;
    @ViewInject(R.id.rb_save)
    private RadioButton rb_save;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.fl)
    private FrameLayout fl;

    /**
     * Set in onCreate and used as the launch context for the login and new-request screens.
     */
    private Context mContext;

    //自定义一个Dialog
    private CustomDialog dialog;

    //记录当前选择第几页。
    private int selectPage = 0;
    /**
     * Stays true until the first resume while logged in, so the fragments and the listener are set
     * up once per activity instance.
     */
    private boolean isFristInitView = true;
    //登陆回调
    private LoginCallBack loginCallBack;
    /**
     * Separates the first logged-out resume, which opens login, from a later one, which means the
     * user returned without logging in.
     */
    private boolean isFrist = true;


    /**
     * 获取Fragment Tag
     */
    String FRAGMENT_ALREADYRELEASED = "Fragment_AlreadyReleased";
    String FRAGMENT_SAVE = "Fragment_Save";
    /**
     * Must be non-null before any tab switch, since both switch methods hide it; initFragment sets
     * it.
     */
    private Fragment currentFragment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        初始化一些数据
        tv_title.setText("我的求购");
        mContext = this;

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogPrint.xf("Activity_MyList onResume" + this);
        //判断是否登陆
        if (!MallApplication.isLogin) {
            if (isFrist) {
                isFrist = false;
                //跳转 登陆页面
                ToActivityUtil.toNextActivity(mContext, Activity_Login.class);
            } else {
                // Reached when the user comes back from the login screen still logged out.
                finish();
            }
        } else {
            if (isFristInitView) {
                //获取用户信息
                loginCallBack = MallConstant.getUserInfo();
                //初始化Fragment
                initFragment();
                // Registered after initFragment, so no check event can reach the switch methods
                // while currentFragment is still null.
                rg.setOnCheckedChangeListener(this);

            }
            // Also runs on later resumes; the flag only ever goes from true to false.
            isFristInitView = false;
        }
    }

    /**
     * RadioGroup 切换监听
     */

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == rb_already.getId()) {
            // Re-checking the tab already shown does nothing, which avoids hiding and showing the
            // same fragment.
            if (selectPage != 1) {
                selectPage = 1;
                fragmentAlreadyReleased();
            }

        } else if (checkedId == rb_save.getId()) {
            if (selectPage != 2) {
                selectPage = 2;
                fragmentSave();
            }
        }
    }

    /**
     * Reuses a fragment already registered under the tag and records the visible one as
     * currentFragment. Only when a new one is added is selectPage (1) set.
     */
    private void initFragment() {
        //查找Fragment是否存在
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_ALREADYRELEASED);
        if (fragment == null) {
            //new一个Fragment
            Fragment_AlreadyReleased fragment_AlreadyReleased = new Fragment_AlreadyReleased();
            //Fragment事务替换
            getSupportFragmentManager().beginTransaction().add(R.id.fl, fragment_AlreadyReleased, FRAGMENT_ALREADYRELEASED).commit();
            //记录当前显示Fragment
            currentFragment = fragment_AlreadyReleased;
            selectPage = 1;
        } else {
            Fragment saveFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_SAVE);
            currentFragment = (saveFragment != null && !saveFragment.isHidden()) ? saveFragment : fragment;
        }
    }

    private void fragmentAlreadyReleased() {
        //查找Fragment是否存在
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_ALREADYRELEASED);
        // On the first visit to a tab, its fragment is added under its tag. Later visits find it
        // by that tag and only toggle visibility, so each tab's fragment and its state are kept.
        if (fragment == null) {
            Fragment_AlreadyReleased fragment_AlreadyReleased = new Fragment_AlreadyReleased();
            //Fragment事务替换
            getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.fl, fragment_AlreadyReleased, FRAGMENT_ALREADYRELEASED).commit();
            //记录当前显示Fragment
            currentFragment = fragment_AlreadyReleased;
        } else {
            //Hide当前Fragment
            getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
            //记录当前显示Fragment
            currentFragment = fragment;
        }
    }

    private void fragmentSave() {
        //查找Fragment是否存在
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_SAVE);
        // Same pattern as fragmentAlreadyReleased, keyed by FRAGMENT_SAVE.
        if (fragment == null) {
            Fragment_Save fragment_Save = new Fragment_Save();
            //Fragment事务替换
            getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.fl, fragment_Save, FRAGMENT_SAVE).commit();
            //记录当前显示Fragment
            currentFragment = fragment_Save;
        } else {
            //Hide当前Fragment
            getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
            //记录当前显示Fragment
            currentFragment = fragment;
        }
    }


    /**
     * 事件处理函数
     */
    @Event({R.id.ibtn_back, R.id.ib_more})
    private void theOnclick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
//                回退
                finish();
                break;
            case R.id.ib_more:
//                新建求购
                ToActivityUtil.toNextActivity(mContext, Activity_ask_to_buy_write.class);
                break;
            default:
                break;
        }
    }


}
