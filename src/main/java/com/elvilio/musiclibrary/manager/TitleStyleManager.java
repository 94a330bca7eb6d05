/*
 * Defines a tree of title controllers, each reporting a type such as TYPE_DEFAULT or TYPE_SEARCH
 * and a current index.
 */
package com.elvilio.musiclibrary.manager;

import java.util.List;

public class TitleStyleManager {

	public static interface ITitleController {
		public int getTitleControlType();

		public int getTitleCurrentIndex();

		public List<ITitleController> getChildrenController();
	}

	public static final int TYPE_DEFAULT = 1;
	public static final int TYPE_SEARCH = 2;
}
