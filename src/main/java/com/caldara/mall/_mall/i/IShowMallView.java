/*
 * Defines the callbacks the mall home screen offers its presenter: banner and scrolling adverts,
 * the product sections, the news ticker, the paged "likes" list, the city label, the message badge
 * and the ends of pull-down and pull-up refreshes.
 */
package com.caldara.mall._mall.i;

import com.caldara.mall._mall.model.LikesInfo;
import com.caldara.mall._mall.model.MallInfo;
import com.caldara.mall.utils.InterfaceMoudel;
import com.caldara.mall.views.vertical_viewpager.Fragment_Tag;

import java.util.List;

public interface IShowMallView extends InterfaceMoudel{
    void setHeadAdv(String img, String data);
    void setHeadAdvScroll(List<MallInfo.ItemData> itemList);
    void setGoodsZxp(List<MallInfo.ItemData> itemList);
    void setGoodsRxp(List<MallInfo.ItemData> itemList);
    void setGoodsCjzx(List<MallInfo.ItemData> itemList);
    void setRxpAdv(String img, String data);
    void setRxpAdvScroll(List<MallInfo.ItemData> itemList);
    void setNews(List<Fragment_Tag> viewLists);
    /**
     * The flag is true when the page held exactly 20 items.
     */
    void setGoodsCnxh(List<LikesInfo.Likes> likesList, boolean b);
    void showCity(String city);
    void setMsgBadgeCount();//设置消息的个数
    /**
     * MallPresenter always passes false here.
     */
    void pullUpToRefreshFinish(boolean b);
    void pullDownToRefreshFinish();
}
