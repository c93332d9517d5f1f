/*
 * Closes the adapter's number dialog when its OK button is clicked, and does nothing if the dialog
 * was never built or is already hidden.
 */
package com.norrono.rydb.adapter;

import android.view.View;

class DialogDismissListener
        implements View.OnClickListener {

    final DuobaoRecordAdapter adapter;

    DialogDismissListener(DuobaoRecordAdapter duobaoRecordAdapter) {
        adapter = duobaoRecordAdapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.joinDialog != null && adapter.joinDialog.isShowing()) {
            adapter.joinDialog.dismiss();
        }
    }
}
