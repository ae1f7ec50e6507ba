/*
 * Shows a confirm/cancel dialog with an optional message over the current screen, and its actions
 * depend on MainActivity.currentInterface. In interface 1, confirm exits the app. In interface 4,
 * confirm leaves the game or stands the user up and copies the user's money into jinbi or jifen by
 * score mode, while cancel passes to the current GameInterface screen. In other interfaces, cancel
 * hides the dialog. While visible it takes every touch-down and forwards touches inside its bounds
 * to the two buttons.
 */
package zalvadex.netgame.wlt.wnd;

import zalvadex.netgame.dalian4tai.net.UserInfo;
import zalvadex.netgame.wlt.Interface.GameInterface;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.MGButton;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public class TipWnd extends Wnd {
	//====窗口
	private LImage j_tButton;
	private LImage j_tButtonDown;	
	private LImage j_tButtonNull;	
	private LImage m_imgLoginBack;			//背景图片
	private String m_message;				//提示信息
	private MGButton m_btnConfirm;			//确认按钮
	private MGButton m_btnCancel;			//取消按钮

	public TipWnd(LImage m_imgEle, int x, int y) {
		super(m_imgEle, x, y);
		init();
	}

	public void init() {
		m_message = "";
		
		//背景
		m_imgLoginBack = new LImage("assets/Friend/to_bg.png");
		j_tButton=new LImage("assets/Friend/ok_0.png");
		j_tButtonDown=new LImage("assets/Friend/ok_1.png");
		j_tButtonNull=null;
		m_btnConfirm = new MGButton(
				j_tButton, j_tButtonDown,
				j_tButtonNull, 395, 270) {
			public void onClick() {
				onClickConBtn();
			}
		};
		
		j_tButton=new LImage("assets/Friend/no_0.png");
		j_tButtonDown=new LImage("assets/Friend/no_1.png");
		j_tButtonNull=null;
		m_btnCancel = new MGButton(
				j_tButton, j_tButtonDown,
				j_tButtonNull, 210, 270) {
			public void onClick() {
				onClickCancelBtn();
			}
		};
		// The dialog is shown at once only when created in interface 4; otherwise its visibility
		// is left as Wnd sets it.
		if(MainActivity.currentInterface == 4){
			setM_isVisible(true);
		}
		
	}

	@Override
	public void draw(LGraphics g) {
		if(isM_isVisible()){
			g.drawImage(m_imgLoginBack, getX(), getY());
			if(m_message != ""){
				g.setColor(LColor.white);
				g.setFont(24);
				g.drawCenterString(m_message,getX()+205,getY()+101);
			}
			
			m_btnConfirm.draw(g);
			m_btnCancel.draw(g);
			g.setFont(20);
			g.drawCenterString("取消",getX()+108,getY()+198);
			g.drawCenterString("确定",getX()+293,getY()+198);
		}
	}
	public void onClickConBtn() {
		MainActivity main=(MainActivity)LSystem.getActivity();
		if(MainActivity.currentInterface == 1){
			LSystem.exit();
		}else{	
			// When UserLook is set and a saved m_UserInfoC exists, that object becomes m_UserInfo
			// before the exit or stand-up below; interfaces other than 1 and 4 do only this.
			if(MainActivity.UserLook && MainActivity.m_UserInfoC != null){
				MainActivity.m_UserInfo = null;
				MainActivity.m_UserInfo = new UserInfo();
				MainActivity.m_UserInfo = MainActivity.m_UserInfoC;
			}
			// If a game is in progress, doExitGame runs; otherwise doUserStandUp does. Both paths
			// then copy getLngMoney into jinbi (mode 0) or jifen (mode 1) when a user exists;
			// other modes copy nothing.
			if(MainActivity.currentInterface == 4 && ((GameInterface)main.m_curScreen).isM_bDeskGameStart()){
				main.doExitGame();
				if(MainActivity.m_UserInfo != null){
					if( MainActivity.m_bteScoreMode == 0 ){//金币模式
						main.getMyMUser().setMjinbi(MainActivity.m_UserInfo.getLngMoney());
					}else if(MainActivity.m_bteScoreMode == 1){//积分模式
						main.getMyMUser().setMjifen(MainActivity.m_UserInfo.getLngMoney());
					}
				}
			}else if(MainActivity.currentInterface == 4 && !((GameInterface)main.m_curScreen).isM_bDeskGameStart()){
				((MainActivity)LSystem.getActivity()).doUserStandUp();
				if(MainActivity.m_UserInfo != null){
					if( MainActivity.m_bteScoreMode == 0 ){//金币模式
						main.getMyMUser().setMjinbi(MainActivity.m_UserInfo.getLngMoney());
					}else if(MainActivity.m_bteScoreMode == 1){//积分模式
						main.getMyMUser().setMjifen(MainActivity.m_UserInfo.getLngMoney());
					}
				}
			}
		}
	}
	
	public void onClickCancelBtn() {
		MainActivity main=(MainActivity)LSystem.getActivity();
		// In interface 4 the current screen is cast to GameInterface and handles the cancel
		// itself; the dialog does not hide itself here.
		if(MainActivity.currentInterface == 4){
			((GameInterface)main.m_curScreen).onClickCancelBtn();
		}else{
			setM_isVisible(false);
		}
	}
	
	@Override
	public boolean onTouchDown(int x, int y) {
		if(isM_isVisible()){
			if( x >= getX() && x <= getX() + getW() 
					&& y >= getY() && y <= getY() + getH() ){
				//点击确定按钮
				if(m_btnConfirm.onTouchDown(x, y)){
					return true;
				}
				//点击取消按钮
				if(m_btnCancel.onTouchDown(x, y)){
					return true;
				}
				// A press inside the window that misses both buttons still returns true.
				return true;
			}
			//窗口可见时拦截所有按下事件
			return true;
		}
		return false;
		
	}

	@Override
	public boolean onTouchMove(int x, int y) {
		// The || short-circuits, so the cancel button sees the event only when confirm does not
		// claim it; outside the window this returns false.
		return isM_isVisible() && x >= getX() && x <= getX() + getW() 
				&& y >= getY() && y <= getY() + getH()
				&& (m_btnConfirm.onTouchMove(x, y)||
						m_btnCancel.onTouchMove(x, y));
	}

	@Override
	public boolean onTouchUp(int x, int y) {
		return isM_isVisible() && x >= getX() && x <= getX() + getW() 
				&& y >= getY() && y <= getY() + getH()
				&& (m_btnConfirm.onTouchUp(x, y)||
						m_btnCancel.onTouchUp(x, y));
	}
	
	public void setMessage(String message){
		m_message = message;
	}
	
	public void setBtnVisible(boolean isVisible){
		m_btnConfirm.setVisible(isVisible);
		m_btnCancel.setVisible(isVisible);
	}

	@Override
	public void dispose() {
		// By now j_tButton and j_tButtonDown refer to the cancel images; the confirm images are
		// reachable only through m_btnConfirm.
		j_tButton.dispose();
		j_tButtonDown.dispose();
		j_tButton=null;
		j_tButtonDown=null;
		m_imgLoginBack.dispose();
		m_imgLoginBack=null;
		m_btnConfirm.dispose();
		m_btnConfirm=null;
		m_btnCancel.dispose();
		m_btnCancel=null;
	}

}
