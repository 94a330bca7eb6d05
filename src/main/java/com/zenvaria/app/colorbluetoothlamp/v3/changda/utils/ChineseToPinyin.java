/*
 * Upper-cases only the first character of a string and returns null or empty input unchanged.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

public class ChineseToPinyin {

    /**
     * 拼音首字母大写: "beijing" 得到 "Beijing"
     */
    public static String getFirstUpper(String pinyin) {
        if (pinyin == null || pinyin.isEmpty()) {
            return pinyin;
        }
        return pinyin.substring(0, 1).toUpperCase() + pinyin.substring(1);
    }
}
