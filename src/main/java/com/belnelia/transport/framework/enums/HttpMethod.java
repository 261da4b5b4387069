/*
 * Maps integer codes to HTTP request methods; getHttpMethod returns the constant with the matching
 * code, or GET for any other value such as 2.
 */
package com.belnelia.transport.framework.enums;

public enum HttpMethod {

	/**
	 * http get 方式
	 */
	GET(0),
	/**
	 * http post 方式
	 */
	POST(1);

	private HttpMethod(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	private int value;

	public static HttpMethod getHttpMethod(int value) {
		for (HttpMethod r : HttpMethod.values()) {
			if (r.getValue() == value)
				return r;
		}
		return HttpMethod.GET;
	}
}
