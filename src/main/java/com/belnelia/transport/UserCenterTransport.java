/*
 * Sends user-center API calls in the background through one shared instance. Every public method
 * follows the same path: it hands the request and an endpoint constant to logRequest, which
 * retargets the request to the FUC_URL service and logs the call. It then builds an
 * HttpRequestTask for that endpoint with the given dialog, HTTP method and listener, starts it on
 * the shared cached thread pool and returns it. Each two-argument overload passes a null dialog
 * and a fixed HTTP method, GET or POST depending on the endpoint. The singleton and its executor
 * are the only state shared between calls, and getInstance also prepares a Looper on any calling
 * thread that lacks one.
 */
package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.enums.VersionType;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.iepg.request.FeedbackRequest;
import com.belnelia.transport.iepg.request.IdTicketBeanRequest;
import com.belnelia.transport.iepg.request.IdTicketRequest;
import com.belnelia.transport.ums.request.DeviceLogReportRequest;
import com.belnelia.transport.url.RequestUserCenterUrls;
import com.belnelia.transport.usercenter.request.FavoriteListRequest;
import com.belnelia.transport.usercenter.request.FavoriteRequest;
import com.belnelia.transport.usercenter.request.BookMarkRequest;
import com.belnelia.transport.usercenter.request.BookMarksPageRequest;
import com.belnelia.transport.usercenter.request.UserTicketRequest;
import com.belnelia.transport.usercenter.request.PasswordRequest;
import com.belnelia.transport.usercenter.request.UserLoginRequest;
import com.belnelia.transport.usercenter.request.PhoneSmsRequest;
import com.belnelia.transport.usercenter.request.UserRegisterRequest;
import com.belnelia.transport.usercenter.request.ModifyNameRequest;
import com.belnelia.transport.usercenter.request.UpdateProfileRequest;
import com.belnelia.transport.usercenter.request.ChangePhoneRequest;
import com.belnelia.transport.usercenter.request.LoginRequest;
import com.belnelia.transport.usercenter.request.RegisterRequest;
import com.belnelia.transport.usercenter.request.BindBoxRequest;
import com.belnelia.transport.usercenter.request.IdTicketRequest2;
import com.belnelia.transport.usercenter.request.UploadHeadPicRequest;
import com.belnelia.transport.usercenter.request.SendSmsRequest;
import com.belnelia.transport.usercenter.request.CommentListRequest;
import com.belnelia.transport.usercenter.request.MessageListRequest;
import com.belnelia.transport.usercenter.request.ResourceListRequest;
import com.belnelia.transport.usercenter.request.PursuitListRequest;
import com.belnelia.transport.usercenter.request.CommentListRequest2;
import com.belnelia.transport.usercenter.request.CommentPublishRequest;
import com.belnelia.transport.usercenter.request.ResourceRequest;
import com.belnelia.transport.usercenter.request.ReportRequest2;
import com.belnelia.transport.usercenter.request.SmsCodeRequest;
import com.belnelia.transport.usercenter.request.AccountListRequest;
import com.belnelia.transport.usercenter.request.OpenUserRequest;
import com.belnelia.transport.usercenter.request.FavoriteRequest2;
import com.belnelia.transport.usercenter.request.DeviceRequest;
import com.belnelia.transport.usercenter.request.UserBindRequest;
import com.belnelia.transport.usercenter.request.TicketIdRequest;
import com.belnelia.transport.usercenter.request.CheckPhoneRequest;
import com.belnelia.transport.usercenter.request.GetLongUrlRequest;
import com.belnelia.transport.usercenter.request.CommentPostRequest;
import com.belnelia.transport.usercenter.request.ResourceUpdateTimeRequest;
import com.belnelia.transport.usercenter.request.ResourceLikeRequest;
import com.belnelia.transport.usercenter.request.PursuitRequest;
import com.belnelia.transport.usercenter.request.ResourceDetailUserActionRequest;
import com.belnelia.transport.usercenter.request.ResourceDetailRequest;
import com.belnelia.transport.usercenter.request.CommentDetailRequest;
import com.belnelia.transport.usercenter.request.ReportRequest;
import com.belnelia.util.log.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import static com.belnelia.transport.url.RequestUserCenterUrls.*;

