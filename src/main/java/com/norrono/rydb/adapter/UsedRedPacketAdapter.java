/*
 * Lists red packets from maps of server fields, one row each. A row shows the reduce amount, the
 * name, an end-time or used label, and a usage condition built around the full value. getView
 * reuses each row's holder from its tag, then bindItem fills it from the map at that position.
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
import com.norrono.rydb.util.BaseTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 红包列表adapter
 */
public class UsedRedPacketAdapter extends BaseAdapter {

	private Context context;
	private RedPacketHolder holder;
	/**
	 * Starts empty, so getCount returns 0 before setItems; setItems with null also gives zero
	 * rows.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public UsedRedPacketAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new RedPacketHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.used_red_packet_adapter, null);
			bindViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (RedPacketHolder) convertView.getTag();
		}

		Map<String, Object> map = items.get(position);
		// The holder goes to bindItem as an argument, which shadows the field of the same name.
		bindItem(holder, map);
		return convertView;
	}

	private void bindViews(View convertView, RedPacketHolder holder) {
		holder.name = (TextView) convertView.findViewById(R.id.redPacketName);
		holder.content = (TextView) convertView
				.findViewById(R.id.redPacketContent);
		holder.time = (TextView) convertView.findViewById(R.id.redPacketTime);
		holder.rule = (TextView) convertView.findViewById(R.id.redPacketRule);
		holder.price = (TextView) convertView.findViewById(R.id.redPacketPrice);
	}

	private void bindItem(RedPacketHolder holder, Map<String, Object> map) {
		holder.price.setText(Util.getString(map.get("reduce")));
		holder.name.setText(Util.getString(map.get("name")));
		String timeStr = Util.getString(map.get("end_time"));
		// An end_time of exactly "0" shows the used label instead of a date; any other value is
		// formatted by BaseTool.formatDate and followed by the endtime string.
		if ("0".equalsIgnoreCase(timeStr)) {
			holder.time.setText(context.getResources().getString(R.string.used));
		}else {
			holder.time.setText(BaseTool.formatDate(timeStr) + context.getResources().getString(R.string.endtime));
		}
		// The full value sits between the full and canUse resource strings.
		holder.content.setText(context.getResources().getString(R.string.full)
				+ Util.getString(map.get("full")) + context.getResources().getString(R.string.canUse));
	}

	private class RedPacketHolder {
		private TextView price;
		private TextView name;
		private TextView content;
		private TextView time;
		private TextView rule;
	}
}
