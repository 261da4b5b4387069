/*
 * Lists user notifications such as likes and replies, building each row's headline as HTML in two
 * colors. setMessages copies a list in and refreshes. getView binds the avatar, resource poster
 * and time for every message, shows or hides the avatar and comment line and composes the headline
 * by message type, then picks a background from the status.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.enums.UserMsgType;
import com.belnelia.ffk.R;
import com.belnelia.transport.usercenter.dto.UserMessage;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.CustormImageView;

import java.util.ArrayList;
import java.util.List;

public class UserMessageAdapter extends BaseAdapter
{
	private List<UserMessage> messages;
	private Context context;

	public UserMessageAdapter(Context context)
	{
		this.context = context;
		messages = new ArrayList<UserMessage>();
	}

	/**
	 * Null is ignored; an empty list clears the rows.
	 */
	public void setMessages(List<UserMessage> messages)
	{
		if (messages != null)
		{
			if (!CollectionUtil.isEmpty(this.messages))
			{
				this.messages.clear();
			}

			this.messages.addAll(messages);

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return CollectionUtil.isEmpty(messages) ? 0 : messages.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return getMessage(arg0);
	}

	/**
	 * Returns null while the list is empty; otherwise an index outside the list throws.
	 */
	public UserMessage getMessage(int i)
	{
		return CollectionUtil.isEmpty(messages) ? null : messages.get(i);
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		UserMessageHolder holder;

		if (convertView == null)
		{
			holder = new UserMessageHolder();
			convertView = View.inflate(context, R.layout.user_msg_listitem, null);

			holder.avatarView = (CustormImageView) convertView.findViewById(R.id.user_msg_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			holder.commentView = (TextView) convertView.findViewById(R.id.user_comment);
            holder.timeView = (TextView) convertView.findViewById(R.id.update_time);
			holder.assetsIconView = (CustormImageView) convertView.findViewById(R.id.assets_icon);

			convertView.setTag(holder);
		}
		else
		{
			holder = (UserMessageHolder) convertView.getTag();
		}

		UserMessage message = messages.get(position);

		if (message != null)
		{
		    // The avatar is drawn as a circle with the unlogin icon as placeholder, and the poster
		    // loads for every type even when the avatar is hidden.
		    holder.avatarView.setImageCircleHttpUrl(context, message.getFromUserPicUrl(), R.mipmap.unlogin_icon);
		    holder.assetsIconView.setImageHttpUrl(context, message.getResourcePosterUrl(), R.mipmap.default_img_small);
            holder.timeView.setText(message.getTime());
		    // Each branch sets the avatar and comment visibility because rows are recycled. A type
		    // matching none of the three keeps those settings and the headline from the row's
		    // previous message.
		    if (message.getType() == UserMsgType.RESOUCE_LIKE.getValue())
		    {
		        holder.avatarView.setVisibility(View.GONE);
		        holder.commentView.setVisibility(View.GONE);
		        // Only the resource content, in dark text, with no sender.
		        holder.nameView.setText(Html.fromHtml("<font color='#1b1b1b'>" +
		        		message.getResourceContent() +
		        		"</font>"));
		    }
		    else if (message.getType() == UserMsgType.COMMENT_LIKE.getValue())
		    {
		        holder.avatarView.setVisibility(View.VISIBLE);
		        holder.commentView.setVisibility(View.GONE);
		        // The sender name in dark text, then the comment_like string and the liked comment
		        // in lighter gray.
		        holder.nameView.setText(Html.fromHtml("<font color='#1b1b1b'>" +
                        message.getFromUserName() +
		        		"</font>" +
		        		"<font color='#7d7d7d'>" +
                        context.getString(R.string.comment_like) +
                        message.getCommentContent() +
		        		"</font>"));
		    }
		    else if (message.getType() == UserMsgType.COMMENT_REPLY.getValue())
		    {
		        holder.avatarView.setVisibility(View.VISIBLE);
		        holder.commentView.setVisibility(View.VISIBLE);
                // Only replies fill the comment line, with the reply text.
                holder.commentView.setText(message.getReplyContent());
		        holder.nameView.setText(Html.fromHtml("<font color='#1b1b1b'>" +
                        message.getFromUserName() +
		        		"</font>" +
		        		"<font color='#7d7d7d'>" +
                        context.getString(R.string.comment_reply) +
                        message.getCommentContent() +
		        		"</font>"));
		    }

			// Status 0 gets the gray background and any other value gets white.
			if (message.getStatus() == 0)
			{
			    convertView.setBackgroundColor(context.getResources().getColor(R.color.vod_gray_bg));
			}
			else
			{
			    convertView.setBackgroundColor(context.getResources().getColor(R.color.color_white_bg));
			}
		}

		return convertView;
	}

	private class UserMessageHolder
	{
	    private CustormImageView avatarView;
		private TextView nameView;
		private TextView commentView;
		private TextView timeView;
		private CustormImageView assetsIconView;

	}
}
