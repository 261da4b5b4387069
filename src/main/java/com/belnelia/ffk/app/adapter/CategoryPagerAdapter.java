/*
 * Builds one pager page per category, with the category name as a 16 dp tab title. The page
 * fragment depends on the category's isPanel flag and receives the category id under "TYPE_ID".
 */
package com.belnelia.ffk.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import com.belnelia.ffk.app.fragment.AppCategoryFragment;
import com.belnelia.ffk.app.fragment.GameListFragment;
import com.belnelia.transport.appstore.dto.Category;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private List<Category> categories;

    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
        if (categories == null) {
            categories = new ArrayList<Category>();
        }
    }

    public void setCategories(ArrayList<Category> categories) {
        // Null or empty input is ignored and the current pages stay.
        if (!TextUtil.isEmpty(categories)) {
            this.categories.clear();
            this.categories.addAll(categories);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return TextUtil.isEmpty(categories) ? 0 : categories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every existing page as gone on each
        // notifyDataSetChanged, so all fragments are rebuilt for the new categories.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = categories.get(position).getName();
        SpannableString sp = new SpannableString(title);
        // The true flag makes the size 16 dp rather than 16 px.
        sp.setSpan(new AbsoluteSizeSpan(16, true), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
        return sp;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString(
                "TYPE_ID", categories.get(position).getId());
        // isPanel 1 gives the category-panel fragment; any other value gives the game list.
        if (categories.get(position).getIsPanel() == 1) {
            return AppCategoryFragment.newInstance(bundle);
        } else {
            return GameListFragment.newInstance(bundle);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, final Object object) {
        super.destroyItem(container, position, object);
    }
}
