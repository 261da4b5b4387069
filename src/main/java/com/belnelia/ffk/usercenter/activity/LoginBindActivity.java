/*
 * Lets a user who came from a third-party sign-in link that identity to a phone-number account.
 * initData reads the ThirdUserBean extra and picks the description text from its type. The login
 * tap validates the number and password, then sends a UserLoginRequest through
 * UserCenterTransport.bindOpen while the progress dialog built in onCreate is showing. On success
 * the session is saved, event 1001 carries the account number and type, and SelfActivity opens
 * while this screen finishes. Both failure paths dismiss the dialog and show the reason.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserLoginRequest;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginBindActivity extends BaseActivity implements View.OnClickListener{

	private ThirdUserBean thirdUser;
	/**
	 * Request code passed with startActivityForResult when the forgot-password screen is opened.
	 */
	public static final int REQUEST_FORGET_PASSWORD = 10104;

	private Button loginButton;
	private LinearLayout forgetLayout;
	private LoginRegisterItemView numInput;
	private LoginRegisterItemView passwordInput;
	
	private EditText numEdit;
	private EditText passwordEdit;
	
	
	private LinearLayout numLayout;
	private TextView descText;
	/**
	 * Built once in onCreate and shown only while a bind request is pending.
	 */
	private Dialog progressDialog = null; 

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        setContentView(R.layout.activity_login_bind);
	        super.onCreate(savedInstanceState);
	        showProgressDialog(this);
	    }
	 
	 /**
	  * Only builds the dialog with its layout; loginAndBind shows it later.
	  */
	 private void showProgressDialog(Activity activity){
		 progressDialog= new Dialog(activity,R.style.Loading_Dialog); 
		 progressDialog.setContentView(R.layout.view_progress); 
	 }
	 
	    @Override
	    protected void initView() throws Exception {
	    	loginButton = (Button) findViewById(R.id.holder_btn_login);
	    	forgetLayout = (LinearLayout) findViewById(R.id.holder_ll_login_forget);
	    	numInput = (LoginRegisterItemView) findViewById(R.id.holder_lriv_login_num);
	    	passwordInput = (LoginRegisterItemView) findViewById(R.id.holder_lriv_login_password);
	    	
	    	// The edit fields are taken from inside the custom item views, so reads go straight to
	    	// the user's input.
	    	numEdit = numInput.getEtNum();
	    	passwordEdit = passwordInput.getEtNum();
	    	
	    	
	    	numLayout = (LinearLayout) findViewById(R.id.holder_ll_login_num);
	    	descText = (TextView) findViewById(R.id.holder_tv_login_des);
	    	
	    }

	    @Override
	    protected void initLogic() throws Exception {
	        titleBarView.setActivityType(ActivityType.SECOND);
	        titleBarView.setTvTitleText(getString(R.string.self_login_bind));
	        
	        
	    }

	    @Override
	    protected void initData() throws Exception {
	    	//第三方用户信息
	    	numLayout.setVisibility(View.VISIBLE);
	    	descText.setVisibility(View.VISIBLE);
	    	
	    	// The screen requires the third_user_info extra, because getType is called on it
	    	// directly.
	    	thirdUser = getIntent().getParcelableExtra("third_user_info");
	    	String type = thirdUser.getType();
	    	// Each of the three recognized type codes gets its own description, an unrecognized
	    	// non-empty type keeps the layout's text, and an empty type gets the generic
	    	// third-party text.
	    	if(!TextUtil.isEmpty(type)){
	    		if("QQ".equals(type)){
	    			descText.setText(getString(R.string.login_bind_des_qq));
	    		}else if("SW".equals(type)){
	    			descText.setText(getString(R.string.login_bind_des_sina));
	    		}else if("WX".equals(type)){
	    			descText.setText(getString(R.string.login_bind_des_wx));
	    		}
	    	}else{
	    		//第三方登录
	    		descText.setText(getString(R.string.login_bind_des_third));
	    	}
	    	
	    	

	    }

	    @Override
	    protected void initListener() throws Exception {
	    	forgetLayout.setOnClickListener(this);
	    	loginButton.setOnClickListener(this);
	    }


	    @Override
	    public void onClick(View view) {
	        switch (view.getId()){
	            case R.id.holder_btn_login://登录
	            	loginAndBind();
	            	
	                break;
	                
	            case R.id.holder_ll_login_forget://忘记密码
	            	openForgetPassword();
	                break;
	        }
	    }

	    private void loginAndBind() {
	    	String num = numEdit.getText().toString().trim();
	    	final String password = passwordEdit.getText().toString().trim();
	    	
	    	// Emptiness is checked before format. The pattern needs 11 digits that start with 1
	    	// followed by 3 to 9: "13800000000" passes, while "12800000000" fails.
	    	if(TextUtil.isEmpty(num)||TextUtil.isEmpty(password)){
	    		ToastUtils.showShort(mActivity, getString(R.string.self_account_not_null));
	    	}else if(!num.matches("^[1][3-9][0-9]{9}$")){ //手机格式校验
	    		ToastUtils.showShort(mActivity, getString(R.string.self_please_input_valid_phone_number));
	    	}else{
	    		if(!TextUtil.isEmpty(progressDialog)){
	    			progressDialog.show(); 
	    		}
	    		
	    		UserLoginRequest userLoginRequest = new UserLoginRequest();
	    		// The request is built and sent only when a third-party user is present.
	    		if(!TextUtil.isEmpty(thirdUser)){
	    			String openId =  thirdUser.getOpenId();
	    			if(!TextUtil.isEmpty(openId)){
	    				userLoginRequest.setOpenUserId(openId);
	    			}else{
	    				// An empty open id is replaced by the app's placeholder constant rather
	    				// than left unset.
	    				userLoginRequest.setOpenUserId(AppConstants.PLACEHOLDER_NULL);
	    			}
	    			userLoginRequest.setName(num);
	    			userLoginRequest.setPassword(password);
	    			
	    			String accessToken = thirdUser.getAccessToken();
	    			// A missing access token is sent as an empty ticket.
	    			if(!TextUtil.isEmpty(accessToken)){
	    				userLoginRequest.setTicket(accessToken);
	    			}else{
	    				userLoginRequest.setTicket("");
	    			}
	    			
		    		userLoginRequest.setLoginDays(1);
		    		UserCenterTransport.getInstance().bindOpen(userLoginRequest, new RequestListener() {
						@Override
						public void onSuccess(BaseJsonBean json) {
							UsertJson user = (UsertJson) json;
							// A ret value of 0 is treated as success; any other value shows the
							// server's retInfo after the failure text.
							if(user.getRet() == 0){
								if(!TextUtil.isEmpty(progressDialog)){
					    			progressDialog.dismiss(); 
					    		}
								User u = user.getResult();
								// When the returned user has no password, the typed password is
								// filled in before the session is saved.
								if(!TextUtil.isEmpty(u) && TextUtil.isEmpty(u.getPassword())){
									u.setPassword(password);
								}
								
								
						    	AppManager.getInstance().saveUserSession(u);
								
						    	ToastUtils.showShort(LoginBindActivity.this, getString(R.string.self_login) + user.getRetInfo());
						    	Map<String, String> sendMap = new HashMap<String, String>();
								// The account number sent with the event comes from the server
								// result, not from the typed input.
								sendMap.put("ffk_num", user.getResult().getName());
								//第三方登录的话，要把类型存下来
								String type = thirdUser.getType();
								// The third-party type is stored with the login so that later code
								// can tell how the user signed in; an empty type is sent as "".
								if(!TextUtil.isEmpty(type)){
									sendMap.put("user_type", type);
								}else{
									sendMap.put("user_type", "");
								}
						    	// Event 1001 announces the login to bus subscribers together with
						    	// the number and type map.
						    	BaseApplication.eventBus.post(new EventMessage(1001,sendMap));
								//回到了用户中心
						    	Intent intent = new Intent(LoginBindActivity.this, SelfActivity.class);
								startActivity(intent);
								// The screen finishes after opening the user center, so the back
								// key does not return to it.
								finish();
							}else{
								if(!TextUtil.isEmpty(progressDialog)){
					    			progressDialog.dismiss(); 
					    		}
								ToastUtils.showShort(LoginBindActivity.this, getString(R.string.self_login_failure) + user.getRetInfo());
							}
						}

						@Override
						public void onError(CodeInfo info) {
							// Network or transport failures also dismiss the dialog, and the error
							// message is shown in a long toast.
							super.onError(info);
							if(!TextUtil.isEmpty(progressDialog)){
				    			progressDialog.dismiss(); 
				    		}
							//登录失败
							ToastUtils.showLong(LoginBindActivity.this, getString(R.string.self_login_failure)+ info.getMessage());
						}
					});
	    		}
	    	}
	    	
	    }
	    
	    /**
	     * 忘记密码
	     */
	    private void openForgetPassword(){
	    	Intent intent = new Intent(LoginBindActivity.this, SelfForgetActivity.class);
	    	startActivityForResult(intent, REQUEST_FORGET_PASSWORD);
	    }
	    
}
