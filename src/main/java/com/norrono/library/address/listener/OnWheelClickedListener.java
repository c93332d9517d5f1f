/*
 * Callback that receives the index of the clicked wheel item; CityPickerDialog uses it to scroll
 * the wheel there.
 */
package com.norrono.library.address.listener;

import com.norrono.library.address.utils.WheelView;

public interface OnWheelClickedListener {
     void onItemClicked(WheelView wheel, int itemIndex);
}
