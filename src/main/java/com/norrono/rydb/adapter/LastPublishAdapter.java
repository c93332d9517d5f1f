/*
 * Binds recently published draw items to rows showing an image, a title and, depending on the
 * item's status value, a live countdown, an in-the-draw notice or the winner's details. getView
 * inflates a new row on every call and does not reuse the passed view; it sets the shared holder
 * field, and bindItem then fills that holder. Countdowns are started through CountDownManager,
 * whose static maps keyed by item id decide whether a row shows the in-draw text, resumes from a
 * stored tick or starts from the server countdown. A Handler supplied through setHandler is passed
 * to each countdown and is sent messages for drawn items without a known winner. Tapping a row
 * opens the goods detail screen.
 */
package com.norrono.rydb.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.CountDownManager;

import java.util.List;
import java.util.Map;

import static com.norrono.library.util.HttpValue.build;
import static com.norrono.library.util.Util.getInt;
import static com.norrono.library.util.Util.getString;

public class LastPublishAdapter extends BaseAdapter {

    private Context context;

    private List<Map<String, Object>> items;

    /**
     * Holder of the row being built; getView reassigns it and bindItem reads it.
     */
    private ViewHolder holder;

    /**
     * Passed to every countdown and sent a message carrying the countdown text view for status-2
     * rows without a valid winner; it must be set before such rows are bound.
     */
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public LastPublishAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the item map itself; unlike getCount, this requires the list to have been set.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Map<String, Object> item = items.get(position);
        // Each call inflates a fresh row, so every row gets its own holder and the countdown text
        // view handed to CountDownManager is a new view each time.
        holder = new ViewHolder();
        view = View.inflate(context, R.layout.last_publish_adapter, null);
        initViews(view, holder);
        view.setTag(holder);
        bindItem(position, item);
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

