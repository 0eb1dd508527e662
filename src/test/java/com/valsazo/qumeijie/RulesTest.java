/*
 * Runs under Robolectric, which gives each test a fresh application and empty preferences, so
 * every test starts logged out and nothing carries over between tests. Each test drives one shared
 * helper or widget that the screens use and pins its rule with exact values. Only the collect-box
 * test needs the stub server and a logged-in user, and it sets both up through TestSupport.
 */
package com.valsazo.qumeijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valsazo.qumeijie.adapter.CommonAdapter;
import com.valsazo.qumeijie.adapter.HomeProdListAdapter;
import com.valsazo.qumeijie.adapter.ProdGridAdapter;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.bean.ProdInfo;
import com.valsazo.qumeijie.network.bean.UserInfo;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.util.Utility;
import com.valsazo.qumeijie.widget.XCFlowLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules of the shared classes that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void userIsEmptyWhenLoggedOutAndKeptUntilCleared() {
		// When logged out, getUserInfo still returns an object whose id is null, and the sex reads
		// as an empty string rather than null.
		assertNull(UserInfoManager.getUserInfo(context).id);
		assertFalse(UserInfoManager.isLogin(context));
		assertEquals("", UserInfoManager.getUserSex(context));
		UserInfo u = new UserInfo();
		u.id = "7";
		u.password = "123456";
		UserInfoManager.saveUserInfo(context, u);
		// Saving a user that has an id is enough for isLogin, and the id and password read back
		// exactly as they were saved.
		assertTrue(UserInfoManager.isLogin(context));
		assertEquals("7", UserInfoManager.getUserId(context));
		assertEquals("123456", UserInfoManager.getUserPwd(context));
		UserInfoManager.clearUserInfo(context);
		assertFalse(UserInfoManager.isLogin(context));
	}

	@Test
	public void adapterItemIdIsPositionAndRowsAreReused() {
		ProdInfo a = new ProdInfo(), b = new ProdInfo();
		a.good_name = "甲";
		b.good_name = "乙";
		HomeProdListAdapter adapter = new HomeProdListAdapter(context, Arrays.asList(a, b));
		assertSame(b, adapter.getItem(1));
		assertEquals(1, adapter.getItemId(1));
		ListView lv = new ListView(context);
		View row = adapter.getView(0, null, lv);
		// Binding position 1 into the row made for position 0 must return that same view with b's
		// name in it, so getView rebinds a recycled row instead of keeping its old text.
		assertSame(row, adapter.getView(1, row, lv));
		assertEquals("乙", ((TextView) row.findViewById(R.id.tvProdItemName)).getText().toString());
	}

	@Test
	public void collectBoxKeepsItsStateWhenTheRowIsRebound() throws Exception {
		TestSupport.startServer();
		TestSupport.loginNewUser(context);
		ProdInfo p = new ProdInfo();
		p.numIid = "1";
		ListView lv = new ListView(context);
		int[] boxes = { R.id.cbProdItemCollect, R.id.cbProdGridItemCollect };
		for (int i = 0; i < 2; i++) {
			// Both passes share the same ProdInfo, so it is reset to not collected before each
			// adapter is built.
			p.is_collect = "n";
			// Pass 0 uses the list adapter and pass 1 the grid adapter, and boxes[i] is the
			// collect box id in that adapter's row.
			CommonAdapter<ProdInfo> adapter = i == 0 ? new HomeProdListAdapter(context, Arrays.asList(p)) : new ProdGridAdapter(context, Arrays.asList(p));
			View row = adapter.getView(0, null, lv);
			row.findViewById(boxes[i]).performClick();
			// Rebinding the clicked row to the same item must leave the box checked, so whatever
			// getView sets from the item has to agree with the click.
			adapter.getView(0, row, lv);
			assertTrue(((CheckBox) row.findViewById(boxes[i])).isChecked());
		}
	}

	@Test
	public void progressDialogShownTwiceClosesWithOneDismiss() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressDialogUtil.showProgressDlg(a, "");
		Dialog first = ShadowDialog.getLatestDialog();
		ProgressDialogUtil.showProgressDlg(a, "");
		// One dismiss after two shows must leave neither the first dialog nor the latest one
		// showing.
		ProgressDialogUtil.dismissProgressDlg();
		assertFalse(first.isShowing() || ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void listHeightIsTheSumOfRowsAndDividers() {
		ListView lv = new ListView(context);
		lv.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
		lv.setDividerHeight(2);
		lv.setAdapter(new ArrayAdapter<String>(context, 0, Arrays.asList("1", "2", "3")) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = new View(context);
				v.setMinimumHeight(40);
				return v;
			}
		});
		Utility.setListViewHeightBasedOnChildren(lv);
		// Three rows of 40 plus two dividers of 2 give 120 + 4 = 124, because there is a divider
		// only between rows and none after the last.
		assertEquals(3 * 40 + 2 * 2, lv.getLayoutParams().height);
	}

	@Test
	public void flowLayoutWrapsWhenTheRowIsFull() {
		XCFlowLayout flow = new XCFlowLayout(context);
		for (int i = 0; i < 3; i++) {
			flow.addView(new View(context), new ViewGroup.MarginLayoutParams(40, 20));
		}
		flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, 100, flow.getMeasuredHeight());
		// At width 100 the first two 40-wide views fit at left 0 and left 40. The third would end
		// at 120, so it wraps to left 0 and top 20, which makes two rows of 20 and a height of 40.
		assertEquals(40, flow.getMeasuredHeight());
		assertEquals(40, flow.getChildAt(1).getLeft());
		assertEquals(0, flow.getChildAt(2).getLeft());
		assertEquals(20, flow.getChildAt(2).getTop());
	}
}
