/*
 * Serves a fixed list of fragments to a view pager: each position returns the list entry at that
 * index, and the page count is the list size, so the list must be non-null.
 */
package com.fenberel.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FPagerAdapter extends FragmentPagerAdapter {//Fragment适配器
    private ArrayList<Fragment>mLtFragment;

    public FPagerAdapter(FragmentManager fm, ArrayList<Fragment> lt) {
        super(fm);
        mLtFragment=lt;
    }
    @Override
    public Fragment getItem(int position) {

        return mLtFragment.get(position);
    }


    @Override
    public int getCount() {
        return mLtFragment.size();
    }
}
