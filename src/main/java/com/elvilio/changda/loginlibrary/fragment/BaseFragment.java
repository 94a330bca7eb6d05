/*
 * Gives the login and user pages a fixed set-up order: initBase runs once in onCreate. Each time
 * the view is created, the layout is inflated into rootView, and then initView and initData run in
 * that order.
 */
package com.elvilio.changda.loginlibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of the login and user pages: initBase runs in onCreate, initView and then initData once
 * the layout getLayoutId is inflated.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Null until onCreateView inflates the layout, and findViewById depends on it, so lookups
     * belong in initView, initData or later.
     */
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        return rootView;
    }

    protected View findViewById(int viewId) {
        return rootView.findViewById(viewId);
    }

    /**
     * Does nothing by default; subclasses that register this fragment as a click listener override
     * it.
     */
    @Override
    public void onClick(View v) {

    }

    protected void toast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getLayoutId();

    protected abstract void initBase();

    protected abstract void initView();

    protected abstract void initData();
}
