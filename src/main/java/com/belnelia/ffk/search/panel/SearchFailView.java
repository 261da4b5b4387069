/*
 * Failure panel that inflates its layout in the constructor; setData then copies the message text
 * and background resource from a FailViewData onto it.
 */
package com.belnelia.ffk.search.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.searchengine.dto.FailViewData;

public class SearchFailView extends LinearLayout {
	
	private Context context;
	private TextView failText;
	private LinearLayout failLayout;
	
	public SearchFailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	
	public SearchFailView(Context context) {
		this(context, null);
	}

	
	private void initView(){
		View.inflate(context, R.layout.search_load_failed_layout, this);
		failText = (TextView) findViewById(R.id.search_failure_text);
		failLayout = (LinearLayout) findViewById(R.id.search_ll_failure);
	}
	
	public void setData(FailViewData data) {
		// A null data leaves whatever text and background were shown before unchanged.
		if(data != null) {
			failText.setText(data.getText());
			failLayout.setBackgroundResource(data.getBackgroundRes());
		}
	}
	
}
