/*
 * Contract for objects that can return a copy of themselves.
 */
package com.elvilio.musiclibrary.db.realm.source;

public interface IEnableCopy<T> {
  T getCopyInstance();
}
