/*
 * Lists requested resources in a RecyclerView, one holder_video_request_list row per Resource,
 * showing its title, answer count and, when present, a comment with its author and poster image.
 * Callers fill the list through replaceResources or appendResources, and RecyclerView's
 * onCreateViewHolder and onBindViewHolder forward to createRequestHolder and bindRequest. A tap on
 * a row reports its position to the ItemClickListener, and the caller can use getResource to look
 * up the item at that position.
 */
package com.belnelia.ffk.videorequest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.videorequest.helper.UrlClickSpan;
import com.belnelia.ffk.view.recycleview.ItemClickListener;
import com.belnelia.transport.usercenter.dto.Resource;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.CustormImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求资源列表
 */
public class RequestListAdapter extends RecyclerView.Adapter {

    /**
     * Inflates rows and serves as the context for image loading, string lookup and link spans.
     */
    private Context context;
    /**
     * Made non-null in the constructor, so getItemCount and appendResources work before the first
     * load.
     */
    private List<Resource> resources;
    /**
     * Optional; when it is null, taps on a row do nothing.
     */
    private ItemClickListener itemListener;

    public RequestListAdapter(Context context) {
        this.context = context;
        if (resources == null) {
            resources = new ArrayList<>();
        }
    }

    /**
     * 请求信息列表刷新
     */
    public boolean replaceResources(List<Resource> resources) {
        // An empty or null argument keeps the current rows and returns false, so this method
        // cannot clear the list.
        if (!CollectionUtil.isEmpty(resources) && this.resources != null) {
            this.resources.clear();
            this.resources.addAll(resources);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 请求信息列表加载
     */
    public boolean appendResources(List<Resource> resources) {
        // Appends after the existing rows and rebinds the whole list; empty input returns false
        // and changes nothing.
        if (!CollectionUtil.isEmpty(resources)) {
            this.resources.addAll(resources);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /*获取ViewHolder实例*/
    public RequestListViewHolder createRequestHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.holder_video_request_list, parent, false);
        return new RequestListViewHolder(view);
    }

    /*绑定ViewHolder元素*/
    public void bindRequest(final RequestListViewHolder holder, final int position) {
        if (resources.get(position) != null) {
            Resource resource = resources.get(position);
            // With no comment, the avatar, author name, poster and comment text are all hidden,
            // leaving only the title and the answer count.
            if (CollectionUtil.isEmpty(resource.getComment())) {
                holder.headImage.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
                holder.posterImage.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.GONE);
            } else {
                // The poster is left out here because the URL check below decides its visibility.
                holder.headImage.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.headImage.setImageCircleHttpUrl(context, resource.getCommentUserPicUrl());
                holder.nameView.setText(resource.getCommentUserName() != null ? resource.getCommentUserName() : "");
                holder.contentView.setText(resource.getComment() != null ? resource.getComment() : "");
                // The poster shows only when the resource has a non-empty URL; otherwise it is set
                // to GONE, so a recycled row does not keep an old poster.
                if (CollectionUtil.isEmpty(resource.getUrl())) {
                    holder.posterImage.setVisibility(View.GONE);
                } else {
                    holder.posterImage.setImageHttpUrl(context, resource.getUrl());
                    holder.posterImage.setVisibility(View.VISIBLE);
                }
            }
            holder.titleView.setText(resource.getTitle() != null ? resource.getTitle() : "");
            // The count is joined to a string resource, e.g. 3 comments gives "3" followed by that
            // text.
            holder.answerCountView.setText(resource.getComments() + context.getString(R.string.video_request_answer));
            // Set again on each bind because holders are reused; the listener reports the position
            // this row was bound at.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(position);
                    }
                }
            });
            //用自定义span替换链接
            CharSequence msg = holder.contentView.getText();
            // Links in the comment move onto UrlClickSpan: the copy is stripped of every span,
            // then each URLSpan range of the original gets an UrlClickSpan with the same URL and
            // offsets.
            if (msg instanceof Spannable) {
                int end = msg.length();
                Spannable sp = (Spannable) msg;
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(msg);
                style.clearSpans();//should clear old spans
                for (URLSpan url : urls) {
                    UrlClickSpan myURLSpan = new UrlClickSpan(context, url.getURL());
                    int start = sp.getSpanStart(url);
                    int end2 = sp.getSpanEnd(url);
                    style.setSpan(myURLSpan, start, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                holder.contentView.setText(style);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRequest((RequestListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRequestHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return resources == null ? 0 : resources.size();
    }

    /**
     * Returns the Resource typed as Object, or null when the list is empty or the position is at
     * or past its end, so callers must cast and check for null.
     */
    public Object getResource(int position) {
        if (!CollectionUtil.isEmpty(resources) && resources.size() > position) {
            return resources.get(position);
        } else {
            return null;
        }
    }

    /**
     * Holds the views of one request row, found once when the row is inflated.
     */
    class RequestListViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        CustormImageView headImage;
        CustormImageView posterImage;
        TextView nameView;
        TextView titleView;
        TextView contentView;
        TextView answerCountView;

        public RequestListViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.layout_item);
            headImage = (CustormImageView) itemView.findViewById(R.id.im_head);
            posterImage = (CustormImageView) itemView.findViewById(R.id.im_request_poster);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            answerCountView = (TextView) itemView.findViewById(R.id.tv_answer_num);
        }
    }
}
