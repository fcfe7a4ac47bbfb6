/*
 * Presenter that turns paging and sort arguments into a query string, asks GetGoodsListInfo for
 * that page and hands the result to the IShowGoodsList view. Each goodsList call first shows the
 * view's progress bar with a callback that cancels the pending request, and each failure callback
 * dismisses that bar. On success it decides from the page size whether another page exists.
 */
package com.caldara.mall._goods.list.p;

import android.app.Activity;

import com.caldara.mall.MallConstant;
import com.caldara.mall._goods.list.i.IGetGoodsList;
import com.caldara.mall._goods.list.i.IShowGoodsList;
import com.caldara.mall._goods.list.model.GetGoodsListInfo;
import com.caldara.mall._goods.list.model.GoodsListInfo;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;

import java.util.List;

public class Presenter_GoodsList {
    private Activity mContext;
    private IShowGoodsList mIShowGoodsList;
    private IGetGoodsList mIGetGoodsList;
    /**
     * Starts true and is recomputed on each successful page.
     */
    private boolean isNextPage = true;
    private DialogProgressBar.DismissDoSth dismiss;
    public Presenter_GoodsList( Activity context, IShowGoodsList iShowGoodsList ) {

        mContext = context;
        mIShowGoodsList = iShowGoodsList;
        mIGetGoodsList  = new GetGoodsListInfo(mContext);
        // Passed to showProgressBar on every call; its doSth cancels outstanding requests through
        // the model's activity tag.
        dismiss = new DialogProgressBar.DismissDoSth() {
            @Override
            public void doSth() {
                Lo.k("-------------------------");
                mIGetGoodsList.cancelGet();
            }
        };
    }

    /**
     * 获取商品列表
     * @param type 1 gc 是否有分类 0 keyword 否
     * @param goodsListParams url 参数
     */
    public void goodsList(int type, String goodsListParams,int key,int order,int page){
        // Both types end with the curpage suffix; type 1 also adds key and order. A type other
        // than 0 or 1 matches neither case and leaves params null. Example: type 1, empty
        // goodsListParams, key 2, order 1, page 3 gives "&key=2&order=1&curpage=3".
        String params = null;
        if(goodsListParams!=null&&!"".equals(goodsListParams)){
            switch (type) {
                case 0://keyWord
                    params = goodsListParams+ "&curpage=" + page;
                    break;
                case 1://gc 分类
                    params =goodsListParams+ "&key=" + key + "&order=" + order + "&curpage=" + page;
                break;
            }
        }else{
            switch (type) {
                case 0://keyWord
                    params =  "&curpage=" + page;
                    break;
                case 1://gc 分类
                    params = "&key=" + key + "&order=" + order + "&curpage=" + page;
                    break;
            }
        }
        LogPrint.xf("params---" + params);
       mIShowGoodsList.showProgressBar(dismiss);
        mIGetGoodsList.getGoodsListInfo(params, new GetGoodsListInfo.OnGoodsListListener() {
            @Override
            public void getInfoSuccess( List<GoodsListInfo.Goods> result ) {
                if (result!=null){
                    LogPrint.xf("result"+result.toString());
                    // A short page is taken as the last: with a PAGESIZE of 10, 7 goods set
                    // isNextPage false and 10 set it true; a null list also ends paging.
                    if (result.size()<MallConstant.PAGESIZE){
                        isNextPage = false;
                    }else{
                        isNextPage = true;
                    }
                }else{
                    isNextPage = false;
                }
                mIShowGoodsList.showGoodsList(result,isNextPage);
            }

            @Override
            public void getInfoError() {
                mIShowGoodsList.dismissProgressBar();
            }

            @Override
            public void getInfoFailed() {
                mIShowGoodsList.dismissProgressBar();
            }

            @Override
            public void jsonAnalysisFailed() {
                mIShowGoodsList.dismissProgressBar();
            }
        });
    }
}
