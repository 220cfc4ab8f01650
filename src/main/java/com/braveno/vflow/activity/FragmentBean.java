package com.braveno.vflow.activity;

import androidx.fragment.app.Fragment;

/**
 * A main tab's fragment with the id of the menu entry it was made for.
 */
public class FragmentBean {

    private final Fragment fragment;

    private final int id;

    public FragmentBean(Fragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getId() {
        return id;
    }
}
