/*
 * Shows one full-screen prompt chosen by a state type string: NewInstance puts the type in the
 * arguments, onViewCreated reads it back, and initView picks the picture and button artwork, then
 * shows the content block. Tapping the button posts an Intent with the type on the default
 * EventBus. Incoming bus Intents either only hide the content (STATE_TYPE_GONE) or hide it and
 * then remove the fragment tagged STATE_TYPE through closeHandler 250 ms later (STATE_TYPE_CLOSE).
 * The host must add the fragment under that tag for the removal to find it.
 */
package com.caldara.mall.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.LogPrint;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 公共的特殊界面提示
 */
@ContentView(R.layout.fragment_state_special)
@SuppressLint("ValidFragment")
public class Fragment_State_Special extends BaseFragment
{

    /**
     * Instance method, so the caller needs an existing fragment; it builds a separate fragment and
     * stores the type in its arguments under STATE_TYPE, which getIntentDatas reads back in
     * onViewCreated.
     */
    public Fragment_State_Special NewInstance(String state_type)
    {
        Fragment_State_Special f = new Fragment_State_Special();
        Bundle b = new Bundle();
        b.putString(STATE_TYPE, state_type);
        f.setArguments(b);
        return f;
    }

    public String getState_Type()
    {
        return state_type;
    }

    /* 特殊标记 */
    private final String STATE_TYPE = "STATE_TYPE";

    /* 提示的几个界面 */
    // 初次安装时的登录---没有数据
    public static final String STATE_LOGIN = "STATE_LOGIN";
    // 无数据 START_NO_DATA
    public static final String STATE_NO_DATA = "STATE_NO_DATA";
    // 无数据，无按钮
    public static final String STATE_NO_DATA_NO_BT = "STATE_NO_DATA_NO_BT";
    // 无数据，有跳转
    public static final String STATE_NO_DATA_GOMAIN = "STATE_NO_DATA_GOMAIN";
    // 无网络（直接弹出） START_NO_NETOWRK
    public static final String STATE_NO_NETWORK = "STATE_NO_NETWORK";
    // 购物车没有数据 START_SHOPPINGCART_NULL
    public static final String STATE_SHOPPINGCART_NULL = "STATE_SHOPPINGCART_NULL";
    // 没有消息 START_NO_MESSAGE
    public static final String STATE_NO_MESSAGE = "STATE_NO_MESSAGE";
    // 无网络（下拉）START_NO_NETOWRK_PULL
    public static final String STATE_NO_NETWORK_DL = "STATE_NO_NETWORK_DL";

    @ViewInject(R.id.bt_click)
    private TextView bt_click;

    @ViewInject(R.id.iv_photo)
    private ImageView iv_photo;

    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;

    private Context mContext;

    private Fragment dropdownmenu;

    /**
     * Default type, replaced in getIntentDatas by whatever the arguments hold.
     */
    private String state_type = STATE_NO_DATA_NO_BT;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // Looks up the fragment added with the tag equal to STATE_TYPE's value; closeHandler
        // repeats the same lookup when removing.
        dropdownmenu = getFragmentManager().findFragmentByTag(
                STATE_TYPE);

