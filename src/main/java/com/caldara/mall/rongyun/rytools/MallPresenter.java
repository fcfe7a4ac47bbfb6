/*
 * Opens chat screens for the signed-in user: either the customer-service chat, or a private chat
 * with another user whose name and picture are first cached in the local database. On both paths,
 * users who aren't logged in are sent to the login screen instead. Chat and login screens are
 * started from the stored Context; GetRyContactsInfo builds a presenter with null and calls only
 * saveBean.
 */
package com.caldara.mall.rongyun.rytools;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.rongyun.RyUserInfo;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;

import io.rong.imkit.MainActivity;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

import org.xutils.ex.DbException;

public class MallPresenter {
    private Context mContext;

    public MallPresenter(Context context) {
        mContext = context;
    }

    /**
     * 客服对话界面
     */
    public void OpenCustomerService() {
        // Logged-in users get a customer-service chat titled "商城客服", identified by their own chat
        // id, username and avatar from the stored profile.
        if (MallApplication.isLogin) {
            String rongyun_id = MallConstant.getUserInfo().getRongyun_id();
            String username = MallConstant.getUserInfo().getUsername();
            String member_avatar = MallConstant.getUserInfo().getMember_avatar();

            CSCustomServiceInfo.Builder csBuilder = new CSCustomServiceInfo.Builder();
            CSCustomServiceInfo csInfo = csBuilder.userId(rongyun_id).nickName(username).portraitUrl(member_avatar).build();
            RongIM.getInstance().startCustomerServiceChat(mContext, MainActivity.KEFU, "商城客服", csInfo);
        } else {
            ToActivityUtil.toNextActivity(mContext, Activity_Login.class);
        }
    }

    /**
     * 点击聊天的初始化
     *
     * @param otherSideRongyunId  对方的融云id
     * @param otherSideNickname   对方的昵称
     * @param otherSidePic        对方的头像
     * @param goodsTitile       商品或者用户的基本信息,商家发送给用户商品信息
     * @param goodsPic           商品或用户的头像
     */
    public void OpenChat(final String otherSideRongyunId,@Nullable final String otherSideNickname,  final String otherSidePic,  String goodsTitile,final String goodsPic) {

        try {

              // The contact cache is written before the login check, so it is updated even when no
              // chat opens. A row whose ryid matches is updated in place; otherwise a new row is
              // inserted.
              RyUserInfo ryUserInfo =MallConstant.initDbManager().selector(RyUserInfo.class).where("ryid","=",otherSideRongyunId).findFirst();
            if(ryUserInfo!=null){
                ryUserInfo.setNickname(otherSideNickname);
                ryUserInfo.setPic(otherSidePic);
                MallConstant.initDbManager().update(ryUserInfo);
            }else
            saveBean(otherSideRongyunId, otherSideNickname, otherSidePic);
        } catch (DbException e) {
            // If the lookup itself fails, an insert is still tried so the contact is not lost.
            saveBean(otherSideRongyunId, otherSideNickname, otherSidePic);
            e.printStackTrace();
        }
        //打开一个会话
        if (MallApplication.isLogin) {
            String rongyun_id = MallConstant.getUserInfo().getRongyun_id();
            // Trying to chat with one's own chat id only shows a toast.
            if(rongyun_id.equals(otherSideRongyunId))
            {
                ToastUtils.showLong("提示：不能跟自己聊天哦亲");
            }else {
                String username = MallConstant.getUserInfo().getUsername();
                String member_avatar = MallConstant.getUserInfo().getMember_avatar();

                if (RongIM.getInstance() == null)
                    return;
                //设置当前用户信息
                RongContext.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(rongyun_id, username, Uri.parse(member_avatar)));
                // Title example: nickname "Ann" gives "与 Ann 聊天"; a null or empty nickname gives
                // "聊天".
                RongIM.getInstance().startPrivateChat(mContext,otherSideRongyunId,(otherSideNickname==null||otherSideNickname.length()==0)?"聊天":"与 "+otherSideNickname+" 聊天");

                // A goods or user card is sent into the new conversation only when both title and
                // picture are non-null; its content field is left empty.
                if (goodsTitile != null && goodsPic != null) {
                    //发送商品信息或者用户信息
                    RichContentMessage richContentMessage = RichContentMessage.obtain(goodsTitile, "", goodsPic);
                    RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, otherSideRongyunId, richContentMessage, "", "", null, null);
                }

            }
        } else {
            ToActivityUtil.toNextActivity(mContext, Activity_Login.class);
        }
    }
    /**
     * Always inserts a fresh row; database errors are only printed, so callers never learn that a
     * save failed.
     */
    public void saveBean( String otherSideRongyunId,  String otherSideNickname,  String otherSidePic) {
        RyUserInfo ryUserInfo=new RyUserInfo();
        ryUserInfo.setRyid(otherSideRongyunId);
        ryUserInfo.setNickname(otherSideNickname);
       ryUserInfo.setPic(otherSidePic);
        try {
            MallConstant.initDbManager().save(ryUserInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
}
