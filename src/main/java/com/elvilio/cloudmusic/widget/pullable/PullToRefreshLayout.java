/*
 * Lays out a header above and a footer below the single content child, shifted together by
 * pullDownY minus pullUpY. dispatchTouchEvent turns vertical drags, halved by PULL_RATIO, into
 * those offsets when the Pullable content allows it, and cancels the drag for the content
 * meanwhile. Each move sets INIT or a release state, and lifting the finger in a release state
 * starts REFRESHING or LOADING and calls the listener. refreshFinish moves to DONE, shows the
 * result text, and after RESULT_SHOW_TIME resets both offsets to 0 and returns to INIT. While
 * REFRESHING, LOADING or DONE, no new pull is taken.
 */
package com.elvilio.cloudmusic.widget.pullable;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvilio.cloudmusic.R;

/**
 * Holds one Pullable content view. Pulled down past the refresh distance and let go, it holds a
 * "refreshing" header and calls onRefresh; pulled up likewise, it holds a "loading" footer and
 * calls onLoadMore. refreshFinish shows the result for a moment and then closes the header or
 * footer.
 */
public class PullToRefreshLayout extends ViewGroup {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * INIT through DONE form the pull state machine. Only changeState sets these texts, and
     * refreshFinish sets DONE directly.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;
    /** Milliseconds the result stays shown before the header or footer closes. */
    private static final int RESULT_SHOW_TIME = 1000;
    /** The finger moves this many times farther than the content. */
    private static final float PULL_RATIO = 2f;

    private int state = INIT;
    private OnRefreshListener mListener;
    private float lastY;
    /**
     * pullDownY and pullUpY are pixels of shift and never go below 0. At most one is non-zero
     * during a drag, because pulling down needs pullUpY to be 0.
     */
    private float pullDownY;
    private float pullUpY;
    /**
     * The pull distance that arms a refresh or load is also the height held while it runs: 60 dp,
     * so 120 px at density 2.
     */
    private final float refreshDist;
    private final TextView headView;
    private final TextView footView;
    private View pullableView;
    private final Handler handler = new Handler();

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDist = 60 * getResources().getDisplayMetrics().density;
        headView = makeStateView(context, R.string.cmr_pull_to_refresh);
        footView = makeStateView(context, R.string.cmr_pull_up_to_load);
    }

    private TextView makeStateView(Context context, int text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        // The minimum height is the refresh distance, so a header held at refreshDist is shown in
        // full.
        view.setMinHeight((int) refreshDist);
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the only child inflated from XML. The header and footer are added
        // after it, at indexes 1 and 2, so getChildAt(0) stays the content.
        pullableView = getChildAt(0);
        addView(headView);
        addView(footView);
    }

    /**
     * Ends the running refresh or load: 0 (SUCCEED) or 1 (FAIL) is shown, then it closes. With
     * none running it does nothing.
     */
    public void refreshFinish(int refreshResult) {
        if (state != REFRESHING && state != LOADING) {
            return;
        }
        // Which side is running decides which view shows the result, so the footer's text never
        // changes after a refresh.
        boolean loading = state == LOADING;
        TextView view = loading ? footView : headView;
        if (loading) {
            view.setText(refreshResult == SUCCEED ? R.string.cmr_load_succeed : R.string.cmr_load_fail);
        } else {
            view.setText(refreshResult == SUCCEED ? R.string.cmr_refresh_succeed : R.string.cmr_refresh_fail);
        }
        // DONE counts as busy, so pulls are ignored during the result pause until the delayed
        // reset returns to INIT.
        state = DONE;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Zeroing both offsets and calling requestLayout moves the header or footer back
                // out of view.
                pullDownY = 0;
                pullUpY = 0;
                changeState(INIT);
                requestLayout();
            }
        }, RESULT_SHOW_TIME);
    }

    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                headView.setText(R.string.cmr_pull_to_refresh);
                footView.setText(R.string.cmr_pull_up_to_load);
                break;
            case RELEASE_TO_REFRESH:
                headView.setText(R.string.cmr_release_to_refresh);
                break;
            case REFRESHING:
                headView.setText(R.string.cmr_refreshing);
                break;
            case RELEASE_TO_LOAD:
                footView.setText(R.string.cmr_release_to_load);
                break;
            case LOADING:
                footView.setText(R.string.cmr_loading_more);
                break;
        }
    }

    /**
     * DONE is busy too, so the delay after refreshFinish cannot be interrupted by a new pull.
     */
    private boolean isBusy() {
        return state == REFRESHING || state == LOADING || state == DONE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger's move is halved: a 40 px drag moves the content 20 px. lastY is
                // updated before the busy check so a later pull starts from the current point.
                float dy = (ev.getY() - lastY) / PULL_RATIO;
                lastY = ev.getY();
                // While busy, or when the content does not implement Pullable, the move goes to
                // the content untouched.
                if (isBusy() || !(pullableView instanceof Pullable)) {
                    break;
                }
                Pullable pullable = (Pullable) pullableView;
                // A down pull continues while pullDownY is above 0, or starts when moving down and
                // the content is at its top. Because pullUpY must be 0, the two directions are
                // never mixed.
                if (pullUpY == 0 && (pullDownY > 0 || (dy > 0 && pullable.canPullDown()))) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    // The offset cannot go negative. With refreshDist 120, pullDownY 130 gives
                    // RELEASE_TO_REFRESH, and moving back to 110 gives INIT again.
                    changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                } else if (pullUpY > 0 || (dy < 0 && pullable.canPullUp())) {
                    // dy is negative when pulling up, so subtracting it grows pullUpY. Moving back
                    // down shrinks it to a floor of 0.
                    pullUpY = Math.max(0, pullUpY - dy);
                    changeState(pullUpY >= refreshDist ? RELEASE_TO_LOAD : INIT);
                } else {
                    break;
                }
                requestLayout();
                // the content sees no drag while it is being pulled
                ev.setAction(MotionEvent.ACTION_CANCEL);
                // The cancelled copy goes to the children, and true marks the move as handled
                // here.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    // The header snaps to exactly refreshDist and stays there while refreshing,
                    // whatever distance it was pulled.
                    pullDownY = refreshDist;
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = refreshDist;
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (!isBusy()) {
                    pullDownY = 0;
                    pullUpY = 0;
                }
                requestLayout();
                break;
        }
        // Down, up, cancel and moves not taken by the pull reach the children normally.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The layout takes the full size its parent gives, and the children are measured only so
        // their heights can be read in onLayout.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // A positive offset moves everything down to show the header above the content, and a
        // negative one moves it up to show the footer. For example, pullUpY 120 puts the footer's
        // top at height - 120.
        int offset = (int) (pullDownY - pullUpY);
        // The header sits just above the content's top, so at offset 0 it is above the visible
        // area.
        headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
        if (pullableView != null && pullableView != headView) {
            pullableView.layout(0, offset, width, offset + height);
        }
        // The footer starts right below the content and is hidden at offset 0.
        footView.layout(0, offset + height, width, offset + height + footView.getMeasuredHeight());
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
