/*
 * Builds the start menu. onLoad loads the background, logo, notice panel and five buttons, starts
 * a background thread that fetches a notice once, and marks the screen as loaded so that draw,
 * alter and the touch handlers begin to act. Touches go to the tip window first and then to each
 * button in turn, and the first one that reports the touch as handled stops the chain. Button
 * clicks pass the work to MainActivity, either by switching screens or by setting up a login,
 * while alter turns the m_isLogin flag into one handler message. The notice thread writes
 * m_noticeTitle and m_noticeMesg, which draw reads on every frame.
 */
package zalvadex.netgame.wlt.Interface;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.LoadInfo;
import zalvadex.netgame.wlt.ui.LogoLoadInfo;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.util.MyUtil;
import zalvadex.netgame.wlt.wnd.TipWnd;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.obvorio.framework.android.game.core.timer.LTimerContext;

/*
 * 用来申明界面用的类的,并非是Activity
 */
public class MainInterface extends BaseScreen {
	/**
	 * Activity captured at construction; draw reads the version name from it, while the click
	 * handlers look the activity up again on each call.
	 */
	MainActivity main;
	Thread m_Thread;
	/**
	 * Keeps MyRunnable looping; the thread clears it itself after a pass that leaves the notice
	 * strings non-null.
	 */
	boolean m_isLoadingNotice=true;
	/**
	 * Timestamps that the notice thread writes when it starts and on each pass.
	 */
	long m_lngNoticeStart,m_lngNoticeNow;
	public MainInterface() {
		main=(MainActivity) LSystem.getActivity();
		stopAssetsAllMusic();
	}
	
