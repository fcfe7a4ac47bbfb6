/*
 * Loads the current user's saved ask-to-buy drafts (Model_Input_Content rows) from the local
 * xUtils database and shows them in an IShowSaveList view. It also deletes single drafts through
 * an IDeleteSave view. Before showing the list, it drops photo paths whose files no longer exist
 * on disk and writes each row back. Every database step first calls MallConstant.initDbManager and
 * then uses the shared MallConstant.dbManager.
 */
package com.caldara.mall._ask_to_buy.my_list.p;

import android.content.Context;

import com.caldara.mall.MallConstant;
import com.caldara.mall._ask_to_buy.my_list.i.IDeleteSave;
import com.caldara.mall._ask_to_buy.my_list.i.IShowSaveList;
import com.caldara.mall._ask_to_buy.release.Model_Input_Content;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;

import java.io.File;
import java.util.List;

import org.xutils.ex.DbException;

public class Presenter_Save {
    private Context mContext;
    private IShowSaveList mIshowSaveList;
    private IDeleteSave iDeleteSave;

    private String userid;
    /**
     * Only logs, because the database work below runs synchronously and leaves nothing to cancel.
     */
    DialogProgressBar.DismissDoSth dismiss=new DialogProgressBar.DismissDoSth() {
        @Override
        public void doSth() {
            Lo.k("-------------------------");
        }
    };

    public Presenter_Save(Context mContext, IShowSaveList mIshowSaveList, IDeleteSave iDeleteSave) {
        this.mContext = mContext;
        this.mIshowSaveList = mIshowSaveList;
        this.iDeleteSave = iDeleteSave;
        // The user id is captured at construction; getSaveList filters drafts by this value.
        userid = MallConstant.getUserInfo().getUserid();
    }

    public void getSaveList() {
        mIshowSaveList.showProgressBar(dismiss);
        MallConstant.initDbManager();
        try {
            // Uses xUtils Selector: rows for this user, ordered by id with the descending flag set
            // so the highest ids come first, capped at 50 rows.
            List<Model_Input_Content> list = MallConstant.dbManager.selector(Model_Input_Content.class).where("userid", "=", userid).orderBy("id", true).limit(50).findAll();

            LogPrint.xf("list1:" + list.toString());
            for (int x = 0; x < list.size(); x++) {
                String photo_url = list.get(x).getInput_photo_url();
                // input_photo_url holds comma-separated local file paths; e.g. "a.jpg,b.jpg" with
                // b.jpg missing becomes "a.jpg", and the row is updated.
                if (photo_url != null && photo_url.length() > 0) {
                    String[] photo = photo_url.split(",");
                    StringBuffer photo_sb = new StringBuffer();
                    if (photo != null && photo.length > 0) {
                        for (int y = 0; y < photo.length; y++) {
                            if (new File(photo[y]).exists()) {
                                photo_sb.append(photo[y]);
                                photo_sb.append(",");
                            }
                        }
                        // toString never returns null here, so this branch turns on whether at
                        // least one path survived.
                        if (photo_sb.toString() != null && photo_sb.toString().length() > 0) {
                            list.get(x).setInput_photo_url(null);
                            // Drops the trailing comma added after the last kept path.
                            list.get(x).setInput_photo_url(photo_sb.toString().substring(0, photo_sb.toString().length() - 1));
                            MallConstant.dbManager.update(list.get(x));
                        } else {
                            // No listed file exists, so the photo field is cleared and saved.
                            list.get(x).setInput_photo_url(null);
                            MallConstant.dbManager.update(list.get(x));
                        }
                    } else {
                        // Reached when the string is only commas, e.g. "," splits to an empty
                        // array; the whole string is then tested as one path.
                        if (!new File(photo_url).exists()) {
                            list.get(x).setInput_photo_url(null);
                            MallConstant.dbManager.update(list.get(x));
                        }
                    }
                }
            }
            // Rows are shown after pruning; an exception anywhere above sends null to the view
            // instead.
            mIshowSaveList.showList(list);
        } catch (Exception e) {
            mIshowSaveList.showList(null);
        } finally {
            mIshowSaveList.dismissProgressBar();
        }
    }

    /**
     * A null argument skips both callbacks, but the progress bar is still dismissed in finally.
     */
    public void Delete_Per(Model_Input_Content model_input_content) {
        iDeleteSave.showProgressBar(dismiss);
        MallConstant.initDbManager();
        try {
            if (model_input_content != null) {
                MallConstant.dbManager.delete(model_input_content);
                iDeleteSave.Delete_succeed(model_input_content);
            }
        } catch (DbException e) {
            e.printStackTrace();
            iDeleteSave.Delete_failure();
        }finally {
            iDeleteSave.dismissProgressBar();
        }
    }
}
