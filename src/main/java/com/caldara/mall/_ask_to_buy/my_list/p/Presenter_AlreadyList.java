/*
 * Presents the user's own ask-to-buy list and deletes entries from it. It sits between an
 * IShowAlreadyList view and two models: GetAlreadyList loads the list, and Delete_List posts a
 * deletion. Each call shows the view's progress bar first. The model callbacks then either update
 * the view's rows or just dismiss the progress bar. Login-expired (301) responses are passed to
 * the view's loginError301 in both flows.
 */
package com.caldara.mall._ask_to_buy.my_list.p;

import android.app.Activity;

import com.caldara.mall.MallConstant;
import com.caldara.mall._ask_to_buy.my_list.i.IDelete_list;
import com.caldara.mall._ask_to_buy.my_list.i.IGetIWantToBuy;
import com.caldara.mall._ask_to_buy.my_list.i.IShowAlreadyList;
import com.caldara.mall._ask_to_buy.my_list.model.AlreadyList;
import com.caldara.mall._ask_to_buy.my_list.model.Delete_List;
import com.caldara.mall._ask_to_buy.my_list.model.GetAlreadyList;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.HttpClientRequest;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.ToastUtils;

import java.util.List;

public class Presenter_AlreadyList {
    private Activity mContext;
    private LoginCallBack loginCallBack;

    /**
     * Every result, progress change and login error is reported back through this view.
     */
    private IShowAlreadyList mIShowAlreadyList;//view
    private IGetIWantToBuy mIGetIWantToBuy;
    private IDelete_list iDelete_list;
    /**
     * Shared by both flows; dismissing the progress dialog cancels the pending list request in
     * mIGetIWantToBuy.
     */
    private DialogProgressBar.DismissDoSth dismiss;
    private String hmac;
    private String datas;
    private String iv;


    public Presenter_AlreadyList(Activity context, IShowAlreadyList mIShowAlreadyList) {
        this.mContext = context;
        this.mIShowAlreadyList = mIShowAlreadyList;
        // The user info is read once here, so later list requests keep using this snapshot even if
        // login changes.
        loginCallBack = MallConstant.getUserInfo();
        mIGetIWantToBuy = new GetAlreadyList(mContext);
        iDelete_list = new Delete_List();
        dismiss=new DialogProgressBar.DismissDoSth() {
            @Override
            public void doSth() {
                Lo.k("-------------------------");
                mIGetIWantToBuy.cancelPost();
            }
        };
    }

    /**
     * isDisplayLoading only controls whether the progress bar is shown; isUpOrDown goes unchanged
     * to both the request and showList, so the view can decide how to merge the rows.
     */
    public void setAlreadyList(boolean isDisplayLoading, final boolean isUpOrDown) {
        if (isDisplayLoading) {
            mIShowAlreadyList.showProgressBar(dismiss);
        }

        mIGetIWantToBuy.getIWantToBuyList(isUpOrDown,loginCallBack, new GetAlreadyList.OnWantToBuyGoodsInfoListener() {
            @Override
            public void getInfoSuccess(List<AlreadyList.WantToBuy> datas) {
                // The rows are handed over before the progress bar is dismissed; the error,
                // failure and parse-failure branches only dismiss it.
                mIShowAlreadyList.showList(datas, isUpOrDown);
                mIShowAlreadyList.dismissProgressBar();
            }

            @Override
            public void getInfoError() {
                mIShowAlreadyList.dismissProgressBar();
            }

            @Override
            public void getInfoFailed() {
                mIShowAlreadyList.dismissProgressBar();
            }

            @Override
            public void jsonAnalysisFailed() {
                mIShowAlreadyList.dismissProgressBar();
            }

            @Override
            public void loginError301() {
                mIShowAlreadyList.loginError301();
            }
        });

    }

    /**
     * position is the adapter row to remove, and purchase_id identifies the entry on the server
     * side.
     */
    public void delete_list(final int position, String purchase_id) {
        mIShowAlreadyList.showProgressBar(dismiss);
        iDelete_list.postDelete_list(purchase_id, new HttpClientRequest.RequestStringWith301Listener() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showShort(result);
                // The row is removed only after the server reports success, so a failed delete
                // leaves the list as it was.
                mIShowAlreadyList.deleteList(position);
                mIShowAlreadyList.dismissProgressBar();
            }

            @Override
            public void onFail(String fail) {
                ToastUtils.showShort(fail);
                mIShowAlreadyList.dismissProgressBar();
            }

            @Override
            public void loginError301() {
                mIShowAlreadyList.loginError301();
            }
        });
    }
}
