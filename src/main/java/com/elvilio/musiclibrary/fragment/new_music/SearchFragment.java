/*
 * Search page with an input box, a cloud of past keywords kept in shared preferences, and a child
 * result fragment, the history and results being two children of one ViewSwitcher. initBase loads
 * the saved history and builds the result fragment from the search sources in the arguments;
 * initView wires the tag cloud and adds the result fragment; initData wires the cancel button and
 * the keyboard's search action. A tag tap and the keyboard search both go through startSearch,
 * which saves the keyword at the front of the history, hides the keyboard, flips to the results
 * and forwards the keyword. Cancel flips back to the history, or leaves the page when the history
 * already shows.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.search.SearchMultiPageFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.utils.SharedPrefsStrListUtil;
import com.elvilio.musiclibrary.widget.flowlayout.FlowLayout;
import com.elvilio.musiclibrary.widget.flowlayout.TagAdapter;
import com.elvilio.musiclibrary.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Preference key used both to load the history in initBase and to store it in saveSearchKey.
     */
    public static final String SEARCH_HISTORY_KEYS = "SearchHistoryKeys";

    private static final String EXTRA_SEARCH_HINT = "extraSearchHint";
    public static final String EXTRA_SEARCH_SOURCE_LIST = "extraSearchSourceList";

    private TagFlowLayout mTagFlowLayout;
    private MyTagAdapter myTagAdapter;
    private List<String> searchHistoryList;
    private TextView mCancelBtn;
    private EditText mSearchKeyEt;
    private SearchMultiPageFragment searchMultiPageFragment;
    private ViewSwitcher mSearchViewSwitcher;

    /**
     * keepContainer is stored under the replaceLayoutId key; the source list is typed ArrayList
     * because it is put into the bundle as a Serializable.
     */
    public static SearchFragment newInstance(int keepContainer, ArrayList<ChannelInfoBean.SearchSourceList> list, String searchHint) {
        Bundle args = new Bundle();
        args.putInt("replaceLayoutId", keepContainer);
        args.putString(EXTRA_SEARCH_HINT, searchHint);
        args.putSerializable(EXTRA_SEARCH_SOURCE_LIST, list);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        searchHistoryList = SharedPrefsStrListUtil.getStrListValue(getContext(), SEARCH_HISTORY_KEYS);
        ArrayList<ChannelInfoBean.SearchSourceList> list = (ArrayList<ChannelInfoBean.SearchSourceList>) getArguments().getSerializable(EXTRA_SEARCH_SOURCE_LIST);
        // Built before the views exist so initView can add it to the result container straight
        // away.
        searchMultiPageFragment = SearchMultiPageFragment.newInstance(getReplaceLayoutId(), list);

    }

    /**
     * Its signature matches the onStartSearch call that startSearch makes on the result fragment.
     */
    public interface OnSearchListener {
        boolean onStartSearch(String keyword, boolean isStartSearch);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_musiclib;
    }

    @Override
    protected void initView() {
        // Registers the page so the cancel button can later pop it through the page stack manager.
        addToPageStackManager();
        mTagFlowLayout = (TagFlowLayout) findViewById(R.id.tag_flow_layout);
        mCancelBtn = (TextView) findViewById(R.id.tv_cancel);
        mSearchKeyEt = (EditText) findViewById(R.id.et_keyword);
        mSearchViewSwitcher = (ViewSwitcher) findViewById(R.id.view_switch_search);

        myTagAdapter = new MyTagAdapter(searchHistoryList, getContext());
        mTagFlowLayout.setAdapter(myTagAdapter);
        mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Each tag is a TextView inflated by MyTagAdapter, so the cast holds and the tag's
                // text is the keyword to search.
                String keyText = ((TextView) view).getText().toString();
                startSearch(keyText);
                return true;
            }
        });

        mTagFlowLayout.setOnShowMaxCountCallback(new FlowLayout.OnShowMaxCountCallback() {
            @Override
            public void showMaxCount(int maxCount) {
                Log.v(TAG, "showMaxCount() count = " + maxCount + "   size = " + searchHistoryList.size());
                // With 10 saved keys and a maxCount of 8, 10 - 1 = 9 > 8, so the list is cut to
                // its first 8; with 9 keys, 8 > 8 fails and nothing is cut. The shortened list is
                // the one saveSearchKey later edits and stores.
                if (searchHistoryList.size() - 1 > maxCount) {
                    searchHistoryList = searchHistoryList.subList(0, maxCount);
                }
            }
        });

        // Places the result fragment in the results child of the switcher.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_search_list, searchMultiPageFragment).commit();
    }

    @Override
    protected void initData() {
        mCancelBtn.setOnClickListener(this);
        mSearchKeyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search; returning false leaves the event
                // unconsumed for the editor's own handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch(mSearchKeyEt.getText().toString().trim());
                }
                return false;
            }
        });

        String searchHint = getArguments().getString(EXTRA_SEARCH_HINT);
        mSearchKeyEt.setHint(searchHint);
    }

    @Override
    public void onClick(View v) {
        // With results showing, cancel flips back to the history, clears the box, resets the
        // result pager to its first page and refocuses the input; with the history showing, it
        // pops the activity's back stack only when the page stack manager reports a pop.
        if (v.getId() == R.id.tv_cancel) {
            if (showFragmentList(false)) {
                mSearchKeyEt.setText("");
                searchMultiPageFragment.setCurrentItem(0);
                mSearchKeyEt.requestFocus();
            } else {
                if (cloudMusicActivity.getPageStackManager().popupPage()) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        }
    }


    public void startSearch(String searchKey) {
        // Keyboard input arrives trimmed, so a box of spaces is refused here too; tag text is
        // passed without trimming.
        if (TextUtils.isEmpty(searchKey)) {
            showToast(R.string.search_content_can_not_be_null);
            return;
        }

        // Copies the keyword into the box so a tag tap shows what was searched.
        mSearchKeyEt.setText(searchKey);
        saveSearchKey(searchKey);
        CommonManager.hideInputMethod(getActivity(), null);
        showFragmentList(true);
        searchMultiPageFragment.onStartSearch(searchKey, true);
    }


    /**
     * The switcher is toggled with showNext, so it flips only when the wanted child isn't already
     * current and returns whether it flipped; asking for results while the history shows flips and
     * returns true, and asking again returns false.
     */
    private boolean showFragmentList(boolean isShowSearchList) {
        if (isShowSearchList) {
            if (mSearchViewSwitcher.getCurrentView().getId() != R.id.layout_search_list) {
                mSearchViewSwitcher.showNext();
                return true;
            }
        } else {
            if (mSearchViewSwitcher.getCurrentView().getId() != R.id.layout_search_history) {
                mSearchViewSwitcher.showNext();
                return true;
            }
        }
        return false;
    }

    private void saveSearchKey(String searchKey) {
        // Removing first keeps each keyword once and moves a repeat to the front: [b, a] plus a
        // becomes [a, b].
        searchHistoryList.remove(searchKey);
        searchHistoryList.add(0, searchKey);
        SharedPrefsStrListUtil.putStrListValue(getContext(), SEARCH_HISTORY_KEYS, searchHistoryList);

        // A fresh adapter is set so the tag cloud redraws with the new order.
        myTagAdapter = new MyTagAdapter(searchHistoryList, getContext());
        mTagFlowLayout.setAdapter(myTagAdapter);
    }

    private class MyTagAdapter extends TagAdapter<String> {
        private LayoutInflater mLayoutInflater;

        public MyTagAdapter(List<String> datas, Context context) {
            super(datas);
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView tv = (TextView) mLayoutInflater.inflate(R.layout.item_search_history_tag_musiclib, null);
            tv.setText(getItem(position));
            return tv;
        }
    }
}
