/*
 * Draws a loading screen: a full-screen logo, a progress bar cropped to the current percentage, a
 * message and a back button. Each draw moves m_iProgress toward the target in Icount, so setIcount
 * sets where the bar heads and setM_iProgress jumps it directly. Touches go to the button; a
 * release inside it calls onClickBrckBtn, which returns to screen 1 and clears m_bShowLoading.
 */
package zalvadex.netgame.wlt.ui;

import zalvadex.netgame.wlt.activity.MainActivity;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

/**
 * <p>
 * Loading
 * <p>
 * 
 */
public class LoadInfo {

	private boolean timer = false;
	
    int m_iProgress = 0;
    int Icount = 0;
	public int getIcount() {
		return Icount;
	}

	public void setIcount(int icount) {
		Icount = icount;
	}
    private LImage j_tButton = new LImage("assets/c_0.png");
    private LImage j_tButtonDown = new LImage("assets/c_1.png");
    private LImage j_tButtonNull = new LImage("assets/c_2.png");
	/**
	 * Placed at (620, 210) and sized from c_0.png.
	 */
	private MGButton  m_btnBack = new MGButton(j_tButton, j_tButtonDown,
			j_tButtonNull, 620, 210) {
		@Override
		public void onClick() {
			onClickBrckBtn();
		}
	};
	
	
	public void draw(LGraphics g)
	{
		// Climbs 2 per frame, so it can pass an odd target by one: from 50 toward 51 it lands on
		// 52.
		if(m_iProgress<Icount) 
		m_iProgress+=2;
		if (m_iProgress > 100)
			timer = false;	
		// Layout assumes an 800x480 screen: the bar and its background sit at y 200, and the
		// message is centered at (400, 225).
		g.drawImage(m_imgLoading, 0, 0, 800, 480);
		g.drawImage(m_imgLoadBg, 0, 200, m_imgLoadBg.getWidth(), m_imgLoadBg.getHeight());
		// Multiplication happens first, so a 350-px bar is 175 px at m_iProgress 50 and full at
		// m_iProgress 100.
		g.drawImage(m_imgLoadJt, 0, 200,m_imgLoadJt.getWidth()*m_iProgress/100,
				  m_imgLoadJt.getHeight(), 0, 0, m_imgLoadJt.getWidth()*m_iProgress/100, 
				  m_imgLoadJt.getHeight());//按进度截取进度条
		
		g.setFont(26);
		g.setColor(LColor.white);
        m_btnBack.draw(g);
		g.drawCenterString(m_strLoadMessage, 400, 225);
	}
	private boolean m_bShowLoading = false;
	public boolean isM_bShowLoading() {
		return m_bShowLoading;
	}


	public void setM_bShowLoading(boolean showLoading) {
		m_bShowLoading = showLoading;
	}
	public void setM_iProgress(int m_iProgress) {
		this.m_iProgress = m_iProgress;
	}
    /**
     * Also reached through the button's onClick; after switching MainActivity to screen 1 it hides
     * this overlay by clearing m_bShowLoading.
     */
    public void onClickBrckBtn() {
        MainActivity main = (MainActivity) LSystem.getActivity();
        main.setScreen((byte) 1);
        m_bShowLoading = false;
    }

    /**
     * The touch handlers only forward coordinates; the button's own state decides whether touch-up
     * fires a click.
     */
    public void onTouchDown(Screen.LTouch touch) {
        float x = touch.getX();
        float y = touch.getY();
        if (m_btnBack.onTouchDown((int) x, (int) y)) {
        }
    }

    public void onTouchMove(Screen.LTouch touch) {
        float x = touch.getX();
        float y = touch.getY();
        if (m_btnBack.onTouchMove((int) x, (int) y)) {
        }
    }

    public void onTouchUp(Screen.LTouch touch) {
        float x = touch.getX();
        float y = touch.getY();
        if (m_btnBack.onTouchUp((int) x, (int) y)) {
        }
    }
	private String m_strLoadMessage = "";
	private LImage m_imgLoading = new LImage("assets/logo_0.png");
	private LImage m_imgLoadBg = new LImage("assets/jd_1.png");
	private LImage m_imgLoadJt = new LImage("assets/jd_0.png");
	public String getM_strLoadMessage() {
		return m_strLoadMessage;
	}
	public void setM_strLoadMessage(String m_strLoadMessage) {
		this.m_strLoadMessage = m_strLoadMessage;
	}

    /**
     * Every image and the button are nulled, so no draw or touch call may follow dispose.
     */
    public void dispose()
    {
    	j_tButton.dispose();
    	j_tButtonDown.dispose();
    	j_tButtonNull.dispose();
    	m_imgLoading.dispose();
    	m_imgLoadBg.dispose();
    	m_imgLoadJt.dispose();
    	m_btnBack.dispose();
    	if(m_imgLoading != null)
    	{
    		m_imgLoading.dispose();
    	}
    	j_tButton = null;
    	j_tButtonDown = null;
    	j_tButtonNull = null;
    	m_imgLoading = null;
    	m_imgLoadBg = null;
    	m_imgLoadJt = null;
    	m_btnBack = null;
    }
}
