/*
 * Serves two layouts chosen by catalogType. CatalogRecommend rows come from assets. CatalogList
 * rows come from catalogs, each with a second line of the asset names stored for that catalog's
 * column ID, plus one filter row at the end when templateId is set. getView binds
 * android.R.layout.simple_list_item_2 and gives the row a click listener that starts the Intent
 * built for it. The setters for assets, catalogs and catalog assets redraw the list; title,
 * columnId and templateId are read only on the next draw, so they need setting before display or a
 * redraw afterwards.
 */
package com.belnelia.ffk.vod.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.enums.VodCatalogType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.activity.FiltrateActivity;
import com.belnelia.ffk.vod.activity.SubCatalogActivity;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.dto.AssetSimple;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点播栏目页的列表。推荐栏目：每行一个影片，点击进详情；列表栏目：每行一个子栏目和它的几部影片，
 * 点击进子栏目，有模板时最后一行进入筛选
 */
public class CatalogAdapter extends BaseAdapter {
    private Activity activity;
    private VodCatalogType catalogType;
    /**
     * Never null: both the constructor and setCatalogs replace null with an empty list, so
     * getCount can call size() directly.
     */
    private List<CatalogInfo> catalogs = new ArrayList<CatalogInfo>();
    private List<AssetSimple> assets = new ArrayList<AssetSimple>();
    /**
     * Keyed by column ID; a later setCatalogAssets for the same ID replaces the earlier list.
     */
    private Map<String, List<AssetListVo>> catalogAssets = new HashMap<String, List<AssetListVo>>();
    private String title;
    private String columnId;
    private String templateId;

    public CatalogAdapter(Activity activity, List<CatalogInfo> catalogs, VodCatalogType catalogType) {
        this.activity = activity;
        this.catalogType = catalogType;
        if (catalogs != null) {
            this.catalogs = catalogs;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setAssets(List<AssetSimple> assets) {
        // Null becomes an empty list, so getCount returns zero instead of failing on null.
        this.assets = assets == null ? new ArrayList<AssetSimple>() : assets;
        notifyDataSetChanged();
    }

    public void setCatalogs(List<CatalogInfo> catalogs) {
        this.catalogs = catalogs == null ? new ArrayList<CatalogInfo>() : catalogs;
        notifyDataSetChanged();
    }

    public void setCatalogAssets(CatalogInfo catalog, List<AssetListVo> assetList) {
        if (catalog != null) {
            // A null catalog is ignored and causes no redraw; a null assetList is stored and later
            // shown as an empty second line.
            catalogAssets.put(catalog.getColumnID(), assetList);
            notifyDataSetChanged();
        }
    }

    private boolean hasFilterRow() {
        // Only CatalogList with a non-empty templateId gets the extra filter row.
        return VodCatalogType.CatalogList == catalogType && !TextUtil.isEmpty(templateId);
    }

    @Override
    public int getCount() {
        if (VodCatalogType.CatalogRecommend == catalogType) {
            return assets.size();
        }
        // With 5 catalogs and a template the count is 6, and position 5 is the filter row.
        return catalogs.size() + (hasFilterRow() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        if (VodCatalogType.CatalogRecommend == catalogType) {
            return assets.get(position);
        }
        // The filter row has no backing object, so it returns null.
        return position < catalogs.size() ? catalogs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row gets its texts and click listener set again below, so nothing from
            // its previous position carries over.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(android.R.id.text1);
        TextView descText = (TextView) convertView.findViewById(android.R.id.text2);
        // The final Intent is the one the click listener captures for this position.
        final Intent intent;
        if (VodCatalogType.CatalogRecommend == catalogType) {
            AssetSimple asset = assets.get(position);
            nameText.setText(asset.getAssetName());
            descText.setText(asset.getTitle());
            intent = new Intent(activity, VodDetailActivity.class);
            intent.putExtra("resourceCode", asset.getResourceCode());
            intent.putExtra("resourceName", asset.getAssetName());
        } else if (position < catalogs.size()) {
            CatalogInfo catalog = catalogs.get(position);
            nameText.setText(catalog.getAlias());
            // The line stays empty until setCatalogAssets has delivered assets for this column.
            descText.setText(joinNames(catalogAssets.get(catalog.getColumnID())));
            intent = new Intent(activity, SubCatalogActivity.class);
            // parent_id carries this page's column and CATALOG_ID the tapped child's column.
            intent.putExtra("parent_id", columnId);
            intent.putExtra("CATALOG_TITLE", catalog.getAlias());
            intent.putExtra("CATALOG_ID", catalog.getColumnID());
        } else {
            nameText.setText(R.string.filtrate);
            // The filter row's second line and the filter screen both use the page title set
            // through setTitle.
            descText.setText(title);
            intent = new Intent(activity, FiltrateActivity.class);
            intent.putExtra("filtrate_title", title);
            intent.putExtra("column_id", columnId);
            intent.putExtra("templateId", templateId);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    private String joinNames(List<AssetListVo> assetList) {
        // A null or empty list gives an empty second line.
        if (TextUtil.isEmpty(assetList)) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        for (AssetListVo asset : assetList) {
            // The separator goes only between names, so [A, B, C] gives "A / B / C".
            if (names.length() > 0) {
                names.append(" / ");
            }
            names.append(asset.getAssetName());
        }
        return names.toString();
    }
}
