package com.braveno.vflow.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a tabbed screen: one fragment per title. The fragments get setUserVisibleHint as
 * they come into view, which starts their lazy loading.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    private final List<String> mTitles;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /**
     * Lets go of the pages when the screen is destroyed.
     */
    public void clearData() {
        mFragments.clear();
        mTitles.clear();
    }
}
