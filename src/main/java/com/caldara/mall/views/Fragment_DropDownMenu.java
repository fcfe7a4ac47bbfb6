/*
 * Drop-down menu fragment that lists icon-and-title entries over a mask and removes itself when
 * closed. onViewCreated fills the list from the arrays passed to the constructor and plays the
 * open animation; tapping the mask, picking an entry, or receiving an Intent whose action equals
 * MallConstant.DROPDOWNMENU calls closeMenu. closeMenu hides the list and mask with their exit
 * animations and, 250 ms later, closeHandler removes whichever fragment is registered under that
 * tag. Entries are matched by comparing their title with string resources, so titles must use
 * exactly those strings.
 */
package com.caldara.mall.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.ToActivityUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@SuppressLint("ValidFragment")
@ContentView(R.layout.fragment_dropdown_menu)
public class Fragment_DropDownMenu extends BaseFragment implements AdapterView.OnItemClickListener {
    private String[] title_more;
    private int[] icon_darwable;

    /**
     * Arrays are paired by index, so icon_darwable must hold at least as many entries as
     * title_more.
     */
    public Fragment_DropDownMenu(int[] icon_darwable, String[] title_more) {
        this.icon_darwable = icon_darwable;
        this.title_more = title_more;
    }

    @ViewInject(R.id.lv_title_menu)
    private ListView lv_title_menu;
    @ViewInject(R.id.maskView)
    private View maskView;
    @ViewInject(R.id.rl)
    private RelativeLayout rl;

    private ArrayList<HashMap<String, Object>> listItem;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        dropdownmenu = getFragmentManager().findFragmentByTag(MallConstant.DROPDOWNMENU);
        listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < title_more.length; i++) {
            // Keys "photo" and "content" are bound to iv_left and tv_right by the SimpleAdapter
            // below.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("photo", icon_darwable[i]);
            map.put("content", title_more[i]);
            listItem.add(map);
        }
        lv_title_menu.setAdapter(new SimpleAdapter(mContext,
                listItem, R.layout.lv_item_imageview_text_left, new String[]{"photo",
                "content",}, new int[]{R.id.iv_left, R.id.tv_right}));
        lv_title_menu.setOnItemClickListener(this);
        openTitlePopup();
    }

    @Event(value = {R.id.maskView})
    private void onClickEvent(View view) {
        closeMenu();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String s = title_more[position];
        // Chat entries open the conversation list only when logged in; otherwise they open the
        // login screen instead, and the menu closes either way.
        if (getString(R.string.title_menu_chat_list).equals(s)) {
            if (MallApplication.loginState()) {
                if (RongIM.getInstance() != null)
                    RongIM.getInstance().startConversationList(mContext);
            } else {
                ToActivityUtil.toNextActivity(mContext, Activity_Login.class);
            }
            closeMenu();
        } else if (getString(R.string.title_menu_homepage).equals(s)) {
            closeMenu();
            // The two flags are set before the activity is finished, and the 300 ms delay lets the
            // menu's close start before the holding activity goes away.
            MallConstant.USERBASEINFORUPDATA_B = true;
            MallConstant.isGotoMainFragment = true;
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getHoldingActivity().finish();
                }
            }, 300);
        } else if (getString(R.string.title_menu_chat).equals(s)) {
            if (MallApplication.loginState()) {
                if (RongIM.getInstance() != null)
                    RongIM.getInstance().startConversationList(getHoldingActivity());
            } else {
                ToActivityUtil.toNextActivity(mContext, Activity_Login.class);
            }
            closeMenu();
        } else if (getString(R.string.title_menu_share).equals(s)) {
            closeMenu();
        } else if (getString(R.string.title_menu_collect).equals(s)) {
            closeMenu();
        }
    }

    private Context mContext;
    private Fragment dropdownmenu;
    public final int CLOSE = 1;
    private Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Looks the fragment up again by tag at removal time, so it removes whatever instance
            // is registered then.
            Fragment dropdownmenu = getFragmentManager().findFragmentByTag(MallConstant.DROPDOWNMENU);
            getFragmentManager().beginTransaction().remove(dropdownmenu).commit();
        }
    };

    @Override
    public void onEventMainThread(Intent intent) {
        String action = intent.getAction();
        if (MallConstant.DROPDOWNMENU.equals(action)) {
            // Dropping a pending CLOSE first means a repeated close request still results in one
            // removal message, timed from the latest request.
            closeHandler.removeMessages(CLOSE);
            closeMenu();
        }
    }

    public void closeMenu() {
        closeTitlePopup();
        // The 250 ms delay gives the exit animations time to run before the fragment is removed.
        closeHandler.sendEmptyMessageDelayed(CLOSE, 250);
    }

    private void openTitlePopup() {
        lv_title_menu.setVisibility(View.VISIBLE);
        lv_title_menu.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dd_menu_in));
        maskView.setVisibility(View.VISIBLE);
        maskView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dd_mask_in));
    }

    private void closeTitlePopup() {
        // The animation is attached before visibility changes to GONE, so the view animates out
        // instead of vanishing at once.
        lv_title_menu.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dd_menu_out));
        lv_title_menu.setVisibility(View.GONE);
        maskView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dd_mask_out));
        maskView.setVisibility(View.GONE);
    }
}
