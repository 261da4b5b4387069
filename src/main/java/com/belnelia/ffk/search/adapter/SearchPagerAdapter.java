/*
 * Builds pager pages from search categories. setCategories keeps only the categories that have
 * results, with matching titles after a leading all-results title. Page 0 creates the all-results
 * fragment, and page n creates a tab fragment for category n−1.
 */
package com.belnelia.ffk.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belnelia.ffk.R;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.search.panel.SearchResultAllFragment;
import com.belnelia.ffk.search.panel.SearchResultTabFragment;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果分页：第0页为全部结果，其后每个有结果的分类一页（与全部结果中的分类同序），标题与分类一一对应（标题比分类多一个“全部”）
 */
public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    private SearchMainActivity activity;
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<SearchByCategoryList> categories = new ArrayList<SearchByCategoryList>();

    public SearchPagerAdapter(SearchMainActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    public void setCategories(List<SearchByCategoryList> categories) {
        this.categories = new ArrayList<SearchByCategoryList>();
        titles = new ArrayList<String>();
        titles.add(activity.getString(R.string.filtrate_all));
        // A null argument iterates over the fresh empty list, which leaves only the all-results
        // title and a count of 0.
        for (SearchByCategoryList category : categories == null ? this.categories : categories) {
            // With A (3 results), B (empty) and C (1 result), categories become [A, C] and titles
            // become [all, A, C].
            if (category.getResult() != null && !category.getResult().isEmpty()) {
                this.categories.add(category);
                titles.add(category.getTitle());
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public ArrayList<SearchByCategoryList> getCategories() {
        return categories;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return SearchResultAllFragment.newInstance();
        }
        // Position 2 maps to categories.get(1), which is C in that example.
        return SearchResultTabFragment.newInstance(categories.get(position - 1));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // With no categories there are no pages at all, not even the all-results page; otherwise
        // there is one extra page for it, which gives 3 for [A, C].
        return categories.isEmpty() ? 0 : categories.size() + 1;
    }
}
