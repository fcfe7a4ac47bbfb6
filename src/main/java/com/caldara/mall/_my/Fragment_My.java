/*
 * Shows the account tab: onResume picks a logged-out or logged-in header, badges sit over the
 * order-status and message icons, and click handlers open the matching screens, sending some to
 * login when the user is logged out. On each resume while logged in, it posts the stored user id
 * for order counts. The response is parsed into Model_Order_State_Number and passed to
 * setRedPoint, and the user's name and avatar load through getUserBaseInfo. A profile change,
 * flagged by MallConstant.USERBASEINFORUPDATA_B or an event intent, clears Glide's caches (the
 * disk part on a worker thread), after which the handler reloads profile info with timestamp 0.
 * Requests are tagged with the host activity and cancelled in onHide.
 */
package com.caldara.mall._my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.Activity_My_Order;
import com.caldara.mall._all_order.Activity_all_order;
import com.caldara.mall._ask_to_buy.my_list.Activity_MyList;
import com.caldara.mall._my.address_management.Activity_Address;
import com.caldara.mall._my.collect.Activity_my_collect;
import com.caldara.mall._my.footprint.Activity_footprint;
import com.caldara.mall._my.mall_guide.Activity_Mall_Guide;
import com.caldara.mall._my.my_msg.Activity_my_message;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall._my.personal_module.my_account.Activity_MyAccount;
import com.caldara.mall._my.setting.Activity_Settings;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.model.UserCenterMsg;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.utils.glide_utils.GlideRoundTransform;
import com.caldara.mall.views.BadgeView;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.View_Login;
import com.caldara.mall.views.View_NotLogin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my)
public class Fragment_My extends BaseFragment {


