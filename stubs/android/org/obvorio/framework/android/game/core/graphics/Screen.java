// Stand-in for the missing 2D engine, written from the app's calls (not the original code).
package org.obvorio.framework.android.game.core.graphics;

import java.util.ArrayList;
import java.util.List;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.obvorio.framework.android.game.core.timer.LTimerContext;
import org.obvorio.framework.android.game.media.AssetsSoundB;

/**
 * One game screen, driven by the host view: alter then draw about every 30 ms, touches in 800x480
 * coordinates. The music registry is static (one background track "B", any number of effects
 * "X") and is played with the project's AssetsSoundB; audio failures are logged, never thrown.
 */
public abstract class Screen {

	private static final String TAG = "Screen";

	private static final Object MUSIC = new Object();

	private static AssetsSoundB musicB;

	private static final List<AssetsSoundB> musicX = new ArrayList<AssetsSoundB>();

	private static Boolean audioAvailable;

	public Screen() {
	}

	/** Called once by the host after the screen is shown. */
	public void onLoad() {
	}

	public abstract void alter(LTimerContext timer);

	public abstract void draw(LGraphics g);

	public abstract void onTouchDown(LTouch e);

	public abstract void onTouchMove(LTouch e);

	public abstract void onTouchUp(LTouch e);

	public void dispose() {
	}

	/** Takes an Android view out of its parent on the UI thread; null or detached views are ignored. */
	public void removeView(final View view) {
		if (view == null) {
			return;
		}
		Runnable r = new Runnable() {
			public void run() {
				ViewParent p = view.getParent();
				if (p instanceof ViewGroup) {
					((ViewGroup) p).removeView(view);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	// ---- music

	public void stopAssetsAllMusic() {
		synchronized (MUSIC) {
			try {
				if (musicB != null) {
					musicB.stop();
					musicB = null;
				}
				for (AssetsSoundB s : musicX) {
					s.stop();
				}
				musicX.clear();
			} catch (Throwable t) {
				Log.w(TAG, "stopping music failed", t);
			}
		}
	}

	/** Background music: replaces the current track. Volume 0..10. */
	public void playAssetsMusic(String asset, boolean loop, int volume) {
		synchronized (MUSIC) {
			try {
				if (musicB != null) {
					musicB.stop();
					musicB = null;
				}
				musicB = start(asset, loop, volume, false);
			} catch (Throwable t) {
				Log.w(TAG, "cannot play " + asset, t);
			}
		}
	}

	/** A sound effect; several may overlap. Volume 0..10. */
	public void playAssetsMusicX(String asset, boolean loop, int volume) {
		synchronized (MUSIC) {
			try {
				AssetsSoundB s = start(asset, loop, volume, true);
				if (s != null) {
					musicX.add(s);
				}
			} catch (Throwable t) {
				Log.w(TAG, "cannot play " + asset, t);
			}
		}
	}

	/** New volume (0..10) for the background music. */
	public void resetAssetsMusicB(int volume) {
		synchronized (MUSIC) {
			try {
				if (musicB != null) {
					musicB.m_vol = volume;
					musicB.setVolume(volume);
				}
			} catch (Throwable t) {
				Log.w(TAG, "cannot set music volume", t);
			}
		}
	}

	/** New volume (0..10) for the effects still playing. */
	public void resetAssetsMusicX(int volume) {
		synchronized (MUSIC) {
			try {
				for (AssetsSoundB s : musicX) {
					s.m_vol = volume;
					s.setVolume(volume);
				}
			} catch (Throwable t) {
				Log.w(TAG, "cannot set effect volume", t);
			}
		}
	}

	/** Caller holds MUSIC. Returns null when there is no media backend. */
	private static AssetsSoundB start(String asset, boolean loop, int volume, final boolean effect) {
		if (!audioAvailable()) {
			return null;
		}
		AssetsSoundB s = new AssetsSoundB(asset) {
			@Override
			public void callback() {
				// The worker has ended: forget this player.
				synchronized (MUSIC) {
					if (effect) {
						musicX.remove(this);
					} else if (musicB == this) {
						musicB = null;
					}
				}
			}
		};
		s.m_vol = volume;
		if (loop) {
			s.loop();
		} else {
			s.play();
		}
		return s;
	}

	/** Probes once whether a MediaPlayer can be made at all (AssetsSoundB's worker would die otherwise). */
	private static boolean audioAvailable() {
		if (audioAvailable == null) {
			try {
				new MediaPlayer().release();
				audioAvailable = Boolean.TRUE;
			} catch (Throwable t) {
				Log.w(TAG, "no media backend; music is off", t);
				audioAvailable = Boolean.FALSE;
			}
		}
		return audioAvailable.booleanValue();
	}

	/** A touch point in 800x480 logical coordinates. */
	public static class LTouch {

		private final float x;

		private final float y;

		/** For the host view. */
		public LTouch(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
	}
}
