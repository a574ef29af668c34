/*
 * Supplies wheel rows from a fixed array. getItemsCount is the array length, and getItem shows the
 * element at the index as text. Both getItem and getEmptyItem hand back the passed view when it is
 * already a TextView, and otherwise build one styled by newTextView.
 */
package com.torvivel.ui.view.WheelView.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数组适配器: shows each array element's text, centred, one per wheel row.
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private Context context;
	private T[] items;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A recycled TextView keeps the styling newTextView gave it, so only its text is reset; a
		// view of any other type is dropped and a fresh one is built.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
		// String.valueOf prints a null element as "null"; an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		textView.setText(String.valueOf(items[index]));
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return convertView instanceof TextView ? convertView : newTextView();
	}

	private TextView newTextView() {
		TextView textView = new TextView(context);
		// 8 dp in pixels, truncated by the cast: 16 px at density 2.0.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(0, padding, 0, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setTextColor(0xFF505050);
		textView.setSingleLine();
		return textView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
