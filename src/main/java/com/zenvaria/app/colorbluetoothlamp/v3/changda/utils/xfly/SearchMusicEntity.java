package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly;

import com.elvilio.musiclibrary.view.common.datainterface.BaseAudioPlayable;

import java.util.List;

/**
 * The reply of the cloud music search by name (getLocalAudioRepertoryByName), read with Gson: a
 * page holding the number of tracks found and the playable tracks.
 */
public class SearchMusicEntity {

    /**
     * Only Gson sets these fields. page is null when the reply has no page, and list is null when
     * the page has no list.
     */
    private Page page;

    public Page getPage() {
        return page;
    }

    public static class Page {
        private int count;
        private List<BaseAudioPlayable> list;

        public int getCount() {
            return count;
        }

        public List<BaseAudioPlayable> getList() {
            return list;
        }
    }
}