	/**
	 * Builds an MGButton from three state image paths at (x, y) whose click runs onClickConBtn,
	 * then releases the three images and clears the shared j_t fields.
	 */
	public void CreateButton(MGButton j_btnButton, String in, String down, 
			String unable, int x, int y) {
		j_tButton = new LImage(in);
		j_tButtonDown = new LImage(down);
		j_tButtonNull = new LImage(unable);
		j_btnButton = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull, x,
				y) {
			public void onClick() {
				onClickConBtn();
			}
		};
		j_tButton.dispose();
		j_tButton = null;
		j_tButtonDown.dispose();
		j_tButtonDown = null;
		j_tButtonNull.dispose();
		j_tButtonNull = null;
	}

	/**
	 * Must run before the screen does anything, because every other handler checks m_isLoadOver,
	 * which is set only at the end here. The j_t fields are reused as scratch slots for each
	 * button's three images, so afterwards they still hold the last button's images, which dispose
	 * releases. The notice thread starts before m_isLoadOver is set, so the menu appears with an
	 * empty notice until the fetch fills the strings.
	 */
	public void onLoad() {
		
		
		
		setM_infoLoad(new LoadInfo());
		setM_infoLoad(new LogoLoadInfo());
		j_tButton = new LImage("assets/wb_0.png");
		j_tButtonDown = new LImage("assets/wb_1.png");
		j_tButtonNull = new LImage("assets/wb_2.png");
		m_btnConn = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull, 450,
				56) {
			public void onClick() {
				onClickConBtn();
			}
		};

		j_tButton = new LImage("assets/y_0.png");
		j_tButtonDown = new LImage("assets/y_1.png");
		j_tButtonNull = new LImage("assets/y_2.png");
		m_btnRes = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull, 450,
				151) {
			public void onClick() {
				onClickResBtn();
			}
		};

		j_tButton = new LImage("assets/QQ_0.png");
		j_tButtonDown = new LImage("assets/QQ_1.png");
		j_tButtonNull = new LImage("assets/QQ_2.png");
		m_btnQq = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull, 450,
				245) {
			public void onClick() {
				onClickQqBtn();
			}
		};
		j_tButton = new LImage("assets/help_0.png");
		j_tButtonDown = new LImage("assets/help_1.png");
		j_tButtonNull = new LImage("assets/help_2.png");
		m_btnHelp = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull, 460,
				350) {
			public void onClick() {
				onClickHelpBtn();
			}
		};
		
		j_tButton = new LImage("assets/s_0.png");
		j_tButtonDown = new LImage("assets/s_1.png");
		j_tButtonNull = new LImage("assets/s_2.png");
		m_btnConf = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull, 610,
				350) {
			public void onClick() { 
				onClickSetBtn();
			}
		};

		m_imgBack = new LImage("assets/menu_0.png");
		m_imgScroll = new LImage("assets/g_0.png");
		m_imgLogin = new LImage("assets/logo.png");
		m_imgPkGame = new LImage("assets/PKGame.png");
		m_imgLb=new LImage("assets/l_0.png");
		// At (182, 96) with a size of 436 by 288 the tip window is centred on the 800 by 480
		// layout that draw uses: 182 + 218 = 400 and 96 + 144 = 240.
		m_wndTip=new TipWnd(null, 182, 96);
		m_wndTip.setW(436);
		m_wndTip.setH(288);
		
		m_Thread = new Thread(new MyRunnable());
		m_Thread.start();
		m_isLoadOver = true;
	}

	/**
	 * Scratch slot for button images, refilled for each button in onLoad.
	 */
	private LImage j_tButton;
	private LImage j_tButtonDown;// 鼠标滑过时状态
	private LImage j_tButtonNull;// 不可用状态

	private MGButton m_btnConn;// 连接
	private MGButton m_btnRes;// 游客登陆
	private MGButton m_btnQq;// QQ登陆
	private MGButton m_btnHelp;// 帮助
	private MGButton m_btnConf;// 设置

	private LImage m_imgBack;
	private LImage m_imgScroll;
	private LImage m_imgLogin;
	private LImage m_imgPkGame;

	/**
	 * Set from outside through setM_isLogin and consumed by alter.
	 */
	private boolean m_isLogin = false;
	private boolean m_isLoadOver = false;
	private boolean m_showAnimation = false;
	private LImage m_imgLb;
	private TipWnd m_wndTip;
	private String m_noticeMesg="";
	private String m_noticeTitle ="";
	private int m_scrollX = 51;
	private int m_scrolly = 55;

	/**
	 * Runs on each timer tick. Once loading is done, a true m_isLogin becomes a single empty
	 * message 17 on the activity handler and is then cleared, so one set of the flag yields one
	 * message however many ticks pass.
	 */
	public void alter(LTimerContext arg0) {
		if (m_isLoadOver) {
			if (m_isLogin) {
	 
				MainActivity main=(MainActivity) LSystem.getActivity();
				main.mHandler.sendEmptyMessage(17);
				m_isLogin = false;
			}
		}
	}

	
	private float iScaleWidth;
	private float iScaleHeight;
	@Override
	public void draw(LGraphics g) {
		// Nothing is drawn until onLoad has finished. The two loading overlays take precedence
		// over the menu, and only one of the three views is drawn per frame.
		if (m_isLoadOver) {
		
			if (getM_infoLoad().isM_bShowLoading()) {
				getM_infoLoad().draw(g);
			} else if (getM_infoLoLoad().isM_bShowLoading()) {
				getM_infoLoLoad().draw(g);
			} else {
				// Copies the 800 by 480 region of the background onto the full screen.
				g.drawImage(m_imgBack, 0, 0, 800,480,0,0,800,480);
				g.drawImage(m_imgLogin, 18, -40);
				g.drawImage(m_imgScroll, 15, 280);
				g.setFont(22);
				g.setColor(LColor.white);
				// The title gets five leading spaces, and the body below it gets a leading newline
				// with its own surrounding whitespace trimmed.
				MyUtil.drawMultiLineString(g, "     "+m_noticeTitle, 350, g.getFont(), 50, 290, 0, 20);
				g.setFont(20);
				g.setColor(0x3293EC);
				MyUtil.drawMultiLineString(g, "\n"+m_noticeMesg.trim(), 350, g.getFont(), 50, 296, 0, 20);
				g.drawImage(m_imgPkGame, 500, 425);
				m_btnConn.draw(g);
				m_btnConf.draw(g);
				m_btnQq.draw(g);
				m_btnRes.draw(g);
				m_btnHelp.draw(g);
				// The tip window is drawn after the buttons so that it covers them, which matches
				// the touch handlers offering it each touch first.
				m_wndTip.draw(g);
				g.drawImage(m_imgLb,50,290);
				g.setFont(22);
				g.setColor(LColor.white);
				g.setAlpha(40.0f);
				 
				g.drawString("版本：" + main.getVerName(), 10, 465);
			}
		}
	}

	@Override
	public void onTouchDown(Screen.LTouch arg0) {
		// A touch-down is ignored before loading finishes and goes only to the overlay while it
		// shows. Otherwise it is offered to the tip window and then to the buttons; the empty
		// branches exist only so that the first receiver returning true stops the chain.
		if (m_isLoadOver) {
			Log.v("", "onTouchDown");
			float mX=arg0.getX();
    		float mY=arg0.getY();
    		if (getM_infoLoLoad().isM_bShowLoading()) {
				getM_infoLoLoad().onTouchDown(arg0);
			} else {

				if (m_wndTip.onTouchDown((int) mX, (int) mY)){

				} else if (m_btnConn.onTouchDown((int)mX,(int)mY)) {
					
				} else if (m_btnQq.onTouchDown((int)mX,(int)mY)) {
		 
				} else if (m_btnRes.onTouchDown((int)mX,(int)mY)) {
					
				} else if (m_btnConf.onTouchDown((int)mX,(int)mY)) {
					
				} else if (m_btnHelp.onTouchDown((int)mX,(int)mY)) {
					
				}

			}
		}
	}

	@Override
	public void onTouchMove(Screen.LTouch arg0) {
		// Uses the same routing order as onTouchDown, so a drag reaches receivers in the same
		// priority.
		if (m_isLoadOver) {
			Log.v("", "onTouchMove");
			 
			float mX=arg0.getX();
    		float mY=arg0.getY();
    		if (getM_infoLoLoad().isM_bShowLoading()) {
				getM_infoLoLoad().onTouchMove(arg0);
			} else {
				if (m_wndTip.onTouchMove((int)mX, (int)mY)) {
					
				} else if (m_btnConn.onTouchMove((int)mX,(int)mY)) {
					
				} else if (m_btnQq.onTouchMove((int)mX,(int)mY)) {
		 
				} else if (m_btnRes.onTouchMove((int)mX,(int)mY)) {
					
				} else if (m_btnConf.onTouchMove((int)mX,(int)mY)) {
					
				} else if (m_btnHelp.onTouchMove((int)mX,(int)mY)) {
					
				}

			}

		}
	}

	@Override
	public void onTouchUp(Screen.LTouch arg0) {
		// Uses the same routing order as onTouchDown, so a release reaches receivers in the same
		// priority.
		if (m_isLoadOver) {
			Log.v("", "onTouchUp");
		 
			float mX=arg0.getX();
    		float mY=arg0.getY();
    		if (getM_infoLoLoad().isM_bShowLoading()) {
				getM_infoLoLoad().onTouchUp(arg0);
			} else {
				
				if (m_wndTip.onTouchUp((int)mX,(int)mY)) {
					
				} else if (m_btnConn.onTouchUp((int)mX,(int)mY)) {
					
				} else if (m_btnQq.onTouchUp((int)mX,(int)mY)) {
		 
				} else if (m_btnRes.onTouchUp((int)mX,(int)mY)) {
					
				} else if (m_btnConf.onTouchUp((int)mX,(int)mY)) {
					
				} else if (m_btnHelp.onTouchUp((int)mX,(int)mY)) {
					
				}

			}
		}
	}

	/**
	 * Resets the user on the activity, calls onCliz(2) and sets the login label and index 31.
	 * onClickQqBtn follows the same steps with onCliz(1) and index 33.
	 */
	public void onClickConBtn() {
		MainActivity main = (MainActivity) LSystem.getActivity();
		main.initUser();
		main.onCliz(2);
		main.setLoginMes("新浪微博");//使用新浪微博登陆
		main.setIndexNum(31);
	}
	
	/**
	 * 游客登陆
	 */
	public void onClickResBtn() {
		MainActivity main = (MainActivity) LSystem.getActivity();
		main.youkeLogin();		
	}

	public void onClickQqBtn() {
		MainActivity main = (MainActivity) LSystem.getActivity();
		main.initUser();
		main.onCliz(1);
		main.setLoginMes("QQ");//QQ登陆
		main.setIndexNum(33);
		
	}

	public void onClickSetBtn() {
		((MainActivity) LSystem.getActivity())
				.setScreen((byte) 7);
	}

	public void onClickHelpBtn() {
		((MainActivity) LSystem.getActivity())
				.setScreen((byte) 8);
	}

	public void onClickSwitchBtn() {
	}

	/**
	 * Called from MyRunnable on its own thread, so the request stays off the draw and touch path.
	 * The reply is split on backticks, and fields 1 and 2 become the title and the body; for a
	 * reply such as x`Hello`Welcome the title becomes Hello and the body Welcome. A null reply
	 * leaves both strings unchanged. A reply with fewer than three fields throws inside the try,
	 * and the exception is only printed, so the strings also stay as they were.
	 */
	public void onIntoNoticeBtn() {
		
		
		MainActivity main = (MainActivity) LSystem.getActivity();
		String url="http://www.portal.example/mobilekf.php";	
		String params = url + "?ac=getnews&type=android&index="+18;
		m_showAnimation = true;
		try {
			String rer=main.sendPOSTRequest(params, null, "UTF-8");
	  
	       
			if (rer!=null) {
				
				String[] message = rer.split("`");
				m_noticeTitle = message[1];
				m_noticeMesg = message[2];
				 
	 
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends message 15 to the activity handler, carrying bNameChecked and bAutoLogin, both false.
	 */
	public void sendLoginMessage() {
		MainActivity main = (MainActivity) LSystem.getActivity();
		Bundle bundle = new Bundle();
		bundle.putBoolean("bNameChecked", false); // 是否记住密码
		bundle.putBoolean("bAutoLogin", false);
		Message msg = new Message();
		msg.setData(bundle);
		msg.what = 15;
		main.mHandler.sendMessage(msg);
	}

	public boolean isM_isLogin() {
		return m_isLogin;
	}

	public void setM_isLogin(boolean m_isLogin) {
		this.m_isLogin = m_isLogin;
	}

	public TipWnd getM_wndMessage() {
		return m_wndTip;
	}

	public void setM_wndMessage(TipWnd m_wndMessage) {
		this.m_wndTip = m_wndMessage;
	}

	public boolean isM_isLoadOver() {
		return m_isLoadOver;
	}

	public void setM_isLoadOver(boolean m_isLoadOver) {
		this.m_isLoadOver = m_isLoadOver;
	}

	/**
	 * 销毁
	 */
	@Override
	public void dispose() {
		if (m_imgLb!=null) {
			m_imgLb.dispose();
		}
		m_imgLb=null;
		if (j_tButtonDown!=null) {
			j_tButtonDown.dispose();
			j_tButtonDown=null;
		}
		if (j_tButton!=null) {
			j_tButton.dispose();
		}
		j_tButton=null;
		if (j_tButtonNull!=null) {
			j_tButtonNull.dispose();
			j_tButtonNull=null;
		}
		if (m_imgPkGame!=null) {
			m_imgPkGame.dispose();
		}
		m_imgPkGame=null;
		if (m_imgScroll!=null) {
			m_imgScroll.dispose();
		}
		m_imgScroll=null;
		if (m_imgLogin!=null) {
			m_imgLogin.dispose();
		}
		m_imgLogin=null;
		if (m_imgBack!=null) {
			m_imgBack.dispose();
		}
		m_imgBack=null;
		if (m_wndTip!=null) {
			m_wndTip.dispose();
		}
		
		if (m_btnConn!=null) {
			m_btnConn.dispose();
		}
		m_btnConn=null;
		if (m_btnRes!=null) {
			m_btnRes.dispose();
		}
		m_btnRes=null;
		if (m_btnConf!=null) {
			m_btnConf.dispose();
		}
		m_btnConf=null;
		if (m_btnHelp!=null) {
			m_btnHelp.dispose();
		}
		m_btnHelp=null;
		if (m_btnQq!=null) {
			m_btnQq.dispose();
		}
		m_btnQq=null;
		m_wndTip=null;
	}
	/**
	 * Fetches the notice away from the drawing thread; onLoad starts it once.
	 */
	public class MyRunnable implements Runnable {

		
		public void run() {
			m_lngNoticeStart=System.currentTimeMillis();
			// Calls onIntoNoticeBtn, then waits 500 ms. It only loops again when both notice
			// strings are null; otherwise it clears `m_isLoadingNotice` and stops after one pass.
			while (m_isLoadingNotice) {
				m_lngNoticeNow=System.currentTimeMillis();
					onIntoNoticeBtn();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (m_noticeTitle==null && m_noticeMesg==null) {
						continue;
					}
					// After a pass that leaves the strings set, the loop flag is cleared and the
					// screen drops its reference to the thread.
					Thread.yield();
					m_isLoadingNotice=false;
					m_Thread=null;
			}
		
		}
		
	}
	
	 
	
	
	

}
