/*
 * Turns text into toneless lower-case pinyin through pinyin4j, one character at a time. A single
 * instance is created eagerly, so getInstance never returns null. Every call shares one output
 * format, which the private constructor sets up once and nothing changes afterwards.
 */
package com.caldara.mall._location;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin (lower case, no tones); other characters are kept as they are.
 */
public class CharacterParser {
    private static final CharacterParser instance = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * Appends the first reading of each Chinese character and keeps any character pinyin4j does
     * not spell, so "北京A1" becomes "beijingA1". A null argument throws at toCharArray. When the
     * format is rejected, the stack trace is printed and the character is kept as it is.
     */
    public String getSelling(String chinese) {
        StringBuilder buffer = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String[] spellings = null;
            try {
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (spellings != null && spellings.length > 0) {
                buffer.append(spellings[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
