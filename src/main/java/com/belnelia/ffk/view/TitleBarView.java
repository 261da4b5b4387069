/*
 * A reusable title bar that inflates a shared layout and looks up its child views once in the
 * constructor. Host screens then toggle visibility, text and images through thin setters. Clicks
 * on most children go to the single onClick, which branches first on the view id and then on the
 * concrete activity type of the context, either calling into that screen or starting another
 * activity. A separate listener on the opened-on-TV strip picks its destination from the
 * application's version type, its bound object and the DLNA player state. Several branches cast
 * the context to an activity, so the bar must be created with an activity context.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.dlna.DlnaPlayer;
import com.belnelia.enums.ActivityType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.SystemSettingActivity;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.app.activity.AppUpdateActivity;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.discover.activity.BrowserActivity;
import com.belnelia.ffk.live.activity.HelpMethodActivity;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.remotecontrol.activity.TvRemoteH5Activity;
import com.belnelia.ffk.remotecontrol.activity.TvRemoterActivity;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.usercenter.activity.CodeLoginActivity;
import com.belnelia.ffk.usercenter.activity.LocalPhotoActivity;
import com.belnelia.ffk.usercenter.activity.LocalVideoActivity;
import com.belnelia.ffk.usercenter.activity.LocalVideoPlayActivity;
import com.belnelia.ffk.usercenter.activity.ModifyPasswordActivity;
import com.belnelia.ffk.usercenter.activity.NickNameActivity;
import com.belnelia.ffk.usercenter.activity.SelfActivity;
import com.belnelia.ffk.usercenter.activity.SelfCollectActivity;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.ffk.usercenter.activity.SelfMsgActivity;
import com.belnelia.ffk.usercenter.activity.SelfProgramActivity;
import com.belnelia.ffk.usercenter.activity.UniteLoginActivity;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.vod.activity.HistoryRecordActivity;
import com.belnelia.ffk.vod.activity.NetworkVideoActivity;
import com.belnelia.ffk.vod.activity.SubHotClassifyActivity;
import com.belnelia.ffk.vod.activity.TimerShaftActivity;
import com.belnelia.ffk.vod.activity.VodCommentActivity;
import com.belnelia.ffk.vod.activity.VodCommentAddActivity;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.ffk.vod.activity.VodEpisodesActivity;
import com.belnelia.ffk.vod.activity.VodHtmlActivity;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.util.log.Logger;
import com.zxing.activity.CaptureActivity;

/**
 * The bar is its own click listener, so one switch in onClick handles every child registered in
 * initListeners.
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {

    public ImageView backView;
    private TextView connectDeviceView;//连接的设备
    private RelativeLayout titleLayout;
    private LinearLayout titleContainer;
    private TextView titleView;
    private ImageView arrowView;
    private ImageView searchView;
    private ImageView recordView;
    private ImageView selfView;
    private ImageView shareView;
    private ImageView remoteView;
    private ImageView msgView;
    private ImageView careView;
    private ImageView selectRemoteView;
    private ImageView helpFeedbackView;
    private ImageView classifySwitchView;
    private TextView editView;
    private LinearLayout mmkOpenedLayout;
    public Context context;
    private TextView stateView;//状态
    private RelativeLayout networkBar;
    private TextView connectTipSettingView;
    private View lineView;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here. initViews must run before initListeners, because the
     * listeners are attached to the views that initViews looks up, and every setter depends on
     * those fields being non-null.
     */
    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        initListeners();
    }

    public void setTitleBarBackgroud(int redId) {
        titleLayout.setBackgroundResource(redId);
    }

    /**
     * The set...Visible methods pass their argument straight to View.setVisibility, so callers
     * supply View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setLineVisible(int visible) {
        lineView.setVisibility(visible);
    }
    public void setHelpFeedBackVisible(int visible) {
        helpFeedbackView.setVisibility(visible);
    }
    public void setClassifySwitchVisible(int visible) {
        classifySwitchView.setVisibility(visible);
    }
    public void setClassifySwitchResource(int redId) {
        classifySwitchView.setImageResource(redId);
    }
    public void setMsgVisible(int visible) {
        msgView.setVisibility(visible);
    }

    public void setRemoteVisible(int visible) {
        remoteView.setVisibility(visible);
    }
    
    public void setSelectRemoteVisible(int visible){
    	selectRemoteView.setVisibility(visible);
    }

    /**
     * Has the same effect as setIvArrowVisible; both change only the arrow next to the title.
     */
    public void setArrowVisible(int visible) {
        arrowView.setVisibility(visible);
    }

    public void setShareVisible(int visible) {
        shareView.setVisibility(visible);
    }

    public void setIvCareVisible(int visible) {
        careView.setVisibility(visible);
    }

    public void setSearchVisible(int visible) {
        searchView.setVisibility(visible);
    }

    public void setIvCareResId(int redId) {
        careView.setImageResource(redId);
    }

    public void setIvSelfResId(int redId) {
        selfView.setImageResource(redId);
    }

    public void setIvMsgResId(int redId) {
        msgView.setImageResource(redId);
    }


    //-----------------用户信息-------------------------
    public void getIvSelfLocation(int[] location) {
        // Fills the caller's array with the icon's x and y on screen, so the array needs at least
        // two elements. Before layout the position, width and height are not yet meaningful, and
        // width and height read as zero.
        selfView.getLocationOnScreen(location);
    }

    public int getIvSelfWidth() {
        return selfView.getWidth();
    }

    public int getIvSelfHeight() {
        return selfView.getHeight();
    }
    //-----------------连接的设备信息-------------------------
    
    public void getTvConnectDeviceLocation(int[] location) {
        connectDeviceView.getLocationOnScreen(location);
    }

    
    public int getTvConnectDeviceWidth() {
        return connectDeviceView.getWidth();
    }

    
    public int getTvConnectDeviceHeight() {
        return connectDeviceView.getHeight();
    }
    //-----------------标题-------------------------
    public void getTvTitleLocation(int[] location) {
        titleView.getLocationOnScreen(location);
    }

    public int getTvTitleWidth() {
        return titleView.getWidth();
    }

    public int getTvTitleHeight() {
        return titleView.getHeight();
    }

    public void setTvConnectDeviceText(String text) {
        connectDeviceView.setText(text);
    }
    public void setTvTitleText(String text) {
        titleView.setText(text);
    }
    
    public void setTvTitleTextColor(int color) {
        titleView.setTextColor(color);
    }
    /**
     * Returns the title with surrounding whitespace trimmed, so it can differ from the text passed
     * to setTvTitleText.
     */
    public String getTvTitleText() {
       return titleView.getText().toString().trim();
    }
    
    public void setTvTitleVisible(int visible) {
        titleView.setVisibility(visible);
    }

    //-----------------编辑-------------------------
    public void setTvEditText(String text) {
        editView.setText(text);
    }

    public String getTvEditText() {
        return editView.getText().toString().trim();
    }

    /**
     * Exposes the edit view itself, so callers can change properties that the setters here do not
     * cover.
     */
    public TextView getTvEdit() {
        return editView;
    }

    public void setTvEditTextColor(int color) {
        editView.setTextColor(color);
    }
    
    public void setIvArrowResId(int id) {
        arrowView.setImageResource(id);
    }

    public void setIvArrowVisible(int visible) {
        arrowView.setVisibility(visible);
    }
    //-----------------编辑--------------------------------
    
    public void setTvEditVisible(int visible) {
        editView.setVisibility(visible);
    }
    
    public void setImgBackVisible(int visible) {
        backView.setVisibility(visible);
    }

    public void setImgBackResId(int resId) {
        backView.setImageResource(resId);
    }
    
    /**
     * Has the same effect as setMMKHaseOpendOnTv; both set the visibility of the opened-on-TV
     * strip.
     */
    public void  setMmkHasOpendOntvVisible(int visible){
        mmkOpenedLayout.setVisibility(visible);
    }

    /**
     * Counts title taps while the host is a TimerShaftActivity. It lives on this view instance and
     * is reset only when the third tap opens system settings.
     */
    private int titleTapCount = 0;

    /**
     * Inflates the layout with this view as parent, so every lookup below finds a child of this
     * bar. Each id must exist in the layout with the type it is cast to, since initListeners and
     * the setters dereference these fields.
     */
    private void initViews() {
        View.inflate(context, R.layout.holder_common_titlebar, this);
        connectDeviceView = (TextView) findViewById(R.id.common_title_connect_device);
        titleLayout = (RelativeLayout) findViewById(R.id.tittle_layout);
        lineView = (View)findViewById(R.id.line);
        backView = (ImageView) findViewById(R.id.holder_com_img_back);
        titleContainer = (LinearLayout) findViewById(R.id.holder_com_ll_title);
        titleView = (TextView) findViewById(R.id.holder_com_tv_title);
        arrowView = (ImageView) findViewById(R.id.holder_com_iv_arrow);
        searchView = (ImageView) findViewById(R.id.holder_com_iv_search);
        recordView = (ImageView) findViewById(R.id.holder_com_iv_record);
        selfView = (ImageView) findViewById(R.id.holder_com_iv_self);
        shareView = (ImageView) findViewById(R.id.holder_com_iv_share);
        remoteView = (ImageView) findViewById(R.id.holder_com_iv_remote);
        msgView = (ImageView) findViewById(R.id.holder_com_iv_msg);
        careView = (ImageView) findViewById(R.id.holder_com_iv_care);
        selectRemoteView = (ImageView) findViewById(R.id.holder_com_iv_select_remote);
        helpFeedbackView = (ImageView)findViewById(R.id.holder_com_iv_help_feedback);
        classifySwitchView = (ImageView) findViewById(R.id.holder_com_iv_classify_switch);
        editView = (TextView) findViewById(R.id.holder_com_tv_edit);
        mmkOpenedLayout = (LinearLayout) findViewById(R.id.mmk_has_opend_ontv);
        stateView = (TextView) findViewById(R.id.mmk_state);
        networkBar = (RelativeLayout)findViewById(R.id.rv_network_bar);
        connectTipSettingView = (TextView)findViewById(R.id.tv_connect_tip_setting);
    }

    /**
     * 按页面类型显示TitleBarView中的控件
     * @param activityType 页面类型
     */
    public void setActivityType(ActivityType activityType) {
        // Only turns controls on and never hides any, so views keep whatever visibility the layout
        // or earlier calls gave them. FIRST shows device, search, record and self; SECOND shows
        // back, title and divider. Any other value changes nothing, and a null argument makes the
        // switch throw NullPointerException.
        switch (activityType) {
            case FIRST:
                connectDeviceView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                recordView.setVisibility(View.VISIBLE);
                selfView.setVisibility(View.VISIBLE);
                break;
            case SECOND:
                backView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Registers this view for every clickable child except mmkOpenedLayout and
     * connectTipSettingView, which get their own anonymous listeners below. The title container,
     * not the title text, is what receives the title tap.
     */
    private void initListeners() {
        backView.setOnClickListener(this);
        editView.setOnClickListener(this);
        titleContainer.setOnClickListener(this);
        searchView.setOnClickListener(this);
        recordView.setOnClickListener(this);
        selfView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        remoteView.setOnClickListener(this);
        msgView.setOnClickListener(this);
        careView.setOnClickListener(this);
        selectRemoteView.setOnClickListener(this);
        helpFeedbackView.setOnClickListener(this);
        classifySwitchView.setOnClickListener(this);
        connectDeviceView.setOnClickListener(this);
        mmkOpenedLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With an FFK version and a bound object, the choice follows what AppHelper
                // reports as current. A channel opens live detail, while an app detail or a simple
                // asset goes through ensureDeviceConnected. Otherwise the DLNA player decides:
                // play info opens live detail, a thumbnail opens local playback, and with neither
                // the tap does nothing.
                if (VersionType.FFK.equals((BaseApplication.getInstance().getVersionType())) &&
                                BaseApplication.getInstance().getBindObject() != null) {
                    if (AppHelper.isCurrentChannel()) {
                        openLiveDetail();
                    } else if (AppHelper.isCurrentAppDetail()) {
                        // The cast requires the bound object to be an AppDetail whenever
                        // isCurrentAppDetail returns true.
                        AppDetail appDetail = (AppDetail) BaseApplication.getInstance().getBindObject();
                        AppHelper.ensureDeviceConnected(context, appDetail, true);
                    } else if (AppHelper.isCurrentAssetSimple()) {
                        AppHelper.ensureDeviceConnected(context, null, true);
                    }
                } else {
                    if (DlnaPlayer.getInstance().getPlayInfo() != null) {
                        openLiveDetail();
                    } else if (DlnaPlayer.getInstance().getThumbnail() != null) {
                        openLocalVideoPlay();
                    }
                }
            }
        });

        connectTipSettingView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DeviceUtils.openWifiSettings(context);
            }
        });

    }

    /**
     * Switches the bar to its offline look: the disabled-network message, the settings link shown,
     * the close icon hidden, and finally the bar itself shown. The tip views are looked up through
     * networkBar each time; tv_connect_tip_setting is the same view already held in
     * connectTipSettingView.
     */
    public void showNetworkError(){
        TextView tv_connect_tip = (TextView)networkBar.findViewById(R.id.tv_connect_tip);
        tv_connect_tip.setText(R.string.net_state_disable);
        networkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
        networkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
        networkBar.setVisibility(View.VISIBLE);
    }

    /**
     * Any non-null state hides the bar, whatever its value, and only null shows the error. For
     * example, updateNetworkBar(0) hides it and updateNetworkBar(null) shows it.
     */
    public void updateNetworkBar(Integer state){
        if (state != null) {
            networkBar.setVisibility(View.GONE);
        }else{
            showNetworkError();
        }
    }
    
    

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Within each case the instanceof chain takes the
        // first matching activity type, and a host that matches none is ignored, except for the
        // back button.
        switch (v.getId()) {
            case R.id.holder_com_img_back:
                // Activities with their own exit logic are checked first. Any other host reaches
                // the last branch, which casts it to BaseActivity and finishes it through its
                // activity manager, so every other host must be a BaseActivity.
                if(context instanceof CaptureActivity ) {
                	((CaptureActivity)context).finish();
                }else if(context instanceof TvRemoterActivity){
                	((TvRemoterActivity)context).goBack();
                }else if(context instanceof UniteLoginActivity){  //快捷登录
                	// On the quick-login screen, back starts SelfLoginActivity before finishing
                	// the current screen, so the user lands on the full login instead of the
                	// previous page.
                	Intent isSelfIntent = new Intent(context,SelfLoginActivity.class);
                	context.startActivity(isSelfIntent);
                	((UniteLoginActivity)context).finish();
                }else if (context instanceof NetworkVideoActivity) {
                	((NetworkVideoActivity)context).goPageBack();
                }else if(context instanceof VodCommentActivity){
                    ((VodCommentActivity)context).finishWithResult();
                }else if(context instanceof VodEpisodesActivity){
                    ((VodEpisodesActivity)context).finishWithResult();
                }else{
                    ((BaseActivity) context).mActivityManage.finishActivity((BaseActivity) context);
                }
                break;
            case R.id.common_title_connect_device:
                  context.startActivity(new Intent(context,ConnectDeviceActivity.class)); //打开设备连接
                break;
            case R.id.holder_com_ll_title:
                // On TvRemoterActivity, a title tap opens device connection. On TimerShaftActivity
                // it counts toward a hidden settings entry, and on the local photo or video
                // screens it opens the album or folder picker.
                if(context instanceof TvRemoterActivity){
                	
                	context.startActivity(new Intent(context,ConnectDeviceActivity.class));
                }else if(context instanceof TimerShaftActivity){
                    // titleTapCount counts earlier taps: taps 1 and 2 raise it to 1 and 2, and tap 3 sees titleTapCount >=
                    // 2, opens settings and resets it. The return skips the trailing break, which
                    // has the same effect.
                    if(titleTapCount >= 2){
                    	Logger.log("【个人中心】", "跳至系统设置页面");
                        context.startActivity(new Intent(context, SystemSettingActivity.class));
                        titleTapCount=0;
                        return;
                    }
                    titleTapCount++;
                }else if(context instanceof LocalPhotoActivity){
                    ((LocalPhotoActivity)context).showAlbumPopup();
                }else if(context instanceof LocalVideoActivity){
                    ((LocalVideoActivity)context).showFolderPopup();
                }
                break;
            case R.id.holder_com_iv_search:
                SearchMainActivity.launch(context);
                break;
            case R.id.holder_com_iv_record:
                context.startActivity(new Intent(context, HistoryRecordActivity.class));
                break;
            case R.id.holder_com_iv_self:
                context.startActivity(new Intent(context, SelfActivity.class));
                break;
            case R.id.holder_com_iv_share:
				// Each sharing host exposes its own share entry point. Hosts other than these four
				// ignore the tap.
				if (context instanceof VodDetailActivity) {
					((VodDetailActivity) context).showSharePanel();
				} else if (context instanceof VodHtmlActivity ) {
	                ((VodHtmlActivity)context).showShareDialog();       
	            }else if( context instanceof BrowserActivity ){
                	((BrowserActivity)context).shareContent();
                }else if( context instanceof TvRemoteH5Activity ){//分享二维码
                	((TvRemoteH5Activity)context).share();
                }
                break;
            case R.id.holder_com_iv_remote:
            	// NetworkVideoActivity handles the remote button itself. Every other host makes
            	// the same ensureDeviceConnected call that the strip listener uses for a simple
            	// asset.
            	if (context instanceof NetworkVideoActivity){
            		((NetworkVideoActivity)context).go2Remote();
            	} else {
            		AppHelper.ensureDeviceConnected(context, null, true);
            	}
                break;
            case R.id.holder_com_iv_msg:
                context.startActivity(new Intent(context, SelfMsgActivity.class));
                break;
            case R.id.holder_com_iv_care:
                if (context instanceof AppDetailActivity) {
                    ((AppDetailActivity) context).toggleFavorite();
                }
                break;
            case R.id.holder_com_iv_select_remote: //选择
            	  if(context instanceof TvRemoterActivity){  
                  	((TvRemoterActivity)context).selectRemote();
                  }
            	break;
            case R.id.holder_com_iv_help_feedback:
                context.startActivity(new Intent(context, HelpMethodActivity.class));
                break;
            case R.id.holder_com_iv_classify_switch:
                if (context instanceof SubHotClassifyActivity) {
                    ((SubHotClassifyActivity)context).toggleListMode();
                }
                break;
            // The edit text serves as each screen's action button, so its meaning depends on the
            // host. It toggles edit mode in the collection, program and history lists, sends a
            // comment, updates all apps, submits a password change, saves a nickname, starts
            // registration or toggles the login mode.
            case R.id.holder_com_tv_edit:
                if (context instanceof SelfCollectActivity) {
                   ((SelfCollectActivity) context).toggleEditMode();
                } else if(context instanceof SelfProgramActivity){
                	((SelfProgramActivity)context).toggleEditMode();
                } else if (context instanceof HistoryRecordActivity) {
                    ((HistoryRecordActivity)context).toggleEditMode();
                } else if (context instanceof VodCommentAddActivity) {
                    ((VodCommentAddActivity)context).sendComment();
                } else if (context instanceof AppUpdateActivity) {
                    ((AppUpdateActivity)context).updateAllApps();
                } else if (context instanceof ModifyPasswordActivity) {
                    ((ModifyPasswordActivity)context).submitPasswordChange();
                } else if (context instanceof NickNameActivity) {
                    ((NickNameActivity)context).saveNickname();
                } else  if (context instanceof SelfLoginActivity) {
                    ((SelfLoginActivity)context).startRegister();
                } else  if (context instanceof CodeLoginActivity) {
                    ((CodeLoginActivity)context).toggleLoginMode();
                }
                break;
        }
    }

    /**
     * Hides the strip through the host BaseActivity when the version is not FFK or nothing is
     * bound, and otherwise leaves its visibility unchanged; it never shows the strip. The try
     * block logs any exception, such as a failed cast when the host is not a BaseActivity, instead
     * of letting it propagate.
     */
    public void refreshMmkVisibility(){
        if(mmkOpenedLayout != null){
            try {
                if(!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())
                                || BaseApplication.getInstance().getBindObject() == null){
                    ((BaseActivity)context).setMMKHaseOpendOnTv(View.GONE);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public void setMMKHaseOpendOnTv(int visibility) {
        mmkOpenedLayout.setVisibility(visibility);
    }

    /**
     * Builds a TvDetailActivity intent whose values default to empty strings, a null logo and zero
     * ids. Only in WKL mode are they overwritten from the DLNA play info. Any other version,
     * including the FFK path from the strip listener, starts the screen with those defaults.
     */
    private void openLiveDetail(){
        Intent intent = new Intent(context, TvDetailActivity.class);
        String channelName = "";
        String resourceCode = "";
        String channelLogUrl = null;
        int serviceId = 0;
        int tsId = 0;
        int networkId = 0;
        if(VersionType.WKL.equals(BaseApplication.getInstance().getVersionType())) {
            // In WKL mode, the strip listener calls this only after getPlayInfo returned non-null.
            PlayInfo playInfo = DlnaPlayer.getInstance().getPlayInfo();
            channelName = playInfo.getChannelName();
            // An empty channel name or resource code ends the method without starting any
            // activity.
            if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(playInfo.getResourceCode()))
                return;
            channelLogUrl = playInfo.getChannelLogUrl();
            resourceCode = playInfo.getResourceCode();
            serviceId = playInfo.getServiceid();
            tsId = playInfo.getTSID();
            networkId = playInfo.getNetworkId();
        }
        intent.putExtra("com.belnelia.ffk.live.resourceCode", resourceCode);
        intent.putExtra("com.belnelia.ffk.live.name", channelName);
        intent.putExtra("com.belnelia.ffk.live.logo_url", channelLogUrl);
        intent.putExtra("com.belnelia.ffk.live.service_id", serviceId);
        intent.putExtra("com.belnelia.ffk.live.ts_id", tsId);
        intent.putExtra("com.belnelia.ffk.live.network_id", networkId);
        context.startActivity(intent);

    }

    /**
     * Called only from the strip listener, when no play info exists but a thumbnail does; that
     * thumbnail is passed under the local_selected_video key.
     */
    private void openLocalVideoPlay() {
        Intent intent = new Intent(context, LocalVideoPlayActivity.class);
        intent.putExtra("local_selected_video", DlnaPlayer.getInstance().getThumbnail());
        context.startActivity(intent);
    }

}
