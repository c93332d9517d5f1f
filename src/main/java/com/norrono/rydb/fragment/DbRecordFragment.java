/*
 * Shows one member's records as a paged list, ten per page, loaded from the "duobao.join" API with
 * pull-to-refresh and pull-to-load-more. onCreate reads the arguments, and onCreateView wires the
 * views and starts the first refresh. Pages go out through HttpRequestHelper with this fragment as
 * the callback. A successful page is merged into recordList and passed to the adapter, while a
 * failure rolls back the page counter. The currentPager field is shared by the refresh, load-more
 * and response handlers, and the isLoading entry for recordType keeps requests from overlapping.
 */
package com.norrono.rydb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.norrono.rydb.adapter.DbRecordAdapter;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DbRecordFragment extends BaseFragment implements XListView.IXListViewListener
{
	private XListView mListView;
	private DbRecordAdapter mAdapter;
	private int currentPager = 1;

	private View view;
	private int fromType;
	private String mId;
	private int recordType;

	private Dialog pd;
	
	View layoutNoData;
	private Button goToBuy;

	private ImageView ivNoRecord;
	private TextView tvNoRecord;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * recordType becomes the request filter and the isLoading key, and mid is the member whose
	 * records are listed. from sets the adapter mode, and a value of 1 also adds the "other"
	 * parameter to each request.
	 */
	public static DbRecordFragment instance(int type, String mid, int from)
	{
		DbRecordFragment fragmentInfo = new DbRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("recordType", type);
		bundle.putInt("fromType", from);
		bundle.putString("mid", mid);
		fragmentInfo.setArguments(bundle);
		return fragmentInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			// When a key is missing, fromType defaults to 0 and recordType to 1.
			fromType = bundle.getInt("fromType", 0);
			recordType = bundle.getInt("recordType", 1);
			mId = bundle.getString("mid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_db_record, container, false);
		initView(view);
		// initData calls onRefresh, so page 1 is requested as soon as the view is built; initView
		// has to run first because initData uses mListView and layoutNoData.
		initData();
		initEvent();
		return view;
	}

	@Override
	protected void initView(View view)
	{
		super.initView(view);
		mListView = (XListView) view.findViewById(R.id.listview);
		mAdapter = new DbRecordAdapter(getActivity());
		layoutNoData = view.findViewById(R.id.layoutNoData);
		goToBuy = (Button) view.findViewById(R.id.goToBuy);
		tvNoRecord = (TextView) view.findViewById(R.id.tvNoRecord);
		ivNoRecord = (ImageView) view.findViewById(R.id.ivEmpty);
	}

	@Override
	protected void initData()
	{
		super.initData();
		layoutNoData.setVisibility(View.GONE);
		mListView.setAdapter(mAdapter);
		mAdapter.setMode(fromType);
		onRefresh();
	}

	/**
	 * The type given here comes back as the type argument of onRequestSuccess and onRequestFail.
	 */
	private void requestHomeData(int type)
	{
		// Skips sending while this type is marked as loading; the flag is set before the request
		// goes out.
		if (!isLoading.containsKey(type) || !isLoading.get(type))
		{
			isLoading.put(type, true);
			mEntity = new HttpParamsEntity();
			mEntity.setApi("duobao.join");
			// For example, recordType 2 on page 3 sends filter "2", page "3" and pageSize "10".
			mEntity.setFilter(type + "");
			mEntity.setPage(currentPager + "");
			mEntity.setMid(mId);
			mEntity.setPageSize("10");
			if(fromType == 1)
			{
				mEntity.setOther("1");
			}
			HttpRequestHelper
					.sendRequest(mEntity, this, type, "GET");
		}
	}

	@Override
	public void onRequestFail(String result, int resCode, int type)
	{
		super.onRequestFail(result, resCode, type);
		// Undoes the increment from onLoadMore so the next pull retries the same page, e.g. a
		// failed page 3 sets currentPager back to 2; page 1 never drops below 1.
		if (currentPager > 1)
		{
			currentPager--;
		}
		mListView.stopLoadMore();
		mListView.stopRefresh();
		// Records from earlier pages stay on screen after a failure; the empty panel appears only
		// when nothing has loaded.
		if(recordList!=null && recordList.size()>0)
		{
			layoutNoData.setVisibility(View.GONE);
		}else{
			setNoDataContent();
		}
	}

	@Override
	public void onRequestSuccess(String result, int type)
	{
		super.onRequestSuccess(result, type);
		mListView.stopLoadMore();
		mListView.stopRefresh();
		serviceJsonData(result, type);
	}

	List<Map<String, Object>> recordList = new ArrayList<Map<String, Object>>();

	@Override
	protected void serviceJsonData(String result, int type)
	{
		super.serviceJsonData(result, type);
		// A page-1 result replaces the list, and any later page is appended.
		if (currentPager == 1 && recordList != null && recordList.size() > 0)
		{
			recordList.clear();
		}
		List<Map<String, Object>> pageList = JsonConvertor.getList(result,
				"list");
		recordList.addAll(pageList);

		if (recordList != null && recordList.size() > 0)
		{
			layoutNoData.setVisibility(View.GONE);
			// Records exist but this page came back empty, so the end has been reached: the footer
			// gets bottom text 3 and the adapter is left as it was.
			if (pageList == null || pageList.size() <= 0)
			{
				mListView.setBottomText(3);
			} else
			{
				mAdapter.setRecords(recordList);
				mAdapter.setMid(mId);
			}
		} else
		{
			// With no records at all, the footer gets bottom text 4 and the empty panel is shown.
			mListView.setBottomText(4);
			setNoDataContent();
		}
	}

	@Override
	protected void initEvent()
	{
		super.initEvent();
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		goToBuy.setOnClickListener(this);
		// A pull with down true hides a visible empty panel, and down false brings it back if
		// there are still no records.
		mListView.setMoveToDown(new XListView.MoveToDown()
		{
			@Override
			public void isMoveDown(boolean down)
			{
				if (down && layoutNoData.getVisibility() == View.VISIBLE)
				{
					layoutNoData.setVisibility(View.GONE);
				} else if (!down && recordList.size() == 0)
				{
					layoutNoData.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.goToBuy:
				Intent intent = new Intent(getActivity(), MainActivity.class);
				// Stores 1 under "num" in the "data_tag" preferences before opening MainActivity.
				SpUtil.putInt2(getActivity(), "data_tag", "num", 1);
				startActivity(intent);
				finish();
				break;
		}
	}

	@Override
	public void onRefresh()
	{
		// Resets to page 1 only when no request for recordType is in flight, so a pull during a
		// load leaves the page counter alone.
		if (!isLoading.containsKey(recordType) || !isLoading.get(recordType))
		{
			currentPager = 1;
			requestHomeData(recordType);
		}
	}

	@Override
	public void onLoadMore()
	{
		if (!isLoading.containsKey(recordType) || !isLoading.get(recordType))
		{
			// The counter is raised before the request and rolled back in onRequestFail if the
			// request fails.
			currentPager++;
			requestHomeData(recordType);
		}
	}
    
	private void setNoDataContent()
	{
		// Responses can arrive after the fragment is detached; in that case getActivity is null
		// and nothing is changed.
		if(getActivity() != null)
		{
			layoutNoData.setVisibility(View.VISIBLE);
			// Uses youUtilNoRecord when mId equals the mid stored in preferences, and
			// heUtilNoRecord for any other member.
			if(mId != null && mId.equals(SpUtil.getString2(getActivity(), "mid", "mid")))
			{
				tvNoRecord.setText(getResources().getString(R.string.youUtilNoRecord));
			} else {
				tvNoRecord.setText(getResources().getString(R.string.heUtilNoRecord));
			}
			ivNoRecord
					.setImageDrawable(getResources().getDrawable(R.mipmap.no_empty_db));
		}
	}
	
	/**
	 * Creates the loading dialog once and reuses it on later calls.
	 */
	private void showProgressDialog()
	{
		if(pd == null)
		{
			pd = Util.createLoadingDialog(getActivity(),getString(R.string.loadings));
		}
		pd.show();
	}
	
	private void disProgressDialog()
	{
		if(pd != null && pd.isShowing())
		{
			pd.dismiss();
		}
	}
	
}
