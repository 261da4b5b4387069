/*
 * Shows the user's cash balance and withdrawal records, and runs a withdrawal in several steps.
 * The balance and the records arrive as Messages on one main-thread Handler, which also switches
 * the loading view; that handler is passed to AppManager and to the multi-user chat joined in
 * initData. A withdrawal first compares the balance with the stored minimum, then asks the server
 * whether a withdrawal is allowed. Depending on the result code, the server's answer starts a
 * third-party login, shows a toast or opens a phone-binding dialog. On success, a code-entry
 * dialog opened by handler message 262 submits the whole balance through its callback; cashBalance
 * is written by the handler and read and zeroed by the submit path.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.been.XiuXiuInfoBean;
import com.elvatro.stbadapte.xmpp.XmppManager;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.adapter.DiscoverAdapter;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.usercenter.bean.KeyValueBean;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.search.panel.LoadingView;
import com.belnelia.transport.ResTransport;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.res.dto.XiuInfoBean;
import com.belnelia.transport.res.request.RewardRequest;
import com.belnelia.transport.res.request.TicketRequest;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.ChangePhoneRequest;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.dialog.DialogCallback2;
import com.belnelia.util.dialog.DialogManager;
import com.belnelia.util.dialog.ResultCallback;
import com.belnelia.util.log.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 提现界面
 */
public class GetCashActivity extends BaseActivity implements View.OnClickListener {

    private CustormImageView headImage; // 头像
    private ImageView backImage; // title栏目返回图标
    private TextView cashText; // 显示现金
    private TextView flowText; // 描述文字
    private Button getAllCashButton; // 全部提现按钮
    private RecyclerView recyclerView; // 显示提现记录列表
    private DiscoverAdapter cashAdapter; // 提现记录适配器
    private List<XiuXiuInfoBean> cashRecords; // 提现记录bean
    private LoadingView loadingView;
    /**
     * Held in fen as a float. Case 259 of the handler sets it, checkWithdraw compares it with the
     * minimum, and submitWithdraw sends it truncated to int.
     */
    private float cashBalance;// 现金余额(分)

    /**
     * The chat is joined in initData with the shared handler and left in onDestroy. It is null
     * until joined and set back to null after a successful leave.
     */
    private MultiUserChat chat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views are in place for whatever the base
        // class runs during its own onCreate.
        setContentView(R.layout.activity_get_cash);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        headImage = (CustormImageView) findViewById(R.id.self_cash_head_img);
        backImage = (ImageView) findViewById(R.id.self_cash_back);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        cashText = (TextView) findViewById(R.id.self_cash_cash_txt);
        flowText = (TextView) findViewById(R.id.self_cash_flow_1);
        getAllCashButton = (Button) findViewById(R.id.self_cash_get_allcash_btn);
        recyclerView = (RecyclerView) findViewById(R.id.self_cash_recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        cashAdapter = new DiscoverAdapter(this);
        recyclerView.setAdapter(cashAdapter);
        cashRecords = new ArrayList<XiuXiuInfoBean>();
        
        // The stored minimum is in fen, and 100 is used when nothing is stored. The same key and
        // default are checked again in checkWithdraw.
        int moneyLimit = SharePrefs.getInstance().getInt("with_draw_Min", 100);
        
        // Integer division drops the remainder, so the shown yuan figure rounds down: a minimum of
        // 150 fen displays as 1.
        int moneyLimitY = moneyLimit/100;
        
        flowText.setText(String.format(getString(R.string.get_cash_flow_1), moneyLimitY));
    }

    @Override
    protected void initListener() throws Exception {

    }

    @Override
    protected void initData() throws Exception {
        String headPicUrl = UserSession.getInstance().getUser().getHeadPicUrl();
        headImage.setImageCircleHttpUrl(GetCashActivity.this, headPicUrl, R.mipmap.unlogin_icon);
        AppManager.getInstance().getXiuInfo(handler);

        // The same handler receives chat messages as well as the AppManager results, so every
        // message code in handleMessage must stay distinct across both sources.
        chat = XmppManager.getInstance().joinMultiUserChat(handler);

    }

