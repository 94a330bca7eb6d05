/*
 * Contract for a drop-down popup for choosing lamp groups. It is shown under an anchor with a
 * LampManager, reports whether it is showing and when it is dismissed, and passes selection flags
 * and group names to an OnRefreshTitleListener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.view.View;
import android.widget.PopupWindow;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;

import java.util.List;

public interface IGroupingPopupWindow<T> {
    public interface OnRefreshTitleListener<T> {
        void onRefresh(boolean[] select, List<T> names);
    }

    List<T> getGroupNames();

    void refreshTitle(LampManager lampManager);

    void dismiss();

    void showAsDropDown(View anchor, LampManager lampManager);

    void setOnDismissListener(PopupWindow.OnDismissListener listener);

    boolean isShowing();

    void setOnRefreshTitleListener(OnRefreshTitleListener<T> listener);

    /**
     * Returns the per-lamp selection flags held by the popup.
     */
    boolean[] getmLampSelected();
}
