// Stand-in for xUtils' RequestParams: body fields sent as a url-encoded form, or multipart when a File is among them.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private static final String BOUNDARY = "----QmjFormBoundary7d4a1f";
	private final String charset;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();
	private boolean multipart;

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public void addBodyParameter(String name, File file) {
		names.add(name);
		values.add(file);
		multipart = true;
	}

	public String getContentType() {
		return multipart ? "multipart/form-data; boundary=" + BOUNDARY
				: "application/x-www-form-urlencoded; charset=" + charset;
	}

	public void writeTo(OutputStream out) throws IOException {
		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			Object value = values.get(i);
			if (!multipart) {
				out.write(((i > 0 ? "&" : "") + URLEncoder.encode(name, charset) + "="
						+ URLEncoder.encode(value == null ? "" : (String) value, charset)).getBytes(charset));
				continue;
			}
			String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"";
			if (value instanceof File) {
				File file = (File) value;
				out.write((head + "; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
				InputStream in = new FileInputStream(file);
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) != -1;)
					out.write(b, 0, n);
				in.close();
			} else {
				out.write((head + "\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n"
						+ (value == null ? "" : value)).getBytes(charset));
			}
			out.write("\r\n".getBytes(charset));
		}
		if (multipart)
			out.write(("--" + BOUNDARY + "--\r\n").getBytes(charset));
	}
}
