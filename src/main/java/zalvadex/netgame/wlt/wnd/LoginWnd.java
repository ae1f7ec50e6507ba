/*
 * Runs the login window: it draws a background, the login panel, two checkbox toggles (auto-login
 * and remember password), a login button and a select button that opens or closes a three-row
 * dropdown of saved users. init must run before draw or any touch handler, because it creates
 * every button and the user array these methods use. Touch-down is offered to the buttons first,
 * then to the two checkboxes, and a tap outside the panel closes the window. The two checkbox
 * flags are linked only through onTouchDown.
 */
package zalvadex.netgame.wlt.wnd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import zalvadex.netgame.dalian4tai.net.UserInfo;
import zalvadex.netgame.wlt.Interface.MainInterface;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.GButton;
import zalvadex.netgame.wlt.util.Point;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public class LoginWnd extends Wnd
{
	private LImage m_imgLoginBack;						// 登录背景
	private GButton m_btnLogin;							// 登录
	private GButton m_btnSelect;						//选择
	private GButton m_btnOption1;						// option1
	private GButton m_btnOption2;						// option2
	private GButton m_btnOption3;						// option3
	/**
	 * onTouchDown keeps the two flags linked: turning auto-login on also turns remember password
	 * on, and turning remember password off also turns auto-login off.
	 */
	private boolean isAutoLogin;						// 自动登录
	private boolean isRemPass;							// 记住密码
	/**
	 * Holds the screen rectangle and the sprite-sheet source position; draw takes the checked
	 * frame from the frame just to its right.
	 */
	private Point m_AutoLoginBtn;						// 自动登录按钮
	private Point m_RemPassBtn;							// 记住密码
	/**
	 * Three slots that onBtnSelectClick fills from the config and draw reads by index. Slots are
	 * only overwritten, so a slot keeps any earlier user when a later fill returns fewer entries.
	 */
	public UserInfo[] userInfos;
	public LoginWnd(LImage m_imgEleSrc, int x, int y)
	{
		super(m_imgEleSrc, x, y);
	}
	
	// 初始化
	public void init()
	{
		// Positions are offsets from the window origin, so a window at (100,50) puts this box at
		// (407,260), size 54x54. Both checkboxes use the same source frame.
		m_AutoLoginBtn = new Point(getX()+307,getY()+210,54,54);
		m_AutoLoginBtn.setSrc(1081, 818);
		m_RemPassBtn = new Point(getX()+72,getY()+210,54,54);
		m_RemPassBtn.setSrc(1081, 818);
		m_imgLoginBack = new LImage("assets/loginback.png");
		// 登录按钮
		m_btnLogin = new GButton(getM_imgEle(), 592, 716, getX()+216, getY()+278, 162, 70)
		{
			@Override
			public void onClick()
			{
				onClickLoginBtn();
			}
		};
		
		m_btnSelect = new GButton(getM_imgEle(), 1191,818,getX()+460, getY()+68, 38, 38)
		{
			@Override
			public void onClick()
			{
				onBtnSelectClick();
			}
		};
		// The three option rows are 374x64 and sit at y offsets 106, 155 and 207. Each overrides
		// draw so its pressed state uses the shared source row (592,333) instead of the button's
		// own frame.
		m_btnOption1 = new GButton(getM_imgEle(), 592, 398, getX()+216, getY()+106, 374, 64)
		{
			@Override
			public void onClick()
			{
				onClickOpt1Btn();
			}
			@Override
			public void draw(LGraphics g)
			{
				// Reads the outer field rather than this; both name the same object once init has
				// assigned it.
				if(m_btnOption1.isVisible())
				{
					if (isDown())
					{
						g.drawImage(m_btnOption1.getSrcImg(), m_btnOption1.getDestx(), m_btnOption1.getDesty(), m_btnOption1.getW(),
								m_btnOption1.getH(), 592, 333, m_btnOption1.getW(), m_btnOption1.getH());
					} else
					{
						g.drawImage(m_btnOption1.getSrcImg(), m_btnOption1.getDestx(), m_btnOption1.getDesty(), m_btnOption1.getW(),
								m_btnOption1.getH(), m_btnOption1.getSrcx(), m_btnOption1.getSrcy(), m_btnOption1.getW(),
								m_btnOption1.getH());
					}
				}
			}
		};
		
		m_btnOption2 = new GButton(getM_imgEle(), 592, 463, getX()+216, getY()+155, 374, 64)
		{
			@Override
			public void onClick()
			{
				onClickOpt2Btn();
			}
			
			@Override
			public void draw(LGraphics g)
			{
				if(m_btnOption2.isVisible())
				{
					if (isDown())
					{
						g.drawImage(m_btnOption2.getSrcImg(), m_btnOption2.getDestx(), m_btnOption2.getDesty(), m_btnOption2.getW(),
								m_btnOption2.getH(), 592, 333, m_btnOption2.getW(), m_btnOption2.getH());
					} else
					{
						g.drawImage(m_btnOption2.getSrcImg(), m_btnOption2.getDestx(), m_btnOption2.getDesty(), m_btnOption2.getW(),
								m_btnOption2.getH(), m_btnOption2.getSrcx(), m_btnOption2.getSrcy(), m_btnOption2.getW(),
								m_btnOption2.getH());
					}
				}
			}
		};
		
		m_btnOption3 = new GButton(getM_imgEle(), 592, 528, getX()+216, getY()+207, 374, 64)
		{
			@Override
			public void onClick()
			{
				onClickOpt3Btn();
			}
			
			@Override
			public void draw(LGraphics g)
			{
				if(m_btnOption3.isVisible())
				{
					if (isDown())
					{
						g.drawImage(m_btnOption3.getSrcImg(), m_btnOption3.getDestx(), m_btnOption3.getDesty(), m_btnOption3.getW(),
								m_btnOption3.getH(), 592, 333, m_btnOption3.getW(), m_btnOption3.getH());
					} else
					{
						g.drawImage(m_btnOption3.getSrcImg(), m_btnOption3.getDestx(), m_btnOption3.getDesty(), m_btnOption3.getW(),
								m_btnOption3.getH(), m_btnOption3.getSrcx(), m_btnOption3.getSrcy(), m_btnOption3.getW(),
								m_btnOption3.getH());
					}
				}
			}
		};
		// Three slots, one per option row; the rows start hidden, so the dropdown is closed.
		userInfos = new UserInfo[3];
		m_btnOption1.setVisible(false);
		m_btnOption2.setVisible(false);
		m_btnOption3.setVisible(false);
	}
	
	@Override
	public void draw(LGraphics g)
	{
		if (isM_isVisible())
		{
			// Stretches a 16x16 source region over the whole 800x480 screen.
			g.drawImage(m_imgLoginBack, 0, 0, 800, 480, 0, 0, 16, 16);
			// The panel comes from source (1,333) at the window's own width and height.
			g.drawImage(getM_imgEle(), getX(), getY(), getW(), getH(), 1, 333, getW(), getH());
			if(isAutoLogin)
			{
				// The checked frame starts one pixel past the unchecked one: 1081+54+1 = 1136.
				g.drawImage(getM_imgEle(), m_AutoLoginBtn.getX(), m_AutoLoginBtn.getY(), m_AutoLoginBtn.getW(), m_AutoLoginBtn.getH(), m_AutoLoginBtn.getSrcx()+m_AutoLoginBtn.getW()+1, m_AutoLoginBtn.getSrcy(), m_AutoLoginBtn.getW(), m_AutoLoginBtn.getH());
			}
			else
			{
				g.drawImage(getM_imgEle(), m_AutoLoginBtn.getX(), m_AutoLoginBtn.getY(), m_AutoLoginBtn.getW(), m_AutoLoginBtn.getH(), m_AutoLoginBtn.getSrcx(), m_AutoLoginBtn.getSrcy(), m_AutoLoginBtn.getW(), m_AutoLoginBtn.getH());
			}
			
			if(isRemPass)
			{
				g.drawImage(getM_imgEle(), m_RemPassBtn.getX(), m_RemPassBtn.getY(), m_RemPassBtn.getW(), m_RemPassBtn.getH(), m_RemPassBtn.getSrcx()+m_RemPassBtn.getW()+1, m_RemPassBtn.getSrcy(), m_RemPassBtn.getW(), m_RemPassBtn.getH());
			}
			else
			{
				g.drawImage(getM_imgEle(), m_RemPassBtn.getX(), m_RemPassBtn.getY(), m_RemPassBtn.getW(), m_RemPassBtn.getH(), m_RemPassBtn.getSrcx(), m_RemPassBtn.getSrcy(), m_RemPassBtn.getW(), m_RemPassBtn.getH());
			}
			
			// 选项按钮
			m_btnOption1.draw(g);
			m_btnOption2.draw(g);
			m_btnOption3.draw(g);
			// All three rows are always shown or hidden together, so row one's visibility stands
			// for the whole dropdown. Each name is drawn 5 px right of and 20 px below its row's
			// top-left corner.
			if(m_btnOption1.isVisible())
			{
				g.setColor(LColor.black);
				g.setFont(24);
				if(userInfos[0]!=null)
				{
					g.drawString(userInfos[0].getStrUserName(),m_btnOption1.getDestx()+5,m_btnOption1.getDesty()+20,20);
				}
				if(userInfos[1]!=null)
				{
					g.drawString(userInfos[1].getStrUserName(),m_btnOption2.getDestx()+5,m_btnOption2.getDesty()+20,20);
				}
				if(userInfos[2]!=null)
				{
					g.drawString(userInfos[2].getStrUserName(),m_btnOption3.getDestx()+5,m_btnOption3.getDesty()+20,20);
				}
			}
			// Login and select are drawn after the rows, so they paint over them.
			m_btnLogin.draw(g);
			// 选择按钮
			m_btnSelect.draw(g);
		}
	}
	
	public void onBtnSelectClick()
	{
		// Each row is flipped separately, but they stay in step because every path sets all three
		// together.
		m_btnOption1.setVisible(!m_btnOption1.isVisible());
		m_btnOption2.setVisible(!m_btnOption2.isVisible());
		m_btnOption3.setVisible(!m_btnOption3.isVisible());
		// The cast expects the current activity to be a MainActivity; any other type throws
		// ClassCastException.
		MainActivity main = (MainActivity) LSystem.getActivity();
		if(m_btnOption1.isVisible())
		{
			// The map must hold no more than three entries, because iCount indexes the three-slot
			// array directly. HashMap iteration order is unspecified, so which user lands in which
			// row can vary.
			HashMap<String, UserInfo> htUsers = main.m_Config.getUsers(3);
			Iterator<Map.Entry<String, UserInfo>> entrySetIterator = htUsers.entrySet().iterator();
			int iCount = 0;
			while (entrySetIterator.hasNext())
			{
				Map.Entry<String, UserInfo> entry = entrySetIterator.next();
				userInfos[iCount] =  entry.getValue();
				iCount++;
			}
		}
	}
	
	public void onClickOpt1Btn()
	{
		// Closes the dropdown before handing the chosen index on; the other two option handlers do
		// the same with indexes 1 and 2.
		m_btnOption1.setVisible(false);
		m_btnOption2.setVisible(false);
		m_btnOption3.setVisible(false);
		onBtnOptClick(0);
	}
	
	public void onClickOpt2Btn()
	{
		m_btnOption1.setVisible(false);
		m_btnOption2.setVisible(false);
		m_btnOption3.setVisible(false);
		onBtnOptClick(1);
	}
	
	public void onClickOpt3Btn()
	{
		m_btnOption1.setVisible(false);
		m_btnOption2.setVisible(false);
		m_btnOption3.setVisible(false);
		onBtnOptClick(2);
	}
	// 下拉选项按钮
	public void onBtnOptClick(int iIndex)
	{
		MainActivity activity =(MainActivity)LSystem.getActivity();
		UserInfo userInfo = userInfos[iIndex];
	}
	
	public void onClickLoginBtn()
	{
		// The current screen must implement MainInterface, or the cast throws.
		MainActivity main = (MainActivity) LSystem.getActivity();
		((MainInterface) main.m_curScreen).sendLoginMessage(); // 开始登录
	}
	
	@Override
	public boolean onTouchDown(int x, int y)
	{
		// Hit tests run in a fixed order, and the first match consumes the touch. Checkbox bounds
		// are exclusive at the edges, while the panel bounds below are inclusive.
		if (isM_isVisible()) {
			if (m_btnLogin.onTouchDown(x, y))
				return true;
			if (m_btnOption1.onTouchDown(x, y))
				return true;
			if (m_btnOption2.onTouchDown(x, y))
				return true;
			if (m_btnOption3.onTouchDown(x, y))
				return true;
			if (m_btnSelect.onTouchDown(x, y))
				return true;
			// 自动登录
			if (x > m_AutoLoginBtn.getX() && x < m_AutoLoginBtn.getX() + m_AutoLoginBtn.getW() && y > m_AutoLoginBtn.getY()
					&& y < m_AutoLoginBtn.getY() + m_AutoLoginBtn.getH()) {
				// Flips auto-login. Turning it on also sets remember password, so after one tap on
				// an unchecked box both flags are true.
				isAutoLogin = !isAutoLogin ? true : false;
				if(isAutoLogin)
				{
					this.isRemPass = true;
				}
				return true;
			}
			
			// 记住密码
			if (x > m_RemPassBtn.getX() && x < m_RemPassBtn.getX() + m_RemPassBtn.getW() && y > m_RemPassBtn.getY()
					&& y < m_RemPassBtn.getY() + m_RemPassBtn.getH()) {
				// Turning remember password off also clears auto-login; turning it on leaves
				// auto-login unchanged.
				isRemPass = !isRemPass;
				if(!isRemPass)
				{
					this.isAutoLogin = false;
				}

				return true;
			}
			// 点了界面外则关闭
			if (x >= getX() && x <= getW() + getX() && y >= getY() && y <= getY() + getH())
				return true;
			else {
				MainActivity main = (MainActivity) LSystem.getActivity();
				main.m_curScreen.removeView(main.getM_tbxframe());
				setBtnVisible(false);
				setM_isVisible(false);
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onTouchMove(int x, int y)
	{
		if (isM_isVisible())
		{
			// Move and up reach only the buttons; the checkboxes respond only to touch-down.
			if (m_btnLogin.onTouchMove(x, y))
				return true;
			if (m_btnOption1.onTouchMove(x, y))
				return true;
			if (m_btnOption2.onTouchMove(x, y))
				return true;
			if (m_btnOption3.onTouchMove(x, y))
				return true;
			if (m_btnSelect.onTouchMove(x, y))
				return true;
		}
		return false;
	}
	
	@Override
	public boolean onTouchUp(int x, int y)
	{
		if (isM_isVisible())
		{
			if (m_btnLogin.onTouchUp(x, y))
				return true;
			if (m_btnOption1.onTouchUp(x, y))
				return true;
			if (m_btnOption2.onTouchUp(x, y))
				return true;
			if (m_btnOption3.onTouchUp(x, y))
				return true;
			if (m_btnSelect.onTouchUp(x, y))
				return true;
		}
	
		return false;
	}
	
	public boolean isAutoLogin()
	{
		return isAutoLogin;
	}
	
	public void setAutoLogin(boolean isAutoLogin)
	{
		// Setters write only their own flag and skip the auto-login/remember-password link that
		// onTouchDown keeps.
		this.isAutoLogin = isAutoLogin;
	}
	
	public boolean isRemPass()
	{
		return isRemPass;
	}
	
	public void setRemPass(boolean isRemPass)
	{
		this.isRemPass = isRemPass;
	}
	
	public void setBtnVisible(boolean isVisible)
	{
		// Hiding clears all five buttons. Showing restores only login and select, so the dropdown
		// stays closed until select is tapped.
		if(!isVisible)
		{
			m_btnLogin.setVisible(isVisible);
			m_btnOption1.setVisible(isVisible);
			m_btnOption2.setVisible(isVisible);
			m_btnOption3.setVisible(isVisible);
			m_btnSelect.setVisible(isVisible);
		}
		else
		{
			m_btnLogin.setVisible(isVisible);
			m_btnSelect.setVisible(isVisible);
		}
		
	}
	
	public void dispose()
	{
		// After dispose, draw or any touch handler would throw NullPointerException until init
		// runs again.
		m_imgLoginBack = null;
		m_btnLogin = null;
		m_btnSelect = null;
		m_btnOption1 = null;
		m_btnOption2 = null;
		m_btnOption3 = null;
	}
}
