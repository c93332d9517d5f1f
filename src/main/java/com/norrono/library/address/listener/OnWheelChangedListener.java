/*
 * Callback that receives a wheel's old and new selected values; CityPickerDialog reads the new
 * value as an item index.
 */
package com.norrono.library.address.listener;

import com.norrono.library.address.utils.WheelView;

public interface OnWheelChangedListener {
   void onChanged(WheelView wheel, int oldValue, int newValue);
}
