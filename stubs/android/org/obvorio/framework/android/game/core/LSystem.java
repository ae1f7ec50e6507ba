// Stand-in for the missing 2D engine, written from the app's calls (not the original code).
package org.obvorio.framework.android.game.core;

import android.app.Activity;

/** Global engine state: the host activity and the height scale of the 800x480 space. */
public final class LSystem {

	/** View height in device pixels / 480; set by the host view when its size changes. */
	public static float scaleHeight = 1f;

	private static volatile Activity activity;

	private LSystem() {
	}

	/** Host hook: the activity must call this before creating any screen or image. */
	public static void setActivity(Activity a) {
		activity = a;
	}

	public static Activity getActivity() {
		return activity;
	}

	/** Nothing to do: bitmaps are left to the garbage collector. */
	public static void gc() {
	}

	/** Finishes the activity (on the UI thread). The process is not ended. */
	public static void exit() {
		final Activity a = activity;
		if (a != null) {
			a.runOnUiThread(new Runnable() {
				public void run() {
					a.finish();
				}
			});
		}
	}
}
