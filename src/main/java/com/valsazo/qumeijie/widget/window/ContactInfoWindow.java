/*
 * Dialog that fills the width, takes the height of its content, and shows the contact's tel, qq
 * and qqGroup. A close button dismisses it.
 */
package com.valsazo.qumeijie.widget.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.network.bean.ContactInfo;

/**
 * 客服的信息窗口
 */
public class ContactInfoWindow extends CommonDialog {
	private ContactInfo contact;

	public ContactInfoWindow(Context context, ContactInfo contact) {
		super(context, R.layout.window_service_contact,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// initDlgView reads fields from contact, so a null contact fails there with a
		// NullPointerException.
		this.contact = contact;
	}

	@Override
	public void initDlgView() {
		((TextView) dlgView.findViewById(R.id.tvContactMobile))
				.setText(contact.tel);
		((TextView) dlgView.findViewById(R.id.tvContactQQ)).setText(contact.qq);
		((TextView) dlgView.findViewById(R.id.tvContactMail))
				.setText(contact.qqGroup);

		// The close button does nothing but dismiss the dialog.
		dlgView.findViewById(R.id.btnContactClose).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

}
