/*
 * Builds one fragment page per top catalog for the video-on-demand home screen. Page 0 is the
 * recommend catalog and every other page is a list catalog. setCatalogs also stores the given
 * sub-catalogs in BaseApplication.catalogMap under the first top catalog's column ID, where the
 * catalog pages can find them.
 */
package com.belnelia.ffk.vod.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belnelia.enums.VodCatalogType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.vod.panel.CatalogFragment;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播首页的栏目页：每个一级栏目一页，第一页为推荐栏目，其余为列表栏目。
 * 第一页的子栏目放进 BaseApplication.catalogMap，栏目页从那里读取
 */
public class VodPagerAdapter extends FragmentStatePagerAdapter {
    private List<CatalogInfo> topCatalogs = new ArrayList<CatalogInfo>();

    public VodPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCatalogs(List<CatalogInfo> subCatalogs, List<CatalogInfo> topCatalogs) {
        // Copied, so later changes to the caller's list do not change the page count. The copy
        // constructor requires a non-null list.
        this.topCatalogs = new ArrayList<CatalogInfo>(topCatalogs);
        if (!TextUtil.isEmpty(this.topCatalogs)) {
            // The sub-catalogs are stored under the ID of the first page, the one getItem builds
            // as the recommend page. A later call with the same first ID overwrites the entry.
            BaseApplication.catalogMap.put(this.topCatalogs.get(0).getColumnID(), new ArrayList<CatalogInfo>(subCatalogs));
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        CatalogInfo catalog = topCatalogs.get(position);
        // The type is chosen by position alone: index 0 gets CatalogRecommend and index 1 and up
        // get CatalogList.
        return CatalogFragment.newInstance(catalog.getAlias(), catalog.getColumnID(), catalog.getTemplateId(),
                position == 0 ? VodCatalogType.CatalogRecommend : VodCatalogType.CatalogList);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return topCatalogs.get(position).getAlias();
    }

    @Override
    public int getCount() {
        return topCatalogs.size();
    }
}
