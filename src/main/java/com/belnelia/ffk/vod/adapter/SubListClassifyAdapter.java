/*
 * Feeds a RecyclerView with live programs using the item_sub_listview_classify row layout, with a
 * divider line under each row except the last. setData stores the programs and the category
 * together and redraws. A tap opens the program's info through LiveNavigator with the stored
 * category.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class SubListClassifyAdapter extends RecyclerView.Adapter<SubListClassifyAdapter.SubListClassifyViewHolder> {

	private Context context;
	private List<ProgramList> programs;
   
	/**
	 * Read at tap time rather than at bind time.
	 */
	private String category;
	
	public SubListClassifyAdapter(Context context) {
		this.context = context;
		if(programs == null){
			programs = new ArrayList<ProgramList>();
		}
	}
	
	public void setData(List<ProgramList> programs, String category){
		// Null or empty input changes nothing, neither the rows nor the category.
		if(!TextUtil.isEmpty(programs)){
			this.category = category;
			this.programs.clear();
			this.programs.addAll(programs);
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public SubListClassifyAdapter.SubListClassifyViewHolder onCreateViewHolder(ViewGroup parent,
																			   int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_listview_classify,
										parent, false);
		return new SubListClassifyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(SubListClassifyAdapter.SubListClassifyViewHolder holder,
								 int position) {
		final ProgramList program = programs.get(position);
		if(program != null) {
			holder.imageView.setImageHttpUrl(context, program.getImgH(), R.mipmap.default_img_big);
			holder.titleView.setText(program.getName());
			
			// Replaced on each bind, so a recycled holder opens the program it currently shows.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LiveNavigator.startProgramInfo(context, program, "category", category);
				}
			});
		}
		// Both branches set visibility because a holder that was once the last row may be reused
		// higher up. With 5 programs, only position 4 hides its line.
		if (position == programs.size() - 1){
			holder.lineView.setVisibility(View.GONE);
		}
		else{
			holder.lineView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return TextUtil.isEmpty(programs) ? 0 : programs.size();
	}

	public class SubListClassifyViewHolder extends RecyclerView.ViewHolder {

		private CustormImageView imageView;
		private TextView titleView;
		private View lineView;
		
        public SubListClassifyViewHolder(View view) {
            super(view);
            imageView = (CustormImageView) view.findViewById(R.id.sub_listview_classify_post);
            titleView = (TextView) view.findViewById(R.id.sub_listview_classify_name);
            lineView = view.findViewById(R.id.sub_listview_classify_line);
        }
    }
	
}
