/*
 * Feeds a RecyclerView grid with live programs. Each cell shows a poster and a name, and a tap
 * opens the program's info through LiveNavigator. setData stores the list and the category
 * together and redraws, and every tap passes the stored category along with the literal
 * "category".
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

public class SubGridClassifyAdapter extends RecyclerView.Adapter<SubGridClassifyAdapter.SubGridClassifyViewHolder> {

	private Context context;
	private List<ProgramList> programs;
   
	/**
	 * Read at tap time, so a later setData changes what cells bound earlier will send.
	 */
	private String category;
	
	public SubGridClassifyAdapter(Context context) {
		this.context = context;
		if(programs == null){
			programs = new ArrayList<ProgramList>();
		}
	}
	
	public void setData(List<ProgramList> programs, String category){
		// A null or empty program list is ignored entirely, so the category is not updated either.
		if(!TextUtil.isEmpty(programs)){
			this.category = category;
			this.programs.clear();
			this.programs.addAll(programs);
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public SubGridClassifyAdapter.SubGridClassifyViewHolder onCreateViewHolder(ViewGroup parent,
																			   int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_gridview_classify,
										parent, false);
		return new SubGridClassifyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(SubGridClassifyAdapter.SubGridClassifyViewHolder holder,
								 int position) {
		// List.get throws for a position past the list; RecyclerView asks only for positions below
		// getItemCount.
		final ProgramList program = programs.get(position);
		if(program != null) {
			holder.imageView.setImageHttpUrl(context, program.getImgH(), R.mipmap.default_img_big);
			holder.titleView.setText(program.getName());
			
			// A new listener on each bind ties a recycled holder to the program it currently
			// shows.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LiveNavigator.startProgramInfo(context, program, "category", category);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return TextUtil.isEmpty(programs) ? 0 : programs.size();
	}

	public class SubGridClassifyViewHolder extends RecyclerView.ViewHolder {

		private CustormImageView imageView;
		private TextView titleView;
		
        public SubGridClassifyViewHolder(View view) {
            super(view);
            imageView = (CustormImageView) view.findViewById(R.id.sub_gridview_classify_post);
            titleView = (TextView) view.findViewById(R.id.sub_gridview_classify_name);
        }
    }
	
}
