// Stand-in for xUtils' HttpUtils: real HTTP with HttpURLConnection, off the main thread, callback on the main looper.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		new Thread() {
			@Override
			public void run() {
				int code = 0;
				String body = null, msg = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setRequestMethod(method.name());
					if (method == HttpRequest.HttpMethod.POST) {
						RequestParams p = params != null ? params : new RequestParams();
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", p.getContentType());
						OutputStream out = conn.getOutputStream();
						p.writeTo(out);
						out.close();
					}
					code = conn.getResponseCode();
					if (code / 100 == 2) {
						String type = conn.getContentType(), charset = "UTF-8";
						if (type != null && type.toLowerCase().contains("charset="))
							charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream buf = new ByteArrayOutputStream();
						byte[] b = new byte[8192];
						for (int n; (n = in.read(b)) != -1;)
							buf.write(b, 0, n);
						in.close();
						body = new String(buf.toByteArray(), charset);
					} else {
						msg = code + " " + conn.getResponseMessage();
					}
					conn.disconnect();
				} catch (Exception e) {
					msg = String.valueOf(e);
				}
				if (callBack == null)
					return;
				final int status = code;
				final String result = body, error = msg;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (error == null)
							callBack.onSuccess(new ResponseInfo<String>(status, result));
						else
							callBack.onFailure(new HttpException(error), error);
					}
				});
			}
		}.start();
	}
}
