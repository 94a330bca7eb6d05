/*
 * Decides which music detail pages exist: local music always, downloaded music only when
 * preference.getCloud() is true. It builds their type array in the order of PAGE_ORDER_ARRAY and
 * hosts a new MyMusicDetailFragment for them. The requested page type from the arguments is
 * converted into a position in that array before being passed on.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.os.Bundle;
import android.util.Log;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.manager.PageStackManager;

import java.util.HashMap;
import java.util.Map;

public class MyMusicDetailWrapFragment extends BaseFragment implements PageStackManager.PageStackListener,CustomBroadcast.CustomBroadcastReceiver {

    public static final String EXTRA_OPEN_PAGE_TYPE = "openPageType";

    public static final int PAGE_TYPE_LOCAL_MUSIC = 0;
    public static final int PAGE_TYPE_DOWNLOADED_MUSIC = 1;

    /**
     * Fixed tab order; getShowPage keeps this order when it filters.
     */
    public static final int[] PAGE_ORDER_ARRAY =
            new int[] { PAGE_TYPE_LOCAL_MUSIC, PAGE_TYPE_DOWNLOADED_MUSIC};

    private static final String TAG = MyMusicDetailWrapFragment.class.getSimpleName();

    /**
     * Filled in initView; getShowPage reads the entry for each type in PAGE_ORDER_ARRAY, so every
     * listed type needs an entry first.
     */
    private Map<Integer,Boolean> existPageMap = new HashMap<Integer, Boolean>();
    private MyMusicDetailFragment myMusicDetailFragment;

    public static MyMusicDetailWrapFragment newInstance(int openPageType) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_OPEN_PAGE_TYPE, openPageType);
        MyMusicDetailWrapFragment fragment = new MyMusicDetailWrapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_music_detail_wrap_musiclib;
    }

    @Override
    protected void initBase() {
    }

    @Override
    protected void initView() {
        //添加到PageStackManager
        addToPageStackManager();

        existPageMap.put(PAGE_TYPE_LOCAL_MUSIC, true);
        existPageMap.put(PAGE_TYPE_DOWNLOADED_MUSIC, preference.getCloud());
        int[] showPageArr = getShowPage();
        int openType = getArguments().getInt(EXTRA_OPEN_PAGE_TYPE);
        // Example: with cloud on, showPageArr is {0, 1}, and opening type 1 passes index 1 to the
        // detail fragment.
        updateContent(showPageArr, CommonManager.getIndexByArray(showPageArr, openType));
    }

    @Override
    protected void initData() {
    }

    /**
     * Filters the ordered types to those marked true, then trims the array: {true, false} fills
     * {0, 0} with index 1 and returns {0}.
     */
    private int[] getShowPage() {
        int[] showPageArr = new int[PAGE_ORDER_ARRAY.length];
        int index = 0;
        for (int i = 0; i < PAGE_ORDER_ARRAY.length; ++ i) {
            if (existPageMap.get(PAGE_ORDER_ARRAY[i])) {
                showPageArr[index ++] = PAGE_ORDER_ARRAY[i];
            }
        }

        int[] result = new int[index];
        System.arraycopy(showPageArr, 0, result, 0, index);
        return result;
    }

    private void updateContent(int[] showPageArr, int openPageIndex) {
        Log.v(TAG,"updateContent() showPageArr = "+showPageArr+"   openPageIndex = "+openPageIndex);
        myMusicDetailFragment = MyMusicDetailFragment.newInstance(showPageArr, openPageIndex);
        // replace swaps out any detail fragment already in the container.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_wrap_my_music_detail,
                myMusicDetailFragment).commit();
    }
}
