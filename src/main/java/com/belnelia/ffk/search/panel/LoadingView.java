/*
 * Loading panel that inflates its own layout, sizes the loading image as a square scaled to the
 * screen width, and shows or hides itself through setStatue. Showing the view also starts the
 * loading gif, so callers only need to pass a status.
 */
package com.belnelia.ffk.search.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.util.CustormImageView;

public class LoadingView extends LinearLayout {
	
	private Context context;
	private CustormImageView searchImageLoading;
	private LinearLayout loadingLayout;
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public LoadingView(Context context) {
		this(context, null);
	}


	private void initView(){
		View.inflate(context, R.layout.search_loading_layout, this);
		searchImageLoading = (CustormImageView) findViewById(R.id.search_iv_loading);
		int width = UIUtils.getScreenWidth(context);
		ViewGroup.LayoutParams params = searchImageLoading.getLayoutParams();
		// The side is 264/720 of the screen width, multiplied before dividing so integer division
		// loses less; a 1080-wide screen gives 264*1080/720 = 396 pixels for both width and
		// height.
		params.width = 264 * width / (720);
		params.height = 264 * width / (720);
		searchImageLoading.setLayoutParams(params);
		loadingLayout = (LinearLayout) findViewById(R.id.search_ll_loading);
	}
	
	public void setBackground(Integer res) {
		loadingLayout.setBackgroundResource(res);
	}
	
	public CustormImageView getSearchImageLoading() {
		return searchImageLoading;
	}
	
	public void showGif() {
		searchImageLoading.setGif(context, R.mipmap.loading_gif);
	}
	
	public void showGifAsBitmap() {
		searchImageLoading.setGifAsBitmap(context, R.mipmap.loading_gif);
	}

	/**
	 * Status 0 shows the loading gif; any other status, a finished load, hides the view.
	 */
	public void setStatue(int statue) {
		// Any non-zero status only sets GONE and does not stop the gif.
		if (statue == 0) {
			setVisibility(View.VISIBLE);
			showGif();
		} else {
			setVisibility(View.GONE);
		}
	}
}
