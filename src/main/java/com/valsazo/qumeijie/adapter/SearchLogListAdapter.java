/*
 * Shows each keyword from a HotKeyResponse.HotKey list as a single text row, using only its
 * search_key field and adding no click handling.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.network.response.HotKeyResponse;

import java.util.List;

public class SearchLogListAdapter extends CommonAdapter<HotKeyResponse.HotKey> {

	public SearchLogListAdapter(Context context, List<HotKeyResponse.HotKey> list) {
		super(context, list, R.layout.view_item_search_log);
	}

	@Override
	public void conver(ViewHolder holder, HotKeyResponse.HotKey item, int position) {
		holder.setText(R.id.tvSearchLogItem, item.search_key);
	}

}
