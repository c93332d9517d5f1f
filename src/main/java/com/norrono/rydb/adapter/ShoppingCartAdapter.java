/*
 * Shows the shopping cart. Each row has a thumbnail, title, total and remaining counts, a quantity
 * field with plus, minus and max buttons, and a checkbox that is visible only in choice mode.
 * Quantity edits, typed or from the buttons, reach an InputTextWatcher that posts the EditText to
 * a CartInputHandler, which clamps the value and saves it through cartManager. bindItem also
 * clamps the stored quantity to the remaining count each time a row is shown. Selection lives in
 * selectedItems, and updateSelection copies its size and an all-selected state into the
 * shopping-cart fragment, so the context must be a MainActivity.
 */
package com.norrono.rydb.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.util.HttpValue;
import com.norrono.library.util.Util;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.BaseTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @category 购物车adapter
 */
public class ShoppingCartAdapter extends BaseAdapter {

    private boolean choiceMode = false;
    private boolean selectAll = false;
    /**
     * Shared cart store; CartInputHandler also reads it directly, which is why it has package
     * access.
     */
    ShoppingCartDao cartManager = ShoppingCartDao.getInstance();
    private CartItemHolder holder;
    /**
     * Rows picked in choice mode; contains and remove use the maps' equals, so two rows with equal
     * contents count as one.
     */
    private List<Map<String, Object>> selectedItems;
    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    Context context;
    /**
     * Each field is appended here on every text change, so one field can appear many times.
     */
    public List<EditText> editTexts = new ArrayList<EditText>();
    /**
     * Built with no looper argument, so it handles posted inputs on the looper of the thread that
     * creates the adapter.
     */
    private Handler handler = new CartInputHandler(this);
    /**
     * Key of the last handled input: row tag, ':' and the trimmed text. Only CartInputHandler
     * reads and writes it.
     */
    String lastInput;

