/*
 * Both calls go through open, which sets the timeouts, and read, which drains the response and
 * disconnects; post first writes a URL-encoded form body. Any IOException, including the one
 * HttpURLConnection throws on an error status, is logged and returned as an empty string, so an
 * empty result covers both a failure and an empty body. The calls block, so they belong off the
 * main thread.
 */
package com.talnora.core.http;

import com.talnora.core.tools.EfunLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP calls that answer the body as text, or an empty text when the connection fails.
 */
public class HttpRequest
{
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	public static String get(String url){
		try {
			HttpURLConnection conn = open(url);
			return read(conn);
		} catch (IOException e) {
			EfunLogUtil.logE("get " + url + " failed:" + e);
			return "";
		}
	}

	public static String post(String url, Map<String, String> params){
		try {
			// Pairs are joined with & in the map's iteration order, each side URL-encoded, and a
			// null value is sent as empty: {a: "x y", b: null} gives a=x+y&b=.
			StringBuilder form = new StringBuilder();
			if(params != null){
				for(Map.Entry<String, String> entry : params.entrySet()){
					if(form.length() > 0)form.append('&');
					form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
					form.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
			}
			byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return read(conn);
		} catch (IOException e) {
			EfunLogUtil.logE("post " + url + " failed:" + e);
			return "";
		}
	}

	private static HttpURLConnection open(String url) throws IOException{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException{
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while((n = in.read(buffer)) != -1){
				bytes.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the response declares.
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
