// Stand-in for CircularImage (not served): an ImageView clipped to a circle, as the CustomShapeImageView stand-in.
package com.ckt.vas.miles.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.meg7.widget.CustomShapeImageView;

public class CircularImage extends CustomShapeImageView {

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
