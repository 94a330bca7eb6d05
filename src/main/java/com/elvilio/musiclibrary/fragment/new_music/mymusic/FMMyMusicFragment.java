/*
 * 音乐库 FM 页面：hosts three row fragments in a `MultiTypeView`, in order: recent plays, subscriptions
 * and subscribed albums. A pinned `ClickMoreItemView` sits above the list and copies the header of
 * whichever section is first visible. On each scroll after the first, the listener takes the first
 * visible position and renders that child's `ClickMoreBean` into the pinned header. As the next
 * section's top reaches the header, the header is pushed up with a negative top margin. Clicking
 * the pinned header forwards to the matching child's "more" action, chosen by `currentItem`.
 * Children register page-refresh listeners here and are notified whenever this page becomes
 * current.
 */
package com.elvilio.musiclibrary.fragment.new_music.mymusic;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.shizhefei.view.multitype.MultiTypeView;
import com.shizhefei.view.multitype.provider.FragmentData;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.SubscribeAlbumsFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.PageChangeListener;
import com.elvilio.musiclibrary.manager.PageChangeManager;
import com.elvilio.musiclibrary.view.new_music.ClickMoreItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐库及发现——FM页面
 */

public class FMMyMusicFragment extends BaseFragment implements PageChangeListener, View.OnClickListener {


    /**
     * The order is fixed: positions 0, 1 and 2 are cast to specific fragment types in
     * `initClickItem` and `onClick`, so reordering these entries breaks those casts.
     */
    private ArrayList<FragmentData> adapterData;

    private MultiTypeView multiTypeView;
    private MultiTypeAdapter<FragmentData> multiTypeStateAdapter;
    private ClickMoreItemView recyclervView_fm_top;

    /**
     * The first `onScrolled` callback is skipped. `RecyclerView` can also deliver it after a
     * layout pass with zero deltas.
     */
    private boolean isFirst = true;

    /**
     * Stays -1 until the first real scroll, so header clicks before then match no case in
     * `onClick`.
     */
    private int currentItem = -1;
    /**
     * Filled by the child fragments themselves from their `initBase` and emptied in their
     * `onDestroy`.
     */
    private List<OnPageRefreshListener> mOnPageRefreshListenerList = new ArrayList<>();

