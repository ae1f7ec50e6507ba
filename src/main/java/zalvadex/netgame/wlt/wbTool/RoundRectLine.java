/*
 * Draws a rounded-rectangle border as a countdown, going clockwise from the left end of the top
 * edge. The visible share of the outline is 360 - timeIndex*360/totalTime out of 360.
 * setRoundRectLine must run first to fix the rectangle, the corner radii, the stroke width and the
 * four corner boxes. drawroundRectLine then reuses all of these on every frame.
 */
package zalvadex.netgame.wlt.wbTool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** 画圆角矩形边框 */
public class RoundRectLine {
	/** 圆角矩形 */
	private RectF roundRect;
	/** 转角半径 */
	private float rx, ry;
	/** 四个转角所在的椭圆矩形 */
	private RectF[] angleoval;
	/**画笔*/
	private Paint pen;
	/**宽高度*/
	private int imgWidth, imgHeight;
	private int lineWidth;
	/**
	 * Allocates every rectangle once so per-frame drawing creates no objects; until
	 * setRoundRectLine is called they are all empty.
	 */
	public RoundRectLine() {
		roundRect = new RectF();
		pen = new Paint();
		angleoval = new RectF[4];
		int i;
		for (i = 0; i < angleoval.length; i++) angleoval[i] = new RectF();
	}
	
	/** 设置圆角矩形边框
	 * @param left 左上角横坐标
	 * @param top 左上角纵坐标
	 * @param width 矩形宽度
	 * @param height 矩形高度
	 * @param rx 横向转角半径
	 * @param ry 纵向转角半径
	 * @param linewidth 线条宽度*/
	public void setRoundRectLine(int left, int top, int width, int height, float rx, float ry, int linewidth) {
		this.rx = rx;
		this.ry = ry;
		this.lineWidth = linewidth;
		roundRect.set(left, top, left + width, top + height);
		// Size including the stroke on both sides, e.g. width 100 with linewidth 4 gives 108.
		imgWidth = linewidth*2+width;
		imgHeight = linewidth*2+height;
		pen.setStrokeWidth(linewidth);
		// Corner boxes are 2rx by 2ry rectangles in the corners: index 0 top-right, 1
		// bottom-right, 2 bottom-left, 3 top-left, which is the order the border is drawn in.
		angleoval[0].set(left+width - 2*rx, top, left+width, top + 2*ry);
		angleoval[1].set(left+width - 2*rx, top+height - 2*ry, left+width, top+height);
		angleoval[2].set(left, top+height - 2*ry, left + 2*rx, top+height);
		angleoval[3].set(left, top, left + 2*rx, top + 2*ry);
	}

