/*
 * Toggles a shop's collected state through General_Request_Util and reports the new state to an
 * OnCollectListener, using 1 for collected and 2 for not collected. The constructor pushes the
 * starting state to the listener right away. Each Presenter call then sends the opposite action: a
 * delete request when the given state is 1 and an add request when it is 2. On success it reports
 * the flipped value. The class stores no state of its own, so the caller must pass the current
 * state on every call.
 */
package com.caldara.mall._goods.shop.p;

import android.app.Activity;

import com.caldara.mall._goods.shop.i.OnCollectListener;
import com.caldara.mall.utils.General_Request_Util;
import com.caldara.mall.utils.HttpClientRequest;

public class CollectPresenter {
    private General_Request_Util general_request_util;
    private Activity context;
    private OnCollectListener onCollectListener;

    /**
     * onCollectListener is dereferenced in the last line, so it must not be null, even though the
     * later callbacks check it for null.
     */
    public CollectPresenter(Activity context, int isCollect, OnCollectListener onCollectListener) {
        this.context = context;
        this.onCollectListener = onCollectListener;
        general_request_util = new General_Request_Util(this.context, onCollectListener);
        onCollectListener.getCollectChange(isCollect);

    }

    /**
     * isCollect is the current state, not the wanted one. For example, Presenter(1, id) deletes
     * the collection and, on success, calls getCollectChange(2).
     */
    public void Presenter(int isCollect, final String shop_id) {
        if ((1 == isCollect) && shop_id != null) {
            try {
                // The two false flags go to General_Request_Util unchanged. This listener type
                // adds loginError301, which is forwarded to the collect listener.
                general_request_util.postRequest_Delete_Collect(shop_id, false, false, new HttpClientRequest.RequestStringWith301Listener() {
                    @Override
                    public void onSuccess(String result) {
                        if (onCollectListener != null) {
                            onCollectListener.getCollectChange(2);
                        }
                    }

                    @Override
                    public void onFail(String fail) {
                        if (onCollectListener != null) {
                            onCollectListener.getCollectFail(fail);
                        }
                    }

                    @Override
                    public void loginError301() {
                        if (onCollectListener != null) {
                            onCollectListener.loginError301();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                if (onCollectListener != null) {
                    onCollectListener.getCollectFail("数据出错，请稍后再试");
                }
                onCollectListener.dismissProgressBar();
            }
        } else if (2 == isCollect && shop_id != null) {
            try {
                // Adding uses the plain RequestStringListener, so this path has no loginError301
                // callback.
                general_request_util.postRequest_ADD_Collect(false, shop_id, new HttpClientRequest.RequestStringListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (onCollectListener != null) {
                            // A successful add flips the state from 2 to 1.
                            onCollectListener.getCollectChange(1);
                        }
                    }

                    @Override
                    public void onFail(String errer_message) {
                        if (onCollectListener != null) {
                            onCollectListener.getCollectFail(errer_message);
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                if (onCollectListener != null) {
                    onCollectListener.getCollectFail("数据出错，请稍后再试");
                }
                onCollectListener.dismissProgressBar();
            }
        } else {
            if (onCollectListener != null) {
                onCollectListener.dismissProgressBar();
            }
        }

    }
}
