// Stand-in for the Android-PickerView library 3.2.x (not served): handed the picker's own top bar,
// inflated from the layout given to setLayoutRes, so that the app can wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
