/*
 * Shows video request search results as single-line titles, tinting the first match of the current
 * keyword. setSearchResults swaps in the list and refreshes. setKeyword only stores the keyword,
 * which takes effect at the next bind. Tapping a row builds a Resource holding just the result's
 * id and title and opens VideoReqInfoActivity with it under the Resource extra.
 */
package com.belnelia.ffk.videorequest.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.videorequest.activity.VideoReqInfoActivity;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.usercenter.dto.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * 求片搜索结果：标题中的关键字高亮，点击打开该求片的详情
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultHolder> {
    /**
     * Parsed once and shared by all rows.
     */
    private static final int KEYWORD_COLOR = Color.parseColor("#1098F7");

    private Context context;
    private String keyword;
    private List<SearchByCategoryBean> results = new ArrayList<SearchByCategoryBean>();

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchResults(List<SearchByCategoryBean> results) {
        // A null list becomes empty, so getItemCount and onBindViewHolder need no null checks. A
        // non-null list is kept by reference, not copied.
        this.results = results == null ? new ArrayList<SearchByCategoryBean>() : results;
        notifyDataSetChanged();
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        final SearchByCategoryBean bean = results.get(position);
        String title = bean.getTitle() == null ? "" : bean.getTitle();
        SpannableString text = new SpannableString(title);
        if (keyword != null && !keyword.isEmpty()) {
            // indexOf is case-sensitive and finds only the first match. Example: keyword ab in
            // title abcab tints characters 0 to 2 only.
            int start = title.indexOf(keyword);
            if (start >= 0) {
                // Exclusive bounds keep the color from spreading to text inserted at either edge.
                text.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.titleView.setText(text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Resource resource = new Resource();
                // Only id and title are carried over; other Resource fields stay unset.
                resource.setId(bean.getId());
                resource.setTitle(bean.getTitle());
                Intent intent = new Intent(context, VideoReqInfoActivity.class);
                intent.putExtra("Resource", resource);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        ResultHolder(View itemView) {
            super(itemView);
            // text1 is the TextView inside android.R.layout.simple_list_item_1.
            titleView = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
