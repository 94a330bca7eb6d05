/*
 * Shows one category at a time from a server-fetched category list, with a tab strip and a
 * ViewPager page per category, plus a four-column grid for picking a category. The category id
 * comes from the arguments and is sent to the server through a ContentTask. A successful response
 * always refills the pager adapter; the tab strip and grid are bound to the list only when it has
 * at least one entry. Either kind of failure shows a tip view instead. The pager and the grid are
 * filled from the same list, so a grid position is also a page index: picking a cell turns to that
 * page, and opening the grid highlights the page now shown.
 */
package com.elvilio.musiclibrary.fragment;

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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rainsong.toutiaotabdemo.CategoryTabStrip;
import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.cloudmusic.utils.ItemSelect;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.cloud.SupplierCategoryList;
import com.elvilio.musiclibrary.fragment.new_music.AlbumItemFragment;
import com.elvilio.musiclibrary.fragment.new_music.SceneFragment;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.elvilio.musiclibrary.view.MusicTitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class StoryMusicFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = SceneFragment.class.getSimpleName();

    /**
     * newInstance stores its querySceneId argument under this key, and initData reads it back as
     * the title text.
     */
    public static final String QUERY_TYPE_ALBUM_NAME = "album_name";
    public static final String ACTION_CATEGORY_ID = "ActionCategoryId";

    private ViewPager pager;
    private MyPagerAdapter adapter;
    private RecyclerView recyclerView;

    private SimpleRecyclerAdapter simpleRecyclerAdapter;
    private CategoryTabStrip tabStrip;
    private String mCategoryId;

    /**
     * Puts all three values in the arguments bundle so they survive fragment re-creation;
     * replaceLayoutId goes under a literal key, not one of the constants.
     */
    public static StoryMusicFragment newInstance(String querySceneId, String categoryId, int replaceLayoutId) {
        Bundle bundle = new Bundle();
        bundle.putString(QUERY_TYPE_ALBUM_NAME, querySceneId);
        bundle.putString(ACTION_CATEGORY_ID, categoryId);
        bundle.putInt("replaceLayoutId", replaceLayoutId);
        StoryMusicFragment sceneFragment = new StoryMusicFragment();
        sceneFragment.setArguments(bundle);
        return sceneFragment;
    }

    @Override
    protected void initBase() {
        // Reads the arguments set by newInstance; a fragment created without arguments would throw
        // here.
        mCategoryId = getArguments().getString(ACTION_CATEGORY_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_story_music_musiclib;
    }

    @Override
    protected void initView() {
        tabStrip = (CategoryTabStrip) findViewById(R.id.category_strip);
        pager = (ViewPager) findViewById(R.id.viewPager);
        // Uses the child fragment manager so the per-category pages belong to this fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_category);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The grid adapter starts with no data; onRequestSuccess gives it the same category list
        // the pager gets.
        simpleRecyclerAdapter = new SimpleRecyclerAdapter<>(new SimpleRecyclerAdapter.ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() {
                return new ItemRenderTextView(getContext());
            }

            @Override
            public void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Sets every cell to full width and 40 dp high on each bind, replacing any layout
                // params the view already had.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        PixelUtil.dp2px(40f, getContext())
                );
                holder.itemView.setLayoutParams(lp);
            }
        }, null);
        recyclerView.setAdapter(simpleRecyclerAdapter);
        simpleRecyclerAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int position, View view, Object data) {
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
        // Runs asynchronously; the pager and grid stay empty until onRequestSuccess fills them.
        requestSceneCategory(mCategoryId);
        MusicTitleView musicTitleView = (MusicTitleView) findViewById(R.id.titleView);
        String titleText = getArguments().getString(QUERY_TYPE_ALBUM_NAME);
        musicTitleView.setTitleText(titleText);
    }

    private void requestSceneCategory(final String categoryId) {

        new ContentTask(getContext(), true) {

            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle handle) {
                return handle.getSupplierCategory(categoryId);
            }

            @Override
            protected void onRequestSuccess(String content) {
                // If parsing yields null, nothing is updated and no failure tip is shown; a
                // non-null model is assumed to have non-null content.
                SupplierCategoryList model = GsonHelper.fromJson(content, SupplierCategoryList.class);
                if (model != null) {
                    List<SupplierCategoryList.SupplierCategory> categoryList = model.getContent().getList();
                    // Runs even for a null or empty list, which clears the pager. The tab strip
                    // and grid are only bound when at least one category exists.
                    adapter.setDataAndNotify(categoryList);

                    if (categoryList != null && categoryList.size() > 0) {
                        // The tab strip is attached only after the adapter holds data, so it can
                        // read the titles from getPageTitle.
                        tabStrip.setViewPager(pager);
                        simpleRecyclerAdapter.notifyDataChanged(categoryList);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // A transport failure and a server failure status end the same way: the superclass
                // handler runs first, then the tip view is shown.
                findViewById(R.id.tv_load_failure_tip).setVisibility(View.VISIBLE);
            }

            @Override
            protected void onRequestFailure(Result status) {
                super.onRequestFailure(status);
                findViewById(R.id.tv_load_failure_tip).setVisibility(View.VISIBLE);
            }

        }.exec();
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The adapter keeps its own copy of the list; setDataAndNotify replaces the contents
         * instead of holding on to the caller's list.
         */
        private final List<SupplierCategoryList.SupplierCategory> catalogs = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return catalogs.get(position).getName();
        }

        /**
         * A null list is treated as empty, so the pager shows no pages.
         */
        public void setDataAndNotify(List<SupplierCategoryList.SupplierCategory> categoryList) {
            catalogs.clear();
            if (categoryList != null) {
                catalogs.addAll(categoryList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return catalogs == null ? 0 : catalogs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Creates an album page for the category's id. FragmentPagerAdapter reuses a page it
            // has already created for a position, so getItem runs only the first time that
            // position is needed.
            return AlbumItemFragment.newInstance(catalogs.get(position).getId(), getReplaceLayoutId());
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles shared clicks first; this method only reacts to the two category
        // buttons.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.icon_category) {
            showCategoryView(true);
        } else if (id == R.id.icon_category_back) {
            showCategoryView(false);
        }
    }

    /**
     * Opening the picker highlights the cell for the current page so the two stay in step; closing
     * only hides the layout.
     */
    private void showCategoryView(boolean isShow) {
        if (isShow) {
            findViewById(R.id.layout_category_select).setVisibility(View.VISIBLE);
            simpleRecyclerAdapter.setSingleSelected(pager.getCurrentItem());
        } else {
            findViewById(R.id.layout_category_select).setVisibility(View.GONE);
        }
    }

    /**
     * A grid cell that shows a category name centred at 16 sp, builds its click model from the
     * category id and changes text colour when selected.
     */
    public class ItemRenderTextView extends TextView implements ItemRender<SupplierCategoryList.SupplierCategory>, ItemSelect {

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

        private void initView(Context context) {
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        @Override
        public void renderItem(int position, SupplierCategoryList.SupplierCategory data) {
            setText(data.getName());
        }

        @Override
        public ItemClickModel getItemClickModel(SupplierCategoryList.SupplierCategory data) {
            // The click model carries the category id and this view; its other two fields are
            // null.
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
