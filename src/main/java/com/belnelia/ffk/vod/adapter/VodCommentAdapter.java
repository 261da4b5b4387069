/*
 * Backs a ListView of a programme's comments, each row showing the commenter's name over
 * HTML-rendered content. setData swaps the list, treating null as empty, and refreshes the view.
 * getComment and getItem return null for positions outside the list, while getView indexes the
 * list directly.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.transport.usercenter.dto.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 影片的评论列表：每行显示评论人和评论内容
 */
public class VodCommentAdapter extends BaseAdapter {
    private Context context;
    private List<Comment> comments = new ArrayList<Comment>();

    public VodCommentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Comment> comments) {
        this.comments = comments == null ? new ArrayList<Comment>() : comments;
        notifyDataSetChanged();
    }

    /**
     * 越界时返回 null
     */
    public Comment getComment(int position) {
        // For a list of 3, positions 0 to 2 return a comment, and -1 or 3 return null.
        return position >= 0 && position < comments.size() ? comments.get(position) : null;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Delegates to getComment, so out-of-range positions give null here and do not throw.
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The two-line row is inflated only when no recycled view is passed in.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Reads the list directly with no bounds check, which relies on the ListView asking only
        // for positions below getCount.
        Comment comment = comments.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(comment.getUserName() == null ? "" : comment.getUserName());
        ((TextView) convertView.findViewById(android.R.id.text2))
                .setText(comment.getContent() == null ? "" : Html.fromHtml(comment.getContent()));
        return convertView;
    }
}