    /**
     * Reset to the top on every onResume.
     */
    @ViewInject(R.id.pull_refresh_scrollview)
    private ScrollView pull_refresh_scrollview;
    /**
     * not_login and login are shown one at a time; onResume and the LOGIN301 event switch between
     * them.
     */
    @ViewInject(R.id.not_login)
    private View_NotLogin not_login;
    @ViewInject(R.id.login)
    private View_Login login;
    /**
     * 未读消息
     */
    @ViewInject(R.id.iv_wdxx)
    private ImageView iv_wdxx;
    /**
     * The only badge created in initView; the five order badges below stay null until setRedPoint
     * handles the first successful count response.
     */
    private BadgeView bv_wdxx;
    /**
     * 待付款
     */
    @ViewInject(R.id.iv_dfk)
    private ImageView iv_dfk;
    private BadgeView bv_dfk;
    /**
     * 待发货
     */
    @ViewInject(R.id.iv_dfh)
    private ImageView iv_dfh;
    private BadgeView bv_dfh;
    /**
     * 待收货
     */
    @ViewInject(R.id.iv_dsh)
    private ImageView iv_dsh;
    private BadgeView bv_dsh;
    /**
     * 待评价
     */
    @ViewInject(R.id.iv_dpj)
    private ImageView iv_dpj;
    private BadgeView bv_dpj;
    /**
     * 退款售后
     */
    @ViewInject(R.id.iv_tksh)
    private ImageView iv_tksh;
    private BadgeView bv_tksh;
    private CustomDialog dialog;
    /**
     * Captured in onViewCreated and used as the OkHttp tag, so getOrder_State_Number and
     * CancelPost refer to the same set of requests.
     */
    private Activity activity;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        initView();
    }
    private void initView() {
        // The unread-message badge starts from the count persisted under IMUNREADMSGCOUNT,
        // defaulting to 0; later values arrive through onEventMainThread.
        bv_wdxx = new BadgeView(getHoldingActivity());
        bv_wdxx.setTargetView(iv_wdxx);
        bv_wdxx.setBackground(5,getHoldingActivity().getResources().getColor(R.color.red1));
        bv_wdxx.setBadgeCount(SpUtil.getInt(MallConstant.IMUNREADMSGCOUNT,0));

        // The logged-out header's button opens the login screen.
        not_login.setBtn_loginOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_Login.class);
            }
        });
    }
    /**
     * Shows or hides the five order badges together, skipping any not yet created, so before the
     * first count response this changes nothing; the message badge is never touched here.
     */
    private void setsetRedPointVisibility(boolean isDisplay) {
        if(isDisplay) {
            if (bv_dfk != null) {
                bv_dfk.setVisibility(View.VISIBLE);
            }
            if (bv_dfh != null) {
                bv_dfh.setVisibility(View.VISIBLE);
            }
            if (bv_dsh != null) {
                bv_dsh.setVisibility(View.VISIBLE);
            }
            if (bv_dpj != null) {
                bv_dpj.setVisibility(View.VISIBLE);
            }
            if (bv_tksh != null) {
                bv_tksh.setVisibility(View.VISIBLE);
            }
        }else{
            if (bv_dfk != null) {
                bv_dfk.setVisibility(View.GONE);
            }
            if (bv_dfh != null) {
                bv_dfh.setVisibility(View.GONE);
            }
            if (bv_dsh != null) {
                bv_dsh.setVisibility(View.GONE);
            }
            if (bv_dpj != null) {
                bv_dpj.setVisibility(View.GONE);
            }
            if (bv_tksh != null) {
                bv_tksh.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Turns a parsed count response into badge numbers: a null model or null datas hides the order
     * badges, otherwise each count string is parsed, with null counted as 0.
     */
    private void setRedPoint(Model_Order_State_Number model_order_state_number) {
        if(model_order_state_number == null){
            setsetRedPointVisibility(false);
        }else{
            Model_Order_State_Number.DatasBean datasBean = model_order_state_number.getDatas();
            if(datasBean == null){
                setsetRedPointVisibility(false);
            }else{
                String order_stateNew = datasBean.getOrder_stateNew();
                int i_order_stateNew = 0;
                if(order_stateNew != null){
                    // A non-numeric count string makes Integer.parseInt throw
                    // NumberFormatException out of this method.
                    i_order_stateNew = Integer.parseInt(order_stateNew);
                }
                String order_statePay = datasBean.getOrder_statePay();
                int i_order_statePay = 0;
                if(order_statePay != null){
                    i_order_statePay = Integer.parseInt(order_statePay);
                }
                String order_stateSend = datasBean.getOrder_stateSend();
                int i_order_stateSend = 0;
                if(order_stateSend != null){
                    i_order_stateSend = Integer.parseInt(order_stateSend);
                }
                String order_neval = datasBean.getOrder_noeval();
                int i_nenal = 0;
                if(order_neval == null){
                    i_nenal = 0;
                }else{
                    i_nenal = Integer.parseInt(order_neval);
                }
                String order_return = datasBean.getOrder_return();
                int returnCount = 0;
                if(order_return == null){
                    returnCount = 0;
                }else{
                    returnCount = Integer.parseInt(order_return);
                }
                // On the first response the badges are still null here, so this only affects later
                // calls; each badge is then created once below, attached to its icon and reused.
                setsetRedPointVisibility(true);
                if (bv_dfk == null) {
                    bv_dfk = new BadgeView(getHoldingActivity());
                    bv_dfk.setTargetView(iv_dfk);
                    bv_dfk.setBackground(5,getHoldingActivity().getResources().getColor(R.color.red1));
                }
                // order_stateNew feeds the ll_dfk badge, order_statePay ll_dfh, order_stateSend
                // ll_dsh, order_noeval ll_dpj and order_return ll_tksh; e.g. datas with
                // order_stateNew "2" and order_statePay null give bv_dfk 2 and bv_dfh 0.
                bv_dfk.setBadgeCount(i_order_stateNew);
                if (bv_dfh == null) {
                    bv_dfh = new BadgeView(getHoldingActivity());
                    bv_dfh.setTargetView(iv_dfh);
                    bv_dfh.setBackground(5,getHoldingActivity().getResources().getColor(R.color.red1));
                }
                bv_dfh.setBadgeCount(i_order_statePay);
                if (bv_dsh == null) {
                    bv_dsh = new BadgeView(getHoldingActivity());
                    bv_dsh.setTargetView(iv_dsh);
                    bv_dsh.setBackground(5,getHoldingActivity().getResources().getColor(R.color.red1));
                }
                bv_dsh.setBadgeCount(i_order_stateSend);
                if (bv_dpj == null) {
                    bv_dpj = new BadgeView(getHoldingActivity());
                    bv_dpj.setTargetView(iv_dpj);
                    bv_dpj.setBackground(5,getHoldingActivity().getResources().getColor(R.color.red1));
                }
                bv_dpj.setBadgeCount(i_nenal);
                if (bv_tksh == null) {
                    bv_tksh = new BadgeView(getHoldingActivity());
                    bv_tksh.setTargetView(iv_tksh);
                    bv_tksh.setBackground(5,getHoldingActivity().getResources().getColor(R.color.red1));
                }
                bv_tksh.setBadgeCount(returnCount);
            }
        }

    }
    /**
     * All fifteen ids route here; only the message and address entries check login state and
     * redirect to login, the rest open their screen directly.
     */
    @Event({R.id.login,R.id.my_wdsc,R.id.my_wdzj,R.id.my_wdxx, R.id.my_qbdd, R.id.ll_dfk,
            R.id.ll_dfh, R.id.ll_dsh, R.id.ll_dpj, R.id.ll_tksh,R.id.my_wddz, R.id.my_wdrz,
            R.id.my_sczn, R.id.my_sz,R.id.my_wdqg})
    private void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.login:
                ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_MyAccount.class);
                break;
            case R.id.my_wdsc:
                ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_my_collect.class);
                break;
            case R.id.my_wdqg:
                // Started with a plain Intent instead of ToActivityUtil.
                Intent intent=new Intent(getHoldingActivity(), Activity_MyList.class);
                startActivity(intent);
                break;
            case R.id.my_wdzj:
                ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_footprint.class);
                break;
            case R.id.my_wdxx:
                if (MallApplication.loginState()) {
                    ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_my_message.class);
                } else {
                    ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_Login.class);
                }
                break;
            case R.id.my_qbdd:
                ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_My_Order.class);
                break;
            // The four status shortcuts open Activity_My_Order with an Order_Style extra choosing
            // the list; refunds open Activity_all_order instead.
            case R.id.ll_dfk:
                ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_My_Order.class, new String[][]{{MallConstant.Order_Style, MallConstant.Obligation_Order}});
                break;
            case R.id.ll_dfh:
                ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_My_Order.class, new String[][]{{MallConstant.Order_Style, MallConstant.Wait_Send_Oder}});
                break;
            case R.id.ll_dsh:
                ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_My_Order.class, new String[][]{{MallConstant.Order_Style, MallConstant.Wait_Received_Order}});
                break;
            case R.id.ll_dpj:
                ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_My_Order.class, new String[][]{{MallConstant.Order_Style, MallConstant.Evaluate_Order}});
                break;
            case R.id.ll_tksh:
                ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_all_order.class, new String[][]{{MallConstant.Order_Style, MallConstant.Refund_Order}});
                break;
            case R.id.my_wddz:
                if (MallApplication.loginState()) {
                    ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_Address.class);
                } else {
                    ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_Login.class);
                }
                break;
            case R.id.my_wdrz:
                ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_My_Entry.class);
                break;
            case R.id.my_sczn:
                ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_Mall_Guide.class);
                break;
            case R.id.my_sz:
                ToActivityUtil.toNextActivity(getHoldingActivity(), Activity_Settings.class);
                break;
        }

    }

    /**
     * Set in onResume from the stored user info; getUserBaseInfo reads its key, so a call before
     * onResume stores a non-null value fails inside that method's try block.
     */
    private LoginCallBack loginCallBack;
    @Override
    public void onResume() {
        super.onResume();
        pull_refresh_scrollview.scrollTo(0, 0);
        LogPrint.linH("loginState:" + MallApplication.loginState());
        // Logged out: the order badges are hidden and no request is made.
        if(!MallApplication.loginState()){
            not_login.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
            setsetRedPointVisibility(false);
        }else{
            // When no user info is stored despite the logged-in state, neither header is switched
            // and nothing is loaded.
            loginCallBack = MallConstant.getUserInfo();
            LogPrint.linH("loginCallBack:" + loginCallBack);
            if(loginCallBack !=null){
                // Order counts need the stored user id; the response updates the badges
                // asynchronously.
                getOrder_State_Number();
                not_login.setVisibility(View.GONE);
                login.setVisibility(View.VISIBLE);
                LogPrint.linH("USERBASEINFORUPDATA_B:" + MallConstant.USERBASEINFORUPDATA_B);
                // The change flag is consumed once: the memory cache is cleared here on the main
                // thread, the disk cache on a worker thread, and the handler then reloads info
                // with timestamp 0. Otherwise info loads with the last stored update time.
                if(MallConstant.USERBASEINFORUPDATA_B){
                    MallConstant.USERBASEINFORUPDATA_B = false;
                    Glide.get(getActivity()).clearMemory();
                    CleanThread cleanThread = new CleanThread();
                    new Thread(cleanThread).start();
                }else{//加载用户基本信息
                    LogPrint.linH("USERBASEINFOLASTUPDAT:" + SpUtil.getLong(MallConstant.USERBASEINFOLASTUPDAT));
                    getUserBaseInfo(SpUtil.getLong(MallConstant.USERBASEINFOLASTUPDAT));
                }
            }
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        if(MallConstant.USERBASEINFORUPDATA.equals(intent.getAction())){
            boolean userBaseInfoUpdata = intent.getBooleanExtra(MallConstant.USERBASEINFORUPDATA,false);
            if(userBaseInfoUpdata){
                Glide.get(getActivity()).clearMemory();
                CleanThread cleanThread = new CleanThread();
                new Thread(cleanThread).start();
            }
        }else if (MallConstant.IMUNREADMSGCOUNT.equals(intent.getAction())){
            int imUnreadMsgCount = intent.getIntExtra(MallConstant.IMUNREADMSGCOUNT,0);
            if(bv_wdxx != null){
                bv_wdxx.setBadgeCount(imUnreadMsgCount);
            }
        }else if(MallConstant.LOGIN301.equals(intent.getAction())){
            // A missing is301 extra counts as true, so the logged-out header shows unless the
            // sender passes false.
            boolean is301 = intent.getBooleanExtra("is301",true);
            if(is301){
                not_login.setVisibility(View.VISIBLE);
                login.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 清除Glide缓存,必须在子线程中完成
     */
    private class CleanThread implements Runnable{

        @Override
        public void run() {
            // Glide requires clearDiskCache off the main thread, which is why this runs in a
            // Runnable on a new Thread.
            Glide.get(getActivity()).clearDiskCache();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // After the short pause an empty message goes to handler, so getUserBaseInfo(0) runs
            // on the handler's thread, where the views are updated.
            Message msgMessage = new Message();
            handler.sendMessage(msgMessage);
        }
    }
    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that constructed the fragment; any message triggers a reload with timestamp 0.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            LogPrint.linH("handler");
            getUserBaseInfo(0);
        }
    };
    /**
     * 获取并加载用户基本信息
     */
    public void getUserBaseInfo(long lastUpdatTime){
        try {
            // Sends the login key and a last-update time to MallConstant.getUserBasicInfo; both
            // cache-clearing paths pass 0, while onResume passes the stored USERBASEINFOLASTUPDAT
            // value.
            MallConstant.getUserBasicInfo(loginCallBack.getKey(), lastUpdatTime, new MallConstant.UserBaseInfoListener() {
                @Override
                public void userBaseInfo(UserCenterMsg userCenterMsg) {
                    login.setTv_name(userCenterMsg.getMember_name());
                    Lo.k(userCenterMsg.getMember_avatar());
                    // Skips Glide's memory cache, crops to centre, rounds corners with radius 100
                    // and falls back to ic_userhead on error.
                    Glide.with(Fragment_My.this)
                            .load(userCenterMsg.getMember_avatar())
                            .skipMemoryCache(true)
                            .centerCrop()
                            .transform(new GlideRoundTransform(getActivity(), 100))
                            .error(R.mipmap.ic_userhead)
                            .crossFade()
                            .into(login.getIv());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 订单状态数量
     */
    private void getOrder_State_Number() {
        // Tagged with activity so CancelPost can drop it; the user id is read from getUserInfo
        // again, which onResume has just checked is non-null.
        OkHttpUtils.post().tag(activity).url(UrlAddress.ORDER_STATE_NUMBER)
                .addParams("user_id", MallConstant.getUserInfo().getUserid())
                .build()
                .execute(new StringCallback() {
                    // Network errors leave the badges as they were.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogPrint.xf(response);
                        try {
                            // Only a response whose code is 100 is mapped with Gson and applied;
                            // other codes change nothing. This catch covers only JSONException
                            // from reading the code.
                            int code = new JSONObject(response).getInt("code");
                            if (100 == code) {
                                Model_Order_State_Number model_order_state_number = MallConstant.gsonInstance().fromJson(response, Model_Order_State_Number.class);
                                setRedPoint(model_order_state_number);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void CancelPost() {
        // Cancels every request tagged with the host activity, including any that other code tags
        // the same way.
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Hiding the tab drops in-flight count requests, so their responses never reach
        // setRedPoint.
        CancelPost();
    }
}
