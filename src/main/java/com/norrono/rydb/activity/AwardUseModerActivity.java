/*
 * Lets the winner of a prize choose how to claim it and then submits that choice. Launch extras
 * supply the goods type, price, record id and sec_kill flag. When sec_kill is "1" an exchange
 * option is shown and preselected; otherwise only the recharge/delivery option is offered. On
 * start it requests the default address and fills the three contact fields from the reply, with
 * labels for physical (goodsType 1) or virtual (goodsType 2) goods. The edit icon opens
 * EditAddressInfoAtivity, whose callback writes values back here. The sure button sends either the
 * step request or the exchange request, and the screen closes once either succeeds.
 */
package com.norrono.rydb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.interfaces.GetAddress;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.dao.AddressChargeDao;
import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.MyToast;

import java.util.Map;

/**
 * 获得奖品之后的使用方式设置
 * 
 */
public class AwardUseModerActivity extends BaseActivity{

	private TextView sure;
	TextView stuffPeope; // 收货人
	TextView stuffTel; // 收货人电话
	TextView stuffAddress; // 收货地址
	private RelativeLayout rlExchange;
	private ImageView ivExchange;
	private TextView tvExchange;
	private RelativeLayout rlRecharge;
	private ImageView ivRecharge;
	private TextView tvRecharge;
	private ImageView ivEdit;
	private TextView tvStuffPeope; // 收货人
	private TextView tvStuffTel; // 收货人电话
	private TextView tvStuffAddress; // 收货地址
	
	private String token;//登录标识
	private String mId;
	
	/**
	 * Decides which labels, fields and local table setAddressContent uses; values other than 1 and
	 * 2 leave the fields empty.
	 */
	private int goodsType;//1实物，2虚拟
	private String goodsPrice;//商品价格
	private String recordid;//哪件物品
	/**
	 * Either "exchange" or "recharge"; it decides which request the sure button sends.
	 */
	private String userModer;//兑换方式
	private EditText remarkInfo;//备注信息
	/**
	 * Only the value "1" shows the exchange option.
	 */
	private String sec_kill;
	
