package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly;

/**
 * Reads the number in a spoken choice such as "第二个", "十二" or "第3个".
 */
public class ChineseToNumber {

    private static final String DIGITS = "零一二三四五六七八九";

    /**
     * Returns the first number in the text, written in digits or in Chinese numerals up to
     * ninety-nine, or -1 when the text holds none.
     */
    public static int parseIndexNumber(String text) {
        int total = 0;
        int current = 0;
        boolean found = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // An Arabic digit, 两 as 2, or a numeral's index in DIGITS; -1 for any other character.
            int digit = Character.isDigit(c) ? Character.digit(c, 10) : c == '两' ? 2 : DIGITS.indexOf(c);
            if (digit >= 0) {
                // Arabic digits accumulate ("12" gives 12); a Chinese numeral replaces the pending
                // digit.
                current = Character.isDigit(c) ? current * 10 + digit : digit;
            } else if (c == '十') {
                // A bare 十 counts as ten: "十二" gives 10 + 2 = 12, "二十" gives 20.
                total += (current == 0 ? 1 : current) * 10;
                current = 0;
            } else if (found) {
                // The first non-number character after a number ends it, so "第二个3" gives 2.
                break;
            } else {
                continue;
            }
            found = true;
        }
        return found ? total + current : -1;
    }
}
