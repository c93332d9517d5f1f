/*
 * Shows a list of categories, each with an icon and a name, from key-value maps set through
 * setItems. Tapping an entry opens the goods list screen for that category. The category's name
 * and id are passed along as extras.
 */
package com.norrono.rydb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.util.HttpValue;
import com.norrono.library.util.Util;
import com.norrono.rydb.activity.ShowGoodsListActivity;

import java.util.List;
import java.util.Map;

public class MenuCateAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	private Context context;

	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public MenuCateAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Until setItems is called with a list, the adapter reports no rows.
		return null != items ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> item = items.get(position);
		// A fresh view is inflated on every call and convertView is ignored, so nothing is reused.
		// Each view gets its own listener bound to its item.
		View view = View.inflate(context, R.layout.layout_menu_cate, null);
		ImageView cateIcon = (ImageView) view.findViewById(R.id.cateIcon);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(Util.getString(item.get("name")));
		String url = Util.getString(item.get("icon"));
		// The icon is loaded through the application's shared image loader with its default
		// options, using the path passed through HttpValue.build.
		RuYiApplication.imageLoader.displayImage(HttpValue.build(url), cateIcon,
				RuYiApplication.defaultOptions);
		view.setOnClickListener(new CateClickListener(item));
		return view;
	}

	private class CateClickListener implements View.OnClickListener {
		Map<String, Object> item;

		public CateClickListener(Map<String, Object> item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ShowGoodsListActivity.class);
			// The same "from" value of 1 is sent for every entry. The category name goes under the
			// key "type" and its id under "id".
			intent.putExtra("from", 1);
			intent.putExtra("type", Util.getString(item.get("name")));
			intent.putExtra("id", Util.getString(item.get("id")));
			context.startActivity(intent);
		}
	}
}
