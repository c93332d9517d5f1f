/*
 * Shows a list of goods, each row built from one map of server fields. A row shows the title,
 * thumbnail, total and joined counts with a progress bar, and the remaining count with only its
 * digits coloured. Tapping a row opens the goods detail screen with the item's id and sid. Tapping
 * the cart icon inserts or updates the item in the shared cart store, then passes the thumbnail's
 * drawable and window position to an OnCartListener. getView sets the holder field first, and
 * bindItem and bindListeners read that field, so they must run after it.
 */
package com.norrono.rydb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.util.HttpValue;
import com.norrono.library.util.Util;
import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.BaseTool;

import java.util.List;
import java.util.Map;

/**
 * 商品列表adapter
 */
public class GoodsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holder of the row being bound; every getView call reassigns it, and bindItem and
     * bindListeners read it.
     */
    private GoodsItemHolder holder;
    private List<Map<String, Object>> items;
    /**
     * Shared cart store from ShoppingCartDao.getInstance(), used to check, insert and update cart
     * entries.
     */
    private ShoppingCartDao cartManager = ShoppingCartDao.getInstance();
    private OnCartListener onCartListener;

    public GoodsListAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference and redraws; a null list gives zero rows through getCount.
     */
    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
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
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            holder = new GoodsItemHolder();
            convertView = View.inflate(context, R.layout.show_goods_adapter,
                    null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (GoodsItemHolder) convertView.getTag();
        }
        bindItem(position, map);
        bindListeners(position, map, convertView);
        return convertView;
    }

    /**
     * Listeners are rebuilt on each bind, so a recycled row acts on the map and position it shows
     * now, not the ones it showed before.
     */
    private void bindListeners(final int position,
                               final Map<String, Object> map, View convertView) {

        holder.cartIcon.setOnClickListener(new CartClickListener(position, map));
        convertView.setOnClickListener(new DetailClickListener(map));
    }

    private class DetailClickListener implements View.OnClickListener {

        Map<String, Object> map;

        public DetailClickListener(Map<String, Object> map) {
            this.map = map;
        }

        @Override
        public void onClick(View v) {

            openDetail(map);
        }
    }

    private void openDetail(Map<String, Object> map) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", Util.getString(map.get("id")));
        intent.putExtra("sid", Util.getString(map.get("sid")));
        context.startActivity(intent);
    }

    /**
     * Adds the row's goods to the cart, or updates the entry when the id is already present, then
     * reports to the OnCartListener.
     */
    private class CartClickListener implements View.OnClickListener {

        Map<String, Object> map;
        private int position;

        public CartClickListener(int position, Map<String, Object> map) {
            this.position = position;
            this.map = map;
        }

        @Override
        public void onClick(View v) {
            String id = Util.getString(map.get("id"));
            boolean isAdd = false;
            // isAdd stays false for an id already in the cart, so the listener can tell a new
            // entry from a repeat tap.
            if (cartManager.hasItem(id)) {
                cartManager.updateItem(id, map);
            } else {
                cartManager.insertItem(map);
                isAdd = true;
            }
            // The cart icon's tag is the row's thumbnail ImageView, set in bindViews; the listener
            // gets that image's drawable and window coordinates.
            ImageView imageView = (ImageView) v.getTag();
            final int[] location = new int[2];
            imageView.getLocationInWindow(location);
            Drawable cartImage = imageView.getDrawable();
            // setOnCartListener must be called before the first cart tap, because the listener is
            // called here without a check.
            onCartListener.onAddToCart(cartImage, location, position, isAdd);
        }
    }

    public void setOnCartListener(OnCartListener onCartListener) {
        this.onCartListener = onCartListener;
    }

    /**
     * Receives the goods image, its window position as {x, y}, the row position and whether the
     * item was newly added.
     */
    public interface OnCartListener {
        void onAddToCart(Drawable goodsIcon, int[] startPosition,
                         int position, boolean isAdd);
    }

    private void bindItem(final int position, final Map<String, Object> map) {
        holder.title.setText(BaseTool.getTitleFromMap(map));
        String url_thumb = Util.getString(map.get("thumb_url"));
        RuYiApplication.imageLoader.displayImage(HttpValue.build(url_thumb),
                holder.thumb, RuYiApplication.defaultOptions);
        int totalTimes = Util.getInt(map.get("zongrenshu"));
        holder.total.setText(context.getResources().getString(R.string.totalNum) + totalTimes + context.getResources().getString(R.string.times));
        int alreadyBuy = Util.getInt(map.get("canyurenshu"));
        // The bar's maximum is the total count and its progress the joined count; for example, 200
        // total and 50 joined fills a quarter.
        holder.progress.setMax(totalTimes);
        holder.progress.setProgress(alreadyBuy);
        holder.alreadyBuy.setText(context.getResources().getString(R.string.alreadyBuy) + alreadyBuy + context.getResources().getString(R.string.times));
        int remain = Util.getInt(map.get("shengyurenshu"));
        // The start and end indexes bracket only the appended number, so the colour covers just
        // the digits. For example, a 3-character prefix and remaining 12 give a span from index 3
        // up to 5.
        StringBuffer strb = new StringBuffer();
        strb.append(context.getResources().getString(R.string.surpluses));
        int startIndex = strb.toString().length();
        strb.append(remain);
        int endIndex = strb.toString().length();
        strb.append(context.getResources().getString(R.string.times));
        SpannableString remainText = new SpannableString(strb.toString());
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the number out of the
        // colour.
        remainText.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.color_e63b53)),
                startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.remain.setText(remainText);
    }

    private void bindViews(View convertView, GoodsItemHolder holder) {
        holder.thumb = (ImageView) convertView.findViewById(R.id.goodsIcon);
        holder.title = (TextView) convertView.findViewById(R.id.goodsName);
        holder.cartIcon = (ImageView) convertView
                .findViewById(R.id.ivShoppingCar);
        holder.total = (TextView) convertView.findViewById(R.id.totalTimes);
        holder.progress = (ProgressBar) convertView.findViewById(R.id.pbCurrent);
        holder.remain = (TextView) convertView.findViewById(R.id.remainTimes);
        holder.alreadyBuy = (TextView) convertView
                .findViewById(R.id.alreadyBuyTimes);
        // Links the cart icon to its thumbnail, so the click listener finds the image from the
        // clicked view alone.
        holder.cartIcon.setTag(holder.thumb);
    }

    private class GoodsItemHolder {
        ImageView thumb;
        TextView title;
        ImageView cartIcon;
        TextView total;
        ProgressBar progress;
        TextView remain;
        TextView alreadyBuy;
    }
}
