/*
 * Shared constants: integer codes for the kinds of content a link can point to, and string keys
 * for custom entries.
 */
package com.elvilio.musiclibrary.fragment.new_music;

/**
 * Interface fields are implicitly public static final. The codes are not declared in numeric
 * order, so any new code must be checked against every existing value to avoid a clash.
 */
public interface ContentLinkType {
    /** 单曲 */
    int MUSIC = 1;
    /** 专辑 */
    int ALBUM = 2;
    /** MV */
    int VIDEO = 3;
    /** 专题 */
    int SUBJECT = 4;
    /** 图文 */
    int IMAGE_TEXT = 5;
    /** 场景 */
    int SCENE = 6;
    /** 链接 */
    int URL = 7;
    /** H5链接 */
    int H5_URL = 8;
    int CHANNEL = 9;
    /**广播专辑*/
    int VODIO_CATEGORY=13;
    int ALBUM_CATEGORY = 12;
    int SINGLE_CATEGORY = 11;

    /**专辑新分类*/
    int SCENE_CATEGORY = 16;  //场景
    int IMAGE_TEXT_CATEGORY = 15; //图文
    int SUBJECT_CATEGORY = 14; //专题
    int RECOMMEND_SUBJECT_CATEGORY = 22;   //精品推荐专题
    int SLEEP_HELPER = 19;
    int PROVIDER = 17;
    int USER_CUSTOM = 18;

    /**
     * These custom keys are strings and are compared as text, separately from the integer codes
     * above.
     */
    String CUSTOM_MUSIC_MOOD = "music_mood";
    String CUSTOM_CHILDREN_MUSIC = "children_music"; //儿童自定义
    String CUSTOM_SIGHT = "sight";
    String CUSTOM_DOWNLOAD = "download"; //下载引导
    String CUSTOM_CLASSICAL_MUSIC = "classical_music"; //纯音乐自定义
    String CUSTOM_LAMP_CONTROL = "lamp_control"; //智能硬件-路灯自定义
    String CUSTOM_LABORATORY = "laboratory"; //实验室-整合、场景等自定义
}
