/*
 * Wraps calls to the Ximalaya open SDK's CommonRequest. Each static method puts its arguments into
 * a map of string request parameters and passes that map, with the caller's IDataCallBack, to one
 * CommonRequest method. Results therefore arrive through that callback, not as a return value. The
 * methods share no state and need no call order.
 */
package com.elvilio.musiclibrary.net;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.Map;

/**
 * 这里是喜马拉雅sdk 的 方法
 */
public class XimalayaSDKUtils {
    /**
     * 获取某个分类下的专辑
     * 如音乐下的华语热歌
     *
     * @param context
     * @param category_id
     * @param page
     * @param callback
     */
    public static void getXimalayaAlbums(Context context, String category_id, int page, IDataCallBack<AlbumList> callback) {
        //喜马拉雅sdk请求处理逻辑
        Map<String, String> map = new HashMap<String, String>();
        map.put("category_id", category_id);
        // The map holds only strings, so page + "" turns the int into its decimal text, e.g. 2
        // becomes "2".
        map.put("page", page + "");

        CommonRequest.getAlbums(map, callback);
    }


    /**
     * 获取专辑详情下 包含的 音频列表
     *
     * @param albumId
     * @param page
     */
    public static void getXimalayaAlbumMusics(String albumId, int page, IDataCallBack<TrackList> callBack) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("album_id", albumId);
        // Asks the SDK for the album's tracks in ascending sort order.
        map.put("sort", "asc");
        map.put("page", page + "");
        CommonRequest.getTracks(map, callBack);
    }


    /**
     * 搜索专辑
     *
     * @param keyWord  搜索关键字
     * @param page
     * @param callback 回调函数
     */
    public static void searchXimalayaAlbum(String keyWord, int page, IDataCallBack<SearchAlbumList> callback) {
        // Both search methods send category_id as "0" next to the keyword and page, unlike the
        // category listing, which takes the id from its caller.
        Map<String, String> map = new HashMap<String, String>();
        //要查询的关键词
        map.put("q", keyWord);
        //当前分类ID
        map.put("category_id", "0");
        map.put("page", page + "");
        CommonRequest.getSearchedAlbums(map, callback);
    }

    /**
     * 搜索音频
     *
     * @param keyWord
     * @param page
     * @param callBack 回调函数
     */
    public static void searchXimalayaTracks(String keyWord, int page, IDataCallBack<SearchTrackList> callBack) {
        Map<String, String> map = new HashMap<String, String>();
        //要查询的关键词
        map.put("q", keyWord);
        //当前分类ID
        map.put("category_id", "0");
        map.put("page", page + "");
        CommonRequest.getSearchedTracks(map, callBack);
    }


}
