// Stand-in for AsymmetricGridView 1.x (only 2.x is served, with another API): adapter of the grid's items.
package com.felipecsl.asymmetricgridview.library.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

import java.util.ArrayList;
import java.util.List;

/** Adapts the items one by one (position = item index); AsymmetricGridView lays them out in rows. */
public abstract class AsymmetricGridViewAdapter<T extends AsymmetricItem> extends BaseAdapter {
	protected final Context context;
	protected final AsymmetricGridView listView;
	private final List<T> items = new ArrayList<T>();

	public AsymmetricGridViewAdapter(Context context, AsymmetricGridView listView, List<T> items) {
		this.context = context;
		this.listView = listView;
		this.items.addAll(items);
	}

	public abstract View getActualView(int position, View convertView, ViewGroup parent);

	public void setItems(List<T> newItems) {
		items.clear();
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This only forwards to getActualView for one item. Here AsymmetricGridView groups the
		// items into rows, while in the library this adapter computes and builds the rows itself.
		return getActualView(position, convertView, parent);
	}
}
