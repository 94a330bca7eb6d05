/*
 * Fetches the subcategories of one recommendation category and shows each one as a ViewPager page
 * with a tab strip. A four-column grid panel lets the user jump straight to a subcategory.
 * initBase reads the category id from the arguments. initView builds the pager, its adapter and
 * the grid, and initData wires the two category icons and starts the request. On success the pager
 * adapter and the grid get the same result list, so a grid position equals a page index. An empty
 * result or a failed request shows the failure tip instead.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rainsong.toutiaotabdemo.CategoryTabStrip;
import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.cloudmusic.utils.ItemSelect;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.RecommendSubjectCategory;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.elvilio.musiclibrary.view.MusicTitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 推荐---专辑目录
 */
public class RecommendSubjectCategoryFragment extends BaseFragment implements View.OnClickListener{
    public static final String ACTION_CATEGORY_ID = "ActionCategoryId";
    public static final String EXTRA_TITLE = "ExtraTitle";
    public static final String TAG = RecommendSubjectCategoryFragment.class.getSimpleName();

    private CategoryTabStrip tabStrip;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private RecyclerView recyclerView;
    private SimpleRecyclerAdapter simpleRecyclerAdapter;

    /**
     * Read from the arguments in initBase and sent with the request in initData.
     */
    private String mCategoryId;

    public static RecommendSubjectCategoryFragment newInstance(String categoryId,String title) {
        Bundle args = new Bundle();

        args.putString(ACTION_CATEGORY_ID, categoryId);
        args.putString(EXTRA_TITLE, title);

        RecommendSubjectCategoryFragment fragment = new RecommendSubjectCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        mCategoryId = getArguments().getString(ACTION_CATEGORY_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene_musiclib;
    }

    @Override
    protected void initView() {
        tabStrip = (CategoryTabStrip)findViewById(R.id.category_strip);
        pager = (ViewPager)findViewById(R.id.viewPager);
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView_category);
        // The category panel lays out four names per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));

        // Starts with null data; the grid is only filled when the request succeeds.
        simpleRecyclerAdapter = new SimpleRecyclerAdapter(new SimpleRecyclerAdapter.ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() {
                return new ItemRenderTextView(getContext());
            }

            @Override
            public void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Gives every grid cell the full column width and a height of 40dp, converted to
                // pixels for the current screen.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        PixelUtil.dp2px(40.0F,getContext()));
                holder.itemView.setLayoutParams(params);

            }
        },null);

        recyclerView.setAdapter(simpleRecyclerAdapter);

        simpleRecyclerAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int position, View view, Object data) {
                // Highlights the chosen cell, moves the pager to the same index and then closes
                // the panel.
                simpleRecyclerAdapter.setSingleSelected(position);
                pager.setCurrentItem(position);
                showCategoryView(false);
            }
        });

        addToPageStackManager();
    }

    @Override
    protected void initData() {
        findViewById(R.id.icon_category).setOnClickListener(this);
        findViewById(R.id.icon_category_back).setOnClickListener(this);

        // The title below comes from the arguments, so it is set whatever the request returns.
        requestSceneCategory(mCategoryId);
        ((MusicTitleView)(findViewById(R.id.titleView))).setTitleText(getArguments().getString(EXTRA_TITLE));
    }

    private void requestSceneCategory(final String categoryId){
        new ContentTask(getContext(),true,false) {

            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle handle) {
                return handle.getRecommend(categoryId);
            }

            @Override
            protected void onRequestSuccess(String content) {
                RecommendSubjectCategory recommendSubjectCategory = GsonHelper.fromJson(content,RecommendSubjectCategory.class);
                List<RecommendSubjectCategory.Result> resultList = recommendSubjectCategory.getResult();

                // The pager adapter is updated even when the list is empty, so any old pages are
                // cleared.
                adapter.setDataAndNotify(resultList);
                if(resultList != null && resultList.size() > 0){
                    // The tab strip is bound only after the adapter holds data, so its tabs take
                    // their titles from the results.
                    tabStrip.setViewPager(pager);
                    simpleRecyclerAdapter.notifyDataChanged(resultList);
                }else{
                    // An empty or null result shows the same tip as a failed request.
                    findViewById(R.id.tv_load_failure_tip).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                findViewById(R.id.tv_load_failure_tip).setVisibility(View.VISIBLE);
            }

            @Override
            protected void onRequestFailure(Result status) {
                super.onRequestFailure(status);
                findViewById(R.id.tv_load_failure_tip).setVisibility(View.VISIBLE);
            }
        }.exec();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.icon_category) {
            showCategoryView(true);
        } else if (id == R.id.icon_category_back) {
            showCategoryView(false);
        }
    }

    /**
     * Opening the panel highlights the pager's current page in the grid; closing it only hides the
     * panel.
     */
    private void showCategoryView(boolean isExpand){
        if(isExpand){
            findViewById(R.id.layout_category_select).setVisibility(View.VISIBLE);
            simpleRecyclerAdapter.setSingleSelected(pager.getCurrentItem());
        }else{
            findViewById(R.id.layout_category_select).setVisibility(View.GONE);
        }
    }

    /**
     * Inner page adapter whose catalogs list is the single source for page count, titles and page
     * fragments.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final List<RecommendSubjectCategory.Result> catalogs = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return catalogs.get(position).getName();
        }

        /**
         * Replaces the contents rather than appending; a null list leaves the adapter empty, and
         * notifyDataSetChanged refreshes the pager.
         */
        public void setDataAndNotify(List<RecommendSubjectCategory.Result> list) {
            catalogs.clear();
            if (list != null) {
                catalogs.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return catalogs == null ? 0 : catalogs.size();
        }

        @Override
        public Fragment getItem(int position) {
            RecommendSubjectCategory.Result pageList = catalogs.get(position);
            // Each page is a SleepSubjectFragment built from that result's id and name.
            SleepSubjectFragment fragment = SleepSubjectFragment.newInstance(pageList.getId(),pageList.getName(),-1,false);

            return fragment;
        }

        public List<RecommendSubjectCategory.Result> getData() {
            return catalogs;
        }
    }

    /**
     * Grid cell that shows a result's name centred at 16sp and switches text colour between the
     * theme colour when selected and the item title colour otherwise.
     */
    public class ItemRenderTextView extends TextView implements ItemRender<RecommendSubjectCategory.Result>,
            ItemSelect {
        public ItemRenderTextView(Context context) {
            super(context);
            initView(context);
        }

        public ItemRenderTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public ItemRenderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        private void initView(Context context){
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        }

        @Override
        public void renderItem(int position, RecommendSubjectCategory.Result data) {
            setText(data.getName());
        }

        @Override
        public ItemClickModel getItemClickModel(RecommendSubjectCategory.Result data) {
            // The click model carries the result id and this view.
            return new ItemClickModel(data.getId(), null, null, this);
        }

        @Override
        public void onSelected(int position) {
            setTextColor(getResources().getColor(R.color.cmr_theme));
        }

        @Override
        public void onUnselected(int position) {
            setTextColor(getResources().getColor(R.color.cmr_item_title));
        }
    }
}
