/*
 * Shows the end-of-round score dialog for a four-player, two-team game. The caller sets a
 * TagGameScoreInfo before the window becomes visible. On its first visible draw, the window picks
 * win, lose or tie artwork from the team totals and writes a matching strMsg. Each draw then lists
 * every player's name, result badge and score. The share button creates an FxWnd from that strMsg,
 * while continue and close forward to the current GameInterface screen. The touch handlers follow
 * the same conditions draw uses for the buttons.
 */
package zalvadex.netgame.wlt.wnd;

import zalvadex.netgame.wlt.Interface.GameInterface;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.MGButton;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

/**
 * 字牌公共的 小结算模型框
 *
 */
public class GameScoreWnd extends Wnd {
	/**
	 * Four players, with two team totals in lngSScore. iTitle == 1 means a decided game; any
	 * other value is drawn as a tie.
	 */
	public static class TagGameScoreInfo {
		public TagGameScoreInfo() {
		}
		public int mymoney;
		public String[] strUserName = new String[4];
		public String[] strState = new String[4];
		public long[] lngScore = new long[4]; // 积分
		public long[] lngSScore = new long[2]; // 总积分
		public int iTitle; // 显示 “赢”“输” 标题
		public String strMsg; // 留言版信息
	}

	/**
	 * Must be set through setM_gameScoreInfo before the first visible draw, which reads it before
	 * its own null check.
	 */
	private TagGameScoreInfo m_gameScoreInfo;                            //小结算类
	/**
	 * srcImg, m_headImage and srcImg1 are created lazily in draw and kept for the window's
	 * lifetime, so a score info set after the first draw keeps the first artwork.
	 */
	LImage srcImg;
	LImage[] srcImg1;
	LImage m_headImage;
	private MGButton m_btnShare;
	private MGButton m_btnContinue;
	private MGButton m_btnClose;
	private LImage m_imgBack;

	
	private int m_Msocre = 0; // 我所得积分
	private int m_Dsocre = 0; // 另一方所得积分
	private int m_mySeatNo;
	
	public GameScoreWnd(LImage m_imgEle, int x, int y) {
		super(m_imgEle, x, y);
		MainActivity main = (MainActivity) LSystem.getActivity();
		// The parity of m_mySeatNo picks the team: even reads lngSScore[0] as mine, and for example
		// 7 reads [1] as mine and [0] as the opponent. The user number must be non-negative for
		// this % 2 indexing.
		m_mySeatNo = (int)MainActivity.m_UserInfo.getLngUserNo();
		// 分享按钮
		m_btnShare = new MGButton(                                                 //按钮    分享按钮           记住  字牌中都有 0 1 2 三张图片
								new LImage("assets/gamescore/sharebtn.png"),
								new LImage("assets/gamescore/sharebtn1.png"),
								new LImage("assets/gamescore/sharebtn2.png"),
								getX() + 113, getY() + 338){
			public void onClick() {
				onClickShareBtn();
			}
		};
		// 继续按钮
		m_btnContinue = new MGButton(                                                             //继续按钮
								new LImage("assets/gamescore/continuebtn.png"),
								new LImage("assets/gamescore/continuebtn1.png"),
								new LImage("assets/gamescore/continuebtn2.png"),
								getX() + 319, getY() + 338){
			public void onClick() {
				onClickContinueBtn();
			}
		};
		// 关闭按钮
		m_btnClose = new MGButton(								//关闭按钮
								new LImage("assets/gamescore/closebtn.png"),
								new LImage("assets/gamescore/closebtn1.png"),
								new LImage("assets/gamescore/closebtn2.png"),
								getX() + 509, getY() - 9){
			public void onClick() {
				onClickCloseBtn();
			}
		};
		// 背景图片
		m_imgBack = new LImage("assets/gamescore/gamescorebackground.png");              //分数显示框背景
		// All three buttons start hidden; setBtnVisible switches them together.
		m_btnClose.setVisible(false);
		m_btnContinue.setVisible(false);
		m_btnShare.setVisible(false);
	}

