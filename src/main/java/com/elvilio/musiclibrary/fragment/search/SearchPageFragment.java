/*
 * Lists one SearchWrapItemFragment per search source in a MultiTypeView, followed by a
 * FooterFragment, and passes each search keyword on to the child fragments that registered as
 * listeners. Children register through addOnSearchListener, and the latest keyword and
 * forceRefresh flag are replayed to any listener that joins after a search has started. Children
 * report the state of their row through childrenGoneByPosition, which marks it loading, and
 * childrenVisibleByPosition, which gives its result count. These reports go into
 * childrenSearchMap, which updateFooterView reduces to a loading, no-result or hidden footer. The
 * map is cleared at the start of each search.
 */
package com.elvilio.musiclibrary.fragment.search;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.shizhefei.view.multitype.MultiTypeView;
import com.shizhefei.view.multitype.provider.FragmentData;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.new_music.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchPageFragment extends BaseFragment implements SearchFragment.OnSearchListener,
        FooterFragment.ISetFooterFragment {
    public static final String EXTRA_SEARCH_SOURCES = "ExtraSearchSources";
    /**
     * Marker stored for a position whose search is still running; it stays apart from result
     * counts, which are zero or more.
     */
    public static final int SEARCH_TYPE_LOADING = -1;

    private List<ChannelInfoBean.SearchSources> searchSources;
    private MultiTypeAdapter<FragmentData> multiTypeStateAdapter;
    private FooterFragment footerFragment;
    private ArrayList<FragmentData> adapterData;
    private List<SearchFragment.OnSearchListener> onSearchListenerList = new ArrayList<>();
    /**
     * Maps a child's position to its result count, or to SEARCH_TYPE_LOADING while that child is
     * loading.
     */
    private SparseArray<Integer> childrenSearchMap = new SparseArray<>();
    private String mKeyWords;
    private boolean mForceRefresh;

    public static SearchPageFragment newInstance(int replaceLayoutId, ArrayList<ChannelInfoBean.SearchSources> searchSources) {
        Bundle args = new Bundle();
        args.putInt("replaceLayoutId", replaceLayoutId);
        args.putSerializable(EXTRA_SEARCH_SOURCES, searchSources);
        SearchPageFragment fragment = new SearchPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        searchSources = (ArrayList<ChannelInfoBean.SearchSources>) getArguments().getSerializable(EXTRA_SEARCH_SOURCES);
        adapterData = new ArrayList<>();
        if (searchSources != null) {
            int index = 0;
            for (ChannelInfoBean.SearchSources itemSource : searchSources) {
                // The tag is unique per row, and the index passed as EXTRA_POSITION is the key the
                // child later reports under.
                FragmentData fragmentData = new FragmentData(SearchWrapItemFragment.class, "SearchWrapItemFragment" + index);
                fragmentData.putInt("replaceLayoutId", getReplaceLayoutId());
                fragmentData.putInt(SearchWrapItemFragment.EXTRA_POSITION, index);
                fragmentData.putSerializable("extraSearchSource", itemSource);
                adapterData.add(fragmentData);
                index++;
            }
        }
        // The footer is always the last row and is added even when searchSources is null.
        FragmentData fragmentData = new FragmentData(FooterFragment.class, "FooterFragment");
        adapterData.add(fragmentData);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_page_musiclib;
    }

    @Override
    protected void initView() {
        MultiTypeView multiTypeView = (MultiTypeView) findViewById(R.id.recyclerView_fm);
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory(getChildFragmentManager());
        multiTypeStateAdapter = new MultiTypeAdapter<>(itemBinderFactory);
        multiTypeView.setAdapter(multiTypeStateAdapter);
    }

    @Override
    protected void initData() {
        multiTypeStateAdapter.notifyDataChanged(adapterData, true);

    }

    @Override
    public boolean onStartSearch(String keyWords, boolean forceRefresh) {
        // Kept so that children registering later get the same search through addOnSearchListener.
        mKeyWords = keyWords;
        mForceRefresh = forceRefresh;
        boolean success = true;
        // Dropping the old per-position statuses stops the previous search's counts from affecting
        // the footer.
        childrenSearchMap.clear();
        Log.i("searchTAG", "SearchPageFragment onStartSearch() keyWords = " + keyWords + "   " + onSearchListenerList);
        for (SearchFragment.OnSearchListener onSearchListener : onSearchListenerList) {
            // The non-short-circuit &= still calls every listener and returns false if any one
            // returns false. With no listeners the result is true.
            success &= onSearchListener.onStartSearch(keyWords, forceRefresh);
        }
        return success;
    }

    @Override
    public void setFooterFragment(FooterFragment footerFragment) {
        this.footerFragment = footerFragment;
        updateFooterView();
    }

    public void addOnSearchListener(SearchFragment.OnSearchListener onSearchListener) {
        Log.i("searchTAG", "addOnSearchListener() " + onSearchListener);
        if (onSearchListener != null) {
            onSearchListenerList.add(onSearchListener);
            // Replays the current search to a child that joins late, such as a row created after
            // scrolling.
            if (mKeyWords != null) {
                onSearchListener.onStartSearch(mKeyWords, mForceRefresh);
            }
        }
    }

    public void removeOnSearchListener(SearchFragment.OnSearchListener onSearchListener) {
        Log.i("searchTAG", "removeOnSearchListener() " + onSearchListener);
        onSearchListenerList.remove(onSearchListener);
    }

    public synchronized void childrenGoneByPosition(int position) {
        Log.d("childTAG", "childrenGoneByPosition() position = " + position);
        // All three status methods lock this instance, so a report and the footer update run
        // together.
        childrenSearchMap.put(position, SEARCH_TYPE_LOADING);
        updateFooterView();
    }

    public synchronized void childrenVisibleByPosition(int position, int size) {
        Log.d("childTAG", "childrenVisibleByPosition() position = " + position + "   size = " + size);
        childrenSearchMap.put(position, size);
        updateFooterView();
    }

    /**
     * Returns without changes until a footer is set. Any loading entry shows the loading view and
     * ends the scan.
     */
    private synchronized void updateFooterView() {
        if (footerFragment != null) {
            int childrenSize = childrenSearchMap.size();
            Log.d("childTAG", "updateFooterView() childrenSize = " + childrenSize);
            int zoneCount = 0;
            int noneZoneCount = 0;
            for (int i = 0; i < childrenSize; i++) {
                int key = childrenSearchMap.keyAt(i);
                int size = childrenSearchMap.get(key);
                if (size == SEARCH_TYPE_LOADING) {
                    footerFragment.setFooterViewVisible(true);
                    footerFragment.showLoadingView();
                    return;
                } else if (size == 0) {
                    zoneCount++;
                } else if (size > 0) {
                    noneZoneCount++;
                }
            }
            Log.i("childTAG", "updateFooterView() zoneCount = " + zoneCount + "   childrenSize = " + childrenSize
                    + "   noneZoneCount = " + noneZoneCount);
            // If every entry is zero, "no result" is shown. For example, {0:3, 1:0} gives
            // zoneCount 1 and noneZoneCount 1 out of a size of 2, so the footer is hidden. An
            // empty map also satisfies 0 == 0 and shows "no result".
            if (zoneCount == childrenSize) {
                footerFragment.setFooterViewVisible(true);
                footerFragment.onNoResult();
            } else if (noneZoneCount == childrenSize) {
                footerFragment.setFooterViewVisible(false);
            } else {
                footerFragment.setFooterViewVisible(false);
            }
        }
    }
}
