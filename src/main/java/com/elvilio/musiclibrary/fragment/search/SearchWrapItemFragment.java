/*
 * Extends SearchItemFragment to serve as a row inside SearchPageFragment. It registers itself as
 * the parent's search listener from initData until onDestroyView and reports its row's state back
 * under mPosition. When the base class accepts a search, it hides its title and list and reports
 * loading. A load with items shows them and reports the count, while an empty result or a failure
 * reports zero. Reports are sent only when the parent is a SearchPageFragment, so outside such a
 * parent the fragment searches without reporting.
 */
package com.elvilio.musiclibrary.fragment.search;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.elvilio.cloudmusic.bean.ChannelInfoBean;

import java.util.List;

public class SearchWrapItemFragment extends SearchItemFragment {
    public static final String EXTRA_POSITION = "ExtraPosition";

    /**
     * Stays -1 until initBase reads the argument; Bundle.getInt gives 0 if the key is missing.
     */
    private int mPosition = -1;
    private static final String TAG = SearchWrapItemFragment.class.getSimpleName();

    /**
     * The position and source keys match those SearchPageFragment puts into each row's
     * FragmentData.
     */
    public static SearchWrapItemFragment newInstance(int replaceLayoutId, int position, ChannelInfoBean.SearchSources searchSource, boolean showTitle, String searchKey) {
        Bundle args = new Bundle();
        args.putInt("replaceLayoutId", replaceLayoutId);
        args.putInt(EXTRA_POSITION, position);
        args.putSerializable("extraSearchSource", searchSource);
        args.putBoolean("extraShowTitle", showTitle);
        args.putString("extraSearchKey", searchKey);
        SearchWrapItemFragment fragment = new SearchWrapItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        super.initBase();
        mPosition = getArguments().getInt(EXTRA_POSITION);
    }


    @Override
    protected void initData() {
        // Registering can call onStartSearch at once, because the parent replays a keyword it
        // already holds.
        super.initData();
        if (getParentFragment() instanceof SearchPageFragment) {
            ((SearchPageFragment) getParentFragment()).addOnSearchListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views go away, so the parent stops calling onStartSearch, which
        // hides layoutTitle and mRecyclerView.
        if (getParentFragment() instanceof SearchPageFragment) {
            ((SearchPageFragment) getParentFragment()).removeOnSearchListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onStartSearch(String keyWords, boolean forceRefresh) {
        boolean success = super.onStartSearch(keyWords, forceRefresh);
        // Only a search the base class accepted hides the row and marks it loading, so a rejected
        // call leaves the parent's status unchanged.
        if (success) {
            layoutTitle.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            childrenGoneByPosition(mPosition);
            Log.i(TAG, "onStartSearch() GONE keyWords = " + keyWords);
        }
        return success;
    }

    @Override
    protected void onLoadSuccess(List list, int currentPageIndex, int totalPage) {
        super.onLoadSuccess(list, currentPageIndex, totalPage);
        // A list of 5 items shows the row and reports 5; a null or empty list reports 0 and leaves
        // the row hidden.
        if (list != null && list.size() > 0) {
            layoutTitle.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            childrenVisibleByPosition(mPosition, list.size());
            Log.i(TAG, "onLoadSuccess() VISIBLE list = " + (list == null ? "null" : list.size()));
        } else {
            childrenVisibleByPosition(mPosition, 0);
        }
    }

    @Override
    protected void onLoadFailure() {
        super.onLoadFailure();
        // A failure counts as zero results, so if every row fails, the parent's footer shows "no
        // result".
        childrenVisibleByPosition(mPosition, 0);
    }

    private void childrenGoneByPosition(int position) {
        if (getParentFragment() instanceof SearchPageFragment) {
            ((SearchPageFragment) getParentFragment()).childrenGoneByPosition(position);
        }
    }

    private void childrenVisibleByPosition(int position, int size) {
        if (getParentFragment() instanceof SearchPageFragment) {
            ((SearchPageFragment) getParentFragment()).childrenVisibleByPosition(position, size);
        }
    }
}