    private void bindItem(int position, Map<String, Object> item) {
        holder.goodsTitle.setText(BaseTool.getTitleFromMap(item));
        String iconUrl = getString(item.get("thumb_url"));
        RuYiApplication.imageLoader.displayImage(build(iconUrl), holder.goodsIcon, RuYiApplication.defaultOptions);
        // Tags link the countdown text to its clock icon and the icon to the row position, so code
        // that is handed only the text view can reach both.
        holder.countDownText.setTag(holder.countDownIcon);
        holder.countDownIcon.setTag(position);
        int status = getInt(item.get("status"));
        // Status 1 shows the countdown layout; status 2 shows either the winner details or the
        // in-draw text; any other status hides the status image and countdown.
        if (status == 1) {
            holder.publishStatus.setVisibility(View.VISIBLE);
            holder.prizeLayout.setVisibility(View.GONE);
            holder.countDownLayout.setVisibility(View.VISIBLE);
            // Multiplied by 1000 below, so a value of 30 is passed as 30000.
            int countDown = getInt(item.get("countdown"));
            // An id already in finishedByKey means its countdown has ended, so the row shows the
            // in-the-draw text without the clock icon and no countdown is started.
            if (null != CountDownManager.finishedByKey && CountDownManager.finishedByKey.containsKey(getString(item.get("id")))) {
                holder.countDownIcon.setVisibility(View.GONE);
                holder.countDownText.setText(context.getResources().getString(R.string.inTheLottery));
            } else {
                // If a last tick is stored for this id, the countdown resumes from it instead of
                // restarting from the server value, so a rebuilt row continues from the stored
                // value.
                if (null != CountDownManager.lastTickByKey && CountDownManager.lastTickByKey.containsKey(getString(item.get("id")))) {
                    CountDownManager.startCountDown(CountDownManager.lastTickByKey.get(getString(item.get("id"))), 33, holder.countDownText,
                            getString(item.get("id")), context, handler, null, "2");
                } else {
                    CountDownManager.startCountDown(countDown * 1000, 33, holder.countDownText,
                            getString(item.get("id")), context, handler, null, "2");
                }
                holder.countDownIcon.setVisibility(View.VISIBLE);
                holder.countDownIcon.setImageResource(R.mipmap.time);
            }
        } else if (status == 2) {
            String uName = getString(item.get("q_username"));
            String uCode = getString(item.get("q_user_code"));
            // A winner is shown only when the code is non-empty and neither "-1" nor "0", and the
            // name is non-empty and not the text "null"; otherwise the row falls back to the
            // in-draw text.
            if (!TextUtils.isEmpty(uCode) && !uCode.equals("-1") && !uCode.equals("0")
                    && !TextUtils.isEmpty(uName) && !uName.equals("null")) {
                holder.publishStatus.setVisibility(View.GONE);
                holder.prizeLayout.setVisibility(View.VISIBLE);
                holder.countDownLayout.setVisibility(View.GONE);

                // The winner name and join count are highlighted with HTML font colors that
                // Html.fromHtml turns into styled text.
                Spanned username = Html.fromHtml(context.getResources().getString(R.string.awardName) + "<font color=#6897DF>" + uName + "</font>");
                holder.prizeUser.setText(username);
                Spanned joinTimes = Html.fromHtml(context.getResources().getString(R.string.joinTimes) + "<font color=#f24740>" +
                        getString(item.get("go_total")) + "</font>" + context.getResources().getString(R.string.times));
                holder.joinTimes.setText(joinTimes);
                String endTime = getString(item.get("q_end_time"));
                holder.publishTime.setText(context.getResources().getString(R.string.awardTime) + endTime);
                holder.luckNum.setText(context.getResources().getString(R.string.awardNum) + uCode);
            } else {
                holder.publishStatus.setVisibility(View.GONE);
                holder.prizeLayout.setVisibility(View.GONE);
                holder.countDownLayout.setVisibility(View.VISIBLE);
                holder.countDownText.setText(context.getResources().getString(R.string.inTheLottery));
                // Message.obtain takes a message from the shared pool; its obj is this row's
                // countdown text view, which is how the handler receives it.
                Message msg = Message.obtain();
                msg.obj = holder.countDownText;
                handler.sendMessage(msg);
            }

        } else {
            // Prize layout visibility is not set here, so it keeps whatever the inflated layout
            // declares.
            holder.publishStatus.setVisibility(View.GONE);
            holder.countDownLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up every row view once per inflation and stores it in the given holder.
     */
    private void initViews(View view, ViewHolder holder) {
        holder.publishStatus = (ImageView) view.findViewById(R.id.ivPublishStatus);
        holder.goodsIcon = (ImageView) view.findViewById(R.id.ivGoodsIcon);
        holder.goodsTitle = (TextView) view.findViewById(R.id.goodsTitle);
        holder.prizeLayout = (LinearLayout) view.findViewById(R.id.layoutPrize);
        holder.prizeUser = (TextView) view.findViewById(R.id.tvPrizeUser);
        holder.luckNum = (TextView) view.findViewById(R.id.tvLuckNum);
        holder.joinTimes = (TextView) view.findViewById(R.id.tvJoinTimes);
        holder.publishTime = (TextView) view.findViewById(R.id.tvPublishTimes);
        holder.countDownLayout = (LinearLayout) view.findViewById(R.id.layoutCountDown);
        holder.countDownIcon = (ImageView) view.findViewById(R.id.countDownIcon);
        holder.countDownText = (TextView) view.findViewById(R.id.tvCountDown);
    }


    private class ItemClickListener implements View.OnClickListener {

        private Map<String, Object> item;

        public ItemClickListener(Map<String, Object> item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            openDetail(item);
        }
    }

    private class ViewHolder {
        private ImageView publishStatus;//商品状态：待揭晓  已揭晓
        private ImageView goodsIcon;//商品图标
        private TextView goodsTitle;//商品的标题
        private LinearLayout prizeLayout;//已揭晓之后布局
        private TextView prizeUser;//获奖者
        private TextView luckNum;//幸运号码
        private TextView joinTimes;//参与的次数  多次
        private TextView publishTime;//揭晓时间

        private LinearLayout countDownLayout;//倒计时布局
        private ImageView countDownIcon;//倒计时前面的时钟
        private TextView countDownText;//倒计时
    }


}
