/*
 * Contract for a wheel's text items: the string at an index, the item count and the maximum
 * length.
 */
package com.norrono.library.address.adapter;

public interface WheelAdapter {
    String getItem(int index);
    int getItemsCount();
    int getMaximumLength();
}
