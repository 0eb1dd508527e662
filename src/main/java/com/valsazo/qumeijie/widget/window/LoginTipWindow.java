/*
 * Dialog sized 300 by 280 through CommonDialog that offers a login. btnWindowLogin opens
 * LoginActivity, and a click on either button dismisses the dialog.
 */
package com.valsazo.qumeijie.widget.window;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsazo.qumeijie.LoginActivity;
import com.valsazo.qumeijie.R;

public class LoginTipWindow extends CommonDialog implements View.OnClickListener {
	public LoginTipWindow(Context context) {
		super(context, R.layout.window_login_tip, 300, 280);
	}

	@Override
	public void initDlgView() {
		dlgView.findViewById(R.id.btnWindowLogin).setOnClickListener(this);
		dlgView.findViewById(R.id.btnWindowCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnWindowLogin:{
			Intent intent = new Intent(context,LoginActivity.class);
			context.startActivity(intent);
		}
			
			break;
		}
		// Sits after the switch, so the login button and the cancel button both close the dialog.
		dismiss();
	}

}
