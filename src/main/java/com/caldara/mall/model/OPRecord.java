/*
 * One row of an operation record list, whose layout kind is fixed by the constructor that built
 * it: no arguments gives a start row, a date gives a date row, and three strings give an operation
 * row.
 */
package com.caldara.mall.model;

import com.caldara.mall.adapter.Adapter_OP_Record;

public class OPRecord {
	/**
	 * The TYPE_INIT default is always overwritten, because every constructor assigns mType.
	 */
	Adapter_OP_Record.LayoutType mType = Adapter_OP_Record.LayoutType.TYPE_INIT;

	String mstrDate = null;
	String mOPTime = null;
	String mOPDescribe = null;
	String mPlace = null;

	public OPRecord()
	{
		mType = Adapter_OP_Record.LayoutType.TYPE_START;
	}
	public OPRecord(CharSequence strDate)
	{
		mType = Adapter_OP_Record.LayoutType.TYPE_DATE;
		this.mstrDate = strDate.toString();
	}
	public OPRecord(String date, String OPDescribe, String Place)
	{
		mType = Adapter_OP_Record.LayoutType.TYPE_OP;
		mOPTime = date;
		mOPDescribe = OPDescribe;
		mPlace = Place;
	}


	public String getMstrDate() {
		return mstrDate;
	}

	public String getmOPTime() {
		return mOPTime;
	}

	public String getmOPDescribe() {
		return mOPDescribe;
	}

	public String getmPlace() {
		return mPlace;
	}

	public int getType() {
		return mType.getType();
	}


}
