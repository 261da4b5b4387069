/*
 * Supplies AssetSimple items to an AdapterView through BaseAdapter. Each row shows a cover image,
 * a title, a remark and a line of tag labels built from a semicolon-separated tag string. Rows are
 * recycled through convertView, with a holder kept in the view's tag.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.AssetSimple;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    private Context context;
    private List<AssetSimple> assets;

    @Override
    public Object getItem(int position) {
        return getAsset(position);
    }

    public RecommendAdapter(Context context){
        this.context = context;
        // Start with an empty list that setAssets fills in place.
        if (TextUtil.isEmpty(assets)){
            assets = new ArrayList<>();
        }
    }

    public void setAssets(List<AssetSimple> assets){
        // A null argument is ignored, an empty list clears the rows, and a non-empty list replaces
        // the contents.
        if (assets != null && this.assets != null){
            if (!TextUtil.isEmpty(this.assets)){
                this.assets.clear();
            }
            this.assets.addAll(assets);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return TextUtil.isEmpty(assets) ? 0 : assets.size();
    }

    public AssetSimple getAsset(int position) {
        return TextUtil.isEmpty(assets) ? null : assets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_b_recommend, parent, false);
            holder = new RecommendViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder)convertView.getTag();
        }

        // The holder's fields are reassigned from findViewById on every call, for new and recycled
        // rows alike.
        holder.coverImage = (CustormImageView)convertView.findViewById(R.id.im_vod);
        holder.titleText = (TextView) convertView.findViewById(R.id.tv_vod_title);
        holder.descText = (TextView) convertView.findViewById(R.id.tv_vod_desc);
        holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.tag_layout);

        holder.coverImage.setImageHttpUrl(context, assets.get(position).getBigImg(),R.mipmap.default_img_big);
        // An empty title or remark is shown as a fixed fallback text.
        holder.titleText.setText(TextUtil.isEmpty(assets.get(position).getTitle()) ? "未知" : assets.get(position).getTitle());
        holder.descText.setText(TextUtil.isEmpty(assets.get(position).getRemark()) ? "未知" : assets.get(position).getRemark());

        // A recycled row still holds the tag views of its previous item, so they are removed
        // before new ones are added.
        holder.tagLayout.removeAllViews();
        if(!TextUtil.isEmpty(assets.get(position).getTag())){
            String str = assets.get(position).getTag();

            // For example, "a;b;;c" gives four pieces, including an empty one that shows as an
            // icon-only label. A trailing separator, as in "a;b;", adds no piece because split
            // drops trailing empty strings.
            String[] tags = str.split(";");
            // Loaded once per row and shared by every tag label in that row.
            Drawable tagIcon = context.getResources().getDrawable(R.mipmap.recommend_tag);
            for (String p:tags){
                TextView desc = new TextView(context);
                desc.setText(p);
                desc.setCompoundDrawablesWithIntrinsicBounds(tagIcon, null, null, null);
                desc.setCompoundDrawablePadding(4);
                desc.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The text size is in sp, while the drawable padding above and the padding below
                // are raw pixels.
                desc.setTextSize(12);
                desc.setTextColor(context.getResources().getColor(R.color.all_gray));
                desc.setPadding(0,0,20,0);
                desc.setGravity(Gravity.LEFT);
                holder.tagLayout.addView(desc);
            }
        }

        return convertView;
    }

    private class RecommendViewHolder {
        private CustormImageView coverImage;
        private TextView titleText;
        private TextView   descText;
        private LinearLayout tagLayout;
    }
}
