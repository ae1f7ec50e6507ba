// Stand-in for the missing 2D engine, written from the app's calls (not the original code).
package org.obvorio.framework.android.game.core.timer;

/** Passed to Screen.alter each frame; filled in by the host view. */
public class LTimerContext {

	/** Milliseconds since the previous frame. */
	public long timeSinceLastUpdate;
}
