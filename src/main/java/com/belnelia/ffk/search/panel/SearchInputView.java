/*
 * Suggestion list shown while the user types. showSuggestions binds a new adapter over the given
 * strings, sends a tapped row's string to onItemSelected, and reports every touch on the list
 * through onTouchInput. The listener must be set with setOnItemClickListener before the list is
 * touched, because both callbacks call it directly.
 */
package com.belnelia.ffk.search.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.search.adapter.SearchInputAdapter;
import com.belnelia.util.TextUtil;

import java.util.List;

public class SearchInputView extends LinearLayout {

	public interface SearchInputListener{
		void onTouchInput();
		void onItemSelected(String text);
	}
	
	private Context context;
	private SearchInputAdapter adapter;
	private ListView resultList;
	private SearchInputListener listener;
	
	public void setOnItemClickListener(SearchInputListener listener) {
		this.listener = listener;
	}
	
	public SearchInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public SearchInputView(Context context) {
		this(context, null);
	}

	private void initView(){
		View.inflate(context, R.layout.search_inputing_layout, this);
		resultList = (ListView) findViewById(R.id.search_inputting_listview);
	}
	
	public void showSuggestions(final List<String> suggestions) {
		// Each call builds a fresh adapter and re-registers both handlers, so clicks always index
		// into the most recent suggestions list.
		adapter = new SearchInputAdapter(context);
		resultList.setAdapter(adapter);
		adapter.setItems(suggestions);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same list the adapter was given, so it stays in range
				// while that list is unchanged.
				if(!TextUtil.isEmpty(suggestions)) {
					listener.onItemSelected(suggestions.get(position));
				}
			}
		});
		
		resultList.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				listener.onTouchInput();
				// Returning false leaves the touch unconsumed, so the ListView still scrolls and
				// still delivers item clicks.
				return false;
			}
		});
	}
	
}
