/*
 * Shows the signed-in user's avatar, nickname and phone from UserInfoManager, sends taps to the
 * edit screens, and replaces the avatar in two server calls. onActivityResult turns the picked
 * image into a File, either from the returned Uri's path or from a "data" Bitmap extra. upPhoto
 * posts that file, and on a success status it passes the response's data string to updateUserInfo.
 * updateUserInfo writes that string as the user_header field, then saves it locally and redisplays
 * it. Profile fields are reread in onStart, so edits made on other screens show when the user
 * comes back.
 */
package com.valsazo.qumeijie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsazo.qumeijie.manager.ImageLoadManager;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.UserInfo;
import com.valsazo.qumeijie.network.request.UpdateUserInfoRequest;
import com.valsazo.qumeijie.network.response.BaseResponse;
import com.valsazo.qumeijie.network.response.StringResponse;
import com.valsazo.qumeijie.util.BitmapTool;
import com.valsazo.qumeijie.util.FileUtil;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.util.T;
import com.valsazo.qumeijie.widget.window.ModifyAvatarWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class UserInfoActivity extends BaseTopActivity implements View.OnClickListener{
	/**
	 * Only passed when the nickname screen is launched; onActivityResult never matches 257, so the
	 * new nickname appears through onStart rereading the stored user info.
	 */
	private static final int REQ_MODIFY_NICK = 257;
	
	private LinearLayout llNick, llModifyPwd, llBind, llAddr;
	private ImageView ivAvatar;
	private TextView tvNick, tvPhone;
	private Button btnLogout;
	
	/**
	 * Built once in initView, shown when the avatar is tapped, and dismissed only after the
	 * user_header update succeeds.
	 */
	private ModifyAvatarWindow modifyAvatarW;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initView();
	}
	
	public void initView(){
		initTopBar("个人信息");
		
		// The shared top bar's right button has no use here, so it is hidden.
		btnTopRight1.setVisibility(View.GONE);
		
		ivAvatar = (ImageView) findViewById(R.id.ivInfoAvatar);
		llNick = (LinearLayout) findViewById(R.id.llInfoNick);
		tvNick = (TextView) findViewById(R.id.tvInfoNick);
		tvPhone = (TextView) findViewById(R.id.tvInfoPhone);
		llModifyPwd = (LinearLayout) findViewById(R.id.llInfoModifyPwd);
		llBind = (LinearLayout) findViewById(R.id.llInfoBind);
		llAddr = (LinearLayout) findViewById(R.id.llInfoAddr);
		btnLogout = (Button) findViewById(R.id.btnInfoLogout);
		
		ivAvatar.setOnClickListener(this);
		llNick.setOnClickListener(this);
		llModifyPwd.setOnClickListener(this);
		llBind.setOnClickListener(this);
		llAddr.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		
		modifyAvatarW = new ModifyAvatarWindow(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Done in onStart rather than onCreate so values saved by ModifyNickActivity and the other
		// edit screens appear on return.
		UserInfo user = UserInfoManager.getUserInfo(this);
		ImageLoadManager.getInstance(this).displayImage(user.user_header, ivAvatar);
		tvNick.setText(user.nick_name);
		tvPhone.setText(user.user_tel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivInfoAvatar://头像
			modifyAvatarW.showAtBottom();
			break;
			
		case R.id.llInfoNick://昵称
			startActivityForResult(new Intent(this,ModifyNickActivity.class), REQ_MODIFY_NICK);
			break;
			
		case R.id.llInfoModifyPwd://修改密码
			startActivity(new Intent(this,ModifyPwdActivity.class));
			break;
			
		case R.id.llInfoBind://绑定
			startActivity(new Intent(this,ModifyBindActivity.class));
			break;
			
		case R.id.llInfoAddr://收货地址
			startActivity(new Intent(this,AddrDetailActivity.class));
			break;
			
		case R.id.btnInfoLogout://退出
			logout();
			break;
			
		default:
			break;
		}
	}
	
	private void logout(){
		// Stored user data is cleared before the screen closes; no server call is made on logout.
		UserInfoManager.clearUserInfo(this);
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request codes 1 or 2 are treated as an avatar image result, and only with RESULT_OK
		// and non-null data.
		if (resultCode == Activity.RESULT_OK && data != null && (requestCode == 2 || requestCode == 1)) {// 头像图片返回
			String path = FileUtil.getPath(this,data.getData());
			// A null path falls back to the Bitmap extra; if both the extras and the bitmap are
			// null, nothing is uploaded and no message is shown.
			if (path == null) {// 未获取到路径,取返回的Bitmap
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bitmap = bundle.getParcelable("data");// 获取返回的数据，并转换为Bitmap图片格式
					if (bitmap != null) {
						// Writing the Bitmap to a file lets both branches hand a File to the same
						// upload.
						File file = BitmapTool.Bitmap2File(this,bitmap);
						upPhoto(file);
					}
				}
			}else{//按路径上传
				File file = new File(path);
				upPhoto(file);
			}
		}
	}
	
	/**上传图片*/
	public void upPhoto(File file){
		// Both callbacks dismiss this dialog before doing anything else.
		ProgressDialogUtil.showProgressDlg(this, "图片上传中");
		
		RequestParams params = new RequestParams();
		// The user id is sent as text, and the file part makes the body multipart.
		params.addBodyParameter("id", UserInfoManager.getUserId(this)+"");
		params.addBodyParameter("file",file);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetConstant.URL_UP_PIC,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError(UserInfoActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				// A non-200 status or an empty body closes the dialog silently.
				if (resp.statusCode == 200 && resp.result != null) {
					StringResponse bean = new Gson().fromJson(resp.result, StringResponse.class);
					T.showShort(UserInfoActivity.this, bean.desc);
					// Whatever the server returns in data becomes the new user_header value, so a
					// second request is needed before the profile points at the image.
					if (NetConstant.SUCCEED.equals(bean.status)) {
						updateUserInfo(bean.data);
					}
				}
			}
		});
	}
	
	/**
	 * 更新个人信息
	 */
	public void updateUserInfo(final String value){
		ProgressDialogUtil.showProgressDlg(UserInfoActivity.this, "修改头像");
		
		UpdateUserInfoRequest req = new UpdateUserInfoRequest();
		req.user_id = UserInfoManager.getUserId(this)+"";
		req.fieldName = "user_header";
		req.fieldNameValue = value;
		
		// The whole request is serialised to JSON in one UTF-8 "param" field.
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetConstant.URL_UPDATE_USER, params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				if (resp.statusCode == 200 && resp.result != null) {
					BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
					T.showShort(UserInfoActivity.this, bean.desc);
					if (NetConstant.SUCCEED.equals(bean.status)) {
						// Rereads the stored user and changes only user_header, so the other saved
						// fields keep their stored values.
						UserInfo user = UserInfoManager.getUserInfo(UserInfoActivity.this);
						user.user_header = value;
						UserInfoManager.saveUserInfo(UserInfoActivity.this, user);
						ImageLoadManager.getInstance(UserInfoActivity.this).displayImage(value, ivAvatar);
						// The popup stays open after a failed status or a network error, so the
						// user can pick again.
						modifyAvatarW.dismiss();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError(UserInfoActivity.this);
			}
		});
	}
}
