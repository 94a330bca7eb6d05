/*
 * Realm table for downloaded FM albums, keyed by album ID, which also serves as an album list item
 * for the view layer. The view-facing getters read the same stored fields as the plain getters, so
 * a row can be handed straight to album list rendering and click handling. getCopyInstance gives a
 * plain new instance with the same field values. childAudioCount lives only in memory and controls
 * whether an episode-count line is shown.
 */
package com.elvilio.musiclibrary.db.realm.table;

import android.content.Context;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.db.realm.source.IEnableCopy;
import com.elvilio.musiclibrary.view.common.datainterface.IAlbumClickable;
import com.elvilio.musiclibrary.view.common.datainterface.IAlbumItemViewRender;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

// 专辑表
public class DownloadedFMAlbumTable extends RealmObject implements Serializable, IAlbumItemViewRender, IAlbumClickable, IEnableCopy<DownloadedFMAlbumTable> {
  /**
   * Primary key, so each row has its own albumID; getAlbumID, getAlbumId and getAlbumItemAlbumId
   * all return this value.
   */
  @PrimaryKey
  private String albumID;
  private String albumName;               // 有可能重复
  private String albumDescription;
  private String albumImageUrl;
  // -1 表示未设置, 不存入数据库
  @Ignore
  private int childAudioCount = -1;
  /**
   * The initializer stamps construction time in epoch milliseconds; getCopyInstance replaces the
   * copy's own stamp with the source's value.
   */
  private long lastUpdateTime = System.currentTimeMillis();

  public DownloadedFMAlbumTable() {
  }

  //*********************get set 方法*******************************
  public String getAlbumID() {
    return albumID;
  }

  public void setAlbumID(String albumID) {
    this.albumID = albumID;
  }

  /**
   * Interface getter that differs from getAlbumID only in letter case and returns the same field.
   */
  @Override
  public String getAlbumId() {
    return albumID;
  }

  @Override
  public String getAlbumName() {
    return albumName;
  }

  public void setAlbumName(String albumName) {
    this.albumName = albumName;
  }

  @Override
  public String getAlbumDescription() {
    return albumDescription;
  }

  /**
   * There is no separate image path field; this returns the stored URL.
   */
  @Override
  public String getAlbumImagePath() {
    return albumImageUrl;
  }

  public void setAlbumDescription(String albumDescription) {
    this.albumDescription = albumDescription;
  }

  public String getAlbumImageUrl() {
    return albumImageUrl;
  }

  public void setAlbumImageUrl(String albumImageUrl) {
    this.albumImageUrl = albumImageUrl;
  }

  public long getLastUpdateTime() {
    return lastUpdateTime;
  }

  public void setLastUpdateTime(long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  /**
   * Because the field is ignored by Realm it is not persisted, so it stays -1 unless
   * setChildAudioCount was called on this same instance.
   */
  public int getChildAudioCount() {
    return childAudioCount;
  }

  public void setChildAudioCount(int childAudioCount) {
    this.childAudioCount = childAudioCount;
  }

  //****************************************************************
  //*********************特殊方法***********************************
  //****************************************************************
  @Override
  public DownloadedFMAlbumTable getCopyInstance() {
    // Fields are assigned directly into a freshly constructed object, including the unpersisted
    // childAudioCount, so the copy keeps the in-memory episode count as well as the stored values.
    DownloadedFMAlbumTable result = new DownloadedFMAlbumTable();
    result.albumID = albumID;
    result.albumName = albumName;
    result.albumDescription = albumDescription;
    result.albumImageUrl = albumImageUrl;
    result.lastUpdateTime = lastUpdateTime;
    result.childAudioCount = childAudioCount;
    return result;
  }

  //****************************************************************
  //**********************继承方法**********************************
  //****************************************************************
  @Override
  public String getAlbumItemTitle() {
    return albumName;
  }

  @Override
  public String getAlbumItemDescription1(Context context) {
    // Always null, so this list item never shows a first description line.
    return null;
  }

  @Override
  public String getAlbumItemDescription2(Context context) {
    // Only exactly -1 means unset and yields null; any other value, even another negative one, is
    // formatted, e.g. 12 is passed as the argument to text_number_n_episode, and that branch needs
    // a non-null context.
    if (childAudioCount == -1) {
      return null;
    } else {
      return String.format(context.getResources().getString(R.string.text_number_n_episode), childAudioCount);
    }
  }

  @Override
  public String getAlbumItemImagePath() {
    return albumImageUrl;
  }

  @Override
  public String getAlbumItemAlbumId() {
    return albumID;
  }

  @Override
  public String toString() {
    // Prints only the name and episode count, not the ID, description, URL or timestamp.
    return "DownloadedFMAlbumTable{" +
        "albumName='" + albumName + '\'' +
        ", childAudioCount=" + childAudioCount +
        '}';
  }
}
