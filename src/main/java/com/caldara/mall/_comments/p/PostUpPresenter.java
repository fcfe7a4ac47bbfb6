/*
 * Submits a list of comments through PostModelDatas and reports the outcome to the view, with a
 * progress dialog shown while the post runs. isUpLoading is set when posting starts and cleared
 * whenever the dialog is dismissed after success, failure or cancel. Because of this, closing the
 * dialog only cancels a post that is still running.
 */
package com.caldara.mall._comments.p;

import android.app.Activity;

import com.caldara.mall._comments.i.IShow_Up_Comments_View;
import com.caldara.mall._comments.m.Model_Submit_Comments;
import com.caldara.mall._comments.m.PostModelDatas;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.HttpClientRequest;
import com.caldara.mall.utils.LogPrint;

import java.util.List;

public class PostUpPresenter {
    private IShow_Up_Comments_View iShow_comments_view;
    private PostModelDatas postModelDatas;
    private Activity activity;
    /**
     * True from PostDatas until a result or a cancel arrives.
     */
    private boolean isUpLoading;

    public PostUpPresenter(Activity activity, IShow_Up_Comments_View iShow_comments_view) {
        this.activity = activity;
        postModelDatas = new PostModelDatas(activity);
        this.iShow_comments_view = iShow_comments_view;
        isUpLoading = false;
    }

    public void PostDatas(List<Model_Submit_Comments> submit_commentses) {
        isUpLoading = true;
        iShow_comments_view.showProgressBar(dismiss);
        postModelDatas.PostUp_Comments(submit_commentses, new HttpClientRequest.RequestStringListener() {
            @Override
            public void onFail(String fail) {
                // The view receives the result before the dialog is dismissed.
                iShow_comments_view.Comments_Up_Fail(fail);
                OnDismissProgressBarP();
            }

            @Override
            public void onSuccess(String success) {
                iShow_comments_view.Comments_Up_Success(success);
                OnDismissProgressBarP();
            }
        });
    }

    public void PostDatasCancel() {
        postModelDatas.cancelPostData();
        // Clears the flag as well, so closing the dialog afterwards does not cancel a second time.
        OnDismissProgressBarP();
    }

    DialogProgressBar.DismissDoSth dismiss = new DialogProgressBar.DismissDoSth() {
        @Override
        public void doSth() {
            LogPrint.xf("isUpLoading" + isUpLoading);
            // Nothing is cancelled when the dialog closes after the post has already finished.
            if (isUpLoading) {
                PostDatasCancel();
            }
        }
    };

    private void OnDismissProgressBarP() {
        isUpLoading = false;
        iShow_comments_view.dismissProgressBar();
    }

}
