/*
 * Sets up the Rong IM client and logs the user in. getInstance lazily creates one shared RyConnect
 * and calls initRongYun whenever RongIM.getInstance() is still null. connect then logs in with a
 * token and, on success, registers the connection, unread-count, send, receive and conversation
 * listeners, the private-chat input extensions and a user info provider. The provider reads users
 * from the local xUtils database by ryid; on a miss it asks GetRyContactsInfo and pushes the
 * answer into the IM cache through RyTool. Both connect and initRongYun act only when
 * getCurProcessName matches the expected process, and connect does nothing until RongIM has been
 * initialised.
 */
package com.caldara.mall.rongyun.rytools;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;

import com.caldara.mall.MallConstant;
import com.caldara.mall.rongyun.RyUserInfo;
import com.caldara.mall.utils.Lo;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import org.xutils.ex.DbException;

public class RyConnect {
    private Context mContext;
    /**
     * Created by the first getInstance call and kept for the life of the process, so it holds the
     * Context from that first call and ignores any later ones.
     */
    public static RyConnect ryConnect;

    /**
     * The null check on RongIM runs on every call, not only the first, so a later call retries
     * initialisation if RongIM is still not set up.
     */
    public static RyConnect getInstance(Context context) {
        if (ryConnect == null) {
            ryConnect = new RyConnect(context);
        }
        RongIM rongIM = RongIM.getInstance();
        if (rongIM == null)
            ryConnect.initRongYun();

        return ryConnect;
    }

    RyConnect(Context context) {
        mContext = context;
    }

    /**
     * Returns silently when RongIM is not initialised or when the current process is not the app's
     * own; the login result arrives later through the callback.
     */
    public void connect(final String token) {

        if (RongIM.getInstance() == null) {
            return;
        }

        //判断是否为当前APP包名
        if (mContext.getApplicationInfo().packageName.equals(getCurProcessName(mContext.getApplicationContext()))) {

            // getCurProcessName can return null, and equals(null) is false, so no login is
            // attempted in that case.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                        /**
                         * Token 错误
                         */
                        @Override
                        public void onTokenIncorrect() {
                            Lo.k("--onTokenIncorrect-");
                        }

                        UserInfo userInfo = null;

                        /**
                         * 连接融云成功
                         * @param userid 当前 token 对应的用户 id
                         */
                        @Override
                        public void onSuccess(final String userid) {
                            Lo.k("--onSuccess" + userid);
                            if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                                RongIM.getInstance().getRongIMClient();
                                // The connection status listener is registered through the
                                // wrapper's static setter and is given the same Context this
                                // instance holds.
                                RongIMClientWrapper.setConnectionStatusListener(new MyConnectionStatusListener(mContext));
                            }
                            if (RongIM.getInstance() != null) {
                                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(),
                                        io.rong.imlib.model.Conversation.ConversationType.PRIVATE);
                            }
                            if (RongIM.getInstance() != null) {
                                RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
                                RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
                                RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
                                // Only the image and camera providers are installed for private
                                // conversations, replacing whatever extension set that type had
                                // before.
                                InputProvider.ExtendProvider[] provider = {new ImageInputProvider(RongContext.getInstance()), new CameraInputProvider(RongContext.getInstance()),};
                                RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
                                RongIM.getInstance().setMessageAttachedUserInfo(true);     //设置消息体内是否携带用户信息

                                // The second argument true asks RongIM to cache the user info this
                                // provider returns, so later lookups for the same id need not come
                                // back here.
                                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                    @Override
                                    public io.rong.imlib.model.UserInfo getUserInfo(String userId) {
                                        Lo.k("String userId" + userId);
                                        RyUserInfo userInfo = null;
                                        try {
                                            // A DbException is only printed; userInfo stays null
                                            // and the code falls through to the remote lookup.
                                            userInfo = MallConstant.initDbManager()
                                                    .selector(RyUserInfo.class)
                                                    .where("ryid", "=", userId)
                                                    .findFirst();
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }

                                        if (userInfo != null) {
                                            return new io.rong.imlib.model.UserInfo(userInfo.getRyid(), userInfo.getNickname(), Uri.parse(userInfo.getPic()));
                                        } else {
                                            // On a database miss the method returns null at once;
                                            // the remote result comes back later and
                                            // refreshRyUserInfoCache stores the name and icon in
                                            // the IM cache for later use.
                                            GetRyContactsInfo getRyContactsInfo = new GetRyContactsInfo();
                                            getRyContactsInfo.getRyUser(userId, new GetRyContactsInfo.OnContactsInfoListener() {
                                                @Override
                                                public void getInfoSuccess(RyContactsInfo.Contacts data) {
                                                    RyTool.refreshRyUserInfoCache(data.getRongyun_id(), data.getName(), Uri.parse(data.getIcon()));
                                                }
                                            });
                                            return null;
                                        }
                                    }
                                }, true);
                            }
                        }

                        @Override
                        public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {

                            Lo.k("--onError-" + errorCode);
                        }
                    }

            );
        }
    }

    /**
     * Scans the running processes for the one whose pid matches this process and returns its name,
     * or null when no entry matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * RongIM.init runs only in the app's main process or in the "io.rong.push" process; in any
     * other process the call does nothing.
     */
    public void initRongYun() {
        if (mContext.getApplicationInfo().packageName.equals(getCurProcessName(mContext.getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(mContext.getApplicationContext()))) {
            RongIM.init(mContext.getApplicationContext());
        }
    }
}
