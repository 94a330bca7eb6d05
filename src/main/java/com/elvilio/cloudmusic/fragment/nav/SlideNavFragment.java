/*
 * Shows every navigation entry in a single horizontally scrolling row of NavIconView items. Each
 * item is sized to a third of the screen width, so three fit across the screen at a time. initData
 * reads the list from the "extraData" argument, sets a horizontal LinearLayoutManager and attaches
 * a SimpleRecyclerAdapter. The adapter's callback both creates each item view and resizes it when
 * the item is bound, and item clicks are routed back to this fragment.
 */
package com.elvilio.cloudmusic.fragment.nav;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.fragment.BaseFragment;
import com.elvilio.cloudmusic.manager.CommonManager;
import com.elvilio.cloudmusic.utils.ItemScreen;
import com.elvilio.cloudmusic.view.nav.NavIconView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑的Item: 左右滑动
 */
public class SlideNavFragment extends BaseFragment implements ItemScreen {

    private RecyclerView recyclerView;

    //一页显示3个

    private static final int COLUMN_COUNT = 3;

    @Override
    protected void initBase() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_slide_dpagelib;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        Serializable objectData = getArguments().getSerializable("extraData");
        // A missing argument or any value that is not an ArrayList fails this check, and the list
        // gets no layout manager or adapter.
        if (objectData instanceof ArrayList) {
            List<ChannelInfoBean.NavigationList> informationList = (List<ChannelInfoBean.NavigationList>) objectData;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            // With horizontal orientation, entries past the first three are reached by swiping
            // sideways instead of wrapping into new rows.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            SimpleRecyclerAdapter<ChannelInfoBean.NavigationList> slideIconAdapter = new
                    SimpleRecyclerAdapter<>(new SimpleRecyclerAdapter.ViewHolderCallback() {
                        @Override
                        public View getRecyclerItemView() {
                            return new NavIconView(getContext());
                        }

                        @Override
                        public void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                            // The width is set every time an item is bound, taking the screen
                            // width from CommonManager. On a 1080 px screen each item is 1080 / 3
                            // = 360 px. Integer division drops any remainder, so on a 1000 px
                            // screen each item is 333 px.
                            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams
                                    (CommonManager.getScreenWidthPx() / COLUMN_COUNT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                            holder.itemView.setLayoutParams(itemLp);
                        }
                    }, informationList);
            // Clicks on the row's items are reported back to this fragment.
            recyclerView.setAdapter(slideIconAdapter.setOnItemClickListener(this));
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public String getItemTag() {
        // Returns the tag for this sliding layout through ItemScreen.
        return "slide";
    }

    @Override
    public int getChannelClassicType() {
        // Returns the same type value as the other navigation fragments.
        return 2;
    }

}
