/*
 * Shows a paged, pull-to-refresh list of share posts for the user whose mid comes from the
 * fragment arguments. initData resets to page 1 and requests it; refresh returns to page 1 and
 * load-more moves to the next page, both through requestStuffShareData, which sends nothing while
 * the inherited isLoading map marks the tag busy. Replies replace the list on page 1 and add to it
 * on later pages; a failure steps the page back. An empty-state layout appears when nothing is
 * loaded, with text that depends on whether mid matches the stored own mid.
 */
package com.norrono.rydb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.view.XListView;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.adapter.StuffShareAdapter;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 晒单列表界面
 */
public class StuffFragment extends BaseFragment implements XListView.IXListViewListener{

	private XListView listView;
	private View view;
	private StuffShareAdapter adapter;
	List<Map<String,Object>> dataMap = new ArrayList<Map<String,Object>>();
	private int currentPager;
	View layoutNoData;
	private Button goToBuy;
	private TextView tvNoRecord;
	private ImageView ivNoRecord;
	private String mid;//要查看晒单的用户mid
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * The mid is kept in the arguments so it is restored when the fragment is recreated.
	 */
	public static StuffFragment instance(String mid){
		StuffFragment fragment = new StuffFragment();
		Bundle bundle = new Bundle();
		bundle.putString("mid", mid);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null){
			// mid stays null when the fragment has no arguments.
			mid = bundle.getString("mid");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_award, container, false);
		initView(view);
		// Unlike the cart page, data loads each time the view is created.
		initData();
		initEvent();
		return view;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		listView = (XListView)view.findViewById(R.id.listview);
		layoutNoData = view.findViewById(R.id.layoutNoData);
		goToBuy = (Button)view.findViewById(R.id.goToBuy);
		tvNoRecord = (TextView)view.findViewById(R.id.tvNoRecord);
		ivNoRecord = (ImageView)view.findViewById(R.id.ivEmpty);
		// Hides the empty layout while the list is pulled down, and shows it again on release if
		// no items are loaded.
		listView.setMoveToDown(new XListView.MoveToDown() {
			
			@Override
			public void isMoveDown(boolean b) {
				if(b){
					if(layoutNoData.getVisibility() == View.VISIBLE){
						layoutNoData.setVisibility(View.GONE);
					}
				}else{
					if(dataMap.size() == 0){
						layoutNoData.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	@Override
	protected void initData() {
		super.initData();
		// Each init starts with a new list and a new adapter.
		dataMap = new ArrayList<Map<String,Object>>();
		adapter = new StuffShareAdapter(getActivity(),1);
		listView.setAdapter(adapter);
		tvNoRecord.setText(getResources().getString(R.string.noBodyShare));
		currentPager = 1;
		layoutNoData.setVisibility(View.GONE);
		requestStuffShareData(0);
	}
	
	private void requestStuffShareData(int tag){
		// The tag is marked busy before sending; a repeat call while it is busy does nothing.
		if(!isLoading.containsKey(tag) || !isLoading.get(tag)){
		isLoading.put(tag, true);
	        HttpParamsEntity entity = new HttpParamsEntity();
	        entity.setApi("duobao.flaunt");
	        entity.setPage(currentPager+"");
	        entity.setMid(mid);
	        entity.setPageSize("10");
	        HttpRequestHelper.sendRequest(entity, this, tag, "GET");
		}
	}
	private Dialog pd;
	private void showProgressDialog(){
		if(pd == null){
			pd = Util.createLoadingDialog(getActivity(),getString(R.string.loadings));
		}
		pd.show();
	}
	private void disProgressDialog(){
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
	}
	
	@Override
	public void onRequestFail(String content, int err, int tag) {
		super.onRequestFail(content, err, tag);
		disProgressDialog();
		listView.stopLoadMore();
		listView.stopRefresh();
		// The page is rolled back so the next load-more asks for the same page again: a failed
		// page 3 returns to 2, and the next load-more asks for 3.
		if(currentPager > 1){
			currentPager--;
		}
		// The empty state appears only when nothing has been loaded yet.
		if(dataMap.size() == 0){
			setNoDataContent();
		}
	}
	
	@Override
	public void onRequestSuccess(String content, int tag) {
		super.onRequestSuccess(content, tag);
		disProgressDialog();
		listView.stopLoadMore();
		listView.stopRefresh();
		serviceJsonData(content,tag);
	}
	
	@Override
	protected void serviceJsonData(String content,int tag){
		super.serviceJsonData(content,tag);
		if(TextUtils.isEmpty(content)){
			layoutNoData.setVisibility(View.VISIBLE);
		}else{
			// Page 1 replaces what is held; later pages add to it.
			if(currentPager == 1){
				if(dataMap != null && dataMap.size() > 0){
					dataMap.clear();
				}
			}
			List<Map<String,Object>> list = JsonConvertor.getList(content, "list");
			dataMap.addAll(list);
			if(dataMap != null && dataMap.size() > 0){
				layoutNoData.setVisibility(View.GONE);
				// When a later page comes back empty, the existing items stay as they are and only
				// the footer text changes.
				if(list != null && list.size() >0){
					adapter.setItems(dataMap);
				}else{
					listView.setBottomText(3);
				}
			}else{
				// When nothing is loaded at all, the footer changes and the empty state is shown.
				listView.setBottomText(4);
				setNoDataContent();
			}
		}
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        goToBuy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.goToBuy:
			Intent intent = new Intent(getActivity(),MainActivity.class);
			// Stores 1 under "data_tag"/"num" before opening MainActivity, then finishes the
			// current screen.
			SpUtil.putInt2(getActivity(), "data_tag", "num", 1);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		if(!isLoading.containsKey(0) || !isLoading.get(0)){
			// The page is reset only when no request is in flight, so a running request's page is
			// not changed under it.
			currentPager = 1;
			requestStuffShareData(0);
		}
	}

	@Override
	public void onLoadMore() {
		if(!isLoading.containsKey(0) || !isLoading.get(0)){
			// The page is advanced before the request; onRequestFail undoes this on failure.
			currentPager++;
			requestStuffShareData(0);
		}
	}
	
	private void setNoDataContent(){
		layoutNoData.setVisibility(View.VISIBLE);
		// Chooses one of two message strings, depending on whether mid equals the "mid" saved in
		// preferences.
		if(mid.equals(SpUtil.getString2(getActivity(), "mid", "mid"))){
			tvNoRecord.setText(getResources().getString(R.string.youUntilNoShaidan));
		}else{
			tvNoRecord.setText(getResources().getString(R.string.heUntilNoShaidan));
		}
		ivNoRecord.setImageDrawable(getResources().getDrawable(R.mipmap.no_empty_shaidan));
	}

}
