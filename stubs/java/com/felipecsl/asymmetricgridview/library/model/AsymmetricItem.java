// Stand-in for AsymmetricGridView 1.x (only 2.x is served, with another API): a grid cell's spans.
package com.felipecsl.asymmetricgridview.library.model;

import android.os.Parcelable;

public interface AsymmetricItem extends Parcelable {
	int getColumnSpan();

	int getRowSpan();
}
