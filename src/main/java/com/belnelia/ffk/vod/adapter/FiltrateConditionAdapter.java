/*
 * Lists filter condition properties as plain text views. One selected position is drawn in the
 * theme text colour and every other row in black. setSelectedPosition moves that mark and redraws
 * the list. Position 0 is selected until it is first called.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.SearchLabel;

import java.util.List;

public class FiltrateConditionAdapter extends BaseAdapter {

	private List<SearchLabel.Property> properties;
	private Context context;
	
	private int selectedPosition = 0;
	
	public FiltrateConditionAdapter(Context context, List<SearchLabel.Property> properties) {
		this.context = context;
		this.properties = properties;
	}
	
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		// The redraw is needed so the previously selected row loses the theme colour and the new
		// one gains it.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return properties == null ? 0 : properties.size();
	}

	@Override
	public Object getItem(int position) {
		return properties== null ? null : properties.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if(convertView == null) {
			textView = new TextView(context);
			// The text size is only set on new views. Recycled views are reused as the TextViews
			// built here.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		} else {
			textView = (TextView) convertView;
		}
		
		if(selectedPosition == position) {
			textView.setTextColor(context.getResources().getColor(R.color.theme_text));
		} else {
			textView.setTextColor(context.getResources().getColor(R.color.all_black));
		}
		
		// getItem yields null only when the list is null. The row's text is then left as it was.
		SearchLabel.Property defaultValue = (SearchLabel.Property) getItem(position);
		if (defaultValue != null) {
			textView.setText(defaultValue.getTitle());
		}
		
		return textView;
	}
}
