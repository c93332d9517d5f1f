/*
 * Subclasses supply only getItemsCount and getItemText; getItem and getEmptyItem both go through
 * bind, which reuses the view passed in or inflates itemResourceId, then writes the text into the
 * first TextView it finds. Registered observers are kept in datasetObservers.
 */
package com.norrono.library.address.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are the given layout, with getItemText(index) put into its TextView
 * (the layout root, or the first TextView inside it).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	private final List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		inflater = LayoutInflater.from(context);
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside 0..count-1 gives null rather than an exception; WheelView asks
		// getEmptyItem for such slots instead.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return bind(convertView, parent, getItemText(index));
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Empty slots use the same layout with no text, so they are as tall as real items.
		return bind(convertView, parent, "");
	}

	private View bind(View view, ViewGroup parent, CharSequence text) {
		if (view == null) {
			// attachToRoot is false: parent only supplies layout params, and the inflated view is
			// not added to it.
			view = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = findTextView(view);
		if (textView != null) {
			textView.setText(text);
		}
		return view;
	}

	/**
	 * Searches depth-first in child order, so with two TextViews the first one reached gets the
	 * text; with none, bind returns the view unchanged.
	 */
	private TextView findTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView textView = findTextView(group.getChildAt(i));
				if (textView != null) {
					return textView;
				}
			}
		}
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}
}
