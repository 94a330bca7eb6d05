package com.elvilio.musiclibrary.manager;

import android.util.SparseArray;

/**
 * This manager provides limited storage service. Values may be set at an
 * inconvenient time and read on the other side, like temporary data and so on.
 */
public class ExtraDataManager {

	private SparseArray<Object> mExtraDataMap = new SparseArray<Object>();

	
	public static final int MAIN_PAGE_INDEX = 0x01;

	public void putValue(int key, Object value) {
		mExtraDataMap.put(key, value);
	}

	public Object getValue(int key) {
		return mExtraDataMap.get(key);
	}

	/**
	 * A missing key gives null; a stored non-String value throws ClassCastException.
	 */
	public String getString(int key) {
		return (String) mExtraDataMap.get(key);
	}

	/**
	 * Returns 0 both for a missing key and for a stored 0; a non-Integer value throws
	 * ClassCastException.
	 */
	public int getInt(int key) {
		Object object = mExtraDataMap.get(key);
		return object == null ? 0 : (Integer) object;
	}
}
