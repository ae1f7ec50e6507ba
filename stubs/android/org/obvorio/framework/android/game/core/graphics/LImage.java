// Stand-in for the missing 2D engine, written from the app's calls (not the original code).
package org.obvorio.framework.android.game.core.graphics;

import java.io.InputStream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.obvorio.framework.android.game.core.LSystem;

/**
 * A bitmap. "assets/x" paths are read at once from the app's AssetManager as "x". Bitmaps are
 * never recycled here, because the app hands some of them to ImageViews.
 */
public class LImage {

	private static final String TAG = "LImage";

	private static final String PREFIX = "assets/";

	private Bitmap bitmap;

	public LImage(String path) {
		bitmap = load(path);
	}

	public LImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private static Bitmap load(String path) {
		String name = path != null && path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
		Activity a = LSystem.getActivity();
		Bitmap b = null;
		if (name != null && a != null) {
			InputStream in = null;
			try {
				in = a.getAssets().open(name);
				b = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.w(TAG, "cannot read asset " + name + ": " + e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception ignored) {
					}
				}
			}
		}
		if (b == null) {
			Log.w(TAG, "image " + path + " not loaded" + (a == null ? " (no activity)" : "")
					+ "; using a blank one");
			b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		}
		return b;
	}

	/** 0 once disposed. */
	public int getWidth() {
		Bitmap b = bitmap;
		return b == null ? 0 : b.getWidth();
	}

	public int getHeight() {
		Bitmap b = bitmap;
		return b == null ? 0 : b.getHeight();
	}

	/** null once disposed. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Forgets the bitmap (no recycle). Safe to call more than once. */
	public void dispose() {
		bitmap = null;
	}

	/** A copy of the (x, y, w, h) area of src. Only transform 0 (none) is used; others are ignored. */
	public static LImage createImage(LImage src, int x, int y, int w, int h, int transform) {
		Bitmap b = src == null ? null : src.bitmap;
		if (b == null) {
			return new LImage(Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888));
		}
		return new LImage(Bitmap.createBitmap(b, x, y, w, h));
	}

	/** No-op: no registry of images is kept, so nothing the next screen or an ImageView uses is lost. */
	public static void disposeAll() {
	}
}
