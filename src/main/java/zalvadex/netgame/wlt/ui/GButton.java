/*
 * Abstract image button that draws one of three frames from a horizontal sprite strip and turns a
 * down, move, up touch sequence into a call to onClick. Frames are w pixels wide with a one-pixel
 * gap, so with srcx 0 and w 60 they start at x 0, 61 and 122. draw picks the frame from the valid,
 * current and pressed flags; the touch methods set and clear the pressed flag and return true when
 * they changed it.
 */
package zalvadex.netgame.wlt.ui;

import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public abstract class GButton{

	private int destx;
	private int desty;
	private int srcx;
	private int srcy;
	private int w;
	private int h;
	private LImage srcImg;
	private boolean isVisible;
	private boolean isCurrent;
	private boolean isValid;
	private boolean isDown;
	
	/**
	 * The button starts visible, enabled (isValid) and current, with isDown false.
	 */
	public GButton(LImage srcImg,int srcx,int srcy,int destx,int desty,int w,int h){
		this.srcImg=srcImg;
		this.destx=destx;
		this.desty=desty;
		this.srcx=srcx;
		this.srcy=srcy;
		this.w=w;
		this.h=h;
		isVisible=true;
		isCurrent=true;
		isValid=true;
		
	}

	/**
	 * Frame choice: disabled shows the third frame; current shows the first frame, or the second
	 * when pressed; not current shows the second, or the third when pressed.
	 */
	public void draw(LGraphics g) {
		if(!isVisible){
			return;
		}
		if(isValid){
			if(isCurrent){
				if (isDown()) {
						g.drawImage(srcImg, destx, desty, w, h, srcx+w + 1, srcy, w, h);
					} else {
						g.drawImage(srcImg, destx, desty, w, h, srcx, srcy, w, h);
					}
			}else{
					if (isDown()) {
						g.drawImage(srcImg, destx, desty, w, h, srcx+w*2 + 2, srcy, w, h);
					} else {
						g.drawImage(srcImg, destx, desty, w, h, srcx+w + 1, srcy, w, h);
					}
			}
		}else{
				g.drawImage(srcImg, destx, desty, w, h, srcx+w*2 + 2, srcy, w, h);
		}
	}
	
	public boolean checkCollision(int px, int py) {
		// Strict comparisons exclude the border: with destx 10 and w 60, only px 11 to 69 count as
		// inside.
		return (px > destx && px < destx + w && py > desty && py < desty + h) ? true
				: false;
	}
	
	public boolean onTouchDown(int px,int py){
		// Only a visible, enabled button can be armed, and onTouchUp fires only after this has
		// armed it.
		if(isVisible&&isValid&&checkCollision(px, py)){
			isDown=true;
			return true;
		}
		return false;
	}
	
	public boolean onTouchMove(int px,int py){
		// Sliding off the button while pressed disarms it, so lifting the finger elsewhere later
		// does not click.
		if(!checkCollision(px, py)&&isDown){
			isDown=false;
			return true;
		}
		return false;
	}
	
	public boolean onTouchUp(int px,int py){
		
		// Fires onClick only when the press began on this button and the finger is still inside on
		// release.
		if(isDown&&checkCollision(px, py)){
			isDown=false;
			onClick();
			return true;
		}
		return false;
	}
	
	public abstract void onClick();

	public boolean isDown() {
		return isDown;
	}

	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}

	public void setDestx(int destx) {
		this.destx = destx;
	}

	public void setDesty(int desty) {
		this.desty = desty;
	}

	public int getDestx() {
		return destx;
	}

	public int getDesty() {
		return desty;
	}

	public int getSrcx() {
		return srcx;
	}

	public int getSrcy() {
		return srcy;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public LImage getSrcImg() {
		return srcImg;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public void setSrcx(int srcx) {
		this.srcx = srcx;
	}

	public void setSrcy(int srcy) {
		this.srcy = srcy;
	}

	public void setW(int w) {
		this.w = w;
	}

	public void setH(int h) {
		this.h = h;
	}

	public void setSrcImg(LImage srcImg) {
		this.srcImg = srcImg;
	}

	public boolean isCurrent() {
		return isCurrent;
	}

	public void setCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	
}
