/*
 * Gives game screens do-nothing handlers for update, drawing and touch, plus two optional loading
 * helpers that dispose() releases. Subclasses override only what they need and call
 * super.dispose() to free the helpers.
 */
package zalvadex.netgame.wlt.Interface;

import zalvadex.netgame.wlt.ui.LoadInfo;
import zalvadex.netgame.wlt.ui.LogoLoadInfo;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.obvorio.framework.android.game.core.timer.LTimerContext;

public class BaseScreen extends Screen {
	public LogoLoadInfo m_infoLoad;
	private LoadInfo m_infoLoLoad;
	@Override
	public void alter(LTimerContext arg0) {
		
	}
	public LogoLoadInfo getM_infoLoad() {
		return m_infoLoad;
	}
	public void setM_infoLoad(LogoLoadInfo loadInfo) {
		m_infoLoad = loadInfo;
	}
	public LoadInfo getM_infoLoLoad() {
		return m_infoLoLoad;
	}
	/**
	 * Shares its name with the setter above; the static type of the argument picks the field, so a
	 * LoadInfo argument sets m_infoLoLoad.
	 */
	public void setM_infoLoad(LoadInfo loadInfo) {
		m_infoLoLoad = loadInfo;
	}

	@Override
	public void draw(LGraphics arg0) {
		
	}

	@Override
	public void onTouchDown(LTouch arg0) {
		
	}

	@Override
	public void onTouchMove(LTouch arg0) {
		
	}

	@Override
	public void onTouchUp(LTouch arg0) {
			
	}
	/**
	 * Each helper is disposed only if set and is then cleared, so a second call leaves them alone;
	 * LSystem.gc() runs last.
	 */
	@Override
	public void dispose() {
		if(m_infoLoLoad!=null){
			m_infoLoLoad.dispose();
		}
		m_infoLoLoad=null;
		if(m_infoLoad!=null){
			m_infoLoad.dispose();
		}
		m_infoLoad=null;
		LSystem.gc();
	}
}
