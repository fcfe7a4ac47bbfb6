/*
 * Orders Province entries by the first letter of the pinyin spelling that CharacterParser gives
 * for their area names, with empty spellings placed first. Only that letter is compared, so two
 * names whose spellings start with the same letter compare as equal.
 */
package com.caldara.mall._location.model;

import android.annotation.SuppressLint;

import com.caldara.mall._location.CharacterParser;

import java.util.Comparator;

public class PinyinComparator1 implements Comparator<Province> {

    @SuppressLint("DefaultLocale") @Override
    public int compare(Province o1, Province o2) {
        int flag = 0;
        String py1 =CharacterParser.getInstance().getSelling(o1.getArea_name());
        String py2 =CharacterParser.getInstance().getSelling(o2.getArea_name());
        // Two empty spellings are equal; an empty spelling sorts before a non-empty one.
        if (isEmpty(py1)&&isEmpty(py2)){
            flag=0;
        }else{
            if (isEmpty(py1)){
                flag=-1;
            }else if (isEmpty(py2)){
                flag=1;
            }else{
                // 对首字母进行排序
                String str1 = "";
                String str2 = "";
                try {
                    str1 = CharacterParser.getInstance().getSelling(o1.getArea_name()).toUpperCase().substring(0, 1);
                    str2 = CharacterParser.getInstance().getSelling(o2.getArea_name()).toUpperCase().substring(0, 1);
                } catch (Exception e) {
                    System.out.println("PinyinComparator");
                }
                // If either substring call threw, that string stays "" and sorts before any
                // letter; "B" against "S" gives a negative result.
                flag=  str1.compareTo(str2);
            }
        }
        return flag;

    }
    private boolean isEmpty(String str) {
        return "".equals(str.trim());
    }
}
