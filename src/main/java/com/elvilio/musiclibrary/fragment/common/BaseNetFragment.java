package com.elvilio.musiclibrary.fragment.common;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.utils.ItemClick;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.BaseRecyclerAdapter;
import com.elvilio.musiclibrary.adapter.CommonFooterRecyclerAdapter;
import com.elvilio.musiclibrary.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for paged network lists in a RecyclerView (id recyclerView): subclasses request a page in
 * onLoadingData and hand the rows to onLoadSuccess; pages count from 1, the first one replaces the
 * rows and later ones are appended. The next page is asked for when the list settles on its last
 * row, while pages remain and fewer than maxShowItemCount rows are shown.
 */
public abstract class BaseNetFragment extends BaseFragment implements
        BaseRecyclerAdapter.OnItemClickListener, ItemClick.ItemClickListener {

    public static final int FIRST_PAGE = 1;

    protected RecyclerView mRecyclerView;
    protected CommonFooterRecyclerAdapter recyclerAdapter;
    protected List adapterDatas = new ArrayList();
    protected int mDivLineWidth;
    protected PageBean mPageBean = new PageBean();
    /**
     * Rows beyond this count are dropped and no further page is loaded.
     */
    protected int maxShowItemCount = Integer.MAX_VALUE;

    private LinearLayoutManager layoutManager;

    @Override
    protected void initBase() {
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(getRecyclerItemDecoration());
        recyclerAdapter = new CommonFooterRecyclerAdapter(new SimpleRecyclerAdapter.ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() {
                return BaseNetFragment.this.getRecyclerItemView();
            }
        }, adapterDatas).setOnItemClickListener(this).setItemClickListener(this);
        mRecyclerView.setAdapter(recyclerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On an empty list the item count is 0, so the check passes on any idle state;
                // loadNextPage's own guards decide whether anything is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    public abstract View getRecyclerItemView();

    /**
     * Every call must end in onLoadSuccess or onLoadFailure, or isLoading stays true and no later
     * page is ever requested.
     */
    public abstract void onLoadingData(int pageIndex);

    public void loadFirstPage() {
        // Set before the request so a scroll that settles during the first load cannot start a
        // second request.
        mPageBean.isLoading = true;
        onLoadingData(FIRST_PAGE);
    }

    private void loadNextPage() {
        // Both page numbers start at 0, so nothing is paged before the first success; a reply with
        // totalPage 0 or 1 ends paging.
        if (!mPageBean.isLoading && mPageBean.currentPage < mPageBean.totalPage
                && adapterDatas.size() < maxShowItemCount) {
            mPageBean.isLoading = true;
            onLoadingData(mPageBean.currentPage + 1);
        }
    }

    @SuppressWarnings("unchecked")
    protected void onLoadSuccess(List list, int currentPage, int totalPage) {
        // The page numbers come from each reply, so a reply may move paging back to an earlier
        // page.
        mPageBean.isLoading = false;
        mPageBean.currentPage = currentPage;
        mPageBean.totalPage = totalPage;
        // A new list for the first page, so a list handed on earlier keeps its rows.
        if (currentPage <= FIRST_PAGE) {
            adapterDatas = new ArrayList();
        }
        if (list != null) {
            adapterDatas.addAll(list);
        }
        if (adapterDatas.size() > maxShowItemCount) {
            // The kept rows go into a new list; e.g. with 50 allowed, 40 shown and a page of 20,
            // the first 50 rows remain.
            adapterDatas = new ArrayList(adapterDatas.subList(0, maxShowItemCount));
        }
        if (recyclerAdapter != null) {
            // recyclerAdapter is set only in initView, so rows that arrive earlier stay in
            // adapterDatas without a redraw.
            recyclerAdapter.notifyDataChanged(adapterDatas);
        }
    }

    protected void onLoadFailure() {
        // The page number is left as it was, so the next idle scroll at the end asks for the same
        // page again.
        mPageBean.isLoading = false;
    }

    @NonNull
    protected RecyclerView.ItemDecoration getRecyclerItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                setItemDividerLine(outRect, view, parent, state);
            }
        };
    }

    /**
     * Adds no offsets unless overridden.
     */
    protected void setItemDividerLine(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void onItemClick(int position, Object data) {
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Paging state: the last page shown, the server's page count and whether a request runs.
     */
    public static class PageBean {
        public boolean isLoading;
        public int currentPage;
        public int totalPage;
    }
}
