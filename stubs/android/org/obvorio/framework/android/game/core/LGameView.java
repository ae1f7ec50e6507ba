// Stand-in for the missing 2D engine, written from the app's calls (not the original code).
package org.obvorio.framework.android.game.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.obvorio.framework.android.game.core.timer.LTimerContext;

/**
 * Host view: shows the current Screen in an 800x480 logical space stretched to the view. While
 * started, a main-looper Handler calls screen.alter(ctx) and then invalidate() every 30 ms.
 * alter, draw and touches all run on the UI thread, each synchronised on the screen object.
 * Exceptions from the screen are logged (tag "LGameView") and the loop goes on.
 */
public class LGameView extends View {

	public static final int WIDTH = 800;

	public static final int HEIGHT = 480;

	public static final long FRAME_MS = 30;

	private static final String TAG = "LGameView";

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final LTimerContext timerContext = new LTimerContext();

	private volatile Screen screen;

	private boolean running;

	private long lastTick;

	private String lastError;

	private int repeats;

	/** Set by onDraw; a tick with no display pass since the last one (Robolectric) draws off screen. */
	private boolean drawn;

	private Bitmap scratch;

	private final Runnable tick = new Runnable() {
		public void run() {
			if (!running) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			timerContext.timeSinceLastUpdate = now - lastTick;
			lastTick = now;
			Screen s = screen;
			if (s != null) {
				try {
					synchronized (s) {
						s.alter(timerContext);
					}
				} catch (Exception e) {
					report("alter", e);
				}
			}
			if (!drawn) {
				if (scratch == null) {
					scratch = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
				}
				drawFrame(new Canvas(scratch));
			}
			drawn = false;
			invalidate();
			handler.postDelayed(this, FRAME_MS);
		}
	};

	public LGameView(Context context) {
		super(context);
		setFocusable(true);
	}

	/** Shows s from the next frame on. Does not dispose the old screen or call onLoad. */
	public void setScreen(Screen s) {
		screen = s;
		postInvalidate();
	}

	public Screen getScreen() {
		return screen;
	}

	/** Starts the frame loop (no-op if running). Call on the UI thread. */
	public void start() {
		if (!running) {
			running = true;
			lastTick = SystemClock.uptimeMillis();
			handler.postDelayed(tick, FRAME_MS);
		}
	}

	/** Stops the frame loop. Call on the UI thread. */
	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}

	public boolean isRunning() {
		return running;
	}

	/** Renders the current screen into a new 800x480 ARGB bitmap. */
	public Bitmap snapshot() {
		Bitmap b = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		drawFrame(new Canvas(b));
		return b;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > 0) {
			LSystem.scaleHeight = h / (float) HEIGHT;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawn = true;
		int save = canvas.save();
		if (getWidth() > 0 && getHeight() > 0) {
			canvas.scale(getWidth() / (float) WIDTH, getHeight() / (float) HEIGHT);
		}
		drawFrame(canvas);
		canvas.restoreToCount(save);
	}

	/** One frame in logical space: black, then the screen with fresh clip, alpha, font and colour. */
	private void drawFrame(Canvas canvas) {
		int save = canvas.save();
		canvas.clipRect(0, 0, WIDTH, HEIGHT);
		canvas.drawColor(Color.BLACK);
		Screen s = screen;
		if (s != null) {
			try {
				synchronized (s) {
					s.draw(new LGraphics(canvas));
				}
			} catch (Exception e) {
				report("draw", e);
			}
		}
		canvas.restoreToCount(save);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Screen s = screen;
		if (s == null) {
			return true;
		}
		float x = event.getX(), y = event.getY();
		if (getWidth() > 0 && getHeight() > 0) {
			x = x * WIDTH / getWidth();
			y = y * HEIGHT / getHeight();
		}
		Screen.LTouch t = new Screen.LTouch(x, y);
		try {
			synchronized (s) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					s.onTouchDown(t);
					break;
				case MotionEvent.ACTION_MOVE:
					s.onTouchMove(t);
					break;
				case MotionEvent.ACTION_UP:
					s.onTouchUp(t);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			report("touch", e);
		}
		return true;
	}

	/** Logs an exception; the same one repeated every frame is logged in full once, then every 100th time. */
	private void report(String where, Exception e) {
		String key = where + ": " + e;
		if (key.equals(lastError)) {
			if (++repeats % 100 == 0) {
				Log.e(TAG, key + " (repeated " + repeats + " times)");
			}
			return;
		}
		lastError = key;
		repeats = 0;
		Log.e(TAG, "exception in screen " + where, e);
	}
}
