/*
 * Callback pair around a wheel's scrolling: one call when scrolling starts and one when it
 * finishes.
 */
package com.norrono.library.address.listener;

import com.norrono.library.address.utils.WheelView;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);	
	void onScrollingFinished(WheelView wheel);
}
