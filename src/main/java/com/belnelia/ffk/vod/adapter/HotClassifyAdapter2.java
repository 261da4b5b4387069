/*
 * Feeds a RecyclerView with program types, each shown as an icon loaded from its URL and a name.
 * setTypes swaps in a new list and redraws. The adapter's list object is never replaced, only
 * cleared and refilled.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.ProgramType;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HotClassifyAdapter2 extends RecyclerView.Adapter<HotClassifyAdapter2.HotClassifyViewHolder> {

	private Context context;
	private List<ProgramType> types;

	public HotClassifyAdapter2(Context context) {
		this.context = context;
		// Every adapter starts with an empty list, so getItemCount is 0 until setTypes supplies
		// data.
		if(types == null){
			types = new ArrayList<ProgramType>();
		}
	}
	
	public void setTypes(List<ProgramType> types){
		// A null or empty list is ignored, keeping the current types on screen.
		if(!TextUtil.isEmpty(types)){
			this.types.clear();
			this.types.addAll(types);
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public HotClassifyAdapter2.HotClassifyViewHolder onCreateViewHolder(ViewGroup parent,
																		int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_classify,
										parent, false);
		return new HotClassifyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(HotClassifyAdapter2.HotClassifyViewHolder holder,
								 int position) {
		ProgramType type = types.get(position);
		if(type != null) {
			// ic_child is passed as the default image resource for the icon.
			holder.iconView.setImageHttpUrl(context, type.getImgIcon(), R.mipmap.ic_child);
			holder.nameView.setText(type.getName());
		}
	}

	@Override
	public int getItemCount() {
		return TextUtil.isEmpty(types)? 0 : types.size();
	}

	public class HotClassifyViewHolder extends RecyclerView.ViewHolder {

		private CustormImageView iconView;
		private TextView nameView;
		
        public HotClassifyViewHolder(View view) {
            super(view);
            iconView = (CustormImageView) view.findViewById(R.id.hot_classify_icon);
            nameView = (TextView) view.findViewById(R.id.hot_classify_name);
        }
    }

}
