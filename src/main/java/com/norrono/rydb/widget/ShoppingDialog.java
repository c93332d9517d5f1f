/*
 * Presents a purchase dialog for one item, built from a map that supplies thumb_url, title,
 * zongrenshu and shengyurenshu. The quantity lives in an EditText that the plus and minus buttons
 * step between 1 and the remaining count, and that four preset buttons fill with 10, 30, 50 or the
 * whole remainder. oldSelete records which preset is highlighted so the next change can
 * unhighlight it. Confirm and close clicks go to the listener supplied by the caller, which reads
 * the amount through getBuyGoodsNum.
 */
package com.norrono.rydb.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShoppingDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the confirm and close clicks; what they do, including dismissing the dialog, is
     * left to the caller.
     */
    private View.OnClickListener mItemsOnClick;

    private TextView add, cut, sure, choiceNum1, choiceNum2, choiceNum3, choiceNum4;

    private EditText buyGoodsNum;
    private ImageView stuffIcon, dismissDialog;
    private TextView stuffName, totalTimes, remainTimes;
    private Map<String, Object> maps;
    private Context mContext;
    /**
     * oldSelete is 1 to 4 for the highlighted preset button and 0 when the amount came from plus
     * or minus or no preset applies.
     */
    private int totalNum, remainNum, oldSelete = 1;

    public ShoppingDialog(Activity context, Map<String, Object> maps, View.OnClickListener mItemsOnClick) {
        super(context, R.style.my_dialog);
        this.mItemsOnClick = mItemsOnClick;
        this.maps = maps;
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoping_cart_dialog_adapter);
        // Views must be found before initData writes to them, and listeners are attached last.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        sure.setOnClickListener(this.mItemsOnClick);
        dismissDialog.setOnClickListener(mItemsOnClick);
        add.setOnClickListener(this);
        cut.setOnClickListener(this);
        choiceNum1.setOnClickListener(this);
        choiceNum2.setOnClickListener(this);
        choiceNum3.setOnClickListener(this);
        choiceNum4.setOnClickListener(this);
    }

    private void initData() {
        String thumbString = Util.getString(maps.get("thumb_url"));
        List<String> imgsList = new ArrayList<>();
        // thumb_url holds a JSON list of image paths; only the first is shown, and an empty value
        // leaves the icon as laid out.
        if (!TextUtils.isEmpty(thumbString)) {
            imgsList = JsonConvertor.getStringList(thumbString);
        }
        //加载图片
        if (imgsList != null && imgsList.size() > 0) {
            RuYiApplication.imageLoader.displayImage(HttpValue.build(imgsList.get(0)), stuffIcon, RuYiApplication.defaultOptions);
        }

        stuffName.setText(Util.getString(maps.get("title")));
        totalNum = Util.getInt(maps.get("zongrenshu"));
        remainNum = Util.getInt(maps.get("shengyurenshu"));
        // Default amount: 10 with preset one highlighted when at least 10 remain, otherwise the
        // whole remainder with nothing highlighted; for example 7 remaining gives 7 and oldSelete
        // 0.
        if (10 <= remainNum) {
            choiceNum1.setBackgroundResource(R.drawable.select_num_pressed);
            oldSelete = 1;
            buyGoodsNum.setText("10");
        } else {
            oldSelete = 0;
            buyGoodsNum.setText(remainNum + "");
        }

        setCanClicked(remainNum);
        // Only the remaining count is coloured, via an HTML font tag placed between the two string
        // resources.
        Spanned sp = Html.fromHtml(mContext.getResources().getString(R.string.remainNum) + "<font color=#e63b53>" + remainNum + "</font>" + mContext.getResources().getString(R.string.numTime));
        totalTimes.setText(mContext.getResources().getString(R.string.totalNum) + totalNum + mContext.getResources().getString(R.string.numTime));
        remainTimes.setText(sp);
    }

    private void initView() {
        stuffIcon = (ImageView) findViewById(R.id.stuffIcon);

        stuffName = (TextView) findViewById(R.id.stuffName);
        totalTimes = (TextView) findViewById(R.id.totalTimes);
        remainTimes = (TextView) findViewById(R.id.remainTimes);
        add = (TextView) findViewById(R.id.plus);
        cut = (TextView) findViewById(R.id.cut);
        buyGoodsNum = (EditText) findViewById(R.id.num);
        sure = (TextView) findViewById(R.id.sure);
        choiceNum1 = (TextView) findViewById(R.id.choiceNum1);
        choiceNum2 = (TextView) findViewById(R.id.choiceNum2);
        choiceNum3 = (TextView) findViewById(R.id.choiceNum3);
        choiceNum4 = (TextView) findViewById(R.id.choiceNum4);
        dismissDialog = (ImageView) findViewById(R.id.dismissDialog);
    }


    @Override
    public void onClick(View v) {
        // The field is read on every click, so an amount typed by hand is the starting point for
        // plus and minus.
        int num = Util.getInt(buyGoodsNum.getText());
        switch (v.getId()) {
            // Minus stops at 1 and plus at the remaining count; either step clears the preset
            // highlight because the amount no longer matches a preset.
            case R.id.cut:
                if (num > 1) {
                    num--;
                    buyGoodsNum.setText(num + "");
                    unSelectedStatusChange();
                    oldSelete = 0;
                }
                break;
            case R.id.plus:
                if (num < remainNum) {
                    num++;
                    buyGoodsNum.setText(num + "");
                    unSelectedStatusChange();
                    oldSelete = 0;
                }
                break;
            case R.id.choiceNum1:
                // Each preset checks the remaining count again, although setCanClicked has already
                // disabled the view when too few remain.
                if (10 <= remainNum) {
                    buyGoodsNum.setText("10");
                    unSelectedStatusChange();
                    choiceNum1.setBackgroundResource(R.drawable.select_num_pressed);
                    oldSelete = 1;
                }
                break;
            case R.id.choiceNum2:
                if (30 <= remainNum) {
                    buyGoodsNum.setText("30");
                    unSelectedStatusChange();
                    choiceNum2.setBackgroundResource(R.drawable.select_num_pressed);
                    oldSelete = 2;
                }
                break;
            case R.id.choiceNum3:
                if (50 <= remainNum) {
                    buyGoodsNum.setText("50");
                    unSelectedStatusChange();
                    choiceNum3.setBackgroundResource(R.drawable.select_num_pressed);
                    oldSelete = 3;
                }
                break;
            // "All remaining" is always enabled. oldSelete starts at 0 when fewer than 10 remain,
            // so unSelectedStatusChange leaves choiceNum1 alone; the disabled look is also
            // restored here.
            case R.id.choiceNum4:
                unSelectedStatusChange();
                choiceNum4.setBackgroundResource(R.drawable.select_num_pressed);
                if (10 > remainNum) {
                    choiceNum1.setBackgroundResource(R.drawable.select_num_unclick);
                }
                oldSelete = 4;
                buyGoodsNum.setText(remainNum + "");
                break;
            default:
                break;
        }
    }

    /**
     * Resets only the button named by oldSelete, so callers must run it before overwriting
     * oldSelete; with 0 nothing changes.
     */
    private void unSelectedStatusChange() {
        switch (oldSelete) {
            case 1:
                choiceNum1.setBackgroundResource(R.drawable.select_num_unpressed);
                break;
            case 2:
                choiceNum2.setBackgroundResource(R.drawable.select_num_unpressed);
                break;
            case 3:
                choiceNum3.setBackgroundResource(R.drawable.select_num_unpressed);
                break;
            case 4:
                choiceNum4.setBackgroundResource(R.drawable.select_num_unpressed);
                break;
            default:
                break;
        }
    }

    /**
     * Greys out and disables each preset larger than the remainder: with 25 remaining, 30 and 50
     * are disabled and 10 stays usable. The all-remaining button is not disabled here.
     */
    private void setCanClicked(int remainNum) {
        if (10 > remainNum) {
            choiceNum1.setBackgroundResource(R.drawable.select_num_unclick);
            choiceNum1.setEnabled(false);
        }
        if (30 > remainNum) {
            choiceNum2.setBackgroundResource(R.drawable.select_num_unclick);
            choiceNum2.setEnabled(false);
        }
        if (50 > remainNum) {
            choiceNum3.setBackgroundResource(R.drawable.select_num_unclick);
            choiceNum3.setEnabled(false);
        }
    }


    /**
     * Lets the caller's confirm listener read the chosen amount, which may also have been typed
     * directly into the field.
     */
    public EditText getBuyGoodsNum() {
        return buyGoodsNum;
    }
}
