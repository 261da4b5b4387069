/*
 * Shows information articles as cards with a cover image, title and tags, and reports a tap on the
 * cover by position to a PositionCallback. The list is filled through setInfoList, and each bind
 * reads the entry at the bound position directly.
 */
package com.belnelia.ffk.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.view.recycleview.PositionCallback;
import com.belnelia.transport.news.dto.InfomationList;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HtmlInfoAdapter extends RecyclerView.Adapter{

    private Context context;
    private PositionCallback itemClickListener;
    private List<InfomationList> infoList;

    public HtmlInfoAdapter(Context context){
        this.context = context;

        if (infoList == null){
            infoList = new ArrayList<>();
        }

    }

    public void setInfoList(List<InfomationList> infoList){
        // Input that TextUtil.isEmpty rejects is ignored, and the previous articles stay shown.
        if (!TextUtil.isEmpty(infoList)){
            this.infoList.clear();
            this.infoList.addAll(infoList);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(PositionCallback itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHtmlHolder(parent,viewType);
    }

    public HtmlInfoHolder createHtmlHolder(ViewGroup parent,int viewType){

        View itemView = LayoutInflater.from(this.context).inflate(R.layout.holder_html_info,parent,false);
        HtmlInfoHolder holder = new HtmlInfoHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int ps) {
        bindHtmlHolder((HtmlInfoHolder)holder,ps);
    }

    public void bindHtmlHolder(HtmlInfoHolder holder, final int ps){

        InfomationList list = infoList.get(ps);
        // Null title or tags become empty strings, so a recycled card does not keep the previous
        // article's text.
        holder.titleView.setText(list.getTitle() == null?"":list.getTitle());
        holder.tagView.setText(list.getTags() == null?"":list.getTags());
        // getCover is passed as given to CustormImageView, which loads it using the adapter's
        // context.
        holder.posterView.setImageHttpUrl(context,list.getCover());

        // ps is captured at bind time. Because setInfoList calls notifyDataSetChanged, every card
        // is rebound after a list change, so the captured position stays current.
        holder.posterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onPosition(ps);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infoList == null?0:infoList.size();
    }

    class HtmlInfoHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        TextView tagView;
        CustormImageView posterView;

        public HtmlInfoHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_title);
            tagView = (TextView)itemView.findViewById(R.id.tv_tag);
            posterView = (CustormImageView)itemView.findViewById(R.id.im_poster);
        }
    }
}
