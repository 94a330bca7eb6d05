/*
 * Mirrors the fragment back stack as a list of tags, bottom first, and tells listeners which entry
 * is on top. startPageStack and startPageStackAdd commit a fragment transaction and append the
 * fragment's class simple name. addPageListener later attaches a listener to that entry, while the
 * pop and remove methods trim the list from the top. notifyPageChange reports onPageTop,
 * onPageUnder or onLostFocus depending on the shared focus flag, so setHasFocus(true) is needed
 * before listeners hear top and under events.
 */
package com.elvilio.musiclibrary.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.elvilio.musiclibrary.fragment.new_music.MusicFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manager special fragment stack
 */
public class PageStackManager {

	private static final String TAG = PageStackManager.class.getSimpleName();

	private List<PageBean> mPageStackList = new ArrayList<PageStackManager.PageBean>();
	/**
	 * Until setHasFocus sets this true, notifications report onLostFocus, and popupPage without
	 * force does nothing.
	 */
	private boolean mHasFocus = false;

	/**
	 * Only these tags may be added by addPageListener when they are not already in the stack.
	 */
	private final String[] DEFAULT_FRAGMENTS = { MusicFragment.class.getSimpleName() };

	/**
	 * @param listener
	 * @param tag
	 */
	public void addPageListener(PageStackListener listener, String tag) {
		PageBean pageBean = new PageBean(listener, tag);
		int index = mPageStackList.indexOf(pageBean);
		Log.i(TAG, "addPageListener() listener = " + listener + "   tag = "
				+ tag + "   index = " + index);
		if (index == -1) {
			// A tag not yet in the stack is added only if it is one of DEFAULT_FRAGMENTS;
			// otherwise the call changes nothing but still notifies.
			if(containFragment(tag)) {
				mPageStackList.add(pageBean);
			}
		} else {
			// Equality is by tag only, so set swaps in the bean carrying the listener; the entries
			// above it are then dropped so it becomes the top.
			mPageStackList.set(index, pageBean);
			// The kept range is copied into a new list rather than kept as a view of the old one.
			mPageStackList = new ArrayList<PageBean>(mPageStackList.subList(0, index + 1));
			
		}
		notifyPageChange();
	}

