/*
 * Static helpers that report a product click or a favorite to the server. Each posts the request's
 * toJson() string under a "param" form field and ignores the result. openGoodsHref first reports
 * the click and then opens the href in whatever app handles ACTION_VIEW.
 */
package com.valsazo.qumeijie.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.valsazo.qumeijie.LoginActivity;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.request.ClickGoodsRequest;
import com.valsazo.qumeijie.network.request.CollectProdRequest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class CommonUtil {

	public static void openGoodsHref(Context context, String href, String numIid) {
		/** 同时发送点击该商品的消息 */
		clickGoodsInfo(context, numIid);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// If no installed app handles this URI, startActivity throws ActivityNotFoundException,
		// and by then the click has already been sent.
		intent.setData(Uri.parse(href));
		context.startActivity(intent);

	}

	/** 发送点击商品消息 */
	public static void clickGoodsInfo(Context context, String numIid) {
		ClickGoodsRequest req = new ClickGoodsRequest();
		req.numIid = numIid;
		// Appending an empty string turns the user id into text for the request, whatever its
		// type.
		req.user_id = UserInfoManager.getUserId(context) + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", req.toJson());
		HttpUtils http = new HttpUtils();
		// With a null callback, success and failure go unobserved and nothing is retried.
		http.send(HttpRequest.HttpMethod.POST, NetConstant.URL_CLICK_GOODS,
				params, null);
	}

	/** 发送收藏商品消息 */
	public static void collectProd(Context context, CheckBox cb, String numIid) {
		// A logged-out user is sent to the login screen, and the checkbox is set back to unchecked
		// so it does not show a favorite that was never sent.
		if (UserInfoManager.isLogin(context) == false) {
			/** 如果未登录，跳转到登录界面 */
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			cb.setChecked(false);
		} else {
			CollectProdRequest req = new CollectProdRequest();
			req.numIid = numIid;
			req.user_id = UserInfoManager.getUserId(context) + "";
			RequestParams params = new RequestParams();
			params.addBodyParameter("param", req.toJson());
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, NetConstant.URL_COLLECT_PROD,
					params, null);
		}
	}
}
