/*
 * Declares a holder that binds a view's components and returns a holder for that view.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.view.View;

public interface IViewHolder {
    /**
     * 获取界面中的组件(把组件绑定到ViewHolder中)
     * @param view
     * @return
     */
    IViewHolder getInstance(View view);
}
