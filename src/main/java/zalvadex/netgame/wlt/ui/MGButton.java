/*
 * Implements an image button whose subclasses supply onClick. A touch-down inside a visible, valid
 * button arms isDown, and moving outside disarms it. A touch-up inside while armed clears isDown
 * and calls onClick, so a click needs both press and release on the button. draw chooses among the
 * normal, pressed and disabled images from isValid, isCurrent, isDown and showNullImg, and cuts
 * all of them with the same srcx, srcy, w, h values.
 */
package zalvadex.netgame.wlt.ui;

import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public abstract class MGButton {

    
    private boolean isDown;//是否按下
    private boolean showNullImg;//是否显示禁用图
    private LImage srcImg;//文字原本图
    private LImage srcImgDown;//文字选中图
    private LImage srcImgNull;//文字禁掉图
    private int destx;//文字X
    private int desty;//文字Y
    private int srcx;//文字图片有效区X
    private int srcy;//文字图片有效区Y
    private int w;//文字图片宽度
    private int h;//文字图片高度
    private boolean isVisible;//是否被UI绘制出来，可看见
    private boolean isCurrent;
    private boolean isValid;//是否可用

    /**
     * srcImg must not be null, because its size sets w and h, which all three images share. The
     * button starts visible, current and valid.
     */
    public MGButton(LImage srcImg, LImage srcImg1,LImage srcImg2, int destx, int desty) {
        this.srcImg = srcImg;//文字原本图
        this.srcImgDown = srcImg1;//文字选中图
        this.srcImgNull = srcImg2;//文字禁掉图
        this.destx = destx;
        this.desty = desty;
        this.srcx = 0; //文字图片有效区X
        this.srcy = 0; //文字图片有效区Y
        this.w = srcImg.getWidth();
        this.h = srcImg.getHeight();
        this.isVisible = true;
        this.isCurrent = true;
        this.isValid = true;
    }

    /**
     * An invalid button always shows the disabled image. When current, pressed wins over
     * showNullImg, then normal. When not current, showNullImg is ignored.
     */
    public void draw(LGraphics g) {
        if (isVisible) {
        	if(isValid){
            if (isCurrent) {
                if (isDown()) {
                    g.drawImage(srcImgDown, destx, desty, w, h, srcx, srcy, w, h);
                } else if(isShowNullImg()){
                	g.drawImage(srcImgNull, destx, desty, w, h, srcx, srcy, w, h);
                }else{
                    g.drawImage(srcImg, destx, desty, w, h, srcx, srcy, w, h);
                }
            } else {
                if (isDown()) {
                    g.drawImage(srcImgDown, destx, desty, w, h, srcx, srcy, w, h);                   
                } else {
                    g.drawImage(srcImg, destx, desty, w, h, srcx, srcy, w, h);
                }
            }
        	}else{
        		g.drawImage(srcImgNull, destx, desty, w, h, srcx, srcy, w, h);
        	}
        }
    }

    //xl,yl为屏幕上触屏点的坐标
    public boolean checkCollision(int xl, int yl) {
        // Edges are excluded: a button at x 620 with w 100 registers hits only for x 621 to 719.
        return (xl > destx) && (xl < destx + w) && (yl > desty)
                && (yl < desty + h);
    }

    public boolean onTouchDown(int x, int y) {
        boolean result = true;
        // Returns true only when the press lands and arms the button; hidden or invalid buttons
        // ignore it.
        if (!isVisible || !isValid || !checkCollision(x, y)) {
            result = false;
        } else {
            isDown = true;
        }
        return result;
    }

    public boolean onTouchMove(int x, int y) {
        boolean result = false;
        // Returns true only when this move cancels an armed press; moving back inside does not
        // re-arm it.
        if (!checkCollision(x, y) && isDown) {

            isDown = false;
            result = true;
        }
        return result;
    }

    //在按钮上按下并抬起时触发点击
    public boolean onTouchUp(int x, int y) {
        boolean result = false;
        // Checks only isDown and position, not isVisible or isValid, so a press armed earlier
        // still clicks.
        if (isDown && checkCollision(x, y)) {
            isDown = false;
            onClick();
            result = true;
        }
        return result;
    }

    /**
     * Runs synchronously inside onTouchUp, after isDown has been cleared.
     */
    public abstract void onClick();//放在各个UI对象上，使UI关联上事件。
    
    
	public boolean isShowNullImg() {
		return showNullImg;
	}

	public void setShowNullImg(boolean showNullImg) {
		this.showNullImg = showNullImg;
	}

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

	/**
	 * w and h also set the touch area used by checkCollision.
	 */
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
	
	/**
	 * srcImg and srcImgDown must still be non-null here; after this call, draw must not be called.
	 */
	public void dispose()
	{
		srcImg.dispose();
		srcImgDown.dispose();
		if(srcImgNull != null)
		{
			srcImgNull.dispose();
		}
		srcImg = null;
		srcImgDown = null;
		srcImgNull = null;
	}
}
