/*
 * Builds a discovery page from a promotion list. While the fragment is visible and the network is
 * up, it requests "promotion.list" for pos "find" (type 0). Each non-empty group in the response
 * becomes a vertical block of inflated item views. Tapping an item acts on the item's "type": it
 * opens a web page, opens a goods list, or sends a "duobao.new" request (type 1) whose answer
 * opens goods detail. A "foundFragment" preference flag is set to true in initData on resume and
 * cleared in onStop, and it decides whether visibility hints may trigger a load. With no network,
 * an empty panel with a reload button is shown instead.
 */
package com.norrono.rydb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.http.RequestHeaders;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.activity.HtmlActivity;
import com.norrono.rydb.activity.LoginActivity;
import com.norrono.rydb.activity.ShowGoodsListActivity;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.MyToast;
import com.norrono.rydb.widget.RoundImageView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundFragment extends BaseFragment
{
	private View view;
	/**
	 * Holds the last value from setUserVisibleHint; onResume loads data only while it is true.
	 */
	private boolean isVisibleForUser = false;
	/**
	 * Re-read from preferences on each resume; an empty token makes jumpToH5 require login for the
	 * invite page.
	 */
	private String token;
	private View layoutNoData;
	private LinearLayout layoutContent;
	private Button goToBuy;
	private ImageView ivNoRecord;
	private TextView tvNoRecord;
	/**
	 * These view fields are reassigned for every inflated item and only refer to the current item
	 * inside the build loop.
	 */
	private View line;
	private RoundImageView ivCircle;
	private ImageView ivRect;
	private TextView tvStatus;
	private TextView tvTitle;
	private TextView tvDesc;
	private TextView ivNoNetwork;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_found, container, false);
		initView(view);
		initEvent();
		return view;
	}

	@Override
	public void initView(View view)
	{
		super.initView(view);
		layoutContent = (LinearLayout) view.findViewById(R.id.layoutContent);
		layoutNoData = view.findViewById(R.id.layoutNoData);
		tvNoRecord = (TextView) view.findViewById(R.id.tvNoRecord);
		ivNoNetwork = (TextView) view.findViewById(R.id.reloadFail);
		ivNoRecord = (ImageView) view.findViewById(R.id.ivEmpty);
		goToBuy = (Button) view.findViewById(R.id.goToBuy);
	}

	@Override
	public void initData()
	{
		super.initData();
		layoutNoData.setVisibility(View.GONE);
		// Set to true here on each resume and cleared in onStop; setUserVisibleHint checks it
		// before loading.
		SpUtil.putBoolean2(getActivity(), true, "foundFragment");
	}

	private void requestFoundData(int type)
	{
		mEntity = new HttpParamsEntity();
		mEntity.setApi("promotion.list");
		mEntity.setPos("find");
		// The response comes back with type 0 and is handled by the first branch of
		// serviceJsonData.
		HttpRequestHelper.sendRequestWithCallback(mEntity, this, type, "GET",RequestHeaders.create(getActivity()), 3600, "load");
		
	}

	@Override
	public void onRequestFail(String result, int resCode, int type)
	{
		super.onRequestFail(result, resCode, type);
	}

	@Override
	public void onRequestSuccess(String result, int type)
	{
		super.onRequestSuccess(result, type);
		serviceJsonData(result, type);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		SpUtil.putBoolean2(getActivity(), false,  "foundFragment");
	}

	@Override
	protected void serviceJsonData(String result, int type)
	{
		super.serviceJsonData(result, type);
		if (!TextUtils.isEmpty(result))
		{
			// type 0 is the promotion list, and type 1 is the reply to requestLastNewData.
			if (type == 0)
			{
				try
				{
					JSONObject json = new JSONObject(result);
					if (json.has("list"))
					{
						// The "list" value is an object: each key is a group, and its value is a
						// JSON array of items.
						String dataStr = Util.getString(json.getString("list"));
						if(TextUtils.isEmpty(dataStr))
						{
							return;
						}
						Map<String, Object> dataMap = JsonConvertor.getMap(dataStr);
						if(dataMap==null)
						{
							return;
						}
						// Old content is cleared only once a non-null map has been parsed, so an
						// empty or unparsable list keeps the previous page.
						layoutContent.removeAllViews();
						
						// i counts every key, including skipped empty groups, so the round style
						// applies only when the very first key has items; with keys A (empty) then
						// B, B is drawn rectangular.
						Iterator<String> keys = dataMap.keySet().iterator();
						// the first group is shown with round images, the others with rectangular ones
						int i = 0;
						while(keys.hasNext())
						{
							String key = keys.next();
							List<Map<String, Object>> listdata=JsonConvertor.jsonArray2List(Util.getString(dataMap
									.get(key)));
							if(listdata==null || listdata.size()<=0)
							{
								i+=1;
								continue;
							}
							
							// Each non-empty group gets its own vertical block in layoutContent.
							LinearLayout linearLayout = new LinearLayout(getActivity());
							linearLayout.setOrientation(LinearLayout.VERTICAL);
							layoutContent.addView(linearLayout);
							
							linearLayout.removeAllViews();
							for(int j=0;j<listdata.size();j++)
							{
								Map<String, Object> map=listdata.get(j);
								
								View itemView = View.inflate(getActivity(), R.layout.found_item, null);
								// Each item view captures its own map, so a click acts on that
								// item's data.
								itemView.setOnClickListener(new MyStuffClick(map));
								
								line = itemView.findViewById(R.id.line);
								ivRect = (ImageView) itemView.findViewById(R.id.ivRect);
								ivCircle = (RoundImageView) itemView.findViewById(R.id.ivCircle);
								tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
								tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
								tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
								
								String url = Util.getString(map.get("img_url"));
								
								// The first group uses the round image with a divider line, and
								// every other group uses the rectangular image without the line.
								if(i==0)
								{
									ivCircle.setVisibility(View.VISIBLE);
									ivRect.setVisibility(View.GONE);
									line.setVisibility(View.VISIBLE);
									RuYiApplication.imageLoader.displayImage(HttpValue.build(url), ivCircle, RuYiApplication.defaultOptions);
								}
								else
								{
									ivCircle.setVisibility(View.GONE);
									ivRect.setVisibility(View.VISIBLE);
									line.setVisibility(View.GONE);
									RuYiApplication.imageLoader.displayImage(HttpValue.build(url), ivRect, RuYiApplication.defaultOptions);
								}
								tvTitle.setText(Util.getString(map.get("title")));
								tvDesc.setText(Util.getString(map.get("desc")));
								// The hot badge shows only when is_hot is exactly the string "1".
								if (!TextUtils.isEmpty(Util.getString(map.get("is_hot"))) && "1".equals(Util.getString(map.get("is_hot"))))
								{
									tvStatus.setVisibility(View.VISIBLE);
								}
								else
								{
									tvStatus.setVisibility(View.GONE);
								}
								linearLayout.addView(itemView);
							}
							i+=1;
						}
					}
				} catch (Exception e)
				{
					// Any exception stops the build; blocks already added stay on screen.
					e.printStackTrace();
				}
			}
			else if (type == 1)
            {
                if (!TextUtils.isEmpty(result))
                {
                    JSONObject jb;
                    try
                    {
                        jb = new JSONObject(result);
                        // If "id" is present but "sid" is missing, getString throws, the
                        // JSONException is caught, and no activity opens.
                        if (jb.has("id")) {
                            Intent intent = new Intent(getActivity(),
                                    GoodsDetailActivity.class);
                            intent.putExtra("id", Util.getString(jb.getString("id")));
                            intent.putExtra("sid", Util.getString(jb.getString("sid")));
                            startActivity(intent);
                        }

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();

                    }

                }
            }
		}
	}

	
    /**
     * Click listener bound to one item's map from the promotion list.
     */
    private class MyStuffClick implements View.OnClickListener
    {
		private Map<String, Object> dataMap;

    	public MyStuffClick(Map<String, Object> map)
		{
			dataMap=map;
		}
    	
		@Override
		public void onClick(View v)
		{
			jumpToDifActivity(dataMap);
		}
    }
    
	private void jumpToDifActivity(Map<String, Object> map)
	{
		// 0 opens a web page, 1 and 2 open a goods list, and 3 sends a request; any other value
		// does nothing.
		int type = Util.getInt(map.get("type"));
		if(type==0)
		{
			jumpToH5(Util.getString(map.get("type_val")).trim(),Util.getString(map.get("title")));
		}
		else if(type==1 || type==2)
		{
			String presonalId = Util.getString(map.get("type_val")).trim();
			String typeaName = Util.getString(map.get("title"));
			Intent intent = new Intent(getActivity(), ShowGoodsListActivity.class);
			Bundle bundle = new Bundle();
			// type 1 passes from 1, the title as "type" and type_val as "id"; type 2 passes
			// type_val as "type" and from 0.
			if(type==1)
			{
				intent.putExtra("from", 1);
				intent.putExtra("type", typeaName);
				intent.putExtra("id", presonalId);
			}
			else
			{
				intent.putExtra("type", presonalId);
				intent.putExtra("from", 0);
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else if(type==3)
		{
			// type_val is sent as act_temp_id, and the reply is handled in serviceJsonData as type
			// 1.
			requestLastNewData(Util.getString(map.get("type_val")).trim());
		}
	}
	
	private void requestLastNewData(String actTempId)
    {
        mEntity = new HttpParamsEntity();
        mEntity.setApi("duobao.new");
        mEntity.setAct_temp_id(actTempId);
        HttpRequestHelper.sendRequest(mEntity, this, 1, "GET");
    }

	private void jumpToH5(String url, String title)
	{
		// A page whose title matches the inviteFriend string (ignoring case) needs a token;
		// without one the user is shown a toast and sent to login.
		if(title.equalsIgnoreCase(getResources().getString(R.string.inviteFriend)) && TextUtils.isEmpty(token))
		{
			MyToast.showTextToast(getActivity(), getResources().getString(R.string.pleaseFirstLogin));
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		Intent intent = new Intent(getActivity(), HtmlActivity.class);
		Bundle bundle = new Bundle();
		// The web page also gets the member id stored in preferences.
		bundle.putString("mid",	SpUtil.getString2(getActivity(), "mid", "mid"));
		bundle.putString("url", url);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onResume()
	{
		pageName = "FoundFragment";
		super.onResume();
		// Running initData on every resume hides the empty panel and sets the preference flag to
		// true again.
		initData();
		token = SpUtil.getString2(getActivity(), "token_key", "token_key");
		// Loads only when this fragment is the one the user can see.
		if (isVisibleForUser)
		{
			hasNetWork();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		isVisibleForUser = isVisibleToUser;
		// Loads on a visibility change only while the preference flag is set, so hints that arrive
		// outside the resume-to-stop window send no request; onResume does the loading in that
		// case.
		if (isVisibleForUser && SpUtil.getBoolean2(getActivity(), "foundFragment"))
		{
			hasNetWork();
		}

	}

	@Override
	public void initEvent()
	{
		super.initEvent();
		goToBuy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.goToBuy:
			// setNoDataContent relabels this button as loadAgain, so a tap retries the network
			// check and the request.
			hasNetWork();
			break;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	private void hasNetWork()
	{
		// The panel is hidden right away, and content appears only when the type-0 response
		// arrives.
		if (BaseTool.checkNetworkAvailable(getActivity()))
		{
			requestFoundData(0);
			layoutNoData.setVisibility(View.GONE);
		} else
		{
			setNoDataContent();
		}
	}

	/**
	 * Shows the no-network state: icon, text, the reloadFail view, and the reload label on
	 * goToBuy.
	 */
	private void setNoDataContent()
	{
		layoutNoData.setVisibility(View.VISIBLE);
		tvNoRecord.setText(getResources().getString(R.string.noNetwork));
		ivNoRecord
				.setImageDrawable(getResources().getDrawable(R.mipmap.no_network));
		ivNoNetwork.setVisibility(View.VISIBLE);
		goToBuy.setText(getResources().getString(R.string.loadAgain));
	}
}
