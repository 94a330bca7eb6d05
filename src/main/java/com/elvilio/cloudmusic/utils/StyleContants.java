/*
 * String keys for page and card layout styles. Each value is the lowercase form of its constant's
 * name, for example PAGE_EIGHT is "page_eight". The documented groups are whole-page styles,
 * banner sizes, column layouts, single-column and multi-column lists, and a one-screen spread.
 */
package com.elvilio.cloudmusic.utils;

public interface StyleContants {

    /**
     * 背景图全屏，圆角大标题卡片、大标题卡片、导航栏标题卡片
     */
    String PAGE_1 = "page_1";

    /**
     * 圆角大标题卡片、大标题卡片、导航栏标题卡片
     */
    String PAGE_2 = "page_2";

    /**
     * 圆角大标题卡片、导航栏标题卡片
     */
    String PAGE_3 = "page_3";

    /**
     * 圆角大标题卡片、小标题卡片、导航栏标题卡片
     */
    String PAGE_EIGHT = "page_eight";

    /**
     * 大标题卡片、小标题卡片、导航栏标题卡片
     */
    String PAGE_SIX = "page_six";

    /**
     * 横幅图
     */
    String SLIDE = "slide";

    /**
     * 大图2*1
     */
    String SLIDE_BIG_1 = "slide_big_1";

    /**
     * 小图2*1
     */
    String SLIDE_SMALL_1 = "slide_small_1";

    /**
     * 1分栏不铺满
     */
    String W_1_N = "w_1_n";

    /**
     * 1分栏铺满
     */
    String W_1_2 = "w_1_2";

    /**
     * 2分栏不铺满
     */
    String W_2_N = "w_2_n";

    /**
     * 2分栏铺满
     */
    String W_2_1 = "w_2_1";

    /**
     * 3分栏不铺满
     */
    String W_3_N = "w_3_n";

    /**
     * 单列多行列表[图片及描述信息]
     */
    String L_BIG_1 = "l_big_1";

    /**
     * 单列多行列表[少量文字]
     */
    String L_SMALL_1 = "l_small_1";

    /**
     * 单列多行列表[带副标题]
     */
    String L_SMALL_2 = "l_small_2";

    /**
     * 多列多行列表[带描述信息]
     */
    String L_MANY_1 = "l_many_1";

    /**
     * 铺满一屏，一行一列
     */
    String SPREAD_1 = "spread_1";

    /**
     * Spread style key, with the value "spread_eight".
     */
    String SPREAD_EIGHT = "spread_eight";

    /**
     * Spread style key, with the value "spread_six".
     */
    String SPREAD_SIX = "spread_six";

}
