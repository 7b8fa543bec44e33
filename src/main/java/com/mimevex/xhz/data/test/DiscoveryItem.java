package com.mimevex.xhz.data.test;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.mimevex.xhz.data.CataTypeItem;

/**
 * One cell of the category grid: its spans and the category it shows.
 */
public class DiscoveryItem implements AsymmetricItem {
	private int columnSpan;
	private int rowSpan;
	private CataTypeItem item;

	public DiscoveryItem(int columnSpan, int rowSpan) {
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
	}

	@Override
	public int getColumnSpan() {
		return columnSpan;
	}

	@Override
	public int getRowSpan() {
		return rowSpan;
	}

	public CataTypeItem getItem() {
		return item;
	}

	public void setItem(CataTypeItem item) {
		this.item = item;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(columnSpan);
		dest.writeInt(rowSpan);
		dest.writeSerializable(item);
	}

	public static final Parcelable.Creator<DiscoveryItem> CREATOR = new Parcelable.Creator<DiscoveryItem>() {
		@Override
		public DiscoveryItem createFromParcel(Parcel in) {
			DiscoveryItem discoveryItem = new DiscoveryItem(in.readInt(), in.readInt());
			discoveryItem.setItem((CataTypeItem) in.readSerializable());
			return discoveryItem;
		}

		@Override
		public DiscoveryItem[] newArray(int size) {
			return new DiscoveryItem[size];
		}
	};
}
