/*
 * Shows a list of plain strings as centered rows of size-14 text in a fixed color; setItems
 * replaces the list and refreshes, and a null list shows no rows.
 */
package com.norrono.rydb.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import java.util.List;

public class TextListAdapter extends BaseAdapter {

    private Context context;

    private List<String> items;

    public TextListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // A new TextView is built for every row and the recycled view is not used; setTextSize
        // with a bare number is in scaled pixels.
        TextView textView = new TextView(context);
        textView.setTextSize(14);
        textView.setTextColor(context.getResources().getColor(R.color.color_333));
        textView.setGravity(Gravity.CENTER);
        textView.setText(items.get(position));
        return textView;
    }
}
