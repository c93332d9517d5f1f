/*
 * Watches an EditText and tells a JWTextWatcherListener whether its text is acceptable after each
 * change. In limited mode it trims the text to mMaxValue characters and reports false below
 * mMinValue; otherwise it reports whether the text is non-empty and moves the cursor to the end.
 */
package com.norrono.library.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.norrono.library.interfaces.JWTextWatcherListener;

public class BaseTextWatcher implements TextWatcher {

	private int mMinValue;
	private int mMaxValue;
	private boolean isLimit;
	private EditText mEditText;

	private JWTextWatcherListener mListener;

	/**
	 * The value argument is the maximum length.
	 */
	public BaseTextWatcher(EditText editext, int minValue, int value,
			boolean isLimit, JWTextWatcherListener listener) {
		this.mListener = listener;
		this.mEditText = editext;
		this.isLimit = isLimit;
		this.mMinValue = minValue;
		this.mMaxValue = value;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (isLimit) {
			int len = mEditText.getText().length();
			if (len > mMaxValue) {
				int selEndIndex = Selection.getSelectionEnd(s);
				String str = s.toString();
				// 截取新字符串
				String newStr = str.substring(0, mMaxValue);
				mEditText.setText(newStr);
				Editable newEd = mEditText.getText();
				int newLen = newEd.length();
				// The cursor is clamped to the trimmed length; e.g. with a maximum of 10 and 12
				// characters, a cursor at 12 ends at 10.
				if (selEndIndex > newLen) {
					selEndIndex = newEd.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(newEd, selEndIndex);

			}
			// Below the minimum the listener gets true and then false, so the last call decides;
			// e.g. with minimum 6 and 4 characters it ends with false.
			mListener.onCallback(true);
			if (len < mMinValue) {
				mListener.onCallback(false);
			}
		} else {
			if (s == null || TextUtils.isEmpty(s.toString())) {
				mListener.onCallback(false);
			} else {
				mListener.onCallback(true);
				mEditText.setSelection(s.length()); // 保证光标在末尾
			}

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
