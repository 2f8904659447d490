/*
 * Serves a fixed list of Fragments to a ViewPager through FragmentPagerAdapter: getItem returns
 * the fragment at a position, getCount returns the list size, and a null list gives no pages.
 */
package com.elrovex.choosealbum;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的适配器
 */
public class AdapterVpMain extends FragmentPagerAdapter {


    private List<Fragment> list;

    public AdapterVpMain(FragmentManager fm, List<Fragment> list)
    {
        super(fm);
        this.list=list;
    }

    @Override
    public Fragment getItem(int position)
    {
        return list==null?null:list.get(position);
    }

    @Override
    public int getCount()
    {
        return list==null?0:list.size();
    }
}
