/*
 * Feeds a ViewPager from a fixed list of already-built Views. Each page's key object is the View
 * itself, so adding, matching and removing a page all act on the same list entry by reference.
 */
package com.elrovex.choosealbum.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AdapterVpPreview extends PagerAdapter {

    /**
     * 数据源
     */
    private List<View> listData;

    public AdapterVpPreview(List<View> listData) {
        this.listData = listData;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(listData.get(position));//删除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //这个方法用来实例化页卡
        container.addView(listData.get(position), 0);//添加页卡
        // Returning the View as the key is what lets isViewFromObject match it with a plain
        // reference comparison.
        return listData.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager requests none.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
