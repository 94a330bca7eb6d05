/*
 * Shows a no-network screen. A custom toast appears when the view is built. The retry button
 * checks connectivity and hands control back to the parent fragment when a network is available,
 * or repeats the toast otherwise.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment;

import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BaseActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.BaseFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.NetworkState;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TitleView;

public class NoneNetworkIntroFragment extends BaseFragment {

    private static final String TAG = NoneNetworkIntroFragment.class.getSimpleName();

    @Override
    protected void initBase() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intro_none_network;
    }

    @Override
    protected void initView() {
        showNetworkExceptionToast();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            TitleView title = (TitleView) findViewById(R.id.titleView);
            title.getRootView().setPadding(0, ((BaseActivity) getActivity()).getStatusBarHeight(), 0, 0);
        }

        // The parent fragment must be an ExperienceSoundFragment; any other parent makes the cast
        // throw.
        findViewById(R.id.btn_again_trying).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkState.isAvailable(getContext())) {
                    ((ExperienceSoundFragment) getParentFragment()).onIncomingNetwork();
                } else {
                    showNetworkExceptionToast();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void showNetworkExceptionToast() {
        // Inflated with no parent, so the layout parameters of the toast layout's root are
        // ignored. The toast is centered and shown for the long duration.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toast_none_network, null);
        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
