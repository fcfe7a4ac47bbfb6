/*
 * Record whose nine fields are all set in one constructor call and then read through getters only;
 * getmState turns the serviceState enum into a display label instead of returning the enum itself.
 */
package com.caldara.mall.model;

public class order_after_service {
    public enum serviceState{
        HAS_RESOLVE,        //已解决
        CLIENT_CONFIRM,     //待客户确认
        OTHER               //未知
    }

    String mShopName = null;
    String mGoodDescribe;
    String mGoodClolor;
    String mGoodSize;
    String mGoodCount;
    serviceState mState;
    String mGoodPic = null;
    String mOrderNum;
    String mServiceDate;


    /**
     * Stores each argument as given, nulls included, so the null initializers on mShopName and
     * mGoodPic are always overwritten here.
     */
    public order_after_service(String mShopName, String mGoodDescribe, String mGoodClolor, String mGoodSize, String mGoodCount, serviceState mState, String mGoodPic, String mOrderNum, String mServiceDate) {
        this.mShopName = mShopName;
        this.mGoodDescribe = mGoodDescribe;
        this.mGoodClolor = mGoodClolor;
        this.mGoodSize = mGoodSize;
        this.mGoodCount = mGoodCount;
        this.mState = mState;
        this.mGoodPic = mGoodPic;
        this.mOrderNum = mOrderNum;
        this.mServiceDate = mServiceDate;
    }

    public String getmShopName() {
        return mShopName;
    }


    public String getmGoodDescribe() {
        return mGoodDescribe;
    }

    public String getmGoodClolor() {
        return mGoodClolor;
    }


    public String getmGoodSize() {
        return mGoodSize;
    }

    public String getmGoodCount() {
        return mGoodCount;
    }

    /**
     * Maps each constant to a fixed Chinese label, for example CLIENT_CONFIRM gives 待客户确认. If
     * mState is null, the switch itself throws NullPointerException. The default branch returns
     * null only for a constant that has no case, and every current constant has one.
     */
    public String getmState() throws NullPointerException{

        String retString = null;
        switch (mState)
        {
            case HAS_RESOLVE:
                retString = "已解决";
                break;
            case CLIENT_CONFIRM:
                retString = "待客户确认";
                break;
            case OTHER:
                retString = "未知";
                break;
            default:
                break;
        }

        return retString;
    }

    public String getmGoodPic() {
        return mGoodPic;
    }


    public String getmOrderNum() {
        return mOrderNum;
    }

    public String getmServiceDate() {
        return mServiceDate;
    }
}
