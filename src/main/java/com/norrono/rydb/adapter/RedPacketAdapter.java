/*
 * Lists red packets with their name, reduction, minimum spend and validity, and greys out those
 * whose can_valid is 1. In mode 1 each row shows a use button, and tapping the row writes a
 * home-page flag, opens MainActivity and finishes the hosting RedPacketActivity. In mode 2 each
 * row shows a checkbox, and the row whose id equals selectedId is checked and reported to the
 * ChangeHongbao listener while it is bound. Tapping a row selects it, or clears the choice and
 * reports -1 if it was already checked. The choice lives only in selectedId, so a redraw is what
 * moves the check mark.
 */
package com.norrono.rydb.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.util.Util;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.activity.RedPacketActivity;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedPacketAdapter extends BaseAdapter {

    private List<Map<String, Object>> packets = new ArrayList<Map<String, Object>>();
    private Context context;
    /**
     * Holder of the row being bound; getView sets it before bindItem reads it.
     */
    private RedPacketViewHolder holder;
    /**
     * 1 shows the use button and 2 shows the checkbox; any other value shows neither.
     */
    private int mode;
    private RedPacketActivity.ChangeHongbao changeListener;
    /**
     * Id of the checked packet; null or empty means none is checked.
     */
    private String selectedId;
    /**
     * Holds the rmb value from updateData.
     */
    private String selectedTag;

    public RedPacketAdapter(Context context) {
        this.context = context;
    }

    // 设置选中的id
    public void setSelectedId(String selectedId) {
        // The redraw checks the row with this id, unchecks the rest and reports the match to the
        // listener.
        this.selectedId = selectedId;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list, mode, rmb value and selected id at once, then redraws.
     */
    public void updateData(List<Map<String, Object>> packets, int mode, String rmb, String selectId) {
        this.packets = packets;
        this.mode = mode;
        this.selectedTag = rmb;
        this.selectedId = selectId;
        this.notifyDataSetChanged();
    }

    public void setChangeListener(RedPacketActivity.ChangeHongbao changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public int getCount() {
        return packets != null ? packets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return packets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Expects packets to be non-null and position to be within its size.
        Map<String, Object> item = packets.get(position);
        if (null == convertView) {
            holder = new RedPacketViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.red_packet_adapter, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (RedPacketViewHolder) convertView.getTag();
        }
        bindItem(item);
        if (mode == 1) { // 可用
            holder.useView.setVisibility(View.VISIBLE);
            holder.layoutView.setOnClickListener(new GoToMainListener());
        } else if (mode == 2) {
            holder.choiceBox.setVisibility(View.VISIBLE);
            // The listener is called whenever this row is bound, not only when the choice changes,
            // so redraws and scrolling can report the same packet again; the id is passed as both
            // the second and the fourth argument.
            if (!TextUtils.isEmpty(selectedId) && selectedId.equals(Util.getString(item.get("id")))) {
                holder.choiceBox.setChecked(true);
                if (changeListener != null) { // 筛选选择的红包，并获取抹去的价钱
                    changeListener.hongbaoChange(position, selectedId, Util.getString(item.get("reduce")), selectedId);
                }
            } else {
                holder.choiceBox.setChecked(false);
            }
            holder.layoutView.setTag(position);
            // A new listener on each bind ties the tap to the packet and checkbox this row shows
            // now.
            holder.layoutView.setOnClickListener(new PacketCheckListener(item, holder.choiceBox));
        }
        return convertView;
    }

    /**
     * 绑定控件
     */
    private void bindViews(View layout, RedPacketViewHolder holder) {
        holder.choiceBox = (CheckBox) layout.findViewById(R.id.redPacketChoice);
        holder.nameView = (TextView) layout.findViewById(R.id.redPacketName);
        holder.priceView = (TextView) layout.findViewById(R.id.redPacketPrice);
        holder.contentView = (TextView) layout.findViewById(R.id.redPacketContent);
        holder.timeView = (TextView) layout.findViewById(R.id.redPacketTime);
        holder.useView = (TextView) layout.findViewById(R.id.redPacketUse);
        holder.ruleView = (TextView) layout.findViewById(R.id.redPacketRule);
        holder.unclickedView = layout.findViewById(R.id.unClicked);
        holder.layoutView = (RelativeLayout) layout.findViewById(R.id.layout);
    }

    /**
     * 绑定每一行数据
     */
    private void bindItem(Map<String, Object> item) {
        holder.nameView.setText(Util.getString(item.get("name")));
        holder.priceView.setText(Util.getString(item.get("reduce")));
        String endTime = Util.getString(item.get("end_time"));
        // An end_time of "0" means the packet never expires and shows the everValide text.
        // Otherwise the date text depends on can_valid below, and any value other than "0" or "1"
        // leaves timeView as it was.
        if (endTime.equals("0")) {
            holder.timeView.setText(context.getResources().getString(R.string.everValide));
        }
        // Reads as the full text, then the minimum spend, then canUse.
        holder.contentView.setText(context.getResources().getString(R.string.full) // 满
                + Util.getString(item.get("full"))
                + context.getResources().getString(R.string.canUse));  // 可用
        String can_valid = Util.getString(item.get("can_valid"));
        // "0" enables the row and hides the grey overlay, and a dated packet shows its end date.
        if ("0".equals(can_valid)) { // 可用
            holder.layoutView.setEnabled(true);
            holder.unclickedView.setVisibility(View.GONE);
            if (!endTime.equals("0")) {
                holder.timeView.setText(BaseTool.formatDate(endTime) + context.getResources().getString(R.string.endtime)); // 结束
            }
        } else if ("1".equals(can_valid)) { // 不可用
            // "1" disables the row, shows the overlay, and a dated packet shows its start to end
            // range.
            holder.layoutView.setEnabled(false);
            holder.unclickedView.setVisibility(View.VISIBLE);
            if (!endTime.equals("0")) {
                holder.timeView.setText(BaseTool.formatDate(Util.getString(item.get("start_time"))) + context.getResources().getString(R.string.startTend) // 至
                        + BaseTool.formatDate(endTime));
            }
        }
    }

    /**
     * Caches one row's views in the row's tag so getView looks them up only when inflating.
     */
    private class RedPacketViewHolder {
        private CheckBox choiceBox;
        private TextView nameView;
        private TextView priceView;
        private TextView contentView;
        private TextView timeView;
        private TextView useView;
        private TextView ruleView;
        private View unclickedView;
        private RelativeLayout layoutView;
    }

    /**
     * 点击已选监听事件
     */
    private class PacketCheckListener implements View.OnClickListener {
        CheckBox choiceBox;
        Map<String, Object> item;

        public PacketCheckListener(Map<String, Object> item, CheckBox box) {
            this.item = item;
            this.choiceBox = box;
        }

        @Override
        public void onClick(View v) {
            boolean isCheck = !choiceBox.isChecked();
            if (isCheck) { // 打钩的时候
                setSelectedId(Util.getString(item.get("id")));
            } else { // 取消打钩的时候
                // Unchecked directly because this branch does not redraw the list.
                choiceBox.setChecked(false);
                selectedId = null;
                if (changeListener != null) {
                    // -1 and empty strings tell the listener that no packet is chosen. selectedId
                    // is cleared as well.
                    changeListener.hongbaoChange(-1, "", "", "");
                }
            }
        }
    }

    /**
     * 去使用监听事件
     */
    private class GoToMainListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Expects context to be a RedPacketActivity; the data_tag flag is stored before
            // MainActivity starts, and the packet screen is finished afterwards.
            Intent intent = new Intent(context, MainActivity.class);
            // 首页数据标识
            SpUtil.putInt2(context, "data_tag", "num", 1);
            context.startActivity(intent);
            ((RedPacketActivity) context).finish();
        }
    }
}
