/*
 * Exposes a list of ContactItem through BaseAdapter, with count and items read straight from the
 * list and each row's position used as its id.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rs.dhb.me.bean.ContactItem;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
	private Context context;
	private List<ContactItem> contacts;
	private LayoutInflater inflater;

	public ContactAdapter(Context context, List<ContactItem> contacts) {
		this.context = context;
		this.contacts = contacts;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Calls size() directly, so the list passed to the constructor must not be null.
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not stay stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
