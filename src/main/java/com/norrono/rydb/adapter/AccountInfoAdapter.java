/*
 * Backs a list of account records. setData swaps in a list of key-value maps and refreshes the
 * list. Each row shows three of a record's values as text in a row layout that is reused where
 * possible. The row's child views are looked up once, kept in a holder, and stored as the row's
 * tag.
 */
package com.norrono.rydb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: AccountInfoAdapter
 * @Description: 账户明细
 */
public class AccountInfoAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so getCount returns zero before setData is called. setData may
	 * replace it with null, which getCount also counts as zero.
	 */
	private List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
	/**
	 * Shared across getView calls and only meaningful within the current call, since each call
	 * reassigns it before binding.
	 */
	private AccountInfoHolder holder;

	private Context context;
	private int type;

	public AccountInfoAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Map<String, Object>> data, int type) {
		this.type = type;
		this.records = data;
		notifyDataSetChanged();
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
		// A new row is inflated and its children looked up once. A recycled row takes back the
		// holder saved in its tag, which skips the lookups.
		if (null == convertView) {
			holder = new AccountInfoHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_account_info_adapter, null);
			initViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (AccountInfoHolder) convertView.getTag();
		}

		bindData(position, holder);
		return convertView;
	}

	private void initViews(View view, AccountInfoHolder holder) {
		holder.timeView = (TextView) view.findViewById(R.id.time);
		holder.styleView = (TextView) view.findViewById(R.id.style);
		holder.limitView = (TextView) view.findViewById(R.id.limit);
	}

	private void bindData(int position, AccountInfoHolder holder) {
		// The record is read again on every bind, so a recycled row always shows the record now at
		// its position rather than the one it was built for.
		Map<String, Object> record = records.get(position);
		holder.timeView.setText(Util.getString(record.get("time")));
		holder.styleView
				.setText(Util.getString(record.get("full_pay_type_desc")));
		holder.limitView.setText(Util.getString(record.get("amount_show")));
	}

	private class AccountInfoHolder {
		private TextView timeView;
		private TextView styleView;
		private TextView limitView;
	}

}
