/*
 * Drives the personal-centre screen. It swaps between a logged-out panel with login and register
 * buttons and a logged-in panel that shows avatar, nickname and score from locally stored user
 * info, refreshed in onStart. One click handler routes every registered row, and rows that need an
 * account first check UserInfoManager.isLogin and otherwise show a login prompt window. The daily
 * sign, share and contact lookups each show a progress dialog, send through xUtils, dismiss the
 * dialog in both callbacks and parse the reply with Gson. A checkbox stores the preferred sex
 * locally, and HomeFragment's product request reads that value.
 */
package com.valsazo.qumeijie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsazo.qumeijie.CollectActivity;
import com.valsazo.qumeijie.LoginActivity;
import com.valsazo.qumeijie.MessageActivity;
import com.valsazo.qumeijie.PointShopActivity;
import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.RegistActivity;
import com.valsazo.qumeijie.SettingActivity;
import com.valsazo.qumeijie.UserInfoActivity;
import com.valsazo.qumeijie.WebLoadActivity;
import com.valsazo.qumeijie.manager.ImageLoadManager;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.UserInfo;
import com.valsazo.qumeijie.network.request.ShareContentRequest;
import com.valsazo.qumeijie.network.request.SignRequest;
import com.valsazo.qumeijie.network.response.ContactResponse;
import com.valsazo.qumeijie.network.response.ShareContentResponse;
import com.valsazo.qumeijie.network.response.SignResponse;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.util.T;
import com.valsazo.qumeijie.widget.CircleImageView;
import com.valsazo.qumeijie.widget.window.ContactInfoWindow;
import com.valsazo.qumeijie.widget.window.LoginTipWindow;
import com.valsazo.qumeijie.widget.window.ShareWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class PersonalFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * llUnLogIn is shown when logged out and llLogged when logged in; updateUserView keeps exactly
	 * one of them visible.
	 */
	private LinearLayout llUnLogIn, llLogged, llSign, llPoint, llInfo, llCollect,
			llMsg, llShare, llSetting;
	private CircleImageView civAvatar; // 头像
	private TextView tvName, tvPoint, tvSign;
	private Button btnLogin, btnRegist;
	private LoginTipWindow loginWindow;
	private ShareWindow shareWindow;
	private CheckBox cbSwitch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_personal, container,
				false);
		initView(root);
		return root;
	}

	private void initView(View root) {
		llUnLogIn = (LinearLayout) root.findViewById(R.id.llPersonalUnLogIn);
		btnLogin = (Button) root.findViewById(R.id.btnPersonalLogin);
		btnRegist = (Button) root.findViewById(R.id.btnPersonalRegist);
		llLogged = (LinearLayout) root.findViewById(R.id.llPersonalLogged);
		tvName = (TextView) root.findViewById(R.id.tvPersonalName);
		tvPoint = (TextView) root.findViewById(R.id.tvPersonalPoint);
		llInfo = (LinearLayout) root.findViewById(R.id.llPersonalInfo);
		civAvatar = (CircleImageView) root.findViewById(R.id.civPersonalAvatar);
		llSign = (LinearLayout) root.findViewById(R.id.llPersonalSign);
		tvSign = (TextView) root.findViewById(R.id.tvPersonalSign);
		llPoint = (LinearLayout) root.findViewById(R.id.llPersonalPoint);
		cbSwitch = (CheckBox) root.findViewById(R.id.cbPersonalSwitch); // 男女切换按钮
		llCollect = (LinearLayout) root.findViewById(R.id.llPersonalCollect);
		llMsg = (LinearLayout) root.findViewById(R.id.llPersonalMsg);
		llShare = (LinearLayout) root.findViewById(R.id.llPersonalShare);
		llSetting = (LinearLayout) root.findViewById(R.id.llPersonalSetting);
		// Both popup windows are created once per view and reused by every click that needs them.
		loginWindow = new LoginTipWindow(getActivity());
		shareWindow = new ShareWindow(getActivity());

		llInfo.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnRegist.setOnClickListener(this);
		llSign.setOnClickListener(this);
		llPoint.setOnClickListener(this);
		llCollect.setOnClickListener(this);
		llMsg.setOnClickListener(this);
		llShare.setOnClickListener(this);
		llSetting.setOnClickListener(this);
		// The listener is attached before the setChecked call below, so that call fires
		// onCheckedChanged whenever it changes the box's state, which writes the same sex back to
		// storage.
		cbSwitch.setOnCheckedChangeListener(this);
		// 给“帮助中心”、“联系我们”和“关于我们”注册监听事件
		root.findViewById(R.id.llPersonalHelp).setOnClickListener(this);
		root.findViewById(R.id.llPersonalContact).setOnClickListener(this);
		root.findViewById(R.id.llSettingAbout).setOnClickListener(this);
		// 设置男女开关的状态
		cbSwitch.setChecked("男".equals(UserInfoManager
				.getUserSex(getActivity())));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so coming back from the login, register or user-info screens
		// redraws the panels from current storage.
		updateUserView();
	}

	/**
	 * 更新用户信息
	 */
	public void updateUserView() { // 如果已经登陆
		if (UserInfoManager.isLogin(getActivity())) {
			llLogged.setVisibility(View.VISIBLE);
			llUnLogIn.setVisibility(View.GONE);

			// Reads the locally stored profile, not the server, so the score shown is whatever was
			// last saved locally, for example by sign().
			UserInfo info = UserInfoManager.getUserInfo(getActivity());// 存在本地信息
			ImageLoadManager.getInstance(getActivity()).displayImage(
					info.user_header, civAvatar);// 头像
			tvName.setText(info.nick_name);// 昵称
			tvPoint.setText("当前积分：" + info.user_score);// 积分
		} else {
			// The avatar is reset to the default image so that a previous user's picture does not
			// remain after the logged-out panel appears.
			civAvatar.setImageResource(R.drawable.ic_default_avatar);
			llUnLogIn.setVisibility(View.VISIBLE);// 显示登陆和注册框。
			llLogged.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llPersonalInfo:// 详细信息
				// Without a login this row does nothing, unlike the guarded rows below, which show
				// the login prompt.
				if (UserInfoManager.isLogin(getActivity())) {
					startActivity(new Intent(getActivity(),
							UserInfoActivity.class));
				}
				break;
			case R.id.btnPersonalLogin:
				startActivity(new Intent(getActivity(), LoginActivity.class));
				break;
			case R.id.btnPersonalRegist:
				Intent intent = new Intent(getActivity(), RegistActivity.class);
				startActivity(intent);
				break;
			case R.id.llPersonalSign:// 每日签到---签到要登陆
				// Sign, points, collection and messages share the same guard: without a login,
				// only the login prompt window appears.
				if (!UserInfoManager.isLogin(getActivity())) {
					loginWindow.show();
				} else {
					sign();
				}
				break;
			case R.id.llPersonalPoint:// 积分
				if (!UserInfoManager.isLogin(getActivity())) {
					loginWindow.show();
				} else {
					startActivity(new Intent(getActivity(),
							PointShopActivity.class));
				}
				break;
			case R.id.llPersonalCollect:// 我的收藏
				if (!UserInfoManager.isLogin(getActivity())) {
					loginWindow.show();
				} else {
					startActivity(new Intent(getActivity(),
							CollectActivity.class));
				}
				break;
			case R.id.llPersonalMsg:// 我的消息
				if (!UserInfoManager.isLogin(getActivity())) {
					loginWindow.show();
				} else {
					startActivity(new Intent(getActivity(),
							MessageActivity.class));
				}
				break;
			case R.id.llPersonalShare:// 分享
				// The share row has no login check; the reply fills the share window before it
				// opens.
				getShareContent();
				break;
			case R.id.llPersonalHelp:// 帮助中心
				Intent helpIntent = new Intent(getActivity(),
						WebLoadActivity.class);
				helpIntent.putExtra("title", "帮助中心");
				// Help and contact load the same help URL with different id query values, while
				// about uses its own URL. Each passes a title and a url extra to WebLoadActivity.
				helpIntent.putExtra("url", NetConstant.URL_HELP + "?id=3");
				startActivity(helpIntent);
				break;
			case R.id.llPersonalContact:// 联系我们
				Intent contactIntent = new Intent(getActivity(),
						WebLoadActivity.class);
				contactIntent.putExtra("title", "联系我们");
				contactIntent.putExtra("url", NetConstant.URL_HELP + "?id=4");
				startActivity(contactIntent);
				break;
			case R.id.llSettingAbout:// 关于我们
				Intent aboutIntent = new Intent(getActivity(),
						WebLoadActivity.class);
				aboutIntent.putExtra("title", "关于我们");
				aboutIntent.putExtra("url", NetConstant.URL_ABOUT);
				startActivity(aboutIntent);
				break;
			case R.id.llPersonalSetting: // 设置
				startActivity(new Intent(getActivity(),
						SettingActivity.class));
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked maps to "男" and unchecked to "女", matching the comparison used in initView.
		UserInfoManager.setUserSex(getActivity(), isChecked ? "男" : "女");
	}

	/**
	 * 签到
	 */
	public void sign() {

		// The dialog is dismissed first in both callbacks, before any other check.
		ProgressDialogUtil.showProgressDlg(getActivity(), "");
		SignRequest req = new SignRequest();
		// user_id comes from local storage; this method is reached from onClick only after isLogin
		// passes.
		req.user_id = UserInfoManager.getUserId(getActivity());
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", req.toJson());

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, NetConstant.URL_SIGN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						ProgressDialogUtil.dismissProgressDlg();
						// Non-200 or empty replies only close the dialog and show no message.
						if (resp.statusCode == 200 && resp.result != null) {
							SignResponse bean = new Gson().fromJson(
									resp.result, SignResponse.class);
							if (getActivity() != null) {
								// The server's alert text is shown whatever the status, or its desc
								// when no data comes. The score changes only on success.
								T.showShort(getActivity(), bean.data == null ? bean.desc : bean.data.alertData);

								if (NetConstant.SUCCEED.equals(bean.status)) {
									UserInfo u = UserInfoManager
											.getUserInfo(getActivity());
									// Only the score field of the stored profile changes; it is
									// then saved and shown, so the panel matches storage without a
									// reload.
									u.user_score = bean.data.user_score;
									UserInfoManager.saveUserInfo(
											getActivity(), u);
									tvPoint.setText("当前积分："
											+ bean.data.user_score);
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.dismissProgressDlg();
						if (getActivity() != null) {
							// Transport failures show the generic network error rather than a
							// server message.
							T.showNetworkError(getActivity());
						}
					}
				});
	}

	/**
	 * 分享
	 */
	public void getShareContent() {
		// Uses the same dialog, request and callback shape as sign(), against the share-content
		// URL.
		ProgressDialogUtil.showProgressDlg(getActivity(), "");
		ShareContentRequest req = new ShareContentRequest();
		req.user_id = UserInfoManager.getUserId(getActivity());
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", req.toJson());

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, NetConstant.URL_SHARE_CONTENT, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						ProgressDialogUtil.dismissProgressDlg();
						// getActivity() is tested before parsing because the toast and the window
						// need a live activity; a detached fragment drops the reply.
						if (resp.statusCode == 200 && resp.result != null
								&& getActivity() != null) {
							ShareContentResponse bean = new Gson().fromJson(
									resp.result, ShareContentResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)
									&& getActivity() != null) {
								ShareContentResponse.ShareContent data = bean.data;
								// The share window's text and link fields are set before
								// showAtBottom, so the window opens with this reply's content.
								shareWindow.shareContent = data.share_content;
								shareWindow.shareUrl = data.share_url;
								shareWindow.showAtBottom();
							} else {
								// A non-success status shows the server's desc text instead of
								// opening the window.
								T.showShort(getActivity(), bean.desc);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.dismissProgressDlg();
						if (getActivity() != null) {
							T.showNetworkError(getActivity());
						}
					}
				});
	}

	/**
	 * 获取系统参数（联系方式等）
	 */
	public void getContactInfo() {
		// Opens the progress dialog before the GET request, and each callback closes it.
		ProgressDialogUtil.showProgressDlg(getActivity(), "");
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, NetConstant.URL_CONTACT_INFO,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						ProgressDialogUtil.dismissProgressDlg();
						// Any non-null body is parsed whatever the status code; success with
						// non-null data opens a contact window, and any other reply toasts desc.
						if (resp.result != null && getActivity() != null) {
							ContactResponse bean = new Gson().fromJson(
									resp.result, ContactResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)
									&& bean.data != null) {
								// A new ContactInfoWindow is built for each successful reply,
								// rather than reused like the login and share windows.
								ContactInfoWindow window = new ContactInfoWindow(
										getActivity(), bean.data);
								window.show();
							} else {
								T.showShort(getActivity(), bean.desc);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.dismissProgressDlg();
						if (getActivity() != null) {
							T.showNetworkError(getActivity());
						}
					}
				});
	}
}
