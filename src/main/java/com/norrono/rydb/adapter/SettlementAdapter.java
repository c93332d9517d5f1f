/*
 * Shows one row per settlement entry: an image loaded from thumb_url through the application's
 * shared image loader, a title that BaseTool takes from the map, and the at_least amount followed
 * by the coin string. updateData replaces the list and redraws, and rows reuse inflated views
 * through a holder kept in each view's tag.
 */
package com.norrono.rydb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.util.HttpValue;
import com.norrono.library.util.Util;
import com.norrono.rydb.util.BaseTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 币结算
 */
public class SettlementAdapter extends BaseAdapter {

    private List<Map<String, Object>> settlements = new ArrayList<Map<String, Object>>();
    private Context context;
    /**
     * Holder of the row being bound, set in getView; bindItem gets it as a parameter.
     */
    private SettlementViewHolder holder;

    public SettlementAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference; a null list shows no rows.
     */
    public void updateData(List<Map<String, Object>> settlements) {
        this.settlements = settlements;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null != settlements ? settlements.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return settlements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            holder = new SettlementViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_settlement_adapter, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (SettlementViewHolder) convertView.getTag();
        }
        bindItem(position, holder);
        return convertView;
    }

    private void bindViews(View layout, SettlementViewHolder holder) {
        holder.iconView = (ImageView) layout.findViewById(R.id.settlementIcon);
        holder.nameView = (TextView) layout.findViewById(R.id.settlementName);
        holder.coinView = (TextView) layout.findViewById(R.id.settlementCoin);
    }

    private void bindItem(int position, SettlementViewHolder holder) {
        Map<String, Object> map = settlements.get(position);
        // HttpValue.build turns thumb_url into the address handed to the shared loader, together
        // with the application's default display options.
        String url = Util.getString(map.get("thumb_url"));
        RuYiApplication.imageLoader.displayImage(HttpValue.build(url), holder.iconView,
                RuYiApplication.defaultOptions);
        holder.nameView.setText(BaseTool.getTitleFromMap(map));
        // For example, an at_least of "20" shows "20" followed by the coin text.
        String bi = Util.getString(map.get("at_least"));
        holder.coinView.setText(bi
                + context.getResources().getString(R.string.coin)); // 币
    }

    private class SettlementViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView coinView;
    }
}
