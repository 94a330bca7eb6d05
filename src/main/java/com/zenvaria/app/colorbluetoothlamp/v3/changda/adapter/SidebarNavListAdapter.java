/*
 * Fills the sidebar navigation list, reusing a SidebarNavItemView when the list hands one back and
 * otherwise creating one, then rendering that row's MoreBean into it.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.NavFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.SidebarNavItemView;

import java.util.List;

public class SidebarNavListAdapter extends MyBaseAdapter<NavFragment.MoreBean> {

    public SidebarNavListAdapter(Context context, List<NavFragment.MoreBean> data) {
        super(context, data);
    }

    /**
     * The recycled view is cast straight to SidebarNavItemView, since this adapter creates no
     * other row type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SidebarNavItemView v = null;
        if(convertView == null) {
            v = new SidebarNavItemView(mContext);
        } else {
            v = (SidebarNavItemView) convertView;
        }

        v.render(getItem(position));
        return v;
    }
}
