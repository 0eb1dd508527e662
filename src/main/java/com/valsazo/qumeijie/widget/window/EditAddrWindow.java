/*
 * Dialog with two choices. btnNoAddr dismisses the dialog and finishes the host activity.
 * btnToAddr opens ModifyAddrActivity and leaves the dialog showing.
 */
package com.valsazo.qumeijie.widget.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsazo.qumeijie.ModifyAddrActivity;
import com.valsazo.qumeijie.R;

public class EditAddrWindow extends CommonDialog implements View.OnClickListener {
	public EditAddrWindow(Context context) {
		super(context, R.layout.window_edit_addr);
	}

	@Override
	public void initDlgView() {
		dlgView.findViewById(R.id.btnNoAddr).setOnClickListener(this);
		dlgView.findViewById(R.id.btnToAddr).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNoAddr:
			// The cast on the next line requires the context passed to the constructor to be an
			// Activity; any other context throws ClassCastException after the dismiss.
			dismiss();
			((Activity) context).finish();
			break;
		case R.id.btnToAddr:
			context.startActivity(new Intent(context,ModifyAddrActivity.class));
			break;
		}
	}

}
