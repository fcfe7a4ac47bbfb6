/*
 * Loads a shop's page through GetShopInfo and reshapes the reply for a list view. The goods in the
 * reply are grouped by category, and they are flattened into one list. Each category adds a type-0
 * entry and a type-1 entry named after the category, then its goods marked type 2, plus a
 * blank-image type-2 entry when the count is odd. The list, the shop details and the company info
 * are then passed to the view in that order. Every outcome ends by dismissing the loader.
 */
package com.caldara.mall._goods.shop.p;

import android.content.Context;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall._goods.shop.i.IGetShopTjInfo;
import com.caldara.mall._goods.shop.i.IShowShopTjView;
import com.caldara.mall._goods.shop.i.OnInfoListener;
import com.caldara.mall._goods.shop.model.GetShopInfo;
import com.caldara.mall._goods.shop.model.ShopTjInfo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.UrlAddress;

import java.util.ArrayList;
import java.util.List;

public class ShopTjPresenter {
    private IGetShopTjInfo mGetShopInfo;
    private IShowShopTjView mShowShopView;

    public ShopTjPresenter(IShowShopTjView showShopView) {
        mShowShopView = showShopView;
        mGetShopInfo = new GetShopInfo();
    }

    /**
     * This list is rebuilt on each success and kept afterwards. It is package-private, so classes
     * in this package can read the last flattened list.
     */
    List<ShopTjInfo.Goods_data> newGoods_datas = null;

    public void getHomePage(String shop_id, Context context) {
        mShowShopView.loadingShow();
        // user_id stays null when the user is not logged in, and the model still sends it in the
        // URL.
        String user_id = null;
        if (MallApplication.isLogin) {
            user_id = MallConstant.getUserInfo().getUserid();
        }
        mGetShopInfo.getShopTJ(shop_id, user_id, new OnInfoListener() {
            @Override
            public void getInfoSuccess(ShopTjInfo shopTj) {
                // getDatas() and its category list must be non-null on a code-100 reply, because
                // neither is checked before use.
                List<ShopTjInfo.Store_Goods_Class_Data> allGoods = shopTj.getDatas().getStore_goods_class_data();
                newGoods_datas = new ArrayList<>();
                //取出所有的 重组goods_datas数据
                for (int i = 0; i < allGoods.size(); i++) {
                    ShopTjInfo.Store_Goods_Class_Data store_goods_class_data = allGoods.get(i);
                    //添加title
                    ShopTjInfo.Goods_data goods_data = new ShopTjInfo.Goods_data();
                    goods_data.setType(0);
                    goods_data.setGoods_name(store_goods_class_data.getClass_name());
                    newGoods_datas.add(goods_data);
                    //添加多余一个添加一个
                    ShopTjInfo.Goods_data goods_data1 = new ShopTjInfo.Goods_data();
                    goods_data1.setType(1);
                    goods_data1.setGoods_name(store_goods_class_data.getClass_name());
                    newGoods_datas.add(goods_data1);
                    //添加商品信息
                    List<ShopTjInfo.Goods_data> child_goods_datas = store_goods_class_data.getGoods_data();
                    if (child_goods_datas != null) {
                        if (child_goods_datas.size() > 0) {
                            for (int j = 0; j < child_goods_datas.size(); j++) {
                                // The parsed goods objects are changed in place: their type is
                                // overwritten with 2 and the same instances are added to the list.
                                child_goods_datas.get(j).setType(2);
                                newGoods_datas.add(child_goods_datas.get(j));
                            }

                            // An odd count gets one padding cell so that the goods fill pairs; for
                            // example, 3 goods become 4 type-2 entries, while 4 stay 4. A category
                            // with null or empty goods adds only its two header entries.
                            if (child_goods_datas.size() % 2 != 0) {
                                ShopTjInfo.Goods_data null_data = new ShopTjInfo.Goods_data();
                                null_data.setGoods_image(UrlAddress.HOST + "/teach/blankimage.jpg");
                                null_data.setType(2);
                                newGoods_datas.add(null_data);
                            }
                        }
                    }

                }
                // For example, category A with 3 goods and category B with none give A0, A1, g1,
                // g2, g3, blank, B0, B1, which is 8 entries.
                mShowShopView.setAdapter(newGoods_datas);
                for (int i = 0; i < newGoods_datas.size(); i++) {
                    LogPrint.k(newGoods_datas.get(i).toString());

                }
                ShopTjInfo.Datas datas=shopTj.getDatas();
                // setShopName receives the whole Datas object, not only a name.
                mShowShopView.setShopName(datas);
                mShowShopView.setCompanyInfo(shopTj.getDatas().getCompany_info());
                mShowShopView.loadingDismiss();
            }


            @Override
            public void getInfoError() {
                // Outcomes other than success leave the view's existing data as it was and only
                // hide the loader.
                mShowShopView.loadingDismiss();
            }

            @Override
            public void getInfoFailed() {
                mShowShopView.loadingDismiss();
            }

            @Override
            public void jsonAnalysisFailed() {
                mShowShopView.loadingDismiss();
            }
        });
    }

}
