// Stand-in for the missing 2D engine, written from the app's calls (not the original code).
package org.obvorio.framework.android.game.core.timer;

/** Fires once every {@code delay} ms of frame time. */
public class LTimer {

	private final long delay;

	private long elapsed;

	public LTimer(long delay) {
		this.delay = delay;
	}

	/** Adds the frame's elapsed time; true (at most once per call) when a full delay has passed. */
	public boolean action(LTimerContext context) {
		elapsed += context.timeSinceLastUpdate;
		if (elapsed >= delay) {
			elapsed = delay > 0 ? elapsed - delay : 0;
			return true;
		}
		return false;
	}
}
