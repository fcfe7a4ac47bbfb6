/*
 * Presenter for the want-to-buy screen: it loads top-level provinces from the local database for
 * the region picker and runs the list request, reporting both to the view. One GetWantToBuyList is
 * built per presenter and shared. The progress dialog is shown before each request and hidden by
 * every listener callback, and dismissing the dialog cancels the request through the stored
 * DismissDoSth.
 */
package com.caldara.mall._ask_to_buy.want_to_buy_list.p;

import android.app.Activity;

import com.caldara.mall.MallConstant;
import com.caldara.mall._ask_to_buy.want_to_buy_list.i.IGetWantToBuyList;
import com.caldara.mall._ask_to_buy.want_to_buy_list.i.IShowWantToBuyList;
import com.caldara.mall._ask_to_buy.want_to_buy_list.model.GetWantToBuyList;
import com.caldara.mall._ask_to_buy.want_to_buy_list.model.WantToBuyList;
import com.caldara.mall._location.model.PinyinComparator1;
import com.caldara.mall._location.model.Province;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.Lo;

import java.util.Collections;
import java.util.List;

import org.xutils.ex.DbException;

public class Presenter_WantToBuyList {
        private Activity mContext;
        private IShowWantToBuyList iShowiListWanted;
        private IGetWantToBuyList mGetWantToBuyList;
        private DialogProgressBar.DismissDoSth dismiss;

        public Presenter_WantToBuyList(Activity context, IShowWantToBuyList iShowiListWanted) {
            mContext = context;
            this.iShowiListWanted = iShowiListWanted;
            mGetWantToBuyList = new GetWantToBuyList(mContext);
            // Built once and passed with every showProgressBar call, so closing the dialog cancels
            // whatever is tagged with the activity.
            dismiss = new DialogProgressBar.DismissDoSth(){
                @Override
                public void doSth() {
                    mGetWantToBuyList.cancelGet();
                }
            };
        }

        public void getRegions() {
            try {
                // Selects provinces whose area_deep is 1; a null or empty result leaves the view's
                // regions unchanged, since setRegions is then not called.
                List<Province> itmeBeans = MallConstant.initDbManager().selector(Province.class).where("area_deep", "=", "1").findAll();
                Lo.k("itmeBeans" + itmeBeans);
                if (itmeBeans != null && itmeBeans.size() > 0) {
                    Collections.sort(itmeBeans, new PinyinComparator1() {
                    });
                    // The "不限" entry is inserted at index 0 after sorting, so it stays first; only
                    // its area_name is set.
                    Province itmeBean = new Province();
                    itmeBean.setArea_name("不限");
                    itmeBeans.add(0, itmeBean);
                    iShowiListWanted.setRegions(itmeBeans);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }


        public void getListWanted(String parmas) {
            Lo.k("parmas+" + parmas);
            iShowiListWanted.showProgressBar(dismiss);
            mGetWantToBuyList.getIWantToBuyList(parmas, new GetWantToBuyList.OnWantToBuyListListener() {
                @Override
                public void getInfoSuccess(List<WantToBuyList.WantToBuy> datas) {
                    if(datas != null && datas.size() > 0){
                        // Exactly 20 items sets more to true, so 20 gives true and 19 or 21 gives
                        // false.
                        if (datas.size() == 20) {
                            iShowiListWanted.showListWanted(datas,true);
                        }else{
                            iShowiListWanted.showListWanted(datas,false);
                        }
                    }else{
                        // Null, not an empty list, reaches the view when nothing came back.
                        iShowiListWanted.showListWanted(null,false);
                    }
                    iShowiListWanted.dismissProgressBar();
                }

                @Override
                public void getInfoError() {
                    iShowiListWanted.dismissProgressBar();
                }

                @Override
                public void getInfoFailed() {
                    iShowiListWanted.dismissProgressBar();
                }

                @Override
                public void jsonAnalysisFailed() {
                    iShowiListWanted.dismissProgressBar();
                }
            });
        }
    }
