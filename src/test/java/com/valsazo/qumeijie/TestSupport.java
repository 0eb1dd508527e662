/*
 * Lets tests reach the same server the app does. startServer sets qmj.host once per JVM, and call
 * sends requests shaped like the app's. register and loginNewUser build on call to create a user
 * and store it. idleUntil pumps the main looper so that callbacks posted there run while the test
 * waits.
 */
package com.valsazo.qumeijie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.UserInfo;
import com.valsazo.qumeijie.server.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/** Shared by the app's tests: the stub server, waiting on the main looper, and quick set-up through the server. */
public class TestSupport {
	/** The stub server started here; its SMS gives the codes (none when -Dqmj.host names another). */
	public static StubServer server;
	/**
	 * Starts at 13900000000 plus a clock-based offset under 10,000,000, so separate runs are
	 * unlikely to reuse numbers on a server that outlives them. For example, an offset of 1234567
	 * makes 13901234568 the first phone.
	 */
	private static final AtomicLong PHONE = new AtomicLong(13900000000L + (System.nanoTime() / 1000) % 10000000L);

	/** Points qmj.host at the stub server: the one given with -Dqmj.host, else one started here, once. */
	public static void startServer() throws Exception {
		// Once the property is set, later calls in the same JVM start nothing.
		if (System.getProperty("qmj.host") == null) {
			server = StubServer.start(0);
			System.setProperty("qmj.host", "http://127.0.0.1:" + server.getPort() + "/");
		}
	}

	/** Runs the main looper until done holds; false after timeoutMs. */
	public static boolean idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		long deadline = System.currentTimeMillis() + timeoutMs;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) return false;
			// Idling runs whatever is queued on the main looper, and the short sleep lets other
			// threads finish their work and post back before the next check. A condition that is
			// already true returns at once, without idling.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return true;
	}

	/** Posts {@code param=json} (or GETs when json is null), as the app does; returns the reply's JSON. */
	public static JsonObject call(String url, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (json != null) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(("param=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
			out.close();
		}
		// Replies of 400 and above are read from the error stream, so their JSON body is still
		// returned.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
		return new Gson().fromJson(body.toString("UTF-8"), JsonObject.class);
	}

	public static String newPhone() {
		return String.valueOf(PHONE.incrementAndGet());
	}

	/** Registers the phone with password "123456" (and more JSON fields) as the register screen does: code, then account. */
	public static JsonObject register(String phone, String more) throws Exception {
		call(NetConstant.URL_GET_VCODE, "{\"type\":\"1\",\"login_id\":\"" + phone + "\"}");
		// more is inserted raw after the code field, so it must start with a comma. The code sent
		// is the one the stub server recorded for this phone after the request above.
		return call(NetConstant.URL_REGISTER, "{\"login_id\":\"" + phone + "\",\"password\":\"123456\",\"code\":\"" + server.sms(phone) + "\"" + more + "}");
	}

	/** Registers a new phone user with password "123456" on the server, logs in, and stores it as the app's user. */
	public static UserInfo loginNewUser(Context context) throws Exception {
		String phone = newPhone();
		register(phone, "");
		JsonObject login = call(NetConstant.URL_LOGIN, "{\"login_id\":\"" + phone + "\",\"password\":\"123456\"}");
		UserInfo user = new Gson().fromJson(login.get("data"), UserInfo.class);
		UserInfoManager.saveUserInfo(context, user);
		return user;
	}
}
