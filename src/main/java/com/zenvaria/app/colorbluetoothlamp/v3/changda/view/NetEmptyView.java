/*
 * Placeholder for network-backed screens that switches between a loading spinner, a message and a
 * retry button. Its children come from layout_network_emptyview, inflated in onFinishInflate, so
 * the fields stay null and no setter may be called before the view has been inflated from XML.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

public class NetEmptyView extends FrameLayout {
    private View progressBar;
    private TextView emptyMsgTv;
    private View retryBtn;

    public NetEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_network_emptyview, this);
        progressBar = findViewById(R.id.progressBar);
        emptyMsgTv = (TextView) findViewById(R.id.tv_msg);
        retryBtn = findViewById(R.id.btn_retry);
    }

    /**
     * Starting to load clears the message and hides retry; stopping only hides the spinner,
     * leaving text and button to setEmptyText and setButtonVisibility.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            emptyMsgTv.setText("");
            setButtonVisibility(GONE);
        }
        progressBar.setVisibility(loading ? VISIBLE : GONE);
    }

    public void setEmptyText(int res_id) {
        emptyMsgTv.setText(res_id);
    }

    public void setButtonVisibility(int visibility) {
        retryBtn.setVisibility(visibility);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        retryBtn.setOnClickListener(listener);
    }

    /**
     * Hides the spinner, shows the network-exception text and reveals retry; setNetBad below
     * leaves exactly the same state.
     */
    public void setNetErorr() {
        progressBar.setVisibility(GONE);
        emptyMsgTv.setText(R.string.tip_network_exception);
        retryBtn.setVisibility(View.VISIBLE);
    }

    public void setNetBad() {
        progressBar.setVisibility(GONE);
        emptyMsgTv.setText(R.string.tip_network_exception);
        retryBtn.setVisibility(View.VISIBLE);
    }
}