	private Dialog pd;
	private UserInfoDao userInfoDao = UserInfoDao.getInstance();
	/**
	 * Sent with the step request. It comes from the local user store in onResume, or else from the
	 * server's default address.
	 */
	private String addrId;
	private AddressChargeDao dao = AddressChargeDao.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_award_use_moder);
		initView();
		initData();
		initEvent();
	}
	
	@Override
	protected void initView() {
		super.initView();
		sure = (TextView) findViewById(R.id.sure);
		stuffPeope = (TextView) findViewById(R.id.stuffPeople);
		stuffTel = (TextView) findViewById(R.id.stuffPhone);
		stuffAddress = (TextView) findViewById(R.id.address);
		tvStuffPeope = (TextView) findViewById(R.id.tvstuffPeople);
		tvStuffTel = (TextView) findViewById(R.id.tvstuffPhone);
		tvStuffAddress = (TextView) findViewById(R.id.tvaddress);
		remarkInfo = (EditText) findViewById(R.id.remark);
		
		rlExchange = (RelativeLayout) findViewById(R.id.rl_exchange);
		ivExchange = (ImageView) findViewById(R.id.iv_exchange);
		tvExchange = (TextView) findViewById(R.id.tv_exchange);
		rlRecharge = (RelativeLayout) findViewById(R.id.rl_recharge);
		ivRecharge = (ImageView) findViewById(R.id.iv_recharge);
		tvRecharge = (TextView) findViewById(R.id.tv_recharge);
		ivEdit = (ImageView) findViewById(R.id.iv_edit);
		
	}

	@Override
	protected void initData() {
		super.initData();
		mId = SpUtil.getString2(this, "mid", "mid");
		token = SpUtil.getString2(this, "token_key", "token_key");
		Bundle bundle =getIntent().getExtras();
		goodsType = bundle.getInt("goodsType");
		goodsPrice = bundle.getString("goodsPrice");
		recordid = bundle.getString("recordid");
		//如果是秒杀的
		sec_kill = bundle.getString("sec_kill");
		// For example, with goodsPrice "120" the exchange text is the exchanging string, then 120
		// in red, then the coin string.
		if("1".equals(sec_kill)){
			rlExchange.setVisibility(View.VISIBLE);
			userModer = "exchange";
			ivExchange.setImageDrawable(getResources().getDrawable(R.mipmap.user_moder_choiced));
			
			 Spanned exchangeSp = Html.fromHtml(getString(R.string.exchanging) + "<font color=#f24740>" + goodsPrice + "</font>"
					+ getString(R.string.coin));
			
			tvExchange.setText(exchangeSp);
		}else{
			rlExchange.setVisibility(View.GONE);
			userModer = "recharge";
			
			ivRecharge.setImageDrawable(getResources().getDrawable(R.mipmap.user_moder_choiced));
		}
		
		//获取默认地址信息
		requestData(0);
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		sure.setOnClickListener(this);
		rlRecharge.setOnClickListener(this);
		rlExchange.setOnClickListener(this);
		ivEdit.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		
		pageName = "AwardUseModerActivity";
		super.onResume();
		if(!TextUtils.isEmpty(mId)){
			addrId = Util.getString(userInfoDao.getAddrId(mId));
		}
	}
	
	/**
	 * requestType is also the tag passed back to the callbacks. Only type 0 sets the method to
	 * "GET"; types 1 and 2 pass a null method on to HttpRequestHelper.
	 */
	private void requestData(int requestType){
		HttpParamsEntity params = new HttpParamsEntity();
		String method = null;
		//获得地址接口
		if(requestType == 0){
			method = "GET";
			params.setApi("passportTP.addr");
			params.setToken(token);
		}
		//设置地址信息与发布
		if(requestType == 1){
			params.setApi("duobao.step");
			params.setStep("1");
			params.setAddr(addrId);
			params.setToken(token);
			params.setRecordid(recordid);
			params.setNote(Util.getString(remarkInfo.getText()));
		}
		
		//兑换接口
		if(requestType ==2){
			params.setApi("duobao.exchange");
			params.setToken(token);
			params.setLucky_one_id(recordid);
		}
		HttpRequestHelper.sendRequest(params, this, requestType, method);
	}
	
	@Override
	public void onRequestFail(String errorInfo, int errorCode, int requestType) {
		super.onRequestFail(errorInfo, errorCode, requestType);
		disProgressDialog();
	}
	
	@Override
	public void onRequestSuccess(String jsonData, int requestType) {
		super.onRequestSuccess(jsonData, requestType);
		serviceJsonData(jsonData, requestType);
		disProgressDialog();
	}
	
	@Override
	protected void serviceJsonData(String jsonData, int requestType) {
		super.serviceJsonData(jsonData, requestType);
		//获取地址信息
		if(requestType ==0 && !TextUtils.isEmpty(jsonData)){
			Map<String,Object> map = JsonConvertor.getMap(jsonData);
			String addIdTemp = Util.getString(map.get("addr_id"));
			if(TextUtils.isEmpty(addrId)){ //非本地点击选择的地址
				addrId = addIdTemp;
			}
			//设置地址内容
			setAddressContent(map);
		}
		//设置领取方式.虚拟奖品和实物奖品领取信息提交
		if(requestType == 1 || requestType == 2){
			// The step and exchange requests have no content to show here; succeeding is enough to
			// close the screen.
			finish();
		}
	}
	
	/**
	 * Types 1 and 2 differ in labels, in which reply keys fill the three fields, and in which
	 * local table the reply is stored ("receiverAddress" or "charge"). The remark box is shown
	 * only for goodsType 1.
	 */
	private void setAddressContent(final Map<String,Object> map){
		if(goodsType == 1){
			remarkInfo.setVisibility(View.VISIBLE);
			tvRecharge.setText(getString(R.string.realGoods));
			setShiwuBiaoti();
			if(map != null){
				stuffPeope.setText(Util.getString(map.get("shouhuoren")));
				stuffTel.setText(Util.getString(map.get("mobile")));
				stuffAddress.setText(Util.getString(map.get("full_addr")));
				// The reply map itself gets the current token added before it is stored.
				map.put("token", SpUtil.getString2(this, "token_key", "token_key"));
				dao.insertRecord("receiverAddress", map);
			}
		}
		if(goodsType == 2){
			remarkInfo.setVisibility(View.GONE);
			tvRecharge.setText(getString(R.string.virtual));
			setXuniBiaoti();
			if(map != null){
				map.put("token", SpUtil.getString2(this, "token_key", "token_key"));
				dao.insertRecord("charge", map);
				stuffPeope.setText(Util.getString(map.get("recharge_mobile")));
				stuffTel.setText(Util.getString(map.get("recharge_qq")));
				stuffAddress.setText(Util.getString(map.get("recharge_alipay")));
			}
			
		}
	}
	
	/**
	 * Labels for virtual goods: phone, QQ and payment account.
	 */
	final void setXuniBiaoti(){
		tvStuffPeope.setText(getResources().getString(R.string.telPhoneNum));
		tvStuffTel.setText(getResources().getString(R.string.qqNum));
		tvStuffAddress.setText(getResources().getString(R.string.zhifubao));
	}
	
	/**
	 * Labels for physical goods: receiver, phone and address.
	 */
	final void setShiwuBiaoti(){
		tvStuffPeope.setText(getResources().getString(R.string.stuffPeople));
		tvStuffTel.setText(getResources().getString(R.string.stuffPhone));
		tvStuffAddress.setText(getResources().getString(R.string.adress));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.rl_exchange:
			userModer = "exchange";
			ivExchange.setImageDrawable(getResources().getDrawable(R.mipmap.user_moder_choiced));
			ivRecharge.setImageDrawable(getResources().getDrawable(R.mipmap.user_moder_norma));
			break;
		case R.id.rl_recharge:
			userModer = "recharge";
			// The exchange row is visible only when sec_kill is "1", so its icon only needs
			// resetting in that case.
			if("1".equals(sec_kill))
				ivExchange.setImageDrawable(getResources().getDrawable(R.mipmap.user_moder_norma));
			ivRecharge.setImageDrawable(getResources().getDrawable(R.mipmap.user_moder_choiced));
			
			break;
		case R.id.iv_edit:
			userModer = "recharge";
			if("1".equals(sec_kill))
				ivExchange.setImageDrawable(getResources().getDrawable(R.mipmap.user_moder_norma));
			ivRecharge.setImageDrawable(getResources().getDrawable(R.mipmap.user_moder_choiced));
			
			Intent intent = new Intent(this, EditAddressInfoAtivity.class);
			// The callback is handed to a static setter before the editor starts. Its type picks
			// the labels, and empty values leave the current field text unchanged.
			EditAddressInfoAtivity.setGetAddress(new GetAddress() {
				
				@Override
				public void getAddressString(int type, String peopleName, String peopleTel,
						String peopleAddress) {
					if(type ==1){
						setShiwuBiaoti();
					}else if(type ==2){
						setXuniBiaoti();
					}
					if(!TextUtils.isEmpty(peopleName)){
						stuffPeope.setText(peopleName);
					}
					if(!TextUtils.isEmpty(peopleTel)){
						stuffTel.setText(peopleTel);
					}
					if(!TextUtils.isEmpty(peopleAddress)){
						stuffAddress.setText(peopleAddress);
					}
				}
			});
			// goodsType goes over as a string extra under "type".
			intent.putExtra("type", goodsType+"");
			startActivity(intent);
			break;
		case R.id.sure:
			//检查输入信息是否完全
			if("recharge".equalsIgnoreCase(userModer)){
				if(goodsType == 1){
					if(TextUtils.isEmpty(stuffPeope.getText().toString())&& TextUtils.isEmpty(stuffTel.getText().toString())&&
							TextUtils.isEmpty(stuffAddress.getText().toString())){
						MyToast.showTextToast(this, getResources().getString(R.string.receiverGoodsInfoNull));
						return;
					}
				}
				if(goodsType == 2){
					if(TextUtils.isEmpty(stuffPeope.getText().toString())&& TextUtils.isEmpty(stuffTel.getText().toString())&&
							TextUtils.isEmpty(stuffAddress.getText().toString())){
						MyToast.showTextToast(this, getResources().getString(R.string.rechargeInfoNull));
						return;
					}
				}
				// The dialog opened here is closed in onRequestSuccess or onRequestFail.
				showProgressDialog(getString(R.string.commit));
				requestData(1);
			}
			if("exchange".equalsIgnoreCase(userModer)){
				showProgressDialog(getString(R.string.commit));
				//请求兑换
				requestData(2);
			}
			break;
		}
	}
	
	/**
	 * Each call creates a new dialog and replaces pd, so only the latest one is tracked.
	 */
	private void showProgressDialog(String msg) {
		pd = Util.createLoadingDialog(this, msg);
		pd.show();
	}

	/**
	 * The null and isShowing checks allow this to run after requests that never opened a dialog.
	 */
	private void disProgressDialog() {
		if (pd != null && pd.isShowing())
			pd.dismiss();
	}

}
