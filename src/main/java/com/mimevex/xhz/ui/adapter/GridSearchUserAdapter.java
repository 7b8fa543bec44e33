/*
 * Shows at most the first three users by capping getCount; the backing list itself is kept whole.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;

import com.mimevex.xhz.data.User;

import java.util.List;

/**
 * The user grid at the head of the search results: the first users only; the rest are behind
 * "more".
 */
public class GridSearchUserAdapter extends UserListAdapter {
	private static final int MAX_SHOW_COUNT = 3;

	public GridSearchUserAdapter(Context context, List<User> listData) {
		super(context, listData);
	}

	@Override
	public int getCount() {
		// For example, 7 users give 3 and 2 users give 2.
		return Math.min(super.getCount(), MAX_SHOW_COUNT);
	}
}
