/*
 * Shows one white, centered message at a time. setM_strMsg resets it to (400, 240) and makes it
 * visible. With animation, each draw moves it up 2 px until y drops below 0, which takes 121
 * draws. Without animation, it stays until more than 5000 ms have passed. Either way it then hides
 * and y returns to 240.
 */
package zalvadex.netgame.wlt.ui;

import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public class Message {

	private String m_strMsg = "";
	private int x;
	private int y;

	private boolean m_isVisible = false;
	private boolean m_blnShowAnim = true;
	private long m_lngTime = 0;
	
	public void draw(LGraphics g) {
		if (m_isVisible) {
			g.setColor(LColor.white);
			g.setFont(25);

		    g.drawCenterString(m_strMsg, x, y);
		       
			if (m_blnShowAnim) {
				y = y - 2;
				if (y < 0) {
					m_isVisible = false;
					y = 240;
				}
			} else {
				if (System.currentTimeMillis() - m_lngTime > 5000) {
					m_isVisible = false;
					y = 240;
				}
			}
		}
	}


	public String getM_strMsg() {
		return m_strMsg;
	}

	public void setM_strMsg(String strMsg, boolean showAnim) {
		x = 400;
		y = 240;
		m_strMsg = strMsg;
		m_isVisible = true;
		m_blnShowAnim = showAnim;
	    if (!showAnim) {
	    	m_lngTime = System.currentTimeMillis();
	    }
	}
	
	public boolean isM_isVisible() {
		return m_isVisible;
	}

	public void setM_isVisible(boolean m_isVisible) {
		this.m_isVisible = m_isVisible;
	}


	public int getX() {
		return x;
	}

	public void setX(int x) {
		// setX and setY are overwritten by the next setM_strMsg.
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
