/*
 * Pages through a list of views built in advance, attaching the view for a position when the pager
 * needs it and detaching it afterwards. The page count comes from the URL list, not from the
 * views, so the two lists must line up by position.
 */
package com.belnelia.ffk.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示应用大图的查看图片viewpager
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;
    private List<String> urls = new ArrayList<String>();
    private int index = 0;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        // Keeps the caller's list itself, not a copy, so later changes to it change the page
        // count.
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return TextUtil.isEmpty(urls) ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
