/*
 * Binds push messages to list rows, choosing by message type which of the poster, title, time,
 * icon and click-look views are shown. setMessages copies a new list in and refreshes. getView
 * reuses a holder stored in the row's tag, then sets visibility by type, the detail text, and a
 * background chosen by status.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.enums.PushMsgType;
import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.PushMessageInfo;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.CustormImageView;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgAdapter extends BaseAdapter
{
	/**
	 * Owned list; setMessages copies entries in, so later changes to the caller's list do not show
	 * here.
	 */
	private List<PushMessageInfo> messages;
	private Context context;

	public SystemMsgAdapter(Context context)
	{
		this.context = context;
		messages = new ArrayList<PushMessageInfo>();
	}

	/**
	 * Null is ignored and the current rows stay; an empty list clears them.
	 */
	public void setMessages(List<PushMessageInfo> messages)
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
	public Object getItem(int position)
	{
		return CollectionUtil.isEmpty(messages) ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SystemMsgHolder holder;

		if (convertView == null)
		{			
			holder = new SystemMsgHolder();
			convertView = View.inflate(context, R.layout.sytem_msg_listitem, null);

			holder.iconView = (CustormImageView) convertView.findViewById(R.id.self_msg_icon);
			holder.timeView = (TextView) convertView.findViewById(R.id.self_msg_tvtime);
            holder.titleView = (TextView) convertView.findViewById(R.id.self_msg_tvname);
            holder.detailView = (TextView) convertView.findViewById(R.id.self_msg_detail);
            holder.clickLookView = (TextView) convertView.findViewById(R.id.self_msg_click_look);
			holder.posterView = (CustormImageView) convertView.findViewById(R.id.self_msg_poster);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SystemMsgHolder) convertView.getTag();
		}

		PushMessageInfo message = messages.get(position);

		if (message != null)
		{
			// Each branch sets the visibility of every view it uses because rows are recycled, and
			// an untouched view keeps the state of the message last shown in that row. A type
			// matching none of the four branches only gets the detail text and background below.
			if (message.getType() == PushMsgType.LIVE_PROGRAM.getValue()){
                holder.clickLookView.setVisibility(View.VISIBLE);
                holder.posterView.setVisibility(View.VISIBLE);
                holder.posterView.setImageHttpUrl(context, message.getPoster(), R.mipmap.default_img_middle);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(message.getTitle());

                holder.timeView.setVisibility(View.GONE);
				holder.iconView.setVisibility(View.VISIBLE);
				// Live programs show the channel image as the icon, while app messages below use
				// the app logo.
				String channelPath = message.getChannelPath();
                holder.iconView.setImageHttpUrl(context, channelPath, R.mipmap.default_img_small);
			} else if (message.getType() == PushMsgType.APP.getValue()) {
                holder.clickLookView.setVisibility(View.VISIBLE);
                holder.posterView.setVisibility(View.VISIBLE);
                holder.posterView.setImageHttpUrl(context, message.getPoster(), R.mipmap.default_img_middle);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(message.getTitle());

                holder.timeView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                String logo = message.getLogo();
                holder.iconView.setImageHttpUrl(context, logo, R.mipmap.default_img_small);
            } else if (message.getType() == PushMsgType.EXCEPTIONMSG.getValue()){
                holder.clickLookView.setVisibility(View.GONE);
                holder.posterView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);

                holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(message.getInsertTime());
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageHttpUrl(context,"", R.mipmap.system_msg_logo);
            } else if (message.getType() == PushMsgType.PROGRAM.getValue()){
                holder.clickLookView.setVisibility(View.VISIBLE);
                holder.posterView.setVisibility(View.VISIBLE);
                holder.posterView.setImageHttpUrl(context, message.getPoster(), R.mipmap.default_img_middle);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(message.getTitle());

                holder.timeView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the icon's space, so program rows keep the same
                // layout as the other rows.
                holder.iconView.setVisibility(View.INVISIBLE);
            }

			holder.detailView.setText(message.getText());

			// Status 0 gets the gray background and any other value gets white; both branches set
			// a color, so a recycled row never keeps the old one.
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

	/**
	 * Cache of the row's child views, kept in the view tag.
	 */
	private class SystemMsgHolder
	{
		private CustormImageView iconView;
		private CustormImageView posterView;
		private TextView timeView;
		private TextView titleView;
		private TextView detailView;
		private TextView clickLookView;
	}
}
