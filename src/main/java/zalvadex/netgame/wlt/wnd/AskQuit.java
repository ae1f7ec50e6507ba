/*
 * Presents a quit dialog with two buttons, return-to-lobby and exit-game, and each one forwards
 * its click to the current screen, which must be a GameInterface. The window is visible from
 * construction. Down and up touches inside its bounds are claimed even when no button is hit, and
 * touches outside are refused.
 */
package zalvadex.netgame.wlt.wnd;

import zalvadex.netgame.wlt.Interface.GameInterface;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.MGButton;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

/**
 * 选择退出的对话框
 */
public class AskQuit extends Wnd{

	private LImage m_imgBack;
	private MGButton m_btnAskQuitBtn;
	private MGButton m_btnExitGameBtn;
	
	public AskQuit(LImage m_imgEle, int x, int y) {
		super(m_imgEle, x, y);
		
		LImage img = new LImage("assets/askquit/askquitbtn.png");
		LImage img1 = new LImage("assets/askquit/askquitbtn1.png");
		LImage img2 = new LImage("assets/askquit/askquitbtn2.png");
		// Button positions are offsets from the constructor's x and y, so the buttons move with
		// the window; the exit button sits 51 pixels below the lobby button.
		m_btnAskQuitBtn = new MGButton(img, img1, img2, x + 31, y + 37){          //返回大厅
			public void onClick() {
				onClickAskQuitBtn();                                             //相应跳转
			}			
		};
		
		img = new LImage("assets/askquit/exitgamebtn.png");
		img1 = new LImage("assets/askquit/exitgamebtn1.png");
		img2 = new LImage("assets/askquit/exitgamebtn2.png");
		m_btnExitGameBtn = new MGButton(img, img1, img2, x + 31, y + 88){        //退出游戏
			
			public void onClick() {
				onClickExitGameBtn();                                            //相应跳转
			}

			
		};
		
		m_imgBack = new LImage("assets/askquit/exitback.png");
		setM_isVisible(true);
	}

	public void draw(LGraphics g){
		if(isM_isVisible()){
			g.drawImage(m_imgBack, getX(), getY());
			
			m_btnAskQuitBtn.draw(g);                                             //画小窗口
			m_btnExitGameBtn.draw(g);
		}
	}

	/**
	 * 点击返回大厅按钮，则调用当前界面（GameInterface）的 onClickAskQuitBtn（）方法
	 */
	public void onClickAskQuitBtn(){
		// The cast on the next line throws ClassCastException if the current screen is not a
		// GameInterface.
		MainActivity main = (MainActivity) LSystem.getActivity();
		((GameInterface)main.m_curScreen).onClickAskQuitBtn();
	}
	
	/**
	 * 点击退出游戏按钮，则调用当前界面（GameInterface）的 onClickExitBtn（）方法
	 */
	public void onClickExitGameBtn(){
		MainActivity main = (MainActivity) LSystem.getActivity();
		((GameInterface)main.m_curScreen).onClickExitBtn();
	}
	
	/**
	 * 点击屏幕，判断是否点到 按钮
	 */
	public boolean onTouchDown(int x, int y) {
		// The bounds test is strict. With getX 100 and getW 200, x 100 and x 300 are outside and
		// return false, while x 101 is inside and returns true even when neither button takes the
		// touch.
		if(isM_isVisible() && x > getX() && x < getX() + getW() && y > getY() && y < getY() + getH()){
			if(m_btnAskQuitBtn.onTouchDown(x, y) || m_btnExitGameBtn.onTouchDown(x, y))
				return true;					
		}
		else
			return false;
		
		return true;
	}

	public boolean onTouchMove(int x, int y) {
		if(isM_isVisible()){
			// Move events skip the bounds test and return true only when a button handles them, so
			// a drag that has left the window is still passed to the buttons.
			if(m_btnAskQuitBtn.onTouchMove(x, y) || m_btnExitGameBtn.onTouchMove(x, y))
				return true;				
		}
		return false;
	}


	public boolean onTouchUp(int x, int y) {
		if(isM_isVisible() && x > getX() && x < getX() + getW() && y > getY() && y < getY() + getH()){
			if(m_btnAskQuitBtn.onTouchUp(x, y) || m_btnExitGameBtn.onTouchUp(x, y))
				return true;					
		}
		else
			return false;
		
		return true;
	}
	
	public void setBtnVisible(boolean isVisible){
		m_btnAskQuitBtn.setVisible(isVisible);
		m_btnExitGameBtn.setVisible(isVisible);
	}
	
	/**
	 * Hides the buttons and the window before releasing, so a later draw call skips the nulled
	 * fields.
	 */
	public void dispose(){
		setBtnVisible(false);
		setM_isVisible(false);
		
		m_btnAskQuitBtn.dispose();
		m_btnExitGameBtn.dispose();
		m_btnAskQuitBtn = null;
		m_btnExitGameBtn = null;
		
		m_imgBack.dispose();
		m_imgBack = null;
	}
}