        /** 获得传递进来的信息 **/
        getIntentDatas();
        // Must follow getIntentDatas, since the switch in initView keys on the type read from the
        // arguments.
        initView();
    }

    private void getIntentDatas()
    {
        // Requires arguments set as NewInstance does; a missing key yields null, and a switch on a
        // null String in initView throws NullPointerException.
        state_type = getArguments().getString(STATE_TYPE);
    }

    private void initView()
    {
        // Each case picks the illustration and the button background; a type matching no case
        // keeps the layout's own images.
        switch (state_type)
        {
        case STATE_NO_DATA:
            iv_photo.setImageResource(R.mipmap.state_no_data);
            bt_click.setBackgroundResource(R.mipmap.state_no_data_bt);
            break;
        case STATE_NO_DATA_NO_BT:
            iv_photo.setImageResource(R.mipmap.state_no_data);
            // INVISIBLE rather than GONE, so the button still takes up its space in the layout.
            bt_click.setVisibility(View.INVISIBLE);
            break;
        case STATE_NO_DATA_GOMAIN:
            iv_photo.setImageResource(R.mipmap.state_no_data);
            bt_click.setBackgroundResource(R.mipmap.state_shoppingcart_null_bt);
            break;
        case STATE_NO_MESSAGE:
            iv_photo.setImageResource(R.mipmap.state_no_message);
            bt_click.setBackgroundResource(R.mipmap.state_reload_bt);
            break;
        case STATE_NO_NETWORK:
            iv_photo.setImageResource(R.mipmap.state_no_network);
            bt_click.setBackgroundResource(R.mipmap.state_reload_bt);
            break;
        case STATE_LOGIN:
            iv_photo.setImageResource(R.mipmap.state_login);
            bt_click.setBackgroundResource(R.mipmap.state_login_bt);
            break;
        case STATE_SHOPPINGCART_NULL:
            iv_photo.setImageResource(R.mipmap.state_shoppingcart_null);
            bt_click.setBackgroundResource(R.mipmap.state_shoppingcart_null_bt);
            break;
        case STATE_NO_NETWORK_DL:
            iv_photo.setImageResource(R.mipmap.state_no_network_dl);
            bt_click.setBackgroundResource(R.mipmap.state_no_network_bt_dl);
            break;
        }
        // The content is made visible after the images are set.
        openTitlePopup();
    }

    // 根据资源id获得drawable
    private Drawable GetDrawable(int id)
    {
        Drawable draw = mContext.getResources().getDrawable(id);
        return draw;
    }

    /** ------------------ 处理点击事件 ---------------------- **/

    /**
     * 按钮点击事件，通过EventBus发送当前状态类型
     * 
     * @param view
     */
    @Event(R.id.bt_click)
    private void onClickEvent(View view)
    {
        // Subscribers receive action STATE_TYPE_CLICK with this fragment's type in the
        // STATE_TYPE_CLICK_TYPE extra, so one subscriber can branch on which prompt was tapped.
        Intent intent = new Intent().setAction("STATE_TYPE_CLICK");
        intent.putExtra("STATE_TYPE_CLICK_TYPE", state_type);
        EventBus.getDefault().post(intent);
    }

    /**
     * EventBus 接受事件处理
     * 
     * @param intent
     *            Intent
     */
    @Override
    public void onEventMainThread(Intent intent)
    {
        // Pending CLOSE messages are cleared before closeMenu queues a new one, so repeated close
        // events leave only one scheduled removal.
        if ("STATE_TYPE_CLOSE".equals(intent.getAction()))
        {
            if (closeHandler != null)
            {
                closeHandler.removeMessages(CLOSE);
            }
            closeMenu();
        }
        else if ("STATE_TYPE_GONE".equals(intent.getAction()))
        {
            // Only hides the content; the fragment stays attached.
            closeTitlePopup();
        }
    }

    /** ------------------ 显示隐藏菜单方法 ---------------------- **/

    /**
     * 关闭Menu
     */
    public void closeMenu()
    {
        closeTitlePopup();
        if (closeHandler != null)
        {
            // Removal runs on closeHandler 250 ms after the content is hidden.
            closeHandler.sendEmptyMessageDelayed(CLOSE, 250);
        }
    }

    /**
     * Message code sent to closeHandler; handleMessage does not check msg.what, so any message it
     * receives removes the fragment.
     */
    public final int CLOSE = 1;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates this fragment.
     */
    private Handler closeHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                // 移除Fragment
                Fragment dropdownmenu = getFragmentManager().findFragmentByTag(
                        STATE_TYPE);
                // Removes whichever fragment carries the tag, not necessarily this instance; a
                // detached fragment has a null manager, and the NullPointerException is caught and
                // printed.
                getFragmentManager().beginTransaction().remove(dropdownmenu).commit();
                LogPrint.xf("remove");
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
        }
    };

    /** ------- PopupWindow--Menu ----------- **/
    // 显示
    private void openTitlePopup()
    {
        ll_content.setVisibility(View.VISIBLE);
    }

    // 关闭
    private void closeTitlePopup()
    {
        ll_content.setVisibility(View.GONE);
    }

}
