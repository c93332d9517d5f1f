/*
 * Lists shared prize posts. Each row shows the post title, the poster's name, a time value, the
 * text, and a strip of photos parsed from a JSON list. In mode 1 the avatar is hidden; otherwise
 * it is shown, and tapping it opens PersonInfoActivity with the poster's details. Tapping the row
 * opens HtmlActivity on a page built from the post's sd_id. getView sets the shared holder field
 * before bindViews, bindItem and bindListeners read it.
 */
package com.norrono.rydb.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.activity.HtmlActivity;
import com.norrono.rydb.activity.PersonInfoActivity;
import com.norrono.rydb.bean.UserInfos;
import com.norrono.rydb.widget.RoundImageView;

import java.util.List;
import java.util.Map;

/**
 * 奖品分享adapter
 */
public class StuffShareAdapter extends BaseAdapter {

	private Context context;
	private StuffItemHolder holder;
	private List<Map<String, Object>> items;
	/**
	 * 1 hides the avatar; any other value shows it.
	 */
	private int mode;

	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public StuffShareAdapter(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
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
		Map<String, Object> map = items.get(position);
		if (convertView == null) {
			holder = new StuffItemHolder();
			convertView = View.inflate(context, R.layout.stuff_share_adapter,
					null);
			bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (StuffItemHolder) convertView.getTag();
		}
		bindItem(position, map);
		bindListeners(position, map, convertView);
		return convertView;
	}

	/**
	 * The avatar listener is set in every mode; in mode 1 the avatar is GONE and gets no taps.
	 */
	private void bindListeners(final int position,
			final Map<String, Object> map, View convertView) {
		holder.image.setOnClickListener(new UserInfoClickListener(map));
		convertView.setOnClickListener(new DetailClickListener(map));
	}

	private class DetailClickListener implements View.OnClickListener {

		Map<String, Object> map;

		public DetailClickListener(Map<String, Object> map) {
			this.map = map;
		}

		@Override
		public void onClick(View arg0) {
			openDetail(map);
		}
	}

	private class UserInfoClickListener implements View.OnClickListener {

		Map<String, Object> map;

		public UserInfoClickListener(Map<String, Object> map) {
			this.map = map;
		}

		@Override
		public void onClick(View arg0) {
			openUserInfo(map);
		}
	}

	/**
	 * Packs the poster's uid, image URL, name and addr values into one UserInfos extra under
	 * "info".
	 */
	private void openUserInfo(final Map<String, Object> map) {
		Intent intent = new Intent(context, PersonInfoActivity.class);
		String username = Util.getString(map.get("username"));
		String addr = Util.getString(map.get("addr"));
		String imgUrl = Util.getString(map.get("img_url"));
		String uid = Util.getString(map.get("uid"));
		UserInfos infos = new UserInfos(uid, imgUrl, username, addr);
		intent.putExtra("info", infos);
		context.startActivity(intent);
	}

	/**
	 * The page address embeds the post's sd_id; the title extra comes from the stuffDetail string
	 * resource.
	 */
	public void openDetail(Map<String, Object> map) {
		Intent intent = new Intent(context, HtmlActivity.class);
		String url = "http://www.shop.example/order-show-"
				+ Util.getString(map.get("sd_id")) + ".html";
		intent.putExtra("url", url);
		intent.putExtra("title", context.getResources().getString(R.string.stuffDetail));
		context.startActivity(intent);
	}

	private void bindItem(final int position, final Map<String, Object> map) {
		if (mode == 1) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			// The avatar URL goes to the loader as is, without HttpValue.build, and with the
			// separate meOptions.
			String img_url = Util.getString(map.get("img_url"));
			RuYiApplication.imageLoader.displayImage(img_url, holder.image,
					RuYiApplication.meOptions);
		}
		String stuffTitle = Util.getString(map.get("sd_title"));
		holder.title.setText(stuffTitle);
		holder.duobao.setText(Util.getString(map.get("username")));
		holder.buyTimes.setText(Util.getString(map.get("sd_time")));
		holder.description.setText(Util.getString(map.get("sd_content")));

		String imgList = Util.getString(map.get("sd_photolist_url"));

		// A recycled row still holds the previous post's photos, so the strip is emptied before
		// refilling.
		holder.awardLayout.removeAllViews();
		if (!TextUtils.isEmpty(imgList)) {
			// Nothing is added when the string is empty or parses to no items.
			List<String> list = JsonConvertor.getStringList(imgList);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					ImageView image = new ImageView(context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					String url = Util.getString(list.get(i));
					// The fixed pixel width and height from dp100 and dp85 replace the
					// MATCH_PARENT and WRAP_CONTENT given to the constructor.
					layoutParams.width = context.getResources()
							.getDimensionPixelOffset(R.dimen.dp100);
					layoutParams.height = context.getResources()
							.getDimensionPixelOffset(R.dimen.dp85);

					// Even positions get a 2-pixel right margin and odd ones 2 on each side, so
					// the gap after an even photo is 4 pixels and after an odd one 2. For example,
					// three photos get left/right margins 0/2, 2/2, 0/2.
					if (i % 2 == 0) {
						layoutParams.setMargins(0, 0, 2, 0);
					} else {
						layoutParams.setMargins(2, 0, 2, 0);
					}

					// Only with exactly three photos does each get weight 1, so any spare width in
					// the strip is shared equally among the three.
					if (list.size() == 3) {
						layoutParams.weight = 1;
					}

					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					RuYiApplication.imageLoader.displayImage(HttpValue.build(url), image,
							RuYiApplication.defaultOptions);

					holder.awardLayout.addView(image, layoutParams);

				}
			}
		}

	}

	private void bindViews(View convertView) {
		holder.image = (RoundImageView) convertView
				.findViewById(R.id.stuffIcon);
		holder.title = (TextView) convertView.findViewById(R.id.stuffTitle);
		holder.buyTimes = (TextView) convertView.findViewById(R.id.buyTimes);
		holder.description = (TextView) convertView.findViewById(R.id.tvDesc);
		holder.duobao = (TextView) convertView.findViewById(R.id.tvDuobao);
		holder.awardLayout = (LinearLayout) convertView
				.findViewById(R.id.awardInfo);
	}

	/**
	 * Views of one post row; awardLayout is the strip that bindItem refills with photos.
	 */
	private class StuffItemHolder {
		RoundImageView image;
		TextView title;
		TextView buyTimes;
		TextView description;
		TextView duobao;
		LinearLayout awardLayout;
	}
}
