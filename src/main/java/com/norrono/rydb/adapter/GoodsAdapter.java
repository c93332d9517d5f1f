/*
 * Binds a list of goods maps to grid cells that show an image, a title, a participation
 * percentage, a progress bar and a cart button. getView either reuses or inflates the cell and
 * stores its views in the shared holder field. bindItem and bindClickListeners then read that
 * field, so they must run after it is set. Tapping the cell opens the detail screen with the
 * item's id and sid. Tapping the cart button on an item whose group_buy value is "0" inserts or
 * updates the item in the shared cart store and reports the icon's image and window position to
 * the registered HolderClickListener.
 */
package com.norrono.rydb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.widget.MyToast;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static com.norrono.library.util.HttpValue.build;
import static com.norrono.library.util.Util.getFloat;
import static com.norrono.library.util.Util.getInt;
import static com.norrono.library.util.Util.getString;

public class GoodsAdapter extends BaseAdapter {

    private Context context;

    private List<Map<String, Object>> items;

    /**
     * Shared cart store, obtained once; the buy listener checks and writes items through it by id.
     */
    private ShoppingCartDao cartManager = ShoppingCartDao.getInstance();

    private HolderClickListener holderClickListener;

    /**
     * Holder of the cell currently being bound; getView reassigns it on each call and the bind
     * helpers read it, so it is only meaningful during that call.
     */
    private ViewHolder holder;

