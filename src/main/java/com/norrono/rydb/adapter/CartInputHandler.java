/*
 * Runs each time a cart row's quantity field changes. It checks the posted EditText's text against
 * the row's "shengyurenshu" value, then clears it, caps it or keeps it. It saves the result
 * through the adapter's cartManager and sends the new cart total to the shopping-cart fragment.
 */
package com.norrono.rydb.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import com.norrono.library.util.Util;
import com.norrono.rydb.activity.MainActivity;

import java.util.Map;

/**
 * @category 购物车输入处理handler
 */
class CartInputHandler extends Handler {
	final ShoppingCartAdapter adapter;

	CartInputHandler(ShoppingCartAdapter shoppingCartAdapter) {
		super();
		adapter = shoppingCartAdapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int inputNum;
		if (msg != null) {
			EditText editText = (EditText) msg.obj;
			// setText below fires the watcher again. Skipping text equal to the last handled value
			// of the same row ends that round trip.
			if (editText != null
					&& !(editText.getTag() + ":" + editText.getText().toString().trim())
							.equals(adapter.lastInput)) {
				adapter.lastInput = editText.getTag() + ":" + editText.getText().toString().trim();
				// The tag is the row position set in getView, and it indexes the adapter's items
				// list.
				int index = (Integer) editText.getTag();
				Map<String, Object> map = adapter.items.get(index);
				// Empty or zero input clears the field and saves 0; setText("") posts again with
				// key "row:", which then matches lastInput and stops.
				if (TextUtils.isEmpty(editText.getText().toString())
						|| Util.getInt(editText.getText().toString()) == 0) {
					editText.setText("");
					inputNum = 0;
				} else if (!TextUtils.isEmpty(editText.getText().toString())
						&& Util.getInt(editText.getText().toString()) > Util
								.getInt(map.get("shengyurenshu"))) {
					// Input above the remaining count is capped. For example, with "shengyurenshu"
					// 5, typing 9 saves 5 and shows "5", and that "5" is handled once more by the
					// last branch.
					inputNum = Util.getInt(map.get("shengyurenshu"));
					editText.setText("" + inputNum);
				} else {
					inputNum = Util.getInt(editText.getText().toString());
				}
				adapter.cartManager.updateAtLeast(
						Util.getString(map.get("id")), "" + inputNum);
				((MainActivity) adapter.context).getShoppingCarFragment()
						.setCoins(adapter.cartManager.getAtLeastSum());
			}
		}
	}
}
