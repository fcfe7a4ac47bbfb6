/*
 * Hosts the city picker: once location and phone-state permissions are granted, it shows
 * Fragment_List in container R.id.fl and swaps to a Fragment_Search on every edit of the search
 * box. setTabSelection is the single switch point. It first calls hidefragment, which hides the
 * list fragment but removes and forgets the search fragment, so each search starts fresh with the
 * latest text. The search fragment returns to the list by posting an Intent whose action is
 * MallConstant.FragmentLocationList, which onEventMainThread turns back into setTabSelection(1,
 * null).
 */
package com.caldara.mall._location;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.activity.BaseFragmentActivity;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.ClearEditText;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_city_location)
public class Activity_CityLocation extends BaseFragmentActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_msg_search)
    private ClearEditText mClearEditText;
    private Fragment_List fragment_List;
    private Fragment_Search fragment_Search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(R.string.locationCity);
        // View setup runs only from the granted callback, so without both permissions no fragment
        // is ever added and the screen shows just its title and the toast.
        requestPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION
                , new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}
                , 1, new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                }
                , new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("权限被拒绝");
                    }
                });
    }

    private void initView() {
        setTabSelection(1, null);
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke, including when the box is cleared, so an empty string
                // also reaches a new search fragment.
                setTabSelection(2, s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Event(value = {R.id.ibtn_back, R.id.tv_dwcs, R.id.tv_dwcs})
    private void onClickEvent(View view) {
        // Only the back button is handled here; tv_dwcs clicks are handled in Fragment_List.
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
        }
    }

    /**
     * @param type       1:列表，2：搜索
     * @param searchText 搜索内容
     */
    public void setTabSelection(int type, String searchText) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 完成隐藏所有的fragment
        hidefragment(transaction);
        // 点击哪个tab则显示对应的fragment，如果为null则不影响其他的fragment
        switch (type) {
            case 1:
                // The list fragment is created once and afterwards only shown again, so its loaded
                // rows and scroll position survive switches to search and back.
                if (fragment_List == null) {
                    fragment_List = new Fragment_List();
                    transaction.add(R.id.fl, fragment_List, MallConstant.FragmentLocationList);// 添加fragment
                } else {
                    transaction.show(fragment_List);
                }
                // commitAllowingStateLoss lets the switch go through even after the activity state
                // has been saved; such a change may then be lost on restore.
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                // hidefragment has just set fragment_Search to null, so this branch always builds
                // a new fragment carrying the current searchText.
                if (fragment_Search == null) {
                    fragment_Search = new Fragment_Search(searchText);
                    transaction.add(R.id.fl, fragment_Search, MallConstant.FragmentLocationList);// 添加fragment
                } else {
                    transaction.show(fragment_Search);
                }
                transaction.commitAllowingStateLoss();
                break;

            default:
                break;
        }
    }// end of setTabSelection

    /**
     * 将所有的fragment都隐藏
     * 当选中某一个tab的时候不应该让其他的fragment依然显示着
     *
     * @param transaction
     */
    public void hidefragment(FragmentTransaction transaction) {
        if (fragment_List != null) {
            transaction.hide(fragment_List);
        }
        if (fragment_Search != null) {
            // 搜索页每次都移除，下次重新创建
            transaction.remove(fragment_Search);
            fragment_Search = null;
        }
    }// end of hidefragment

    @Override
    public void onEventMainThread(Intent event) {
        super.onEventMainThread(event);
        // Other Intent actions are passed only to the base class.
        if (MallConstant.FragmentLocationList.equals(event.getAction())) {
            setTabSelection(1, null);
        }
    }
}
