/*
 * Template for the lamp fragments. root and bluzProxy are set before the hooks that may use them:
 * the proxy before initBase, and the inflated root before initView and initData. Views can
 * therefore be looked up in initView and initData but not in initBase. The helper methods wrap
 * common calls on root and the host activity.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.frags;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;

/**
 * 灯控页面的基类: initBase 在创建时运行一次, 每次建立视图时先 initView 再 initData.
 */
public abstract class BaseFragment extends Fragment {

    protected View root;
    protected BluetoothDeviceManagerProxy bluzProxy;

    protected abstract int getLayoutId();

    protected abstract void initBase();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The proxy is fetched before initBase, so subclasses can use it there.
        bluzProxy = BluetoothDeviceManagerProxy.getInstance(getActivity());
        initBase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        root = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        return root;
    }

    /**
     * The cast is unchecked. Asking for the wrong view type fails with a ClassCastException where
     * the result is used, and calling this before onCreateView fails because root is still null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) root.findViewById(id);
    }

    public void showToast(int resId) {
        // The application context keeps the toast independent of the activity's lifetime.
        Toast.makeText(getActivity().getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * This is a shorthand for starting an activity by its class, with an explicit intent built
     * from the host activity.
     */
    public void startActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }
}
