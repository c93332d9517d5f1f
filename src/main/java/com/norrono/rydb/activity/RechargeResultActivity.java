/*
 * Shows the outcome of a recharge: the payResult extra is compared with the paySuccess string to
 * pick the success or failure layout, and on success it also asks for a first page of ten
 * recommended goods (request 0). For both outcomes, request 1 fetches the account info and stores
 * its two balances in preferences through SpUtil. The buttons lead back to settlement, the main
 * screen, another recharge or the account page. A tap on a recommended item reaches favorHandle as
 * message 100 and opens that item's detail page. Each of these moves closes this screen.
 */
package com.norrono.rydb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.http.RequestHeaders;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.ShopCartGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值结果
 * 
 */
public class RechargeResultActivity extends BaseActivity {
	// 充值成功
	private RelativeLayout layoutSuccess;
	// 充值失败
	private RelativeLayout layoutFailure;
	private Button btContinue;
	private TextView rechargeContinue,continueBuy;
	/**
	 * Passed on from RechargeActivity; the value fromSettlement sends the continue buttons back to
	 * SettlementActivity instead of MainActivity.
	 */
	private String fromType;
	private ShopCartGridView mGridView;
	private LinearLayout likeGoods;

	private List<Map<String, Object>> favorList = new ArrayList<Map<String, Object>>();

	private TextView tvgotoAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_result);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		continueBuy.setOnClickListener(this);
		btContinue.setOnClickListener(this);
		tvgotoAccount.setOnClickListener(this);
		rechargeContinue.setOnClickListener(this);
		continueBuy.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		fromType = intent.getStringExtra("fromType");
		String payResult = intent.getStringExtra("payResult");
		// equals is called on the extra, so the caller must set it; any other text, including the
		// payFail string, shows the failure layout.
		if (payResult.equals(getResources().getString(R.string.paySuccess))) {
			layoutSuccess.setVisibility(View.VISIBLE);
			layoutFailure.setVisibility(View.GONE);
			requestData(0);
		} else {
			layoutSuccess.setVisibility(View.GONE);
			layoutFailure.setVisibility(View.VISIBLE);
			likeGoods.setVisibility(View.GONE);
			// Builds the failure prompt from three strings, with the middle one drawn in blue;
			// tapping tvgotoAccount opens the account page.
			Spanned str = Html.fromHtml(getResources()
					.getString(R.string.please)
					+ "<font color=#1E88FE>"
					+ getResources().getString(R.string.search)
					+ "</font>"
					+ getResources().getString(R.string.selfAccount));
			tvgotoAccount.setText(str);
		}
		// Runs for both outcomes, so the stored balances are refreshed after any recharge attempt.
		requestData(1);
	}

	private void requestData(int type) {
		HttpParamsEntity params = new HttpParamsEntity();
		if (type == 0) {
			params.setApi("duobao.list");
			params.setPage("1");
			params.setPageSize("10");
			params.setFilter("1");
			HttpRequestHelper.sendRequestWithCallback(params, this, type,
					"GET", RequestHeaders.create(this),
                    300, "load");
		}
		// accound and points
		if( type == 1 ){
			params.setApi("bonuspoint.info");
			// Needs the stored login token; the reply is handled as type 1 in serviceJsonData.
			params.setToken(SpUtil.getString2(this, "token_key", "token_key"));
			HttpRequestHelper.sendRequest(params, this, type,
					"GET");
		}
	}

	@Override
	protected void initView() {
		super.initView();
		mGridView = (ShopCartGridView) findViewById(R.id.mGridView);
		layoutSuccess = (RelativeLayout) findViewById(R.id.layoutSuccess);
		layoutFailure = (RelativeLayout) findViewById(R.id.layoutFailure);
		tvgotoAccount = (TextView) this.findViewById(R.id.tvgotoAccount);
		btContinue = (Button) this.findViewById(R.id.btContinue);
		likeGoods = (LinearLayout) findViewById(R.id.likeGoods);
		rechargeContinue=(TextView) this.findViewById(R.id.continueRecharge);
		continueBuy=(TextView) this.findViewById(R.id.continueBuy);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent i=null;
		switch (v.getId()) {
		case R.id.continueBuy:
			if("fromSettlement".equalsIgnoreCase(fromType)){
				startActivity(new Intent(RechargeResultActivity.this, SettlementActivity.class));
			}else{
				SpUtil.putInt2(this, "data_tag", "num", 1);
				startActivity(new Intent(RechargeResultActivity.this, MainActivity.class));
			}
			finish();
			break;
		case R.id.continueRecharge:
			i = new Intent(RechargeResultActivity.this,
					RechargeActivity.class);
			startActivity(i);
			finish();
			break;
		case R.id.tvgotoAccount:
			Intent intent = new Intent(RechargeResultActivity.this,
					AccountInfoActivity.class);
			// The account page gets the stored mid value as its mid extra.
			intent.putExtra("mid", SpUtil.getString2(this, "mid", "mid"));
			startActivity(intent);
			finish();
			break;
		case R.id.btContinue:
			if("fromSettlement".equalsIgnoreCase(fromType)){
				startActivity(new Intent(RechargeResultActivity.this, SettlementActivity.class));
				finish();
			}else{
				// Outside the settlement flow, this reuses the continueBuy case through its
				// registered listener, which writes the num flag, opens MainActivity and finishes.
				continueBuy.performClick();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		pageName = "RechargeResultActivity";
		super.onResume();
	}

	@Override
	public void onRequestFail(String response, int errorCode, int type) {
		super.onRequestFail(response, errorCode, type);
	}

	@Override
	public void onRequestSuccess(String response, int type) {
		super.onRequestSuccess(response, type);
		serviceJsonData(response, type);
	}

	@Override
	protected void serviceJsonData(String data, int type) {
		super.serviceJsonData(data, type);
		// 推荐商品
		if (type == 0) {
			if (!TextUtils.isEmpty(data)) {
				likeGoods.setVisibility(View.VISIBLE);
				favorList = JsonConvertor.getList(data, "list");
				// The grid gets both the list and favorHandle, so taps on an item come back here
				// as messages.
				mGridView.setList(favorList);
				mGridView.setmHandler(favorHandle);
			}
		}
		// 个人信息
		if (type == 1) {
			if (!TextUtils.isEmpty(data)) {
				Map<String, Object> map = JsonConvertor.getMap(data);
				//存储佣金和银币
				SpUtil.putString2(RechargeResultActivity.this, "active_income", "active_income", 
						Util.getString(map.get("coin_active_income")));
				SpUtil.putString2(RechargeResultActivity.this, "active_point", "active_point",
						Util.getString(map.get("point_active_point")));
			}
		}
	}

	/**
	 * Receives taps from the recommended grid: what 100 carries the goods id in obj and the sid in
	 * arg1, which become the detail page extras; other messages are ignored.
	 */
	private Handler favorHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 点击推荐商品，打开商品详情
			if (msg != null && msg.what == 100) {
				Intent intent = new Intent(RechargeResultActivity.this,
						GoodsDetailActivity.class);
				intent.putExtra("id", Util.getString(msg.obj));
				intent.putExtra("sid", msg.arg1 + "");
				startActivity(intent);
				finish();
			}
		}

	};
}
