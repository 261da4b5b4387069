/*
 * Backs a list of collected channels: VobAndVod items in item_collect_channel rows showing channel
 * name and logo, plus an indicator image whose drawable marks the selection (solid blue when
 * selected, gray otherwise). Outside edit mode, taps and long presses go to the StatusListener by
 * position; in edit mode, taps flip the item's selected flag and the new selected count is
 * reported. Selection is stored on the items, so every getter reads the flags that the select
 * methods and the click handler set. A helper can also fetch a channel's current program through
 * IepgRequestManager and put its event name into a given TextView.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.util.StatusListener;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.ChannelCurrentProgramRequest;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CollectChannelAdapter extends BaseAdapter {

    private ArrayList<VobAndVod> items;
    private Activity             activity;
    private ImageView              iconView;
    private boolean editMode = false;
    private StatusListener listener;

    public CollectChannelAdapter(Activity activity) {
        super();
        this.activity = activity;
        this.items = new ArrayList<VobAndVod>();
    }

    /**
     * Null is ignored. Otherwise the contents are replaced with the given item references, keeping
     * their selection flags, and edit mode ends.
     */
    public void setItems(List<VobAndVod> items) {
        if (items != null) {
            if (!TextUtil.isEmpty(this.items)) {
                this.items.clear();
            }
            this.items.addAll(items);
            this.editMode = false;

            notifyDataSetChanged();
        }
    }

	/**
	 * Marks every item, redraws the rows and reports the full count to the listener.
	 */
	public void selectAll(){
		if(items != null){
			for(VobAndVod item : items){
				item.setSelected(true);
			}
		}
		
		notifyDataSetChanged();
		notifySelectionChanged();
	}
	
	/**
	 * Only resets the flags; it neither redraws the rows nor reports a count, while clearSelection
	 * below does both.
	 */
	public void deselectAll(){
		if(items != null){
			for(VobAndVod item : items){
				item.setSelected(false);
			}
		}
	}

	public void clearSelection(){
		if(items != null){
			for(VobAndVod item: items){
				item.setSelected(false);
			}
		}
		
		notifyDataSetChanged();
		notifySelectionChanged();
	}
	
    /**
     * The rows redraw so the indicator shows or hides, and the listener receives the count of
     * items that are still selected.
     */
    public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();

		notifySelectionChanged();
	}
    
    public void setListener(StatusListener listener){
    	this.listener = listener;
    }
    
    public boolean isEditMode(){
    	return editMode;
    }
    
    @Override
    public int getCount() {
        return TextUtil.isEmpty(this.items) ? 0 : this.items.size();
    }

    public VobAndVod getItemAt(int index) {
    	return TextUtil.isEmpty(this.items) ? null : this.items.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder = null;
        // The holder comes from the new row or from the recycled row's tag, then is copied to a
        // final local so the click closure can use it.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_collect_channel, parent, false);
            
            holder = new ChannelViewHolder();
            holder.logoView = (CustormImageView) convertView.findViewById(R.id.collect_channel_iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.collect_channel_tv_name);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.collect_channel_iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        
        final VobAndVod vod = getItemAt(position);
        // With no item for the position, no listeners are set and bindView is skipped, so the row
        // keeps whatever it showed before.
        if(vod != null){
        	final ChannelViewHolder viewHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if(editMode){
						// Flips the item's flag and swaps only this row's indicator drawable
						// rather than redrawing the list, then recounts.
						boolean isSelected = !vod.isSelected();
    					vod.setSelected(isSelected);

                		
            			if(vod.isSelected()){
        					viewHolder.deleteView.setImageResource(R.drawable.shape_circle_solid_blue);
        				}else{
        					viewHolder.deleteView.setImageResource(R.drawable.shape_circle_gray);
        				}

            			notifySelectionChanged();
                		
    				}else{
    					if (listener != null) {
    						listener.onItemClick(position);
    					}
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (!editMode) {
						if (listener != null) {
							listener.onItemLongClick(position);
						}
						
					}
					// Consuming the long press in both modes keeps a click from following it.
					return true;
				}
			});
        	
        	bindView(holder, position);
        }
        
        return convertView;
    }

    private class ChannelViewHolder {
        private TextView          nameView;
        private CustormImageView   logoView;
        private ImageView          deleteView;
    }

    /**
     * Expects a non-null item; getView calls it only after checking for one.
     */
    private void bindView(ChannelViewHolder holder, int position) {
        VobAndVod item = getItemAt(position);

        // 标题
        holder.nameView.setText(item.getChannelName());

        // 台标
        String imgUrl = item.getLogoUrl();
        holder.logoView.setImageHttpUrl(this.activity, imgUrl, R.mipmap.default_img_small);

        if (editMode) {
        	holder.deleteView.setVisibility(View.VISIBLE);	
		}else{
			holder.deleteView.setVisibility(View.GONE);
		}
        
        // The drawable tracks the selection even while hidden, so it is already correct when edit
        // mode makes the indicator visible.
        if(item.isSelected()){
        	holder.deleteView.setImageResource(R.drawable.shape_circle_solid_blue);
        }else{
        	holder.deleteView.setImageResource(R.drawable.shape_circle_gray);
        }
    }
    
	/**
	 * Recounts the selected items on each call and passes the number to the listener, if there is
	 * one.
	 */
	private void notifySelectionChanged(){
		int selectedCount = 0;
		if(items != null){
			for(VobAndVod item : items){
				selectedCount = item.isSelected() ? selectedCount + 1 : selectedCount;
			}
		}
		if (listener != null) {
			listener.onSelectedCountChanged(selectedCount);
		}
	}

    /**
     * Selected ids 12 and 40 give "12;40"; the result is null when none is selected.
     */
    public String getSelectedIds(){
		StringBuffer buff = new StringBuffer();
    	if(!TextUtil.isEmpty(items)){
    		for(VobAndVod item : items){
    			if(item.isSelected()){
    				buff.append(item.getId() + ";");	
    			}
    		}
    	}
    	return TextUtils.isEmpty(buff) ? null : buff.substring(0, buff.length() - 1).trim();
    }
    
    /**
     * Returns a new list of the selected item objects themselves, in list order; it is empty
     * rather than null when nothing is selected.
     */
    public ArrayList<VobAndVod> getSelectedItems(){
    	ArrayList<VobAndVod> selectedItem = new ArrayList<VobAndVod>();
    	if(!TextUtil.isEmpty(items)){
    		for(VobAndVod item : items){
    			if(item.isSelected()){
    				selectedItem.add(item);
    			}
    		}
    	}
    	return selectedItem;
    }
    
    public int getVodId(int position){
    	return getItemAt(position).getId();
    }

	public int getSelectedCount(){
		int selectedCount = 0;
		if(items != null){
			for(VobAndVod item : items){
				selectedCount = item.isSelected() ? selectedCount + 1 : selectedCount;
			}
		}
		return selectedCount;
	}
	
    /**
     * Requests the current program for the given channel resource code. The response arrives
     * through the RequestListener callbacks, not as a return value.
     */
    private void loadCurrentProgram(final TextView nameView, String code, final int position) {
        ChannelCurrentProgramRequest request = new ChannelCurrentProgramRequest();
        request.setChannelResourceCode(code);
        IepgRequestManager.getInstance().requestCurrentProgram(request, new RequestListener() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(final BaseJsonBean baseJsonBean) {
                super.onSuccess(baseJsonBean);

                if (!TextUtil.isEmpty(baseJsonBean)) {
                    // The name is set only when the bean is non-empty, passes
                    // BaseJsonBean.checkResult and holds a current program.
                    if (BaseJsonBean.checkResult(activity, baseJsonBean)) {
                        // The cast relies on requestCurrentProgram delivering a
                        // ChannelCurrentProgramInfoListJson.
                        ChannelCurrentProgramInfoListJson currentProgramJson = (ChannelCurrentProgramInfoListJson) baseJsonBean;
                        ProgramInfo current = currentProgramJson.getCurrentProgram();
                        if (current != null) {
                            if (nameView != null) {
                                nameView.setText(current.getEventName());
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
                // Errors are only logged, so the TextView keeps its previous text.
                Logger.error(codeInfo.getMessage());
            }
        });
    }

}
