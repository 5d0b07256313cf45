package com.evtavel.agent.utlis;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Pinyin initials of Chinese text, enough for sorting and searching by first letter. Each Chinese
 * character becomes the upper-case initial of its reading; every other character is kept as it is.
 * For example "北京" gives "BJ" and "A座" gives "AZ".
 * <p>
 * The level-1 characters of GB2312 (the 3755 common ones) are ordered by pinyin, so the initial
 * follows from which letter's range the character's row-cell code falls in. Level-2 characters are
 * ordered by radical instead; those common in place names, surnames and given names are listed in
 * {@link #EXTRA}. Other characters outside the ranges are kept as they are.
 */
public class PinYinUtils {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * First row-cell code (row * 100 + cell) of each initial in the level-1 range, which ends
     * before 5590. I, U and V start no reading.
     */
    private static final int[] BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    /**
     * Initials of characters the ranges miss or read wrongly: common level-2 characters, and 重 as
     * read in 重庆.
     */
    private static final Map<Character, Character> EXTRA = new HashMap<>();

    static {
        String[] groups = {
                "B亳蓓璧", "C岑琛重", "D儋邸", "F霏", "G莞郜", "H邗晗昊皓",
                "J鄄瑾婧珏菁", "K邝蒯珂", "L泸漯崂溧蔺郦雒逯璐岚", "M岷缪宓淼",
                "P濮邳鄱", "Q衢邛瞿琦琪祺骐骞麒", "R芮睿嵘", "S鄯嵊沭泗晟崧",
                "T郯佟婷", "W婺汶邬隗炜雯", "X郗萱璇鑫骁",
                "Y郓鄞晏瑜媛妍煜熠烨钰琰翊莺", "Z圳涿臧梓峥"
        };
        for (String group : groups) {
            char letter = group.charAt(0);
            for (int i = 1; i < group.length(); i++) {
                EXTRA.put(group.charAt(i), letter);
            }
        }
    }

    /**
     * The text with each Chinese character replaced by its pinyin initial. null gives null.
     */
    public static String transformPinYin(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            sb.append(initial(text.charAt(i)));
        }
        return sb.toString();
    }

    private static char initial(char c) {
        if (c < 0x80) {
            return c;
        }
        Character extra = EXTRA.get(c);
        if (extra != null) {
            return extra;
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
