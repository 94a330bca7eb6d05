/*
 * Inflates a banner page that asks a native ad SDK for one ad sized to the screen width, then
 * shows that ad when it arrives. onCreateView finds the container, builds the request and starts
 * loading. The inner listener receives the SDK callbacks. onADLoaded puts the first returned ad
 * view into the shared container field, so that field must be set by onCreateView before the
 * callback comes. All other callbacks only log.
 */
package com.elvilio.cloudmusic.fragment.banner;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatro.ads.NativeExAd;
import com.ixdatro.ads.NativeExAdView;
import com.ixdatro.pi.NativeExAdListener;
import com.elvilio.cloudmusic.R;

import java.util.List;

public class AdsBannerFragment extends Fragment {

    private static final String TAG = AdsBannerFragment.class.getSimpleName();

    /**
     * Holds the ad view. It is set in onCreateView and read by the listener when an ad loads.
     */
    protected ViewGroup _nativeContainer;
    protected View rootView;

    public AdsBannerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_banner_ads_dpagelib, container, false);
        _nativeContainer = (ViewGroup) rootView.findViewById(R.id.layout_banner_ads);
        int widthPx = getResources().getDisplayMetrics().widthPixels;
        // The height keeps a 2.35:1 width-to-height ratio. For example, a 1080 px wide screen
        // gives 1080 / 2.35 = 459.57, which the cast truncates to 459 px.
        int heightPx = (int) (widthPx / 2.35f);
        int adCount = 1;
        // The ad type id comes from a string resource. The request object stays local, and the
        // result reaches the fragment only through the listener.
        NativeExAd nativeExAd = new NativeExAd(getContext(), widthPx, heightPx, 6, getAdsTypeId(), new NativeAdListener(getActivity()));
        nativeExAd.loadAD(adCount);

        return rootView;
    }

    /**
     * Reads the id from resources, so it needs an attached context.
     */
    private String getAdsTypeId() {
        return getContext().getString(R.string.cmr_ads_banner_type_id);
    }


    private class NativeAdListener implements NativeExAdListener {
        public Activity activity;

        public NativeAdListener(Activity mActivity) {
            this.activity = mActivity;
        }

        @Override
        public void onADClicked(NativeExAdView nativeExAdView) {
            Log.v(TAG, "onADClicked");
        }

        @Override
        public void onADClosed(NativeExAdView nativeExAdView) {
            Log.v(TAG, "onADClosed");
        }

        @Override
        public void onADExposure(NativeExAdView nativeExAdView) {
            Log.v(TAG, "onADExposure");
        }

        @Override
        public void onADLeftApplication(NativeExAdView nativeExAdView) {
            Log.v(TAG, "onADLeftApplication");
        }

        @Override
        public void onADLoaded(List<NativeExAdView> adList) {
            // Does nothing when the container is missing or the SDK returned no ads. Only the
            // first ad in the list is shown, even when more arrive.
            if (_nativeContainer != null && adList != null && !adList.isEmpty()) {
                // Clears any earlier ad so that a second load replaces it instead of stacking
                // views.
                if (_nativeContainer.getChildCount() > 0) {
                    _nativeContainer.removeAllViews();
                }
                NativeExAdView _nativeExpressADView = adList.get(0);
                _nativeContainer.addView(_nativeExpressADView.getView());
                // render is called only after the ad view has been added to the container.
                _nativeExpressADView.render();
            }
        }

        @Override
        public void onADOpenOverlay(NativeExAdView nativeExAdView) {
            Log.v(TAG, "onADOpenOverlay");
        }

        @Override
        public void onNoAD(int code, String msg) {
            Log.v(TAG, "noad===========================");
        }


        @Override
        public void onRenderFail(NativeExAdView nativeExAdView) {
            Log.v(TAG, "onRenderFail");
        }

        @Override
        public void onRenderSuccess(NativeExAdView nativeExAdView) {
            Log.v(TAG, "onRenderSuccess");
        }
    }


}
