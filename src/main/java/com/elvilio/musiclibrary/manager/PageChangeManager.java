/*
 * Keeps a tree of named pages and passes a "which child is shown" choice down it. The constructor
 * registers the root in a name map. addPage hangs a page under a parent found by name, and
 * removeChildrenPage detaches a whole subtree from both the tree and the map. notifyPageChange
 * starts a notifyChange pass at a named page. That pass sets each page's selected child index and
 * tells descendant listeners whether they are now shown or hidden.
 */
package com.elvilio.musiclibrary.manager;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PageChangeManager {

	/**
	 * the root of the pages
	 */
	private PageBean mRootPage;
	/**
	 * Maps page names to pages and holds the root and every page added through addPage. Names
	 * should be unique: a later page with the same name replaces the earlier one in lookups, while
	 * both stay in the tree.
	 */
	private Map<String, PageBean> mPageMap;
	public PageChangeManager(String rootString) {
		mRootPage = new PageBean(rootString);
		mPageMap = new HashMap<String, PageChangeManager.PageBean>();
		mPageMap.put(rootString, mRootPage);
	}

	public void addPage(String parentString, PageBean pageBean) {
		PageBean parentPage = mPageMap.get(parentString);
		// An unknown parent name makes the call a silent no-op, so the page is neither attached
		// nor registered.
		if(parentPage == null) {
			return;
		}
		if(parentPage.getChildrenPage() == null) {
			parentPage.setChildrenPage(new ArrayList<PageBean>());
		} 
		parentPage.getChildrenPage().add(pageBean);
		mPageMap.put(pageBean.getOwnString(), pageBean);
	}
	
	public void removeChildrenPage(String ownString) {
		PageBean page = mPageMap.get(ownString);
		if(page != null) {
			removeChildrenPage(page);
		}
	}
	/**
	 * Works depth-first: each child's own subtree is cleared before the child's name leaves the
	 * map. The page passed in stays registered, and only its descendants go.
	 */
	private void removeChildrenPage(PageBean pageBean) {
		if(pageBean.getChildrenPage() != null && pageBean.getChildrenPage().size()>0) {
			for (PageBean itemPage : pageBean.getChildrenPage()) {
				if(itemPage != null) {
					removeChildrenPage(itemPage);
					mPageMap.remove(itemPage.getOwnString());
				}
			}
			pageBean.setChildrenPage(null);
		}
		
	}
	
	public PageBean getPageByName(String pageName) {
		return mPageMap.get(pageName);
	}
	
	
	public void notifyPageChange(String parentPageName, int changeIndex) {
		PageBean parentPage = mPageMap.get(parentPageName);
		if(parentPage != null) {
			// Starts at layer 0 with isShowPage true, so the named page's own listener is not
			// called and only its descendants hear about the change.
			parentPage.notifyChange(0, changeIndex,true);
		}
	}

	public static class PageBean {
		private static final String TAG = PageBean.class.getSimpleName();
		private String ownString;
		private List<PageBean> childrenPage;
		private PageBean parentPage;
		private int pageIndex = 0;
		private int childrenIndex = 0;
		private boolean isShowing = false;
		private PageChangeListener pageChangeListener;

		public PageBean(String ownPage) {
			this.ownString = ownPage;
		}

		/**
		 * @param layerCount
		 *            from zero to x
		 */
		public void notifyChange(int layerCount, int changePage,boolean isShowPage) {
			// Hidden branches that were not showing do nothing; pages that become hidden
			// receive isShowing=false.
			if (isShowPage || isShowing) {
				isShowing = isShowPage;
				setChildrenIndex(changePage);

				if (null != childrenPage) {
					for (int i = 0; i < childrenPage.size(); i++) {
						PageBean itemPage = childrenPage.get(i);
						if (null != itemPage) {
							// A child is shown only if this page is being shown and the child's
							// pageIndex equals the newly chosen childrenIndex; each child passes
							// on its own remembered childrenIndex. Example: choosing 2 here shows
							// the child with pageIndex 2 and hides siblings 0 and 1.
							itemPage.notifyChange(
									layerCount + 1,
									itemPage.childrenIndex,
									isShowPage
											&& (this.childrenIndex == itemPage.pageIndex));
						}
					}
				}

				Log.i(TAG, "notifyChange() " + ownString + " isShowPage = "
						+ isShowPage + " pageIndex = " + pageIndex
						+ "   changePage = " + changePage + "   layerCount = "
						+ layerCount + "   " + parentPage);
				// Children are notified before this page's listener runs, so deeper listeners fire
				// first; layer 0 is skipped.
				if (pageChangeListener != null && layerCount != 0) {
					pageChangeListener.onPageChange(isShowPage, layerCount,
							parentPage);
				}
			}
		}

		public String getOwnString() {
			return ownString;
		}

		public void setOwnString(String ownPage) {
			this.ownString = ownPage;
		}

		public PageBean getParentPage() {
			return parentPage;
		}

		public void setParentPage(PageBean parentPage) {
			this.parentPage = parentPage;
		}

		public List<PageBean> getChildrenPage() {
			return childrenPage;
		}

		public void setChildrenPage(List<PageBean> childrenPage) {
			this.childrenPage = childrenPage;
		}

		public int getPageIndex() {
			return pageIndex;
		}

		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		public int getChildrenIndex() {
			return childrenIndex;
		}

		public void setChildrenIndex(int childrenIndex) {
			this.childrenIndex = childrenIndex;
		}

		public PageChangeListener getPageChangeListener() {
			return pageChangeListener;
		}

		public void setPageChangeListener(PageChangeListener pageChangeListener) {
			this.pageChangeListener = pageChangeListener;
		}

		@Override
		public String toString() {
			return "PageBean{" + "ownString='" + ownString + '\''
					+ ", childrenPage=" + toString(childrenPage)
					+ ", pageIndex=" + pageIndex + ", childrenIndex="
					+ childrenIndex + ", pageChangeListener="
					+ pageChangeListener + '}';
		}
		
		/**
		 * Renders names recursively: a null list gives an empty string and an empty list gives
		 * brackets. So children a (null list) and b (empty list) print as [a , b []].
		 */
		public String toString(List<PageBean> list) {
			if (list == null) {
				return "";
			}
			Iterator<PageBean> it = list.iterator();
		    if (! it.hasNext()) {
		        return "[]";
		    }

		    StringBuilder sb = new StringBuilder();
		    sb.append('[');
		    for (;;) {
		        PageBean e = it.next();
		        sb.append(e == null ? "" : e.getOwnString() + " "+toString(e.getChildrenPage()) );
		        if (! it.hasNext()) {
		            return sb.append(']').toString();
		        }
		        sb.append(',').append(' ');
		    }
		}

	}

}
