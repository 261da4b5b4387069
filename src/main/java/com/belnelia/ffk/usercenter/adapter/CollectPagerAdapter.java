/*
 * Supplies the pages of SelfCollectActivity's pager, one page per entry in the fragment_collect
 * string array, each titled by its entry. Position 1 gets a CollectProgramFragment and every other
 * position a CollectChannelFragment, each wired back to the activity as its listener or callback.
 * Fragments are created once per position and kept in a SparseArrayCompat, so when the state
 * adapter asks again, getItem returns the same instance.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseFragment;
import com.belnelia.ffk.usercenter.activity.SelfCollectActivity;
import com.belnelia.ffk.usercenter.panel.CollectChannelFragment;
import com.belnelia.ffk.usercenter.panel.CollectProgramFragment;

public class CollectPagerAdapter extends FragmentStatePagerAdapter {
	private SelfCollectActivity activity;
    private SparseArrayCompat<BaseFragment>    fragmentCache    = new SparseArrayCompat<BaseFragment>();

    private String[] titles;

    public CollectPagerAdapter(SelfCollectActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        titles = activity.getResources().getStringArray(R.array.fragment_collect);
    }

    @Override
    public Fragment getItem(int position) {
        return getOrCreateFragment(position);
    }

    public BaseFragment getOrCreateFragment(int position) {
        // The cache is checked first; a newly created fragment is stored under its position so
        // later calls reuse it.
        BaseFragment fragment = this.fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new CollectChannelFragment();
                    ((CollectChannelFragment) fragment).setCallback(activity);
                    break;
                case 1:
                    fragment = new CollectProgramFragment();
                    ((CollectProgramFragment) fragment).setListener(activity);
                    break;

                default:                	
                    fragment = new CollectChannelFragment();
                    ((CollectChannelFragment) fragment).setCallback(activity);
                    break;
            }
            this.fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

	/**
	 * 用于动态更新fragment
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
		// rebuild it, and the cache hands back the same fragment instances.
		return POSITION_NONE;
	}
}
