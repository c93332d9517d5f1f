/*
 * Lists a user's purchase records, one row each, showing a title, a red purchase count, a period
 * number cut out of sub_title and a strip of numbers parsed from num_list. Mode 0 shows the number
 * strip and its button on white; any other mode hides them on a different background. Tapping a
 * row opens the goods detail screen with the record's id and sid. Tapping the look-number button
 * shows a loading dialog and sends a GET request with request code 1, with this adapter as the
 * callback. Both callbacks hide the loading dialog, and on success the reply JSON becomes a map
 * shown in a dialog whose grid lists the numbers. The dialog and its views sit in package-visible
 * fields that are replaced on every success, and DialogDismissListener reads joinDialog from them.
 */
package com.norrono.rydb.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.interfaces.HttpRequestCallback;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DuobaoRecordAdapter extends BaseAdapter implements HttpRequestCallback {

    private Context context;
    private ShoppingCartDao recordManager = ShoppingCartDao.getInstance();
    /**
     * Holder of the row being bound right now; getView sets it before calling bindItem, which
     * reads it, so bindItem must only run from getView.
     */
    private ViewHolder holder;
    /**
     * Starts empty; updateData may set it to null, which getCount treats as zero rows.
     */
    private List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

    /**
     * Views inside the number dialog; initDialogViews rebinds them each time showJoinDialog
     * inflates a new layout, and fillJoinDialog writes into them.
     */
    TextView joinTitleView;
    TextView joinNumView;
    TextView activityTimeView;
    TextView okView;
    GridView numGrid;
    NumberGridAdapter numAdapter;
    /**
     * Replaced on every successful reply; package-visible so DialogDismissListener can close it.
     */
    Dialog joinDialog;
    /**
     * Created on the first showLoading and reused afterwards.
     */
    private Dialog loadingDialog;
    private int mode;
    /**
     * Rebuilt by queryDetail for each number request.
     */
    protected HttpParamsEntity params;

    public DuobaoRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference rather than a copy, so later changes to that list show up on
     * the next redraw.
     */
    public void updateData(List<Map<String, Object>> records, int mode) {
        this.records = records;
        this.mode = mode;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null != records ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects records to be non-null and position to be within its size.
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and has its views looked up; a recycled row takes the holder
        // stored in its tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_pay_result_adapter, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> item = records.get(position);
        bindItem(position, item);
        // Listeners are created on every bind so a recycled row acts on the record it now shows;
        // one class serves both views and chooses its action by view id.
        holder.parentLayout.setOnClickListener(new ItemClickListener(item));
        holder.lookNumView.setOnClickListener(new ItemClickListener(item));
        return convertView;
    }

    /**
     * 查询中奖号码详情
     *
     * @param item
     */
    private void queryDetail(Map<String, Object> item) {
        // Sends api duobao.numlist with the record's id and recordid and the stored mid; the reply
        // comes back to onRequestSuccess or onRequestFail with request code 1, which neither
        // callback checks.
        params = new HttpParamsEntity();
        params.setApi("duobao.numlist");
        params.setId(Util.getString(item.get("id")));
        params.setMid(SpUtil.getString2(context, "mid", "mid"));
        params.setRecordid(Util.getString(item.get("recordid")));
        HttpRequestHelper.sendRequest(params, this, 1, "GET");
    }

    /**
     * 中奖号码接口请求失败
     */
    @Override
    public void onRequestFail(String info, int dataCode, int requestCode) {
        // Only closes the loading dialog; no message or number dialog is shown.
        hideLoading();
    }

    /**
     * 中奖号码接口请求成功
     */
    @Override
    public void onRequestSuccess(String info, int requestCode) {
        // Loading is hidden first so the spinner does not stay over the number dialog.
        hideLoading();
        showJoinDialog(info);
    }

    /**
     * 绑定控件
     */
    private void bindViews(View view, ViewHolder holder) {
        holder.titleView = (TextView) view.findViewById(R.id.stuffName);
        holder.buyTimesView = (TextView) view.findViewById(R.id.buyTimes);
        holder.lookNumView = (TextView) view.findViewById(R.id.lookNum);
        holder.qishuView = (TextView) view.findViewById(R.id.qishu);
        holder.dbNumLayout = (LinearLayout) view.findViewById(R.id.dbNum);
        holder.mDbNumView = (TextView) view.findViewById(R.id.mDbNum);
        holder.parentLayout = (RelativeLayout) view.findViewById(R.id.rl_partent);
    }

    /**
     * 绑定每一行记录数据
     */
    private void bindItem(int position, Map<String, Object> item) {
        // Every view that mode toggles is set in both branches, so a recycled row never keeps the
        // look of a different mode.
        if (mode == 0) {
            holder.parentLayout.setBackgroundResource(R.color.color_white);
            holder.dbNumLayout.setVisibility(View.VISIBLE);
            holder.mDbNumView.setVisibility(View.VISIBLE);
            holder.lookNumView.setVisibility(View.VISIBLE);
        } else {
            holder.parentLayout.setBackgroundResource(R.color.color_fffecb);
            holder.dbNumLayout.setVisibility(View.GONE);
            holder.mDbNumView.setVisibility(View.GONE);
            holder.lookNumView.setVisibility(View.GONE);
        }
        holder.titleView.setText(Util.getString(item.get("title")));

        // The count is coloured red through HTML and followed by the pay4 string.
        Spanned spanned = Html.fromHtml("<font color=#f24740>" + Util.getString(item.get("total_num")) + "</font>"
                + context.getResources().getString(R.string.pay4));
        holder.buyTimesView.setText(spanned);
        /* 第17期 */
        String title = Util.getString(item.get("sub_title")).trim();
        // Drops the first and last characters of sub_title, e.g. "第17期" (length 4) gives "17".
        // Titles of 2 characters or fewer are skipped.
        if (title.length() > 2) {
            String quishu = title.substring(1, title.length() - 1); // 截取期数
            holder.qishuView.setText(context.getResources().getString(R.string.goodsQishu) + quishu);
        } else {
            // Cleared so a recycled row does not keep the previous record's period.
            holder.qishuView.setText("");
        }

        /* 幸运号码 */
        String lucklyNums = Util.getString(item.get("num_list"));
        // Emptied before adding so a recycled row loses its old numbers; if num_list is empty or
        // parses to nothing, the strip stays empty.
        holder.dbNumLayout.removeAllViews();
        if (!TextUtils.isEmpty(lucklyNums)) {
            List<String> luckNumsList = JsonConvertor.getStringList(lucklyNums);
            if (luckNumsList != null && luckNumsList.size() > 0) {
                for (int i = 0; i < luckNumsList.size(); i++) {
                    // One grey 11sp TextView per number, each with a 5dp right margin so the
                    // numbers sit in a row.
                    TextView numView = new TextView(context);
                    numView.setText(luckNumsList.get(i));
                    numView.setTextColor(context.getResources().getColor(R.color.color_808080));
                    numView.setTextSize(11);
                    // This local params hides the field of the same name; the request entity is
                    // not changed here.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dp5), 0);
                    numView.setLayoutParams(params);
                    holder.dbNumLayout.addView(numView);
                }
            }
        }
    }

    /**
     * 中奖号码
     *
     * @param info
     */
    private void showJoinDialog(String info) {
        // An empty reply shows nothing. Any exception while parsing or building the dialog is
        // printed and no dialog appears, while the loading dialog has already been hidden by the
        // caller.
        try {
            if (!TextUtils.isEmpty(info)) {
                Map<String, Object> map = JsonConvertor.getMap(info);
                // A new dialog is built each time, and the reference to the previous one is
                // dropped.
                joinDialog = new AlertDialog.Builder(context).create();
                joinDialog.setCanceledOnTouchOutside(true);
                View layout = View.inflate(context, R.layout.layout_show_join_num, null);
                // Order matters: the dialog views must be looked up before numGrid gets its
                // adapter, and numAdapter must exist before fillJoinDialog passes it the numbers.
                initDialogViews(layout);
                numAdapter = new NumberGridAdapter();
                numGrid.setAdapter(numAdapter);
                fillJoinDialog(map);
                okView.setOnClickListener(new DialogDismissListener(this));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Half the screen height; for example, a 1920 px tall screen gives 960 px.
                params.height = context.getResources().getDisplayMetrics().heightPixels / 2;
                // setContentView comes after show() so that the inflated layout and its size take
                // the place of the AlertDialog's own content.
                joinDialog.show();
                joinDialog.setContentView(layout, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充中奖号码界面数据
     *
     * @param map
     */
    private void fillJoinDialog(Map<String, Object> map) {
        // A null map leaves the title and time as inflated, and the later steps also skip the
        // count line.
        if (null != map) {
            joinTitleView.setText(BaseTool.getTitleFromMap(map));
            activityTimeView.setText(Util.getString(map.get("time")));
        }
        String str = null != map ? Util.getString(map.get("list")) : null;
        String userCode = null != map ? Util.getString(map.get("q_user_code")) : null;
        // An empty list field leaves the count line unset. If it parses to no numbers, the line
        // reads 0 and the grid stays empty. For example, three numbers give the join text, a red
        // 3, then the dbnum text.
        if (!TextUtils.isEmpty(str)) {
            List<String> numbers = JsonConvertor.getStringList(str);
            Spanned spanned;
            if (null != numbers && numbers.size() > 0) {
                spanned = Html.fromHtml(context.getResources().getString(R.string.join)
                        + "<font color=#e63b53>"
                        + numbers.size()
                        + "</font>"
                        + context.getResources().getString(R.string.dbnum));
                // Hands the parsed numbers to the grid, which redraws itself.
                numAdapter.setItems(numbers, userCode);
            } else {
                spanned = Html.fromHtml(context.getResources().getString(R.string.join)
                        + "<font color=#e63b53>"
                        + 0
                        + "</font>"
                        + context.getResources().getString(R.string.dbnum));
            }
            joinNumView.setText(spanned);
        }
    }

    /**
     * 控件初始化
     *
     * @param layout
     */
    private void initDialogViews(View layout) {
        joinTitleView = (TextView) layout.findViewById(R.id.tvJoinTitle);
        joinNumView = (TextView) layout.findViewById(R.id.tvJoinNum);
        activityTimeView = (TextView) layout.findViewById(R.id.tvActivityTime);
        okView = (TextView) layout.findViewById(R.id.tvOk);
        numGrid = (GridView) layout.findViewById(R.id.showNum);
    }

    /**
     * 显示加载框
     */
    private void showLoading() {
        // Built once with the loadings text and shown again on later taps.
        if (loadingDialog == null) {
            loadingDialog = Util.createLoadingDialog(context, context
                    .getString(R.string.loadings));
        }
        loadingDialog.show();
    }

    /**
     * 影藏加载框
     */
    private void hideLoading() {
        // Does nothing if the dialog was never created or is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Holds the record of the row it was made for; a click from any view id other than the two
     * below does nothing.
     */
    private class ItemClickListener implements View.OnClickListener {

        Map<String, Object> item;

        public ItemClickListener(Map<String, Object> map) {
            this.item = map;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lookNum: // 查看夺宝号码
                    showLoading();
                    queryDetail(item);
                    break;
                case R.id.rl_partent: // 跳转到夺宝界面
                    openGoodsDetail(item);
                    break;
            }
        }
    }

    /**
     * 号码适配器
     */
    private class NumberGridAdapter extends BaseAdapter {
        /**
         * Null until setItems runs, which getCount reports as an empty grid.
         */
        private List<String> items;

        /**
         * Stores only the number list, then redraws the grid.
         */
        public void setItems(List<String> numbers, String userCode) {
            this.items = numbers;
            notifyDataSetChanged();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell gets a new centred grey TextView; convertView is not reused.
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setText(items.get(position));
            tv.setTextColor(context.getResources().getColor(R.color.color_999));
            return tv;
        }
    }

    /**
     * Caches one row's views in the row's tag so getView looks them up only when inflating.
     */
    private class ViewHolder {
        private TextView titleView;
        private TextView buyTimesView;
        private TextView qishuView;
        private TextView lookNumView;
        private LinearLayout dbNumLayout;
        private TextView mDbNumView;
        private RelativeLayout parentLayout;
    }

    /**
     * 跳转到夺宝界面
     *
     * @param item
     */
    private void openGoodsDetail(Map<String, Object> item) {
        // Opens the detail screen for the record, passing its id and sid as string extras.
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", Util.getString(item.get("id")));
        intent.putExtra("sid", Util.getString(item.get("sid")));
        context.startActivity(intent);
    }
}
