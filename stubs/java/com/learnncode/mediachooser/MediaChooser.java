// Stand-in for MediaChooser (not served): the chooser's settings.
package com.learnncode.mediachooser;

public class MediaChooser {
	/** Static like the library's: it applies to every later chooser screen. */
	public static void setSelectionLimit(int limit) {
		MediaChooserConstants.MAX_MEDIA_LIMIT = limit;
	}
}