    @Override
    protected void initLogic() throws Exception {
        backImage.setOnClickListener(this);
        getAllCashButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // leave can throw; the exception is only logged, and in that case chat keeps its
        // reference.
        if (chat != null) {
            try {
                chat.leave();
                chat = null;
            } catch (Exception e1) {
                Logger.logError(e1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.self_cash_back:
                onBackPressed();
                break;
            case R.id.self_cash_get_allcash_btn:
                checkWithdraw();// 提现操作
                break;
            default:
                break;
        }
    }

    /**
     * 提现操作
     */
    private void checkWithdraw() {

        // A balance under the configured minimum (100 fen by default) is refused locally, and no
        // request reaches the server.
        if (cashBalance < SharePrefs.getInstance().getInt("with_draw_Min", 100)){
            DialogManager.getInstance().showConfirmDialog(GetCashActivity.this,getString(R.string.get_cash_fail),
                    getString(R.string.get_cash_fail_des),getString(R.string.know));
            return;
        }

        // The server check needs only the session ticket. The amount is sent later by
        // submitWithdraw.
        TicketRequest checkWithDrawRequest = new TicketRequest();
        checkWithDrawRequest.setTicket(UserSession.getInstance().getUser().getTicket());

        ResTransport.getInstance().requestCheckWithDraw(checkWithDrawRequest, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean bean) {

                // An empty response is ignored silently: there is no toast, and the loading view
                // is left unchanged.
                if (TextUtil.isEmpty(bean))
                    return;
                int ret = bean.getRet();

                // On an accepted check, the loading view is shown with 1200 before the URL request
                // starts. Case 262 later hides it with 1207 and opens the code input dialog.
                if (BaseJsonBean.checkResult(bean)) {
                    handler.sendEmptyMessage(1200);
                    AppManager.getInstance().getXiuJsUrl(GetCashActivity.this, handler);
                } else if (2003 == ret) {
                    DialogManager.getInstance().showOptionDialog(GetCashActivity.this, new DialogCallback2() {
                        @Override
                        public void onSelected(Object value) {

                            boolean isInstalled = AppHelper.isPackageInstalled(GetCashActivity.this, "com.tencent.mm");

                            if (isInstalled){

                                // A null active network type is treated as no network, and no
                                // login is attempted.
                                if (DeviceUtils.getActiveNetworkType(GetCashActivity.this) == null){
                                    ToastUtils.showShort(GetCashActivity.this,getString(R.string.net_state_disable));
                                }else {
                                    User user = UserSession.getInstance().getUser();
                                    if (user != null) {
                                        AppManager.getInstance().thirdPartyLogin(GetCashActivity.this, SHARE_MEDIA.WEIXIN,handler,user.getId());
                                    }
                                }


                            }else {
                                ToastUtils.showShort(GetCashActivity.this, GetCashActivity.this.getString(R.string.uninstalled) + GetCashActivity.this.getString(R.string.type_wx));
                            }
                        }
                    });
                } else if (2002 == ret) {
                    ToastUtils.showShort(GetCashActivity.this, getString(R.string.not_care_gzh));
                } else if (2006 == ret) {
                    DialogManager.getInstance().showPickDialog(GetCashActivity.this, new DialogCallback2() {
                        @Override
                        public void onSelected(Object value) {
                            if (value instanceof KeyValueBean) {
                                KeyValueBean bean = (KeyValueBean) value;

                                bindPhone(bean);
                            }
                        }
                    });

                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                ToastUtils.showShort(GetCashActivity.this, getString(R.string.get_cash_fail));
            }

        });



    }


    /**
     * Binds a new phone number to the session user. The bean's key is the phone number and its
     * value is the SMS code, and both go into one modify request authorised by the user's ticket.
     */
    private void bindPhone(final KeyValueBean phoneBean) {


        final User user = UserSession.getInstance().getUser();

        // A missing user or bean ends the call with no message; only empty fields produce a toast.
        if (user != null && phoneBean != null){
            if (!TextUtil.isEmpty(phoneBean.getKey()) && !TextUtil.isEmpty(phoneBean.getValue())){
                ChangePhoneRequest request = new ChangePhoneRequest();
                request.setNewPhone(phoneBean.getKey());
                request.setNewSmsActCode(phoneBean.getValue());
                request.setTicket(user.getTicket());

                UserCenterTransport.getInstance().modifyPhone(request, new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean bean) {
                        // 服务器返回成功时的回调
                        if (BaseJsonBean.checkResult(bean)) {
                            // The cast relies on modifyPhone returning a UsertJson whenever
                            // checkResult passes.
                            UsertJson usertJson = (UsertJson) bean;
                            String newPhone = usertJson.getResult().getPhone();

                            // The phone number echoed by the server is preferred. If it is empty,
                            // the number the user typed is stored, so the session always gets a
                            // number on success.
                            if (TextUtil.isEmpty(newPhone)) {
                                user.setPhone(phoneBean.getKey());
                            } else {
                                user.setPhone(newPhone);
                            }
                            UserSession.getInstance().setUser(user);
                            ToastUtils.showShort(GetCashActivity.this, getString(R.string.self_bind_phone_success));
                        } else {
                            // A null failure bean returns silently. Otherwise the server's retInfo
                            // is placed before the failure text in the toast.
                            if (bean == null) {
                                return;
                            }
                            String tvContent = bean.getRetInfo();
                            ToastUtils.showShort(GetCashActivity.this, tvContent
                                    + getString(R.string.self_bind_phone_failure));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(CodeInfo codeInfo) {
                        // 服务器返回失败时的回调
                        super.onError(codeInfo);

                        ToastUtils.showShort(mActivity, getString(R.string.self_bind_phone_failure));
                    }
                });
            }else {
                ToastUtils.showShort(mActivity, getString(R.string.self_phone_num_not_null));
            }
        }

    }

    /**
     * 提交提现请求
     */
    private void submitWithdraw(final String code) {
        // Message 1200 puts the loading view in state 0 (loading). Both the success path (through
        // 1207) and onError set it back to state 1.
        handler.sendEmptyMessage(1200);

        RewardRequest withDrawRequest = new RewardRequest();
        withDrawRequest.setTicket(UserSession.getInstance().getUser().getTicket());
        // The float balance is cast to int, which drops any fraction. For example, 1234.0 fen is
        // sent as 1234.
        withDrawRequest.setMoney((int) cashBalance);
        withDrawRequest.setVerifyCode(code);
        ResTransport.getInstance().requestWithDraw(withDrawRequest, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean bean) {
                // Loading is ended before the null check, so an empty response still clears the
                // loading view.
                handler.sendEmptyMessage(1207);
                if (TextUtil.isEmpty(bean))
                    return;
                if (BaseJsonBean.checkResult(bean)) {
                    // Subtracting the balance from itself sets it to zero. The label is then
                    // refreshed to show "¥0.0".
                    cashBalance = cashBalance - cashBalance;
                    // Dividing fen by 100.0F gives yuan, and float formatting is used: 1234 fen
                    // shows "¥12.34", while 1200 fen shows "¥12.0".
                    cashText.setText("¥" + cashBalance / 100.0F);

                    DialogManager.getInstance().showConfirmDialog(GetCashActivity.this,getString(R.string.get_cash_sucess)
                            ,getString(R.string.get_cash_sucess_des),getString(R.string.ok));

                } else if (2001 == bean.getRet()) {
                    // Result code 2001 shows the same dialog as the local below-minimum check in
                    // checkWithdraw.
                    DialogManager.getInstance().showConfirmDialog(GetCashActivity.this,getString(R.string.get_cash_fail)
                            ,getString(R.string.get_cash_fail_des),getString(R.string.know));

                } else {
                    ToastUtils.showShort(GetCashActivity.this,bean.getRetInfo());
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                // A network error only returns the loading view to state 1, and no message is
                // shown to the user.
                if (null != loadingView)
                    loadingView.setStatue(1);
            }
        });

    }