	/**
	 * 画对话框
	 */
	public void draw(LGraphics g) {
		if (isM_isVisible()) {
			MainActivity main = (MainActivity)LSystem.getActivity();
			// While GameInterface.pdscort is set, the buttons are hidden again on every frame.
			if(GameInterface.pdscort){
				setBtnVisible(false);
			}
			
			if (m_imgBack != null) {
				g.drawImage(m_imgBack, 120 + 30, 45);
			}
			// With lngSScore {120, 80} and an even seat number, m_Msocre is 120 and m_Dsocre is
			// 80, which selects the win artwork when iTitle is 1.
			m_Msocre = (int) m_gameScoreInfo.lngSScore[m_mySeatNo % 2];             //我的得分
			m_Dsocre = (int) m_gameScoreInfo.lngSScore[(m_mySeatNo + 1) % 2];       //对方得分
			if (srcImg == null) {
				if (m_gameScoreInfo.iTitle == 1) {                             //分出胜负
					// Equal team totals with iTitle 1 fall into the losing branch.
					if (m_Msocre > m_Dsocre) {                                   //窗口背景  赢
						srcImg = new LImage("assets/gamescore/bjwin.png");
						m_headImage = new LImage(
								"assets/gamescore/m_bjwin.png");                  //头像       赢家
						// strMsg is overwritten here with the result text, which onClickShareBtn
						// later passes to FxWnd.
						m_gameScoreInfo.strMsg = "胜利！我是高手！高手！";
					} else {
						srcImg = new LImage("assets/gamescore/bjfail.png");
						m_headImage = new LImage(
								"assets/gamescore/m_bjfail.png");                 //头像       输家
						m_gameScoreInfo.strMsg = "失败！我的命怎么这么苦啊！";
					}
				} else {
					srcImg = new LImage("assets/gamescore/bjping.png");          //窗口背景   平分
					m_headImage = new LImage("assets/gamescore/m_bjtule.png");
					m_gameScoreInfo.strMsg = "平局！下局走着瞧！";
				}
			}
			if (srcImg1 == null) {
				srcImg1 = new LImage[4];
			}
			// m_imgBack and the head image use fixed screen coordinates, while the result artwork
			// and the text here are offsets from getX and getY.
			int x = getX() + 120, y = getY() + 40;                                //显示文字起始位置   画输赢
			g.drawImage(srcImg, x - 40, y);
			
			g.drawImage(m_headImage, 520, 65);                                    //画头像
			x = getX() + 80;
			y = getY() + 205;
			// 显示分数
			if (m_gameScoreInfo != null) {
				g.setFont(26);
				g.setColor(LColor.white);
				g.drawString("我伙得分：", x + 110, y - 50, 30);
				g.setColor(LColor.yellow);
				g.drawString("" + m_gameScoreInfo.lngSScore[m_mySeatNo % 2], x + 155, y - 50,
						30);

				g.setColor(LColor.white);
				g.drawString("对伙得分：", x + 210 + 110, y - 50, 30);
				g.setColor(LColor.yellow);
				g.drawString("" + m_gameScoreInfo.lngSScore[(m_mySeatNo + 1)
						% 2], x + 210 + 165, y - 50, 30);

				// Each row places the name at x, the badge at x plus 185 and the score at x plus
				// 330, then moves down by the font height plus 10 and resets x.
				for (byte i = 0; i < 4; i++) {
					g.setFont(22);
					g.setColor(LColor.white);
					g.drawString(m_gameScoreInfo.strUserName[i], x, y, 20);
					// 输赢
					x = x + 155 + 10;
					if (srcImg1[i] == null) {
						if (m_gameScoreInfo.iTitle == 1) {
							// Each player is compared with lngScore[(i + 1) % 2]: player 0 with
							// player 1, player 1 with 0, player 2 with 1 and player 3 with 0. A
							// score equal to that one gets fail.png.
							if (m_gameScoreInfo.lngScore[i] > m_gameScoreInfo.lngScore[(i + 1) % 2]) {
								srcImg1[i] = new LImage("assets/gamescore/win.png");
							} else {
								srcImg1[i] = new LImage("assets/gamescore/fail.png");
							}
						} else {
							srcImg1[i] = new LImage("assets/gamescore/ping.png");
						}
					}
					g.drawImage(srcImg1[i], x + 20, y - 11);
					x = x + 155 + 10;
					g.setColor(LColor.yellow);
					g.drawString("" + m_gameScoreInfo.lngScore[i], x, y, 20);
					y += g.getFont().getHeight() + 10;
					x = getX() + 80;
				}
			}
			m_btnClose.draw(g);
			// When MainActivity.UserLook is set, only the close button is drawn.
			if(!MainActivity.UserLook)
			   m_btnContinue.draw(g);
			
			// 登录状态为 31 且非旁观时才显示分享按钮
			if(main.getMyMUser().getLoginState() == 31 && !MainActivity.UserLook)
			   m_btnShare.draw(g);
		}
	

	}

