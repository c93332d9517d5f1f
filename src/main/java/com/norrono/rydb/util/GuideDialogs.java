/*
 * Builds three full-screen dialogs: a login prompt and two first-use guides. Each show method
 * inflates a layout, wires click listeners that read and dismiss the shared dialog field, shows
 * the dialog, stretches its window to match the parent and then sets the content view. The two
 * guide methods also write a flag through SpUtil before the dialog appears.
 */
package com.norrono.rydb.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.rensatec.rydb.R;

public class GuideDialogs {
    Context context;
    /**
     * Holds only the most recently shown dialog; any listener built by this object dismisses
     * whichever dialog is stored here at click time.
     */
    Dialog dialog;
    /**
     * Index of the next guide image, advanced by GoodsGuideClickListener and never reset. A second
     * showGoodsGuide on the same object therefore has its first tap close the dialog once all
     * images have been used.
     */
    int guideIndex = 0;
    /**
     * Shown in this order, one per tap, after the layout's own initial background.
     */
    int[] guideImages = {R.mipmap.goodstwo, R.mipmap.goodsthree,
            R.mipmap.goodsfour};

    public GuideDialogs(Context context) {
        this.context = context;
    }

    public void showLoginDialog() {
        AlertDialog.Builder bulder = new AlertDialog.Builder(context, R.style.my_dialog);
        View view = View.inflate(context, R.layout.layout_login_dialog, null);
        ImageView delete = (ImageView) view.findViewById(R.id.delete);
        ImageView loginNow = (ImageView) view.findViewById(R.id.loginNow);

        delete.setOnClickListener(new LoginDialogDismissListener(this));
        loginNow.setOnClickListener(new LoginNowClickListener(this));
        // The content view is set on the dialog after show rather than on the builder.
        dialog = bulder.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setContentView(view);
    }


    public void showGoodsGuide() {
        // Called with true and the key "good_first_key" before the dialog appears, so the flag is
        // written even if the guide is closed at once.
        SpUtil.putBoolean2(context, true, "good_first_key");
        AlertDialog.Builder bulder = new AlertDialog.Builder(context, R.style.my_dialog);
        View view = View.inflate(context, R.layout.layout_goods_guide, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_parent);
        layout.setOnClickListener(new GoodsGuideClickListener(this, layout));
        dialog = bulder.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setContentView(view);
    }


    public void showAddressGuide() {
        // As in showGoodsGuide, the flag under "addr_first_key" is written before anything is
        // shown.
        SpUtil.putBoolean2(context, true, "addr_first_key");
        AlertDialog.Builder bulder = new AlertDialog.Builder(context, R.style.my_dialog);
        View view = View.inflate(context, R.layout.layout_goods_addr, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_parent);
        // A single tap anywhere on the layout closes this guide.
        layout.setOnClickListener(new AddressGuideDismissListener(this));


        dialog = bulder.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setContentView(view);
    }

}
