/*
 * Binds groups of participation logs to list rows. Each group maps a time label to a list of log
 * entries, and its row shows that label above one inflated sub-view per entry. getView caches the
 * header views in a GoodsDetailHolder kept in the holder field, and bindLogs then points the
 * holder's per-entry fields at each new sub-view in turn, so bindLog and the click listeners
 * always work on the entry just inflated. Tapping an entry's icon or name opens a profile screen
 * built from that entry's fields.
 */
package com.norrono.rydb.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.util.HttpValue;
import com.norrono.library.util.Util;
import com.norrono.rydb.activity.PersonInfoActivity;
import com.norrono.rydb.bean.UserInfos;
import com.norrono.rydb.widget.RoundImageView;

import java.util.List;
import java.util.Map;

public class GoodsDetailAdapter extends BaseAdapter {
    private GoodsDetailHolder holder;
    List<Map<String, List<Map<String, Object>>>> groups;
    private Context context;
    String title = null;

    /**
     * Null is ignored: the previous groups stay and no refresh happens.
     */
    public void setGroups(List<Map<String, List<Map<String, Object>>>> groups) {
        if (groups != null) {
            this.groups = groups;
            notifyDataSetChanged();
        }
    }

    private void bindHeader(View view, GoodsDetailHolder holder) {
        holder.firstLayout = (LinearLayout) view
                .findViewById(R.id.layoutFirst);
        holder.timeView = (TextView) view.findViewById(R.id.tvTime);
        holder.userInfoLayout = (LinearLayout) view
                .findViewById(R.id.layoutUserInfo);
    }

    public GoodsDetailAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new GoodsDetailHolder();
            convertView = View.inflate(context, R.layout.goods_detail_adapter,
                    null);
            bindHeader(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (GoodsDetailHolder) convertView.getTag();
        }
        bindGroup(position);
        return convertView;
    }

    /**
     * For each key of the group map, sets the time header and rebuilds the entry rows from that
     * key's list.
     */
    private void bindGroup(int position) {
        Map<String, List<Map<String, Object>>> map = groups.get(position);
        for (String judgeTime : map.keySet()) {
            holder.timeView.setText(Util.getString(judgeTime));
            bindLogs(map.get(judgeTime));
        }
    }

    private void bindLogs(List<Map<String, Object>> list) {
        // Removes entries left by a recycled row before adding this group's entries.
        holder.userInfoLayout.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View userInfoView = View.inflate(context, R.layout.log_layout,
                        null);
                // Must run before bindLog and the listener setup, which write through the holder
                // fields this call reassigns.
                bindLogViews(userInfoView, holder);
                bindLog(list.get(i));
                holder.goodsIcon.setOnClickListener(new PersonClickListener(
                        list.get(i)));
                holder.prizeUser.setOnClickListener(new PersonClickListener(
                        list.get(i)));
                holder.userInfoLayout.addView(userInfoView);
            }
        }
    }

    private class PersonClickListener implements View.OnClickListener {
        Map<String, Object> item;

        public PersonClickListener(Map<String, Object> item) {
            super();
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            openPersonInfo(item);
        }

    }

    private class GoodsDetailHolder {
        LinearLayout firstLayout;
        TextView timeView;
        LinearLayout userInfoLayout;
        RoundImageView goodsIcon;
        TextView prizeUser;
        TextView userAddress;
        TextView joinTimes;
    }

    private void bindLog(Map<String, Object> map) {
        String img = Util.getString(map.get("img"));
        RuYiApplication.imageLoader.displayImage(HttpValue.build(img),
                holder.goodsIcon, RuYiApplication.meOptions);
        String ip = Util.getString(map.get("ip"));
        String username = Util.getString(map.get("username"));
        // The name is set only when non-empty; otherwise the freshly inflated view keeps its
        // layout text.
        if (!TextUtils.isEmpty(username)) {
            holder.prizeUser.setText(username);
        }
        String addr = Util.getString(map.get("addr"));
        // Shows the address in parentheses followed by the ip value, or the unknown string in
        // parentheses when the address is empty.
        if (!TextUtils.isEmpty(addr)) {
            holder.userAddress.setText("(" + addr + ")" + ip);
        } else {
            holder.userAddress.setText("(" + context.getResources().getString(R.string.unknown) + ")" + ip);
        }
        String time = Util.getString(map.get("time"));
        String date = Util.getString(map.get("date"));
        String gonumber = Util.getString(map.get("gonumber"));
        // Gray label, then the count in its own color, then the gray unit, then two tabs and the
        // date.
        Spanned joinTimes = Html.fromHtml("<font color=#666666>"
                + context.getResources().getString(R.string.joinTimes)
                + "</font>" + "<font color=#eb3b53>" + gonumber
                + "</font><font color=#666666>"
                + context.getResources().getString(R.string.times)
                + "</font>" + "\t\t" + date);
        holder.joinTimes.setText(joinTimes);
    }

    private void bindLogViews(View userInfoView, GoodsDetailHolder holder) {
        holder.goodsIcon = (RoundImageView) userInfoView
                .findViewById(R.id.ivGoodsIcon);
        holder.prizeUser = (TextView) userInfoView
                .findViewById(R.id.tvPrizeUser);
        holder.userAddress = (TextView) userInfoView
                .findViewById(R.id.userAddress);
        holder.joinTimes = (TextView) userInfoView
                .findViewById(R.id.tvJoinTimes);
    }

    /**
     * Builds a UserInfos from uid, img, username and the addr value, then passes it as an extra;
     * putExtra requires UserInfos to be Serializable or Parcelable.
     */
    private void openPersonInfo(Map<String, Object> map) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        String username = Util.getString(map.get("username"));
        String ip = Util.getString(map.get("addr"));
        String ico = Util.getString(map.get("img"));
        String uid = Util.getString(map.get("uid"));
        UserInfos info = new UserInfos(uid, ico, username, ip);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }
}
