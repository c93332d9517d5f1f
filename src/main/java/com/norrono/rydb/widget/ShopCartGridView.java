/*
 * Shows a list of items as a single horizontal row of image-and-title cells inside a horizontally
 * scrolling container. setList stores the data and sizes the grid so that each item becomes one
 * column, and the inner adapter binds each map's thumb_url and title to a cell. A tap on a cell is
 * not handled here but forwarded as a Message to the Handler given through setmHandler, which must
 * be set before any cell is tapped.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.util.HttpValue;
import com.norrono.library.util.Util;
import com.norrono.library.widget.MyHorizontalScrollView;

import java.util.List;
import java.util.Map;

public class ShopCartGridView extends LinearLayout {
    private GridView mGridView;
    private MyHorizontalScrollView mHScrollView;
    private GridViewAdapter mAdapter;
    /**
     * Shared by setList and setGridView; the adapter is built on this same list object.
     */
    private List<Map<String, Object>> list = null;
    private Handler mHandler;

    public ShopCartGridView(Context context) {
        this(context, null);
    }

    public ShopCartGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shop_cart_gridview, this, true);
        mGridView = (GridView) findViewById(R.id.id_menuGview);
        mHScrollView = (MyHorizontalScrollView) findViewById(R.id.id_hScrollView);
    }

    public void setList(List<Map<String, Object>> data) {
        this.list = data;
        // A null or empty list leaves the grid and any earlier adapter untouched, so the previous
        // items stay on screen.
        if (list != null && list.size() > 0) {
            //设置gridview数据宽度
            setGridView();
        }
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private void setGridView() {

        int itemWidth = getResources().getDimensionPixelOffset(R.dimen.dp140);
        int listSize = list.size();
        int spacesingView = getResources().getDimensionPixelOffset(R.dimen.padding_0);
        int hight = getResources().getDimensionPixelOffset(R.dimen.dp140);
        // Grid width is every column plus the gaps between them: with 3 items it is 3 item widths
        // plus 2 spacings, and with one item no spacing is added. Height is one item and the
        // column count equals the item count, so everything stays in one row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(listSize * itemWidth + (listSize - 1) * spacesingView, hight);
        params.setMargins(0, 0, 0, 0);
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth(itemWidth);
        mGridView.setHorizontalSpacing(spacesingView);
        mGridView.setNumColumns(listSize);
        // A fresh adapter is made on every call; setMlist on it swaps the data but leaves the
        // column count and width computed here.
        mAdapter = new GridViewAdapter(getContext(), list);
        mGridView.setAdapter(mAdapter);
    }

    public GridView getmGridView() {
        return mGridView;
    }

    public GridViewAdapter getmAdapter() {
        return mAdapter;
    }


    public class GridViewAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> mlist;
        private LayoutInflater mLayoutInflater;

        @Override
        public int getCount() {
            return mlist != null ? mlist.size() : 0;
        }

        public void setMlist(List<Map<String, Object>> mlist) {
            this.mlist = mlist;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public GridViewAdapter(Context context, List<Map<String, Object>> list) {
            this.mlist = list;
            this.context = context;
            mLayoutInflater = LayoutInflater.from(this.context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            HolderView holderView;
            if (convertView == null) {
                // Cells are inflated once and reused; the holder kept in the tag saves repeated
                // view lookups.
                convertView = mLayoutInflater.inflate(R.layout.grid_item_view, null);
                holderView = new HolderView();
                holderView.mItemImg = (ImageView) convertView.findViewById(R.id.id_gridItemImg);
                holderView.mItemText = (TextView) convertView.findViewById(R.id._gridItemText);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            Map<String, Object> map = mlist.get(position);
            String picUrl = Util.getString(map.get("thumb_url"));
            RuYiApplication.imageLoader.displayImage(HttpValue.build(picUrl), holderView.mItemImg, RuYiApplication.defaultOptions);
            holderView.mItemText.setText(Util.getString(map.get("title")));
            // The listener is replaced on every bind so a reused cell reports the map of its
            // current position.
            convertView.setOnClickListener(new ItemOnclick(map));
            return convertView;
        }

        private class ItemOnclick implements OnClickListener {
            Map<String, Object> map;

            public ItemOnclick(Map<String, Object> map) {
                this.map = map;
            }

            @Override
            public void onClick(View view) {
                // The receiver tells this message apart by what 100; obj carries the item id as a
                // string and arg1 the sid as an int.
                Message msg = new Message();
                msg.what = 100;
                msg.obj = Util.getString(map.get("id"));
                msg.arg1 = Util.getInt(map.get("sid"));
                mHandler.sendMessage(msg);
            }
        }

        private class HolderView {
            private ImageView mItemImg;
            private TextView mItemText;
        }
    }
}