	private boolean containFragment(String fragTag) {
		boolean result = false;
		Log.i(TAG, "containFragment() DEFAULT_FARGMENTS = "+Arrays.toString(DEFAULT_FRAGMENTS)+"   fragTag = "+fragTag);
		for(String item : DEFAULT_FRAGMENTS) {
			if(item.equals(fragTag)) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * judge stack contain fragment
	 * @param fragmentCls
	 * @return
	 */
	public boolean containPage(Class<? extends Fragment> fragmentCls){
		String fragmentTag = fragmentCls.getSimpleName();
		boolean result = false;
		for (PageBean itemPage : mPageStackList) {
			if(fragmentTag.equals(itemPage.getTag())) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	

	/**
	 * @param tag
	 */
	public void removePageListener(String tag) {
		PageBean pageBean = new PageBean(null, tag);
		int index = mPageStackList.indexOf(pageBean);
		Log.i(TAG, "removePageListener()   tag = " + tag + "   index = "
				+ index);
		if (index != -1) {
			// Drops the matching entry and every entry above it; an unknown tag leaves the stack
			// as is.
			mPageStackList = new ArrayList<PageBean>(mPageStackList.subList(0, index));
		}
		notifyPageChange();
	}

	/**
	 * @return 是否进行了pop操作
	 */
	public boolean popupPage(boolean force) {
		Log.i(TAG, "popupPage() mHasFocus = " + mHasFocus
				+ "   mPageStackList.size() = " + mPageStackList.size());
		boolean isPopup = false;
		// The bottom entry is never popped here, since the size must exceed one.
		if ((mHasFocus || force) && mPageStackList.size() > 1) {
			mPageStackList.remove(mPageStackList.size() - 1);
			isPopup = true;
			notifyPageChange();
		}
		return isPopup;
	}

	public boolean popupPage() {
		return popupPage(false);
	}

	/**
	 * @param index
	 * @return pop了index顶层多少层
	 */
	public int popupOverIndex(int index) {
		// The result is counted before trimming: with five entries and index 1, two remain and 3
		// is returned. If the stack is not longer than index + 1, nothing changes and the result
		// is zero or negative. An index of -1 empties the list.
		int resultTemp = mPageStackList.size() - index-1;
		Log.i(TAG, "popupOverIndex()   index = "+index+"   resultTemp = "+resultTemp);
		if(mPageStackList.size()>index) {
			mPageStackList = new ArrayList<PageBean>(mPageStackList.subList(0, index+1));
			notifyPageChange();
		}
		return resultTemp;
	}

	/**
	 * @param fragmentManager
	 * @param fragmentTag
	 * 
	 * @return the index of the fragment in the stack, or -1.
	 */
	public int removeIfExist(FragmentManager fragmentManager,
			String fragmentTag) {
		int index = mPageStackList.indexOf(new PageBean(null, fragmentTag));
		if (index != -1) {
			// Makes one popBackStack call per entry from index to the top. popupOverIndex(index -
			// 1) then keeps only the entries below index, so for index 0 the list is emptied.
			for (int len = mPageStackList.size(); len > index ; len--) {
				fragmentManager.popBackStack();
			}
			popupOverIndex(index - 1);
		}
		return index;
	}

	/**
	 * Runs in list order, bottom first, and skips entries with no listener. With focus, the top
	 * entry gets onPageTop and the others get onPageUnder, whose flag marks the entry directly
	 * beneath the top. Without focus, every entry gets onLostFocus.
	 */
	private void notifyPageChange() {
		final int listSize = mPageStackList.size();
		if (listSize == 0) {
			Log.w(TAG, "notifyPageChange() mPageStackList.size() == 0");
			return;
		}

		Log.v(TAG,"notifyPageChange()===================================================");
		for (int i = 0; i < listSize; i++) {
			PageBean itemBean = mPageStackList.get(i);
			Log.v(TAG, "notifyPageChange()   " + itemBean.toString()+"   hasFocus = "+mHasFocus);
			if (itemBean.getListener() != null) {
				if (mHasFocus) {
					if (i == listSize - 1) {
						itemBean.getListener().onPageTop(i);
					} else {
						itemBean.getListener().onPageUnder(i, i == listSize - 2);
					}
				} else {
					itemBean.getListener().onLostFocus(i);
				}
			}
		}
	}

	public void setHasFocus(boolean hasFocus) {
		mHasFocus = hasFocus;
		notifyPageChange();
	}

	public void startPageStack(FragmentManager fragmentManager,
			Fragment targetFragment, int replaceLayout) {
		final String tag = targetFragment.getClass().getSimpleName();
		int index = mPageStackList.indexOf(new PageBean(null, tag));
		Log.i(TAG, "startPageStack()=== tag = "+tag+"   index = "+index);
		// Pops the existing entry and everything above it so the new fragment is not stacked
		// twice. The list is trimmed to match.
		if (index != -1) {
			// The loop runs size - index times, one pop per entry at or above index; for example,
			// four entries with the tag at 1 pops three times.
			for (int len = mPageStackList.size(); len > index; len--) {
				fragmentManager.popBackStack();
			}
			mPageStackList = new ArrayList<PageBean>(mPageStackList.subList(0, index));
		}
		fragmentManager
				.beginTransaction()
				.replace(replaceLayout,
						targetFragment)
				.setTransition(
						FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.addToBackStack("myStack").commitAllowingStateLoss();
		
		// The new entry has no listener until addPageListener attaches one, and no notification is
		// sent here.
		mPageStackList.add(new PageBean(null,tag));
	}
	
	/**
	 * Same as startPageStack, except that add keeps the current fragment in the container beneath
	 * the new one.
	 */
	public void startPageStackAdd(FragmentManager fragmentManager,
			Fragment targetFragment, int replaceLayout) {
		final String tag = targetFragment.getClass().getSimpleName();
		int index = mPageStackList.indexOf(new PageBean(null, tag));
		Log.i(TAG, "startPageStack()=== tag = "+tag+"   index = "+index);
		if (index != -1) {
			for (int len = mPageStackList.size(); len > index; len--) {
				fragmentManager.popBackStack();
			}
			mPageStackList = new ArrayList<PageBean>(mPageStackList.subList(0, index));
		}
		fragmentManager
				.beginTransaction()
				.add(replaceLayout,
						targetFragment)
				.setTransition(
						FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.addToBackStack("myStack").commitAllowingStateLoss();
		
		mPageStackList.add(new PageBean(null,tag));
	}

	public interface PageStackListener {
		public void onPageTop(int index);

		public void onPageUnder(int index, boolean isNextToTop);

		public void onLostFocus(int index);
	}

	/**
	 * Equality and hash use only tag, so a bean built with a null listener can find an entry
	 * through indexOf.
	 */
	public static class PageBean {
		private PageStackListener listener;
		private String tag;

		public PageBean() {

		}

		public PageBean(PageStackListener listener, String tag) {
			this.listener = listener;
			this.tag = tag;
		}

		public PageStackListener getListener() {
			return listener;
		}

		public void setListener(PageStackListener listener) {
			this.listener = listener;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((tag == null) ? 0 : tag.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PageBean other = (PageBean) obj;
			if (tag == null) {
				if (other.tag != null)
					return false;
			} else if (!tag.equals(other.tag))
				return false;
			return true;
		}

		@Override
		public String toString() {
			return "PageBean " + (listener == null ? tag : listener);
		}

	}
}
