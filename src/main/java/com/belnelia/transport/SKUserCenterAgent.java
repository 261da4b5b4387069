/*
 * Singleton for the request-for-film endpoints that UserCenterTransport lacks: the user's own
 * requests and answers, recommending an answer and creating a request. Each public method only
 * picks an endpoint from RequestUserCenterUrls and hands it to send. send logs through
 * UserCenterTransport and starts an HttpRequestTask on this class's cached thread pool. Each call
 * returns the started task at once, and results arrive through the RequestListener.
 */
package com.belnelia.transport;

import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.url.RequestUserCenterUrls;
import com.belnelia.transport.usercenter.request.CommentListRequest;
import com.belnelia.transport.usercenter.request.ReportRequest;
import com.belnelia.transport.usercenter.request.ResourceCreateParameters;
import com.belnelia.transport.usercenter.request.ResourceListRequest;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 用户中心中 UserCenterTransport 没有的求片接口：我的求片、我的回答、推荐回答、发布求片
 */
public class SKUserCenterAgent {
	/**
	 * volatile so the double-checked getInstance never hands out a half-built agent to another
	 * thread.
	 */
	private static volatile SKUserCenterAgent instance;

	/**
	 * Cached pool owned by this agent; each started task runs on a thread from it, new or reused.
	 */
	private Executor executor = Executors.newCachedThreadPool();

	private SKUserCenterAgent() {
	}

	public static SKUserCenterAgent getInstance() {
		if (instance == null) {
			synchronized (SKUserCenterAgent.class) {
				if (instance == null) {
					instance = new SKUserCenterAgent();
				}
			}
		}
		return instance;
	}

	/** 当前用户发布的求片，返回 ResourceListJson **/
	public HttpRequestTask resource_listUserResource(ResourceListRequest request, RequestListener listener) {
		return send(request, RequestUserCenterUrls.USER_RESOURCE_LIST_MINE, listener);
	}

	/** 当前用户的回答，返回 CommentListJson **/
	public HttpRequestTask resource_listUserComment(CommentListRequest request, RequestListener listener) {
		return send(request, RequestUserCenterUrls.USER_RESOURCE_LIST_MY_COMMENT, listener);
	}

	/** 推荐（置顶）回答，id 为回答的编号 **/
	public HttpRequestTask resource_topComment(ReportRequest request, RequestListener listener) {
		return send(request, RequestUserCenterUrls.USER_RESOURCE_TOP_COMMENT, listener);
	}

	/** 发布求片，返回 BaseJsonBean **/
	public HttpRequestTask resource_create(ResourceCreateParameters request, RequestListener listener) {
		return send(request, RequestUserCenterUrls.USER_RESOURCE_CREATE, listener);
	}

	/**
	 * Takes any ApiRequest, so every endpoint's own request type fits. The URL enum supplies both
	 * the label for logging and the address through getValue, and every call here is sent as GET.
	 */
	private HttpRequestTask send(ApiRequest request, RequestUserCenterUrls url, RequestListener listener) {
		UserCenterTransport.getInstance().logRequest(request, url);
		HttpRequestTask task = new HttpRequestTask(null, url.getValue(), HttpMethod.GET, listener);
		// The request object is the task's only execution argument; the task is built with a null
		// first argument in every call here.
		task.executeOnExecutor(executor, request);
		return task;
	}
}
