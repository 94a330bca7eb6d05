// Stand-in for the MultiTypeView library (not served): one list item shown as a support Fragment of
// the given class, with its tag and the arguments put here; the fragment is made once, on first use.
package com.shizhefei.view.multitype.provider;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public class FragmentData {
    private final Class<? extends Fragment> fragmentClass;
    private final String tag;
    private final Bundle arguments = new Bundle();
    private Fragment fragment;

    public FragmentData(Class<? extends Fragment> fragmentClass, String tag) {
        this.fragmentClass = fragmentClass;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void putString(String key, String value) {
        arguments.putString(key, value);
    }

    public void putInt(String key, int value) {
        arguments.putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        arguments.putBoolean(key, value);
    }

    public void putSerializable(String key, Serializable value) {
        arguments.putSerializable(key, value);
    }

    public Fragment getFragment() {
        if (fragment == null) {
            try {
                fragment = fragmentClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot make " + fragmentClass.getName(), e);
            }
            fragment.setArguments(arguments);
        }
        return fragment;
    }
}
