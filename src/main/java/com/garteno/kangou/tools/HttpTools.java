/*
 * Builds the backend URL from the configured host and port, POSTs form parameters to it and
 * returns the response body as UTF-8 text. Failures never throw; they come back as fixed error
 * texts in place of a body, so callers must compare the result with those texts before parsing.
 */
package com.garteno.kangou.tools;

import com.garteno.kangou.net_util.KG_php_net_handler;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 后台接口的网络请求（POST表单，UTF-8）
 */
public class HttpTools {

	/** 服务器地址：ip_address 带协议和结尾的"/"，端口插在"/"前 */
	public static String getUrl(String action) {
		String ip = KG_php_net_handler.wyh_get_ip_address();
		String port = KG_php_net_handler.wyh_get_port();
		// Strips one trailing slash so the port can be appended; e.g. a host ending in "/" with
		// port 8080 becomes host:8080/action.
		if (ip.endsWith("/")) {
			ip = ip.substring(0, ip.length() - 1);
		}
		if (port != null && !"".equals(port)) {
			ip = ip + ":" + port;
		}
		return ip + "/" + action;
	}

	public static String MyPost_Kg(String action, List<NameValuePair> params) {
		DefaultHttpClient client = new DefaultHttpClient();
		// Allows 15 seconds to connect and 30 seconds per read.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
		try {
			HttpPost request = new HttpPost(getUrl(action));
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = client.execute(request);
			// Any status other than 200 returns the same text as a timeout.
			if (response.getStatusLine().getStatusCode() != 200) {
				return "网络请求接口错误";
			}
			return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
		} catch (ConnectTimeoutException e) {
			return "网络请求接口错误";
		} catch (SocketTimeoutException e) {
			return "网络请求接口错误";
		} catch (IOException e) {
			return "网络请求失败";
		} catch (Exception e) {
			return "未知错误";
		} finally {
			// Runs on every path, so each call creates and releases its own client and nothing is
			// reused.
			client.getConnectionManager().shutdown();
		}
	}
}
