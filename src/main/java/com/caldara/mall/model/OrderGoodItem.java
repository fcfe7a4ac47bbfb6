/*
 * Row model for an order list in which a one-good order is a single row and a multi-good order
 * spans a head row, any middle rows and a tail row. Outside code gets instances from the four
 * static factories, each of which fixes mOrderType and copies only the fields that row kind shows.
 * Shop name and date go on single and head rows, the pay count goes on single and tail rows, and
 * the good details and state go on all rows. Fields a factory skips stay null.
 */
package com.caldara.mall.model;

public class OrderGoodItem {
    /**
     * Protected, so code outside this package and its subclasses must build rows through the
     * factories.
     */
    protected OrderGoodItem()
    {
    }
    /**
     * Each row holds exactly one of these values, chosen by the factory that built it; single rows
     * stand alone, while head, middle and tail rows belong together in that order.
     */
    public enum orderItemType{
        ONLY_ONE_GOOD_ORDER,        //订单商品只有一个
        MULTI_GOOD_ORDER_HEAD,      //多个商品的表头
        MULTI_GOOD_ORDER_TAIL,      //多个商品的表尾
        MULTI_GOOD_ORDER_MIDDLE     //多个商品的表中
    }

    /**
     * This class never interprets these values; each factory stores the caller's value as given,
     * null included.
     */
    public enum goodState{
        NOT_PAY,//尚未支付
        CONFINM_TAKE,
        HAS_SEND,
        UNKNOW_STATE
    }
    orderItemType mOrderType;//本条属于哪种类型：位于头部还是中部还是尾部，必须知道类型

    goodState mState;

    String mShopName = null;    //对于中和尾设置为空
    String mOrderDate = null;   //对于中和尾设置为空

    String mGoodDescribe;

    String mGoodClolor;

    String mGoodSize;

    String mGoodCount;

    String mPayCount = null;    //对于中和头设置为空

    /**
     * No factory sets mPrice, so it stays null unless setmPrice is called afterwards.
     */
    String mPrice = null;

    String mGoodPic = null;


    public orderItemType getmOrderType() {
        return mOrderType;
    }

    public void setmOrderType(orderItemType mOrderType) {
        this.mOrderType = mOrderType;
    }

    public goodState getmState() {
        return mState;
    }

    public void setmState(goodState mState) {
        this.mState = mState;
    }

    public String getmShopName() {
        return mShopName;
    }

    public void setmShopName(String mShopName) {
        this.mShopName = mShopName;
    }

    public String getmOrderDate() {
        return mOrderDate;
    }

    public void setmOrderDate(String mOrderDate) {
        this.mOrderDate = mOrderDate;
    }

    public String getmGoodDescribe() {
        return mGoodDescribe;
    }

    public void setmGoodDescribe(String mGoodDescribe) {
        this.mGoodDescribe = mGoodDescribe;
    }

    /**
     * Reads mGoodClolor, the field written by setmGoodClolor, despite the getter's different
     * spelling.
     */
    public String getmGoodColor() {
        return mGoodClolor;
    }

    public void setmGoodClolor(String mGoodClolor) {
        this.mGoodClolor = mGoodClolor;
    }

    public String getmGoodSize() {
        return mGoodSize;
    }

    public void setmGoodSize(String mGoodSize) {
        this.mGoodSize = mGoodSize;
    }

    public String getmGoodCount() {
        return mGoodCount;
    }

    public void setmGoodCount(String mGoodCount) {
        this.mGoodCount = mGoodCount;
    }

    public String getmPayCount() {
        return mPayCount;
    }

    public void setmPayCount(String mPayCount) {
        this.mPayCount = mPayCount;
    }

    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getmGoodPic() {
        return mGoodPic;
    }

    public void setmGoodPic(String mGoodPic) {
        this.mGoodPic = mGoodPic;
    }


