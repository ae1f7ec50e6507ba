/*
 * Shows the register screen: a background with back and register buttons, or the loading overlay
 * while it is up. Touches go to the back button first, then to the register button. Actions are
 * deferred: onClickBackBtn and setM_isReg only raise flags, and alter on the next tick switches to
 * screen 1 or sends message 19 to the activity handler. It clears each flag so that each one acts
 * only once.
 */
package zalvadex.netgame.wlt.Interface;

import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.GButton;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.obvorio.framework.android.game.core.timer.LTimerContext;

/*
 * 用来申明界面用的类的,并非是Activity
 */
public class RegisterInterface extends BaseScreen {

	private GButton m_btnBack;
	private GButton m_btnRegister;
	private LImage m_imgBack;

	private boolean m_isBack = false;
	private boolean m_isReg = false;

	public RegisterInterface() {
		MainActivity main = (MainActivity) LSystem.getActivity();
		stopAssetsAllMusic();
	}

	/**
	 * Both flags are checked on the same tick, so if both are set, the screen switch and message
	 * 19 both happen.
	 */
	public void alter(LTimerContext arg0) {
		if (m_isBack) {
			((MainActivity) LSystem.getActivity())
					.setScreen((byte) 1);
			m_isBack = false;
		}
		if (m_isReg) {
			MainActivity main = (MainActivity) LSystem.getActivity();
			main.mHandler.sendEmptyMessage(19);
			m_isReg = false;
		}
	}

	@Override
	public void draw(LGraphics g) {
		if (getM_infoLoad().isM_bShowLoading()) {
			getM_infoLoad().draw(g);
		} else {
			g.drawImage(m_imgBack, 0, 0,800,480,0,0,800,480);
			m_btnBack.draw(g);
			m_btnRegister.draw(g);
		}
	}

	/**
	 * Removes the activity's text-box frame from the view first, then leaves the screen change to
	 * alter.
	 */
	public void onClickBackBtn() {
		MainActivity main = (MainActivity) LSystem.getActivity();
		removeView(main.getM_tbxframe());
		m_isBack = true;
	}

	@Override
	public void onTouchDown(Screen.LTouch arg0) {
		float mX=arg0.getX();
		float mY=arg0.getY();
		if (m_btnBack.onTouchDown((int)mX,(int)mY)) {
			 
		} else if (m_btnRegister.onTouchDown((int)mX,(int)mY)) {
			 
		}
	}

	@Override
	public void onTouchMove(Screen.LTouch arg0) {
		float mX=arg0.getX();
		float mY=arg0.getY();
		if (m_btnBack.onTouchMove((int)mX,(int)mY)) {
			 
		} else if (m_btnRegister.onTouchMove((int)mX,(int)mY)) {
			 
		}
	}

	@Override
	public void onTouchUp(Screen.LTouch arg0) {
		float mX=arg0.getX();
		float mY=arg0.getY();
		if (m_btnBack.onTouchUp((int)mX,(int)mY)) {
			 
		} else if (m_btnRegister.onTouchUp((int)mX,(int)mY)) {
			 
		}
	}

	public boolean isM_isBack() {
		return m_isBack;
	}

	public void setM_isBack(boolean m_isBack) {
		this.m_isBack = m_isBack;
	}

	public boolean isM_isReg() {
		return m_isReg;
	}

	public void setM_isReg(boolean m_isReg) {
		this.m_isReg = m_isReg;
	}

	/**
	 * 销毁
	 */
	@Override
	public void dispose() {
		super.dispose();
		m_imgBack.dispose();
		m_btnRegister = null;
		m_btnBack = null;
		LSystem.gc();
	}
}
