/*
 * Lazily creates one fixed pool of four threads, shared by background work such as connect reports
 * and capability queries; nothing here shuts the pool down.
 */
package com.elvatro.stbadapte.sk.tvengine.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务共用的线程池
 */
public class ExecutorHolder {
	private static volatile ExecutorHolder instance = null;

	/**
	 * At most four tasks run at once; the rest wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(4);

	private ExecutorHolder() {
	}

	public static ExecutorHolder getInstance() {
		if (instance == null) {
			synchronized (ExecutorHolder.class) {
				if (instance == null) {
					instance = new ExecutorHolder();
				}
			}
		}
		return instance;
	}

	public ExecutorService getExecutor() {
		return executor;
	}
}
