package com.caldara.mall._shopping_car.orderinterface;

public interface IEditDeleteGoods {
	/**
	 * Callback given the goods item position and the isAdd flag.
	 */
	public  void isDelete(int position, boolean isAdd);
	
}
