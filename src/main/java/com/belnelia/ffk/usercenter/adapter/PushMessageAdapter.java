/*
 * Displays push messages from an adapter-owned list that setMessages replaces wholesale. getView
 * reuses rows through a tag holder and binds each one by message type. Live-program and app
 * messages show the poster, title and look link, with an icon from the channel path or the logo.
 * Exception messages hide those views and show the insert time beside the system logo instead.
 * Every message gets its detail text set, and its status picks the row background.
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
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息
 */
public class PushMessageAdapter extends BaseAdapter {
	/**
	 * The adapter owns this list, and setMessages copies into it, so the caller's list can change
	 * without affecting the rows.
	 */
	private List<PushMessageInfo> messages;
	private Context context;

	public PushMessageAdapter(Context context) {
		this.context = context;
		messages = new ArrayList<PushMessageInfo>();
	}

	/**
	 * Null input is ignored and keeps the current messages, while an empty list clears them.
	 */
	public void setMessages(List<PushMessageInfo> messages) {
		if (null != messages) {
			if (!TextUtil.isEmpty(this.messages)) {
				this.messages.clear();
			}
			this.messages.addAll(messages);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return TextUtil.isEmpty(this.messages) ? 0 : this.messages.size();
	}

	@Override
	public Object getItem(int index) {
		return TextUtil.isEmpty(this.messages) ? null : this.messages.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PushHolder holder;
		if (null == convertView) {
			holder = new PushHolder();
			convertView = View.inflate(context, R.layout.sytem_msg_listitem, null);
			holder.iconView = (CustormImageView) convertView.findViewById(R.id.self_msg_icon);
			holder.timeView = (TextView) convertView.findViewById(R.id.self_msg_tvtime);
			holder.nameView = (TextView) convertView.findViewById(R.id.self_msg_tvname);
			holder.detailView = (TextView) convertView.findViewById(R.id.self_msg_detail);
			holder.lookView = (TextView) convertView.findViewById(R.id.self_msg_click_look);
			holder.posterView = (CustormImageView) convertView.findViewById(R.id.self_msg_poster);
			convertView.setTag(holder);
		} else {
			holder = (PushHolder) convertView.getTag();
		}

		// The list is indexed directly, so position must be below getCount.
		PushMessageInfo pushMessageModal = messages.get(position);

		if (null != pushMessageModal) {
			// 直播推荐
			if (pushMessageModal.getType() == PushMsgType.LIVE_PROGRAM.getValue()) {
				holder.lookView.setVisibility(View.VISIBLE);
				holder.posterView.setVisibility(View.VISIBLE);
				holder.posterView.setImageHttpUrl(context, pushMessageModal.getPoster(),
						R.mipmap.default_img_middle);
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(pushMessageModal.getTitle());
				holder.timeView.setVisibility(View.GONE);
				String channelPath = pushMessageModal.getChannelPath();
				holder.iconView.setImageHttpUrl(context, channelPath,
						R.mipmap.default_img_small);
			} 
			else if (pushMessageModal.getType() == PushMsgType.APP.getValue()) {
				holder.lookView.setVisibility(View.VISIBLE);
				holder.posterView.setVisibility(View.VISIBLE);
				holder.posterView.setImageHttpUrl(context, pushMessageModal.getPoster(),
						R.mipmap.default_img_middle);
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(pushMessageModal.getTitle());
				holder.timeView.setVisibility(View.GONE);
				String logo = pushMessageModal.getLogo();
				holder.iconView.setImageHttpUrl(context, logo,
						R.mipmap.default_img_small);
			} else if (pushMessageModal.getType() == PushMsgType.EXCEPTIONMSG.getValue()) {
				holder.lookView.setVisibility(View.GONE);
				holder.posterView.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(pushMessageModal.getInsertTime());
				holder.iconView.setImageHttpUrl(context, "",
						R.mipmap.system_msg_logo);
			}
			holder.detailView.setText(pushMessageModal.getText());
			
			// Status 0 gets the vod_gray_bg colour and any other value gets color_white_bg. Both
			// cases set a colour because a recycled row keeps its old background.
			if (pushMessageModal.getStatus() == 0) {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.vod_gray_bg));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.color_white_bg));
			}
		}

		return convertView;
	}

	private class PushHolder {
		private CustormImageView iconView;
		private TextView timeView, nameView;
		private TextView detailView;
		private TextView lookView;
		private CustormImageView posterView;
	}
}
