/*
 * Lets the user edit and save one of two records tied to the login token, chosen by the "type"
 * intent extra: with "1" a delivery address (consignee, phone, province/city/county, detail
 * address), with "2" recharge accounts (phone, QQ, Alipay). initData loads the stored record from
 * AddressChargeDao and relabels the three shared input rows for the chosen mode. onClick validates
 * the input on save, then saveData writes the record locally and sends a "passportTP.addr" request
 * with request id 1. When that request succeeds, serviceJsonData passes the saved values to the
 * static GetAddress callback, stores the returned addr_id for the current member and closes the
 * screen.
 */
package com.norrono.rydb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.address.bean.AreaInfo;
import com.norrono.library.address.utils.AddressDao;
import com.norrono.library.address.utils.CityPickerDialog;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.interfaces.GetAddress;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.dao.AddressChargeDao;
import com.norrono.rydb.dao.AppStateDao;
import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.MyToast;
import com.norrono.rydb.widget.TextViewEditItem;
import com.norrono.rydb.widget.TopWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressInfoAtivity extends BaseActivity {

	private TopWidget topWidget;
	/**
	 * Both modes reuse the same three rows: receiverAddress holds the consignee or the recharge
	 * phone, connectType holds the phone or the QQ number, and detailAddress holds the detail
	 * address or the Alipay account.
	 */
	private TextViewEditItem receiverAddress, connectType, detailAddress;
	private RelativeLayout layoutAddress;
	TextView tvLocation, tvCity, tvCounty;
	private View line;
	private TextView intercept;
	private Button tvSave;
	/**
	 * Holds "1" or "2" from the intent; onClick calls mType.equals when save is tapped, so the
	 * screen expects this extra to be present.
	 */
	private String mType;
	private Dialog pd;
	private AddressChargeDao dao = AddressChargeDao.getInstance();
	/**
	 * Whichever record initData loaded decides whether saveData updates the stored record
	 * (non-empty) or inserts a new one.
	 */
	Map<String, Object> userAddress, chargeAccount;
	private String token;
	/**
	 * These fields are set by saveData before the request is sent and read back in serviceJsonData
	 * once the response arrives.
	 */
	String consignee, connect, telNum, qqNum, zhifubao, detailAddr;
	String provinceStr, cityStr, countyStr;
	String provinceCode, cityCode, countyCode;
	/**
	 * Static, so it is shared by every instance of this screen; when it is null, a successful save
	 * skips the notification.
	 */
	public static GetAddress getAddress;
	public static void setGetAddress(GetAddress getAddress){
		EditAddressInfoAtivity.getAddress = getAddress;
	}
	// 选省
	private Dialog locationDialog;
	private ListView listview;
	private View locationView;
	private int province = 0;
	private int city = 0;
	private int county = 0;
	private TextView tvNext, tvClose;
	// 城市
	private CityPickerDialog cityPickerDialog;
	private List<String> cityList;
	// 县级
	private List<String> countyList;
	// 省
	private List<AreaInfo> provinces;

	private int locationType = 0;
	private boolean isHasNext = true;
	private AppStateDao homeDao = AppStateDao.getInstance();
	private UserInfoDao userInfoDao = UserInfoDao.getInstance();
	private List<Map<String, Object>> addressList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address_info_ativity);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {
		super.initView();
		topWidget = (TopWidget) findViewById(R.id.topWidget);
		receiverAddress = (TextViewEditItem) findViewById(R.id.receiverAddress);
		connectType = (TextViewEditItem) findViewById(R.id.connectType);
		detailAddress = (TextViewEditItem) findViewById(R.id.detailAddress);
		layoutAddress = (RelativeLayout) findViewById(R.id.layoutAddress);
		tvLocation = (TextView) findViewById(R.id.tvLocation);
		tvCity = (TextView) findViewById(R.id.tvCity);
		tvCounty = (TextView) findViewById(R.id.tvCounty);
		line = findViewById(R.id.line);
		intercept = (TextView) findViewById(R.id.intercept);
		tvSave = (Button) findViewById(R.id.tvSave);
	}

	/**
	 * Flat name-to-code map that jiexiLocation fills on a background thread.
	 */
	Map<String, Object> firstDatas = new HashMap<String, Object>();
	@Override
	protected void initData() {
		super.initData();
		// 获取token
		token = SpUtil.getString2(this, "token_key", "token_key");
		// 类型：1 收货地址，2 充值账号
		mType = getIntent().getStringExtra("type");
		if ("1".equals(mType)) {
			userAddress = dao.getRecord("receiverAddress", token);
			detailAddress.getEtInputContent().setHint(
					getResources().getString(R.string.addressPropt));
			if (userAddress != null && userAddress.size() > 0) {
				receiverAddress.getEtInputContent().setText(Util.getString(userAddress.get("shouhuoren")));
				connectType.getEtInputContent().setText(Util.getString(userAddress.get("mobile")));
				tvLocation.setText(Util.getString(userAddress.get("sheng")));
				tvCity.setText(Util.getString(userAddress.get("shi")));
				tvCounty.setText(Util.getString(userAddress.get("xian")));
				detailAddress.getEtInputContent().setText(Util.getString(userAddress.get("addr")));
			}
			connectType.getEtInputContent().setInputType(InputType.TYPE_CLASS_PHONE);
			topWidget.getTitleText().setText(getResources().getString(R.string.editUserAddress));
			receiverAddress.getTvType().setText(getResources().getString(R.string.consignees));
			connectType.getTvType().setText(getResources().getString(R.string.telNum));
			detailAddress.getTvType().setText(getResources().getString(R.string.detailAddresses));
			intercept.setText(getResources().getString(R.string.pleaseEditAddress));
			// Top-level areas (level "0") are loaded only in mode 1; layoutAddress is hidden in
			// mode 2, so the picker and its provinces.size() check are reached only here.
			provinces = new AddressDao().queryAreaByLevel("0");
		} else if ("2".equals(mType)) {
			chargeAccount = dao.getRecord("charge", token);
			if (chargeAccount != null && chargeAccount.size() > 0) {
				String telNum = Util.getString(chargeAccount.get("recharge_mobile")).trim();
				// The literal text "null" is treated like an empty value, so it never appears in
				// the field.
				if(!TextUtils.isEmpty(telNum) && !"null".equalsIgnoreCase(telNum)){
					receiverAddress.getEtInputContent().setText(telNum);
				}
				String qq = Util.getString(chargeAccount.get("recharge_qq")).trim();
				if(!TextUtils.isEmpty(qq)&& !"null".equalsIgnoreCase(qq)){
					connectType.getEtInputContent().setText(qq);
				}
				String zhifubao = Util.getString(chargeAccount.get("recharge_alipay")).trim();
				if(!TextUtils.isEmpty(zhifubao)&& !"null".equalsIgnoreCase(zhifubao)){
					detailAddress.getEtInputContent().setText(zhifubao);
				}
			}
			topWidget.getTitleText().setText(
					getResources().getString(R.string.editCharge));
			receiverAddress.getEtInputContent().setInputType(
					InputType.TYPE_CLASS_PHONE);
			receiverAddress.getTvType().setText(
					getResources().getString(R.string.telNum));
			connectType.getTvType()
					.setText(getResources().getString(R.string.qqNums));
			connectType.getEtInputContent().setInputType(
					InputType.TYPE_CLASS_NUMBER);
			detailAddress
					.getTvType().setText(getResources().getString(R.string.zhifubaos));
			layoutAddress.setVisibility(View.GONE);
			intercept
					.setText(getResources().getString(R.string.chargeNumUseFor));
		}
	}

	/**
	 * 显示进度条弹窗
	 */
	private void showProgressDialog(String text) {
		// Each call creates a new dialog and overwrites pd, so disProgressDialog can only dismiss
		// the latest one.
		pd = Util.createLoadingDialog(this, text);
		pd.show();
	}
	/**
	 * 取消进度条弹窗
	 */
	private void disProgressDialog() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		tvSave.setOnClickListener(this);
		layoutAddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 选择地址
		case R.id.layoutAddress:
			// With no provinces loaded, tapping the address row does nothing.
			if (provinces.size() > 0) {
				showAddressDialog();
			}
			break;
		case R.id.tvSave:
			// Mode 1 checks every field in a fixed order; the first failure shows a toast and
			// returns before anything is saved.
			if (mType.equals("1")) {
				if (TextUtils.isEmpty(receiverAddress.getEtInputContent().getText().toString())) {
					MyToast.showSortToast(this, getResources().getString(R.string.consigneeIsError));
					return;
				} else if (TextUtils.isEmpty(connectType.getEtInputContent().getText().toString())
						|| !BaseTool.isPhoneNumber(connectType.getEtInputContent().getText().toString())) {
					MyToast.showSortToast(this, getResources().getString(R.string.connectIsError));
					return;
				} else if (TextUtils.isEmpty(tvLocation.getText().toString())
						|| TextUtils.isEmpty(tvCity.getText().toString())
						|| TextUtils.isEmpty(tvCounty.getText().toString())) {
					MyToast.showSortToast(this, getResources().getString(R.string.pleaseSelectProvince));
					return;
				} else if (TextUtils.isEmpty(detailAddress.getEtInputContent().getText().toString())) {
					MyToast.showSortToast(this, getResources().getString(R.string.detaiAddressIsError));
					return;
				}

			} else if (mType.equals("2")) {
				// Mode 2 needs at least one of the three accounts, and only the phone is
				// format-checked, and only when it is filled in; QQ and Alipay are not validated.
				if (TextUtils.isEmpty(receiverAddress.getEtInputContent().getText().toString())
						&& TextUtils.isEmpty(connectType.getEtInputContent().getText().toString())
						&& TextUtils.isEmpty(detailAddress.getEtInputContent().getText().toString())) {
					MyToast.showSortToast(this, getResources().getString(R.string.pleaseProviderOneTypeRecharge));
					return;
				} else if (!TextUtils.isEmpty(receiverAddress.getEtInputContent().getText().toString())
						&& !BaseTool.isPhoneNumber(receiverAddress.getEtInputContent().getText().toString())) {
					MyToast.showSortToast(this, getResources().getString(R.string.connectIsError));
					return;
				}
			}
			// The dialog is shown before the request starts; both onRequestFail and
			// onRequestSuccess dismiss it.
			showProgressDialog(getString(R.string.saving));
			saveData();
			break;
		default:
			break;
		}
	}

	private void showAddressDialog() {
		// The picker is built once and then reused, so later taps reopen the same dialog with the
		// same listener.
		if (cityPickerDialog == null) {
			cityPickerDialog = new CityPickerDialog(this, provinces, null,
					null, null, new CityPickerDialog.onCityPickedListener() {

						@Override
						public void onPicked(AreaInfo provinceInfo,
								AreaInfo cityInfo, AreaInfo disInfo) {
							// The codes change only when a pick is made. Prefilled text gets its
							// codes in saveData.
							provinceCode = provinceInfo.getId();
							// Province and city names get a trailing space; areaCode trims the
							// text before matching, and full_addr then contains doubled spaces,
							// for example "X " + " " gives "X  ".
							tvLocation.setText(provinceInfo.getName() + " ");
							cityCode = cityInfo.getId();
							tvCity.setText(cityInfo.getName() + " ");
							countyCode = disInfo.getId();
							tvCounty.setText(disInfo.getName());

						}
					});
		}
		cityPickerDialog.show();

	}

	private void saveData() {
		HttpParamsEntity entity = new HttpParamsEntity();
		entity.setApi("passportTP.addr");
		// The token is read again from preferences with the same key that initData used.
		entity.setToken(SpUtil.getString2(this, "token_key", "token_key"));

		Map<String, Object> map = new HashMap<String, Object>();
		if ("1".equals(mType)) {
			// Starts a background thread and returns at once; the rest of saveData does not wait
			// for firstDatas to be filled.
			jiexiLocation(addressList);
			consignee = Util.getString(receiverAddress.getEtInputContent().getText().toString());
			map.put("shouhuoren", consignee);
			entity.setShouhuoren(consignee);
			connect = Util.getString(connectType.getEtInputContent().getText().toString());
			map.put("mobile", connect);
			entity.setMobile(connect);
			
			provinceStr = Util.getString(tvLocation.getText().toString());
			cityStr = Util.getString(tvCity.getText().toString());
			countyStr = Util.getString(tvCounty.getText().toString());
			// Names prefilled from the saved record and not picked again get their codes from the
			// area list.
			if (provinceCode == null) {
				// Runs only when no pick was made, because a pick sets all three codes together.
				// Each level looks up its children by the parent's id, so a name that does not
				// match nulls that code and every code below it. For example, if the province
				// matches but the city text does not, cityCode and countyCode are both sent as
				// null.
				provinceCode = areaCode(provinces, provinceStr);
				cityCode = provinceCode == null ? null : areaCode(new AddressDao().queryAreaByUpid(provinceCode), cityStr);
				countyCode = cityCode == null ? null : areaCode(new AddressDao().queryAreaByUpid(cityCode), countyStr);
			}
			entity.setProvince(provinceCode);
			entity.setCity(cityCode);
			entity.setArea(countyCode);
			map.put("sheng", provinceStr);
			map.put("shi", cityStr);
			map.put("xian", countyStr);
			detailAddr = Util.getString(detailAddress.getEtInputContent().getText().toString());
			map.put("addr", detailAddr);
			entity.setAddr(detailAddr);
			map.put("full_addr", provinceStr + " " + cityStr + " " + countyStr+" "+detailAddr);
			
			// The local record is written before the server answers, so it changes even if the
			// request later fails.
			if (userAddress != null && userAddress.size() > 0) {
				dao.updateRecord("receiverAddress", map, token);
			} else {
				// The token is added only on insert; an update locates the existing record by
				// token instead.
				map.put("token", token);
				dao.insertRecord("receiverAddress", map);
			}
		} else if ("2".equals(mType)) {
			telNum = Util.getString(receiverAddress.getEtInputContent().getText().toString());
			map.put("recharge_mobile", telNum);
			entity.setRecharge_mobile(telNum);
			qqNum = Util.getString(connectType.getEtInputContent().getText().toString());
			map.put("recharge_qq", qqNum);
			entity.setRecharge_qq(qqNum);
			zhifubao = Util.getString(detailAddress.getEtInputContent().getText().toString());
			map.put("recharge_alipay", zhifubao);
			entity.setRecharge_alipay(zhifubao);
			if (chargeAccount != null && chargeAccount.size() > 0) {
				dao.updateRecord("charge", map, token);
			} else {
				map.put("token", token);
				dao.insertRecord("charge", map);
			}
		}
		// Request id 1 is the id that serviceJsonData matches.
		HttpRequestHelper.sendRequest(entity, this, 1, null);
	}
	
	/** The id of the area with this name, ignoring the space the picker adds, or null. */
	private static String areaCode(List<AreaInfo> areas, String name) {
		for (AreaInfo area : areas) {
			if (area.getName().equals(name.trim())) {
				return area.getId();
			}
		}
		return null;
	}

	@Override
	public void onRequestFail(String errorMsg, int errorCode, int requestId) {
		super.onRequestFail(errorMsg, errorCode, requestId);
		// On failure only the dialog is dismissed; the screen stays open with the entered values,
		// and the local record has already been written.
		disProgressDialog();
	}
	
	@Override
	public void onRequestSuccess(String requestResult, int requestId) {
		super.onRequestSuccess(requestResult, requestId);
		disProgressDialog();
		// serviceJsonData is called here explicitly after the base class has handled the success.
		serviceJsonData(requestResult, requestId);
	}
	
	@Override
	protected void serviceJsonData(String requestResult, int requestId) {
		super.serviceJsonData(requestResult, requestId);
		try {
			if (requestId == 1) {
				if("1".equals(mType)){
					// The callback runs before the response is parsed, so the listener is notified
					// even when parsing addr_id then fails.
					if(getAddress!=null){
						getAddress.getAddressString(1, consignee, connect, provinceStr+" " + cityStr + " " + countyStr+" "+detailAddr);
					}
				}else if("2".equals(mType)){
					if(getAddress!=null){
						getAddress.getAddressString(2, telNum, qqNum, zhifubao);
					}
				}
				// Both modes read addr_id from the response and store it for the member id held in
				// preferences.
				JSONObject jsonObject = new JSONObject(requestResult);
				userInfoDao.updateAddrId(SpUtil.getString2(this, "mid", "mid"), 
						Util.getString(jsonObject.getString("addr_id")));
				MyToast.showSortToast(this, getResources().getString(R.string.saveSucess));
				finish();
			}
		} catch (JSONException e) {
			// When parsing fails, the toast and finish() are skipped and the screen stays open.
			e.printStackTrace();
		}
	}

	/**
	 * 解析本地json数据地址库 使用多线程操作，否则会阻塞界面
	 * @param addressList 
	 */
	public void jiexiLocation(final List<Map<String, Object>> addressList) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Walks three levels (top level, "child", then the child's "child"), each stored
				// as a JSON array string and converted to a list. All names go into the one flat
				// map, so a later duplicate name overwrites the earlier code.
				if(addressList!=null && addressList.size()>0){
					for (int i = 0; i < addressList.size(); i++) {
						Map<String, Object> map = addressList.get(i);
						firstDatas.put(Util.getString(map.get("name")), Util.getString(map.get("code")));
						String mapChild = Util.getString(map.get("child"));
						if(!TextUtils.isEmpty(mapChild)){
							List<Map<String, Object>> newChildList = JsonConvertor.jsonArray2List(mapChild);
							if(newChildList!=null && newChildList.size()>0){
								for (int j = 0; j < newChildList.size(); j++) {
									Map<String, Object> map2 = newChildList.get(j);
									firstDatas.put(Util.getString(map2.get("name")), Util.getString(map2.get("code")));
									String mapChild2 = Util.getString(map2.get("child"));
									if(!TextUtils.isEmpty(mapChild2)){
										List<Map<String, Object>> newChildList2 = JsonConvertor.jsonArray2List(mapChild2);
										if(newChildList2!=null && newChildList2.size()>0){
											for (int k = 0; k < newChildList2.size(); k++) {
												Map<String, Object> map3 = newChildList2.get(k);
												firstDatas.put(Util.getString(map3.get("name")), Util.getString(map3.get("code")));
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}).start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// pageName is assigned before super.onResume so the value is already set while the base
		// class's onResume runs.
		pageName = "EditAddressInfoAtivity";
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
}