	public boolean onTouchDown(int x, int y) {
		if (isM_isVisible()) {
			MainActivity main = (MainActivity)LSystem.getActivity();
			// Buttons are tried in the order share, continue, close, under the same conditions
			// draw uses. An empty branch means a button took the event and true is returned; a
			// touch that no drawn button takes returns false.
			if (main.getMyMUser().getLoginState() == 31 
					&& !MainActivity.UserLook && m_btnShare.onTouchDown(x, y));
			else if(!MainActivity.UserLook && m_btnContinue.onTouchDown(x, y));
			else if (m_btnClose.onTouchDown(x, y));
			else
				return false;
		} else
			return false;
		return true;
	}

	public boolean onTouchMove(int x, int y) {
		if (isM_isVisible()) {
			MainActivity main = (MainActivity)LSystem.getActivity();
			if (main.getMyMUser().getLoginState() == 31 
					&& !MainActivity.UserLook && m_btnShare.onTouchMove(x, y));
			else if(!MainActivity.UserLook && m_btnContinue.onTouchMove(x, y));
			else if (m_btnClose.onTouchMove(x, y));
			else
				return false;
		} else
			return false;
		return true;
	}

	public boolean onTouchUp(int x, int y) {
		if (isM_isVisible()) {
			MainActivity main = (MainActivity)LSystem.getActivity();
			if (main.getMyMUser().getLoginState() == 31 
					&& !MainActivity.UserLook && m_btnShare.onTouchUp(x, y));
			else if(!MainActivity.UserLook && m_btnContinue.onTouchUp(x, y));
			else if (m_btnClose.onTouchUp(x, y));
			else
				return false;
		} else
			return false;
		return true;
	}
	
	/**
	 * 点击分享按钮
	 */
	public void onClickShareBtn(){
		//此处设置 分享 的窗口，加载 gif 图

		if (GameInterface.gamefxWnd == null) {
			// No second share window is created while GameInterface.gamefxWnd is set; continue
			// disposes it and clears the field, which allows a new one later.
			GameInterface.gamefxWnd = new FxWnd(null, 90, 75,
					m_gameScoreInfo.strMsg);
		}

	}

	/**
	 * 点击继续按钮
	 */
	public void onClickContinueBtn(){
		MainActivity main = (MainActivity) LSystem.getActivity();
		GameInterface gi = (GameInterface) main.m_curScreen;
		gi.onClickContinueBtn();
		
		if(GameInterface.gamefxWnd != null){
			GameInterface.gamefxWnd.dispose();
			GameInterface.gamefxWnd = null;
		}

	}

	/**
	 * 点击关闭按钮
	 */
	public void onClickCloseBtn(){
		MainActivity main = (MainActivity) LSystem.getActivity();
		GameInterface gi = (GameInterface) main.m_curScreen;
		gi.onClickGameScoreCloseBtn();
	}

	public TagGameScoreInfo getM_gameScoreInfo() {
		return m_gameScoreInfo;
	}

	public void setM_gameScoreInfo(TagGameScoreInfo m_gameScoreInfo) {
		this.m_gameScoreInfo = m_gameScoreInfo;
	}
	
	public void setBtnVisible(boolean isVisible){
		m_btnClose.setVisible(isVisible);
		m_btnContinue.setVisible(isVisible);
		m_btnShare.setVisible(isVisible);
	}
	
	public void dispose(){
		// dispose expects draw to have run while visible, since srcImg, m_headImage and srcImg1
		// are only created there.
		srcImg.dispose();
		srcImg = null;
		m_headImage.dispose();
		m_headImage = null;
		
		for (int i = 0; i < srcImg1.length; ++i) {
			if(m_mySeatNo != i){
				srcImg1[i].dispose();
				srcImg1[i] = null;
			}
		}
		srcImg1 = null;
		
		setBtnVisible(false);
		setM_isVisible(false);
		
		m_btnShare.dispose();
		m_btnShare = null;
		m_btnContinue.dispose();
		m_btnContinue = null;
		m_btnClose.dispose();
		m_btnClose = null;
		m_imgBack.dispose();
		m_imgBack = null;
		
		m_gameScoreInfo = null;
	}
}
