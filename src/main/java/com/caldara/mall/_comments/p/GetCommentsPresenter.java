/*
 * Loads one page of product comments for one of four rating filters and passes the result to the
 * view, keeping a separate page counter for each filter. getCommentsDatas shows the progress bar,
 * picks the counter for the filter (advancing it first for a load-more), and hands the request to
 * GetComments with an inner listener that relays success or failure to the outer view. A failed
 * load-more rolls that filter's counter back, so the next attempt asks for the same page again.
 * Dismissing the progress dialog cancels the request through CancelGet.
 */
package com.caldara.mall._comments.p;

import android.app.Activity;

import com.caldara.mall._comments.i.IShow_Get_Comments_View;
import com.caldara.mall._comments.m.GetComments;
import com.caldara.mall._comments.m.Model_Get_Comments;
import com.caldara.mall.utils.DialogProgressBar;

public class GetCommentsPresenter {
    private IShow_Get_Comments_View iShow_get_comments_view;
    private Activity activity;
    private GetComments getComments;
    /**
     * Page of the most recent request, copied from whichever per-filter counter was chosen; every
     * counter starts at 1.
     */
    private int curpage = 1;
    private int all_curpage = 1;
    private int good_curpage = 1;
    private int normal_curpage = 1;
    private int bad_curpage = 1;

    public GetCommentsPresenter(Activity mActivity, IShow_Get_Comments_View miShow_Get_Comments_View) {
        activity = mActivity;
        iShow_get_comments_view = miShow_Get_Comments_View;
        getComments = new GetComments(activity);
    }

    public void CancelGet() {
        getComments.CancelGet();
    }

    /**
     * isUpOrDown true means load the next page, so the filter's counter is advanced before the
     * request; false requests the counter's current page again. A type outside 0..3 matches no
     * case, so curpage keeps the value from the previous call.
     */
    public void getCommentsDatas(String goods_id, final int type, final boolean isUpOrDown) {
        iShow_get_comments_view.showProgressBar(dismissDoSth);
        //全部评论记录 0，好评记录 1，中评记录 2，差评记录 3
        switch (type) {
            case 0:
                if (isUpOrDown) {
                    all_curpage++;
                }
                curpage = all_curpage;
                break;
            case 1:
                if (isUpOrDown) {
                    good_curpage++;
                }
                curpage = good_curpage;
                break;
            case 2:
                if (isUpOrDown) {
                    normal_curpage++;
                }
                curpage = normal_curpage;
                break;
            case 3:
                if (isUpOrDown) {
                    bad_curpage++;
                }
                curpage = bad_curpage;
                break;
        }
        // Captured so the failure callback can tell whether the counter has moved since this
        // request was sent.
        final int requestedPage = curpage;
        // The type is sent as a string, so 2 becomes "2". The inner listener ignores the
        // progress-bar methods because the outer view handles progress.
        getComments.GetDatas(goods_id, type + "", curpage, isUpOrDown, new IShow_Get_Comments_View() {
            @Override
            public void Comments_Get_Success(final Model_Get_Comments.DatasBean comments, boolean isUpOrDwon) {
                // A null payload still dismisses the progress bar but is not passed on.
                if (comments != null) {
                    iShow_get_comments_view.Comments_Get_Success(comments, isUpOrDwon);
                }
                iShow_get_comments_view.dismissProgressBar();
            }

            @Override
            public void showProgressBar(DialogProgressBar.DismissDoSth dismissDoSth) {
            }

            @Override
            public void dismissProgressBar() {
            }

            @Override
            public void Comments_Get_Fail(String msg) {
                // Only load-more requests advanced a counter, so only they are rolled back.
                // Example: all_curpage is 3, a load-more makes it 4, the request fails, and it
                // returns to 3.
                if (isUpOrDown) {
                    rollBackPage(type, requestedPage);
                }
                iShow_get_comments_view.dismissProgressBar();
                iShow_get_comments_view.Comments_Get_Fail(msg);
            }

            @Override
            public void loginError301() {
                iShow_get_comments_view.loginError301();
            }
        });

    }

    /**
     * Decrements only while the counter still equals the failed request's page. If a later
     * load-more already moved it, for example to 5 while the failed request asked for 4, it is
     * left alone.
     */
    private void rollBackPage(int type, int requestedPage) {
        switch (type) {
            case 0:
                if (all_curpage == requestedPage) all_curpage--;
                break;
            case 1:
                if (good_curpage == requestedPage) good_curpage--;
                break;
            case 2:
                if (normal_curpage == requestedPage) normal_curpage--;
                break;
            case 3:
                if (bad_curpage == requestedPage) bad_curpage--;
                break;
        }
    }

    /**
     * Passed to showProgressBar, so closing the dialog cancels the pending request.
     */
    private DialogProgressBar.DismissDoSth dismissDoSth = new DialogProgressBar.DismissDoSth() {
        @Override
        public void doSth() {
            CancelGet();
        }
    };

}