    public GoodsAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the whole list and asks the list view to redraw; passing null shows no cells
     * because getCount then returns 0.
     */
    public void setItems(List<Map<String, Object>> maps) {
        this.items = maps;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        Map<String, Object> item = items.get(i);
        // A null view means no recycled cell is available, so a new one is inflated and its holder
        // saved as the tag; otherwise the holder saved earlier is reused.
        if (null == view) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.home_adapter, null);
            bindViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Listeners are rebuilt on every bind because a recycled cell would otherwise keep the
        // previous item's listeners.
        bindItem(i, item);
        bindClickListeners(i, item, view);
        return view;
    }

    private void bindClickListeners(int i, Map<String, Object> item, View v) {
        // The cart listener captures this cell's icon view so it can read the image and its
        // on-screen position when clicked.
        holder.cartButton.setOnClickListener(
                new BuyClickListener(holder.goodsIcon, i, item));
        v.setOnClickListener(new ItemClickListener(item));
    }

    /**
     * 查看商品的详情
     *
     * @param item 一个商品
     */
    private void openDetail(Map<String, Object> item) {
        // Both extras are strings converted by getString from the map values.
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", getString(item.get("id")));
        intent.putExtra("sid", getString(item.get("sid")));
        context.startActivity(intent);
    }

    public void setHolderClickListener(HolderClickListener holderClickListener) {
        this.holderClickListener = holderClickListener;
    }

    private void bindItem(int position, Map<String, Object> item) {
        // Sets the bottom divider to half the screen width, e.g. 540 px on a 1080 px wide display.
        int w = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = holder.bottomLine.getLayoutParams();
        params.width = w / 2;
        holder.bottomLine.setLayoutParams(params);

        String thumb_url = getString(item.get("thumb_url"));
        RuYiApplication.imageLoader.displayImage(build(thumb_url), holder.goodsIcon, RuYiApplication.defaultOptions);

        String title = getString(item.get("title"));
        holder.goodsName.setText(title);

        // Total and current participation counts come from the zongrenshu and canyurenshu keys and
        // drive both the percentage text and the progress bar.
        int totalTimes = getInt(item.get("zongrenshu"));
        int nowTimes = getInt(item.get("canyurenshu"));

        holder.totalTimes.setText(buildProgressText(totalTimes, nowTimes));

        // Max is set before progress so the progress value is clamped against this item's total
        // rather than the previous cell's.
        holder.progressBar.setMax(totalTimes);
        holder.progressBar.setProgress(nowTimes);
    }

    private void bindViews(View view) {
        holder.bottomLine = view.findViewById(R.id.line_bottom);
        holder.rightLine = view.findViewById(R.id.line_right);
        holder.goodsIcon = (ImageView) view.findViewById(R.id.goodsIcon);
        holder.goodsName = (TextView) view.findViewById(R.id.goodsName);
        holder.cartButton = (TextView) view.findViewById(R.id.iv_shopping_car);
        holder.totalTimes = (TextView) view.findViewById(R.id.totalTimes);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_current);
        holder.goodsLayout = (RelativeLayout) view.findViewById(R.id.layoutGoods);
    }

    private Spanned buildProgressText(int totalTimes, int nowTimes) {
        // A zero total yields 0 instead of dividing by zero.
        float result = totalTimes != 0 ? getFloat(nowTimes) / getFloat(totalTimes) : 0f;
        BigDecimal decimal = new BigDecimal(getString(result));
        // The ratio is truncated, not rounded, to two decimals and then shifted to a whole
        // percent: 45 of 200 gives 0.225, truncated to 0.22, shown as 22%.
        decimal = decimal.setScale(2, BigDecimal.ROUND_DOWN);
        result = getFloat(decimal.movePointRight(2));
        // Clamps the display: any participation that truncates to 0 shows 1% (1 of 300 gives about
        // 0.0033, truncated to 0), a full count shows 99% instead of 100%, and negatives show 0%.
        if (nowTimes > 0 && result == 0.00f) {
            result = 1.00f;
        } else if (result >= 100.00f) {
            result = 99.00f;
        } else if (result < 0.00f) {
            result = 0.00f;
        }
        // The label is the progress string followed by the integer percent wrapped in a red HTML
        // font tag.
        return Html.fromHtml(context.getResources()
                .getString(R.string.progress) + "<font color=#f24740>" +
                (int) result + "%</font>");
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

    private class BuyClickListener implements View.OnClickListener {

        private int position;
        private ImageView icon;
        Map<String, Object> item;

        public BuyClickListener(ImageView icon, int position, Map<String, Object> item) {
            this.icon = icon;
            this.position = position;
            this.item = item;
        }

        public BuyClickListener(ImageView icon, int position) {
            this.icon = icon;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only items with a group_buy value of "0" can be added; a missing key or any other
            // value shows the cannotBuy toast instead.
            if (item.containsKey("group_buy") && "0".equals(getString(item.get("group_buy")))) {
                // The icon's window coordinates and drawable are read here so the listener
                // receives where the image sits on screen.
                int[] viewLocation = new int[2];
                icon.getLocationInWindow(viewLocation);
                Drawable drawable = icon.getDrawable();

                String id = getString(item.get("id"));
                // isAdd becomes true only when the id was not yet in the cart and the item is
                // inserted; an id already present is updated in place.
                boolean isAdd = false;
                if (cartManager.hasItem(id)) {
                    cartManager.updateItem(id, item);
                } else {
                    isAdd = true;
                    cartManager.insertItem(item);
                }

                // The listener set through setHolderClickListener is called on every allowed
                // click, so it must be registered before a cart button can be tapped.
                holderClickListener.onHolderClick(drawable, viewLocation, position, isAdd);
            } else {
                MyToast.showTextToast(context, context.getResources().getString(R.string.cannotBuy));
            }
        }
    }

    /**
     * Receives the tapped cell's image, its window x and y in a two-element array, the row
     * position and whether the item was newly added.
     */
    public interface HolderClickListener {
        void onHolderClick(Drawable drawable, int[] location, int position, boolean isAdd);
    }

    private class ViewHolder {
        ImageView goodsIcon;
        TextView goodsName;
        TextView cartButton;
        TextView totalTimes;
        View bottomLine;
        View rightLine;
        ProgressBar progressBar;
        RelativeLayout goodsLayout;
    }
}
