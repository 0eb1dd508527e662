/*
 * Shows a grid of parent categories under the shared top bar, together with a SortFragment taken
 * from the activity's fragment manager. Each onCreateView inflates a new root, wires the top
 * button and the grid, and requests the parent categories for the stored user sex. It also tells
 * the SortFragment to load in FROM_HOT mode. The grid adapter is set only when the request
 * succeeds and the fragment is still attached. Tapping a category opens CategoryChildActivity with
 * its id and name, and the top button scrolls back to the start.
 */
package com.valsazo.qumeijie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;

import com.valsazo.qumeijie.CategoryChildActivity;
import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.adapter.CategoryParentGridAdapter;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.CategoryParentBean;
import com.valsazo.qumeijie.network.request.ParentCategoryRequest;
import com.valsazo.qumeijie.network.response.ParentCategoryResponse;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.widget.MyGridView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class CategoryFragment extends BaseSearchFragment implements View.OnClickListener,
AdapterView.OnItemClickListener {
	
	/**
	 * This fragment's inflated view.
	 */
	private View root;
	private MyGridView gvCategory;
	private ScrollView sv;
	private Button btnTop;
	private SortFragment fragment;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		//如果缓存的root已有父布局，先清空该父布局的子view
		if(root != null){
		    // If a root from an earlier onCreateView is still attached, all children of its parent
		    // are removed before a new view is built.
		    ViewGroup parent = (ViewGroup)root.getParent();
		    if(parent != null){
		        parent.removeAllViews();
		    }
		}
		// If inflation throws, the error is printed and root keeps its earlier value, which is
		// null on a first call. If initView throws, the new but partly wired root is returned.
		try {
		        root = inflater.inflate(R.layout.fragment_category, container, false);
		        initView(root);
		} catch (Exception e) {
		    e.printStackTrace();
		}
        return root;
    }
	
	private void initView(View root) {
	    initTopBar(root);
		gvCategory = (MyGridView) root.findViewById(R.id.gvCategoryParent);
		sv = (ScrollView)root.findViewById(R.id.svCategoryParent);
		btnTop = (Button)root.findViewById(R.id.btnHomeTop);
		// The SortFragment sits in the activity's layout rather than among this fragment's
		// children, so it is looked up through the activity's fragment manager.
		fragment = (SortFragment) getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.fCategoryParent);

		btnTop.setOnClickListener(this);
		gvCategory.setOnItemClickListener(this);
		getCategoryList();
		// from is assigned before getData is called, so the fetch starts with FROM_HOT already
		// set.
		fragment.from = SortFragment.FROM_HOT;
		fragment.getData();
	}

	public void getCategoryList() {
	    ProgressDialogUtil.showProgressDlg(getActivity(), "加载中");
		ParentCategoryRequest req = new ParentCategoryRequest();
		// The category list requested depends on the sex stored for the current user.
		req.user_sex = UserInfoManager.getUserSex(getActivity());

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_PARENT_CATEGORY, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			    ProgressDialogUtil.dismissProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
			    // The dialog is dismissed on success as well as failure, so it closes whatever the
			    // response contains.
			    ProgressDialogUtil.dismissProgressDlg();
				if (info.statusCode == 200 && info.result != null) {
					ParentCategoryResponse bean = new Gson().fromJson(info.result, ParentCategoryResponse.class);
					if (NetConstant.SUCCEED.equals(bean.status)) {

						updateCategoryView(bean.data);
					}
				}
			}
		});
	}

	protected void updateCategoryView(List<CategoryParentBean> data) {
	    // A reply arriving after detach is dropped, because getActivity() returns null then.
	    if (getActivity() != null) {
    		gvCategory.setAdapter(new CategoryParentGridAdapter(getActivity(), data));
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHomeTop:
			// FOCUS_UP makes fullScroll jump the ScrollView to its top.
			sv.fullScroll(ScrollView.FOCUS_UP);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped item is fetched from the adapter by position and cast to the bean type the
		// grid adapter holds.
		CategoryParentBean item = (CategoryParentBean)parent.getItemAtPosition(position);
		Intent it = new Intent(getActivity(), CategoryChildActivity.class);
		it.putExtra("id", item.id);
		it.putExtra("title", item.goods_type_name);
		startActivity(it);
	}
}