    /**
     * All UI updates from network and chat callbacks go through this main-thread handler. Each
     * case expects a specific msg.obj type, and a different type in cases 259, 262 or 1203 would
     * fail the cast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null)
                return;
            switch (msg.what) {
                case 256: // 新的提现记录
                    // Only records of type 2 are kept. Each one is inserted at index 0 so the
                    // newest appears first, and the whole list is handed to the adapter again.
                    if (msg.obj != null && msg.obj instanceof XiuXiuInfoBean) {
                        XiuXiuInfoBean xiuInfo1 = (XiuXiuInfoBean) msg.obj;

                        if (xiuInfo1 != null) {
                            int type = xiuInfo1.getType();

                            // The description is formatted from the amount in yuan: a money value
                            // of 500 fills the template with "5.0".
                            if (2 == type){
                                xiuInfo1.setDes(String.format(getString(R.string.get_cash_wa), ""
                                        + xiuInfo1.getMoney() / 100.0F));
                                cashRecords.add(0,xiuInfo1);

                                if (cashAdapter != null){
                                    cashAdapter.setData(cashRecords);
                                }
                            }
                        }
                    }
                    break;

                case 259: // 现金余额
                    // The balance label and cashBalance are updated together, so a later
                    // withdrawal always uses the amount on screen. A null obj changes neither.
                    XiuInfoBean xiuInfo = (XiuInfoBean) msg.obj;

                    if (xiuInfo != null) {
                        cashText.setText("¥" + xiuInfo.getMoney()/100.0F);
                        cashBalance = xiuInfo.getMoney();

                    }
                    break;

                case 262:
                    // msg.obj must be a String; it is passed to the input dialog together with
                    // callback, whose onResult calls submitWithdraw.
                    handler.sendEmptyMessage(1207);
                    String url = (String) msg.obj;
                    DialogManager.getInstance().showInputDialog(GetCashActivity.this,url,callback);
                    break;

                case 1200: // 开始加载
                    if (loadingView != null) {
                        loadingView.setStatue(0);
                    }
                    break;

                case 1201:
                    ToastUtils.showShort(GetCashActivity.this, getString(R.string.account_manage_bind_success));
                    break;

                case 1203:
                    // msg.obj must be a UsertJson; its retInfo is appended to the bind-failure
                    // text.
                    UsertJson usertJson = (UsertJson) msg.obj;
                    ToastUtils.showLong(GetCashActivity.this, getString(R.string.account_manage_bind_failure)
                            + usertJson.getRetInfo());
                    break;

                case 1207: // 结束加载
                    if (loadingView != null) {
                        loadingView.setStatue(1);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * FragmentDialog输入回调函数
     */
    public ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(String resultText, String extra) {

            // The text entered in the dialog is used as the verification code, and no check on it
            // is done here.
            submitWithdraw(resultText);

        }

        @Override
        public void onFail() {
            // A failed input dialog ends the flow with a toast; no request is sent.
            ToastUtils.showShort(GetCashActivity.this,getString(R.string.check_fail));
        }
    };

}
