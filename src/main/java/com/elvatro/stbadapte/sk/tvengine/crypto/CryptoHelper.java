/*
 * Encodes text as UTF-8 followed by URL-safe Base64 on a single line, and turns null into an empty
 * string.
 */
package com.elvatro.stbadapte.sk.tvengine.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 指令中的文字参数编码：UTF-8 后做URL安全的Base64，避免空格和 # 打断盒子端的指令解析
 */
public class CryptoHelper {
	private static final CryptoHelper instance = new CryptoHelper();

	private CryptoHelper() {
	}

	public static CryptoHelper getInstance() {
		return instance;
	}

	public String encrypt(String text) {
		if (text == null) {
			return "";
		}
		// URL_SAFE uses '-' and '_' in place of '+' and '/'; NO_WRAP leaves out line breaks.
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
