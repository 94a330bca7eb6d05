/*
 * Static helpers shared across the music library. They map the requested channel language to a
 * numeric tag, convert lists through a Converter, show single toasts, choose background drawables
 * for a row of navigation buttons, log the current call stack, hide the soft keyboard, and convert
 * album and audio interfaces into the app's MyAlbum and Music beans. Most methods are independent
 * of each other. The exception is initXimalayaManager, which reads and writes the static
 * lastInitXimalayaTime so that repeated calls within ten seconds do nothing.
 */
package com.elvilio.musiclibrary.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.elvilio.musiclibrary.bean.converter.Converter;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;
import com.elvilio.musiclibrary.media.ModeReadyManager;
import com.elvilio.musiclibrary.utils.NetworkState;
import com.elvilio.musiclibrary.utils.StringFormatUtil;
import com.elvilio.musiclibrary.view.SingleToast;
import com.elvilio.musiclibrary.view.common.datainterface.IAlbumClickable;
import com.elvilio.musiclibrary.view.common.datainterface.IAudioPlayable;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.util.ArrayList;
import java.util.List;

public class CommonManager {

    /**
     * 语言汉语的数字标识
     */
    public static final String LANGUAGE_CN_NUM = "0";

    /**
     * 语言英语的数字标识
     */
    public static final String LANGUAGE_EN_NUM = "1";

    /**
     * 列表页加载数据的条目数
     */
    public static final int DEFAULT_LOAD_PAGE_LIST_SIZE = 10;

    /**
     * 导航按钮背景图片(最左侧、中间、最右侧)
     */
    public static final int[] RADIO_BUTTON_DRAWABLES = new int[]{
            R.drawable.cmr_nav_rb_bg_left,
            R.drawable.cmr_nav_rb_bg_mid,
            R.drawable.cmr_nav_rb_bg_right
    };

    /**
     * Time in milliseconds of the last Ximalaya init that actually ran. The starting value 0 lets
     * the first call through, since the current time is far more than ten seconds past it.
     */
    private static long lastInitXimalayaTime = 0;

    /**
     * 请求频道的语言是否为中文（多语言国际化）
     *
     * @param context
     * @return
     */
    public static boolean isZhLanguage(Context context) {

        String language = MusicLibraryManager.getRequestChannelLanguage(context);

        // Only an exact "zh", ignoring case, counts. A null or a tagged value such as "zh-CN"
        // gives false, and so the English tag.
        return (language != null) && language.toLowerCase().equals("zh");
    }


    /**
     * 获取中英文获取对应的数字标识
     *
     * @param context
     * @return
     */
    public static String getNumLanguageTag(Context context) {
        return isZhLanguage(context) ? LANGUAGE_CN_NUM : LANGUAGE_EN_NUM;
    }


    /**
     * 将接口数据转换成接口数据
     *
     * @param converter 指定的数据转换器
     * @param dataList  接口数据的List
     * @return 接口数据的List
     */
    public static <T, E> ArrayList<E> parseToList(Converter<T, E> converter, List<T> dataList) {

        // Returns null, not an empty list, when either argument is null. Otherwise it returns one
        // converted element per input, in order, including any nulls the converter returns.
        ArrayList<E> list = null;

        if ((dataList != null) && (converter != null)) {

            list = new ArrayList<E>(dataList.size());

            for (T data : dataList) {

                list.add(converter.convert(data));

            }

        }

        return list;
    }


    /**
     * 网络可用性检测
     *
     * @param context
     * @return true表示网路可用，否则不可用
     */
    public static boolean checkNetwork(Context context) {
        return NetworkState.isAvailable(context);
    }


    /**
     * 显示Toast, 并避免显示多个Toast
     *
     * @param context
     * @param msg
     */
    public static void showToast(Context context, String msg) {

        SingleToast.showToast(context, msg);
    }


    /**
     * 显示Toast, 并避免显示多个Toast
     *
     * @param context
     * @param msgResId 文本的资源id
     */
    public static void showToast(Context context, int msgResId) {

        showToast(context, context.getResources().getString(msgResId));
    }


    /**
     * 通过指定的RadioButton总数获取其对应的背景资源
     *
     * @param currentRadioButtonCount 当前导航按钮的总数
     * @return 对应的背景资源数组
     */
    public static int[] getRadioButtonDrawables(int currentRadioButtonCount) {


        // A count of 0 yields an empty array, and a negative count throws
        // NegativeArraySizeException here.
        int[] drawables = new int[currentRadioButtonCount];

        // A lone button takes the middle background. From two buttons up, the first is left, the
        // last is right and all in between are middle: a count of 4 gives left, mid, mid, right,
        // while a count of 2 skips the loop and gives left, right.
        if (currentRadioButtonCount == 1) {

            // 只有一个RadioButton
            drawables[0] = RADIO_BUTTON_DRAWABLES[1];

        } else if (currentRadioButtonCount >= 2) {

            // 多个RadioButton

            int lastIndex = currentRadioButtonCount - 1;

            drawables[0] = RADIO_BUTTON_DRAWABLES[0];


            //所有中间的导航按钮
            for (int i = 1; i < lastIndex; i++) {

                drawables[i] = RADIO_BUTTON_DRAWABLES[1];
            }



            /*
             * 最后一个导航按钮
             */
            drawables[lastIndex] = RADIO_BUTTON_DRAWABLES[2];

        }

        return drawables;

    }

    public static void printLog(String tag) {

        try {
            // Throwing and catching at once gives Log.w an exception whose stack trace shows how
            // this method was reached; nothing else is done with it.
            throw new Exception("LogException");

        } catch (Exception e) {

            Log.w(tag, "LogException", e);
        }


    }

