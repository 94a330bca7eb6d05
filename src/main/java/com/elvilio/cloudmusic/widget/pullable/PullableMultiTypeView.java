/*
 * Adapts a multi-type list view to the Pullable contract, so that a pull-to-refresh container can
 * ask it whether a downward pull may start; an upward pull is never allowed.
 */
package com.elvilio.cloudmusic.widget.pullable;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.shizhefei.view.multitype.MultiTypeView;

public class PullableMultiTypeView extends MultiTypeView implements Pullable {
    public PullableMultiTypeView(Context context) {
        super(context);
    }

    public PullableMultiTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableMultiTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        if (getChildCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getChildAt(0).getTop() >= 0 && getLayoutManager() instanceof LinearLayoutManager) {
            // 滑到顶部了,
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            // A first child whose top is at or below zero is not enough on its own, because a
            // later item can sit flush at the top; the first visible position must also be adapter
            // position 0.
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItem == 0) {
                return true;
            }
        }
        // Reached when the list is scrolled, when the first child is partly off the top, or when
        // the layout manager is not linear; a non-linear layout only allows a pull on an empty
        // list.
        return false;
    }

    @Override
    public boolean canPullUp() {
        // Fixed at false, so the container never starts a pull-up load from this list.
        return false;
    }
}
