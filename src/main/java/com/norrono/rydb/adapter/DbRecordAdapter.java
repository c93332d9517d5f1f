/*
 * Binds a list of record maps to list rows and, for each row, picks one of three layouts from the
 * record's status and remaining-count fields: in progress with a progress bar, awaiting the draw,
 * or winner details. getView caches each row's views in a DbRecordHolder and puts it in the holder
 * field. The bindShareAward, bindLookNum, bindWinner, bindWillDone and bindJoining helpers write
 * through that field, so they must only run during getView's bind. Row buttons do one of three
 * things: open the detail screen, save the record to the cart store and go to the main screen, or
 * send a tagged network request. The adapter is the request callback, and onRequestSuccess uses
 * the tag to open either a share dialog or a dialog listing the numbers, reading share fields that
 * were filled into the shared shareBean at click time.
 */
package com.norrono.rydb.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.interfaces.HttpRequestCallback;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.bean.ShareImageBean;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.AwardShareDialog;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DbRecordAdapter extends BaseAdapter implements
        HttpRequestCallback {
    /**
     * Row holder being bound right now. getView sets it before calling bindItem, and the helpers
     * that take no holder parameter write to whichever row this points at.
     */
    private DbRecordHolder holder;
    /**
     * Cart store singleton; the add button inserts the record, or updates the existing entry with
     * the same id.
     */
    private ShoppingCartDao recordStore = ShoppingCartDao.getInstance();
    /**
     * Member id whose records are listed. bindJoining compares it with localMid, and the
     * number-list request sends it as the mid parameter.
     */
    private String mid;
    private List<Map<String, Object>> records = new ArrayList<>();
    private Context context;
    private ShareImageBean shareBean = new ShareImageBean();
    /**
     * Signed-in member id, read from preferences once in the constructor, so a later change in
     * preferences is not seen by this adapter instance.
     */
    private String localMid;
    /**
     * When 0, rows show the share-award button if group_buy is 0 and hide it otherwise; any other
     * value shows the view-numbers button instead.
     */
    private int mode;
    /**
     * Dialog views, re-found by bindDialogViews every time showJoinDialog builds a new dialog.
     * joinDialog is package-visible so DismissClickListener can close it.
     */
    GridView joinGrid;
    JoinNumAdapter joinAdapter;
    TextView joinTitle;
    TextView joinNum;
    TextView activityTime;
    TextView okButton;
    Dialog joinDialog;
    /**
     * Rebuilt from scratch by each requestData call, so fields from the previous request never
     * carry over.
     */
    protected HttpParamsEntity params;
    /**
     * Created lazily by showLoading on first use.
     */
    private Dialog loadingDialog;

    public DbRecordAdapter(Context context) {
        this.context = context;
        localMid = SpUtil.getString2(context, "mid", "mid");
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * Keeps the given list by reference; null is accepted, and getCount then reports zero rows.
     */
    public void setRecords(List<Map<String, Object>> records) {
        this.records = records;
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
        // Inflates and caches views only when there is no recycled row; otherwise it takes the
        // cached holder back from the view's tag.
        if (convertView == null) {
            holder = new DbRecordHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_db_record_adapter, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (DbRecordHolder) convertView.getTag();
        }
        // Listeners are recreated on every bind because a recycled row now shows a different map;
        // keeping the old ones would act on the previous record.
        Map<String, Object> map = records.get(position);
        bindItem(position, holder, map);
        // The default shareMode of 0 is irrelevant here, since onClick routes by view id and this
        // button's id is R.id.add.
        holder.addButton.setOnClickListener(new ShareClickListener(map));
        holder.imageIcon.setOnClickListener(new DetailClickListener(map));
        holder.stuffName.setOnClickListener(new DetailClickListener(map));
        holder.lookDetail.setOnClickListener(new DetailClickListener(map));
        return convertView;
    }

    private class DetailClickListener implements View.OnClickListener {
        Map<String, Object> item;

        public DetailClickListener(Map<String, Object> item) {
            super();
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            openGoodsDetail(item);
        }

    }

    /**
     * Starts the detail screen with the record's id and sid, both converted to strings as extras.
     */
    private void openGoodsDetail(Map<String, Object> map) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", Util.getString(map.get("id")));
        intent.putExtra("sid", Util.getString(map.get("sid")));
        context.startActivity(intent);
    }

    /**
     * Serves both the lookNum and add buttons and branches on the clicked view's id. shareMode
     * matters only for lookNum: 1 means share the award, and the default 0 means request the
     * number list.
     */
    private class ShareClickListener implements View.OnClickListener {
        int shareMode;
        Map<String, Object> item;

        public void setShareMode(int shareMode) {
            this.shareMode = shareMode;
        }

        public ShareClickListener(Map<String, Object> item) {
            super();
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lookNum:
                    if (shareMode == 1) {
                        // The title, content and image are put into the shared shareBean before
                        // the request, so they are ready when the response reaches
                        // onRequestSuccess with tag 0.
                        shareBean.setShareTitle(BaseTool.getShareTitle(context,
                                Util.getString(item.get("title")), 1));
                        shareBean.setShareContent(BaseTool.getShareContent(context,
                                Util.getString(item.get("title")), 1));
                        shareBean.setImageUrl(HttpValue.build(Util
                                .getString(item.get("thumb_url"))));
                        requestData(item, 0);
                    } else {
                        // Lets the number-list request through only if more than 2 whole seconds
                        // have passed since the last one, using a timestamp kept in preferences.
                        // Integer division means 2999 ms gives 2 and the tap is ignored, while
                        // 3000 ms gives 3 and the request goes ahead.
                        long current = System.currentTimeMillis()
                                - SpUtil.getLong2(context, "usernameDate",
                                "usernameDate");
                        if (current / 1000 > 2) {
                            // The timestamp is stored before sending, so repeated taps while the
                            // request is in flight are also dropped.
                            SpUtil.putLong2(context, "usernameDate", "usernameDate",
                                    System.currentTimeMillis());
                            showLoading(context.getString(R.string.loadings));
                            requestData(item, 1);
                        }
                    }

                    break;
                case R.id.add:
                    // Inserts or updates the record in the cart keyed by its id, then leaves for
                    // the main screen.
                    String id = Util.getString(item.get("id"));
                    if (recordStore.hasItem(id)) {
                        recordStore.updateItem(id, item);
                    } else {
                        recordStore.insertItem(item);
                    }
                    openMain();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The tag picks the request and comes back unchanged in onRequestSuccess and onRequestFail.
     * Tag 0 leaves method null, tag 1 sends GET, and callers here pass only 0 or 1.
     */
    private void requestData(Map<String, Object> map, int tag) {
        String method = null;
        params = new HttpParamsEntity();
        // 调起分享之前获取分享地址内容
        if (tag == 0) {
            params.setApi("duobao.share_before");
            params.setAct_id(Util.getString(map.get("id")));
            params.setShare_from("1");
            params.setToken(SpUtil.getString2(context, "token_key", "token_key"));
        }
        // 查看号码
        if (tag == 1) {
            params.setApi("duobao.numlist");
            params.setId(Util.getString(map.get("id")));
            params.setMid(mid);
            params.setRecordid(Util.getString(map.get("recordid")));
            method = "GET";
        }
        // This adapter is passed as the callback, so responses arrive in onRequestSuccess or
        // onRequestFail below.
        HttpRequestHelper.sendRequest(params, this,tag,method);
    }

    @Override
    public void onRequestFail(String msg, int code, int tag) {
        // A failure only closes the loading dialog; nothing is shown to the user.
        hideLoading();
    }

    @Override
    public void onRequestSuccess(String json, int tag) {
        // hideLoading checks isShowing first, so calling it for the share request, which never
        // showed the dialog, does nothing.
        hideLoading();
        if (tag == 0) {
            // With an empty body the share URL is not updated, but the share dialog below still
            // opens with whatever shareBean holds.
            if (!TextUtils.isEmpty(json)) {
                String url = Util.getString(JsonConvertor.getMap(json).get(
                        "url"));
                shareBean.setShareUrl(HttpValue.build(url));
            }
            new AwardShareDialog(context, shareBean.getShareUrl(),
                    shareBean.getImageUrl(), shareBean
                    .getShareTitle(), shareBean.getShareContent(),
                    0).show();
        }
        if (tag == 1) {
            showJoinDialog(json);
        }
    }

    /**
     * Grid adapter for the numbers shown in the dialog. Each cell is a new centered TextView,
     * since convertView is not reused, and a cell gets the color_E63B53 color when its text
     * matches selectedNum ignoring case, otherwise color_999.
     */
    private class JoinNumAdapter extends BaseAdapter {
        private List<String> numbers;
        private String selectedNum;

        public void setData(List<String> numbers, String selectedNum) {
            this.numbers = numbers;
            this.selectedNum = selectedNum;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return numbers != null ? numbers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return numbers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(numbers.get(position));
            if (numbers.get(position).equalsIgnoreCase(selectedNum)) {
                view.setTextColor(context.getResources().getColor(
                        R.color.color_E63B53));
            } else {
                view.setTextColor(context.getResources().getColor(
                        R.color.color_999));
            }
            return view;
        }
    }

    /**
     * Stores 3 under the data_tag/num preference before starting MainActivity. The cast requires
     * the constructor's context to be an Activity, and finish closes the screen hosting this list.
     */
    private void openMain() {
        Intent intent = new Intent(context, MainActivity.class);
        SpUtil.putInt2(context, "data_tag", "num", 3);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Looks up every row view once per inflation, and getView caches the result in the view's tag.
     */
    private void bindViews(View convertView, DbRecordHolder holder) {
        holder.imageIcon = (ImageView) convertView
                .findViewById(R.id.stuffIcon);
        holder.stuffName = (TextView) convertView
                .findViewById(R.id.stuffName);
        holder.totalTimes = (TextView) convertView
                .findViewById(R.id.totalTimes);
        holder.progress = (ProgressBar) convertView
                .findViewById(R.id.pb_progressbar);
        holder.buyTimes = (TextView) convertView.findViewById(R.id.buyTimes);
        holder.remainTimes = (TextView) convertView
                .findViewById(R.id.remainTimes);
        holder.joinTimes = (TextView) convertView
                .findViewById(R.id.joinTimes);
        holder.lookNum = (TextView) convertView.findViewById(R.id.lookNum);
        holder.addButton = (TextView) convertView
                .findViewById(R.id.add);
        // 获奖后交易信息
        holder.awardInfo = (LinearLayout) convertView
                .findViewById(R.id.awardInfo);
        holder.awardName = (TextView) convertView
                .findViewById(R.id.awardName);
        holder.awardNum = (TextView) convertView.findViewById(R.id.awardNum);
        holder.joinTotalTime = (TextView) convertView
                .findViewById(R.id.joinTotalTime);
        holder.awardTime = (TextView) convertView
                .findViewById(R.id.awardTime);
        holder.countDown = (TextView) convertView
                .findViewById(R.id.tvCountDown);
        holder.userIcon = (ImageView) convertView
                .findViewById(R.id.userIcon);
        holder.awardIcon = (RelativeLayout) convertView
                .findViewById(R.id.awardIcon);
        holder.lookDetail = (TextView) convertView
                .findViewById(R.id.lookDeatail);
        holder.qishu = (TextView) convertView
                .findViewById(R.id.qishu);
    }

    /**
     * Routes by status. Status "0" with 5 remaining goes to bindJoining, and status "0" with 0
     * remaining goes to bindWillDone. Status "1" always goes to bindWillDone, and "2" goes to
     * bindWinner.
     */
    private void bindItem(int position, DbRecordHolder holder,
                          Map<String, Object> map) {
        String url = Util.getString(map.get("thumb_url"));
        RuYiApplication.imageLoader.displayImage(HttpValue.build(url), holder.imageIcon,
                RuYiApplication.defaultOptions);
        holder.stuffName.setText(Util.getString(map.get("title")));
        holder.qishu.setText(context.getResources().getString(R.string.joinqishu)+Util.getString(map.get("qishu")));
        // Total participant count from zongrenshu; it also serves as the progress bar maximum in
        // the state binders.
        int totalNum = Util.getInt(map.get("zongrenshu"));
        holder.totalTimes.setText(context.getResources().getString(
                R.string.totalNum)
                + totalNum
                + context.getResources().getString(R.string.numTime));
        int buyTime = Util.getInt(map.get("gonumber"));
        Spanned joins = Html.fromHtml(context.getResources().getString(
                R.string.joinTimes)
                + "<font color=#e63b53>"
                + buyTime
                + "</font>"
                + context.getResources().getString(R.string.numTime));
        holder.joinTimes.setText(joins);
        // Runs before the status branch; bindWinner may call it again when the record has no
        // winner name yet.
        bindShareAward(map);
        String status = Util.getString(map.get("status"));
        if (status.equalsIgnoreCase("0")) {
            int reamin = Util.getInt(map.get("shengyurenshu"));
            if (reamin > 0) {
                // 已参与
                bindJoining(totalNum, reamin);
            } else {
                // 待开奖
                bindWillDone(map, totalNum);
            }
        } else if (status.equalsIgnoreCase("1")) {
            // 待开奖
            bindWillDone(map, totalNum);
        } else if (status.equalsIgnoreCase("2")) {
            // 中奖
            bindWinner(map);
        }
    }

    /**
     * 按钮的状态
     */
    private void bindShareAward(Map<String, Object> map) {
        // Reads group_buy into share_award and uses it only in mode 0.
        int share_award = Util.getInt(map.get("group_buy"));
        if (mode == 0) {
            if (share_award == 0) {
                holder.lookNum.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(
                        R.mipmap.liwu);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                holder.lookNum.setCompoundDrawables(drawable, null, null, null);
                holder.lookNum.setCompoundDrawablePadding(10);
                holder.lookNum.setText(context.getResources().getString(
                        R.string.shareAward));
                holder.lookNum.setTextColor(context.getResources().getColor(
                        R.color.color_f24740));
                ShareClickListener listener = new ShareClickListener(map);
                // shareMode 1 sends this button's click to the share branch instead of the
                // number-list branch.
                listener.setShareMode(1);
                holder.lookNum.setOnClickListener(listener);
            } else {
                holder.lookNum.setVisibility(View.GONE);
            }
        } else {
            bindLookNum(map);
        }
    }

    /**
     * 查看号码
     */
    private void bindLookNum(Map<String, Object> map) {
        // Made visible explicitly because bindShareAward may have hidden lookNum on this recycled
        // row.
        holder.lookNum.setVisibility(View.VISIBLE);
        holder.lookNum.setText(context.getResources().getString(
                R.string.lookNum));
        holder.lookNum.setTextColor(context.getResources().getColor(
                R.color.color_6897DF));
        // Default shareMode 0, so a click requests the number list.
        holder.lookNum.setOnClickListener(new ShareClickListener(map));
    }

    /**
     * 中间按钮状态变化
     */

    private void bindWinner(Map<String, Object> map) {
        // Hides every in-progress widget for both the still-drawing and the winner case.
        holder.progress.setVisibility(View.GONE);
        holder.remainTimes.setVisibility(View.GONE);
        holder.addButton.setVisibility(View.GONE);
        holder.buyTimes.setVisibility(View.GONE);
        holder.totalTimes.setVisibility(View.GONE);
        // 查看号码中间两个状态变化
        if (TextUtils.isEmpty(Util.getString(map.get("q_username")))
                || "null".equals(Util.getString(map.get("q_username")))) {
            bindShareAward(map);
            holder.lookDetail.setVisibility(View.GONE);
            holder.awardIcon.setVisibility(View.GONE);
            holder.awardInfo.setVisibility(View.GONE);
            holder.countDown.setVisibility(View.VISIBLE);
            holder.countDown.setTextColor(context.getResources().getColor(
                    R.color.color_E22E47));
            holder.countDown.setText(context.getResources().getString(
                    R.string.inTheLottery));
            return;
        } else {
            holder.awardInfo.setVisibility(View.VISIBLE);
            holder.awardIcon.setVisibility(View.VISIBLE);
            holder.lookDetail.setVisibility(View.VISIBLE);
            holder.countDown.setVisibility(View.GONE);
        }
        Spanned awardName = Html.fromHtml(context.getResources().getString(
                R.string.awardName)
                + "<font color=#6897df>"
                + Util.getString(map.get("q_username")) + "</font>");
        holder.awardName.setText(awardName);
        holder.awardNum.setText(context.getResources().getString(
                R.string.awardNum)
                + Util.getString(map.get("q_user_code")));
        int joinTime = Util.getInt(map.get("q_gonumber"));
        holder.joinTotalTime.setText(context.getResources().getString(
                R.string.joinTimes)
                + joinTime
                + context.getResources().getString(R.string.numTime));
        holder.awardTime.setText(context.getResources().getString(
                R.string.awardTime)
                + Util.getString(map.get("q_end_time")));
        // The winner's avatar URL is used as is, unlike the product thumbnail, which goes through
        // HttpValue.build.
        RuYiApplication.imageLoader.displayImage(Util.getString(map.get("q_img_url")),
                holder.userIcon, RuYiApplication.meOptions);

    }

    /**
     * 待开奖中间按钮状态变化
     */
    private void bindWillDone(Map<String, Object> map, int total) {
        // Awaiting-draw state: progress is shown and the add button is relabeled and disabled so
        // it cannot be clicked.
        holder.countDown.setVisibility(View.GONE);
        holder.lookDetail.setVisibility(View.GONE);
        holder.awardIcon.setVisibility(View.GONE);
        holder.awardInfo.setVisibility(View.GONE);
        holder.progress.setVisibility(View.VISIBLE);
        holder.remainTimes.setVisibility(View.VISIBLE);
        holder.addButton.setVisibility(View.VISIBLE);
        holder.addButton.setText(context.getResources().getString(
                R.string.activityWillDone));
        holder.addButton.setEnabled(false);
        // The remaining count is read from shenyurenshu. With a total of 100 and 0 remaining, the
        // bar is full at 100 of 100.
        int reamin = Util.getInt(map.get("shenyurenshu"));
        Spanned remains = Html.fromHtml(context.getResources().getString(
                R.string.remainNum)
                + "<font color=#e63b53>"
                + reamin
                + "</font>"
                + context.getResources().getString(R.string.numTime));
        holder.remainTimes.setText(remains);
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max; setting progress first against a smaller old max would cut it short.
        holder.progress.setMax(total);
        holder.progress.setProgress(total - reamin);
    }

    /**
     * 正在进行中状态
     */
    private void bindJoining(int total, int reamin) {
        holder.awardIcon.setVisibility(View.GONE);
        holder.awardInfo.setVisibility(View.GONE);
        holder.lookDetail.setVisibility(View.GONE);
        holder.progress.setVisibility(View.VISIBLE);
        holder.remainTimes.setVisibility(View.VISIBLE);
        holder.totalTimes.setVisibility(View.VISIBLE);
        holder.buyTimes.setVisibility(View.VISIBLE);
        holder.countDown.setVisibility(View.GONE);
        holder.addButton.setVisibility(View.VISIBLE);
        // The label is "add" only when a signed-in id exists and equals the listed member id; in
        // every other case it is the buygen label.
        if (!TextUtils.isEmpty(localMid)) {
            if (!TextUtils.isEmpty(localMid) && localMid.equals(mid)) {
                holder.addButton.setText(context.getResources().getString(
                        R.string.add));
            } else {
                holder.addButton.setText(context.getResources().getString(
                        R.string.buygen));
            }
        } else {
            holder.addButton.setText(context.getResources().getString(
                    R.string.buygen));
        }
        holder.addButton.setEnabled(true);
        Spanned remains = Html.fromHtml(context.getResources().getString(
                R.string.remainNum)
                + "<font color=#e63b53>"
                + reamin
                + "</font>"
                + context.getResources().getString(R.string.numTime));
        holder.remainTimes.setText(remains);
        // Bought count is the total minus the remaining; a total of 100 with 40 remaining shows 60
        // and fills the bar to 60 of 100.
        holder.buyTimes.setText(context.getResources().getString(
                R.string.buytimes)
                + (total - reamin)
                + context.getResources().getString(R.string.numTime));
        holder.progress.setMax(total);
        holder.progress.setProgress(total - reamin);
    }

    /**
     * Builds a new dialog for each response and keeps it in joinDialog so the OK button's listener
     * can dismiss it.
     */
    private void showJoinDialog(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                Map<String, Object> map = JsonConvertor.getMap(json);
                joinDialog = new AlertDialog.Builder(context).create();
                joinDialog.setCanceledOnTouchOutside(true);
                // These layout params are local and shadow the HttpParamsEntity field of the same
                // name.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                View view = View.inflate(context, R.layout.layout_show_join_num,
                        null);
                // Must run before setAdapter and fillJoinDialog, which use the fields it assigns.
                bindDialogViews(view);
                joinAdapter = new JoinNumAdapter();
                joinGrid.setAdapter(joinAdapter);
                fillJoinDialog(map);
                okButton.setOnClickListener(new DismissClickListener(this));
                // The dialog is half the screen height, for example 960 px on a 1920 px tall
                // display.
                params.height = context.getResources().getDisplayMetrics().heightPixels / 2;
                joinDialog.show();
                // Content is set after show because AlertDialog installs its own layout when first
                // shown, which would replace content set earlier.
                joinDialog.setContentView(view, params);
            }

        } catch (Exception e) {
            // Any failure, such as malformed JSON, is only printed; the dialog may then not
            // appear.
            e.printStackTrace();
        }
    }

    /**
     * list holds a JSON array string that is parsed into the numbers, and its size is shown as the
     * count. q_user_code is the number to highlight. When the array parses to nothing the count
     * reads 0 and the grid stays empty. When list is empty the count text is left as the layout
     * has it.
     */
    private void fillJoinDialog(Map<String, Object> map) {
        if (map != null) {
            joinTitle.setText(BaseTool.getTitleFromMap(map));
            activityTime.setText(Util.getString(map.get("time")));
        }
        String numbers = Util.getString(map.get("list"));
        String selectedNum = Util.getString(map.get("q_user_code"));
        if (!TextUtils.isEmpty(numbers)) {
            List<String> lists = JsonConvertor.getStringList(numbers);
            Spanned joinNums;
            if (lists != null && lists.size() > 0) {
                joinNums = Html.fromHtml(context.getResources().getString(
                        R.string.join)
                        + "<font color=#e63b53>"
                        + lists.size()
                        + "</font>"
                        + context.getResources().getString(R.string.dbnum));
                joinAdapter.setData(lists, selectedNum);
            } else {
                joinNums = Html.fromHtml(context.getResources().getString(
                        R.string.join)
                        + "<font color=#e63b53>"
                        + 0
                        + "</font>"
                        + context.getResources().getString(R.string.dbnum));
            }
            joinNum.setText(joinNums);
        }
    }

    /**
     * Must be called for each newly inflated dialog view, since the fields otherwise still point
     * at the previous dialog.
     */
    private void bindDialogViews(View view) {
        joinTitle = (TextView) view.findViewById(R.id.tvJoinTitle);
        joinNum = (TextView) view.findViewById(R.id.tvJoinNum);
        activityTime = (TextView) view.findViewById(R.id.tvActivityTime);
        okButton = (TextView) view.findViewById(R.id.tvOk);
        joinGrid = (GridView) view.findViewById(R.id.showNum);
    }

    /**
     * Cached per row in the row view's tag; the award fields belong to the winner section.
     */
    private class DbRecordHolder {
        private ImageView imageIcon;
        private TextView stuffName;
        private TextView totalTimes;
        private ProgressBar progress;
        private TextView buyTimes;
        private TextView remainTimes;
        private TextView joinTimes;
        private TextView lookNum;
        private TextView addButton;

        private LinearLayout awardInfo;
        private TextView awardName;
        private TextView awardNum;
        private TextView joinTotalTime;
        private TextView awardTime;
        private TextView countDown;
        private ImageView userIcon;
        private RelativeLayout awardIcon;
        private TextView lookDetail;
        private TextView qishu;
    }

    /**
     * The dialog is created once with the first message; later calls reuse it, so a different msg
     * is not shown.
     */
    private void showLoading(String msg) {
        if (loadingDialog == null)
            loadingDialog = Util.createLoadingDialog(context, msg);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
