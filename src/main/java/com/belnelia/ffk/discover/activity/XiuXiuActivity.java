/*
 * Android screen for drawing red packets. It shows a feed of win messages, the user's gold and
 * cash balances, and a draw button that switches between a countdown state and an open state.
 * xiuHandler is the hub: server callbacks post message codes to it, it is handed to AppManager and
 * XmppManager, and its handleMessage updates the views for codes 256 to 262. A draw request either
 * returns a draw result, shown in an open dialog, or a wait time that starts a countdown.
 * Confirming the dialog leads to handleDrawResult, which chains dialogs by ad step type and ends
 * in requestActiveDraw to claim the reward, sometimes after a verification dialog. The fields gold
 * and money keep the last known balances so the next animation starts from them.
 */
package com.belnelia.ffk.discover.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.been.XiuXiuInfoBean;
import com.elvatro.stbadapte.xmpp.XmppManager;
import com.belnelia.enums.RedPacketType;
import com.belnelia.enums.RedStepType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.adapter.DiscoverAdapter;
import com.belnelia.ffk.discover.listener.CountDownFinishListener;
import com.belnelia.ffk.discover.listener.SafeClickListener;
import com.belnelia.ffk.discover.panel.RiseNumberTextView;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.remotecontrol.util.VibrateUtil;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.CountDownTextTimer;
import com.belnelia.ffk.search.panel.LoadingView;
import com.belnelia.transport.ResTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.res.dto.RedContentBean;
import com.belnelia.transport.res.dto.XiuActiveDrawBean;
import com.belnelia.transport.res.dto.XiuDrawBean;
import com.belnelia.transport.res.dto.XiuInfoBean;
import com.belnelia.transport.res.dto.XiuNotWaitBean;
import com.belnelia.transport.res.request.ActiveDrawRequest;
import com.belnelia.transport.res.request.DrawRequest;
import com.belnelia.transport.res.request.NotWaitRequest;
import com.belnelia.transport.res.response.XiuActiveDrawJson;
import com.belnelia.transport.res.response.XiuDrawJson;
import com.belnelia.transport.res.response.XiuNotWaitJson;
import com.belnelia.util.DeviceIdUtil;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.dialog.DialogCallback2;
import com.belnelia.util.dialog.DialogManager;
import com.belnelia.util.dialog.ResultCallback;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 抢红包首页和红包翻牌Activity
 */
public class XiuXiuActivity extends BaseActivity implements View.OnClickListener {
	
	/** 返回 **/
	private ImageView backButton;
	/** 红包倒计时 **/
	private RelativeLayout timeCountLayout;
	/** 金币个数布局 **/
	private LinearLayout goldCountContainer;
	/** 现金个数布局 **/
	private LinearLayout cashCountContainer;
	/** 计算布局 **/
	private LinearLayout countContainer;
	/** 红包倒计时text **/
	private TextView timeCountText; 	
	/** 提示文案 **/	
	private TextView desText;
	/** 不想等时 **/
	private TextView timeCutdownButton;
	/** + 金币动画 **/
	private TextView plusCoinText;
	/** + 现金动画 **/
	private TextView plusCashText;
	/** 金币的个数滚动 **/	
	private RiseNumberTextView goldCountText; 
	/**  现金个数滚动**/
	private RiseNumberTextView cashCountText;
	
	/** 发现列表 - recyclerView **/
	private RecyclerView recyclerView;
	/**
	 * Given the whole records list again after every feed insert in case 256.
	 */
	private DiscoverAdapter adapter;
	/**
	 * Newest feed entry sits at index 0, because each message is inserted at the front.
	 */
	private List<XiuXiuInfoBean> records;
	
	/**
	 * Only one timer is kept: cases 258 and 261 cancel the old one before creating a new one, and
	 * onDestroy cancels whatever is left.
	 */
	private CountDownTextTimer countDownTimer; 
	
