/*
 * Share dialog that slides in from the bottom. Each of its four buttons builds ShareSDK parameters
 * from the public shareContent and shareUrl fields and shares to QQ, QZone, WeChat or WeChat
 * Moments. Both fields are read when a button is clicked, so callers must set them before the user
 * taps.
 */
package com.valsazo.qumeijie.widget.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valsazo.qumeijie.R;

/**
 * 分享窗口
 */
public class ShareWindow extends CommonDialog implements View.OnClickListener {
	/**
	 * Read fresh on each click rather than when the dialog is built, so it can change while the
	 * dialog is shown.
	 */
	public String shareContent;
	public String shareUrl;

	public ShareWindow(Context context) {
		super(context, R.layout.window_share, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 底部
		setWindowAnimation(R.style.anim_slide_bottom);
	}

	@Override
	public void initDlgView() {
		dlgView.findViewById(R.id.btnShareQQ).setOnClickListener(this);
		dlgView.findViewById(R.id.btnShareQzone).setOnClickListener(this);
		dlgView.findViewById(R.id.btnShareWechat).setOnClickListener(this);
		dlgView.findViewById(R.id.btnShareWechatMoment).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShareQQ: {
			// QQ gets the text and takes the link as its title URL, with no title set.
			QQ.ShareParams sp = new QQ.ShareParams();
			sp.setText(shareContent);
			sp.setTitleUrl(shareUrl);
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.share(sp);
		}
			break;
		case R.id.btnShareQzone: {
			// QZone gets a fixed title, and shareUrl is also used as its site and site URL.
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.setTitle("趣美街");
			sp.setTitleUrl(shareUrl); // 标题的超链接
			sp.setText(shareContent);
			sp.setSite(shareUrl);
			sp.setSiteUrl(shareUrl);
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.share(sp);
		}
			break;
		case R.id.btnShareWechat: {
			Wechat.ShareParams sp = new Wechat.ShareParams();
			// The two WeChat cases share a web page with the same fixed title and image path; they
			// differ only in the target platform.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle("趣美街");
			sp.setText(shareContent);
			sp.setImagePath("/sdcard/test.jpg");
			sp.setUrl(shareUrl);
			Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
			weixin.share(sp);
			break;
		}
		case R.id.btnShareWechatMoment: {
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle("趣美街");
			sp.setText(shareContent);
			sp.setImagePath("/sdcard/test.jpg");
			sp.setUrl(shareUrl);
			Platform weixin_f = ShareSDK.getPlatform(WechatMoments.NAME);
			weixin_f.share(sp);
			break;
		}
		}
	}
}
