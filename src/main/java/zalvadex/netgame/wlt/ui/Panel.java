package zalvadex.netgame.wlt.ui;

import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

/**
 * 面板基类。
 *
 * A visible rectangle at (x, y) whose size is that of its panel image (0x0 when the image is
 * null). Subclasses draw it and handle touches inside it.
 */
public abstract class Panel {

	private int x;
	private int y;
	private int w;
	private int h;
	private boolean m_isVisible = true;

	public Panel(int x, int y, LImage img) {
		this.x = x;
		this.y = y;
		if (img != null) {
			this.w = img.getWidth();
			this.h = img.getHeight();
		}
	}

	public abstract void draw(LGraphics g);

	public abstract boolean onTouchDown(int x, int y);

	public abstract boolean onTouchMove(int x, int y);

	public abstract boolean onTouchUp(int x, int y);

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public boolean isM_isVisible() {
		return m_isVisible;
	}
}
