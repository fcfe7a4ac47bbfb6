// Stand-in for the RongCloud IM library's client. There is no chat server here: connect() takes the
// token as the user id and reports success (an empty token is refused), on the main thread, to the
// callback and then to the connection-status listener; disconnect() and logout() report DISCONNECTED.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Message;

public class RongIMClient {

    /**
     * Two codes only; RongCloud's ErrorCode has many more.
     */
    public enum ErrorCode { UNKNOWN, RC_CONN_USER_OR_PASSWD_ERROR }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static ConnectionStatusListener statusListener;
    private static ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.trim().isEmpty()) {
                    if (callback != null) callback.onTokenIncorrect();
                    return;
                }
                currentUserId = token.trim();
                // Goes straight to CONNECTED and never calls onError; RongCloud first reports
                // CONNECTING and may fail.
                status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                if (callback != null) callback.onSuccess(currentUserId);
                report();
            }
        });
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        report();
    }

    public void logout() {
        currentUserId = null;
        disconnect();
    }

    private static void report() {
        final ConnectionStatusListener listener = statusListener;
        final ConnectionStatusListener.ConnectionStatus now = status;
        if (listener == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onChanged(now);
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
