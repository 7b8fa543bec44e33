// Stand-in for AsymmetricGridView 1.x (only 2.x is served, with another API): grid of cells spanning columns and rows.
package com.felipecsl.asymmetricgridview.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView whose rows hold the items of an AsymmetricGridViewAdapter. A row is as tall as its
 * first item's row span; it is filled with vertical stacks of items, left to right, each stack as
 * wide as the column span of its first item. An item goes on a stack of its width that still has
 * room, else starts a new stack if the row has the columns, else starts the next row. A cell is
 * square per column: height = rowSpan * column width (+ spacing between the spanned rows).
 * Item clicks report the item index as position. Rows are rebuilt on every getView (few items).
 */
public class AsymmetricGridView extends ListView {
	private int mColumns = 2;
	private int mSpacing;
	private ListAdapter mItemsAdapter;
	private AdapterView.OnItemClickListener mItemClickListener;
	private final List<List<List<Integer>>> mRows = new ArrayList<List<List<Integer>>>();
	private final RowsAdapter mRowsAdapter = new RowsAdapter();
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			computeRows();
		}
	};

	public AsymmetricGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setDividerHeight(0);
	}

	public void setRequestedColumnCount(int columns) {
		mColumns = Math.max(1, columns);
		computeRows();
	}

	public void setRequestedHorizontalSpacing(int spacing) {
		mSpacing = spacing;
		computeRows();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mItemsAdapter != null) {
			mItemsAdapter.unregisterDataSetObserver(mObserver);
		}
		mItemsAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		computeRows();
		super.setAdapter(mRowsAdapter);
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	/** position is an item index here (rows themselves are not clickable). */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (mItemClickListener == null) {
			return false;
		}
		mItemClickListener.onItemClick(this, view, position, id);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			mRowsAdapter.notifyDataSetChanged();
		}
	}

	private int span(int position, boolean column) {
		Object item = mItemsAdapter.getItem(position);
		if (!(item instanceof AsymmetricItem)) {
			return 1;
		}
		int span = column ? ((AsymmetricItem) item).getColumnSpan() : ((AsymmetricItem) item).getRowSpan();
		return Math.max(1, column ? Math.min(span, mColumns) : span);
	}

	private void computeRows() {
		mRows.clear();
		int count = mItemsAdapter == null ? 0 : mItemsAdapter.getCount();
		List<List<Integer>> row = null;
		int rowHeight = 0, usedColumns = 0;
		int[] stackHeight = new int[mColumns];
		for (int i = 0; i < count; i++) {
			int cols = span(i, true), rows = span(i, false);
			boolean placed = false;
			for (int s = 0; row != null && s < row.size() && !placed; s++) {
				if (span(row.get(s).get(0), true) == cols && stackHeight[s] + rows <= rowHeight) {
					row.get(s).add(i);
					stackHeight[s] += rows;
					placed = true;
				}
			}
			if (!placed && row != null && usedColumns + cols <= mColumns && rows <= rowHeight) {
				stackHeight[row.size()] = rows;
				row.add(new ArrayList<Integer>());
				row.get(row.size() - 1).add(i);
				usedColumns += cols;
				placed = true;
			}
			if (!placed) {
				row = new ArrayList<List<Integer>>();
				row.add(new ArrayList<Integer>());
				row.get(0).add(i);
				mRows.add(row);
				rowHeight = rows;
				usedColumns = cols;
				stackHeight[0] = rows;
			}
		}
		mRowsAdapter.notifyDataSetChanged();
	}

	private class RowsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mRows.size();
		}

		@Override
		public Object getItem(int position) {
			return mRows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored here: every call builds a new row LinearLayout and asks the
			// items adapter for each cell with a null convertView, so nothing is recycled, whereas
			// the library's adapter reuses row layouts and pools cell views.
			int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
			width -= getPaddingLeft() + getPaddingRight();
			int unit = (width - mSpacing * (mColumns - 1)) / mColumns;
			LinearLayout rowView = new LinearLayout(getContext());
			rowView.setOrientation(LinearLayout.HORIZONTAL);
			rowView.setPadding(0, 0, 0, mSpacing);
			for (List<Integer> stack : mRows.get(position)) {
				int cols = span(stack.get(0), true);
				LinearLayout stackView = new LinearLayout(getContext());
				stackView.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
						unit * cols + mSpacing * (cols - 1), ViewGroup.LayoutParams.WRAP_CONTENT);
				slp.leftMargin = rowView.getChildCount() == 0 ? 0 : mSpacing;
				rowView.addView(stackView, slp);
				for (final int index : stack) {
					int rows = span(index, false);
					final View cell = mItemsAdapter.getView(index, null, stackView);
					LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, unit * rows + mSpacing * (rows - 1));
					clp.topMargin = stackView.getChildCount() == 0 ? 0 : mSpacing;
					stackView.addView(cell, clp);
					cell.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							performItemClick(cell, index, mItemsAdapter.getItemId(index));
						}
					});
				}
			}
			return rowView;
		}
	}
}