/**
 * 用户中心相关接口请求
 */
public class UserCenterTransport {
	/**
	 * The single shared instance. It is volatile so that a thread reading it outside the lock in
	 * getInstance sees a fully constructed object, which the double-checked pattern below depends
	 * on.
	 */
	private static volatile UserCenterTransport instance;
	/**
	 * One executor serves every request started by this class. A cached pool reuses idle threads
	 * and creates new ones when all are busy, so requests run concurrently with no cap, and two
	 * requests started back to back may finish in either order.
	 */
	private Executor executor = Executors.newCachedThreadPool();

	/**
	 * The constructor is private, so getInstance is the only way to reach the shared instance and
	 * its executor.
	 */
	private UserCenterTransport() {
	}

	public static UserCenterTransport getInstance() {
		// This first check runs without locking, so once the instance exists the common path never
		// synchronizes.
		if (instance == null) {
			synchronized (UserCenterTransport.class) {
				// This second check, inside the lock, stops two threads that both saw null above
				// from each building an instance.
				if (instance == null) {
					instance = new UserCenterTransport();
				}
			}
		}
		// Looper.prepare throws if the thread already has a Looper, so it is called only when
		// myLooper returns null. On the main thread, or on any thread already prepared, this step
		// does nothing. A background thread that calls getInstance gets a Looper attached, but
		// nothing here starts it looping.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		// The same instance is returned to every thread; the Looper step changes only the calling
		// thread, never the instance.
		return instance;
	}

	/**
	 * 将请求指向用户中心服务（FFK版本类型改为UNKNOWN），并记录请求日志
	 */
	protected void logRequest(ApiRequest apiRequest, RequestUserCenterUrls requestURL) {
		// A null request skips the changes but still reaches the log line, so null is not rejected
		// here. requestURL must be non-null, because getDesc and getValue are called on it.
		if (apiRequest != null) {
			// Only the FFK version type is rewritten. For example, a request built with FFK leaves
			// here with UNKNOWN, while one built with any other type keeps it unchanged.
			if (apiRequest.getVersionType() == VersionType.FFK) {
				apiRequest.setVersionType(VersionType.UNKNOWN);
			}
			// The service type is overwritten unconditionally, so whatever the caller set becomes
			// FUC_URL. This holds for every call in this class, including the feedback request
			// from the iepg package and the device-log request from the ums package.
			apiRequest.setServiceType(ServiceType.FUC_URL);
		}
		// The log line has a fixed tag, the endpoint's description in quotes, then its value, so
		// the log records which endpoint each task was started for before the task runs.
		Logger.log("【用户中心】", "开始请求\"" + requestURL.getDesc() + "\"方法名为" + requestURL.getValue());
	}

