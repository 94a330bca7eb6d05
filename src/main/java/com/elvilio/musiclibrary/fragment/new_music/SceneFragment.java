/*
 * Hosts the scene categories of one parent category as a tabbed pager, with a grid overlay that
 * lets the user jump to any tab. initBase decides whether a "Recent" tab comes first, and initData
 * starts the category request. Its success callback fills both the pager adapter and the grid from
 * the same list, so a grid position equals a pager page. Child SceneItemFragment pages register as
 * OnSceneSelectListener here. Player start and pause events, and scene picks made in any page, are
 * re-broadcast to them with the shared selected-scene id.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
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
import com.elvilio.musiclibrary.bean.scene.SceneCategoryBean;
import com.elvilio.musiclibrary.db.realm.helper.SceneRecentHelper;
import com.elvilio.musiclibrary.db.realm.table.SceneRecentTable;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.media.PlayListener;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.media.SimplePlayListener;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SceneFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SceneFragment.class.getSimpleName();

    /**
     * Argument key for the category id; initBase reads it back, so newInstance must be used to
     * create the fragment.
     */
    public final static String ACTION_CATEGORY_ID = "ActionCategoryId";

    private String mCategoryId;

    private CategoryTabStrip tabStrip;
    private ViewPager pager;
    private MyPagerAdapter adapter;

    private RecyclerView recyclerView;
    private SimpleRecyclerAdapter simpleRecyclerAdapter;

    /**
     * Read by requestSceneCategory to prepend the Recent entry and by MyPagerAdapter.getItem to
     * build SceneRecentFragment at position 0; once true it stays true for this instance.
     */
    private boolean mShowRecent = false;

    public static SceneFragment newInstance(String categoryId){
        Bundle bundle = new Bundle();
        bundle.putString(ACTION_CATEGORY_ID, categoryId);
        SceneFragment sceneFragment = new SceneFragment();
        sceneFragment.setArguments(bundle);
        return sceneFragment;
    }

    @Override
    protected void initBase() {
        // A fragment built without newInstance has no arguments, so this line would throw.
        mCategoryId = getArguments().getString(ACTION_CATEGORY_ID);
        // SceneItemFragment starts scene playback with SceneFragment.TAG as the list tag, so a
        // different tag means other music is playing and no scene item should show as selected.
        if (!TAG.equals(PlayerManager.getInstance(getContext()).getPlayListTag())) {
            SceneItemFragment.sSelectedSceneId = null;
        }
        List<SceneRecentTable> recentTableList = SceneRecentHelper.getInstance(getContext()).findAll();
        // The recent tab is shown from the start when scenes were played before; otherwise the
        // first scene played adds it (showRecentFragment).
        if (recentTableList != null && recentTableList.size() > 0) {
            mShowRecent = true;
        }
    }

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_scene_musiclib;
    }

    @Override
    protected void initView() {
        // Registered here and removed in onDestroyView, so each created view adds exactly one
        // listener.
        PlayerManager.getInstance(getContext()).addPlayListener(mPlayListener);

        tabStrip = (CategoryTabStrip) findViewById(R.id.category_strip);
        pager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_category);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The grid mirrors the pager tabs, starting empty and filled by notifyDataChanged when
        // categories arrive.
        simpleRecyclerAdapter = new SimpleRecyclerAdapter<SceneCategoryBean.CategoryList>(new SimpleRecyclerAdapter.ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() {
                return new ItemRenderTextView(getContext());
            }

            @Override
            public void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Gives every grid cell full cell width and a fixed 40dp height, applied on each
                // bind.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        PixelUtil.dp2px(40, getContext())
                );
                holder.itemView.setLayoutParams(lp);
            }
        }, null);
        recyclerView.setAdapter(simpleRecyclerAdapter);
        simpleRecyclerAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int position, View view, Object data) {
                // Both lists come from the same categoryLists, so the clicked grid position is
                // also the pager page to show.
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

        // Runs once per view creation; showRecentFragment may run it again later to rebuild the
        // tabs.
        requestSceneCategory(mCategoryId);
    }

    @Override
    public void onDestroyView() {
        PlayerManager.getInstance(getContext()).removePlayListener(mPlayListener);
        super.onDestroyView();
    }

    /**
     * Asks for the category list of categoryId; the language flag is "0" for Chinese and "1"
     * otherwise. The last two arguments are passed in the same slots where SceneItemFragment sends
     * page size and page number, so this asks for page 1 with size 1.
     */
    private void requestSceneCategory(final String categoryId) {
        new ContentTask(getContext(), true) {
            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle) {
                return cloudMusicHandle.getSightCategory(
                        categoryId,
                        CommonManager.isZhLanguage(getContext()) ? "0" : "1",
                        String.valueOf(1), String.valueOf(1)
                );
            }

            @Override
            protected void onRequestSuccess(String content) {
                SceneCategoryBean sceneCategoryBean = GsonHelper.fromJson(content, SceneCategoryBean.class);
                // The list returned from the parsed bean is modified in place when the Recent
                // entry is added.
                List<SceneCategoryBean.CategoryList> categoryLists = sceneCategoryBean.getContent().getCategoryList();
                if (categoryLists != null && mShowRecent) {
                    // The Recent entry has only a name and no id, and getItem turns position 0
                    // into SceneRecentFragment instead of a category page.
                    categoryLists.add(0, getCategoryRecent());
                }
                // Called even for a null list, so the adapter is then cleared and a later reload
                // still replaces every page.
                adapter.setDataAndNotify(categoryLists);
                // The tab strip and grid are bound only when there is at least one tab.
                if (categoryLists != null && categoryLists.size() > 0) {
                    tabStrip.setViewPager(pager);
                    simpleRecyclerAdapter.notifyDataChanged(categoryLists);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // Transport errors and server error results both reveal the same failure tip, and
                // nothing hides it again.
                findViewById(R.id.tv_load_failure_tip).setVisibility(View.VISIBLE);
            }

            @Override
            protected void onRequestFailure(Result status) {
                super.onRequestFailure(status);
                findViewById(R.id.tv_load_failure_tip).setVisibility(View.VISIBLE);
            }
        }.exec();
    }

    @NonNull
    private SceneCategoryBean.CategoryList getCategoryRecent() {
        SceneCategoryBean.CategoryList categoryList = new SceneCategoryBean.CategoryList();
        categoryList.setName(getResources().getString(R.string.text_recent));
        return categoryList;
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
     * Called each time a scene is played; the first one adds the Recent tab in front.
     */
    public void showRecentFragment() {
        Log.i(TAG, "showRecentFragment()");
        if (!mShowRecent) {
            mShowRecent = true;
            requestSceneCategory(mCategoryId);
        }
    }

    /**
     * Toggles the category grid overlay. When it opens, the grid highlights the page shown now, so
     * its selection follows swipes made while it was closed.
     */
    private void showCategoryView(boolean isExpand) {
        if (isExpand) {
            findViewById(R.id.layout_category_select).setVisibility(View.VISIBLE);
            simpleRecyclerAdapter.setSingleSelected(pager.getCurrentItem());
        } else {
            findViewById(R.id.layout_category_select).setVisibility(View.GONE);
        }
    }


    /**
     * Pager adapter over the category list. Each reload bumps a generation counter so that all
     * pages are rebuilt instead of reused.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final List<SceneCategoryBean.CategoryList> catalogs = new ArrayList<>();
        /**
         * Incremented on every setDataAndNotify and used as the high half of item ids.
         */
        private long mGeneration = 0;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return catalogs.get(position).getName();
        }

        public void setDataAndNotify(List<SceneCategoryBean.CategoryList> datas) {
            catalogs.clear();
            if (datas != null) {
                catalogs.addAll(datas);
            }
            mGeneration++;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter finds existing fragments by item id. Moving the generation into
            // the upper 32 bits gives every reload new ids, so after adding Recent a stale
            // category page is not reused at the same position. Example: generation 2, position 3
            // gives (2 << 32) | 3 = 8589934595.
            return (mGeneration << 32) | position;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone on notifyDataSetChanged, so the pager asks getItem again
            // for all positions.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // catalogs is a final field set at construction, so it is never null here and the
            // count is its size.
            return catalogs == null ? 0 : catalogs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // mShowRecent is read when the page is created, matching the Recent entry that
            // requestSceneCategory put at index 0.
            if (position == 0 && mShowRecent) {
                return SceneRecentFragment.newInstance();
            }
            return SceneItemFragment.newInstance(catalogs.get(position).getId());
        }

        public List<SceneCategoryBean.CategoryList> getData(){
            return catalogs;
        }
    }

    /**
     * Grid cell showing one category name centered at 16sp. SimpleRecyclerAdapter calls renderItem
     * to bind it and onSelected/onUnselected to color the chosen tab.
     */
    public class ItemRenderTextView extends TextView implements ItemRender<SceneCategoryBean.CategoryList>, ItemSelect {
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
        public void renderItem(int position, SceneCategoryBean.CategoryList data) {
            setText(data.getName());
        }

        @Override
        public ItemClickModel getItemClickModel(SceneCategoryBean.CategoryList data) {
            // The click model carries the category id and this view.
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

    /**
     * Child item pages add themselves in initView and remove themselves in onDestroyView.
     */
    private List<OnSceneSelectListener> mOnSceneSelectListenerList = new ArrayList<>();
    public void addOnSceneSelectListener(OnSceneSelectListener listener) {
        mOnSceneSelectListenerList.add(listener);
    }
    public void removeOnSceneSelectListener(OnSceneSelectListener listener) {
        mOnSceneSelectListenerList.remove(listener);
    }
    /**
     * Passes the selected scene id, which may be null, to every registered page in turn. Null
     * entries are skipped.
     */
    public void notifyOnSceneSelectListener(String selectedId) {
        Log.i(TAG, "notifyOnSceneSelectListener() " + mOnSceneSelectListenerList);
        for (OnSceneSelectListener onSceneSelectListener : mOnSceneSelectListenerList) {
            if (onSceneSelectListener != null) {
                onSceneSelectListener.onSceneChange(selectedId);
            }
        }
    }

    public interface OnSceneSelectListener {
        void onSceneChange(String selectedId);
    }

    /**
     * Start and pause change how the selected item's play state is shown, so each event
     * re-broadcasts the current shared selection to all pages. The list tag is not checked.
     */
    private PlayListener mPlayListener = new SimplePlayListener(TAG) {
        @Override
        public void onMusicStart(String listTag) {
            super.onMusicStart(listTag);
            notifyOnSceneSelectListener(SceneItemFragment.sSelectedSceneId);
        }

        @Override
        public void onMusicPause(String listTag) {
            super.onMusicPause(listTag);
            notifyOnSceneSelectListener(SceneItemFragment.sSelectedSceneId);
        }
    };
}
