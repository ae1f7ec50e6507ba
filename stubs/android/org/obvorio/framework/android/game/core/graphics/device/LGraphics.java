// Stand-in for the missing 2D engine, written from the app's calls (not the original code).
package org.obvorio.framework.android.game.core.graphics.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LFont;
import org.obvorio.framework.android.game.core.graphics.LImage;

/**
 * Draws at once onto a Canvas that is already in 800x480 logical space. The host makes a new one
 * per frame, so clip, alpha, font and colour start afresh each frame (white, size 20, opaque,
 * no clip).
 *
 * Anchors are J2ME-style bits: HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32,
 * BASELINE 64. Horizontally RIGHT wins over HCENTER, which wins over LEFT (the app's 30 =
 * TOP|RIGHT|LEFT|VCENTER is read as right-aligned). Vertically TOP wins over BOTTOM, then VCENTER,
 * else y is the text baseline (or the image top). drawString/3 and drawChar use the baseline.
 */
public class LGraphics {

	private static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32;

	private final Canvas canvas;

	private int clipSave;

	private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Rect src = new Rect();

	private final RectF dst = new RectF();

	private LFont font;

	private int color = 0xFFFFFFFF;

	private float alpha = 1f;

	/** For the host: wraps a canvas already scaled to 800x480. */
	public LGraphics(Canvas canvas) {
		this.canvas = canvas;
		clipSave = canvas.save();
		setFont(20);
		applyColor();
	}

	public Canvas getCanvas() {
		return canvas;
	}

	// ---- images (null images and disposed images are ignored)

	public void drawImage(LImage img, int x, int y) {
		Bitmap b = bitmapOf(img);
		if (b != null) {
			canvas.drawBitmap(b, x, y, imagePaint);
		}
	}

	public void drawImage(LImage img, int x, int y, int anchor) {
		Bitmap b = bitmapOf(img);
		if (b == null) {
			return;
		}
		int w = b.getWidth(), h = b.getHeight();
		if ((anchor & RIGHT) != 0) {
			x -= w;
		} else if ((anchor & HCENTER) != 0) {
			x -= w / 2;
		}
		if ((anchor & TOP) == 0) {
			if ((anchor & BOTTOM) != 0) {
				y -= h;
			} else if ((anchor & VCENTER) != 0) {
				y -= h / 2;
			}
		}
		canvas.drawBitmap(b, x, y, imagePaint);
	}

	/** The whole image stretched to w x h. */
	public void drawImage(LImage img, int x, int y, int w, int h) {
		Bitmap b = bitmapOf(img);
		if (b != null) {
			src.set(0, 0, b.getWidth(), b.getHeight());
			dst.set(x, y, x + w, y + h);
			canvas.drawBitmap(b, src, dst, imagePaint);
		}
	}

	/** The source area (sx, sy, sw, sh) scaled into the destination area (dx, dy, dw, dh). */
	public void drawImage(LImage img, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh) {
		Bitmap b = bitmapOf(img);
		if (b != null) {
			src.set(sx, sy, sx + sw, sy + sh);
			dst.set(dx, dy, dx + dw, dy + dh);
			canvas.drawBitmap(b, src, dst, imagePaint);
		}
	}

	private static Bitmap bitmapOf(LImage img) {
		Bitmap b = img == null ? null : img.getBitmap();
		return b == null || b.isRecycled() ? null : b;
	}

	// ---- text

	/** y is the baseline. */
	public void drawString(String s, int x, int y) {
		if (s != null) {
			canvas.drawText(s, x, y, textPaint);
		}
	}

	public void drawString(String s, int x, int y, int anchor) {
		if (s == null) {
			return;
		}
		float tx = x, ty = y;
		if ((anchor & RIGHT) != 0) {
			tx -= textPaint.measureText(s);
		} else if ((anchor & HCENTER) != 0) {
			tx -= textPaint.measureText(s) / 2f;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		if ((anchor & TOP) != 0) {
			ty -= fm.ascent;
		} else if ((anchor & BOTTOM) != 0) {
			ty -= fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			ty -= (fm.ascent + fm.descent) / 2f;
		}
		canvas.drawText(s, tx, ty, textPaint);
	}

	/** Centred on (x, y) both ways. */
	public void drawCenterString(String s, int x, int y) {
		drawString(s, x, y, HCENTER | VCENTER);
	}

	public void drawChar(char c, int x, int y) {
		drawString(String.valueOf(c), x, y);
	}

	public void setFont(int size) {
		font = new LFont(size);
		textPaint.setTextSize(size);
	}

	public LFont getFont() {
		return font;
	}

	// ---- state

	public void setColor(LColor c) {
		if (c != null) {
			setColor(c.getARGB());
		}
	}

	/** 0xAARRGGBB; an alpha byte of 0 (plain 0xRRGGBB) means opaque. */
	public void setColor(int c) {
		color = (c >>> 24) == 0 ? c | 0xFF000000 : c;
		applyColor();
	}

	/**
	 * Alpha for later images and text of this frame: a value up to 1 is a fraction (0..1), a
	 * larger one is on the 0..255 scale and clamped at 255. So 40f is about 16% and num * 2 fades
	 * in from 0 to opaque.
	 */
	public void setAlpha(float a) {
		float f = a <= 1f ? a : a / 255f;
		alpha = Math.max(0f, Math.min(1f, f));
		imagePaint.setAlpha(Math.round(255 * alpha));
		applyColor();
	}

	private void applyColor() {
		textPaint.setColor(color);
		textPaint.setAlpha(Math.round((color >>> 24) * alpha));
	}

	/** Replaces the clip with (x, y, w, h); setClip(0, 0, 800, 480) removes it again. */
	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(clipSave);
		clipSave = canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}
}
