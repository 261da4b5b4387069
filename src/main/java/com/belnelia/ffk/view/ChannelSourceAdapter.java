/*
 * Renders the rows of a source picker whose items are either ChannelSource or AssetSource objects,
 * showing each row's name, logo, installed label and a status image that marks the chosen source.
 * The chosen package name is read from SharePrefs on every getView call, under one key for channel
 * sources and another for asset sources, so a choice saved elsewhere appears after the next
 * notifyDataSetChanged. Rows follow the view-holder pattern: a row is inflated once and its child
 * views are kept in its tag for reuse. Row 0 is also marked when nothing is saved, or when the
 * saved package matches no item in the list.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.adapter.GenericListAdapter;
import com.belnelia.transport.iepg.dto.AssetSource;
import com.belnelia.transport.iepg.dto.ChannelSource;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;

import java.util.List;

public class ChannelSourceAdapter extends GenericListAdapter {
    /**
     * Used to inflate rows, to look up the row height and to load logos.
     */
    private Context context;

    public ChannelSourceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        // A recycled row already carries its holder in its tag, so findViewById runs only when a
        // new row is inflated.
        if (null == convertView) {
            viewHolder = new ItemViewHolder();
            convertView = View
                    .inflate(context, R.layout.change_channel_source_view_item, null);
            // The row is inflated with a null parent, so it has no layout params until these are
            // set; each row gets full width and the fixed height from the dimension resource.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) context
                    .getResources().getDimension(
                            R.dimen.player_change_source_item_land_height)));
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.source_name);
            viewHolder.statusView = (ImageView) convertView
                    .findViewById(R.id.connected_status);
            viewHolder.logoView = (CustormImageView) convertView
                    .findViewById(R.id.source_logo);
            viewHolder.installView = (TextView) convertView
                    .findViewById(R.id.install_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        if (items.get(position) instanceof ChannelSource) {
            boolean defaultSourceInstalled = false;
            // Read on each call rather than cached, so the marker follows the latest saved choice.
            String defaultPkgName = SharePrefs.getInstance().getString("CHOICED_LIVE_APP", "");
            ChannelSource source = (ChannelSource) items.get(position);
            if (!TextUtil.isEmpty(source)) {
                viewHolder.nameView.setText(source.getName());

                viewHolder.logoView
                        .setImageHttpUrl(context, source.getLogo());
                if (!source.isInstalled()) {
                    viewHolder.installView.setText(R.string.no_install);
                } else {
                    viewHolder.installView.setText(R.string.installed);
                }
                // This branch marks a row only on an exact, case-sensitive match; the fallback
                // check below compares ignoring case.
                if (defaultPkgName.equals(source.getPkgName())) {
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the row layout fixed, and the explicit
                    // reset clears a marker left on a recycled row.
                    viewHolder.statusView.setVisibility(View.INVISIBLE);
                }
            }

            // The first item is marked when no saved source matches the list
            if (position == 0) {
                if (!TextUtil.isEmpty(defaultPkgName)) {
                    // The cast treats every item as a ChannelSource, so the list must hold one
                    // item type throughout.
                    for (ChannelSource item : (List<ChannelSource>)items) {
                        if (item.getPkgName().equalsIgnoreCase(defaultPkgName)) {
                            defaultSourceInstalled = true;
                            break;
                        }
                    }
                    // Example: saved package "x" and items with packages "a" and "b" give no
                    // match, so row 0 is marked as the default.
                    if (!defaultSourceInstalled) {
                        viewHolder.statusView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With nothing saved, the branch above has already hidden row 0's marker
                    // because "" differs from its package; this line turns it back on.
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                }
            }
        } else if (items.get(position) instanceof AssetSource) {
            boolean defaultSourceInstalled = false;
            // Asset choices use their own key, so the live and asset selections are stored
            // independently.
            String defaultPkgName = SharePrefs.getInstance().getString("CHOICED_ASSET_APP", "");
            AssetSource source = (AssetSource) items.get(position);
            if (!TextUtil.isEmpty(source)) {
                viewHolder.nameView.setText(source.getName());

                viewHolder.logoView
                        .setImageHttpUrl(context, source.getLogo());
                VersionType versionType = BaseApplication.getVersionType();
                if (source.isInstalled()) {
                    viewHolder.installView.setText(R.string.installed);
                } else {
                    viewHolder.installView.setText(R.string.no_install);
                }
                // In FFK builds the installed label is hidden for asset rows.
                if (versionType == VersionType.FFK) {
                    viewHolder.installView.setVisibility(View.GONE);
                }
                if (defaultPkgName.equals(source.getPkgName())) {
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.statusView.setVisibility(View.INVISIBLE);
                }
            }

            if (position == 0) {
                if (!TextUtil.isEmpty(defaultPkgName)) {
                    for (AssetSource item : (List<AssetSource>)items) {
                        if (item.getPkgName().equalsIgnoreCase(defaultPkgName)) {
                            defaultSourceInstalled = true;
                            break;
                        }
                    }
                    if (!defaultSourceInstalled) {
                        viewHolder.statusView.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches one row's four child views so that recycled rows skip findViewById.
     */
    class ItemViewHolder {
        TextView nameView;
        CustormImageView logoView;
        ImageView statusView;
        TextView installView;
    }
}
