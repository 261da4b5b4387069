/*
 * Shows the replies to one comment in a RecyclerView, each as the user name over HTML-rendered
 * content in the platform's two-line list item. While loadingMore is set, one extra row after the
 * last reply shows the loading text. setData replaces the list and also drops that row. The list
 * passed in is held as given, not copied.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.usercenter.dto.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论的回复列表；加载下一页时末尾多一行“加载中”，setData 后去掉
 */
public class CommentAdapter2 extends RecyclerView.Adapter<CommentAdapter2.ReplyHolder> {
    /**
     * Reply rows cover positions 0 to comments.size() - 1; the loading row is the one position
     * after them.
     */
    private static final int TYPE_REPLY = 0;
    private static final int TYPE_LOADING = 1;

    private Context context;
    private List<Comment> comments = new ArrayList<Comment>();
    /**
     * Adds one row to getItemCount while true; both setters notify the whole list, so the row
     * appears or disappears at once.
     */
    private boolean loadingMore;

    public CommentAdapter2(Context context) {
        this.context = context;
    }

    public void setData(List<Comment> comments) {
        // A null list becomes empty, so getItemCount and getItemViewType never meet a null.
        this.comments = comments == null ? new ArrayList<Comment>() : comments;
        // New data ends loading, so a caller never has to clear the flag separately after a page
        // arrives.
        this.loadingMore = false;
        notifyDataSetChanged();
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 replies and loadingMore true, position 5 gives TYPE_LOADING and positions 0 to 4
        // give TYPE_REPLY.
        return position < comments.size() ? TYPE_REPLY : TYPE_LOADING;
    }

    @Override
    public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, so one holder class serves the reply rows and
        // the loading row.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ReplyHolder(view);
    }

    @Override
    public void onBindViewHolder(ReplyHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LOADING) {
            // The loading row reuses the name line for its text and blanks the content line,
            // because a recycled holder may still show an old reply.
            holder.nameText.setText(R.string.content_loading);
            holder.contentText.setText("");
            return;
        }
        Comment comment = comments.get(position);
        // A null name or content shows as empty text, so a recycled row never keeps the previous
        // reply's values.
        holder.nameText.setText(comment.getUserName() == null ? "" : comment.getUserName());
        holder.contentText.setText(comment.getContent() == null ? "" : Html.fromHtml(comment.getContent()));
    }

    @Override
    public int getItemCount() {
        return comments.size() + (loadingMore ? 1 : 0);
    }

    static class ReplyHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView contentText;

        ReplyHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(android.R.id.text1);
            contentText = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
