/*
 * Drives the catalog screens under Robolectric against the test server that setUp starts, and
 * checks that each list shows exactly the names the server returns for the same request. The
 * helper server asks the server directly, page by page, and collects one field per item. The
 * helper shown reads what the adapter would draw, and await idles the main looper until the two
 * match. The navigation helpers tap bottom tabs, pager tabs and rows, then build the activity a
 * row started, so each test walks the path a user would, with pullUp standing in for the pull
 * gesture that loads the next page.
 */
package com.valsazo.qumeijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.TopicInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Worthy lists and topics, brands, categories, sort tabs, search. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
	/**
	 * Every helper below that calls TestSupport.call or waits on a screen load relies on the
	 * server started here before each test.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/** The names the server lists for url and json (field name), pages 1..pages when json has %d for the page. */
	private static List<String> server(String url, String json, String field, int pages) throws Exception {
		// Pages are fetched with one request each and appended in page order, so with pages=2 the
		// result is page 1's names followed by page 2's, which matches a list that appended its
		// second page.
		List<String> out = new ArrayList<>();
		for (int p = 1; p <= pages; p++) {
			// json is a format string, so a template holding "page":"%d" sends page p on each
			// pass; String.format ignores the surplus argument when there is no %d, so such
			// templates send the same body every time and suit only pages=1.
			for (JsonElement e : TestSupport.call(url, String.format(json, p)).getAsJsonArray("data")) {
				// Each element of the data array must be an object holding field as a string; a
				// missing field throws and fails the test.
				out.add(e.getAsJsonObject().get(field).getAsString());
			}
		}
		return out;
	}

	/** The text of view tv in each row as the adapter draws it (null while no adapter). */
	private static List<String> shown(AdapterView<?> av, int tv) {
		// Header or footer views wrap the real adapter in a WrapperListAdapter; unwrapping it
		// makes the count and positions cover only data rows.
		Adapter a = av.getAdapter();
		if (a instanceof WrapperListAdapter) a = ((WrapperListAdapter) a).getWrappedAdapter();
		// Returning null rather than an empty list keeps await waiting while the screen has no
		// adapter yet, because null never equals a wanted list.
		if (a == null) return null;
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is built fresh with a null convertView, so the result reads the bound data
			// whatever is laid out on screen; tv must exist in every row or this throws.
			out.add(((TextView) a.getView(i, null, av).findViewById(tv)).getText().toString());
		}
		return out;
	}

	/**
	 * Idles until the rows equal want exactly, order included, for up to 5000 ms, then asserts so
	 * that a timeout fails showing both lists; it returns want so callers can keep the expected
	 * names.
	 */
	private static List<String> await(AdapterView<?> av, int tv, List<String> want) throws Exception {
		TestSupport.idleUntil(() -> want.equals(shown(av, tv)), 5000);
		assertEquals(want, shown(av, tv));
		return want;
	}

	/** Pulls up through the listener the list registered, as the library does on release, and waits until it completes. */
	private static void pullUp(PullToRefreshBase<?> p) throws Exception {
		// The refresh callback is read reflectively from the library's private field, because it
		// has no public getter; this helper depends on that field's name.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		// setRefreshing(false) puts the view into its refreshing state without the scroll, which
		// gives the wait below something to wait out; the screen has to end that state once the
		// next page has loaded.
		p.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener2) f.get(p)).onPullUpToRefresh(p);
		// Asserting the wait's result makes a listener that never completes fail here, not at a
		// later list comparison.
		assertTrue(TestSupport.idleUntil(() -> !p.isRefreshing(), 5000));
	}

	private static Intent tap(Activity a, AdapterView<?> av, int i) {
		// Header views take the first positions of a ListView, so data row i sits at i plus the
		// header count; with one header, tapping row 1 clicks position 2.
		if (av instanceof ListView) i += ((ListView) av).getHeaderViewsCount();
		// The view, position and id all come from the same shifted position, which is what a real
		// tap hands to the item click listener.
		av.performItemClick(av.getAdapter().getView(i, null, av), i, av.getItemIdAtPosition(i));
		// Robolectric records the intent instead of launching it, and this returns it, or null
		// when the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent it) {
		// The target is checked before building, so a row that opens the wrong screen fails here
		// instead of at a cast or view lookup.
		assertEquals(cls.getName(), it.getComponent().getClassName());
		// setup takes the activity through create, start, resume and visible, so it has sent its
		// first requests when this returns.
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/**
	 * rb is a bottom radio button; its fragment is looked up by tag only after waiting, since the
	 * click's fragment transaction does not run at once, and the result is null if it never
	 * appears.
	 */
	private static Fragment tab(FragmentActivity main, int rb, String tag) throws Exception {
		main.findViewById(rb).performClick();
		TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null, 5000);
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static View page(Fragment parent, int pos) throws Exception {
		// This is the tag the support FragmentPagerAdapter gives the fragment it creates at pos in
		// the ViewPager vpTab, so the lookup succeeds only once the pager has built that page.
		String tag = "android:switcher:" + R.id.vpTab + ":" + pos;
		TestSupport.idleUntil(() -> parent.getChildFragmentManager().findFragmentByTag(tag) != null, 5000);
		return parent.getChildFragmentManager().findFragmentByTag(tag).getView();
	}

	/**
	 * Assumes the tab strip is the first child of vpTab's parent and holds one child view per tab;
	 * clicking child pos selects that page.
	 */
	private static void clickTab(Fragment parent, int pos) {
		((ViewGroup) ((ViewGroup) parent.getView().findViewById(R.id.vpTab).getParent()).getChildAt(0)).getChildAt(pos).performClick();
	}

	/**
	 * The cast is unchecked, so id must name a pull-to-refresh view that wraps a ListView.
	 */
	private static PullToRefreshAdapterViewBase<ListView> ptr(View root, int id) {
		return (PullToRefreshAdapterViewBase<ListView>) root.findViewById(id);
	}

	@Test
	public void worthyListsAndTopicsPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment worthy = tab(main, R.id.rbMainWorthy, "值得买");
		// Selecting page 2 gets the pager to build it; page() then waits for each page's fragment
		// before reading its view.
		clickTab(worthy, 2);
		// %%d survives the first format as %d, so String.format(q, "2") yields a page template
		// that server() formats again; for page 2 the body then carries "type":"2" and "page":"2".
		String q = "{\"type\":\"%s\",\"user_sex\":\"\",\"page\":\"%%d\",\"limitNum\":\"10\"}";
		for (int pos : new int[] { 0, 2 }) {
			PullToRefreshAdapterViewBase<ListView> lv = ptr(page(worthy, pos), R.id.lvWorthyNewest);
			// Pages 0 and 2 share one layout and differ only in the type they send, 1 or 2.
			String json = String.format(q, pos == 0 ? "1" : "2");
			await(lv.getRefreshableView(), R.id.tvProdItemName, server(NetConstant.URL_WORTH_BUY, json, "good_name", 1));
			pullUp(lv);
			// Two pages with limitNum 10 must give 20 rows, which shows the second page was
			// appended rather than replacing the first.
			assertEquals(20, await(lv.getRefreshableView(), R.id.tvProdItemName, server(NetConstant.URL_WORTH_BUY, json, "good_name", 2)).size());
		}
		PullToRefreshAdapterViewBase<ListView> topics = ptr(page(worthy, 1), R.id.lvWorthyFashion);
		String tq = "{\"page\":\"%d\",\"limitNum\":\"10\"}";
		// names holds only page 1's topics, and the tap below uses index 1 of it, so page 1 must
		// hold at least two topics, as the next assertion checks.
		List<String> names = await(topics.getRefreshableView(), R.id.tvTopicItemName, server(NetConstant.URL_FASHION_TOPIC_LIST, tq, "project_name", 1));
		pullUp(topics);
		assertTrue(names.size() > 1);
		await(topics.getRefreshableView(), R.id.tvTopicItemName, server(NetConstant.URL_FASHION_TOPIC_LIST, tq, "project_name", 2));
		// Row 1 is the second topic, and its intent must carry a Serializable TopicInfo under
		// "topic" whose name matches that server entry.
		Intent it = tap(main, topics.getRefreshableView(), 1);
		TopicInfo topic = (TopicInfo) it.getSerializableExtra("topic");
		assertEquals(names.get(1), topic.project_name);
		TopicActivity ta = open(TopicActivity.class, it);
		// The id from the intent drives the product request, which ties the detail list to the
		// topic that was tapped.
		String pq = "{\"id\":\"" + topic.id + "\",\"page\":\"%d\",\"limitNum\":\"10\"}";
		ListView prods = (ListView) ta.findViewById(R.id.lvTopicProd);
		assertTrue(await(prods, R.id.tvProdItemName, server(NetConstant.URL_TOPIC_GOODS_LIST, pq, "good_name", 1)).size() > 1);
		// On the topic screen the pull-to-refresh view is the outer svTopicDetail, not the product
		// list, and pulling it must append page 2 to lvTopicProd.
		pullUp((PullToRefreshBase<?>) ta.findViewById(R.id.svTopicDetail));
		await(prods, R.id.tvProdItemName, server(NetConstant.URL_TOPIC_GOODS_LIST, pq, "good_name", 2));
	}

	@Test
	public void brandTabsListBrandsAndOpenTheirProducts() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment brand = tab(main, R.id.rbMainBrand, "品牌");
		// These are the brand tabs in pager order; each name is sent as the type, and page i must
		// list what the server returns for types[i].
		String[] types = { "精选", "女装", "美妆", "家电", "鞋包", "男装", "其他" };
		List<List<String>> lists = new ArrayList<>();
		PullToRefreshAdapterViewBase<ListView> lv = null;
		// lv ends up as the last tab's list, which is the list the tap below uses.
		for (int i = 0; i < types.length; i++) {
			clickTab(brand, i);
			lv = ptr(page(brand, i), R.id.lvBrandContent);
			String json = "{\"type\":\"" + types[i] + "\",\"page\":\"%d\",\"limitNum\":\"10\"}";
			lists.add(await(lv.getRefreshableView(), R.id.tvBrandItemName, server(NetConstant.URL_BRAND_LIST, json, "brand_name", 1)));
			assertTrue(lists.get(i).size() > 0);
			// Only the first tab is checked for loading a second page.
			if (i == 0) {
				pullUp(lv);
				await(lv.getRefreshableView(), R.id.tvBrandItemName, server(NetConstant.URL_BRAND_LIST, json, "brand_name", 2));
			}
		}
		// Two tabs showing different lists shows that each page sends its own type.
		assertNotEquals(lists.get(1), lists.get(2));
		Intent it = tap(main, lv.getRefreshableView(), 0);
		// Index 6 is the last of the seven tabs, the same list lv points to, so the tapped brand's
		// name must be that list's first entry.
		assertEquals(lists.get(6).get(0), it.getStringExtra("brandName"));
		BrandDetailActivity bd = open(BrandDetailActivity.class, it);
		// The brand id comes from the tap's intent, and the body must match the screen's own
		// request, limitNum 100 included, for the comparison to hold.
		String json = "{\"id\":\"" + it.getStringExtra("brandId") + "\",\"page\":\"%d\",\"limitNum\":\"100\"}";
		assertTrue(await((AdapterView<?>) bd.findViewById(R.id.gvSortResult), R.id.tvProdGridItemName,
				server(NetConstant.URL_BRAND_GOODS, json, "good_name", 1)).size() > 1);
	}

	@Test
	public void categoriesOpenChildrenAndTheirProducts() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment cat = tab(main, R.id.rbMainCategory, "分类");
		AdapterView<?> parents = (AdapterView<?>) cat.getView().findViewById(R.id.gvCategoryParent);
		// Parent categories are requested with an empty JSON object; it has no %d, so the single
		// page call is unaffected.
		List<String> names = await(parents, R.id.tvCategoryParentItemName, server(NetConstant.URL_PARENT_CATEGORY, "{}", "goods_type_name", 1));
		// The category tab also shows a grid of hot products ordered by click_num, which must
		// match before the test moves on.
		await((AdapterView<?>) cat.getView().findViewById(R.id.gvSortResult), R.id.tvProdGridItemName,
				server(NetConstant.URL_HOT_PROD_LIST, "{\"order_by_fieldName\":\"click_num\",\"page\":\"%d\",\"limitNum\":\"100\"}", "good_name", 1));
		// Tapping parent 1 must open the child screen with that parent's name as "title" and its
		// id as "id".
		Intent it = tap(main, parents, 1);
		assertEquals(names.get(1), it.getStringExtra("title"));
		CategoryChildActivity cc = open(CategoryChildActivity.class, it);
		// The same parents_id body feeds both the child category grid and the product grid on that
		// screen.
		String pid = "{\"parents_id\":\"" + it.getStringExtra("id") + "\",\"page\":\"%d\",\"limitNum\":\"100\"}";
		AdapterView<?> children = (AdapterView<?>) cc.findViewById(R.id.gvCategoryChild);
		List<String> childNames = await(children, R.id.tvCategoryChildItemName, server(NetConstant.URL_CHILD_CATEGORY, pid, "goods_type_name", 1));
		assertTrue(childNames.size() > 1);
		assertTrue(await((AdapterView<?>) cc.findViewById(R.id.gvSortResult), R.id.tvProdGridItemName,
				server(NetConstant.URL_GUESS_LIKE_PRODS, pid, "good_name", 1)).size() > 1);
		// cc, not main, records the next started intent here.
		it = tap(cc, children, 1);
		CategoryDetailActivity cd = open(CategoryDetailActivity.class, it);
		assertEquals(childNames.get(1), ((TextView) cd.findViewById(R.id.tvTopTitle)).getText().toString());
		// The child's id is sent as parents_id, so it must match the request the detail screen
		// makes itself.
		String cid = "{\"parents_id\":\"" + it.getStringExtra("id") + "\",\"page\":\"%d\",\"limitNum\":\"100\"}";
		assertTrue(await((AdapterView<?>) cd.findViewById(R.id.lvSortResult), R.id.tvProdItemName,
				server(NetConstant.URL_CATEGORY_PRODS, cid, "good_name", 1)).size() > 1);
		// The list form of the results must be the visible one, not just filled.
		assertEquals(View.VISIBLE, cd.findViewById(R.id.lvSortResult).getVisibility());
	}

	@Test
	public void sortTabsReorderProducts() throws Exception {
		// Opened directly with id 2, so this test depends only on category 2's products.
		Intent it = new Intent().setClassName("com.valsazo.qumeijie", CategoryDetailActivity.class.getName()).putExtra("id", "2");
		CategoryDetailActivity cd = open(CategoryDetailActivity.class, it);
		AdapterView<?> lv = (AdapterView<?>) cd.findViewById(R.id.lvSortResult);
		// The same two-stage template as above: the order field and direction are filled now, and
		// the page later.
		String q = "{\"parents_id\":\"2\",\"order_by_fieldName\":\"%s\",\"order_by_type\":\"%s\",\"page\":\"%%d\",\"limitNum\":\"100\"}";
		// The default order is click_num descending, which is also where the last click in the
		// loop returns.
		List<String> last = await(lv, R.id.tvProdItemName, server(NetConstant.URL_CATEGORY_PRODS, String.format(q, "click_num", "desc"), "good_name", 1));
		// cbSortPrice appears twice: its first click sorts by finalPrice ascending and its second
		// toggles to descending, as the paired orders entries show.
		int[] ids = { R.id.tvSortSale, R.id.tvSortNewest, R.id.cbSortPrice, R.id.cbSortPrice, R.id.tvSortLike };
		String[][] orders = { { "buy_num", "desc" }, { "pub_time", "desc" }, { "finalPrice", "asc" }, { "finalPrice", "desc" }, { "click_num", "desc" } };
		for (int i = 0; i < ids.length; i++) {
			List<String> want = server(NetConstant.URL_CATEGORY_PRODS, String.format(q, orders[i][0], orders[i][1]), "good_name", 1);
			// Each next order must differ from what is shown, or a click that changed nothing
			// would still pass.
			assertNotEquals(last, want);
			cd.findViewById(ids[i]).performClick();
			last = await(lv, R.id.tvProdItemName, want);
		}
	}

	@Test
	public void searchHotWordsLogsAndResults() throws Exception {
		// Searches made with this new user's id fill this user's search log, which the screen
		// later lists.
		String uid = TestSupport.loginNewUser(RuntimeEnvironment.getApplication()).id;
		for (String k : new String[] { "面膜", "口红" }) {
			TestSupport.call(NetConstant.URL_SEARCH_PRODS, "{\"key\":\"" + k + "\",\"user_id\":\"" + uid + "\"}");
		}
		List<String> hot = server(NetConstant.URL_HOT_KEY, "{\"sex\":\"\"}", "search_key", 1);
		SearchActivity sa = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ViewGroup fl = (ViewGroup) sa.findViewById(R.id.flSearchHot);
		// Waits until there is one view per server hot word and the clear button is shown, which
		// means the history has loaded.
		assertTrue(TestSupport.idleUntil(() -> fl.getChildCount() == hot.size() && sa.findViewById(R.id.btnSearchLogClear).isShown(), 5000));
		List<String> words = new ArrayList<>();
		for (int i = 0; i < fl.getChildCount(); i++) words.add(((TextView) fl.getChildAt(i)).getText().toString());
		assertEquals(hot, words);
		AdapterView<?> log = (AdapterView<?>) sa.findViewById(R.id.lvSearchLog);
		// History lists the newest search first: searched in the order 面膜 then 口红, it shows 口红
		// then 面膜.
		assertEquals(java.util.Arrays.asList("口红", "面膜"), shown(log, R.id.tvSearchLogItem));
		sa.findViewById(R.id.btnSearchLogClear).performClick();
		// Clearing must empty both the on-screen list and the server's log, and the log is checked
		// next with a direct request.
		assertTrue(TestSupport.idleUntil(() -> log.getAdapter().getCount() == 0, 5000));
		assertEquals("搜索记录已清空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server(NetConstant.URL_SEARCH_LOG, "{\"user_id\":\"" + uid + "\"}", "search_key", 1).size());
		// Clicking a hot word starts a search carrying that word as "key".
		fl.getChildAt(1).performClick();
		assertEquals(hot.get(1), shadowOf(sa).getNextStartedActivity().getStringExtra("key"));
		((TextView) sa.findViewById(R.id.edSearchKey)).setText("T恤");
		sa.findViewById(R.id.btnSearch).performClick();
		// The typed key must reach the result screen, which must show the server's results for T恤
		// with limitNum 100.
		SearchResultActivity sr = open(SearchResultActivity.class, shadowOf(sa).getNextStartedActivity());
		List<String> found = await((AdapterView<?>) sr.findViewById(R.id.lvSortResult), R.id.tvProdItemName,
				server(NetConstant.URL_SEARCH_PRODS, "{\"key\":\"T恤\",\"limitNum\":\"100\"}", "good_name", 1));
		assertTrue(found.size() > 1);
		// Passing n as the message names the product if its name lacks the key.
		for (String n : found) assertTrue(n, n.contains("T恤"));
	}

	@Test
	public void searchRefusesEmptyKey() throws Exception {
		SearchActivity sa = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// With the key field empty the click only raises a toast, so no activity is started and
		// getNextStartedActivity returns null.
		sa.findViewById(R.id.btnSearch).performClick();
		assertEquals("关键词为空", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(sa).getNextStartedActivity());
	}
}
