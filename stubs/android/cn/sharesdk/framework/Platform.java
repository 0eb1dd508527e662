// Stand-in for a ShareSDK platform: signs in at once as a local account of the platform; a share is only logged.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import android.util.Log;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	private final String name;
	private PlatformActionListener listener;
	private PlatformDb db;

	protected Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * onComplete fires before authorize returns, and onError and onCancel never fire, unlike
	 * ShareSDK, which reports the result later from the platform's authorisation flow.
	 */
	public void authorize() {
		db = new PlatformDb(name.toLowerCase() + "_local_user", name + "用户");
		if (listener != null)
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
	}

	public boolean isValid() {
		return db != null;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void share(ShareParams params) {
		Log.i("Share", name + " share " + params.values);
		if (listener != null)
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	/** What a share sends; each platform's ShareParams (QQ.ShareParams, ...) is this class, inherited. */
	public static class ShareParams {
		final Map<String, Object> values = new LinkedHashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
