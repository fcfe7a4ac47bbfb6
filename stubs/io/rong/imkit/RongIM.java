// Stand-in for the RongCloud IM kit's entry point. There is no chat server: connecting is done by the
// client stand-in; a sent message goes through the app's send-message listener, is kept in this
// process's history and is reported sent; the chat screens are opened by the kit's conversation address
// (rong://<package>/conversation/<type>?targetId=..&title=..), on the app's screen when one handles it,
// else on the plain stand-in screen MainActivity. A message from another user comes in only through
// receive() (the launcher hands it in): it is kept unread until its chat is shown, and the unread-count
// listener hears the total of unread messages.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode { NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** Reactions to taps in a chat; the stand-in screen has none to report. */
    public interface ConversationBehaviorListener {
    }

    private static RongIM instance;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static ConversationBehaviorListener behaviorListener;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders = new HashMap<>();

    private OnSendMessageListener sendMessageListener;
    private OnReceiveUnreadCountChangedListener unreadCountListener;
    private final Map<String, Integer> unread = new HashMap<>();
    private boolean messageAttachedUserInfo;
    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Map<String, List<Message>> history = new LinkedHashMap<>();

    public static void init(Context context) {
        RongContext.init(context);
        if (instance == null) instance = new RongIM();
    }

    /** null until init() has run. */
    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        // Only stored here, and nothing reads these providers. The real kit shows them as the
        // extension buttons of the chat input for that conversation type.
        extendProviders.put(type, providers);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        // The conversation types are ignored here, so the reported total counts unread messages
        // from every chat. The real kit counts only the types passed in.
        this.unreadCountListener = listener;
        reportUnread();
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        // Only stored here, so a sent message never carries the user's info. The real kit attaches
        // the current user's info to each outgoing message when this is true.
        this.messageAttachedUserInfo = attached;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) userCache.put(userInfo.getUserId(), userInfo);
    }

    public void startConversationList(Context context) {
        open(context, Uri.parse("rong://" + context.getPackageName() + "/conversationlist"));
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        getUserInfo(targetId);
        open(context, conversationUri(context, Conversation.ConversationType.PRIVATE, targetId, title));
    }

    public void startCustomerServiceChat(Context context, String targetId, String title, CSCustomServiceInfo info) {
        // The customer-service info is not used here. The real kit hands it to the
        // customer-service session it opens.
        open(context, conversationUri(context, Conversation.ConversationType.CUSTOMER_SERVICE, targetId, title));
    }

    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                               String pushContent, String pushData,
                               RongIMClient.SendMessageCallback callback,
                               RongIMClient.ResultCallback<Message> resultCallback) {
        Message message = Message.obtain(targetId, type, content);
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) return null; // the app stopped it
        }
        // The real kit sends through its server and answers later. Here the message is marked sent
        // at once, and onSent (with a null error code) and both callbacks run before this returns.
        // pushContent and pushData are ignored.
        message.setSentStatus(Message.SentStatus.SENT);
        List<Message> list = history.get(targetId);
        if (list == null) history.put(targetId, list = new ArrayList<>());
        list.add(message);
        if (sendMessageListener != null) sendMessageListener.onSent(message, null);
        if (callback != null) callback.onSuccess(message.getMessageId());
        if (resultCallback != null) resultCallback.onSuccess(message);
        return message;
    }

    /**
     * A message that another user sent to this one arrives (only while connected): it joins the chat
     * with the sender, unread, and goes to the app's receive listener; the unread count is reported.
     */
    public Message receive(String senderId, MessageContent content) {
        if (RongIMClient.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            throw new IllegalStateException("the IM is not connected");
        }
        Message message = Message.obtain(senderId, Conversation.ConversationType.PRIVATE, content);
        message.setSenderUserId(senderId);
        message.setSentStatus(Message.SentStatus.SENT);
        List<Message> list = history.get(senderId);
        if (list == null) history.put(senderId, list = new ArrayList<>());
        list.add(message);
        unread.put(senderId, getUnreadCount(senderId) + 1);
        if (receiveMessageListener != null) receiveMessageListener.onReceived(message, 0);
        reportUnread();
        return message;
    }

    public int getUnreadCount(String targetId) {
        Integer count = unread.get(targetId);
        return count == null ? 0 : count;
    }

    /** The chat with targetId is shown: its messages are read. */
    public void clearUnread(String targetId) {
        if (unread.remove(targetId) != null) reportUnread();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    /** The user's info from the cache, else from the app's provider (for the stand-in chat views). */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) userCache.put(userId, info);
        }
        return info;
    }

    /** The messages sent and received in this process, by the other side's id (for the stand-in chat views). */
    public Map<String, List<Message>> getHistory() {
        return history;
    }

    /** Tells the unread-count listener, on the main thread, how many messages wait unread in all chats. */
    private void reportUnread() {
        final OnReceiveUnreadCountChangedListener listener = unreadCountListener;
        if (listener == null) return;
        int total = 0;
        for (int count : unread.values()) total += count;
        final int count = total;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onMessageIncreased(count);
            }
        });
    }

    private static Uri conversationUri(Context context, Conversation.ConversationType type, String targetId, String title) {
        return Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
    }

    private static void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            intent.setClass(context, MainActivity.class);
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
