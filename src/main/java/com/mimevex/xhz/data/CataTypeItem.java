/*
 * A serializable category entry with an id, a name, a picture URL and a selection flag. Equality
 * and hashing go by cataName alone, so cataID, picUrl and isSelected never affect matching.
 */
package com.mimevex.xhz.data;

import java.io.Serializable;

public class CataTypeItem implements Serializable {

	private static final long serialVersionUID = -750295612071346750L;
	private int cataID;
	private String cataName;
	/**
	 * Starts unselected; because it is left out of equals, toggling it does not change how an item
	 * is found in a collection.
	 */
	private boolean isSelected = false;
	private String picUrl;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getCataID() {
		return cataID;
	}

	public void setCataID(int cataID) {
		this.cataID = cataID;
	}

	public String getCataName() {
		return cataName;
	}

	public void setCataName(String cataName) {
		this.cataName = cataName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * Two items match only when the other item's name is non-null and equal to this one's. A null
	 * name on the other side gives false even when this name is null too.
	 */
	@Override
	public boolean equals(Object item) {
		boolean result = false;
		if (item != null) {
			String itemName = ((CataTypeItem) item).getCataName();

			if (itemName != null) {
				if (itemName.equals(getCataName()))
					result = true;
				else
					result = false;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Equal items share a name, so the hash follows the name too.
		return getCataName() == null ? 0 : getCataName().hashCode();
	}
}
