/*
 * Lists the albums stored in a local album database, below a fixed subscription header row. Every
 * reload goes through albumDao.selectAllStoreAlbum, which hands the rows to onCallback, and
 * onCallback replaces the adapter's list. A reload happens on every resume, after a delete, and on
 * a parent page refresh only when custom broadcast code 8 has marked the data as changed. Tapping
 * an album opens its detail page if the network check passes; tapping the item's expand control
 * deletes the album.
 */
package com.elvilio.musiclibrary.fragment;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.utils.ItemClick;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.BaseRecyclerAdapter;
import com.elvilio.musiclibrary.adapter.CommonFooterRecyclerAdapter;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.elvilio.musiclibrary.db.AlbumDao;
import com.elvilio.musiclibrary.db.DBCallback;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumDetailFragment;
import com.elvilio.musiclibrary.fragment.new_music.mymusic.FMMyMusicFragment;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.elvilio.musiclibrary.view.common.AlbumExpandItemView;
import com.elvilio.musiclibrary.view.new_music.ClickMoreItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubscribeAlbumsFragment extends BaseFragment implements DBCallback<MyAlbum>, BaseRecyclerAdapter.OnItemClickListener, ItemClick.ItemClickListener, FMMyMusicFragment.OnPageRefreshListener, CustomBroadcast.CustomBroadcastReceiver {

    private ClickMoreItemView subscriptionView;
    protected RecyclerView mRecyclerView;
    private CommonFooterRecyclerAdapter recyclerAdapter;
    private ClickMoreItemView.ClickMoreBean clickMoreBean = new ClickMoreItemView.ClickMoreBean();
    private View emptyView;
    private AlbumDao albumDao;
    private int itemDivLine;

    /**
     * Starts true so the first onRefreshPage reloads. After that, only broadcast code 8 sets it
     * again, and onRefreshPage clears it before reloading.
     */
    private boolean hasChange = true;

    @Override
    protected void initBase() {
        albumDao = AlbumDao.getInstance(getActivity());
        // Registers only when the parent is FMMyMusicFragment; onDestroy removes the listener
        // under the same check.
        if (getParentFragment() instanceof FMMyMusicFragment) {
            ((FMMyMusicFragment) getParentFragment()).addOnPageRefreshListener(this);
        }
        itemDivLine = PixelUtil.dp2px(1, getContext());
        // Broadcast code 8 is registered here and unregistered in onDestroy.
        registerCustomBroadcast(8, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscribe_alums_musiclib;
    }

    @Override
    protected void initView() {

        emptyView = findViewById(R.id.tv_subs_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        subscriptionView = (ClickMoreItemView) findViewById(R.id.click_more_item_view_subscription);
    }

    @Override
    protected void initData() {
        initSubscriptionView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list so it exists before onCallback delivers rows; each
        // item uses the album expand view with a layout specific to subscriptions.
        recyclerAdapter = new CommonFooterRecyclerAdapter<>(new SimpleRecyclerAdapter.ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() {
                return new AlbumExpandItemView(getContext()) {
                    @Override
                    protected int getLayoutId() {
                        return R.layout.item_view_album_expand_subscribe_musiclib;
                    }
                };
            }

        }, new ArrayList<MyAlbum>());
        // Whole-item taps arrive at onItemClick(position, data), and taps on child views at
        // onItemClick(view, position).
        recyclerAdapter.setOnItemClickListener(this)
                .setItemClickListener(this);

        // Puts a 1 dp gap above every item, the first one included.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = itemDivLine;
            }
        });
        mRecyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setEmptyContentView(emptyView);
    }

    private void initSubscriptionView() {
        clickMoreBean.iconId = R.mipmap.ic_music_mymusic_radio_subscibe;
        clickMoreBean.content = getResources().getString(R.string.text_subscription_fm);
        // The count is a single space and the more arrow is hidden, so the row shows only the icon
        // and label.
        clickMoreBean.count = " ";
        clickMoreBean.moreVisible = false;
        subscriptionView.renderItem(clickMoreBean);
    }

    /**
     * Returns the live bean, not a copy, so changes made by callers affect the header's data.
     */
    public ClickMoreItemView.ClickMoreBean getClickMoreBean() {
        return clickMoreBean;
    }

    @Override
    public void onCallback(List<MyAlbum> data) {
        recyclerAdapter.notifyDataChanged(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume whether or not hasChange is set, so the list is current after
        // returning from a detail page.
        onRefreshSubscribeData();
    }

    @Override
    public void onItemClick(int position, Object data) {
        if (checkNetwork(true)) {
            MyAlbum myAlbum = (MyAlbum) data;
            // Records the album as the prepared recent album before opening its detail page.
            RecentPlayManager.setPrepareRecentAlbum(myAlbum);
            String descriptionText = myAlbum.getAlbumintroduce();

            FmAlbumDetailFragment fragment = FmAlbumDetailFragment.newInstance(getReplaceLayoutId(), myAlbum, descriptionText);
            startFragment(fragment);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        if (v.getId() == R.id.layout_expand_control) {
            // The position indexes the adapter's current data. The album is deleted by its id, the
            // expanded item is collapsed, and the list is reloaded so the row disappears.
            MyAlbum album = (MyAlbum) recyclerAdapter.getData().get(position);
            albumDao.delete(album.getId());
            recyclerAdapter.cancelItemExpand(0);
            onRefreshSubscribeData();
        }
    }

    @Override
    public void onRefreshPage() {
        if (hasChange) {
            hasChange = false;
            onRefreshSubscribeData();
        }
    }

    @Override
    public void onDestroy() {
        if (getParentFragment() instanceof FMMyMusicFragment) {
            ((FMMyMusicFragment) getParentFragment()).removeOnPageRefreshListener(this);
        }
        unregisterCustomBroadcast(8, this);
        super.onDestroy();
    }

    /**
     * Does nothing until initBase has set albumDao; the result arrives later in onCallback.
     */
    public void onRefreshSubscribeData() {
        if (albumDao != null) {
            albumDao.selectAllStoreAlbum(this);
        }
    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> params) {
        super.onCBCReceiver(bcCode, params);
        if (bcCode == 8) {

            // Only marks the data as stale; the reload waits for the next onRefreshPage, or
            // happens on onResume anyway.
            hasChange = true;
        }

    }

}
