// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper, not served by any registry): only the members
// this app calls, written from its callers. The conversion is handed on to pinyin4j 2.5.1.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of single Chinese characters: upper case, without tones, "V" for ü (e.g. 中 → ZHONG,
 * 绿 → LV). A character with several readings gets its first one.
 */
public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /**
     * True for a CJK ideograph (U+4E00..U+9FA5) that has a pinyin reading, and for 〇.
     */
    public static boolean isChinese(char c) {
        return c == '〇' || (c >= 0x4E00 && c <= 0x9FA5 && pinyinOf(c) != null);
    }

    /**
     * The pinyin of c, or c itself as a string when it is not Chinese.
     */
    public static String toPinyin(char c) {
        if (c == '〇') {
            return "LING";
        }
        String pinyin = c >= 0x4E00 && c <= 0x9FA5 ? pinyinOf(c) : null;
        return pinyin != null ? pinyin : String.valueOf(c);
    }

    private static String pinyinOf(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