	/** 金币个数 **/
	private int gold;
	/** 现金个数 **/
	private float money;
	/** 不想等的金币 **/
	private int notWaitGold;
	/** 分享得的金币 **/
	private int shareGold;
	
	/**
	 * Joined in initData with xiuHandler as its receiver, and left in onDestroy.
	 */
	private MultiUserChat multiUserChat;
	
	/** 特定状态的广告页 **/
	private int adShowType;
	/**
	 * Set from the draw result in case 257. handleDrawResult returns early when it is empty, and
	 * the SECOND step dialogs are built from it.
	 */
	private String templateUrl;
	/**
	 * Holds the draw id across the verification round trip, so verifyCallback can claim the right
	 * draw once it gets a ticket.
	 */
	private String drawId;
	
	/** 加载VIew **/
	private LoadingView loadingView;
	
	/**
	 * The three pending request handles are kept only so onDestroy can cancel any call still in
	 * flight.
	 */
	private HttpRequestTask notWaitCall;
	private HttpRequestTask activeDrawCall;
	private HttpRequestTask drawCall;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_xiu_xiu);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again on every return to the foreground, for example after the login screen opened
		// by the draw button, so balances and the login-dependent count area are refreshed.
		xiuHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AppManager.getInstance().getXiuInfo(xiuHandler);
			}
		}, 500);		
		// Balances mean nothing to a logged-out user, so the whole count area is hidden rather
		// than showing stale numbers.
		if (!UserSession.getInstance().isLoggedIn()) {
			countContainer.setVisibility(View.GONE);
		} else {
			countContainer.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void initView() throws Exception {
		loadingView = (LoadingView) findViewById(R.id.loading_view);		
		backButton = (ImageView) findViewById(R.id.xiuxiu_iv_back);		
		timeCountLayout = (RelativeLayout) findViewById(R.id.xiuxiu_rl_time_count);	
		goldCountContainer = (LinearLayout) findViewById(R.id.xiuxiu_ll_gold_count_container);
		cashCountContainer = (LinearLayout) findViewById(R.id.xiuxiu_ll_cash_count_container);
		countContainer =  (LinearLayout) findViewById(R.id.xiuxiu_ll_count_container);
		
		timeCountText = (TextView) findViewById(R.id.xiuxiu_txt_time_count);
		timeCutdownButton = (TextView) findViewById(R.id.xiuxiu_btn_time_cutdown);
		desText = (TextView) findViewById(R.id.xiuxiu_txt_xiu_des);
		plusCoinText = (TextView) findViewById(R.id.xiuxiu_txt_plus_coin);
		plusCashText = (TextView) findViewById(R.id.xiuxiu_txt_plus_cash);
		
		goldCountText = (RiseNumberTextView) findViewById(R.id.xiuxiu_txt_gold_count);
		goldCountText.setDuration(500);
		cashCountText = (RiseNumberTextView) findViewById(R.id.xiuxiu_txt_cash_count);
		cashCountText.setDuration(500);
		
		recyclerView = (RecyclerView) findViewById(R.id.xiuxiu_recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new DiscoverAdapter(this);
		recyclerView.setAdapter(adapter);
		// Must exist before any case 256 message arrives, since the handler adds to it without a
		// null check.
		records = new ArrayList<>();
	}

	@Override
	protected void initListener() throws Exception {
		
	}

	@Override
	protected void initData() throws Exception {
		// Balance info is fetched 500 ms after setup, with xiuHandler passed so the result can
		// come back on the UI handler.
		xiuHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AppManager.getInstance().getXiuInfo(xiuHandler);
			}
		}, 500);		
		if (!UserSession.getInstance().isLoggedIn()) {
			countContainer.setVisibility(View.GONE);
		} else {
			countContainer.setVisibility(View.VISIBLE);
		}
		// Cost of skipping the wait, read from preferences with 0 as the default. It is shown in
		// the wait hint and as the "-N" deduction in case 261.
		notWaitGold = SharePrefs.getInstance().getInt("not_Wait_Gold", 0);
		shareGold = SharePrefs.getInstance().getInt("share_Gold", 0);
		// The group chat is joined with xiuHandler, and the reference is kept so onDestroy can
		// leave it.
		multiUserChat = XmppManager.getInstance().joinMultiUserChat(xiuHandler);
	}

	@Override
	protected void initLogic() throws Exception {
		
		backButton.setOnClickListener(this);
		goldCountContainer.setOnClickListener(this);
		cashCountContainer.setOnClickListener(this);
		timeCutdownButton.setOnClickListener(this);
		
		// Logged-out taps go to the login screen instead of starting a draw; the draw itself needs
		// the user's ticket.
		timeCountLayout.setOnClickListener(new SafeClickListener(){
			@Override
			public void onSafeClick(View v) {
				if (!UserSession.getInstance().isLoggedIn()) {
					AppHelper.startSelfLogin(XiuXiuActivity.this);
				} else {
					requestDraw();
				}
			}
		});
	}


	/**
	 * Every UI change driven by a server result or a pushed event goes through here, keyed by
	 * msg.what; unknown codes are ignored.
	 */
	private Handler xiuHandler = new Handler() { 
        @Override
        public void handleMessage(Message msg) { 
            switch (msg.what) { 
            /** 消息提示 **/
            case 256:
				// Only XiuXiuInfoBean payloads are used. Type 1 gets a fixed text, type 2 gets its
				// amount written into the text, and any other type is dropped.
				if (null != msg.obj && msg.obj instanceof XiuXiuInfoBean) {
					XiuXiuInfoBean bean = (XiuXiuInfoBean) msg.obj;	
					if (null != bean) {
						if (1 == bean.getType()) {
							bean.setDes(getString(R.string.xiu_cash_wa));
							records.add(0, bean);
							if (null != adapter) {
								adapter.setRecords(records);
							}
						} else if (2 == bean.getType()) {
							// Amount is divided by 100 for display, e.g. getMoney() 250 gives 2.5f
							// and the string "2.5".
							String mStr = bean.getMoney() / 100.00f + "";
							bean.setDes(String.format(getString(R.string.get_cash_wa), mStr));
							records.add(0, bean);
							if (null != adapter) {
								adapter.setRecords(records);
							}
						}
					}
				}
            	break;
            /** 开始翻牌 **/
            case 257:
            	// Case 257 is a won draw: the countdown UI is hidden and the button shows the open
            	// state. It stays unclickable while the open dialog is up; that dialog's onDismiss
            	// turns it back on.
            	VibrateUtil.vibrate(XiuXiuActivity.this, 50);
            	timeCountText.setVisibility(View.GONE);
            	timeCutdownButton.setVisibility(View.GONE); 
				desText.setText(R.string.open_red_packet);
				timeCountLayout.setBackgroundResource(R.mipmap.xiuxiu_btn);
				timeCountLayout.setClickable(false);
				XiuDrawBean drawBean = (XiuDrawBean) msg.obj;
            	if (null != drawBean) {
            		templateUrl = drawBean.getTemplateUrl();
            		showRedPacketAd(drawBean);
            	}
            	break;
            /** 等待 **/
            case 258:
            	timeCountText.setVisibility(View.VISIBLE);
            	timeCutdownButton.setVisibility(View.VISIBLE);
            	desText.setText(String.format(getString(R.string.no_want_wait), notWaitGold));
				// msg.obj is the boxed wait in seconds from requestDraw, e.g. 30 becomes a 30000
				// ms timer that ticks every 1000 ms into timeCountText.
				int timeCount = (int) msg.obj;
				timeCountLayout.setBackgroundResource(R.mipmap.wait_xiuxiu_bg);
				timeCountLayout.setClickable(false);
        		// Cancelling first keeps two timers from writing to the same text view and firing
        		// two onFinish calls.
        		if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
				countDownTimer = new CountDownTextTimer(XiuXiuActivity.this, timeCount * 1000, 1000, timeCountText, new CountDownFinishListener() {					
					@Override
					public void onFinish() {	
						timeCountText.setVisibility(View.GONE);
		            	timeCutdownButton.setVisibility(View.GONE); 
						desText.setText(R.string.open_red_packet);
						timeCountLayout.setBackgroundResource(R.mipmap.xiuxiu_btn);
						// Only when the wait ends does the button become clickable again.
						timeCountLayout.setClickable(true);
					}
				});
				countDownTimer.start();
            	break;
            /** 获取用户金币现金信息 **/
            case 259:
            	XiuInfoBean infoBean = (XiuInfoBean) msg.obj;
           	 	if (null != infoBean) {
					// Server amounts are divided by 100, e.g. 1234 shows "12.34" and money becomes
					// 12.34.
					cashCountText.setText(infoBean.getMoney() / 100.00f + "");
					goldCountText.setText(infoBean.getGold() + "");
					gold = infoBean.getGold();
					money = infoBean.getMoney() / 100.00f;
				}
            	break;
            /** 红包翻牌回调函数 **/
            case 260:
            	// Case 260 comes from the open dialog's confirm button and carries the same
            	// XiuDrawBean it was built from.
            	XiuDrawBean drawResult = (XiuDrawBean) msg.obj;
            	handleDrawResult(drawResult);
            	break;
            /** 不想等倒计时回调函数 **/
            case 261:
            	// Case 261 comes from requestNotWait when the server returns ret 1000: the gold is
            	// charged but a new, shorter wait still applies.
            	timeCountText.setVisibility(View.VISIBLE);
            	timeCutdownButton.setVisibility(View.VISIBLE);
            	desText.setText(String.format(getString(R.string.no_want_wait), notWaitGold));
            	timeCountLayout.setBackgroundResource(R.mipmap.wait_xiuxiu_bg);
				timeCountLayout.setClickable(false);
            	XiuNotWaitBean xiuNotWaitBean = (XiuNotWaitBean) msg.obj;
            	if (null != xiuNotWaitBean) {
            		// gold still holds the old balance here, so it is passed as the start value
            		// before it is overwritten with the new total.
            		goldCountText.setInteger(gold, xiuNotWaitBean.getGold());
        		    plusCoinText.setVisibility(View.VISIBLE);	
            		plusCoinText.setText("-" + notWaitGold);
        		    gold = xiuNotWaitBean.getGold();  
        		    goldCountText.start();
        		    // The "-N" label fades from full to zero opacity over one second, and the
        		    // listener hides it at the end so it does not sit there invisible but laid
        		    // out.
        		    AlphaAnimation alphaAnimation= new AlphaAnimation(1.00f, 0.00f);
        		    alphaAnimation.setDuration(1000);
        		    plusCoinText.startAnimation(alphaAnimation);
        		    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
            		    	plusCoinText.clearAnimation();
            		    	plusCoinText.setVisibility(View.INVISIBLE);
						}
					});
            		if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
    				// The countdown restarts from the wait the server returned in the not-wait
    				// result.
    				countDownTimer = new CountDownTextTimer(XiuXiuActivity.this, xiuNotWaitBean.getWait() * 1000, 1000, timeCountText, new CountDownFinishListener() {					
    					@Override
    					public void onFinish() {	
    						timeCountText.setVisibility(View.GONE);
    		            	timeCutdownButton.setVisibility(View.GONE); 
    						desText.setText(R.string.open_red_packet);
    						timeCountLayout.setBackgroundResource(R.mipmap.xiuxiu_btn);
    						timeCountLayout.setClickable(true);
    					}
    				});
    				countDownTimer.start();
				}
            	break;
            /** 二次验证 **/
            case 262:
            	// Case 262 carries the string handed to the verify dialog. The dialog's outcome
            	// goes to verifyCallback.
            	String jsUrl = (String) msg.obj;
        		DialogManager.getInstance().showVerifyDialog(XiuXiuActivity.this, jsUrl, verifyCallback);	
        		break;
            default: 
            	break; 
            } 
        } 
    }; 
    
    /** 二次验证的回调 verifyCallback **/
    public ResultCallback verifyCallback = new ResultCallback() {
		
		@Override
		public void onSuccess(String ticket, String randstr) {
			if (null != loadingView) {
				loadingView.setStatue(4);
			}
			// The ticket from verification is sent as the verify code for the draw id saved in
			// handleDrawResult.
			requestActiveDraw(drawId, ticket);
		}
		
		@Override
		public void onFailure() {
			if (null != loadingView) {
				loadingView.setStatue(4);
			}
			ToastUtils.showShort(XiuXiuActivity.this, "未验证成功");
		}
	};
	
    @Override
    protected void onDestroy() { 
    	super.onDestroy();
    	if (null != multiUserChat) {
    		try {
    			// leave() may throw; the exception is caught and logged so the rest of the cleanup
    			// still runs.
    			multiUserChat.leave();
    			multiUserChat = null;
    		} catch (Exception e) {
    			Logger.e(e);
    		}
    	}
    	if (countDownTimer != null) {
    		countDownTimer.cancel();
    		countDownTimer = null;
    	}
    	
    	// Drops pending messages and the delayed getXiuInfo runnables, so nothing queued touches
    	// views after destroy.
    	xiuHandler.removeCallbacksAndMessages(null);
    	
    	// Each request still running is cancelled so its listener does not update a destroyed
    	// screen.
    	if(null != notWaitCall && !notWaitCall.isCancelled()){
    		notWaitCall.cancel(true);
		}
    	
    	if(null != activeDrawCall && !activeDrawCall.isCancelled()){
    		activeDrawCall.cancel(true);
		}
    	
    	if(null != drawCall && !drawCall.isCancelled()){
    		drawCall.cancel(true);
		}
   } 
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// 跳转RedDetailAcvitity
		switch (v.getId()) {
		case R.id.xiuxiu_iv_back:
			onBackPressed();
			break;
		case R.id.xiuxiu_btn_time_cutdown:
			requestNotWait();
			break;
		// Both balance areas open the same detail screen, told apart by the historyType extra
		// (COIN or CASH).
		case R.id.xiuxiu_ll_gold_count_container:
			intent = new Intent(this, RedDetailAcvitity.class);
			intent.putExtra("historyType", RedPacketType.COIN.getValue());
			startActivity(intent);
			break;
		case R.id.xiuxiu_ll_cash_count_container:
			intent = new Intent(this, RedDetailAcvitity.class);
			intent.putExtra("historyType", RedPacketType.CASH.getValue());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/** 不想等 **/
	private void requestNotWait() {
		// Does nothing when logged out, since the request needs the user's ticket.
		if(UserSession.getInstance().isLoggedIn()){		
		NotWaitRequest request = new NotWaitRequest();
		request.setTicket(UserSession.getInstance().getUser().getTicket());
		notWaitCall = ResTransport.getInstance().requestNotWait(request, new RequestListener() {
			@Override
			public void onSuccess(BaseJsonBean baseJsonBean) {
				//获取信息反馈
				if(TextUtil.isEmpty(baseJsonBean)) {
        			return;
    			}
				XiuNotWaitJson xiuNotWaitJson = (XiuNotWaitJson) baseJsonBean;
				XiuNotWaitBean xiuNotWaitBean = xiuNotWaitJson.getResult();
    			// A plain success ends the wait at once: the button is enabled and gold is set
    			// without animation. Ret 1000 is handed to case 261, ret 2005 shows a
    			// not-enough-coins toast, and any other ret is ignored.
    			if (BaseJsonBean.checkResult(baseJsonBean)) {	
    				timeCountText.setVisibility(View.GONE);
	            	timeCutdownButton.setVisibility(View.GONE); 
					desText.setText(R.string.open_red_packet);
					timeCountLayout.setBackgroundResource(R.mipmap.xiuxiu_btn);
					timeCountLayout.setClickable(true);
					goldCountText.setText(xiuNotWaitBean.getGold() + "");
					gold = xiuNotWaitBean.getGold();
    			}else if(1000 == xiuNotWaitJson.getRet()){
    				Message msg = new Message();
    				msg.what = 261;
    				msg.obj = xiuNotWaitBean;
    				xiuHandler.sendMessage(msg);
    			}else if(2005 == xiuNotWaitJson.getRet()){
    				ToastUtils.showShort(XiuXiuActivity.this, getString(R.string.coins_not_enough));
    			}
			}
			@Override
			public void onError(CodeInfo codeInfo) {	
				Logger.e(codeInfo);
			}
		});
	}
  } 	
	
	/**
	 * 翻牌
	 */
	private void requestDraw() {
		// Plays the entry animation on the button, then sends the user ticket, the device id as
		// both devId and mac, and four region ids from preferences, each defaulting to "".
		if (UserSession.getInstance().isLoggedIn()) {		
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.red_packet_enter);
			timeCountLayout.startAnimation(animation);
			DrawRequest request = new DrawRequest();
			request.setTicket(UserSession.getInstance().getUser().getTicket());
			request.setDevId(DeviceIdUtil.getDeviceId());	
			request.setMac(DeviceIdUtil.getDeviceId());
			request.setAreaId(SharePrefs.getInstance().getString("third_area_id", ""));
			request.setRegionId(SharePrefs.getInstance().getString("third_region_id", ""));
			request.setCountyId(SharePrefs.getInstance().getString("third_county_id", ""));
			request.setCityId(SharePrefs.getInstance().getString("third_city_id", ""));
			// Taps are blocked while the request is pending. Each outcome then either hands
			// control to the handler or turns clicks back on.
			timeCountLayout.setClickable(false);
			drawCall = ResTransport.getInstance().requestResDraw(request, new RequestListener() {
				@Override
				public void onSuccess(BaseJsonBean baseJsonBean) {
					if(TextUtil.isEmpty(baseJsonBean)){
						return;
					}
					XiuDrawJson xiuDrawJson = (XiuDrawJson) baseJsonBean;
					// Success sends the draw result to case 257. Ret 1000 sends only the wait in
					// seconds to case 258. Any other ret or an error makes the button clickable
					// again.
					if (BaseJsonBean.checkResult(baseJsonBean)) {
						timeCountLayout.setClickable(false);
						Message msg = new Message();
						msg.what = 257;
						msg.obj = xiuDrawJson.getResult();
						xiuHandler.sendMessage(msg);
					} else if(1000 == xiuDrawJson.getRet()){
						timeCountLayout.setClickable(false);
						int timeCount = xiuDrawJson.getResult().getWait();
						Message msg = new Message();
		                msg.what = 258; 
		                msg.obj = timeCount;
		                xiuHandler.sendMessage(msg);
	    			} else {
	    				timeCountLayout.setClickable(true);
	    			}
				}
				@Override
				public void onError(CodeInfo codeInfo) {
					timeCountLayout.setClickable(true);
					Logger.e(codeInfo);
				}
			});
	   }
    }
	
	/** 初始化红包Dialog **/
	private void showRedPacketAd(XiuDrawBean drawBean) {
		// Nothing is shown for an empty bean, so the button stays unclickable as set in case 257.
		if(TextUtil.isEmpty(drawBean)){
			return;
		}
		DialogManager.getInstance().showOpenDialog(this, drawBean, new DialogCallback2() {

			@Override
			public void onConfirm(Object obj) {
				Message msg = new Message();
				msg.what = 260;
				msg.obj = drawBean;
				xiuHandler.sendMessage(msg);
			}

			@Override
			public void onDismiss(Object obj) {
				// Closing the open dialog without confirming gives the button back.
				timeCountLayout.setClickable(true);
			}
		});
	}
	
	/** 广告奖励进行领取 **/
	private void requestActiveDraw(String drawId, String verifyCode) {
		// An empty draw id sends no request.
		if(TextUtil.isEmpty(drawId)){
			return;
		}
		ActiveDrawRequest actDrawQuest = new ActiveDrawRequest();
		actDrawQuest.setDrawId(drawId);
		actDrawQuest.setVerifyCode(verifyCode);
		activeDrawCall = ResTransport.getInstance().requestActiveDraw(actDrawQuest, new RequestListener() {
			@Override
			public void onSuccess(BaseJsonBean baseJsonBean) {
				if (TextUtil.isEmpty(baseJsonBean)) {
					return;
				}
				XiuActiveDrawJson json = (XiuActiveDrawJson) baseJsonBean;
				// Only a success with content changes balances. A coin reward animates gold at
				// once; a cash reward first shows the cash dialog and animates when that dialog
				// closes. Every other ret re-enables the button.
				if (BaseJsonBean.checkResult(baseJsonBean)) {
					XiuActiveDrawBean activeDrawBean = json.getResult();
					if (null != activeDrawBean && null != activeDrawBean.getContent()) {
						final RedContentBean content = activeDrawBean.getContent();
						if (RedPacketType.COIN.getValue() == content.getType()) {
							goldCountText.setInteger(gold, activeDrawBean.getGold());
							plusCoinText.setVisibility(View.VISIBLE);	
							// Label shows the reward count, e.g. 50 gives "+50", while the roll
							// goes from the old gold to the server's new total.
							plusCoinText.setText("+" + content.getCount());
							gold = activeDrawBean.getGold();  
							goldCountText.start();
							AlphaAnimation alphaAnimation= new AlphaAnimation(1.00f, 0.00f);
							alphaAnimation.setDuration(1000);
							plusCoinText.startAnimation(alphaAnimation);
							alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								@Override
								public void onAnimationEnd(Animation animation) {
				        		    plusCoinText.clearAnimation();
				        		    plusCoinText.setVisibility(View.INVISIBLE);
								}
							});
							timeCountLayout.setClickable(true);
						} else if (RedPacketType.CASH.getValue() == content.getType()) {
							DialogManager.getInstance().showCashDialog(XiuXiuActivity.this, (String) null, new DialogCallback2() {
								
								@Override
								public void onDismiss(Object obj) {
									// money still holds the old balance at this point, so the roll
									// starts from it before the field takes the new total.
									cashCountText.setFloat(money, activeDrawBean.getMoney() / 100.00f);
									plusCashText.setVisibility(View.VISIBLE);	
									// Cash count is divided by 100, e.g. 500 gives "+5.0".
									plusCashText.setText("+" + content.getCount() / 100.00f );
									money = activeDrawBean.getMoney() / 100.00f;  
									cashCountText.start();
									AlphaAnimation alphaAnimation= new AlphaAnimation(1.00f, 0.00f);
									alphaAnimation.setDuration(1000);
									plusCashText.startAnimation(alphaAnimation);
									alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(Animation animation) {
										}
										@Override
										public void onAnimationRepeat(Animation animation) {
										}
										@Override
										public void onAnimationEnd(Animation animation) {
						        		    plusCashText.clearAnimation();
						        		    plusCashText.setVisibility(View.INVISIBLE);
										}
									});
									timeCountLayout.setClickable(true);
								}
							});
						}
					}
				} else if (3000 == json.getRet()) {
					timeCountLayout.setClickable(true);
				} else {
					timeCountLayout.setClickable(true);
				}
			}

			@Override
			public void onError(CodeInfo codeInfo) {
				timeCountLayout.setClickable(true);
				Logger.e(codeInfo);
			}
		});
	}
	
	/** 处理红包翻牌信息 **/
	private void handleDrawResult(final XiuDrawBean drawBean){
		
			if (TextUtil.isEmpty(drawBean)) {
				return;
			}
			adShowType = drawBean.getAdShowType();	
			final RedContentBean content = drawBean.getContent();
			// Without content or a template URL no dialog can be built, so the flow stops here.
			if (null == content || TextUtil.isEmpty(templateUrl)) {
				return;
			}
			if (RedStepType.THRID.getValue() == adShowType) {
				DialogManager.getInstance().showFirstStepDialog(this, drawBean,  new DialogCallback2() {
					@Override
					public void onDismiss(Object obj) {
						if (obj != null && obj instanceof Dialog) {
							Dialog dialog = (Dialog) obj;
							dialog.dismiss();
						}
						if (RedPacketType.COIN.getValue() == content.getType()) {
							DialogManager.getInstance().showCoinDialog(XiuXiuActivity.this, drawBean,  new DialogCallback2() {
								@Override
								public void onDismiss(Object obj) {
									requestActiveDraw(drawBean.getDrawId(), null);
								}
							});
						}
						if (RedPacketType.CASH.getValue() == content.getType()) {
							DialogManager.getInstance().showCashDialog(XiuXiuActivity.this, drawBean, new DialogCallback2() {
								@Override
								public void onConfirm(Object obj) {
									// Stored before branching, since the verification path claims
									// later through verifyCallback, which reads this field.
									drawId = drawBean.getDrawId();
									// When verification is needed the claim is deferred: the
									// loading view goes to state 0 and AppManager is asked for the
									// script URL with xiuHandler.
									if(drawBean.isNeedVerifyCode()){
										if(null != loadingView){
											loadingView.setStatue(0);
										}
										AppManager.getInstance().getXiuJsUrl(XiuXiuActivity.this,xiuHandler);
									}else{										
										requestActiveDraw(drawId, null);
									}
								}
								
								@Override
								public void onDismiss(Object obj) {
									if (obj != null && obj instanceof Dialog) {
										final Dialog dialog = (Dialog) obj;
										// Closing the cash dialog first asks for confirmation
										// through dismissDialog. Only on confirm is the button
										// enabled again and the cash dialog dismissed.
										DialogManager.getInstance().dismissDialog(XiuXiuActivity.this, new DialogCallback2() {
											@Override
											public void onConfirm(Object obj) {
												timeCountLayout.setClickable(true);
												dialog.dismiss();
											}});
									}
								}
							});
						}
					}
				});
			} else if (RedStepType.SECOND.getValue() == adShowType) {
				if (RedPacketType.COIN.getValue() == content.getType()) {
					// SECOND coin path closes the dialog it receives and claims the reward right
					// away, with no verification step.
					DialogManager.getInstance().showCoinDialog(XiuXiuActivity.this, templateUrl,  new DialogCallback2() {
						@Override
						public void onDismiss(Object obj) {
							if (obj != null && obj instanceof Dialog) {
								Dialog dialog = (Dialog) obj;
								dialog.dismiss();
							}
							requestActiveDraw(drawBean.getDrawId(), null);
						}
					});
				}
				if (RedPacketType.CASH.getValue() == content.getType()) {
					DialogManager.getInstance().showSecondStepDialog(XiuXiuActivity.this, templateUrl,  new DialogCallback2() {
						@Override
						public void onConfirm(Object obj) {
							// Same deferred claim as the THRID cash path: drawId is kept for
							// verifyCallback, but the loading view is not switched to state 0
							// here.
							drawId = drawBean.getDrawId();
							if(drawBean.isNeedVerifyCode()){
								AppManager.getInstance().getXiuJsUrl(XiuXiuActivity.this,xiuHandler);
							}else{
								requestActiveDraw(drawId, null);
							}
						}
						
						@Override
						public void onDismiss(Object obj) {
							if (obj != null && obj instanceof Dialog) {
								final Dialog dialog = (Dialog) obj;
								// As in the THRID path, leaving the dialog needs a confirmation
								// before the button is enabled again.
								DialogManager.getInstance().dismissDialog(XiuXiuActivity.this, new DialogCallback2() {
									@Override
									public void onConfirm(Object obj) {
										timeCountLayout.setClickable(true);
										dialog.dismiss();
									}});
							}
						}
					});
				}
			}
			
	}

}
