/*
 * Closes the adapter's number-list dialog when clicked, reading joinDialog at click time.
 */
package com.norrono.rydb.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final DbRecordAdapter outer;

	DismissClickListener(DbRecordAdapter dbRecordAdapter) {
		super();
		this.outer = dbRecordAdapter;
	}

	@Override
	public void onClick(View v) {
		if (outer.joinDialog != null && outer.joinDialog.isShowing()) {
			outer.joinDialog.dismiss();
		}
	}

}
