/*
 * Fills its own area with a ListView and shows each contact's nickname as one padded text row.
 * refresh has no effect until init has run. After that it only redraws, because the ArrayAdapter
 * reads the very list passed to init.
 */
package com.torvivel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.entity.User;

import java.util.List;

/**
 * 联系人列表: a ListView of the contacts' nicknames. init gives it the list, refresh redraws it
 * after that list has changed.
 */
public class ContactList extends FrameLayout {

	private ListView listView;
	private ArrayAdapter<User> adapter;

	public ContactList(Context context) {
		this(context, null);
	}

	public ContactList(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getListView() {
		return listView;
	}

	public void init(List<User> contactList) {
		// Resource id 0 is passed because getView builds its own rows and never inflates it.
		adapter = new ArrayAdapter<User>(getContext(), 0, contactList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
				// This is 14dp of padding in pixels, truncated: at density 2 it is 28.
				int padding = (int) (14 * getResources().getDisplayMetrics().density);
				tv.setPadding(padding, padding, padding, padding);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setTextColor(0xFF333333);
				tv.setText(getItem(position).getNick());
				return tv;
			}
		};
		listView.setAdapter(adapter);
	}

	public void refresh() {
		// Before init there is no adapter, so refresh does nothing.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
