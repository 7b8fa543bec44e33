// Stand-in for MediaChooser (not served): shared selection state.
package com.learnncode.mediachooser;

public class MediaChooserConstants {
	/** Items ticked so far across the chooser's fragments; the host resets it when it closes. */
	public static int SELECTED_MEDIA_COUNT = 0;
	public static int MAX_MEDIA_LIMIT = 100;
}
