package zalvadex.netgame.wlt.util;

/**
 * 矩形区域（位置 + 大小），可带一个精灵图源坐标。
 *
 * Callers use it for hit boxes (strict &gt; / &lt; tests against x, y, w, h) and as a plain
 * position with w = h = 0. (srcx, srcy) is where the region's image starts in a sprite sheet.
 */
public class Point {

	private final int x;
	private final int y;
	private final int w;
	private final int h;
	private int srcx;
	private int srcy;

	public Point(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public void setSrc(int srcx, int srcy) {
		this.srcx = srcx;
		this.srcy = srcy;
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

	public int getH() {
		return h;
	}

	public int getSrcx() {
		return srcx;
	}

	public int getSrcy() {
		return srcy;
	}
}
