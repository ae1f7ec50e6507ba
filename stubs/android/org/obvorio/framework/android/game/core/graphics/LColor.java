// Stand-in for the missing 2D engine, written from the app's calls (not the original code).
package org.obvorio.framework.android.game.core.graphics;

/** The three colour constants the app uses. */
public class LColor {

	public static final LColor white = new LColor(0xFFFFFFFF);

	public static final LColor yellow = new LColor(0xFFFFFF00);

	public static final LColor black = new LColor(0xFF000000);

	private final int argb;

	private LColor(int argb) {
		this.argb = argb;
	}

	/** For LGraphics: the colour as 0xAARRGGBB. */
	public int getARGB() {
		return argb;
	}
}
