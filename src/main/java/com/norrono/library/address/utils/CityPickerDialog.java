/*
 * Shows a dialog at the bottom of the screen with three dependent wheels for picking a province,
 * city and county from AreaInfo records. The caller supplies the provinces; cities and counties
 * come from AddressDao by their parent's id. They load first in setDefaultArea, then again
 * whenever the province or city wheel changes. Each wheel's adapter reads straight from the shared
 * lists mProvinces, mCities and mCounties, so refilling a list and invalidating its wheel updates
 * the display. Wheel changes reach the lists through mHandler messages delayed by 50 ms. The done
 * button reports the items at the wheels' current positions to onCityPickedListener.
 */
package com.norrono.library.address.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norrono.library.AppResources;
import com.norrono.library.address.adapter.AbstractWheelTextAdapter;
import com.norrono.library.address.bean.AreaInfo;
import com.norrono.library.address.listener.OnWheelChangedListener;
import com.norrono.library.address.listener.OnWheelClickedListener;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialog extends Dialog {

    /**
     * Number of rows each wheel shows at once, applied through setVisibleItems in initViews.
     */
    private static final int DEFAULT_ITEMS = 5;

        /**
         * These lists back the three wheels. Each adapter from initViews reads its list on every
         * call, so clearing and refilling a list changes what its wheel shows after
         * invalidateWheel.
         */
        ArrayList<AreaInfo> mProvinces = new ArrayList<>();
        ArrayList<AreaInfo> mCities = new ArrayList<>();
        ArrayList<AreaInfo> mCounties = new ArrayList<>();
    WheelView provinceWheel;
    WheelView citiesWheel;
    WheelView countiesWheel;
    AbstractWheelTextAdapter provinceAdapter;
    AbstractWheelTextAdapter cityAdapter;
    AbstractWheelTextAdapter countyAdapter;

    private Activity mContext;
    /**
     * Message codes for mHandler: 11 reloads both cities and counties, and 12 reloads only
     * counties.
     */
    private static final int UPDATE_CITY_WHEEL = 11;
    private static final int UPDATE_COUNTY_WHEEL = 12;
    /**
     * Each query opens and closes the database on its own, so this instance holds no open
     * connection between queries.
     */
    AddressDao dao = new AddressDao();

    public CityPickerDialog(Activity context, List<AreaInfo> provinceList, AreaInfo defaultProvince, AreaInfo defaultCity, AreaInfo defaultCounty, final onCityPickedListener listener) {
        super(context);
        this.mContext = context;

        // Android requires window features to be requested before any content is set, so
        // requestFeature has to run ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        // A fully transparent window background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        getWindow().setWindowAnimations(AppResources.StyleRes.AnimBottom);

        View view = this.getLayoutInflater().inflate(AppResources.LayoutRes.dialog_city_picker, null);
        // The content width is set to the display's width, so the sheet spans the screen.
        int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        super.setContentView(view, new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The order matters here: initViews looks up wheels in the content view set just above,
        // and setDefaultArea moves those wheels.
        mProvinces.addAll(provinceList);
        initViews();
        setDefaultArea(defaultProvince, defaultCity, defaultCounty);
        findViewById(AppResources.IdRes.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A level whose list is empty reports null. After setDefaultArea, a level with
                    // no children holds one blank AreaInfo instead, and that blank record is
                    // reported as it is.
                    AreaInfo p = mProvinces.size() > 0 ? mProvinces.get(provinceWheel.getCurrentItem()) : null;
                    AreaInfo c = mCities.size() > 0 ? mCities.get(citiesWheel.getCurrentItem()) : null;
                    AreaInfo d = mCounties.size() > 0 ? mCounties.get(countiesWheel.getCurrentItem()) : null;
                    listener.onPicked(p, c, d);
                }
                // The dialog closes whether or not a listener was supplied.
                CityPickerDialog.this.dismiss();
            }
        });

        findViewById(AppResources.IdRes.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPickerDialog.this.dismiss();
            }
        });
    }

    /**
     * Loads the cities and counties for the given defaults, then moves each wheel to the matching
     * index, found by id. A null default picks the first item, and an id that is not found leaves
     * index 0. When defaultProvince is null, mProvinces must hold at least one entry, because
     * get(0) supplies the parent for the city query.
     */
    private void setDefaultArea(AreaInfo defaultProvince, AreaInfo defaultCity, AreaInfo defaultCounty) {
        int provinceIndex = 0;
        int cityIndex = 0;
        int countyIndex = 0;
        if(null != defaultProvince){
            for (int i = 0, n = mProvinces.size(); i<n; i++){
                AreaInfo apc = mProvinces.get(i);
                // Matching is by id, so the default can be a different AreaInfo instance from the
                // one in the list.
                if(apc.getId().equals(defaultProvince.getId())){
                    provinceIndex = i;
                    break;
                }
            }
        } else {
            defaultProvince = mProvinces.get(0);
        }

        mCities.clear();
        // The cities always come from defaultProvince's id, not from the index the province wheel
        // ends up at.
        mCities.addAll(dao.queryAreaByUpid(defaultProvince.getId()));
        if (mCities.size() == 0) {
            // A blank placeholder keeps the city wheel non-empty. defaultCity is cleared so that
            // no county query runs for it.
            mCities.add(new AreaInfo());
            defaultCity = null;
        } else {
            if(null != defaultCity) {
                for (int i = 0, n = mCities.size(); i < n; i++) {
                    AreaInfo ci = mCities.get(i);
                    if (ci.getId().equals(defaultCity.getId())) {
                        cityIndex = i;
                        break;
                    }
                }
            }else{
                // When no city was requested, the first city becomes the parent for the county
                // query.
                defaultCity = mCities.get(0);
            }
        }
        mCounties.clear();
        if (null != defaultCity) {
            mCounties.addAll(dao.queryAreaByUpid(defaultCity.getId()));
        }
        if (mCounties.size() == 0) {
            // When no counties exist, a blank placeholder fills the county wheel, the same rule as
            // for cities.
            mCounties.add(new AreaInfo());
        } else {
            if(null != defaultCounty){
                for (int i = 0, n = mCounties.size(); i<n; i++){
                    AreaInfo ci = mCounties.get(i);
                    if(ci.getId().equals(defaultCounty.getId())){
                        countyIndex = i;
                        break;
                    }
                }
            } else {
                defaultCounty = mCounties.get(0);
            }
        }
        // The positions are set only after all three lists are filled, so each wheel points into
        // its final data.
        provinceWheel.setCurrentItem(provinceIndex, false);
        citiesWheel.setCurrentItem(cityIndex, false);
        countiesWheel.setCurrentItem(countyIndex, false);
    }

    /**
     * Binds each wheel to an adapter over its shared list, then wires up clicks and changes. It
     * needs the content view set first, since it finds the wheels by id.
     */
    private void initViews() {
        provinceWheel = (WheelView) findViewById(AppResources.IdRes.provinceWheel);
        citiesWheel = (WheelView) findViewById(AppResources.IdRes.citiesWheel);
        countiesWheel = (WheelView) findViewById(AppResources.IdRes.countiesWheel);

        // These anonymous adapters read the outer lists on each call instead of copying them,
        // which lets setDefaultArea and mHandler just refill the lists.
        provinceAdapter = new AbstractWheelTextAdapter(mContext, AppResources.LayoutRes.wheel_text) {
            @Override
            public int getItemsCount() {
                return mProvinces.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                AreaInfo province = mProvinces.get(index);
                return province.getName();
            }
        };
        cityAdapter = new AbstractWheelTextAdapter(mContext, AppResources.LayoutRes.wheel_text) {
            @Override
            public int getItemsCount() {
                return mCities.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                AreaInfo city = mCities.get(index);
                return city.getName();
            }
        };
        countyAdapter = new AbstractWheelTextAdapter(mContext, AppResources.LayoutRes.wheel_text) {
            @Override
            public int getItemsCount() {
                return mCounties.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                AreaInfo apc = mCounties.get(index);
                return apc.getName();
            }
        };

        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCyclic(false);
        provinceWheel.setVisibleItems(DEFAULT_ITEMS);

        citiesWheel.setViewAdapter(cityAdapter);
        citiesWheel.setCyclic(false);
        citiesWheel.setVisibleItems(DEFAULT_ITEMS);

        countiesWheel.setViewAdapter(countyAdapter);
        countiesWheel.setCyclic(false);
        countiesWheel.setVisibleItems(DEFAULT_ITEMS);

        // One listener serves all three wheels. A click on any item other than the current one
        // animates to it over 500 ms; a click on the current item does nothing.
        OnWheelClickedListener listener = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                if (itemIndex != wheel.getCurrentItem()) {
                    wheel.setCurrentItem(itemIndex, true, 500);
                }
            }
        };
        provinceWheel.addClickingListener(listener);
        citiesWheel.addClickingListener(listener);
        countiesWheel.addClickingListener(listener);

        // Wheel changes are debounced: only the last change within 50 ms reloads the dependent wheel.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Example: if changes to provinces 3, 4 and 5 arrive within 50 ms of each other,
                // each one removes the previous pending message, so only index 5 reaches the
                // handler.
                CityPickerDialog.this.mHandler.removeMessages(UPDATE_CITY_WHEEL);
                Message msg = Message.obtain();
                msg.what = UPDATE_CITY_WHEEL;
                // arg1 carries the newly selected province index into handleMessage.
                msg.arg1 = newValue;
                CityPickerDialog.this.mHandler.sendMessageDelayed(msg, 50);
            }
        });

        citiesWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // City changes use their own message code, so they never cancel a pending province
                // reload; they only reload counties.
                CityPickerDialog.this.mHandler.removeMessages(UPDATE_COUNTY_WHEEL);
                Message msg = Message.obtain();
                msg.what = UPDATE_COUNTY_WHEEL;
                msg.arg1 = newValue;
                CityPickerDialog.this.mHandler.sendMessageDelayed(msg, 50);
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the dialog, so the
     * delayed reloads and the wheel updates run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages still queued after the dialog is closed are ignored, so no query runs for a
            // dismissed picker.
            if (!CityPickerDialog.this.isShowing()) {
                return;
            }
            switch (msg.what) {
                case UPDATE_CITY_WHEEL:
                    int provinceSelectValue = msg.arg1;
                    mCities.clear();
                    // Cities must be reloaded before counties, because the county query reads
                    // mCities.get(0); a province without cities leaves both lists empty.
                    mCities.addAll(dao.queryAreaByUpid(mProvinces.get(provinceSelectValue).getId()));
                    // The city wheel redraws from the refilled list and resets to the first city,
                    // without animation.
                    citiesWheel.invalidateWheel(true);
                    citiesWheel.setCurrentItem(0, false);
                    mCounties.clear();
                    if (mCities.size() > 0) {
                        mCounties.addAll(dao.queryAreaByUpid(mCities.get(0).getId()));
                    }
                    countiesWheel.invalidateWheel(true);
                    countiesWheel.setCurrentItem(0, false);
                    break;
                case UPDATE_COUNTY_WHEEL:
                    int citySelectValue = msg.arg1;
                    mCounties.clear();
                    // The city at the index carried in arg1 becomes the parent for the county
                    // query.
                    mCounties.addAll(dao.queryAreaByUpid(mCities.get(citySelectValue).getId()));
                    countiesWheel.invalidateWheel(true);
                    // The county wheel resets to the first county of the newly selected city.
                    countiesWheel.setCurrentItem(0, false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the three selections when done is pressed. Any argument is null when its list is
     * empty.
     */
    public interface onCityPickedListener {
        void onPicked(AreaInfo province, AreaInfo city, AreaInfo county);
    }
}