    public static void printLog(String tag, String msg) {

        try {
            throw new Exception("LogException");

        } catch (Exception e) {

            Log.w(tag, "LogException   " + msg, e);
        }


    }


    /**
     * 通过秒数的时间单位获取并指定样式显示的文本
     *
     * @param second 秒数
     * @return 指定样式显示的文本
     */
    public static String parseToTimeText(long second) {


        // The cast keeps only the low 32 bits, so the seconds must fit in an int for the text to
        // be right.
        return StringFormatUtil.secToTime((int) second);

    }

    /**
     * Switches the lamp to Bluetooth audio (A2DP) if it is in another mode; nothing waits on it.
     */
    public static void changeToA2dp(Context context, boolean isDestroyPlayer) {
        ModeReadyManager.execWithA2DPChange(context, null);
    }


    /**
     * 隐藏输入法
     *
     * @param context
     * @param currentFocusView
     */
    public static void hideInputMethod(Activity context, View currentFocusView) {

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);


        // Nothing happens unless the activity has a focused view and the input method is active.
        // In that case a null currentFocusView falls back to the activity's focused view.
        if (context.getCurrentFocus() != null) {

            if (imm.isActive()) {

                if (currentFocusView == null) {

                    currentFocusView = context.getCurrentFocus();
                }

                // HIDE_NOT_ALWAYS asks the platform to hide the keyboard unless it was shown
                // forcibly.
                imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }


    /**
     * 将IAlbumClickable转换成新的MyAlbum
     *
     * @param albumClickable 将被转换的IAlbumClickable
     * @return 新的MyAlbum
     */
    public static MyAlbum parseAlbumableToMyAlbum(IAlbumClickable albumClickable) {

        // Copies only the id, name, description and large cover, so other MyAlbum fields keep
        // their defaults; a null argument throws NullPointerException.
        MyAlbum myAlbum = new MyAlbum();

        myAlbum.setId(albumClickable.getAlbumId());

        myAlbum.setName(albumClickable.getAlbumName());

        myAlbum.setAlbumintroduce(albumClickable.getAlbumDescription());

        myAlbum.setCoverpath_l(albumClickable.getAlbumImagePath());

        return myAlbum;

    }


    /**
     * 设置View的显示或不显示属性（操作View.getVisibility的接口）
     *
     * @param view
     * @param visible true可显示，其他不显示
     */
    public static void setViewVisible(View view, boolean visible) {

        // Visibility is written only when it would change. Hiding uses GONE, and a view that is
        // INVISIBLE stays INVISIBLE when visible is false, because neither branch matches it.
        if (visible && (view.getVisibility() != View.VISIBLE)) {

            view.setVisibility(View.VISIBLE);

        } else if (!visible && (view.getVisibility() == View.VISIBLE)) {

            view.setVisibility(View.GONE);
        }

    }


    /**
     * Returns the index of the first element equal to key, or -1 for a null or empty array or when
     * nothing matches. For {3, 5, 5} and key 5 the result is 1.
     */
    public static int getIndexByArray(int[] array, int key) {


        if (array != null && array.length > 0) {

            int count = array.length;

            for (int i = 0; i < count; i++) {

                int value = array[i];

                if (value == key) {

                    return i;
                }
            }
        }


        return -1;
    }


    /**
     * 获取合并的两个int数组
     *
     * @param a int数组
     * @param b int数组
     * @return 两个int数组合并的数组
     */
    public static int[] getCombinationArray(int[] a, int[] b) {


        // Null arrays count as empty, so the result is never null: a = {1, 2} with b = null gives
        // {1, 2}, and two nulls give a zero-length array.
        if (a == null) {

            a = new int[0];
        }

        if (b == null) {

            b = new int[0];
        }


        // The first copy fills positions 0 to a.length - 1, and the second starts right after, at
        // a.length.
        int[] c = new int[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);

        return c;
    }

    /**
     * 将IAudioPlayable对象转换成Music对象
     */
    public static class AudioPlayableConverter implements Converter<IAudioPlayable, Music> {


        @Override
        public Music convert(IAudioPlayable audio) {

            // The one image path fills all three picture sizes, and the artist fills both title
            // and classname.
            Music music = new Music();

            music.setId(audio.getAudioId());

            music.setPicpath_l(audio.getAudioImagePath());
            music.setPicpath_m(audio.getAudioImagePath());
            music.setPicpath_s(audio.getAudioImagePath());

            music.setName(audio.getAudioName());
            music.setTitle(audio.getAudioArtist());

            music.setPath(audio.getAudioUrl());
            music.setClassname(audio.getAudioArtist());
            // A song of the server, so it is listed with the downloaded music.
            music.setSourceType(1);

            return music;
        }
    }


    public static void initXimalayaManager(Context context) {

        Log.v("ximaTAG", "initXimalayaManager() lastInitXimalayaTime = " + (System.currentTimeMillis() - lastInitXimalayaTime));
        // Runs only for a non-null context and when more than 10000 ms have passed since the last
        // run. The timestamp is updated only when a secret key exists, so a missing key lets the
        // next call try again at once.
        if (context != null &&
                ((System.currentTimeMillis() - lastInitXimalayaTime) > 10000)) {

            String ximalayaSecretKey = MusicLibraryManager.getXimalayaSecretKey();


            if (ximalayaSecretKey != null) {

                Log.d("ximaTAG", "initXimalayaManager() ximalayaSecretKey = " + (ximalayaSecretKey != null));

                lastInitXimalayaTime = System.currentTimeMillis();

                CommonRequest.getInstanse().init(context, ximalayaSecretKey);

            }
        }

    }

}