	/**
	 * 后台账号绑定
	 */
	public HttpRequestTask bindOpen(Dialog progressDialog, UserLoginRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// logRequest runs before the task is built and started, so the version and service type
		// changes are already on the request when executeOnExecutor receives it.
		logRequest(request, USER_BINDOPEN);
		// The endpoint value comes from the same constant given to logRequest, so the logged
		// endpoint and the requested endpoint always match. The dialog is passed through as is,
		// including null.
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_BINDOPEN.getValue(), httpMethod, listener);
		// The task is started on the shared cached pool, so this request runs alongside others
		// instead of queuing behind them.
		task.executeOnExecutor(executor, request);
		// The started task is returned to the caller; the outcome is delivered through the
		// listener, not through this return value.
		return task;
	}

	/**
	 * 后台账号绑定
	 */
	public HttpRequestTask bindOpen(UserLoginRequest request, RequestListener listener) {
		// This form passes no progress dialog and uses GET. Every two-argument overload in this
		// class works the same way and differs only in which HTTP method it fixes.
		return bindOpen(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 获取用户信息
	 */
	public HttpRequestTask getUserInfo(Dialog progressDialog, UserTicketRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// The sequence matches bindOpen: adjust and log the request, build the task for USER_INFO,
		// run it on the shared pool and return it.
		logRequest(request, USER_INFO);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_INFO.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 获取用户信息
	 */
	public HttpRequestTask getUserInfo(UserTicketRequest request, RequestListener listener) {
		// Fetching user info defaults to GET with no dialog; use the four-argument form to show a
		// dialog or choose the method.
		return getUserInfo(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 列出后台账号
	 */
	public HttpRequestTask listOpen(Dialog progressDialog, AccountListRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Lists accounts on the USER_LISTOPEN endpoint; the shared executor lets this run while
		// other user-center calls are still in flight.
		logRequest(request, USER_LISTOPEN);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_LISTOPEN.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 列出后台账号
	 */
	public HttpRequestTask listOpen(AccountListRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return listOpen(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 解绑后台账号
	 */
	public HttpRequestTask unbindOpen(Dialog progressDialog, OpenUserRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// unbindOpen takes an OpenUserRequest, a different type from bindOpen's UserLoginRequest,
		// although both go through the same logRequest rewrite.
		logRequest(request, USER_UNBINDOPEN);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_UNBINDOPEN.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 解绑后台账号
	 */
	public HttpRequestTask unbindOpen(OpenUserRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return unbindOpen(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 登录
	 */
	public HttpRequestTask login(Dialog progressDialog, UserRegisterRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Login takes a UserRegisterRequest. The endpoint constant, not the request type, decides
		// which server call is made.
		logRequest(request, USER_LOGIN);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_LOGIN.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 登录
	 */
	public HttpRequestTask login(UserRegisterRequest request, RequestListener listener) {
		// Defaults to GET; callers that need POST must use the four-argument form.
		return login(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 基于手机登录接口
	 */
	public HttpRequestTask loginByPhone(Dialog progressDialog, PhoneSmsRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Phone login uses PhoneSmsRequest and the USER_LOGINBYPHONE endpoint; the steps are
		// otherwise identical to login.
		logRequest(request, USER_LOGINBYPHONE);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_LOGINBYPHONE.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 基于手机登录接口
	 */
	public HttpRequestTask loginByPhone(PhoneSmsRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return loginByPhone(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 发送短信激活码
	 */
	public HttpRequestTask getSmsActCode(Dialog progressDialog, SmsCodeRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Requests an SMS code on USER_GETSMSACTCODE. Each call starts a new task, so repeated
		// calls send repeated requests; nothing here removes duplicates.
		logRequest(request, USER_GETSMSACTCODE);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_GETSMSACTCODE.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 发送短信激活码
	 */
	public HttpRequestTask getSmsActCode(SmsCodeRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return getSmsActCode(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 检测手机是否注册用户接口
	 */
	public HttpRequestTask checkPhone(Dialog progressDialog, CheckPhoneRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// The phone check goes to the USER_PHONEEXIST endpoint; the method name and the constant
		// name differ, so search by the constant when tracing it.
		logRequest(request, USER_PHONEEXIST);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_PHONEEXIST.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 检测手机是否注册用户接口
	 */
	public HttpRequestTask checkPhone(CheckPhoneRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return checkPhone(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 验证短信激活码接口
	 */
	public HttpRequestTask verifySmsActCode(Dialog progressDialog, SendSmsRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Verifies the SMS code on USER_VERIFYSMSACTCODE. It is independent of getSmsActCode at
		// this level, so any required order between the two calls is the caller's responsibility.
		logRequest(request, USER_VERIFYSMSACTCODE);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_VERIFYSMSACTCODE.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 验证短信激活码接口
	 */
	public HttpRequestTask verifySmsActCode(SendSmsRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return verifySmsActCode(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 绑定设备
	 */
	public HttpRequestTask bindDevice(Dialog progressDialog, DeviceRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Binds a device on USER_BINDDEVICE using a DeviceRequest.
		logRequest(request, USER_BINDDEVICE);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_BINDDEVICE.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 绑定设备
	 */
	public HttpRequestTask bindDevice(DeviceRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return bindDevice(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 绑定列表
	 */
	public HttpRequestTask bindList(Dialog progressDialog, UserBindRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// This bindList overload takes UserBindRequest; another overload further down takes
		// BindBoxRequest and hits the same USER_BINDLIST endpoint.
		logRequest(request, USER_BINDLIST);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_BINDLIST.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 绑定列表
	 */
	public HttpRequestTask bindList(UserBindRequest request, RequestListener listener) {
		// Defaults to GET. Passing an untyped null as the request would match both bindList
		// overloads and fail to compile as ambiguous.
		return bindList(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 上传个人头像
	 */
	public HttpRequestTask uploadHeadPic(Dialog progressDialog, UploadHeadPicRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Uploads the head picture on USER_UPLOADHEADPIC; the request object carries the upload
		// data to the task.
		logRequest(request, USER_UPLOADHEADPIC);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_UPLOADHEADPIC.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 上传个人头像
	 */
	public HttpRequestTask uploadHeadPic(UploadHeadPicRequest request, RequestListener listener) {
		// This is the first short overload in the class to default to POST rather than GET.
		return uploadHeadPic(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 绑定列表
	 */
	public HttpRequestTask bindList(Dialog progressDialog, BindBoxRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// The second bindList overload selects the same endpoint as the UserBindRequest one. Java
		// chooses between them by the request's static type, not by its runtime type.
		logRequest(request, USER_BINDLIST);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_BINDLIST.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 绑定列表
	 */
	public HttpRequestTask bindList(BindBoxRequest request, RequestListener listener) {
		// Defaults to GET with no dialog, matching the other bindList short form.
		return bindList(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 注册用户接口
	 */
	public HttpRequestTask register(Dialog progressDialog, RegisterRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Registration goes to USER_REGISTER with a RegisterRequest.
		logRequest(request, USER_REGISTER);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_REGISTER.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 注册用户接口
	 */
	public HttpRequestTask register(RegisterRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return register(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 找回密码
	 */
	public HttpRequestTask findPassword(Dialog progressDialog, LoginRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Password recovery takes a LoginRequest and targets USER_PASSWORDFIND.
		logRequest(request, USER_PASSWORDFIND);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_PASSWORDFIND.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 找回密码
	 */
	public HttpRequestTask findPassword(LoginRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return findPassword(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 初始化密码
	 */
	public HttpRequestTask initPassword(Dialog progressDialog, PasswordRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Initializes the password on USER_INITPASSWORD with a PasswordRequest.
		logRequest(request, USER_INITPASSWORD);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_INITPASSWORD.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 初始化密码
	 */
	public HttpRequestTask initPassword(PasswordRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return initPassword(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 修改用户信息
	 */
	public HttpRequestTask modifyUser(Dialog progressDialog, UpdateProfileRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Profile updates take an UpdateProfileRequest and target USER_MODIFY.
		logRequest(request, USER_MODIFY);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_MODIFY.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 修改用户信息
	 */
	public HttpRequestTask modifyUser(UpdateProfileRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return modifyUser(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 修改用户手机号码
	 */
	public HttpRequestTask modifyPhone(Dialog progressDialog, ChangePhoneRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Changing the phone number goes to USER_MODIFYPHONE with a ChangePhoneRequest.
		logRequest(request, USER_MODIFYPHONE);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_MODIFYPHONE.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 修改用户手机号码
	 */
	public HttpRequestTask modifyPhone(ChangePhoneRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return modifyPhone(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 修改用户名
	 */
	public HttpRequestTask modifyName(Dialog progressDialog, ModifyNameRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Renaming goes to USER_MODIFYNAME with a ModifyNameRequest.
		logRequest(request, USER_MODIFYNAME);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_MODIFYNAME.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 修改用户名
	 */
	public HttpRequestTask modifyName(ModifyNameRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return modifyName(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 收藏添加
	 */
	public HttpRequestTask createFavorite(Dialog progressDialog, FavoriteRequest2 request, HttpMethod httpMethod,
			RequestListener listener) {
		// Only a four-argument form is offered, so callers must choose the dialog and HTTP method.
		// createBookmark takes the same FavoriteRequest2 type, and only the endpoint separates the
		// two calls.
		logRequest(request, USER_FAVORITE_CREATE);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_FAVORITE_CREATE.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}
	
	/**
	 * 置顶问订
	 */
	public HttpRequestTask topBookmark(Dialog progressDialog, TicketIdRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// This topBookmark takes a TicketIdRequest. A second overload taking IdTicketRequest2
		// targets the same USER_TOP_BOOKMARK endpoint.
		logRequest(request, USER_TOP_BOOKMARK);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_TOP_BOOKMARK.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}
	/**
	 * 取消置顶问订
	 */
	public HttpRequestTask cancelTopBookmark(Dialog progressDialog, IdTicketBeanRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// This cancelTopBookmark takes an IdTicketBeanRequest from the iepg package. Another
		// overload takes IdTicketRequest2 for the same endpoint.
		logRequest(request, USER_CANCEL_TOP_BOOKMARK);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_CANCEL_TOP_BOOKMARK.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}
	/**
	 * 删除问订
	 */
	public HttpRequestTask deleteBookmark(Dialog progressDialog, IdTicketRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Deleting a bookmark takes IdTicketRequest from the iepg package, not IdTicketRequest2
		// from the usercenter package.
		logRequest(request, USER_DELETE_BOOKMARK);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_DELETE_BOOKMARK.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 收藏删除
	 */
	public HttpRequestTask deleteFavorite(Dialog progressDialog, IdTicketRequest2 request, HttpMethod httpMethod,
			RequestListener listener) {
		// deleteFavorite and topFavorite share the request type IdTicketRequest2, so a request
		// built for one can be passed to the other; only the endpoint differs.
		logRequest(request, USER_FAVORITE_DELETE);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_FAVORITE_DELETE.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 收藏置顶
	 */
	public HttpRequestTask topFavorite(Dialog progressDialog, IdTicketRequest2 request, HttpMethod httpMethod,
			RequestListener listener) {
		// Pins a favorite on USER_TOP_FAVORITE; as with deleteFavorite, only the four-argument
		// form exists.
		logRequest(request, USER_TOP_FAVORITE);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_TOP_FAVORITE.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}
	
	/**
	 * 添加问订 
	 */
	public HttpRequestTask createBookmark(Dialog progressDialog, FavoriteRequest2 request, HttpMethod httpMethod,
			RequestListener listener) {
		// Adds a bookmark with FavoriteRequest2, the same type createFavorite uses, but on
		// USER_CREATE_BOOKMARK.
		logRequest(request, USER_CREATE_BOOKMARK);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_CREATE_BOOKMARK.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}
	
	/**
	 * 获取问订列表
	 */
	public HttpRequestTask getBookmarksList(Dialog progressDialog, BookMarksPageRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Fetches a page of bookmarks from USER_GET_BOOKMARKS_LIST using BookMarksPageRequest.
		logRequest(request, USER_GET_BOOKMARKS_LIST);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_GET_BOOKMARKS_LIST.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}
	/**
	 * 获取问订列表
	 */
	public HttpRequestTask getBookmarksList(BookMarksPageRequest request, RequestListener listener) {
		// Defaults to GET with no dialog; this is the only bookmark call with a two-argument form.
		return getBookmarksList(null, request, HttpMethod.GET, listener);
	}
	
	/**
	 * 置顶问订
	 */
	public HttpRequestTask topBookmark(Dialog progressDialog, IdTicketRequest2 request, HttpMethod httpMethod,
			RequestListener listener) {
		// This overload differs from the TicketIdRequest one only in parameter type. A call with
		// an untyped null request is ambiguous between the two.
		logRequest(request, USER_TOP_BOOKMARK);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_TOP_BOOKMARK.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}
	
	/**
	 * 取消置顶问订
	 */
	public HttpRequestTask cancelTopBookmark(Dialog progressDialog, IdTicketRequest2 request, HttpMethod httpMethod,
			RequestListener listener) {
		// This overload uses the same endpoint as the IdTicketBeanRequest version; the static type
		// of the argument picks which one runs.
		logRequest(request, USER_CANCEL_TOP_BOOKMARK);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_CANCEL_TOP_BOOKMARK.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}
	/**
	 * 获取问订详情
	 */
	public HttpRequestTask getBookmarkDetail(Dialog progressDialog, BookMarkRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Fetches bookmark detail from USER_GET_BOOKMARK_DETAIL with a BookMarkRequest.
		logRequest(request, USER_GET_BOOKMARK_DETAIL);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_GET_BOOKMARK_DETAIL.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 是否已收藏
	 */
	public HttpRequestTask isFavorite(Dialog progressDialog, FavoriteRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Checks favorite status on USER_FAVORITE_WHETHER using FavoriteRequest, not
		// FavoriteRequest2.
		logRequest(request, USER_FAVORITE_WHETHER);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_FAVORITE_WHETHER.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 获取该账号下的所有收藏
	 */
	public HttpRequestTask favoriteList(Dialog progressDialog, FavoriteListRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Lists favorites on USER_FAVORITE_LIST using FavoriteListRequest; only the four-argument
		// form is offered.
		logRequest(request, USER_FAVORITE_LIST);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_FAVORITE_LIST.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}
	/**
	 * 获取长链接
	 */
	public HttpRequestTask getLongUrl(Dialog progressDialog,GetLongUrlRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Resolves a long URL through the USER_GET_LONGRUL endpoint; the constant is spelled that
		// way in RequestUserCenterUrls.
		logRequest(request, USER_GET_LONGRUL);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_GET_LONGRUL.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}
	
	/**
	 * 获取长链接
	 */
	public HttpRequestTask getLongUrl(GetLongUrlRequest request, RequestListener listener) {
		// Defaults to GET with no dialog.
		return getLongUrl(null, request, HttpMethod.GET, listener);
	}

	/**
	 * 用户反馈
	 */
	public HttpRequestTask feedback(Dialog progressDialog, FeedbackRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// The feedback request type comes from the iepg package and the endpoint is
		// TWEET_FEEDBACK, yet logRequest still sets its service type to FUC_URL like every other
		// call.
		logRequest(request, TWEET_FEEDBACK);
		HttpRequestTask task = new HttpRequestTask(progressDialog, TWEET_FEEDBACK.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 用户反馈
	 */
	public HttpRequestTask feedback(FeedbackRequest request, RequestListener listener) {
		// Feedback defaults to POST.
		return feedback(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 用户发表评论
	 */
	public HttpRequestTask comment(Dialog progressDialog, CommentPostRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Posts a comment on USER_RESOURCE_COMMENT using CommentPostRequest.
		logRequest(request, USER_RESOURCE_COMMENT);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_RESOURCE_COMMENT.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 用户发表评论
	 */
	public HttpRequestTask comment(CommentPostRequest request, RequestListener listener) {
		// Defaults to POST with no dialog.
		return comment(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 获取评论列表
	 */
	public HttpRequestTask listComment(Dialog progressDialog, CommentListRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Lists comments with CommentListRequest; replies to a comment use CommentListRequest2
		// through listReply instead.
		logRequest(request, USER_RESOURCE_LISTCOMMENT);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_RESOURCE_LISTCOMMENT.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 获取评论列表
	 */
	public HttpRequestTask listComment(CommentListRequest request, RequestListener listener) {
		// This listing call defaults to POST, unlike the GET default used by the account and
		// bookmark list calls.
		return listComment(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 资源发表
	 */
	public HttpRequestTask postResource(Dialog progressDialog, CommentPublishRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Publishes a resource on USER_RESOURCE_POST; the request type is CommentPublishRequest.
		logRequest(request, USER_RESOURCE_POST);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_RESOURCE_POST.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 资源发表
	 */
	public HttpRequestTask postResource(CommentPublishRequest request, RequestListener listener) {
		// Defaults to POST with no dialog.
		return postResource(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 举报
	 */
	public HttpRequestTask reportResource(Dialog progressDialog, ReportRequest2 request, HttpMethod httpMethod,
			RequestListener listener) {
		// Reports a resource using ReportRequest2. deleteComment further down takes the separate
		// ReportRequest type.
		logRequest(request, USER_RESOURCE_REPORT);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_RESOURCE_REPORT.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 举报
	 */
	public HttpRequestTask reportResource(ReportRequest2 request, RequestListener listener) {
		// Defaults to POST with no dialog.
		return reportResource(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 资源列表
	 */
	public HttpRequestTask resourceList(Dialog progressDialog, ResourceListRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Lists resources on USER_RESOURCE_LIST using ResourceListRequest.
		logRequest(request, USER_RESOURCE_LIST);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_RESOURCE_LIST.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 资源列表
	 */
	public HttpRequestTask resourceList(ResourceListRequest request, RequestListener listener) {
		// Defaults to POST with no dialog.
		return resourceList(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 获取资源的更新时间
	 */
	public HttpRequestTask getUpdateTime(Dialog progressDialog, ResourceUpdateTimeRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Asks USER_RESOURCE_GETUPDATETIME for resource update times.
		logRequest(request, USER_RESOURCE_GETUPDATETIME);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_RESOURCE_GETUPDATETIME.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 获取资源的更新时间
	 */
	public HttpRequestTask getUpdateTime(ResourceUpdateTimeRequest request, RequestListener listener) {
		// Defaults to POST with no dialog.
		return getUpdateTime(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 点赞
	 */
	public HttpRequestTask like(Dialog progressDialog, ResourceLikeRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// like and deleteLike accept the same ResourceLikeRequest; the endpoint constant alone
		// decides whether a like is added or removed.
		logRequest(request, USER_RESOURCE_LIKE);
		HttpRequestTask task = new HttpRequestTask(progressDialog, USER_RESOURCE_LIKE.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 点赞
	 */
	public HttpRequestTask like(ResourceLikeRequest request, RequestListener listener) {
		// Defaults to POST with no dialog.
		return like(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 取消赞
	 */
	public HttpRequestTask deleteLike(Dialog progressDialog, ResourceLikeRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Removes a like on USER_RESOURCE_DELETELIKE using the same request type as like.
		logRequest(request, USER_RESOURCE_DELETELIKE);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_RESOURCE_DELETELIKE.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 取消赞
	 */
	public HttpRequestTask deleteLike(ResourceLikeRequest request, RequestListener listener) {
		// Defaults to POST with no dialog.
		return deleteLike(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 增加节目追订订阅
	 */
	@Deprecated
	public HttpRequestTask pursue(Dialog progressDialog, ResourceRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Although marked deprecated, this method still builds and starts a real request to
		// USER_RESOURCE_PURSUIT.
		logRequest(request, USER_RESOURCE_PURSUIT);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_RESOURCE_PURSUIT.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 增加节目追订订阅
	 */
	@Deprecated
	public HttpRequestTask pursue(ResourceRequest request, RequestListener listener) {
		// Defaults to POST with no dialog; it is deprecated like the four-argument form.
		return pursue(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 列出追订订阅列表 不再使用
	 */
	@Deprecated
	public HttpRequestTask listPursuit(Dialog progressDialog, PursuitListRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// This deprecated listing still sends a request to USER_RESOURCE_LISTPURSUIT when called.
		logRequest(request, USER_RESOURCE_LISTPURSUIT);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_RESOURCE_LISTPURSUIT.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 列出追订订阅列表 不再使用
	 */
	@Deprecated
	public HttpRequestTask listPursuit(PursuitListRequest request, RequestListener listener) {
		// Defaults to POST with no dialog.
		return listPursuit(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 删除追订不再使用
	 */
	@Deprecated
	public HttpRequestTask deletePursuit(Dialog progressDialog, PursuitRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// This deprecated call still sends a PursuitRequest to USER_RESOURCE_DELETEPURSUIT.
		logRequest(request, USER_RESOURCE_DELETEPURSUIT);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_RESOURCE_DELETEPURSUIT.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 删除追订 不再使用
	 */
	@Deprecated
	public HttpRequestTask deletePursuit(PursuitRequest request, RequestListener listener) {
		// Defaults to POST with no dialog.
		return deletePursuit(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 获取资源用户交互信息展示
	 */
	public HttpRequestTask getUserActionDetail(Dialog progressDialog, ResourceDetailUserActionRequest request,
			HttpMethod httpMethod, RequestListener listener) {
		// Fetches the user's interaction state for a resource from USER_RESOURCE_DETAILUSERACTION.
		logRequest(request, USER_RESOURCE_DETAILUSERACTION);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_RESOURCE_DETAILUSERACTION.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 获取资源用户交互信息展示
	 */
	public HttpRequestTask getUserActionDetail(ResourceDetailUserActionRequest request, RequestListener listener) {
		// Defaults to POST with no dialog.
		return getUserActionDetail(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 消息列表
	 */
	public HttpRequestTask listMessage(Dialog progressDialog, MessageListRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Lists messages on USER_RESOURCE_LISTMESSAGE using MessageListRequest.
		logRequest(request, USER_RESOURCE_LISTMESSAGE);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_RESOURCE_LISTMESSAGE.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 消息列表
	 */
	public HttpRequestTask listMessage(MessageListRequest request, RequestListener listener) {
		// Defaults to POST with no dialog.
		return listMessage(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 获取资源详情
	 */
	public HttpRequestTask resourceDetail(Dialog progressDialog, ResourceDetailRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Fetches resource detail on USER_RESOURCE_DETAIL; getUserActionDetail is a separate call
		// to a separate endpoint.
		logRequest(request, USER_RESOURCE_DETAIL);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_RESOURCE_DETAIL.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 获取资源详情
	 */
	public HttpRequestTask resourceDetail(ResourceDetailRequest request, RequestListener listener) {
		// Defaults to POST with no dialog.
		return resourceDetail(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 获取评论详情
	 */
	public HttpRequestTask commentDetail(Dialog progressDialog, CommentDetailRequest request, HttpMethod httpMethod,
			RequestListener listener) {
		// Fetches a single comment's detail on USER_RESOURCE_COMMENTDETAIL.
		logRequest(request, USER_RESOURCE_COMMENTDETAIL);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_RESOURCE_COMMENTDETAIL.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 获取评论详情
	 */
	public HttpRequestTask commentDetail(CommentDetailRequest request, RequestListener listener) {
		// Defaults to POST with no dialog.
		return commentDetail(null, request, HttpMethod.POST, listener);
	}

	/**
	 * 列出评论的回复
	 */
	public HttpRequestTask listReply(Dialog progressDialog, CommentListRequest2 request, HttpMethod httpMethod,
			RequestListener listener) {
		// Lists replies to a comment on USER_RESOURCE_LIST_REPLY using CommentListRequest2.
		logRequest(request, USER_RESOURCE_LIST_REPLY);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, USER_RESOURCE_LIST_REPLY.getValue(), httpMethod, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}

	/**
	 * 列出评论的回复
	 */
	public HttpRequestTask listReply(CommentListRequest2 request, RequestListener listener) {
		// Unlike the other resource calls around it, this short form defaults to GET.
		return listReply(null, request, HttpMethod.GET, listener);
	}

	/** 上报设备日志 **/
	public HttpRequestTask reportDeviceLog( final DeviceLogReportRequest request, final RequestListener listener) {
		// This method has only one form: no dialog parameter and a fixed POST method. The
		// ums-package request still passes through logRequest and so ends up tagged FUC_URL.
		logRequest(request, DEVICE_LOG_REPORT);
		HttpRequestTask task =
				new HttpRequestTask(null, DEVICE_LOG_REPORT.getValue(), HttpMethod.POST, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}
	
	/** 删除评论 **/
	public HttpRequestTask deleteComment(Dialog progressDialog, ReportRequest request, HttpMethod ht, RequestListener listener) {
		// The HTTP method parameter is named ht here but plays the same role as httpMethod
		// elsewhere; the endpoint is RESOURCE_DELETE_COMMENT.
		logRequest(request, RESOURCE_DELETE_COMMENT);
		HttpRequestTask task =
				new HttpRequestTask(progressDialog, RESOURCE_DELETE_COMMENT.getValue(), ht, listener);
		task.executeOnExecutor(executor, request);
		return task;
	}
	
	/** 删除评论 **/
	public HttpRequestTask deleteComment(ReportRequest request, RequestListener listener) {
		// Deleting a comment defaults to GET with no dialog, unlike the POST default used for
		// posting comments.
		return deleteComment(null, request, HttpMethod.GET, listener);
	}
}
