// Stand-in for the MultiTypeView library (not served): shows each FragmentData item in its list
// cell. The fragment is added to the given FragmentManager without a container, and its view is
// put into whichever cell shows the item, so it survives cells being recycled.
package com.shizhefei.view.multitype;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shizhefei.view.multitype.provider.FragmentData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ItemBinderFactory {
    private final FragmentManager fragmentManager;
    /** The cell that each fragment's view goes into once the fragment has made it. */
    private final Map<Fragment, FrameLayout> cells = new HashMap<>();
    /** Fragments whose adding is committed but not yet done. */
    private final Set<Fragment> adding = new HashSet<>();

    public ItemBinderFactory(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                adding.remove(f);
            }

            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                FrameLayout cell = cells.get(f);
                if (cell != null) {
                    show(v, cell);
                }
            }
        }, false);
    }

    FrameLayout createCell(Context context) {
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    void bind(FrameLayout cell, FragmentData data) {
        Fragment fragment = data.getFragment();
        for (Map.Entry<Fragment, FrameLayout> entry : cells.entrySet()) {
            if (entry.getValue() == cell && entry.getKey() != fragment) {
                cells.remove(entry.getKey());
                break;
            }
        }
        cells.put(fragment, cell);
        cell.removeAllViews();
        if (fragment.getView() != null) {
            show(fragment.getView(), cell);
        } else if (!fragment.isAdded() && adding.add(fragment)) {
            fragmentManager.beginTransaction().add(fragment, data.getTag()).commitAllowingStateLoss();
        }
    }

    void remove(FragmentData data) {
        Fragment fragment = data.getFragment();
        cells.remove(fragment);
        if (fragment.isAdded() || adding.remove(fragment)) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void show(View view, FrameLayout cell) {
        if (view.getParent() == cell) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        cell.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
