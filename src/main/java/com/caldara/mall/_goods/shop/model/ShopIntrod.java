package com.caldara.mall._goods.shop.model;

/**
 * The shop's introduction reply, handed to GetShopInfo.OnIntrodListener.
 */
public class ShopIntrod {
}
