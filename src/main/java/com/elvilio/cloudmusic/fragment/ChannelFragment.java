/*
 * Concrete channel page: newInstance stores the channel under EXTRA_DATA, where
 * BaseChannelFragment.initData reads it, and clicks bubbling up from child fragments stop here,
 * where they are logged and shown as a toast instead of being forwarded further.
 */
package com.elvilio.cloudmusic.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.elvilio.cloudmusic.bean.ChannelListBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;

public class ChannelFragment extends BaseChannelFragment {

    @Override
    public void onItemClick(ItemClickModel itemClickModel) {
        Log.i("MainActivity", "onItemClick() " + itemClickModel);
        Toast.makeText(getActivity(), itemClickModel.toString(), Toast.LENGTH_SHORT).show();
    }

    public static ChannelFragment newInstance(ChannelListBean.Channel channel) {
        final Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATA, channel);
        ChannelFragment fragment = new ChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
