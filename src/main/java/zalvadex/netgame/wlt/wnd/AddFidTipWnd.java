/*
 * Shows a friend-request prompt and, on confirm, sends an add-friend request through the main
 * activity. The caller sets both user names and the message, then makes the window visible. Draw
 * renders the background, the request line and two buttons, and the touch handlers pass events on
 * to the buttons. Confirm hides the window and sends the request; cancel only hides it.
 */
package zalvadex.netgame.wlt.wnd;

import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.MGButton;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public class AddFidTipWnd extends Wnd {
	
	private MGButton m_btnConfirm;//Í¬Òâ
	private MGButton m_btnCancel;//È¡Ïû
	private LImage m_imgLoginBack;
	private String m_message;//ÏûÏ¢ÎÄ×Ö
	private String dUserNameString=null;
	private String fUserNameString=null;
	int x,y;
	
	public String getdUserNameString() {
		return dUserNameString;
	}

	public void setdUserNameString(String dUserNameString) {
		this.dUserNameString = dUserNameString;
	}
	
	public String getfUserNameString() {
		return fUserNameString;
	}

	public void setfUserNameString(String fUserNameString) {
		this.fUserNameString = fUserNameString;
	}

	public AddFidTipWnd(LImage m_imgEle, int x, int y) {
		super(m_imgEle, x, y);
		this.x = x;
		this.y = y;
		init();
	}

	public void init(){
		m_message = "";		
		m_imgLoginBack = new LImage("assets/Friend/to_bg.png");
		
		// Both buttons sit at fixed screen coordinates rather than offsets from the window
		// position, while the 取消 and 确定 labels in draw are placed relative to getX and getY.
		m_btnConfirm = new MGButton(new LImage("assets/Friend/ok_0.png"),
				                    new LImage("assets/Friend/ok_1.png"),
				                    null,
				                    395, 270){
			@Override
			public void onClick() {
				onClickConBtn();				
			}				
		};
		m_btnCancel = new MGButton(new LImage("assets/Friend/no_0.png"),
				                   new LImage("assets/Friend/no_1.png"),
				                   null,
				                   210, 270){
			@Override
			public void onClick() {
				onClickCancelBtn();
			}				
		};		
	}
	
	/**
	 * »æÖÆ¶Ô»°¿ò
	 */
	public void draw(LGraphics g){           //Éú³É¶Ô»°¿ò
		if(isM_isVisible()){
			g.drawImage(m_imgLoginBack,getX(),getY());
			
			// The request line (friend name, then 请求, then the message) is skipped while m_message
			// still holds the empty literal assigned in init.
			if(m_message != ""){
			   g.setColor(LColor.white);
			   g.setFont(24);
			   g.drawCenterString(fUserNameString+"请求"+m_message, getX() + 205, getY() + 101);
			}
     		m_btnConfirm.draw(g);
			m_btnCancel.draw(g);
			
			g.setFont(20);
			g.drawCenterString("取消", getX() + 108, getY() + 198);
			g.drawCenterString("确定", getX() + 293, getY() + 198);
		}
	}
	
	public void onClickConBtn(){
		this.setM_isVisible(false);
		MainActivity main = (MainActivity) LSystem.getActivity();
		// Both names are passed exactly as the caller set them, so either is still null if its
		// setter was never called.
		main.sendaddFriend(dUserNameString,fUserNameString);
	}
	
	public void onClickCancelBtn(){
		this.setM_isVisible(false);
	}
	
	public boolean onTouchDown(int x, int y){
		if(isM_isVisible()){			
			// The || stops at the first button that reports it handled the event, so the cancel
			// button never sees a touch the confirm button took.
			if(m_btnConfirm.onTouchDown(x,y) || m_btnCancel.onTouchDown(x,y))
				;				
		}
		// Reports true whether or not the window is visible or a button was hit.
		return true;
	}
	
	public boolean onTouchMove(int x, int y){
		if(isM_isVisible()){
			if(m_btnConfirm.onTouchMove(x,y) || m_btnCancel.onTouchMove(x,y))
				;
		}
		return true;
	}
	
	public boolean onTouchUp(int x, int y){
		if(isM_isVisible()){
			if(m_btnConfirm.onTouchUp(x,y) || m_btnCancel.onTouchUp(x,y))
				;
		}
		return true;
	}
		
	public void setMessage(String m_message) {
		this.m_message = m_message;
	}
		
	/**
	 * Hiding the window first makes draw skip the fields nulled below; showing it again after
	 * dispose would reach those null fields.
	 */
	public void dispose(){
		setM_isVisible(false);
		m_imgLoginBack.dispose();
		m_imgLoginBack = null;
		m_btnConfirm.dispose();
		m_btnConfirm = null;
		m_btnCancel.dispose();
		m_btnCancel = null;		
	}
}