    public List<Map<String, Object>> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Selecting all clears selectedItems and copies every current item into it; deselecting
     * empties it. Either way the rows redraw so their checkboxes follow.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        if (selectAll) {
            if (selectedItems != null && selectedItems.size() > 0) {
                selectedItems.clear();
            }
            selectedItems.addAll(items);
        } else {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ShoppingCartAdapter(Context context) {
        this.context = context;
        selectedItems = new ArrayList<Map<String, Object>>();
        selectedItems.clear();
    }

    /**
     * Each switch, on or off, leaves an empty selection; the else branch only replaces a list that
     * is already empty.
     */
    public void setChoiceMode(boolean choiceMode) {
        this.choiceMode = choiceMode;
        if (selectedItems != null && selectedItems.size() > 0) {
            selectedItems.clear();
        } else {
            selectedItems = new ArrayList<Map<String, Object>>();
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
        Map<String, Object> item = items.get(position);
        if (convertView == null) {
            holder = new CartItemHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_shoping_cart_adapter, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (CartItemHolder) convertView.getTag();
        }
        bindItem(position, item);
        // In choice mode the checkbox shows whether the row is in selectedItems, and tapping the
        // whole row toggles it; outside choice mode the box is hidden and unchecked.
        if (choiceMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(item));
            if (selectedItems != null && selectedItems.contains(item)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            convertView.setOnClickListener(new ItemClickListener(item,
                    holder.checkBox));
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
            // setOnClickListener marks a view clickable even when given null, so clickability is
            // turned off afterwards to leave the row inert.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        // The three buttons share one listener class, which tells them apart by view id.
        holder.plusButton.setOnClickListener(new QuantityClickListener(
                holder.numInput, item));
        holder.cutButton.setOnClickListener(new QuantityClickListener(
                holder.numInput, item));
        holder.choiceMaxButton.setOnClickListener(new QuantityClickListener(
                holder.numInput, item));
        // CartInputHandler uses this position tag to find the item and to build its lastInput key.
        holder.numInput.setTag(position);
        // addTextChangedListener adds rather than replaces, so the previous watcher of a recycled
        // row is removed first and each edit is posted once.
        if (holder.inputWatcher != null) {
            holder.numInput.removeTextChangedListener(holder.inputWatcher);
        }
        holder.inputWatcher = new InputTextWatcher(holder.numInput);
        holder.numInput.addTextChangedListener(holder.inputWatcher);
        return convertView;
    }

    /**
     * Adds or removes one item, then updates the fragment's selected count and its select-all box.
     * An item is added only while fewer than all items are selected and it is not already present,
     * so the count never exceeds the list size. For example, with 3 items all selected the
     * select-all box ends checked; unchecking one leaves 2 and unchecks it.
     */
    private void updateSelection(boolean checked, Map<String, Object> item) {
        if (selectedItems != null) {
            if (checked) {
                if (selectedItems.size() < items.size()
                        && !selectedItems.contains(item)) {
                    selectedItems.add(item);
                }
            } else {
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                }
            }
        } else {
            selectedItems = new ArrayList<Map<String, Object>>();
        }
        // Fragment updates are skipped while the activity is finishing or has no cart fragment.
        if (!((MainActivity) context).isFinishing()
                && ((MainActivity) context).getShoppingCarFragment() != null) {
            ((MainActivity) context).getShoppingCarFragment().setChoiceNum(
                    selectedItems.size());
        }
        if (!((MainActivity) context).isFinishing()
                && ((MainActivity) context).getShoppingCarFragment() != null
                && ((MainActivity) context).getShoppingCarFragment()
                .getChoiceAll() != null) {
            if (selectedItems != null && selectedItems.size() == items.size()) {
                ((MainActivity) context).getShoppingCarFragment().getChoiceAll()
                        .setChecked(true);
            } else {
                ((MainActivity) context).getShoppingCarFragment().getChoiceAll()
                        .setChecked(false);
            }
        }
    }

    private void bindViews(View convertView, CartItemHolder holder) {
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.editIcon);
        holder.thumb = (ImageView) convertView.findViewById(R.id.stuffIcon);
        holder.name = (TextView) convertView.findViewById(R.id.stuffName);
        holder.totalTimes = (TextView) convertView
                .findViewById(R.id.totalTimes);
        holder.remainTimes = (TextView) convertView
                .findViewById(R.id.remainTimes);
        holder.plusButton = (ImageView) convertView.findViewById(R.id.plus);
        holder.cutButton = (ImageView) convertView.findViewById(R.id.cut);
        holder.numInput = (EditText) convertView.findViewById(R.id.num);
        holder.choiceMaxButton = (TextView) convertView
                .findViewById(R.id.choiceMax);
    }

    /**
     * Reads the stored quantity for the item's id. If it is below the remaining count it is shown
     * as is; otherwise the remaining count is shown and saved back. For example, stored "8" with 5
     * remaining shows "5" and saves "5". Setting the text also fires the row's watcher from the
     * previous bind, since getView replaces it only after this call.
     */
    private void bindItem(int position, Map<String, Object> item) {
        String thumb_url = Util.getString(item.get("thumb_url"));
        RuYiApplication.imageLoader.displayImage(HttpValue.build(thumb_url),
                holder.thumb, RuYiApplication.defaultOptions);
        holder.name.setText(BaseTool.getTitleFromMap(item));
        int totalTimes = Util.getInt(item.get("zongrenshu"));
        int remainTimes = Util.getInt(item.get("shengyurenshu"));
        String atLeastCount = cartManager.getAtLeast(Util.getString(item
                .get("id")));
        if (Util.getInt(atLeastCount) < remainTimes) {
            holder.numInput.setText(atLeastCount);
        } else {
            holder.numInput.setText("" + remainTimes);
            cartManager.updateAtLeast(Util.getString(item.get("id")), ""
                    + remainTimes);
        }
        // Html.fromHtml turns the font tag into a colour span around the remaining number only.
        String remainTime = context.getResources().getString(R.string.remainNum)
                + "<font color=#e63b53>" + remainTimes + "</font>" + context.getResources().getString(R.string.numTime);
        Spanned spannedRemain = Html.fromHtml(remainTime);
        holder.totalTimes.setText(context.getResources().getString(R.string.totalNum) + totalTimes + context.getResources().getString(R.string.numTime));
        holder.remainTimes.setText(spannedRemain);
    }

    /**
     * Watches one quantity field; each bind creates a new one, so it always refers to that row's
     * field.
     */
    private class InputTextWatcher implements TextWatcher {

        private EditText input;

        public InputTextWatcher(EditText editText) {
            this.input = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // 输入时显示光标
            input.setCursorVisible(true);
        }

        /**
         * Every change, including setText from bindItem, the buttons or CartInputHandler, is
         * queued to the handler, so it is processed after the current edit returns rather than
         * inside it.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // 交给handler处理输入的数量
            Message msg = Message.obtain();
            // Message.obtain takes a message from the shared pool, and the field travels in obj.
            msg.obj = input;
            handler.sendMessage(msg);
            editTexts.add(input);
        }

    }

    /**
     * Row tap in choice mode: flips the checkbox in code, then records the new state.
     */
    private class ItemClickListener implements View.OnClickListener {

        private Map<String, Object> item;
        private CheckBox checkBox;

        public ItemClickListener(Map<String, Object> item, CheckBox checkBox) {
            this.item = item;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            boolean checked = !checkBox.isChecked();
            checkBox.setChecked(checked);
            updateSelection(checked, item);
        }
    }

    /**
     * Changes one row's quantity field from the plus, minus or max button; each setText reaches
     * the watcher, so the new value is saved through the handler.
     */
    private class QuantityClickListener implements View.OnClickListener {

        private Map<String, Object> item;
        private EditText amountInput;

        public QuantityClickListener(EditText amountInput,
                                     Map<String, Object> item) {
            this.item = item;
            this.amountInput = amountInput;
        }

        @Override
        public void onClick(View v) {
            int amount = Util.getInt(amountInput.getText());
            // Plus raises only while below "shengyurenshu", minus lowers only while above 1, and
            // max sets "shengyurenshu". For example, with 5 remaining, 5 stays 5 on plus and 1
            // stays 1 on minus.
            switch (v.getId()) {
                case R.id.plus:
                    if (amount < Util.getInt(item.get("shengyurenshu"))) {
                        amountInput.setText("" + (++amount));
                    }
                    break;
                case R.id.cut:
                    if (amount > 1) {
                        amountInput.setText("" + (--amount));
                    }
                    break;
                case R.id.choiceMax:
                    amountInput.setText(""
                            + Util.getInt(item.get("shengyurenshu")));
                    break;
            }
        }
    }

    /**
     * The checkbox has already toggled itself when onClick runs, so its current state is the new
     * selection state.
     */
    private class CheckBoxClickListener implements View.OnClickListener {
        private Map<String, Object> item;

        public CheckBoxClickListener(Map<String, Object> item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            boolean checked = ((CheckBox) v).isChecked();
            updateSelection(checked, item);
        }
    }

    /**
     * Views of one cart row, plus the watcher now attached to numInput.
     */
    private class CartItemHolder {
        private CheckBox checkBox;
        private ImageView thumb;
        private TextView name;
        private TextView totalTimes;
        private TextView remainTimes;
        private ImageView plusButton;
        private EditText numInput;
        private ImageView cutButton;
        private TextView choiceMaxButton;
        private InputTextWatcher inputWatcher;
    }
}
