/*
 * Shows the preset recharge amounts plus one extra trailing row with an input box for a custom
 * amount, and highlights the row at selectedPos. Tapping or focusing the custom box selects it and
 * shows the keyboard; losing focus hides the keyboard, and so does the keyboard's Done action
 * through SoftKeyboardDoneListener. Every text change in the box posts the EditText to
 * RechargeInputHandler, which caps the amount and sends it to the hosting RechargeActivity. The
 * handler and the Done listener reach back into this adapter through its package-visible context
 * and inputMethod fields.
 */
package com.norrono.rydb.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RechargeAmountAdapter extends BaseAdapter {


    /**
     * Holder of the row being bound; getView sets it before bindRow reads it.
     */
    private RechargeViewHolder holder = null;
    private List<String> amounts = new ArrayList<String>();
    /**
     * Index of the highlighted row; a value equal to amounts.size() means the custom box.
     */
    private int selectedPos = 0; // 默认选中的位置
    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that creates the adapter.
     */
    private Handler handler = new RechargeInputHandler(this);
    /**
     * Must be a RechargeActivity, because RechargeInputHandler casts it to one.
     */
    Context context;
    InputMethodManager inputMethod;

    /**
     * One Done listener shared by every custom box.
     */
    private TextView.OnEditorActionListener editorListener = new SoftKeyboardDoneListener(
            this);

    public RechargeAmountAdapter(Context context) {
        this.context = context;
        inputMethod = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 刷新数据
     */
    public void updateAmounts(List<String> amounts, int position) {
        // Replaces the presets and the highlighted index together, then redraws.
        this.amounts = amounts;
        this.selectedPos = position;
        this.notifyDataSetChanged();
    }

    /**
     * Redrawing is what moves the highlight; there is no other per-row selection state.
     */
    public void setSelected(int pos) {
        this.selectedPos = pos;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the number of presets, for the custom row; for example, 5 amounts give 6
        // rows. A null list gives no rows.
        return null != amounts ? amounts.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for preset rows; the custom row at amounts.size() has no entry in the list.
        return amounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            holder = new RechargeViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.recharge_view_layout, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (RechargeViewHolder) convertView.getTag();
        }

        bindRow(position);

        return convertView;
    }

    /**
     * 绑定控件
     *
     * @param layout
     * @param holder
     */
    private void bindViews(View layout, RechargeViewHolder holder) {
        holder.titleView = (TextView) layout.findViewById(R.id.title);
        holder.customInput = (EditText) layout.findViewById(R.id.customView);
    }

    /**
     * 绑定充值金额
     *
     * @param position
     */

    private void bindRow(int position) {
        // The highlight is applied to titleView for every row, including the custom row, where
        // titleView is then hidden.
        if (position == selectedPos) {
            holder.titleView.setTextColor(context.getResources().getColor(
                    R.color.color_555));
            holder.titleView.setBackgroundResource(R.drawable.red_rect);
        } else {
            holder.titleView.setBackgroundResource(R.drawable.border_gray);
            holder.titleView.setTextColor(context.getResources().getColor(
                    R.color.color_999));
        }
        // With an empty list the single custom row gets only the highlight, and its views keep
        // whatever visibility the layout or a previous bind left.
        if (null != amounts && amounts.size() > 0) {
            if (position == amounts.size()) { // 自定义金额
                holder.titleView.setVisibility(View.GONE);
                holder.customInput.setVisibility(View.VISIBLE);
                if (position == selectedPos) {
                    holder.customInput.setTextColor(context.getResources()
                            .getColor(R.color.color_555));
                    holder.customInput.setBackgroundResource(R.drawable.red_rect);
                } else {
                    holder.customInput.setBackgroundResource(R.drawable.border_gray);
                    holder.customInput.setTextColor(context.getResources()
                            .getColor(R.color.color_999));
                }

                // Focus and click listeners are set again on each bind so they carry the current
                // position.
                holder.customInput
                        .setOnFocusChangeListener(new FocusChangeListener(
                                position));

                holder.customInput.setOnEditorActionListener(editorListener);

                // addTextChangedListener adds a watcher instead of replacing one, so the watcher
                // is attached only once per holder; otherwise a recycled row would post one
                // message per attached watcher.
                if (null == holder.amountWatcher) {
                    holder.amountWatcher = new AmountTextWatcher(holder.customInput);
                    holder.customInput.addTextChangedListener(holder.amountWatcher);
                }

                holder.customInput.setOnClickListener(new AmountClickListener(
                        position));
            } else {
                // Preset rows show the amount text and hide the input box, undoing a previous bind
                // as the custom row.
                holder.titleView.setText(Util.getString(amounts.get(position)));
                holder.titleView.setVisibility(View.VISIBLE);
                holder.customInput.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 自定义金额框获得焦点监听
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {

        /**
         * Position of the custom row, which is amounts.size() when the listener is created.
         */
        private int position;

        public FocusChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setSelected(position); // 重选背景
                // Focus alone does not bring up the keyboard, so it is requested explicitly.
                inputMethod.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // 设置收起软键盘的方式
                inputMethod.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * 金额框内容变化监听
     */
    private class AmountTextWatcher implements TextWatcher {

        /**
         * The box this watcher was attached to, which the handler reads and may rewrite.
         */
        private EditText editText;

        public AmountTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            editText.setCursorVisible(true); // 显示光标
        }

        @Override
        public void afterTextChanged(
                android.text.Editable s) {
            // 交给handler更新充值金额
            Message msg = Message.obtain();
            // Going through the queue means that when the handler rewrites the box, the watcher
            // fires again and only posts one more message instead of re-entering here.
            msg.obj = editText;
            handler.sendMessage(msg);
        }

    }

    /**
     * Highlights the custom row when its box is tapped while it already has focus, a case the
     * focus listener does not see.
     */
    private class AmountClickListener implements View.OnClickListener {

        private int position;

        public AmountClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            setSelected(position); // 重选背景
        }

    }

    private class RechargeViewHolder {
        private TextView titleView;
        private EditText customInput;
        /**
         * Set once per holder in bindRow and kept across recycling.
         */
        private AmountTextWatcher amountWatcher;
    }


}
