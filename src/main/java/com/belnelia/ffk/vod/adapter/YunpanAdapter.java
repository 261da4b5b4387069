/*
 * Lists a programme's cloud-disk resources, each row showing the resource title over its URL.
 * Tapping a row starts NetworkVideoActivity with the URL and title as extras. The context passed
 * in is used both to inflate rows and to start that activity.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.vod.activity.NetworkVideoActivity;
import com.belnelia.transport.usercenter.dto.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * 云盘资源列表，点击在网页播放页打开资源地址
 */
public class YunpanAdapter extends BaseAdapter {
    private Context context;
    private List<Resource> resources = new ArrayList<Resource>();

    public YunpanAdapter(Context context) {
        this.context = context;
    }

    public void setResources(List<Resource> resources) {
        // A null list becomes empty, so getCount returns 0.
        this.resources = resources == null ? new ArrayList<Resource>() : resources;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public Object getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated once and then reused for other positions.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Made final so the click listener captures the resource bound at this moment.
        final Resource resource = resources.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(resource.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(resource.getUrl());
        // Set on every bind, so a recycled row opens its current resource and not the one it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NetworkVideoActivity.class);
                // The receiving activity reads these two extras under these exact keys.
                intent.putExtra("NetworkVideoUrl", resource.getUrl());
                intent.putExtra("NetworkVideoTitle", resource.getTitle());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
