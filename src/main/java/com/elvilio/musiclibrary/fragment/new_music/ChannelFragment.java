/*
 * Wraps one channel. It reads the serialized channel from the arguments, shows its name as the
 * title and places a ChannelMusicFragment for it in a child container. The search button depends
 * on channel info held by that child, which is null until loaded, so both the click handler and
 * onUpdateSearchIcon return early until then. Both are active only when the boolean resource
 * cmr_has_channel_search_item is false. A non-empty search path is needed both to open
 * SearchFragment and to load the button's icon.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.bean.ChannelListBean;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.utils.IUpdateSearchIcon;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends BaseFragment implements IUpdateSearchIcon {

    private ChannelListBean.Channel channelData;
    private ImageView searchBtn;
    private ChannelMusicFragment channelMusicFragment;
    private boolean hasChannelSearchItem;

    public static ChannelFragment newInstance(ChannelListBean.Channel channel, int replaceId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChannelData", channel);
        bundle.putInt("replaceLayoutId", replaceId);
        ChannelFragment channelFragment = new ChannelFragment();
        channelFragment.setArguments(bundle);
        return channelFragment;
    }

    @Override
    protected void initBase() {
        // When this resource is true, the button gets no click handler and no loaded icon.
        hasChannelSearchItem = getContext().getResources().getBoolean(R.bool.cmr_has_channel_search_item);
        channelData = (ChannelListBean.Channel) getArguments().getSerializable("ChannelData");
        // The child receives the same replaceLayoutId this fragment was given.
        channelMusicFragment = ChannelMusicFragment.newInstance(channelData, -1, getArguments().getInt("replaceLayoutId"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_app_musiclib;
    }

    @Override
    protected void initView() {
        TextView titleTV = (TextView) findViewById(R.id.title_tv);
        titleTV.setText(channelData.getName());
        searchBtn = (ImageView) findViewById(R.id.left_btn_sub);
        if (!hasChannelSearchItem) {
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelInfoBean channelInfoBean = channelMusicFragment.getChannelInfoBean();
                    // Nothing happens on a click until the child fragment has its channel info.
                    if (channelInfoBean == null) {
                        return;
                    }
                    ChannelInfoBean.Content channelInfo = channelInfoBean.getContent();
                    // An empty search path disables search, because the same path is the icon
                    // loaded in onUpdateSearchIcon.
                    if (!TextUtils.isEmpty(channelInfo.getChannel().getSearchPath())) {
                        List<ChannelInfoBean.SearchSourceList> searchSourceList = channelInfo.getSearchSourceList();
                        // The source list is copied into a new ArrayList for SearchFragment,
                        // together with the channel's search message.
                        SearchFragment searchFragment = SearchFragment.newInstance(R.id.fragment_music_wrap_root, new ArrayList<>(searchSourceList), channelInfo.getChannel().getSearchMessage());
                        startFragment(searchFragment);
                    }
                }
            });
        }

        // The child fragment goes into this fragment's own container through the child fragment
        // manager.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.layout_channel_rep, channelMusicFragment)
                .commit();
        addToPageStackManager();
    }

    /**
     * Left empty because the channel data is loaded by the child fragment.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onUpdateSearchIcon() {
        ChannelInfoBean channelInfoBean = channelMusicFragment.getChannelInfoBean();
        if (channelInfoBean == null) {
            return;
        }
        if (!hasChannelSearchItem) {
            ChannelInfoBean.Content channelInfo = channelInfoBean.getContent();
            Log.i("SearchIconTag", "onUpdateSearchIcon() path = " + channelInfo.getChannel().getSearchPath());
            if (!TextUtils.isEmpty(channelInfo.getChannel().getSearchPath())) {
                // The search path is loaded as an image URL into the button with a cross-fade.
                Glide.with(getContext()).load(channelInfo.getChannel().getSearchPath()).crossFade().into(searchBtn);
            }
        }
    }

}
