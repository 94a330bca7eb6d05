/*
 * Base for the app's fragments: lifecycle hooks build view and data in a fixed order, and item
 * clicks are passed up the chain of parent fragments. onCreate calls initBase, then onCreateView
 * inflates getLayoutId and calls initView, initData and initListener, so each hook can use fields
 * set by the ones before it. Static helpers slice lists into pages, and a flag tracks whether the
 * window has been destroyed.
 */
package com.elvilio.cloudmusic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.manager.OnItemClickCallback;
import com.elvilio.cloudmusic.utils.WindowCycle;

import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, WindowCycle, OnItemClickCallback,
        SimpleRecyclerAdapter.OnRecyclerViewItemClickListener {
    public static final String EXTRA_DATA = "extraData";
    public static final int CUSTOM_SEARCH_LINK_TYPE = -100;
    protected View rootView;
    /**
     * True before onCreate and after onDestroy; read through isWindowDestroy.
     */
    private boolean mWindowIsDestroy = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWindowIsDestroy = false;
        initBase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getRootView(inflater, container);
        // Order matters: initData may use views found in initView, and initListener attaches to
        // them last.
        initView();
        initData();
        initListener();
        return rootView;
    }

    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        mWindowIsDestroy = true;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean isWindowDestroy() {
        return mWindowIsDestroy;
    }

    protected abstract int getLayoutId();

    protected abstract void initBase();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected View findViewById(int viewId) {
        return rootView.findViewById(viewId);
    }

    /**
     * Returns the slice for one page, where the last page may be short. Example: 12 items at size
     * 5 give items 0 to 4 for page 0 and 12 % 5 = 2 items, indices 10 and 11, for page 2. subList
     * returns a view backed by the source list.
     */
    public static List getListByPageIndex(List dataList, int pageIndex, int pageSize) {
        int length = dataList.size();
        int length1 = length / pageSize;
        length1 = length % pageSize > 0 && pageIndex >= length1 ? length % pageSize : pageSize;
        return dataList.subList(pageIndex * pageSize, pageIndex * pageSize + length1);
    }

    /**
     * Rounds up: 12 items at 5 per page give 2 + 1 = 3 pages, 10 items give 2.
     */
    public static int getPageCount(int total, final int pageSize) {
        int pageCount = total / pageSize;
        return pageCount + (total % pageSize == 0 ? 0 : 1);
    }

    /**
     * Hands the click to the parent fragment when it implements the callback, otherwise drops it.
     * Because onItemClick here forwards again, a click climbs through nested fragments until one
     * overrides onItemClick.
     */
    public void notifyItemClick(ItemClickModel itemClickModel) {
        final Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof OnItemClickCallback) {
            ((OnItemClickCallback) parentFragment).onItemClick(itemClickModel);
        }
    }

    @Override
    public void onItemClick(ItemClickModel itemClickModel) {
        notifyItemClick(itemClickModel);
    }

    @Override
    public void onRecyclerViewItemClick(int position, View itemView, Object itemData) {
        // Only ItemClickModel data is forwarded, stamped with this fragment's parent content id
        // and click type, which are null and 0 unless a subclass overrides them.
        if (itemData instanceof ItemClickModel) {
            final ItemClickModel itemClickModel = (ItemClickModel) itemData;
            itemClickModel.setParentEventId(getParentContentId());
            itemClickModel.setClickEventType(getChannelClassicType());
            notifyItemClick(itemClickModel);
        }
    }

    public int getChannelClassicType() {
        return 0;
    }

    public String getParentContentId() {
        return null;
    }
}
