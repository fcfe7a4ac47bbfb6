/*
 * Orders ItemBean entries by the first letter of the spelling CharacterParser gives for each name,
 * uppercased. Entries with an empty spelling come first, and names sharing an initial compare
 * equal.
 */
package com.caldara.mall._location;

import android.annotation.SuppressLint;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ItemBean> {
	@SuppressLint("DefaultLocale")
	public int compare(ItemBean o1, ItemBean o2) {
		//先判断是不是空串
		String py1 = CharacterParser.getInstance().getSelling(o1.getUsername());
		String py2 = CharacterParser.getInstance().getSelling(o2.getUsername());
		int result=0;
		// Two empty spellings skip this block and compare as 0.
		if (!isEmpty(py1) || !isEmpty(py2)) {
			if (isEmpty(py1)) {
				result=-1;
			} else if (isEmpty(py2)) {
				result=1;
			} else {
				String str1="";
				String str2="";
				try {
					str1= CharacterParser.getInstance().getSelling(o1.getUsername()).toUpperCase().substring(0,1);
					str2=CharacterParser.getInstance().getSelling(o2.getUsername()).toUpperCase().substring(0,1);
				}catch (Exception e){
					System.out.println("PinyinComparator");
				}
				// Example: spellings "beijing" and "shanghai" give "B" against "S", a negative
				// result, so the first sorts earlier.
				result= str1.compareTo(str2);
			}
		}
		return result;
	}

	private boolean isEmpty(String py1) {
		return "".equals(py1.trim());
	}

}
