/*
 * Loads one purchase request's details and pushes them into the view. getInfo shows a progress bar
 * and asks the GetDetailsInfo model for the given id. Each of the four listener callbacks closes
 * the bar, and only the success path fills the page content and the header image strip. The view
 * is supplied at construction and the model is created here, so each presenter owns its own model
 * instance.
 */
package com.caldara.mall._ask_to_buy.details.p;

import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.details.i.IGetDetailsInfo;
import com.caldara.mall._ask_to_buy.details.i.IShowDetailsView;
import com.caldara.mall._ask_to_buy.details.model.DetailsInfo;
import com.caldara.mall._ask_to_buy.details.model.GetDetailsInfo;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.Lo;

import java.util.List;

/**
 * 描述：处理获取请购详情业务
 */
public class DetailsPresenter {

    //请购详情页面
    private IShowDetailsView mIShowDetailsView;

    //获取详情信息
    private IGetDetailsInfo mIGetDetailsInfo;


    /**
     * Passed to showProgressBar as the dismiss callback; its only action is logging a dash line
     * through Lo.k.
     */
    DialogProgressBar.DismissDoSth dismiss = new DialogProgressBar.DismissDoSth() {
        @Override
        public void doSth() {
            Lo.k("-------------------------");
        }
    };

    public DetailsPresenter(IShowDetailsView mIShowDetailsView) {
        this.mIShowDetailsView = mIShowDetailsView;
        mIGetDetailsInfo = new GetDetailsInfo();
    }

    /**
     * 获取网络请购详情信息
     */
    public void getInfo(final int purchase_id) {
        mIShowDetailsView.showProgressBar(dismiss);
        mIGetDetailsInfo.getDetailsInfo(purchase_id, new GetDetailsInfo.OnDetailsInfoListener() {
            @Override
            public void getInfoSuccess(final DetailsInfo.Details datas) {

                //关闭ProgressBar
                mIShowDetailsView.dismissProgressBar();

                //获取详情内容
                //普通内容
                mIShowDetailsView.setViewContent(datas);

                //获取广告
                List<DetailsInfo.Pic_url> pic_url = datas.getPic_url();
                // With pictures, each one is passed to the view by index together with all
                // pictures joined into one string; with none, a default drawable fills the header.
                // Both branches end with setHeadAdvScroll(null).
                if (pic_url!=null && pic_url.size()>0){//不为空
                    // Strips the brackets and separator spaces that List.toString adds, so
                    // elements whose toString give a and b yield "a,b". Spaces inside an element
                    // are removed too.
                    String object = pic_url.toString();
                    object=object.replace("[","");
                    object=object.replace("]","");
                    object=object.replace(" ","");
                    Lo.k(object);

                    for (int i=0;i<pic_url.size();i++){

                        DetailsInfo.Pic_url pic_url1 = pic_url.get(i);
                        mIShowDetailsView.setHeadAdv(pic_url1.getImage_name(),i,object);

                    }
                    mIShowDetailsView.setHeadAdvScroll(null);

                }else{
                    mIShowDetailsView.setHeadAdv(R.drawable.ic_default_xx,null);
                    mIShowDetailsView.setHeadAdvScroll(null);
                }

            }

            @Override
            public void getInfoError() {
                mIShowDetailsView.dismissProgressBar();
            }

            @Override
            public void getInfoFailed() {
                mIShowDetailsView.dismissProgressBar();
            }

            @Override
            public void jsonAnalysisFailed() {
                mIShowDetailsView.dismissProgressBar();
            }
        });

    }



}
