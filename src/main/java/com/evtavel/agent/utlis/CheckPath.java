package com.evtavel.agent.utlis;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks of identity numbers typed by the user.
 */
public class CheckPath {

    /**
     * Valid first two digits: the province-level region codes.
     */
    private static final String[] AREA_CODES = {
            "11", "12", "13", "14", "15",
            "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65",
            "71", "81", "82", "91"
    };

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Whether the text is a valid resident identity number: 18 characters (17 digits and a check
     * character, x or X for 10) or the old 15-digit form; a known region code; a real birth date,
     * not in the future and at most 150 years ago; and, for 18 characters, the weighted checksum.
     *
     * @throws ParseException never in practice: a birth date that is no calendar date answers
     *                        false. It is declared because callers catch it.
     */
    public static boolean IDCardValidate(String idStr) throws ParseException {
        if (idStr == null) {
            return false;
        }
        String id = idStr.trim().toUpperCase(Locale.ROOT);
        String body;
        String birth;
        if (id.length() == 18) {
            body = id.substring(0, 17);
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            body = id;
            // The old form writes the year with two digits, all of them in the 1900s.
            birth = "19" + id.substring(6, 12);
        } else {
            return false;
        }
        if (!body.matches("\\d+")) {
            return false;
        }
        if (!isAreaCode(id.substring(0, 2))) {
            return false;
        }
        if (!isBirthday(birth)) {
            return false;
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            return id.charAt(17) == CHECK_CODES[sum % 11];
        }
        return true;
    }

    private static boolean isAreaCode(String code) {
        for (String c : AREA_CODES) {
            if (c.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * yyyyMMdd, read strictly, so 20230231 is no date.
     */
    private static boolean isBirthday(String birth) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(birth, position);
        if (date == null || position.getIndex() != birth.length()) {
            return false;
        }
        if (date.after(Calendar.getInstance().getTime())) {
            return false;
        }
        Calendar oldest = Calendar.getInstance();
        oldest.add(Calendar.YEAR, -150);
        return !date.before(oldest.getTime());
    }
}
