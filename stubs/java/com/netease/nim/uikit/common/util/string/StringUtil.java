/* Stand-in for the NIM UI kit (not served): string helpers. */
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    /** Null or no characters at all; blanks count as text. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
