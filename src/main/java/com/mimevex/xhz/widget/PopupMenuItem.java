/*
 * An immutable pair of resource ids, set once in the constructor. No id is checked, so 0 is stored
 * as given.
 */
package com.mimevex.xhz.widget;

/**
 * One row of SelectAddPopupWindow: an icon and a title, both resource ids.
 */
public class PopupMenuItem {
	private int iconId;
	private int titleId;

	public PopupMenuItem(int iconId, int titleId) {
		this.iconId = iconId;
		this.titleId = titleId;
	}

	public int getIconId() {
		return iconId;
	}

	public int getTitleId() {
		return titleId;
	}
}
