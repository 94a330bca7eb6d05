/*
 * Holds one track's data for the music library and serves it to the list views through
 * IMusicItemViewRender. The item title is the name, the description is classname, the image is the
 * largest cover set, and the download id is id. The object is Serializable so it can be passed
 * whole. Its download progress is transient and starts as null after the object is deserialized.
 */
package com.elvilio.musiclibrary.bean;

import com.elvilio.musiclibrary.view.common.datainterface.IMusicItemViewRender;
import com.sysazo.lib.downloader.DownloadInfo;

import java.io.Serializable;

/**
 * A track of the music library: from the cloud server, Ximalaya, the phone or a download. The
 * field names are those of the cloud server's JSON and of the downloaded-music table.
 * sourceType: 1 net or local, 2 Ximalaya.
 */
public class Music implements Serializable, IMusicItemViewRender {
    /**
     * Also serves as getItemDownloadMusicId, the key a list row uses for this track's download.
     */
    private String id;
    private String name;
    private String name_en;
    private String title;
    /**
     * The play address; getDownloadUrl returns it too, so one url serves both playing and
     * downloading.
     */
    private String path;
    /**
     * The file on the phone, kept apart from path, the address it came from.
     */
    private String localPath;
    /**
     * Holds the singer: getArtist and getItemDescription both return it.
     */
    private String classname;
    private String agename;
    private String albumCoverpath;
    private String albumId;
    /**
     * Three cover sizes; getPicPath picks the first non-empty one in the order l, m, s.
     */
    private String picpath_l;
    private String picpath_m;
    private String picpath_s;
    private String songwordpath;
    private String chineseintroduction;
    private String publishtime;
    private String coverpath;
    private long size;
    private long duration;
    /**
     * 1 is a net or local track, 2 a Ximalaya track, as the class comment says; no other value is
     * checked here.
     */
    private int sourceType;
    private boolean downloaded;
    /**
     * Progress of a download in the download list; not kept with the track.
     */
    private transient DownloadInfo downloadInfo;

    public Music() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getAgename() {
        return agename;
    }

    public void setAgename(String agename) {
        this.agename = agename;
    }

    public String getAlbumCoverpath() {
        return albumCoverpath;
    }

    public void setAlbumCoverpath(String albumCoverpath) {
        this.albumCoverpath = albumCoverpath;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getPicpath_l() {
        return picpath_l;
    }

    public void setPicpath_l(String picpath_l) {
        this.picpath_l = picpath_l;
    }

    public String getPicpath_m() {
        return picpath_m;
    }

    public void setPicpath_m(String picpath_m) {
        this.picpath_m = picpath_m;
    }

    public String getPicpath_s() {
        return picpath_s;
    }

    public void setPicpath_s(String picpath_s) {
        this.picpath_s = picpath_s;
    }

    public String getSongwordpath() {
        return songwordpath;
    }

    public void setSongwordpath(String songwordpath) {
        this.songwordpath = songwordpath;
    }

    public String getChineseintroduction() {
        return chineseintroduction;
    }

    public void setChineseintroduction(String chineseintroduction) {
        this.chineseintroduction = chineseintroduction;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    /**
     * coverpath has no setter here; only code that fills the fields directly, such as a JSON
     * parser, can set it.
     */
    public String getCoverpath() {
        return coverpath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * The singer; the server and the converters keep it in classname.
     */
    public String getArtist() {
        return classname;
    }

    /**
     * The largest cover that is set.
     */
    public String getPicPath() {
        // Empty counts the same as null. For example, picpath_l "" with picpath_m "m.jpg" gives
        // "m.jpg".
        if (picpath_l != null && picpath_l.length() > 0) {
            return picpath_l;
        }
        // When l and m are both null or empty, picpath_s is returned as it is, which may itself be
        // null or empty.
        return (picpath_m != null && picpath_m.length() > 0) ? picpath_m : picpath_s;
    }

    /**
     * A track is downloaded from its play address.
     */
    public String getDownloadUrl() {
        return path;
    }

    @Override
    public String getItemTitle() {
        // The list shows name, not title.
        return name;
    }

    @Override
    public String getItemDescription() {
        return classname;
    }

    @Override
    public String getItemImagePath() {
        return getPicPath();
    }

    @Override
    public String getItemDownloadMusicId() {
        return id;
    }

    @Override
    public String toString() {
        // Lists only the fields that identify a track and where it plays from; cover, size and
        // duration are left out.
        return "Music{id='" + id + "', name='" + name + "', path='" + path + "', localPath='" + localPath
                + "', sourceType=" + sourceType + '}';
    }
}
