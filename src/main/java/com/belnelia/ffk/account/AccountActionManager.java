/*
 * Wraps AppManager's account calls in a lazily created singleton and sends the results as Messages
 * to every registered Handler. setCurrentUser and logout first let AppManager save or clear the
 * session, then broadcast MSG_LOGIN with the user or MSG_LOGOUT with null. loadHotInfos starts two
 * independent requests, and their listeners broadcast in whatever order the responses arrive.
 * login and bindThirdAccount hand their own Handler straight to AppManager and broadcast nothing
 * themselves.
 */
package com.belnelia.ffk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.belnelia.ffk.manager.AppManager;
import com.belnelia.transport.DepgTransport;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.request.ProgramTypeRequest;
import com.belnelia.transport.iepg.request.SearchHotRequest;
import com.belnelia.transport.iepg.response.GetProgramTypeJson;
import com.belnelia.transport.iepg.response.SearchHotJson;
import com.belnelia.transport.usercenter.dto.User;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 账号操作：自动登录、第三方登录/绑定、保存当前用户、登出。
 * 登录或登出后，向已注册的 Handler 发送 MSG_LOGIN / MSG_LOGOUT；
 * loadHotInfos 的结果也发给它们：MSG_SEARCH_HOTS / MSG_SEARCH_HOTS_FAILED 热门搜索词，MSG_PROGRAM_TYPES 节目分类
 */
public class AccountActionManager {
    /**
     * These are the what codes of the broadcast Messages: the first two come from setCurrentUser
     * and logout, and the last three come from loadHotInfos.
     */
    public static final int MSG_LOGIN = 6002;
    public static final int MSG_LOGOUT = 6003;
    public static final int MSG_SEARCH_HOTS = 1002;
    public static final int MSG_SEARCH_HOTS_FAILED = 1007;
    public static final int MSG_PROGRAM_TYPES = 1008;

    private static AccountActionManager instance;
    /**
     * The list is copy-on-write, so notifyHandlers iterates a snapshot, and Handlers can register
     * or unregister from any thread, even during a broadcast, without a
     * ConcurrentModificationException.
     */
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
        // Null is skipped, and the contains check keeps a Handler from being added twice, which
        // would make it get every message twice.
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
        // Makes the same AppManager call as login, with userId in the slot where login passes
        // mainId.
        AppManager.getInstance().thirdPartyLogin(activity, platform, handler, userId);
    }

    public void setCurrentUser(User user) {
        AppManager.getInstance().saveUserSession(user);
        // Broadcasts only after saveUserSession returns, with the same User object as obj.
        notifyHandlers(MSG_LOGIN, user);
    }

    public void logout(Context context) {
        AppManager.getInstance().logout(context);
        // obj is null for MSG_LOGOUT, so Handlers must not read a user from it.
        notifyHandlers(MSG_LOGOUT, null);
    }

    /**
     * 加载热门搜索词和节目分类，结果发给已注册的 Handler
     */
    public void loadHotInfos() {
        SearchHotRequest hotRequest = new SearchHotRequest();
        hotRequest.setMaxSize(6);
        IepgRequestManager.getInstance().requestSearchHots(hotRequest, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean bean) {
                // A response that fails checkResult sends nothing, not even
                // MSG_SEARCH_HOTS_FAILED; only onError sends that code.
                if (BaseJsonBean.checkResult(bean)) {
                    notifyHandlers(MSG_SEARCH_HOTS, ((SearchHotJson) bean).getWords());
                }
            }

            @Override
            public void onError(CodeInfo error) {
                notifyHandlers(MSG_SEARCH_HOTS_FAILED, null);
            }
        });
        ProgramTypeRequest typeRequest = new ProgramTypeRequest();
        typeRequest.setType("category");
        // This request runs independently of the hot words request; only a checked success sends
        // MSG_PROGRAM_TYPES, and this listener defines no onError of its own.
        DepgTransport.getInstance().getProgramType(typeRequest, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean bean) {
                if (BaseJsonBean.checkResult(bean)) {
                    notifyHandlers(MSG_PROGRAM_TYPES, ((GetProgramTypeJson) bean).getResult());
                }
            }
        });
    }

    private void notifyHandlers(int what, Object obj) {
        for (Handler handler : handlers) {
            // obtainMessage binds each Message to its Handler, so sendToTarget queues it on that
            // Handler's looper; each Handler needs a fresh Message because one Message cannot be
            // queued twice.
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
