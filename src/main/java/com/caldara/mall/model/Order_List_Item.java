/*
 * Mutable bean for one order list entry: an int id, an int type, two show flags, a Drawable logo
 * and nine strings, each with a plain getter and setter and no validation. The ints default to 0,
 * the flags to false and the rest to null until set.
 */
package com.caldara.mall.model;

import android.graphics.drawable.Drawable;

public class Order_List_Item {

	private int id;

	/**
	 * A bare int with no range check here; its meaning depends on whatever code reads getType.
	 */
	private int type;

	/**
	 * The two show flags are independent: setting one never changes the other, and both read false
	 * until set.
	 */
	private boolean isShowHead;
	private boolean isShowFoot;
	private String ShopName;
	private String OrderTime;
	/**
	 * Held as a Drawable object, so each instance keeps a reference to that drawable for as long
	 * as the instance lives.
	 */
	private Drawable ShopLogo;
	private String GoodsDetails;
	private String GoodsColor;
	private String GoodsSize;
	private String GoodsPrice;

	/**
	 * Like the fields above, these three strings are stored and returned unchanged.
	 */
	private String DisposeStyle;
	private String DisposeSoddNum;
	private String QuestionExplain;

	public boolean isShowHead() {
		return isShowHead;
	}

	public void setIsShowHead(boolean isShowHead) {
		this.isShowHead = isShowHead;
	}

	public boolean isShowFoot() {
		return isShowFoot;
	}

	public void setIsShowFoot(boolean isShowFoot) {
		this.isShowFoot = isShowFoot;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

	public Drawable getShopLogo() {
		return ShopLogo;
	}

	public void setShopLogo(Drawable shopLogo) {
		ShopLogo = shopLogo;
	}

	public String getGoodsDetails() {
		return GoodsDetails;
	}

	public void setGoodsDetails(String goodsDetails) {
		GoodsDetails = goodsDetails;
	}

	public String getGoodsColor() {
		return GoodsColor;
	}

	public void setGoodsColor(String goodsColor) {
		GoodsColor = goodsColor;
	}

	public String getGoodsSize() {
		return GoodsSize;
	}

	public void setGoodsSize(String goodsSize) {
		GoodsSize = goodsSize;
	}

	public String getGoodsPrice() {
		return GoodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		GoodsPrice = goodsPrice;
	}

	public String getDisposeStyle() {
		return DisposeStyle;
	}

	public void setDisposeStyle(String disposeStyle) {
		DisposeStyle = disposeStyle;
	}

	public String getDisposeSoddNum() {
		return DisposeSoddNum;
	}

	public void setDisposeSoddNum(String disposeSoddNum) {
		DisposeSoddNum = disposeSoddNum;
	}

	public String getQuestionExplain() {
		return QuestionExplain;
	}

	public void setQuestionExplain(String questionExplain) {
		QuestionExplain = questionExplain;
	}
}
