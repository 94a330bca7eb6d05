package com.elvilio.cloudmusic.fragment.card;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.view.card.Wang3CardItemView;

/**
 * 三分栏网格卡片 (w_3_n): three columns with gaps between them.
 */
public class Wang3CardFragment extends BaseCardFragment {

    private static final int COLUMN_COUNT = 3;
    /**
     * Pixels as they stand, not dp; the offsets below use it unscaled.
     */
    private static final int GAP = 10;

    @Override
    public View getRecyclerItemView() {
        return new Wang3CardItemView(getContext());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), COLUMN_COUNT);
    }

    /**
     * The middle column takes half a gap on each side, the outer ones a gap toward the middle;
     * every row after the first gets a gap on top.
     */
    @Override
    protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Column from the adapter position. Position 4 gives 4 % 3 = 1, the middle column, and 4 /
        // 3 = 1, the second row. A view with no position (-1) matches no case, since -1 % 3 is -1
        // in Java, and gets no top gap.
        switch (position % COLUMN_COUNT) {
            case 0:
                outRect.right = GAP;
                break;
            case 1:
                // Integer halves: 5 each with GAP 10.
                outRect.left = GAP / 2;
                outRect.right = GAP / 2;
                break;
            case 2:
                outRect.left = GAP;
                break;
        }
        if (position / COLUMN_COUNT > 0) {
            // Rows are twice as far apart as columns: 20 px with GAP 10.
            outRect.top = 2 * GAP;
        }
    }
}