	/** 画出定时器边框 */
	public void drawroundRectLine(Canvas canvas, int timeIndex, int totalTime) {
		pen.setAntiAlias(true);
		pen.setStyle(Paint.Style.STROKE);
		// Integer arithmetic: with totalTime 100 and timeIndex 25, 25*360/100 = 90, so curAngle is
		// 270. totalTime must not be zero, and a timeIndex beyond totalTime gives a negative angle
		// that matches no branch, so nothing is drawn.
		int curAngle = 360 - (timeIndex * 360 / totalTime);
		
		// The eight ranges do not overlap, so at most one branch runs. Each branch draws its own
		// partial piece, then repeats every segment already completed. Straight edges take 60
		// units and corners 30, so 4*60 + 4*30 = 360.
		if (curAngle>=0 && curAngle<=60) {
			pen.setColor(0xffff0000);
			// The top edge grows from left+rx in proportion: with left 0, width 100, rx 10 and
			// curAngle 30, curX = 10 + 80*30/60 = 50.
			int curX = (int) (roundRect.left+rx + (roundRect.right - roundRect.left - 2*rx) * curAngle/60);
			int cury = (int) (roundRect.top);
			canvas.drawLine(roundRect.left+rx, roundRect.top, curX, cury, pen);

		} if (curAngle>60 && curAngle<=90) {
			pen.setColor(0xffff0000);
			// Maps the 30 units of a corner onto 90 degrees of sweep; drawArc sweeps clockwise
			// from 270, the top of the top-right box.
			int curovalangle = (curAngle-60)*90/30;
			canvas.drawArc(angleoval[0], 270, curovalangle, false, pen);
			canvas.drawLine(roundRect.left+rx, roundRect.top, roundRect.right-rx, roundRect.top, pen);
		}  if (curAngle>90 && curAngle<=150) {
			// Colour is chosen once per call, so the whole border shows red up to 90, yellow up to
			// 180 and green above that.
			pen.setColor(0xffffff00);
			int curX = (int) (roundRect.right);
			int cury = (int) (roundRect.top+ry + (roundRect.bottom - roundRect.top - 2*ry) * (curAngle-90)/60); 
			canvas.drawLine(roundRect.right, roundRect.top+ry, curX, cury, pen);
			canvas.drawArc(angleoval[0], 270, 90, false, pen);
			canvas.drawLine(roundRect.left+rx, roundRect.top, roundRect.right-rx, roundRect.top, pen);
		}  if (curAngle>150 && curAngle<=180) {
			pen.setColor(0xffffff00);
			int curovalangle = (curAngle-150)*90/30;
			canvas.drawArc(angleoval[1], 0, curovalangle, false, pen);
			canvas.drawLine(roundRect.right, roundRect.top+ry, roundRect.right, roundRect.bottom-ry, pen);
			canvas.drawArc(angleoval[0], 270, 90, false, pen);
			canvas.drawLine(roundRect.left+rx, roundRect.top, roundRect.right-rx, roundRect.top, pen);
		}  if (curAngle>180 && curAngle<=240) {
			pen.setColor(0xff00ff00);
			int curX = (int) (roundRect.right-rx - (roundRect.right - roundRect.left - 2*rx) * (curAngle-180)/60);
			int cury = (int) (roundRect.bottom);
			canvas.drawLine(roundRect.right-rx, roundRect.bottom, curX, cury, pen);
			canvas.drawArc(angleoval[1], 0, 90, false, pen);
			canvas.drawLine(roundRect.right, roundRect.top+ry, roundRect.right, roundRect.bottom-ry, pen);
			canvas.drawArc(angleoval[0], 270, 90, false, pen);
			canvas.drawLine(roundRect.left+rx, roundRect.top, roundRect.right-rx, roundRect.top, pen);
		}  if (curAngle>240 && curAngle<=270) {
			pen.setColor(0xff00ff00);
			// At curAngle 270 this is (270-240)*90/30 = 90, a full bottom-left corner that starts
			// at 90 degrees, the bottom of its box.
			int curovalangle = (curAngle-240)*90/30;
			canvas.drawArc(angleoval[2], 90, curovalangle, false, pen);
			canvas.drawLine(roundRect.right-rx, roundRect.bottom, roundRect.left+rx, roundRect.bottom, pen);
			canvas.drawArc(angleoval[1], 0, 90, false, pen);
			canvas.drawLine(roundRect.right, roundRect.top+ry, roundRect.right, roundRect.bottom-ry, pen);
			canvas.drawArc(angleoval[0], 270, 90, false, pen);
			canvas.drawLine(roundRect.left+rx, roundRect.top, roundRect.right-rx, roundRect.top, pen);
		}  if (curAngle>270 && curAngle<=330) {
			pen.setColor(0xff00ff00);
			int curX = (int) (roundRect.left);
			int cury = (int) (roundRect.bottom-ry - (roundRect.bottom - roundRect.top - 2*ry) * (curAngle-270)/60);
			canvas.drawLine(roundRect.left, roundRect.bottom-ry, curX, cury, pen);
			canvas.drawArc(angleoval[2], 90, 90, false, pen);
			canvas.drawLine(roundRect.right-rx, roundRect.bottom, roundRect.left+rx, roundRect.bottom, pen);
			canvas.drawArc(angleoval[1], 0, 90, false, pen);
			canvas.drawLine(roundRect.right, roundRect.top+ry, roundRect.right, roundRect.bottom-ry, pen);
			canvas.drawArc(angleoval[0], 270, 90, false, pen);
			canvas.drawLine(roundRect.left+rx, roundRect.top, roundRect.right-rx, roundRect.top, pen);
		}  if (curAngle>330 && curAngle<=360) {
			pen.setColor(0xff00ff00);
			int curovalangle = (curAngle-330)*90/30;
			canvas.drawArc(angleoval[3], 180, curovalangle, false, pen);
			canvas.drawLine(roundRect.left, roundRect.bottom-ry, roundRect.left, roundRect.top+ry, pen);
			canvas.drawArc(angleoval[2], 90, 90, false, pen);
			canvas.drawLine(roundRect.right-rx, roundRect.bottom, roundRect.left+rx, roundRect.bottom, pen);
			canvas.drawArc(angleoval[1], 0, 90, false, pen);
			canvas.drawLine(roundRect.right, roundRect.top+ry, roundRect.right, roundRect.bottom-ry, pen);
			canvas.drawArc(angleoval[0], 270, 90, false, pen);
			canvas.drawLine(roundRect.left+rx, roundRect.top, roundRect.right-rx, roundRect.top, pen);
			
		}
		
	}
}
