/*
 * Shows the user's delivery address and recharge account in two layouts, each filled from a
 * show_address_indo view. Both records are first read from AddressChargeDao by the stored token.
 * Only when both are null, or both empty, is "passportTP.addr" requested. The reply map feeds
 * showUserAddress and showUserChargeInfo, which render it and write it back to the dao. They
 * update the record when one was cached and insert it otherwise. initData runs from onResume, so
 * the screen reloads whenever it returns to the front, for example after EditAddressInfoAtivity
 * closes.
 */
package com.norrono.rydb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.dao.AddressChargeDao;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.TopWidget;
import com.norrono.rydb.widget.UserItem;

import java.util.Map;

/**
 * 收货地址和充值账户初始化
 */
public class AddressInfoActivity extends BaseActivity {
	private UserItem receiverAddress;
	private LinearLayout layoutReceiverAddress;
	private UserItem chargeAccount;
	private LinearLayout layoutChargeInfo;
	private TextView tvUserName;
	private TextView tvTelNum;
	private TextView tvAddressInfo;
	private TextView tvUserTel;
	private TextView tvQqNum;
	private TextView tvAddress;
	private TextView tvZhiFuBao;
	private TopWidget topWidget;
	private String token;
	/**
	 * A shared dao instance from AddressChargeDao.getInstance().
	 */
	private AddressChargeDao dao = AddressChargeDao.getInstance();
	/**
	 * Cached delivery-address record. It is null until a token is found. Its emptiness also
	 * decides update versus insert in showUserAddress.
	 */
	private Map<String, Object> receiverDatas;
	/**
	 * Cached recharge record. It plays the same role for showUserChargeInfo.
	 */
	private Map<String, Object> chargeDatas;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_info);
		initView();
		initEvent();
	}

	@Override
	protected void initView() {
		super.initView();
		topWidget = (TopWidget) findViewById(R.id.topWidget);
		receiverAddress = (UserItem) findViewById(R.id.receiverAddress);
		layoutReceiverAddress = (LinearLayout) findViewById(R.id.layoutReceiverAddress);
		chargeAccount = (UserItem) findViewById(R.id.chargeAccount);
		layoutChargeInfo = (LinearLayout) findViewById(R.id.layoutChargeInfo);

	}

	@Override
	protected void initData() {
		super.initData();
		receiverAddress.getNext().setImageResource(R.mipmap.bianji);
		receiverAddress.getTitle().setTextColor(
				getResources().getColor(R.color.color_007AFF));
		receiverAddress.getTitle().setTextSize(15);
		chargeAccount.getTitle().setTextSize(15);
		chargeAccount.getTitle().setTextColor(
				getResources().getColor(R.color.color_E63B53));
		chargeAccount.getNext().setImageResource(R.mipmap.bianji);
		// The token is kept in a field because both show methods pass it to the dao.
		token = SpUtil.getString2(this, "token_key", "token_key");
		if (!TextUtils.isEmpty(token)) {
			//查找数据库token对应的 receiverAddress和charge记录
			receiverDatas = dao.getRecord("receiverAddress", token);
			chargeDatas = dao.getRecord("charge", token);
		}

		// 若数据库有数据就显示，否则隐藏对应的layout
		if (receiverDatas != null && receiverDatas.size() > 0) {
			showUserAddress(receiverDatas);
		} else {
			layoutReceiverAddress.setVisibility(View.GONE);
		}
		if (chargeDatas != null && chargeDatas.size() > 0) {
			showUserChargeInfo(chargeDatas);
		} else {
			layoutChargeInfo.setVisibility(View.GONE);
		}
		// 都没有数，就网络请求
		if ((chargeDatas == null && receiverDatas == null) || (chargeDatas != null && chargeDatas.size() == 0 && receiverDatas!= null && receiverDatas.size() == 0)) {
			// The 0 comes back as requestCode in onRequestSuccess and onRequestFail.
			requestAddrInfo(0);
		}

	}

	/**
	 * Sends a GET for "passportTP.addr" with the token read fresh from SpUtil. The tag is echoed
	 * back to the callbacks.
	 */
	private void requestAddrInfo(int tag) {
		HttpParamsEntity entity = new HttpParamsEntity();
		entity.setApi("passportTP.addr");
		entity.setToken(SpUtil.getString2(this, "token_key", "token_key"));
		HttpRequestHelper.sendRequest(entity, this, tag, "GET");

	}

	// 网络请求失败时，隐藏没有数据的layout
	@Override
	public void onRequestFail(String msg, int code, int requestCode) {
		super.onRequestFail(msg, code, requestCode);
		if (chargeDatas == null) {
			layoutChargeInfo.setVisibility(View.GONE);
		}
		if (receiverDatas == null) {
			layoutReceiverAddress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestSuccess(String msg, int requestCode) {
		super.onRequestSuccess(msg, requestCode);
		serviceJsonData(msg, requestCode);
	}

	@Override
	protected void serviceJsonData(String response, int requestCode) {
		super.serviceJsonData(response, requestCode);
		if (!TextUtils.isEmpty(response)) {
			// One reply map carries both the address keys and the recharge keys, so it is passed
			// to both show methods.
			Map<String, Object> map = JsonConvertor.getMap(response);
			if (map != null && map.entrySet().size() > 0) {
				// Both methods get the same map object. If showUserAddress inserts, the "token"
				// key it adds is still present when showUserChargeInfo writes.
				showUserAddress(map);
				showUserChargeInfo(map);
			} else {
				// Reached when the reply cannot be parsed into a map, or the map has no entries.
				if (chargeDatas == null) {
					layoutChargeInfo.setVisibility(View.GONE);
				}
				if (receiverDatas == null) {
					layoutReceiverAddress.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 显示用户充值信息
	 */
	private void showUserChargeInfo(Map<String, Object> map) {
		String telPhone = Util.getString(map.get("recharge_mobile")).trim();
		String qqNum = Util.getString(map.get("recharge_qq")).trim();
		String zhiFuBao = Util.getString(map.get("recharge_alipay")).trim();
		if ((TextUtils.isEmpty(telPhone) || telPhone.equalsIgnoreCase("null"))
				&& (TextUtils.isEmpty(qqNum) || "null".equals(qqNum))
				&& ("null".equals(zhiFuBao) || TextUtils.isEmpty(zhiFuBao))) {
			layoutChargeInfo.setVisibility(View.GONE);
		} else {
			layoutChargeInfo.setVisibility(View.VISIBLE);
			// Clears old rows first, since this runs again on every resume and would otherwise
			// stack duplicate views.
			layoutChargeInfo.removeAllViews();
			View view = View.inflate(this, R.layout.show_address_indo, null);
			initChargeView(view);
			// The address-style layout has four text rows, but recharge info fills only three of
			// them, so the fourth is hidden.
			tvAddress.setVisibility(View.GONE);
			tvUserTel.setText(getResources().getString(R.string.telPhoneNum)
					+ telPhone);
			tvQqNum.setText(getResources().getString(R.string.qqNum) + qqNum);
			tvZhiFuBao
					.setText(getResources().getString(R.string.zhifubao) + zhiFuBao);
			layoutChargeInfo.addView(view);
			// 判断数据库更新还是插入
			if (chargeDatas != null && chargeDatas.size() > 0) {
				dao.updateRecord("charge", map, token);
			} else {
				// Adds the token to the map, so the inserted row carries the value that initData
				// passes to getRecord.
				map.put("token", token);
				dao.insertRecord("charge", map);
			}

		}
	}

	/**
	 * 显示用户收货地址
	 */
	private void showUserAddress(Map<String, Object> map) {
		String userName = Util.getString(map.get("shouhuoren")).trim();
		String telNum = Util.getString(map.get("mobile")).trim();
		String address = Util.getString(map.get("full_addr")).trim();
		if ((TextUtils.isEmpty(userName) || userName.equalsIgnoreCase("null"))
				|| (TextUtils.isEmpty(telNum) || "null".equals(telNum))
				|| "null".equals(address) || TextUtils.isEmpty(address)) {
			layoutReceiverAddress.setVisibility(View.GONE);
		} else {
			layoutReceiverAddress.setVisibility(View.VISIBLE);
			layoutReceiverAddress.removeAllViews();
			View view = View.inflate(this, R.layout.show_address_indo, null);
			initUserAddressView(view);
			tvUserName.setText(getResources().getString(R.string.consignee)
					+ userName);
			tvTelNum.setText(getResources().getString(R.string.connectMethod)
					+ telNum);
			tvAddressInfo.setText(address);
			layoutReceiverAddress.addView(view);
			// 判断数据库更新还是插入
			if (receiverDatas != null && receiverDatas.size() > 0) {
				dao.updateRecord("receiverAddress", map, token);
			} else {
				map.put("token", token);
				dao.insertRecord("receiverAddress", map);
			}

		}

	}

	/**
	 * 用户充值信息
	 */
	private void initChargeView(View view) {
		tvUserTel = (TextView) view.findViewById(R.id.tvUserName);
		tvQqNum = (TextView) view.findViewById(R.id.tvTelNum);
		tvAddress = (TextView) view.findViewById(R.id.tvAddress);
		tvZhiFuBao = (TextView) view.findViewById(R.id.tvAddressInfo);
	}

	/**
	 * 初始化用户收货地址
	 */
	private void initUserAddressView(View view) {
		tvUserName = (TextView) view.findViewById(R.id.tvUserName);
		tvTelNum = (TextView) view.findViewById(R.id.tvTelNum);
		tvAddressInfo = (TextView) view.findViewById(R.id.tvAddressInfo);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		receiverAddress.setOnClickListener(this);
		chargeAccount.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		pageName = "AddressInfoActivity";
		super.onResume();
		initData();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.receiverAddress:
			// The type is passed as the string "1". The charge branch passes "2".
			Intent receiverIntent = new Intent(this,
					EditAddressInfoAtivity.class);
			receiverIntent.putExtra("type", "1");
			startActivity(receiverIntent);
			break;
		case R.id.chargeAccount:
			Intent chargeIntent = new Intent(this,
					EditAddressInfoAtivity.class);
			chargeIntent.putExtra("type", "2");
			startActivity(chargeIntent);
		}
	}
}