    /**
     * Sets every row field except mPrice, including both the head-only shop name and date and the
     * tail-only pay count.
     */
    public static OrderGoodItem InitOrderGoodItemSingle(String ShopName,String OrderDate,String GoodPic,String GoodDescribe,String GoodColor,String GoodSize,String GoodCount,String payCount,goodState goodState)//初始化单次商品的模型
    {
        OrderGoodItem orderGoodItem = new OrderGoodItem();
        orderGoodItem.setmState(goodState);
        orderGoodItem.setmOrderType(orderItemType.ONLY_ONE_GOOD_ORDER);
        orderGoodItem.setmShopName(ShopName);
        orderGoodItem.setmOrderDate(OrderDate);
        orderGoodItem.setmGoodPic(GoodPic);
        orderGoodItem.setmGoodDescribe(GoodDescribe);
        orderGoodItem.setmGoodClolor(GoodColor);
        orderGoodItem.setmGoodSize(GoodSize);
        orderGoodItem.setmGoodSize(GoodSize);
        orderGoodItem.setmGoodCount(GoodCount);
        orderGoodItem.setmPayCount(payCount);
        return orderGoodItem;
    }
    /**
     * Sets shop name and date but leaves mPayCount null, since on multi-good orders the pay count
     * is set on the tail row.
     */
    public static OrderGoodItem InitOrderGoodItemMultiHead(String ShopName,String OrderDate,String GoodPic,String GoodDescribe,String GoodColor,String GoodSize,String GoodCount,goodState goodState)//初始化多次商品的模型的头部
    {
        OrderGoodItem orderGoodItem = new OrderGoodItem();
        orderGoodItem.setmState(goodState);
        orderGoodItem.setmOrderType(orderItemType.MULTI_GOOD_ORDER_HEAD);
        orderGoodItem.setmShopName(ShopName);
        orderGoodItem.setmOrderDate(OrderDate);
        orderGoodItem.setmGoodPic(GoodPic);
        orderGoodItem.setmGoodDescribe(GoodDescribe);
        orderGoodItem.setmGoodClolor(GoodColor);
        orderGoodItem.setmGoodSize(GoodSize);
        orderGoodItem.setmGoodSize(GoodSize);
        orderGoodItem.setmGoodCount(GoodCount);
        return orderGoodItem;
    }
    /**
     * Middle rows carry only the good's details and state; shop name, date and pay count all stay
     * null.
     */
    public static OrderGoodItem InitOrderGoodItemMultiMiddle(String GoodPic,String GoodDescribe,String GoodColor,String GoodSize,String GoodCount,goodState goodState)//初始化多次商品的模型的中部
    {
        OrderGoodItem orderGoodItem = new OrderGoodItem();
        orderGoodItem.setmState(goodState);
        orderGoodItem.setmOrderType(orderItemType.MULTI_GOOD_ORDER_MIDDLE);
        orderGoodItem.setmGoodPic(GoodPic);
        orderGoodItem.setmGoodDescribe(GoodDescribe);
        orderGoodItem.setmGoodClolor(GoodColor);
        orderGoodItem.setmGoodSize(GoodSize);
        orderGoodItem.setmGoodSize(GoodSize);
        orderGoodItem.setmGoodCount(GoodCount);
        return orderGoodItem;
    }
    /**
     * Leaves shop name and date null, but sets mPayCount from payCount.
     */
    public static OrderGoodItem InitOrderGoodItemMultiTail(String GoodPic,String GoodDescribe,String GoodColor,String GoodSize,String GoodCount,String payCount,goodState goodState)//初始化多次商品的模型的尾部
    {
        OrderGoodItem orderGoodItem = new OrderGoodItem();
        orderGoodItem.setmState(goodState);
        orderGoodItem.setmOrderType(orderItemType.MULTI_GOOD_ORDER_TAIL);
        orderGoodItem.setmGoodPic(GoodPic);
        orderGoodItem.setmGoodDescribe(GoodDescribe);
        orderGoodItem.setmGoodClolor(GoodColor);
        orderGoodItem.setmGoodSize(GoodSize);
        orderGoodItem.setmGoodSize(GoodSize);
        orderGoodItem.setmGoodCount(GoodCount);
        orderGoodItem.setmPayCount(payCount);
        return orderGoodItem;
    }
}
