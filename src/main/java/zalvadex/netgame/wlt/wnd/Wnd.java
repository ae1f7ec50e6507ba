package zalvadex.netgame.wlt.wnd;

import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

/**
 * 弹出窗口的基类。
 *
 * Holds the window's origin, its size and the element sprite sheet. The origin is stored before
 * the subclass body runs, so subclasses may lay out their buttons from getX()/getY() straight
 * after super(...). A window starts hidden and 0x0; the creator sizes it with setW/setH, and
 * subclasses use that size for their own hit tests.
 */
public abstract class Wnd {

	private LImage m_imgEle;					//元素图片
	private int x;
	private int y;
	private int w;
	private int h;
	// Written from worker threads (FxWnd) and read by the game loop.
	private volatile boolean m_isVisible;

	public Wnd(LImage m_imgEle, int x, int y) {
		this.m_imgEle = m_imgEle;
		this.x = x;
		this.y = y;
		this.w = 0;
		this.h = 0;
		m_isVisible = false;
	}

	public abstract void draw(LGraphics g);

	/** @return true when the touch is consumed */
	public abstract boolean onTouchDown(int x, int y);

	public abstract boolean onTouchMove(int x, int y);

	public abstract boolean onTouchUp(int x, int y);

	/** Releases the window's images; subclasses override it without calling super. */
	public void dispose() {
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public LImage getM_imgEle() {
		return m_imgEle;
	}

	public boolean isM_isVisible() {
		return m_isVisible;
	}

	public void setM_isVisible(boolean m_isVisible) {
		this.m_isVisible = m_isVisible;
	}
}
