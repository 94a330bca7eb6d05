package com.elvilio.musiclibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragment pages, one page per list entry in list order.
 */
public class SimplePagerAdapter extends FragmentPagerAdapter {

    /**
     * Empty at first, so the pager has no pages before setList.
     */
    private List<Fragment> list = new ArrayList<Fragment>();

    public SimplePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setList(List<Fragment> list) {
        // The list is kept as given. FragmentPagerAdapter reuses fragments it already made by
        // position, so a new list does not replace those pages.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
