/*
 * Runs the recharge screen: on start it asks the server for the allowed pay methods (request 4),
 * the amount-to-points rules (0) and any recharge promotion (5), then fills the pay-method row,
 * the amount grid and the header from the replies. Picking an amount recomputes the coin and
 * points labels through setRule. Tapping the pay button creates an order (1), and its reply
 * carries the order number and trans id that start the IAppPay SDK. The SDK callback reports
 * success (2) or failure (3) back to the server. Every reply arrives through onRequestSuccess or
 * onRequestFail under the same type number, and a confirmed payment, a failed order or a failed
 * confirmation opens RechargeResultActivity and closes this screen.
 */
package com.norrono.rydb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.norrono.library.http.RequestHeaders;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.adapter.RechargeAmountAdapter;
import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.util.AppConfig;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.MyGridView;
import com.norrono.rydb.widget.MyToast;
import com.norrono.rydb.widget.PayView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 * 
 */
public class RechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private List<Map<String, Object>> infos;

	private RelativeLayout defaultBg;

	private MyGridView mGridView;

	private RechargeAmountAdapter mAdapter;

	private TextView commit;

	private ImageView userIcon;

	private TextView userName, coin, inter;

	private Dialog pd;

	private ImageView piView;

	/**
	 * Amounts shown in the grid, taken from each rule's gte value except "0"; its indexes match
	 * grid positions, so onItemClick reads the chosen amount from it.
	 */
	private List<String> rechargeMoneyList = new ArrayList<String>();

	/**
	 * Order number from the create-order reply; together with transId it is sent back with the
	 * pay_success or pay_failed report.
	 */
	private String orderId;

	/**
	 * Amount currently chosen, kept as a string; sent as cash when the order is created and
	 * compared against the rule ranges in setRule.
	 */
	private String rmb = "50";

	/**
	 * Rules from request 0; each map is read for its gte, lte and percent values.
	 */
	private List<Map<String, Object>> ruleList = new ArrayList<Map<String, Object>>();

	/** 兑换积分的比例 */
	private int exchangeInter;

	private String fromType;

	private String token;

	private UserInfoDao userInfoDao = UserInfoDao.getInstance();

	/**
	 * Promotion id from request 5, sent as pay_act with the order; stays 0 when the reply carries
	 * no promotion.
	 */
	private int activityId;

	/**
	 * Grid index highlighted by default; becomes the index of "50" when that amount is in the
	 * list, otherwise stays 0.
	 */
	private int rmbPosition = 0;

	private String transId;

	/**
	 * Pay method id from request 4; set to the first entry when the row is built and replaced when
	 * another PayView is tapped. Sent as payfrom and mapped to the SDK pay type.
	 */
	String payMethod;

	LinearLayout payType;

	public void setRmb(String rmb) {
		this.rmb = rmb;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initView has to run first, because initData attaches the adapter to mGridView and
		// initEvent sets listeners on the views it looks up.
		initView();
		initData();
		initEvent();
		// The SDK is set up here, before the pay button can lead to any startPay call.
		IAppPay.init(this, 1, "YOUR_APP_ID");
	}

	@Override
	protected void initView() {
		super.initView();
		piView = (ImageView) findViewById(R.id.userHead);
		defaultBg = (RelativeLayout) findViewById(R.id.bg);
		userIcon = (ImageView) findViewById(R.id.iv_user);
		userName = (TextView) findViewById(R.id.tv_username);
		mGridView = (MyGridView) findViewById(R.id.mGridview);
		mAdapter = new RechargeAmountAdapter(this);
		commit = (TextView) findViewById(R.id.gotoPay);
		coin = (TextView) findViewById(R.id.coin);
		inter = (TextView) findViewById(R.id.inter);
		payType = (LinearLayout) findViewById(R.id.payType);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		fromType = intent.getStringExtra("fromType");
		// notifyId falls back to 0 when the intent has no such extra, and whatever notification
		// has that id is cancelled.
		int notifyId = intent.getIntExtra("notifyId", 0);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyId);
		token = SpUtil.getString2(this, "token_key", "token_key");
		mGridView.setAdapter(mAdapter);
		// Each reply is routed back by its type number to serviceJsonData.
		requestData(4);
		requestData(0);
		requestData(5);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		mGridView.setOnItemClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mAdapter.setSelected(position);
		// position indexes rechargeMoneyList, the same list handed to the adapter through
		// updateAmounts.
		rmb = Util.getString(rechargeMoneyList.get(position));
		setRule();
	}

	@Override
	public void onResume() {
		pageName = "RechargeActivity";
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.gotoPay:
			// The order uses the current rmb, payMethod and activityId; the dialog stays up until
			// a reply reaches disProgressDialog.
			requestData(1);
			showProgressDialog(getResources().getString(R.string.paying));
			break;
		default:
			break;
		}
	}

	/**
	 * Builds and sends one API call chosen by type: 0 rules, 1 create order, 2 and 3 report
	 * payment success or failure, 4 pay methods, 5 promotion; any other value sends nothing. The
	 * same type number comes back in the success or failure callback.
	 */
	final void requestData(int type) {
		HttpParamsEntity params = new HttpParamsEntity();
		// 获取兑币规则
		if (type == 0) {
			params.setApi("bonuspoint.rules");
			params.setType("1");
			HttpRequestHelper.sendRequestWithCallback(params, this, type,
					"GET", RequestHeaders.create(this),
					86400, "load");
		} else if (type == 1) {
			params.setApi("bonuspoint.creat_order");
			params.setPayfrom(payMethod);
			params.setDevice_from("1");
			params.setCash(rmb);
			params.setPay_act(activityId + "");
			params.setToken(token);
			HttpRequestHelper.sendRequest(params, this, type, null);
		} else if (type == 2
				|| type == 3) {
			if (type == 2) {
				params.setApi("bonuspoint.pay_success");
			} else if (type == 3) {
				params.setApi("bonuspoint.pay_failed");
			}
			// Both reports carry orderId and transId from the type 1 reply, so they only make
			// sense after an order was created.
			params.setOrder_num(orderId);
			params.setTransid(transId);
			params.setDevice_from("1");
			params.setPayfrom(payMethod);
			params.setToken(token);
			HttpRequestHelper.sendRequest(params, this, type, null);
		} else if (type == 4) {
			params.setApi("bonuspoint.pay_init");
			params.setDevice_from("1");
			HttpRequestHelper.sendRequestWithCallback(params, this, type, null,
					RequestHeaders.create(this), 7200, "load");
		} else if (type == 5) {
			// 获取充值页面活动参数
			params.setApi("promotion.list");
			params.setMulti("1");
			params.setPos("7");
			HttpRequestHelper.sendRequestWithCallback(params, this, type,
					"GET", RequestHeaders.create(this), 86400,
					"load");
		}
	}

	@Override
	public void onRequestFail(String response, int errorCode, int type) {
		disProgressDialog();
		// A failed order (1) or pay result (2) leads to the failure result page and closes this
		// screen; any other request goes to the base handler.
		if (type != 2
				&& type != 1) {
			super.onRequestFail(response, errorCode, type);
		} else {
			Intent resultIntent = new Intent(RechargeActivity.this,
					RechargeResultActivity.class);
			resultIntent.putExtra("payResult",
					getResources().getString(R.string.payFail));
			resultIntent.putExtra("fromType", fromType);
			startActivity(resultIntent);
			finish();
		}

	}

	@Override
	public void onRequestSuccess(String response, int type) {
		super.onRequestSuccess(response, type);
		// Every successful reply closes the progress dialog, including replies to requests that
		// never opened one.
		disProgressDialog();
		serviceJsonData(response, type);
	}

	@Override
	protected void serviceJsonData(String response, int type) {
		super.serviceJsonData(response, type);
		if (type == 0) {
			// Example: rules with gte 0, 50 and 100 give grid amounts 50 and 100, rmbPosition 0
			// and rmb "50"; the gte-0 rule stays in ruleList and still takes part in setRule.
			ruleList = JsonConvertor.getList(response, "list");
			for (int i = 0; i < ruleList.size(); i++) {
				// 去除0压箱底使用
				String rmb = Util.getString(ruleList.get(i).get("gte"));
				if (!"0".equalsIgnoreCase(rmb)) {
					rechargeMoneyList.add(rmb);
				}
			}
			// 默认选中位置
			for (int i = 0; i < rechargeMoneyList.size(); i++) {
				String rmb = Util.getString(rechargeMoneyList.get(i));
				if ("50".equalsIgnoreCase(rmb)) {
					rmbPosition = i;
					this.rmb = rmb;
				}
			}
			// The adapter and the labels are refreshed only after rmb holds the default amount, so
			// setRule shows values for it.
			mAdapter.updateAmounts(rechargeMoneyList, rmbPosition);
			setRule();
		} else if (type == 1) {
			Map<String, Object> map = null;
			if (!TextUtils.isEmpty(response)) {
				map = JsonConvertor.getMap(response);
			}
			// When no map is obtained, a toast is shown and no payment starts; the progress dialog
			// was already dismissed.
			if (map == null) {
				MyToast.showTextToast(this, getResources().getString(R.string.payFail));
				return;
			}
			// The trans id both builds the SDK transaction data and is kept for the later report;
			// payMethod is turned into the SDK pay type through Util.getInt and
			// BaseTool.mapPayType.
			orderId = Util.getString(map.get("order_num"));
			transId = Util.getString(map.get("transid"));
			// 吊起支付
			startPay(this, AppConfig.buildTransParam(transId),
							BaseTool.mapPayType(Util.getInt(payMethod)));
		} else if (type == 2) {
			Map<String, Object> map = null;
			if (!TextUtils.isEmpty(response)) {
				map = JsonConvertor.getMap(response);
			}
			// A missing reply leaves payForm and amount at 0, which skips the call below but still
			// opens the success page.
			int payForm = map != null ? Util.getInt(map.get("pay_from")) : 0;
			int amount = map != null ? Util.getInt(map.get("pay_num")) : 0;
			// Only pay_from 1 or 2 trigger this call; both pass pay_num as the first two arguments
			// and differ only in the third.
			if (1 == payForm) {
				com.umeng.a.a.a_2.a(amount, amount, 4);
			} else if(2 == payForm) {
				com.umeng.a.a.a_2.a(amount, amount, 2);
			}
			Intent resultIntent = new Intent(RechargeActivity.this,
					RechargeResultActivity.class);
			resultIntent.putExtra("payResult",
					getResources().getString(R.string.paySuccess));
			resultIntent.putExtra("fromType", fromType);
			startActivity(resultIntent);
			finish();
		} else if (type == 4) {
			if (!TextUtils.isEmpty(response)) {
				try {
					// A missing or empty list leaves the pay row and payMethod untouched, and a
					// JSON error is only logged.
					JSONObject obj = new JSONObject(response);
					if (obj.has("list")) {
						String array = obj.getString("list");
						if (!TextUtils.isEmpty(array)) {
							List<String> data = JsonConvertor
									.getStringList(array);
							if (data != null && data.size() > 0) {
								addPayType(data);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (type == 5) {
			// 充值活动画面
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					// getString throws when list is absent, so such a reply skips both the
					// promotion and the default header.
					String dataObj = obj.getString("list");
					if (!TextUtils.isEmpty(dataObj)
							&& !"null".equalsIgnoreCase(dataObj)) {
						piView.setVisibility(View.VISIBLE);
						// The value is parsed as one map; its id becomes activityId for the next
						// order.
						Map<String, Object> map = JsonConvertor.getMap(dataObj);
						activityId = Util.getInt(map.get("id"));
						String imgUrl = Util.getString(map.get("img_url"));
						RuYiApplication.imageLoader.displayImage(HttpValue.build(imgUrl),
								piView, RuYiApplication.bannerOptions);
					} else {
						// Without a promotion the default header shows the first stored user,
						// preferring the nickname and falling back to the mobile number.
						defaultBg.setVisibility(View.VISIBLE);
						infos = userInfoDao.getAllUserInfo();
						if (infos != null && infos.size() > 0) {
							String name = Util.getString(infos.get(0).get(
									"nickname"));
							String mobile = Util.getString(infos.get(0).get(
									"mobile"));
							String userIconUrl = Util.getString(infos.get(0)
									.get("img_url"));
							if (!TextUtils.isEmpty(name)) {
								userName.setText(name);
							} else {
								userName.setText(mobile);
							}
							RuYiApplication.imageLoader.displayImage(HttpValue.build(userIconUrl), userIcon,
									RuYiApplication.meOptions);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 增加支付类型
	 */
	private void addPayType(final List<String> payTypeList) {
		// Clearing first keeps child index k equal to list index k, which the click handler relies
		// on when it reads payTypeList.get(k).
		payType.removeAllViews();
		for (int i = 0; i < payTypeList.size(); i++) {
			final PayView view = new PayView(this);
			final int payTypeId = Util.getInt(payTypeList.get(i));
			// payMethod ends as the first entry, matching the first view, which is marked with
			// choice 0 below while the others get choice 1.
			payMethod = payTypeList.get(0);
			if (i == 0) {
				BaseTool.setPayViewChoice(this, view, 0);
			} else {
				BaseTool.setPayViewChoice(this, view, 1);
			}
			BaseTool.setPayViewContent(this, view, payTypeId);
			payType.addView(view);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The tapped view gets choice 0 and its id goes into payMethod; every other
					// view gets choice 1.
					for (int k = 0; k < payType.getChildCount(); k++) {
						PayView view = (PayView) payType.getChildAt(k);
						if (view != arg0) {
							BaseTool.setPayViewChoice(RechargeActivity.this,
									view, 1);
						} else {
							payMethod = payTypeList.get(k);
							BaseTool.setPayViewChoice(RechargeActivity.this,
									view, 0);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Code 0 counts as paid only when the signature passes the check against the embedded key;
	 * then the server is asked to confirm (2). A failed check only shows a prompt and reports
	 * nothing, and any other code reports failure (3) and shows the SDK message or a fallback
	 * text.
	 */
	IPayResultCallback mIPayResultCallback = new IPayResultCallback() {

        @Override
        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
            switch (resultCode) {
            case 0:
                if (IAppPayOrderUtils.checkPayResult(signvalue,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIhZIY4REfPq6F32fXZdXLlhGhvUNjuoX81tEOW+K2NUHYKtvW7CGN5ydcL81E0mWnR/tGSf0Lv+fJ7lJ+i1VElEUKq76AqjPATZNJzxbENufB1wJ3+Rg5cT6Oh5LXExwb9PEnNkuP8amuxz3u5toboKNRyHSco5RCPIuqTFRfZQIDAQAB")) {
                    requestData(2);
                    showProgressDialog(getResources().getString(R.string.checking));
                } else {
                    MyToast.showTextToast(RechargeActivity.this, getResources().getString(R.string.payPrompt));
                }
                break;

            default:
                // If this report fails it goes to the base handler, since onRequestFail only
                // redirects for types 1 and 2.
                requestData(3);
                String msg = !TextUtils.isEmpty(resultInfo) ? resultInfo : "unkown error";
                MyToast.showTextToast(RechargeActivity.this, getResources().getString(R.string.payFail) + ":" + msg);
                break;
            }

        }
    };
    
    /**
     * Hands the transaction data to the SDK with the shared callback above; payType is the value
     * mapped from payMethod in the type 1 branch.
     */
    public void startPay(Activity act, String transJson, int payType) {
        IAppPay.startPay(act, transJson, mIPayResultCallback, payType);
    }

	/**
	 * Finds the rule whose gte to lte range holds rmb and shows rmb as coins and rmb times percent
	 * as points. Every rule is checked, so with overlapping ranges the last match wins, and with
	 * no match the labels keep their old text. Example: rmb "100" and a rule gte 100, lte 499,
	 * percent 10 show 100 coins and 1000 points.
	 */
	public void setRule() {
		if (ruleList != null && ruleList.size() > 0) {
			for (int i = 0; i < ruleList.size(); i++) {
				if (Util.getInt(rmb) >= Util.getInt(ruleList.get(i).get("gte"))
						&& Util.getInt(rmb) <= Util.getInt(ruleList.get(i).get(
								"lte"))) {
					exchangeInter = Util.getInt(ruleList.get(i)
							.get("percent"));
					coin.setText(getString(R.string.coinColon) + rmb);
					inter.setText(getString(R.string.interColon)
							+ Util.getInt(rmb) * exchangeInter);
				}

			}
		}
	}

	/**
	 * Each call makes a new dialog and overwrites pd, so disProgressDialog can only dismiss the
	 * latest one.
	 */
	final void showProgressDialog(String text) {
		pd = Util.createLoadingDialog(this, text);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}

	private void disProgressDialog() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

}
