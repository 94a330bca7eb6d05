/*
 * Wraps a list footer view in a fragment that shows loading, no-result and load-failure states for
 * a parent list. During its data step it hands itself to a parent fragment that implements
 * ISetFooterFragment, so that parent can drive the footer through the state methods. Each state
 * method does nothing until initView has found the footer view.
 */
package com.elvilio.musiclibrary.fragment.search;

import android.view.View;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.view.Footer4List;

public class FooterFragment extends BaseFragment {
    protected Footer4List footView;

    public interface ISetFooterFragment {
        /**
         * 在fragment中获取footer,并绑定
         *
         * @param footerFragment
         */
        void setFooterFragment(FooterFragment footerFragment);
    }

    @Override
    protected void initBase() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_footer_musiclib;
    }

    @Override
    protected void initView() {
        footView = (Footer4List) findViewById(R.id.footer_list);
    }

    @Override
    protected void initData() {
        // Only a parent that implements the interface is given this footer. Any other parent is
        // never told about it.
        if (getParentFragment() instanceof ISetFooterFragment) {
            ((ISetFooterFragment) getParentFragment()).setFooterFragment(this);
        }
    }

    public void showLoadingView() {
        if (footView != null) {
            footView.showProgressBar();
            footView.setText(R.string.text_loading);
        }
    }

    public void onNoResult() {
        if (footView != null) {
            footView.hideProgressBar();
            footView.setText(R.string.text_no_search_result);
        }
    }

    public void onLoadFailure() {
        if (footView != null) {
            footView.hideProgressBar();
            footView.setText(R.string.tip_loading_failure_please_check_the_internet);
        }
    }

    /**
     * Hiding uses GONE, so the footer also gives up its layout space. Visibility is changed only
     * when it differs from the requested state.
     */
    public void setFooterViewVisible(boolean visible) {
        if (footView != null) {
            if (visible) {
                if (footView.getVisibility() != View.VISIBLE) {
                    footView.setVisibility(View.VISIBLE);
                }
            } else {
                if (footView.getVisibility() == View.VISIBLE) {
                    footView.setVisibility(View.GONE);
                }
            }
        }
    }
}
