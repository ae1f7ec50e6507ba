// Stand-in for the missing 2D engine, written from the app's calls (not the original code).
package org.obvorio.framework.android.game.core.graphics;

import android.graphics.Paint;

/** A text size in logical (800x480) pixels, measured with an android.graphics.Paint. */
public class LFont {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** For LGraphics.setFont. */
	public LFont(int size) {
		paint.setTextSize(size);
	}

	/** Line height (font spacing), rounded up. */
	public int getHeight() {
		return (int) Math.ceil(paint.getFontSpacing());
	}

	public int charWidth(char c) {
		return Math.round(paint.measureText(String.valueOf(c)));
	}
}
