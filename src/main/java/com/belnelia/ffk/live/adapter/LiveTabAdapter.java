/*
 * Builds the live tab as one RecyclerView list. Position 0 is a header with an auto-turning banner
 * and shortcut tiles, position 1 shows the first recommendation in a LiveTabFirstItemView, and
 * each later position shows one recommendation in a LiveTabItemView. The header takes position 0,
 * so recommendation positions are shifted by one and position p binds recommendBits.get(p - 1).
 * Banner data and the dot setting reach only the header through notifyItemChanged(0), while
 * setRecommendBits redraws everything.
 */
package com.belnelia.ffk.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.panel.BannerItemHolder;
import com.belnelia.ffk.live.panel.LiveTabFirstItemView;
import com.belnelia.ffk.live.panel.LiveTabItemView;
import com.belnelia.ffk.view.banner.AccordionTransformer;
import com.belnelia.ffk.view.banner.CBViewHolderCreator;
import com.belnelia.ffk.view.banner.ConvenientBanner;
import com.belnelia.ffk.view.recycleview.PositionCallback;
import com.belnelia.ffk.vod.activity.HistoryRecordActivity;
import com.belnelia.ffk.vod.activity.HotClassifyActivity;
import com.belnelia.ffk.vod.activity.HotSortActivity;
import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.transport.depg.dto.RecommendBit;
import com.belnelia.transport.news.dto.InfomationList;
import com.belnelia.transport.news.response.InformationListJson;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveTabAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * These entries set the row count: size + 1 rows, the extra row being the header.
     */
    private List<RecommendBit> recommendBits;
    private List<ProgramList> bannerPrograms;
    private List<InfomationList> infoList;
    private InformationListJson infoJson;

    private PositionCallback itemClickListener;

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder. Only the fact
     * that they differ from each other matters.
     */
    private final int typeHead = 1;
    private final int typeFirst = 3;
    private final int typeItem = 4;

    /**
     * Whether the banner shows its page dots. It is applied each time the header is bound with
     * banner data.
     */
    private boolean bannerPointVisible = true;

    public LiveTabAdapter(Context context){
        this.context = context;

        if (recommendBits == null){
            recommendBits = new ArrayList<>();
        }

        if (bannerPrograms == null){
            bannerPrograms = new ArrayList<>();
        }

        if (infoList == null){
            infoList = new ArrayList<>();
        }
    }

    public void setRecommendBits(List<RecommendBit> bits){
        // Input that TextUtil.isEmpty rejects is ignored, and the current rows stay.
        if (!TextUtil.isEmpty(bits)){
            recommendBits.clear();
            recommendBits.addAll(bits);
            notifyDataSetChanged();
        }
    }

    public void setBannerPrograms(List<ProgramList> bannerList){
        if (!TextUtil.isEmpty(bannerList)){
            bannerPrograms.clear();
            bannerPrograms.addAll(bannerList);
            // Only the header row is rebound, so the recommendation rows are not redrawn.
            notifyItemChanged(0);
        }
    }

    public void setInformationJson(InformationListJson json){
        if (!TextUtil.isEmpty(json)){
            this.infoJson = json;
            notifyItemChanged(1);
        }
    }


    public void setItemClickListener(PositionCallback listener){
        this.itemClickListener = listener;
    }



    @Override
    public int getItemViewType(int position) {

        int viewType = typeItem;

        // Example: with three recommendations the rows are head at 0, first at 1, and items at 2
        // and 3.
        if (position == 0) viewType = typeHead;
        else if (position == 1) viewType = typeFirst;
        else viewType = typeItem;

        return viewType;
    }

    @Override
    public int getItemCount() {
        // With no recommendations the count is 1, so only the header appears.
        return (recommendBits == null? 1: recommendBits.size() + 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == typeHead){
            View head = LayoutInflater.from(context).inflate(R.layout.holder_live_tab_head,parent,false);
            holder = new LiveTabHeadHolder(head);
        } else if (viewType == typeFirst){
            // The view gets layout params here (the list adds it itself). The holder constructor
            // reads and overwrites them, and a freshly constructed view has none.
            LiveTabFirstItemView view = new LiveTabFirstItemView(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            holder = new LiveTabFirstItemHolder(view);
        }else {
            // Ordinary items are also built in code rather than inflated, and they need the same
            // layout params before their holder reads them.
            LiveTabItemView view = new LiveTabItemView(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            holder = new LiveTabItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int ps) {
        if (ps == 0){
            // Pages are set only once banner data exist. Until then the header keeps the banner as
            // it was created.
            if (!TextUtil.isEmpty(bannerPrograms)){
                ((LiveTabHeadHolder)holder).banner.setPages(new CBViewHolderCreator(){

                    @Override
                    public Object createHolder() {
                        // The factory gives each banner page its own BannerItemHolder.
                        return createItemHolder();
                    }

                    public BannerItemHolder createItemHolder(){
                        return new BannerItemHolder();
                    }
                },bannerPrograms)
                        .setPointViewVisible(bannerPointVisible);
            }
        } else if (ps == 1) {
            ((LiveTabFirstItemHolder)holder).firstItemView.setData(recommendBits.get(0));
        } else {
            // Position ps maps to recommendation ps - 1 because the header takes position 0. ps is
            // also passed on, so the item view receives its list position.
            RecommendBit recommendBit = recommendBits.get(ps - 1);
            ((LiveTabItemHolder)holder).tabItemView.setData(recommendBit,ps);
        }

    }

    /**
     * Only the header is rebound. The new setting takes effect only when banner programmes are
     * present, because binding skips the banner otherwise.
     */
    public void setBannerPointVisible(boolean bannerPointVisible) {
        this.bannerPointVisible = bannerPointVisible;
        notifyItemChanged(0);
    }


    /**
     * Holds the banner and shortcut tiles of row 0. The constructor starts the banner and wires
     * the tiles, so this happens once per created header holder rather than on every bind.
     */
    class LiveTabHeadHolder extends RecyclerView.ViewHolder{
        private ConvenientBanner banner;

        private LinearLayout hotLayout;
        private LinearLayout cctvLayout;
        private LinearLayout weishiLayout;
        private LinearLayout typeLayout;
        private LinearLayout historyLayout;

        public LiveTabHeadHolder(View itemView) {
            super(itemView);
            banner = (ConvenientBanner)itemView.findViewById(R.id.top_banner);
            // The banner starts turning automatically with an interval of 3000 and an accordion
            // page transition.
            banner.startTurning(3000).setPageTransformer(new AccordionTransformer());

            hotLayout = (LinearLayout)itemView.findViewById(R.id.layout_live_hot);
            cctvLayout = (LinearLayout)itemView.findViewById(R.id.layout_live_cctv);
            weishiLayout = (LinearLayout)itemView.findViewById(R.id.layout_live_weishi);
            typeLayout = (LinearLayout)itemView.findViewById(R.id.layout_live_type);
            historyLayout = (LinearLayout) itemView.findViewById(R.id.layout_live_history);


            // Each wired tile starts its activity through the adapter's context: hot opens
            // HotSortActivity, type opens HotClassifyActivity and history opens
            // HistoryRecordActivity.
            hotLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HotSortActivity.class);
                    context.startActivity(intent);
                }
            });


            typeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HotClassifyActivity.class);
                    context.startActivity(intent);
                }
            });

            historyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HistoryRecordActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Wraps the LiveTabFirstItemView that onCreateViewHolder created for row 1 and sizes it to
     * full width and content height.
     */
    class LiveTabFirstItemHolder extends RecyclerView.ViewHolder{
        LiveTabFirstItemView firstItemView;
        public LiveTabFirstItemHolder(View itemView) {
            super(itemView);
            firstItemView = (LiveTabFirstItemView)itemView;

            // This relies on the params set in onCreateViewHolder. Without them getLayoutParams
            // returns null.
            ViewGroup.LayoutParams params = firstItemView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            firstItemView.setLayoutParams(params);
        }
    }

    /**
     * Wraps a LiveTabItemView for rows 2 and beyond and gives it the same full-width,
     * content-height sizing.
     */
    class LiveTabItemHolder extends RecyclerView.ViewHolder{
        LiveTabItemView tabItemView;
        public LiveTabItemHolder(View itemView) {
            super(itemView);
            tabItemView = (LiveTabItemView)itemView;

            // This relies on the params set in onCreateViewHolder. Without them getLayoutParams
            // returns null.
            ViewGroup.LayoutParams params = tabItemView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            tabItemView.setLayoutParams(params);
        }
    }


}
