/*
 * Fetches the first two pages of one FM album through XimalayaSDKUtils. Each page the SDK delivers
 * is recorded as a string holding the total page count and the track ids, and each error as its
 * message, in arrival order.
 */
package com.elvilio.musiclibrary.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XimalayaSDKUtilsTest {

    /** An FM album's tracks come page by page, earliest first, with the album's page count. */
    @Test
    public void albumTracksComePageByPageInAscendingOrder() {
        // The SDK is initialised with the application before any request is made.
        CommonRequest.getInstanse().init(RuntimeEnvironment.getApplication(), "YOUR_XIMALAYA_APP_SECRET");
        final List<String> pages = new ArrayList<>();
        IDataCallBack<TrackList> callBack = new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                // Each entry has the form "totalPages:" followed by the data id of every track,
                // for example "2: 1011 1012 1013".
                StringBuilder page = new StringBuilder(trackList.getTotalPage() + ":");
                for (Track track : trackList.getTracks()) {
                    page.append(' ').append(track.getDataId());
                }
                pages.add(page.toString());
            }

            @Override
            public void onError(int code, String message) {
                pages.add("error " + message);
            }
        };

        XimalayaSDKUtils.getXimalayaAlbumMusics("101", 1, callBack);
        XimalayaSDKUtils.getXimalayaAlbumMusics("101", 2, callBack);
        // Callbacks queued on the main looper run only when it is drained, so the drain comes
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // Page 1 holds three tracks and page 2 holds one, in request order, with two pages in
        // total. Any error would appear as an "error ..." entry and fail the match.
        assertEquals(List.of("2: 1011 1012 1013", "2: 1014"), pages);
    }
}
