/*
 * Shows a list of popular apps, each with a name and an icon loaded from its first logo. Tapping
 * an icon opens AppDetailActivity with the app's id and package plus the category, subject and
 * panel ids set on this adapter. Those ids are read when the tap happens, so setting them after
 * binding still reaches the next tap.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HotAppAdapter extends RecyclerView.Adapter<HotAppAdapter.HotAppViewHolder> {

    private Context context;
    private List<AppDetail> apps;

    private String categoryId;
    private String panelId;
    private String subjectId;
    /**
     * Sent unchanged with every detail-page launch; no setter changes it.
     */
    private String panelType = "1";

    public HotAppAdapter(Context context) {
        this.context = context;
        if (apps == null) {
            apps = new ArrayList<AppDetail>();
        }
    }

    @Override
    public HotAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createHotAppViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HotAppViewHolder holder, int position) {
           bindHotAppViewHolder(holder,position);

    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public void setApps(List<AppDetail> apps) {
        // A null list keeps the current apps, but the list is still redrawn.
        if (apps != null) {
            this.apps.clear();
            this.apps.addAll(apps);
        }
        notifyDataSetChanged();
    }

    public HotAppViewHolder createHotAppViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the item RecyclerView layout
        // params while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_app_hot_h, parent, false);
        HotAppViewHolder holder = new HotAppViewHolder(view);

        return holder;
    }

    public void bindHotAppViewHolder(HotAppViewHolder holder, final int position) {
        // When TextUtil reports the item empty nothing is bound, and a recycled holder keeps what
        // it showed before.
        if(!TextUtil.isEmpty(apps.get(position))){
            holder.name.setText(apps.get(position).getName());
            // Without logos, no image URL is set on the icon and the placeholder is shown.
            if(!TextUtil.isEmpty(apps.get(position).getAppLogos())){
                holder.icon.setImageHttpUrl(context, apps.get(position).getAppLogos()[0], R.mipmap.default_img_small);
            } else {
                holder.icon.setImageResource(R.mipmap.default_img_small);
            }
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The app is read from the list at tap time by the position captured at bind
                    // time, so it is whatever sits at that index now.
                    Intent intent = new Intent(context, AppDetailActivity.class);
                    intent.putExtra("appId", apps.get(position).getAppId());
                    intent.putExtra("categoryID", categoryId);
                    intent.putExtra("subjectID", subjectId);
                    intent.putExtra("panelID", panelId);
                    intent.putExtra("panelType", panelType);
                    intent.putExtra("packageName",apps.get(position).getAppFilePackage());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return TextUtil.isEmpty(apps) ? 0 : apps.size();
    }

    class HotAppViewHolder extends RecyclerView.ViewHolder {

        private CustormImageView icon;
        private TextView name;

        /**
         * Child views are looked up once here and reused on every rebind.
         */
        public HotAppViewHolder(View arg0) {
            super(arg0);
            icon = (CustormImageView) arg0.findViewById(R.id.im_app_icon);
            name = (TextView) arg0.findViewById(R.id.tv_app_name);

        }
    }

}
