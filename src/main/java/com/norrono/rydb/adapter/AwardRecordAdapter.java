/*
 * Lists award records: each row shows an item image, title, the user's code, the join count, the
 * end time and a status. Taps on the icon or name open the goods detail screen, and taps on either
 * status text open the award detail screen. The share button first sends a request to the server.
 * This adapter receives the response and then opens a share dialog. The dialog's title, content
 * and image come from the share click, and its URL comes from the response, all held in one shared
 * bean. setUserMid must be called before rows are bound.
 */
package com.norrono.rydb.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.interfaces.HttpRequestCallback;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.activity.AwardDetailActivity;
import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.bean.ShareImageBean;
import com.norrono.rydb.util.AwardShareDialog;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AwardRecordAdapter extends BaseAdapter implements
		HttpRequestCallback {

	/**
	 * Starts empty. setRecords may set null, which getCount counts as zero rows.
	 */
	private List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
	private Dialog loadingDialog;
	private AwardRecordHolder holder;

	private Context context;
	/**
	 * Compared in bindData with the member id stored in preferences to decide whether the space
	 * layout shows.
	 */
	private String userMid;
	/**
	 * Filled in two steps for the share dialog: the click sets title, content and image, and
	 * onRequestSuccess sets the URL before the dialog reads all four.
	 */
	private ShareImageBean shareBean = new ShareImageBean();
	/**
	 * Together with group_buy, decides whether the share button appears. Only mode 0 can show it.
	 */
	private int mode;

	public AwardRecordAdapter(Context context) {
		this.context = context;
	}

	public void setUserMid(String mid) {
		this.userMid = mid;
	}

	public void setRecords(List<Map<String, Object>> records) {
		this.records = records;
		notifyDataSetChanged();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			holder = new AwardRecordHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_award_record_adapter, null);
			initViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (AwardRecordHolder) convertView.getTag();
		}

		// New listeners are attached on every bind, so a recycled row's clicks carry the record
		// now at its position and not an earlier one.
		Map<String, Object> record = records.get(position);
		bindData(position, holder, record);
		holder.icon.setOnClickListener(new DetailClickListener(record));
		holder.name.setOnClickListener(new DetailClickListener(record));

		holder.lookAwardState.setOnClickListener(new AwardRecordClickListener(
				record));
		holder.awardState.setOnClickListener(new AwardRecordClickListener(
				record));

		return convertView;
	}

	private class DetailClickListener implements View.OnClickListener {
		private Map<String, Object> datum;

		public DetailClickListener(Map<String, Object> datum) {
			this.datum = datum;
		}

		@Override
		public void onClick(View v) {
			gotoGoodsDetail(datum);
		}
	}

	private class AwardRecordClickListener implements View.OnClickListener {
		private Map<String, Object> datum;

		public AwardRecordClickListener(Map<String, Object> datum) {
			this.datum = datum;
		}

		@Override
		public void onClick(View v) {
			// One listener class serves the share button and both status texts, told apart by view
			// id. Any other id does nothing.
			switch (v.getId()) {
			case R.id.share:
				shareBean.setShareTitle(BaseTool.getShareTitle(context,
						Util.getString(datum.get("title")), 2));
				shareBean.setShareContent(BaseTool.getShareContent(context,
						Util.getString(datum.get("title")), 2));
				shareBean.setImageUrl(HttpValue.build(Util.getString(datum
						.get("thumb_url"))));
				// Request type 0 marks the call made before sharing. The same value selects the
				// branch in onRequestSuccess.
				requestShareInfo(datum, 0);
				break;
			case R.id.awardState:
				gotoAwardDetail(datum);
				break;
			case R.id.lookAwardState:
				gotoAwardDetail(datum);
				break;
			}
		}
	}

	private void requestShareInfo(Map<String, Object> datum, int requestType) {
		HttpParamsEntity entity = new HttpParamsEntity();
		// Only request type 0 sets any parameters on the entity.
		if (requestType == 0) {
			entity.setApi("duobao.share_before");
			entity.setAct_id(Util.getString(datum.get("id")));
			entity.setShare_from("2");
			entity.setToken(SpUtil.getString2(context, "token_key", "token_key"));
		}
		// The outcome comes back through this adapter's onRequestFail or onRequestSuccess, with
		// the request type passed through.
		HttpRequestHelper.sendRequest(entity, this, requestType, null);
	}

	@Override
	public void onRequestFail(String result, int loadType, int requestType) {
		// On failure only the loading dialog is closed, and no share dialog appears.
		dismissLoading();
	}

	@Override
	public void onRequestSuccess(String result, int requestType) {
		dismissLoading();
		if (requestType == 0) {// 吆喝前分享
			// With an empty response the share URL keeps whatever was set before, but the dialog
			// is still shown.
			if (!TextUtils.isEmpty(result)) {
				String url = Util.getString(JsonConvertor.getMap(result).get(
						"url"));
				shareBean.setShareUrl(HttpValue.build(url));
			}
			new AwardShareDialog(context, shareBean.getShareUrl(),
					shareBean.getImageUrl(), shareBean.getShareTitle(),
					shareBean.getShareContent(), 1).show();
		}
	}

	/**
	 * @Title: gotoGoodsDetail
	 * @Description: 物品详情
	 * @param datum
	 */
	private void gotoGoodsDetail(Map<String, Object> datum) {
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.putExtra("id", Util.getString(datum.get("id")));
		intent.putExtra("sid", Util.getString(datum.get("sid")));
		context.startActivity(intent);
	}

	/**
	 * @Title: gotoAwardDetail
	 * @Description: 中奖详情
	 * @param datum
	 */
	private void gotoAwardDetail(Map<String, Object> datum) {
		Intent intent = new Intent(context, AwardDetailActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen receives only the record's lucky_one_id, as the int extra "luckyId".
		bundle.putInt("luckyId", Util.getInt(datum.get("lucky_one_id")));
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private void initViews(View view, AwardRecordHolder holder) {
		holder.icon = (ImageView) view.findViewById(R.id.stuffIcon);
		holder.name = (TextView) view.findViewById(R.id.stuffName);
		holder.joinTimes = (TextView) view.findViewById(R.id.joinTimes);
		holder.awardNum = (TextView) view.findViewById(R.id.awardNum);
		holder.awardTime = (TextView) view.findViewById(R.id.awardTime);
		holder.awardState = (TextView) view.findViewById(R.id.awardState);
		holder.lookAwardState = (TextView) view
				.findViewById(R.id.lookAwardState);
		holder.bottomLine = view.findViewById(R.id.bottomLine);
		holder.spaceLayout = (RelativeLayout) view.findViewById(R.id.rl_space);
		holder.shareButton = (TextView) view.findViewById(R.id.share);
	}

	private void bindData(int position, AwardRecordHolder holder,
			Map<String, Object> datum) {
		String localMid = SpUtil.getString2(context, "mid", "mid");
		// A match, ignoring case, means these are the user's own records, so the space layout
		// shows.
		if (userMid.equalsIgnoreCase(localMid)) {
			// 本人的记录
			holder.spaceLayout.setVisibility(View.VISIBLE);
		} else {
			holder.spaceLayout.setVisibility(View.GONE);
		}

		holder.name.setText(BaseTool.getTitleFromMap(datum));
		String url = Util.getString(datum.get("thumb_url"));
		RuYiApplication.imageLoader.displayImage(HttpValue.build(url), holder.icon,
				RuYiApplication.defaultOptions);
		int code = Util.getInt(datum.get("q_user_code"));
		// The font tag colours only the code, and Html.fromHtml turns the string into styled text.
		String spValue = context.getResources().getString(R.string.awardNum)
				+ "<font color=#e63b53>" + code + "</font>";
		Spanned sp = Html.fromHtml(spValue);
		holder.awardNum.setText(sp);

		holder.joinTimes.setText(context.getResources().getString(
				R.string.joinTimes)
				+ Util.getString(datum.get("go_total"))
				+ context.getResources().getString(R.string.numTime));
		holder.awardTime.setText(context.getResources().getString(
				R.string.awardTime)
				+ Util.getString(datum.get("q_end_time")));

		String status = Util.getString(datum.get("current_status_desc"));
		spValue = context.getResources().getString(R.string.awardState)
				+ "<font color=#e63b53>" + status + "</font>";
		Spanned sp3 = Html.fromHtml(spValue);
		holder.awardState.setText(sp3);

		// Hides the divider under the last row only. For example, with 5 records, position 4 hides
		// it and positions 0 to 3 show it. Both branches set visibility because rows are recycled.
		if (position == records.size() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		// Example: group_buy 0 with mode 0 shows the button. A group_buy of 1, or a mode of 1,
		// hides it.
		if (Util.getInt(datum.get("group_buy")) == 0 && mode == 0) {
			holder.shareButton.setVisibility(View.VISIBLE);
			holder.shareButton.setOnClickListener(new AwardRecordClickListener(
					datum));
		} else {
			holder.shareButton.setVisibility(View.GONE);
		}
	}

	/**
	 * @Title: showLoading
	 * @Description: 显示 等待loading
	 * @param msg
	 */
	private void showLoading(String msg) {
		// The dialog is created once and reused. Later calls ignore msg because the first dialog
		// is kept.
		if (loadingDialog == null)
			loadingDialog = Util.createLoadingDialog(context, msg);
		loadingDialog.show();
	}

	private void dismissLoading() {
		// Only a dialog that is showing is dismissed, so callbacks that arrive with no dialog do
		// nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private class AwardRecordHolder {
		private ImageView icon;
		private TextView name;
		private TextView joinTimes;
		private TextView awardNum;
		private TextView awardTime;
		private TextView awardState;
		private TextView lookAwardState;
		private RelativeLayout spaceLayout;
		private View bottomLine;
		private TextView shareButton;
	}

}
