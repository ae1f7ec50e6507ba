/*
 * A settings screen that draws a background, a header bar, a title and a back button, and places a
 * SetGameWnd1 panel below them. While the loading info reports that it is loading, draw shows only
 * that info. Each touch goes first to the back button and then to the panel, and stops at the
 * first one that handles it. The back button returns through the activity's back-key handling.
 * m_isLoadOver holds off drawing and touch handling until onLoad has created every object they
 * use.
 */
package zalvadex.netgame.wlt.Interface;

import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.LogoLoadInfo;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.wnd.SetGameWnd1;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.obvorio.framework.android.game.core.timer.LTimerContext;

public class SetGameInterface extends BaseScreen {

	private MGButton m_btnback;
	private SetGameWnd1 setGameWnd1;
	private LImage m_imgbg;
	private LImage m_imgTopbg;
	private LImage j_tButton;
	private LImage j_tButtonDown;
	private LImage j_tButtonDownNull;
	/**
	 * Set true only as the last step of onLoad, so draw and the touch handlers never reach fields
	 * that are still null.
	 */
	private boolean m_isLoadOver = false;
	
	public SetGameInterface(){
		super();
	}
	@Override
	public void onLoad() {
		// draw asks this object whether loading is still being shown and, while it is, draws only
		// this object.
		setM_infoLoad(new LogoLoadInfo());
		m_imgbg=new LImage("assets/Friend/bg_0.png");
		m_imgTopbg=new LImage("assets/Friend/h_bg.png");
		// The panel is given a null first argument and the offset (8, 70), which puts it below the
		// header bar.
		setGameWnd1 = new SetGameWnd1(null, 8, 70);
		j_tButton = new LImage("assets/Friend/c_0.png");
		j_tButtonDown = new LImage("assets/Friend/c_1.png");
		j_tButtonDownNull = new LImage("assets/Friend/c_2.png");
		// Uses the three images loaded just above at position (15, 12); a click runs
		// onHelpSendBackBtn.
		m_btnback=new MGButton(j_tButton, j_tButtonDown, j_tButtonDownNull, 15, 12){
			public void onClick() {onHelpSendBackBtn();}};
		m_isLoadOver = true;
	}

	@Override
	public void draw(LGraphics g) {
		if(!m_isLoadOver) return;
		if (getM_infoLoad().isM_bShowLoading()) {
			getM_infoLoad().draw(g);
		} else {
		// The background goes first and the header bar over it; the title, button and panel follow
		// so they stay on top.
		g.drawImage(m_imgbg, 0, 0);
		
		g.drawImage(m_imgTopbg, 0, 0);
		g.setFont(32);
		g.setColor(LColor.white);
		g.drawString("设  置", 340, 50);
		m_btnback.draw(g);
		setGameWnd1.draw(g);
		}
	}

	@Override
	public void alter(LTimerContext timer) {

	}
	@Override
	public void onTouchDown(Screen.LTouch e) {
		if(!m_isLoadOver) return;
		float x = e.getX();
		float y = e.getY();
		// A true return means the button took the touch, so the panel does not see it; the same
		// order holds for move and up.
		if(m_btnback.onTouchDown((int)x, (int)y)) return;
		if(setGameWnd1.onTouchDown((int)x, (int)y)) return;
		
	}

	@Override
	public void onTouchMove(Screen.LTouch e) {
		if(!m_isLoadOver) return;
		float x = e.getX();
		float y = e.getY();
		if(m_btnback.onTouchMove((int)x, (int)y)) return;
		if(setGameWnd1.onTouchMove((int)x, (int)y)) return;
	}

	@Override
	public void onTouchUp(Screen.LTouch e) {
		if(!m_isLoadOver) return;
		
		float x = e.getX();
		float y = e.getY();		
		if(m_btnback.onTouchUp((int)x, (int)y)) return;
		if(setGameWnd1.onTouchUp((int)x, (int)y)) return;
	}
	/**
	 * Casts the running activity to MainActivity, which throws ClassCastException if the activity
	 * is some other type.
	 */
	public void onHelpSendBackBtn() {
		MainActivity main = (MainActivity)LSystem.getActivity();
		main.onBackKeyDown();
	}
	public boolean isM_isLoadOver() {
		return m_isLoadOver;
	}

	public void setM_isLoadOver(boolean m_isLoadOver) {
		this.m_isLoadOver = m_isLoadOver;
	}

	public void onClickBackBtn() {
		((MainActivity) LSystem.getActivity()).setScreen((byte) 1);
	}	
	@Override
	public void dispose(){
		super.dispose();
		m_imgTopbg.dispose();
		m_imgTopbg=null;
		m_imgbg.dispose();
		m_imgbg=null;
		m_btnback.dispose();
		m_btnback=null;
		setGameWnd1.dispose();
		setGameWnd1=null;
		
		// After the images owned here are released one by one, every LImage is cleared and a
		// collection is requested.
		LImage.disposeAll();
		LSystem.gc();
	}
}
