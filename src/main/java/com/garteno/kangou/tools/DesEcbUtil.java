/*
 * Encrypts text with DES under the fixed key, in ECB mode with PKCS5 padding, and returns it as
 * Base64 without line breaks. getDesData first form-encodes the name-value pairs into UTF-8 query
 * text and then encrypts that.
 */
package com.garteno.kangou.tools;

import android.util.Base64;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;

/**
 * DES加密（ECB模式，PKCS5补位，Base64输出），与服务器约定同一密钥
 */
public class DesEcbUtil {

	public static final String KEY = "kangou20";

	public static String encryptDES(String plain) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, including a null input, yields an empty string instead of an exception,
			// so callers must check for an empty result.
			return "";
		}
	}

	/** 参数拼成 k=v&k=v 后加密 */
	public static String getDesData(List<NameValuePair> list) {
		return encryptDES(URLEncodedUtils.format(list, HTTP.UTF_8));
	}
}
