/*
 * Overrides updateList only to call notifyDataSetChanged after the parent's update, so the view
 * redraws with the new tags immediately.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;

import com.mimevex.xhz.data.CataTypeItem;

import java.util.List;

/**
 * Tag rows of the tag chooser; unlike its parent, a new list is shown at once.
 */
public class TagListAdapter extends CataTypeSelectListAdapter {

	public TagListAdapter(Context ctx, List<CataTypeItem> list) {
		super(ctx, list);
	}

	@Override
	public void updateList(List<CataTypeItem> list) {
		super.updateList(list);
		notifyDataSetChanged();
	}
}