    @Override
    protected void initBase() {
        adapterData = new ArrayList<>();

        //添加item分类
        FragmentData fragmentData = new FragmentData(FmRecentPlayerItemFragment.class, "FmRecentPlayerItemFragment");
        adapterData.add(fragmentData);

        FragmentData fragmentData2 = new FragmentData(FmSubscriptionItemFragment.class, "FmSubcriptionItemFragment");
        adapterData.add(fragmentData2);

        FragmentData fragmentData3 = new FragmentData(SubscribeAlbumsFragment.class, "SubscribeAlbumsFragment");
        adapterData.add(fragmentData3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_music_fm_musiclib;
    }

    @Override
    protected void initView() {
        recyclervView_fm_top = (ClickMoreItemView) findViewById(R.id.recyclervView_fm_top);

        multiTypeView = (MultiTypeView) findViewById(R.id.recyclerView_fm);
        //创建FragmentItem的FactoryTemp
        ItemBinderFactory factory = new ItemBinderFactory(getChildFragmentManager());
        multiTypeStateAdapter = new MultiTypeAdapter<>(factory);
        multiTypeView.setAdapter(multiTypeStateAdapter);

        recyclerViewScrollListener();
    }

    /**
     * Shows the pinned header and records which section it now stands for. The bean is taken from
     * that child fragment, so the header shares the child's icon, text and count. A position above
     * 2 falls through the switch and renders a fresh empty bean.
     */
    private void initClickItem(int item) {

        recyclervView_fm_top.setVisibility(View.VISIBLE);

        currentItem = item;

        ClickMoreItemView.ClickMoreBean clickMoreBean = new ClickMoreItemView.ClickMoreBean();
        switch (item) {
            case 0:
                FragmentData fragmentData = adapterData.get(item);
                FmRecentPlayerItemFragment fmRecentPlayerItemFragment = (FmRecentPlayerItemFragment) fragmentData.getFragment();
                clickMoreBean = fmRecentPlayerItemFragment.getClickMoreBean();
                break;
            case 1:
                FragmentData fragmentData2 = adapterData.get(item);
                FmSubscriptionItemFragment fmSubscriptionItemFragment = (FmSubscriptionItemFragment) fragmentData2.getFragment();
                clickMoreBean = fmSubscriptionItemFragment.getClickMoreBean();
                break;
            case 2:
                FragmentData fragmentData3 = adapterData.get(item);
                SubscribeAlbumsFragment subscribeAlbumsFragment = (SubscribeAlbumsFragment) fragmentData3.getFragment();
                clickMoreBean = subscribeAlbumsFragment.getClickMoreBean();
                break;
        }
        recyclervView_fm_top.renderItem(clickMoreBean);

    }

    private void recyclerViewScrollListener() {
        // The pinned header forwards its clicks to `onClick` on this fragment.
        recyclervView_fm_top.setOnClickListener(this);


        multiTypeView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (isFirst) {
                    isFirst = false;
                } else {
                    //监听悬停
                    //判断该View为哪一个item

                    // Section index: the first section visible at the top of the list.
                    int currentItem = multiTypeView.getLinearLayoutManager().findFirstVisibleItemPosition();
                    // Updates `currentItem` and the header content before its position is adjusted
                    // below.
                    initClickItem(currentItem);


                    //开始悬停
                    int freezeHeight = recyclervView_fm_top.getMeasuredHeight();
                    multiTypeView.getChildAt(0).getTop();

                    // The second visible child is the start of the next section, whose top decides
                    // how far the header is pushed.
                    View view = multiTypeView.getChildAt(1);

                    //获取child间距
                    int topOffSet = freezeHeight + 100;
                    // With no second child, `topOffSet` stays at `freezeHeight` + 100, which is
                    // always above `freezeHeight`, so the header margin is reset to 0.
                    if (view != null) {
                        topOffSet = view.getTop();
                    }

                    // New layout params are built on every scroll and replace whatever the header
                    // had before.
                    RelativeLayout.LayoutParams paramsTemp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Example: with a header 120 px tall and the next section's top at 80 px, the
                    // margin is 80 - 120 = -40, so the header slides up 40 px. At a top of 150 px
                    // the margin stays 0.
                    if (topOffSet <= freezeHeight) {
                        //悬停
                        int paddingTopTemp = topOffSet - freezeHeight;
                        paramsTemp.setMargins(0, paddingTopTemp, 0, 0);
                        recyclervView_fm_top.setLayoutParams(paramsTemp);
                    } else {
                        paramsTemp.setMargins(0, 0, 0, 0);
                        recyclervView_fm_top.setLayoutParams(paramsTemp);
                    }
                }

            }
        });

    }

    @Override
    protected void initData() {

        // Binds the three entries built in `initBase` to the adapter; `initBase` must have run
        // first.
        multiTypeStateAdapter.notifyDataChanged(adapterData, true);
    }

    @Override
    public void startFragment(Fragment fragment) {
        // Pages opened from this fragment go onto the activity's page stack instead of using the
        // base behaviour.
        cloudMusicActivity.startPageStackAdd(fragment);
    }

    @Override
    public void onPageChange(boolean isCurrentPage, int layerCount, PageChangeManager.PageBean parentPage) {
        // Runs only when this page becomes current and is still attached to an activity. It calls
        // `changeToA2dp` with true, then refreshes the children.
        if (isCurrentPage && getActivity() != null) {
            CommonManager.changeToA2dp(getContext(), true);

            notifyOnPageRefreshListener();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recyclervView_fm_top) {

            // Only the recent and subscription sections have a header action here; index 2 and the
            // initial -1 do nothing.
            switch (currentItem) {
                case 0:
                    FragmentData fragmentData = adapterData.get(currentItem);
                    FmRecentPlayerItemFragment fmRecentPlayerItemFragment = (FmRecentPlayerItemFragment) fragmentData.getFragment();
                    fmRecentPlayerItemFragment.clickMoreItemViewRecentFM();
                    break;
                case 1:
                    FragmentData fragmentData2 = adapterData.get(currentItem);
                    FmSubscriptionItemFragment fmSubscriptionItemFragment = (FmSubscriptionItemFragment) fragmentData2.getFragment();
                    fmSubscriptionItemFragment.clickMoreItemViewDownload();
                    break;
            }

        }
    }


    /**
     * 添加一个刷新页面的监听
     */
    public void addOnPageRefreshListener(OnPageRefreshListener listener) {
        // No duplicate or null check; `notifyOnPageRefreshListener` skips null entries when
        // iterating.
        mOnPageRefreshListenerList.add(listener);
    }

    public void removeOnPageRefreshListener(OnPageRefreshListener listener) {
        mOnPageRefreshListenerList.remove(listener);
    }

    /**
     * Each listener refreshes itself first. If the recent section is the pinned one, the header is
     * then re-rendered so it shows that child's updated count.
     */
    public void notifyOnPageRefreshListener() {
        for (OnPageRefreshListener listener : mOnPageRefreshListenerList) {
            if (listener != null) {
                listener.onRefreshPage();
            }
        }

        if (currentItem == 0) {
            initClickItem(currentItem);
        }
    }

    /**
     * 页面刷新时的回调
     */
    public interface OnPageRefreshListener {
        void onRefreshPage();
    }


}
