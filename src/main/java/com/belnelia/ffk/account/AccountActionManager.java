package com.belnelia.ffk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.belnelia.ffk.manager.AppManager;
import com.belnelia.transport.usercenter.dto.User;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 账号操作：自动登录、第三方登录/绑定、保存当前用户、登出。
 * 登录或登出后，向已注册的 Handler 发送 MSG_LOGIN / MSG_LOGOUT
 */
public class AccountActionManager {
    public static final int MSG_LOGIN = 6002;
    public static final int MSG_LOGOUT = 6003;

    private static AccountActionManager instance;
    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    private AccountActionManager() {
    }

    public static synchronized AccountActionManager getInstance() {
        if (instance == null) {
            instance = new AccountActionManager();
        }
        return instance;
    }

    /**
     * 启动时用保存的 ticket 自动登录
     */
    public void init() {
        AppManager.getInstance().autoLogin();
    }

    public void register(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * 第三方授权登录，结果发给 handler
     */
    public void login(Activity activity, SHARE_MEDIA platform, Handler handler, String mainId) {
        AppManager.getInstance().thirdPartyLogin(activity, platform, handler, mainId);
    }

    /**
     * 给 userId 绑定第三方账号，结果发给 handler
     */
    public void bindThirdAccount(Activity activity, SHARE_MEDIA platform, Handler handler, String userId) {
        AppManager.getInstance().thirdPartyLogin(activity, platform, handler, userId);
    }

    public void setCurrentUser(User user) {
        AppManager.getInstance().saveUserSession(user);
        notifyHandlers(MSG_LOGIN, user);
    }

    public void logout(Context context) {
        AppManager.getInstance().logout(context);
        notifyHandlers(MSG_LOGOUT, null);
    }

    private void notifyHandlers(int what, Object obj) {
        for (Handler handler : handlers) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
