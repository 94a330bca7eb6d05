/*
 * Mirrors one album search page: content holds the albums with the page number and page count.
 * Each album answers both the click interface and the row interface from the same few fields,
 * turning its numeric id into text for both. The setters let an album be filled field by field as
 * well as by parsing.
 */
package com.elvilio.musiclibrary.bean.search;

import android.content.Context;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.view.common.datainterface.IAlbumClickable;
import com.elvilio.musiclibrary.view.common.datainterface.IAlbumItemViewRender;
import java.util.List;

/**
 * Search reply for Ximalaya albums: one page; the converters also make its albums from Ximalaya SDK albums.
 */
public class XimalayaAlbumSearchInfo {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<XimalayaAlbum> list;
        private int page;
        private int countPage;

        public List<XimalayaAlbum> getList() {
            return list;
        }

        public void setList(List<XimalayaAlbum> list) {
            this.list = list;
        }

        public int getPage() {
            return page;
        }

        public int getCountPage() {
            return countPage;
        }
    }

    public static class XimalayaAlbum implements IAlbumClickable, IAlbumItemViewRender {
        /**
         * Stored as a long. getAlbumId and getAlbumItemAlbumId both return String.valueOf(id), so
         * 12345 gives "12345" and an id never set gives "0".
         */
        private long id;
        private String name;
        private long musicCount;
        private long plays_count;
        private String coverpath_l;
        private String coverpath_m;
        private String coverpath_s;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getMusicCount() {
            return musicCount;
        }

        public void setMusicCount(long musicCount) {
            this.musicCount = musicCount;
        }

        public void setPlays_count(long plays_count) {
            this.plays_count = plays_count;
        }

        public void setCoverpath_l(String coverpath_l) {
            this.coverpath_l = coverpath_l;
        }

        public void setCoverpath_m(String coverpath_m) {
            this.coverpath_m = coverpath_m;
        }

        public void setCoverpath_s(String coverpath_s) {
            this.coverpath_s = coverpath_s;
        }

        @Override
        public String getAlbumId() {
            return String.valueOf(id);
        }

        @Override
        public String getAlbumName() {
            return name;
        }

        /**
         * Returns no description, as getAlbumItemDescription1 also does, so renderers must accept
         * null text.
         */
        @Override
        public String getAlbumDescription() {
            return null;
        }

        /**
         * Both image getters return coverpath_l, so setting that cover path alone is enough for
         * the album's picture.
         */
        @Override
        public String getAlbumImagePath() {
            return coverpath_l;
        }

        @Override
        public String getAlbumItemTitle() {
            return name;
        }

        @Override
        public String getAlbumItemDescription1(Context context) {
            return null;
        }

        @Override
        public String getAlbumItemDescription2(Context context) {
            // String.format fills musicCount into the text_number_n_episode resource. Since
            // musicCount is a long, a %d placeholder takes it, while a placeholder of another kind
            // throws when formatting.
            return String.format(context.getResources().getString(R.string.text_number_n_episode), musicCount);
        }

        @Override
        public String getAlbumItemImagePath() {
            return coverpath_l;
        }

        @Override
        public String getAlbumItemAlbumId() {
            return String.valueOf(id);
        }
    }
}
