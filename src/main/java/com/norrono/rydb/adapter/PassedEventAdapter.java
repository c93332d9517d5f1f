/*
 * Binds past draw results to rows showing the issue number and draw time, plus the winner's
 * avatar, name, address, lucky code and join count. getView reuses a recycled row when one is
 * given and keeps its views in the shared holder field. bindItem and bindClickListeners then read
 * that field, so both must follow the holder assignment. Tapping the avatar or the winner name
 * opens the person info screen with a UserInfos built from the row map. Tapping elsewhere on the
 * row opens the goods detail screen.
 */
package com.norrono.rydb.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.activity.PersonInfoActivity;
import com.norrono.rydb.bean.UserInfos;
import com.norrono.rydb.widget.RoundImageView;

import java.util.List;
import java.util.Map;

import static com.norrono.library.util.HttpValue.build;
import static com.norrono.library.util.Util.getInt;
import static com.norrono.library.util.Util.getString;

public class PassedEventAdapter extends BaseAdapter {

    private List<Map<String, Object>> items;

    /**
     * Holder for the row being bound in the current getView call.
     */
    private ViewHolder holder;

    private Context context;

    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public PassedEventAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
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
    public View getView(int position, View view, ViewGroup parent) {
        Map<String, Object> item = items.get(position);
        // Without a recycled view a row is inflated and its holder stored as the tag; a recycled
        // view's tag supplies the existing holder.
        if (null == view) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.passed_event_adapter, null);
            initViews(view, holder);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // All listeners are replaced on every bind so a recycled row does not keep the previous
        // item's targets.
        bindItem(position, item);
        bindClickListeners(item);
        view.setOnClickListener(new ItemClickListener(item));
        return view;
    }

    /**
     * 查看商品的详情
     *
     * @param item 一个商品
     */
    private void openDetail(Map<String, Object> item) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", getString(item.get("id")));
        intent.putExtra("sid", getString(item.get("sid")));
        context.startActivity(intent);
    }

    private void bindClickListeners(Map<String, Object> item) {
        // Avatar and name each get their own listener over the same map, so either tap opens the
        // same person.
        holder.icon.setOnClickListener(new UserClickListener(item));
        holder.prizeUser.setOnClickListener(new UserClickListener(item));
    }

    /**
     * 查看用户详情
     *
     * @param item 一个商品详情
     */
    private void openPersonInfo(Map<String, Object> item) {
        // The person screen receives the winner's uid, avatar, name and address packed into one
        // UserInfos extra under the key info.
        Intent intent = new Intent(context, PersonInfoActivity.class);
        String username = getString(item.get("q_username"));
        String addr = getString(item.get("addr"));
        String userImg = getString(item.get("user_img"));
        String q_uid = getString(item.get("q_uid"));
        UserInfos userInfos = new UserInfos(q_uid, userImg, username, addr);
        intent.putExtra("info", userInfos);
        context.startActivity(intent);
    }

    private void bindItem(int position, Map<String, Object> item) {
        int qiShu = getInt(item.get("qishu"));
        String times = getString(item.get("q_end_time"));
        // The title places the issue number between the di and qi strings, then adds the awardTime
        // label and the q_end_time value, e.g. issue 12 followed by its draw time.
        holder.title.setText(context.getResources().getString(R.string.di)
                + qiShu + context.getResources().getString(R.string.qi) + " " + context.getResources().getString(R.string.awardTime) + times);
        String userImg = getString(item.get("user_img"));
        // Avatars load with meOptions rather than the defaultOptions used for goods images.
        RuYiApplication.imageLoader.displayImage(build(userImg), holder.icon, RuYiApplication.meOptions);
        String name = getString(item.get("q_username"));
        Spanned spanned = Html.fromHtml(context.getResources().getString(R.string.awardName) + "<font color=#6897DF>" + name + "</font>");
        holder.prizeUser.setText(spanned);
        String address = getString(item.get("addr"));
        String userAddress = context.getResources().getString(R.string.userAddress) + address;
        holder.address.setText(userAddress);
        String luckNum = getString(item.get("q_user_code"));
        holder.luckNum.setText(context.getResources().getString(R.string.awardNum) + getString(luckNum));
        String joinTimes = getString(item.get("go_total"));
        Spanned joinTime = Html.fromHtml(context.getResources().getString(R.string.joinTimes) +
                "<font color=#E63b53>" + joinTimes + "</font>" +
                context.getResources().getString(R.string.times));
        holder.joinTimes.setText(joinTime);

    }

    /**
     * Fills the given holder from a freshly inflated row; called once per new row.
     */
    private void initViews(View view, ViewHolder holder) {
        holder.icon = (RoundImageView) view.findViewById(R.id.ivGoodsIcon);
        holder.prizeUser = (TextView) view.findViewById(R.id.tvPrizeUser);
        holder.address = (TextView) view.findViewById(R.id.userAddress);
        holder.joinTimes = (TextView) view.findViewById(R.id.tvJoinTimes);
        holder.luckNum = (TextView) view.findViewById(R.id.tvLuckNum);
        holder.title = (TextView) view.findViewById(R.id.title);
    }

    /**
     * Opens the winner's profile for the captured item.
     */
    private class UserClickListener implements View.OnClickListener {

        Map<String, Object> item;

        public UserClickListener(Map<String, Object> item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            openPersonInfo(item);
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        Map<String, Object> item;

        public ItemClickListener(Map<String, Object> item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            openDetail(item);
        }
    }

    private class ViewHolder {
        private RoundImageView icon;//用户头像
        private TextView prizeUser;//获得者
        private TextView address;//用户地址从哪里来
        private TextView joinTimes;//参与次数
        private TextView luckNum;//幸运号码
        private TextView title;//第多少期  和 揭晓日期
    }

}
