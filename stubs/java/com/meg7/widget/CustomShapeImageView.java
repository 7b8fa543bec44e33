// Stand-in for CustomShapeImageView (not served): an ImageView clipped to a circle.
package com.meg7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomShapeImageView extends ImageView {
	private final Path mClip = new Path();

	public CustomShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mClip.reset();
		// The clip is always a circle, whereas the library also offers other shapes chosen by XML
		// attribute.
		mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
