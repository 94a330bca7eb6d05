/*
 * Shows the recent play section of "my music": a header row with the total number of recent songs
 * of type 1 and a list capped at SHOW_RECENT_COUNT entries. onRefreshPage reloads from
 * RecentPlayMusicHelper and runs on every onResume, on the parent's page refresh and on custom
 * broadcast 3; with no recent songs the whole section is hidden. Tapping the header opens
 * RecentPlayMusicFragment, and tapping an entry starts the player with that song first.
 */
package com.elvilio.musiclibrary.fragment.new_music.mymusic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.utils.DivideItemDecoration;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayMusicHelper;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;
import com.elvilio.musiclibrary.fragment.BaseWrapFragment;
import com.elvilio.musiclibrary.fragment.new_music.RecentPlayMusicFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.media.ModeReadyManager;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.view.new_music.ClickMoreItemView;
import com.elvilio.musiclibrary.view.new_music.RecentPlayMusicItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * desc: 我的音乐下最近播放的的布局
 */
public class MusicRecentPlayItemFragment extends BaseWrapFragment implements MusicMyMusicFragment.OnPageRefreshListener,
        CustomBroadcast.CustomBroadcastReceiver {

    /**
     * Cap on the rows shown here; the header count still shows the full total.
     */
    private static final int SHOW_RECENT_COUNT = 3;
    private View rootView;
    private ClickMoreItemView clickMoreItemView;
    private RecyclerView recyclerView;
    private RecyclerView.ItemDecoration itemDecoration;

    private SimpleRecyclerAdapter recentRecyclerAdapter;

    protected PlayerManager playerManager;  //音频播放，播放类


    @Override
    protected void initBase() {
        registerCustomBroadcast(3, this);//注册两个广播
        registerCustomBroadcast(7, this);
        initItemDecoration();
        playerManager = PlayerManager.getInstance(getActivity());


        // Hosted outside MusicMyMusicFragment, the section refreshes only on resume and on
        // broadcast 3.
        if (getParentFragment() instanceof MusicMyMusicFragment)
        {
        //页面刷新的接口监听器
            ((MusicMyMusicFragment) getParentFragment()).addOnPageRefreshListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_music_music_recent_item_musiclib;
    }

    @Override
    protected void initView() {
        clickMoreItemView = (ClickMoreItemView) findViewById(R.id.click_more_item_view_recent_music); //点击更多布局
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_recent_music);//最近播放列表
        rootView = findViewById(R.id.layout_music_recent_item_root);  //根布局

    }

    @Override
    protected void initData() {

        initClickItem();
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, not only on parent callbacks; this needs rootView and
        // recentRecyclerAdapter to be set already by initView and initData.
        onRefreshPage();

    }

    @Override
    protected void initListener() {
        clickMoreItemView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        unregisterCustomBroadcast(3, this);
        unregisterCustomBroadcast(7, this);
        if (getParentFragment() instanceof MusicMyMusicFragment)
        {
            ((MusicMyMusicFragment) getParentFragment()).removeOnPageRefreshListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.click_more_item_view_recent_music)//点击更多
        {
            startFragment(new RecentPlayMusicFragment());//最近播放
            CommonManager.changeToA2dp(getContext(), true); //a2dp蓝牙设置为音频
        }
    }

    @Override
    public void onRefreshPage()
    {
        // findAllByType(1) is queried here for the count and again in getRecentMusic for the rows.
        int recentCount = RecentPlayMusicHelper.getInstance(getContext()).findAllByType(1).size();//最近播放的数目
        if (recentCount == 0)  //如果没有
        {
            rootView.setVisibility(View.GONE);  //根布局隐藏
        } else
        {
            if (rootView.getVisibility() != View.VISIBLE)  //根布局不可见时显示出来
            {
                rootView.setVisibility(View.VISIBLE);
            }
            clickMoreItemView.setCountText(
                    String.valueOf(recentCount));
            // The adapter gets the full list and getItemCount trims what is shown: with 7 recent
            // songs the header shows 7 and the list shows 3 rows.
            recentRecyclerAdapter.notifyDataChanged(getRecentMusic()); //发送数据改变
        }
    }

    @Override
    public void onRecyclerViewItemClick(int position, View view, Object data)//recyclerView的ItemClick
    {
        // The play list is built from all adapter data, not only the rows on screen.
        List<Music> musics = RecentPlayMusicFragment.getMusicsByTable(recentRecyclerAdapter.getData());   //音乐集合
        if (position != 0)
        {
            // Moves the tapped song to the front and keeps the rest in order: tapping position 2
            // of [A, B, C] gives [C, A, B], so the player always starts at index 0.
            musics.add(0, musics.remove(position));//如果不为0.将该条声音移到第一位
        }
        // The list tag joins "recent_play_music_" with the id of the song now at index 0.
        ModeReadyManager.startMusicPlayerActivity(getActivity(), musics, 0, PlayerManager.PlayType.Local, true, "recent_play_music_" + musics.get(0).getId());
    }

    private List<RecentPlayMusicTable> getRecentMusic()//获取列表数据的方法
    {
        return RecentPlayMusicHelper.getInstance(getContext()).findAllByType(1);
    }

    private void initRecyclerView()
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's item clicks are routed to onRecyclerViewItemClick through
        // setOnItemClickListener(this).
        recentRecyclerAdapter = new SimpleRecyclerAdapter(new SimpleRecyclerAdapter.ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() { //实现该方法的时候需要返回一个view，这里返回创建的
                return new RecentPlayMusicItemView(getContext());
            }
        }, new ArrayList<>())
        {
            @Override
            public int getItemCount() {
                int itemCount = super.getItemCount();
                // Only the shown count is capped, not the data: 5 items give 3 rows, 2 items give
                // 2.
                return itemCount > SHOW_RECENT_COUNT ? SHOW_RECENT_COUNT : itemCount; //最近播放项，只展示三个
            }
        }.setOnItemClickListener(this);  //ItemClick

        recyclerView.addItemDecoration(itemDecoration); //RecyclerView装饰类 继承自ItemDecoration，用于辅助RecyclerView
        recyclerView.setAdapter(recentRecyclerAdapter);
    }

    private void initClickItem() {
        ClickMoreItemView.ClickMoreBean clickMoreBean = new ClickMoreItemView.ClickMoreBean();
        clickMoreBean.iconId = R.mipmap.ic_music_mymusic_recent_play; //图标
        clickMoreBean.content = getResources().getString(R.string.text_recent_play_music); //内容
        clickMoreBean.count = "0";
        // Unlike the download rows, this header sets lineVisible to false.
        clickMoreBean.lineVisible = false;
        clickMoreItemView.renderItem(clickMoreBean);  //参数
    }

    private void initItemDecoration() {
        itemDecoration = new DivideItemDecoration(getResources().getDimensionPixelOffset(R.dimen.common_driver_line));
    }


    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> data)
    {
        super.onCBCReceiver(bcCode, data);
        // Only code 3 refreshes the section; every other code is left to the super handler.
        if (bcCode == 3) //相对应的刷新
        {
            onRefreshPage();
        }
    }
}
