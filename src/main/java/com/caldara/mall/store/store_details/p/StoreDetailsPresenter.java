/*
 * Connects the store details screen to GetStoreDetailsInfo. getStoreDatas passes the ashop_id on
 * and, on success, pushes the store list to Activity_StoreDetails, followed by the ashop name,
 * address, class name and image. The error, failure and parse-failure callbacks are empty, so on
 * those outcomes the screen receives nothing.
 */
package com.caldara.mall.store.store_details.p;

import android.content.Context;

import com.caldara.mall.store.store_details.Activity_StoreDetails;
import com.caldara.mall.store.store_details.model.GetStoreDetailsInfo;
import com.caldara.mall.store.store_details.model.StoreDetailsInfo;

import java.util.List;

public class StoreDetailsPresenter {
    private Context mContext;
    private Activity_StoreDetails mActivity_StoreDetails;
    private GetStoreDetailsInfo mGetStoreDetailsInfo;



    public StoreDetailsPresenter(Context mContext,Activity_StoreDetails mActivity_StoreDetails) {
        this.mContext = mContext;
        this.mActivity_StoreDetails = mActivity_StoreDetails;
        mGetStoreDetailsInfo=new GetStoreDetailsInfo();
    }

    /**
     * A new listener is created for each call; the activity reference held since construction is
     * what receives the results.
     */
    public void getStoreDatas(String params){
        mGetStoreDetailsInfo.getStroeDatas(params,new GetStoreDetailsInfo.OnStoreDatasInfoListener() {
            @Override
            public void getInfoSuccess(StoreDetailsInfo.StoreData storeData) {
                // The model only calls success with non-null data, but ashop_data is read here
                // without a null check.
                List<StoreDetailsInfo.Store> store_datas = storeData.getStore_data();
                mActivity_StoreDetails.showStoreShops(store_datas);
                StoreDetailsInfo.AshopData ashop_data = storeData.getAshop_data();
                String ashop_name = ashop_data.getAshop_name();
                String ashop_address = ashop_data.getAshop_address();
                String class_name = ashop_data.getClass_name();
                String ashop_image = ashop_data.getAshop_image();
                mActivity_StoreDetails.showText(ashop_name,ashop_address,class_name,ashop_image);

            }

            @Override
            public void getInfoError() {

            }

            @Override
            public void getInfoFailed() {

            }

            @Override
            public void jsonAnalysisFailed() {

            }
        });

    }
}
