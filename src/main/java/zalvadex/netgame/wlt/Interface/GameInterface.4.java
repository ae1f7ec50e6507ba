package zalvadex.netgame.wlt.Interface;

import zalvadex.netgame.dalian4tai.net.UserInfo;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.card.ChuPaiCard;
import zalvadex.netgame.wlt.card.DuiJiaCard;
import zalvadex.netgame.wlt.card.HomeCard;
import zalvadex.netgame.wlt.card.LJiaCard;
import zalvadex.netgame.wlt.card.LastOutCard;
import zalvadex.netgame.wlt.card.RJiaCard;
import zalvadex.netgame.wlt.ui.GTextPoPo;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.ui.Message;
import zalvadex.netgame.wlt.ui.UserPanel;
import zalvadex.netgame.wlt.util.Point;
import zalvadex.netgame.wlt.wbTool.RoundRectLine;
import zalvadex.netgame.wlt.wnd.AddFidTipWnd;
import zalvadex.netgame.wlt.wnd.AskQuit;
import zalvadex.netgame.wlt.wnd.FxWnd;
import zalvadex.netgame.wlt.wnd.GameScoreWnd;
import zalvadex.netgame.wlt.wnd.SetGameWnd2;
import zalvadex.netgame.wlt.wnd.TipWnd;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

/**
 * Table screen for a four-seat card game. Seat arrays are indexed by server seat 0..3, and
 * getViewID maps a seat to its on-screen slot. Static fields are shared by every instance.
 */
public class GameInterface extends BaseScreen {
	static public UserInfo m_uTableView[];// 用户数据
	public static AddFidTipWnd addFid = null;// 充值弹出界面
	public static FxWnd gamefxWnd = null;
	public static boolean showFid[];
	public static int showFidNum[];
	public static boolean openChat = false;
	public static boolean boxZOpen = false;
	private int GAME_OPERATETIME;

	public boolean openLoad = false;
	LImage headImage;
	private GameLogic m_gameLogic;
	private int timeIndex;
	private HomeCard m_HandCardControl;// 手牌
	private DuiJiaCard m_duiJiaCard;// 对家牌
	private ChuPaiCard m_chuPaiCard[];// 出牌控件
	private RJiaCard rJiaCard;
	private LJiaCard lJiaCard;
	private LastOutCard m_lastOutCard[];
	private boolean m_bGameStart;
	private boolean m_bDeskGameStart;
	private int m_viewChairID;
	private boolean m_bStartTimer;
	private byte m_btePkFuNum;
	private byte m_bteCurUserNo;
	private byte m_bteCurUserPai[];
	private byte m_bteDjUserPai[];
	private boolean m_blnLoadOver;// 加载完毕
	private activeStateNode m_activeState;
	private UserGameDataNode m_user[];// 用户数据信息结构
	public OUT_PAI_STATE g_MaxOutPaiState;// 最大一次出牌状态
	public int g_lngGameScore[];// 记录局得分
	private LImage m_imgBack, m_imgUserBg, m_head, m_scorebox;
	private byte m_bteShuangMing;// 记录是否查双明
	private MGButton m_btnStart, m_btnSwapDesk,// 开始，换桌
			m_btnTiShi, m_btnLastOut; // 提示,上次牌
	private MGButton m_btnSort;// 排序
	private MGButton m_btnWoLai, m_btnBuYao, m_btnMaoLe, m_btnTuLe,
			m_btnXiaoTa, m_btnZouBa, m_btnDaWang, m_btnXiaoWang, m_btnXiaLa;// 叫字牌
	private Point m_ptReady[], m_ptMingCi[], m_ptUserBg[];
	private UserPanel m_panelUser;
	private MGButton m_btnShare;
	private MGButton m_btnChuPai;
	private MGButton m_btnBuChu;
	private AskQuit m_wndAskQuit;
	private TipWnd m_wndTip;
	private SetGameWnd2 m_wndSetGame;
	private MGButton m_btnQuanChu;
	private MGButton m_btnChat;
	private String m_strUserName[];
	private GameScoreWnd m_wndGameScore;
	public Message m_sysMsg;
	private boolean m_blnSetVisible;
	private boolean m_blnSortByVal;// 是否为自动按大小排序

	private GTextPoPo m_textPoPo[];

	int i = 0;
	MainActivity main;
	RoundRectLine rectLine;
	private boolean fxState;

	/**
	 * Applies a table-state packet. Byte 0 equal to 0 means a hand is not in progress, and bytes
	 * 2..5 carry each seat's ready flag. Otherwise the fixed header runs to index 26 and index 27
	 * is the first count byte. A truncated variable part returns early, leaving earlier seats
	 * already updated and the call buttons still hidden.
	 */
	public void onSubProcess(byte[] btedata) {
		int i;
		if (btedata == null || btedata.length < 6) {
			return;
		}
		m_bteCurUserNo = (byte) MainActivity.m_UserInfo.getLngUserNo();
		if (btedata[0] == 0)// 游戏未开始，只更新准备状态
		{
			for (i = 0; i <= 3; i++) {
				if (btedata[i + 2] > 0) {
					m_uTableView[getViewID(i)].setBteHand((byte) 1);
					startClock((byte) 0,
							getViewID(MainActivity.m_UserInfo.getLngUserNo()));
				} else {// 未准备
					m_uTableView[getViewID(i)].setBteHand((byte) 0);
				}
			}
			m_bGameStart = false;
			m_bDeskGameStart = true;
			m_activeState.bteState = 100;
			return;
		}
		// 28 bytes cover the fixed header (indexes 0..26) plus the first card-count byte at 27.
		// The reads below up to index 26 therefore need no further checks.
		if (btedata.length < 28) {
			return;
		}
		initGameData();
		m_bGameStart = true;
		m_bDeskGameStart = true;
		m_btnStart.setVisible(false);
		m_btnSwapDesk.setVisible(false);
		for (int j = 0; j < btedata.length; j++) {
			System.out.println("bteData" + j + "``" + btedata[j]);
		}
		i = 3;
		m_btePkFuNum = btedata[i];// 已轮数
		i = 6;
		m_activeState.bteUserNo = btedata[i];
		m_activeState.bteState = btedata[++i];// 游戏启动状态
		m_gameLogic.g_bteSS = btedata[++i];// 记录收税值
		// 记录局得分（每个值占两个字节）
		byte[] bteTemp = { btedata[++i], btedata[10] };
		i++;
		g_lngGameScore[0] = hBytesToShort(bteTemp);
		System.out.println("本局得分++" + g_lngGameScore[0]);
		bteTemp[0] = btedata[++i];
		bteTemp[1] = btedata[12];
		i++;
		g_lngGameScore[1] = hBytesToShort(bteTemp);
		System.out.println("本局得分++" + g_lngGameScore[0]);
		bteTemp[0] = btedata[++i];
		bteTemp[1] = btedata[14];
		i++;
		m_gameLogic.g_lngCurScoreCount = hBytesToShort(bteTemp);
		System.out.println("本局得分++" + g_lngGameScore[0]);

		// Indexes 15..18 hold the largest play so far. 19..22 hold each seat's placing and 23..26
		// each seat's cards left.
		g_MaxOutPaiState.bteUserNo = btedata[++i];
		g_MaxOutPaiState.btePaiVal = btedata[++i];
		g_MaxOutPaiState.btePaiType = btedata[++i];
		g_MaxOutPaiState.btePaiNum = btedata[++i];

		for (int n = 0; n <= 3; n++) {
			m_user[n].bteMingCi = btedata[++i];
			if (m_user[n].bteMingCi > 0)
				m_user[n].bteWarning = 0;
		}

		for (int n = 0; n <= 3; n++) {
			m_user[n].bteShouPaiNum = btedata[++i];
		}

		// Variable part: for each seat, a count byte followed by that many played cards.
		for (int n = 0; n <= 3; n++) {
			if (i + 1 >= btedata.length) {
				return;
			}
			int k = btedata[++i];
			// Rejects a negative count (bytes are signed), one larger than the target array, and
			// one that would read past the packet end.
			if (!fitsCount(btedata, i, k, m_user[n].bteOutPai)) {
				return;
			}

			for (int p = 0; p < k; p++) {
				m_user[n].bteOutPai[p] = btedata[++i];
			}

			m_chuPaiCard[getViewID(n)].setCardData(m_user[n].bteOutPai,
					(byte) k);

		}
		if (i + 1 >= btedata.length) {
			return;
		}
		// Own hand, in the same count-then-cards form.
		int k = btedata[++i];
		int p;
		System.out.println("i++++++++++=" + i);
		System.out.println("k+++++++++" + k);
		if (!fitsCount(btedata, i, k, m_bteCurUserPai)) {
			return;
		}
		for (p = 0; p < k; p++) {
			m_bteCurUserPai[p] = btedata[++i];
		}
		m_gameLogic.SelectLegPk(m_bteCurUserPai, true);
		m_HandCardControl.setCardData(m_bteCurUserPai, (byte) k);

		if (i + 1 >= btedata.length) {
			return;
		}
		// A nonzero flag is followed by the partner's hand in the same form. A zero flag means the
		// packet ends here.
		m_bteShuangMing = btedata[++i];// 双明情况
		if (m_bteShuangMing != 0) {
			if (i + 1 >= btedata.length) {
				return;
			}
			k = btedata[++i];
			System.out.println("k+++++++++" + k);
			System.out.println("i++++++++++=" + i);
			if (!fitsCount(btedata, i, k, m_bteDjUserPai)) {
				return;
			}
			for (p = 0; p < k; p++) {
				m_bteDjUserPai[p] = btedata[++i];
			}
			m_gameLogic.SelectLegPk(m_bteDjUserPai, true);
			m_duiJiaCard.setCardData(m_bteDjUserPai, (byte) k);

		}

		m_btnWoLai.setVisible(true);
		m_btnBuYao.setVisible(true);
		m_btnMaoLe.setVisible(true);
		m_btnTuLe.setVisible(true);
		m_btnXiaoTa.setVisible(true);
		m_btnZouBa.setVisible(true);
		m_btnDaWang.setVisible(true);
		m_btnXiaoWang.setVisible(true);
		m_btnSort.setVisible(true);
		m_btnLastOut.setVisible(true);
	}

	/**
	 * pos is the index of the count byte, so the cards sit at pos+1..pos+count. Example: pos 27,
	 * count 5 needs a length of at least 33.
	 */
	private static boolean fitsCount(byte[] data, int pos, int count,
			byte[] dest) {
		return dest != null && count >= 0 && count <= dest.length
				&& pos + count < data.length;
	}

	public void tiaoZhengPai(byte[] btePai, byte btePaiNum) {
		if (m_blnSortByVal) {
			for (byte i = (byte) (btePaiNum - 1); i >= 0; i--) {
				if (btePai[i] == 0) {
					break;
				}
			}
		}
	}

	@Override
	public void draw(LGraphics g) {
		int i;
		if (!m_blnLoadOver) {
			return;
		}
		if (!getM_infoLoad().isM_bShowLoading()) {
			main = (MainActivity) LSystem.getActivity();
			// The background fills an 800x480 area.
			g.drawImage(m_imgBack, 0, 0, 800, 480, 0, 0, 800, 480);
			g.drawImage(m_scorebox, 0, 5); // 得分面板

			// While MainActivity.UserLook is set, the action buttons are neither drawn nor
			// available to press on screen.
			if (!MainActivity.UserLook) {
				m_btnStart.draw(g);
				m_btnSwapDesk.draw(g);
				m_btnChuPai.draw(g);
				m_btnBuChu.draw(g);
				m_btnTiShi.draw(g);
				m_btnChat.draw(g);
				m_btnQuanChu.draw(g);
			}

			m_btnXiaLa.draw(g);
			m_btnSort.draw(g);
			m_btnLastOut.draw(g);

			if (!m_bGameStart) {// 当游戏没开始时，显示准备
				boxZOpen = false;
				fxState = true;
				for (i = 0; i < 4; i++) {
					if (m_uTableView[i] == null) {
					} else if (m_uTableView[i].getBteHand() == 1) {
						// A fresh LImage is loaded and disposed for every ready seat on every
						// frame.
						LImage readyImg = new LImage("assets/ok.png");
						g.drawImage(readyImg, m_ptReady[i].getX(),
								m_ptReady[i].getY());
						readyImg.dispose();
					}
				}
			} else {
				if (!MainActivity.UserLook) {
					g.setFont(20);
					m_btnWoLai.draw(g);
					g.drawString("我来", m_btnWoLai.getDestx() + 5,
							m_btnWoLai.getDesty() + 10, 20);
					m_btnBuYao.draw(g);
					g.drawString("不要", m_btnBuYao.getDestx() + 5,
							m_btnBuYao.getDesty() + 10, 20);
					m_btnMaoLe.draw(g);
					g.drawString("炸他", m_btnMaoLe.getDestx() + 5,
							m_btnMaoLe.getDesty() + 10, 20);
					m_btnTuLe.draw(g);
					g.drawString("踹他", m_btnTuLe.getDestx() + 5,
							m_btnTuLe.getDesty() + 10, 20);
					m_btnXiaoTa.draw(g);
					g.drawString("单揪", m_btnXiaoTa.getDestx() + 5,
							m_btnXiaoTa.getDesty() + 10, 20);
					m_btnZouBa.draw(g);
					g.drawString("打对", m_btnZouBa.getDestx() + 5,
							m_btnZouBa.getDesty() + 10, 20);
					m_btnDaWang.draw(g);
					g.drawString("打龙", m_btnDaWang.getDestx() + 5,
							m_btnDaWang.getDesty() + 10, 20);
					m_btnXiaoWang.draw(g);
					g.drawString("双龙", m_btnXiaoWang.getDestx() + 5,
							m_btnXiaoWang.getDesty() + 10, 20);

				}
				if (m_HandCardControl != null) {
					m_HandCardControl.draw(g);
				}
				if (m_duiJiaCard != null) {
					m_duiJiaCard.draw(g);
				}
				if (m_chuPaiCard != null) {
					for (i = 0; i < m_chuPaiCard.length; i++) {
						if (m_chuPaiCard[i] != null) {
							m_chuPaiCard[i].draw(g);
						}
					}
				}
				for (i = 0; i < m_user.length; i++) {
					if (m_user[i].bteMingCi > 0) {
						LImage mingciImg = new LImage(
								"assets/" + m_user[i].bteMingCi + ".png");
						g.drawImage(mingciImg,
								m_ptMingCi[getViewID(i)].getX(),
								m_ptMingCi[getViewID(i)].getY());
						mingciImg.dispose();
					}
				}

				m_sysMsg.draw(g);
				// 登录状态为 31 时显示分享按钮
				if (main.getMyMUser().getLoginState() == 31
						&& fxState && !MainActivity.UserLook) {
					m_btnShare.draw(g);
				}
			}
			for (i = 0; i < 4; i++) {// 画头像信息框
				g.drawImage(m_imgUserBg, m_ptUserBg[i].getX(), m_ptUserBg[i].getY());
				if (m_uTableView[i] == null) {
				} else if (m_uTableView[i].getLngUserNo() < 0) { // 不显示
				} else {
					if (m_uTableView[i].getBteNetBreak() == 1) {// 掉线了
						g.drawImage(headImage, m_ptUserBg[i].getX() + 4,
								m_ptUserBg[i].getY() + 4, 52, 52);

					} else {
						if (m_uTableView[i] != null && i == 2) {
							if (MainActivity.m_imgUrl[(int) m_uTableView[i]
									.getLngUserNo()] == null) {
								g.drawImage(m_head, m_ptUserBg[i].getX() + 4,
										m_ptUserBg[i].getY() + 4, 52, 52);
							} else {
								g.drawImage(
										MainActivity.m_imgUrl[(int) m_uTableView[i]
												.getLngUserNo()],
										m_ptUserBg[i].getX() + 5,
										m_ptUserBg[i].getY() + 5, 50, 50);
							}
						} else if (MainActivity.m_imgUrl[(int) m_uTableView[i]
								.getLngUserNo()] == null) {
							g.drawImage(m_head, m_ptUserBg[i].getX() + 4,
									m_ptUserBg[i].getY() + 4, 52, 52);
						} else if (m_uTableView[i] != null
								&& MainActivity.m_imgUrl[(int) m_uTableView[i]
										.getLngUserNo()] != null) {
							g.drawImage(
									MainActivity.m_imgUrl[(int) m_uTableView[i]
											.getLngUserNo()],
									m_ptUserBg[i].getX() + 5,
									m_ptUserBg[i].getY() + 5, 50, 50);
						}
					}

				}

			}

			if (m_panelUser != null) {
				m_panelUser.draw(g);
			}

			g.setColor(LColor.white);
			g.setFont(15);

			if (m_strUserName != null) {
				for (i = 0; i < m_strUserName.length; i++) {
					// View slot 2 gets no name label.
					if (i!=2) {
						if (m_strUserName[i] == null) {
						} else {
							g.drawCenterString(m_strUserName[i],
									m_ptUserBg[i].getX() + 37,
									m_ptUserBg[i].getY() + 74);
						}
					}
				}
			}
			// 画气泡
			if (m_textPoPo != null) {
				for (i = 0; i < m_textPoPo.length; i++) {
					if (m_textPoPo[i] != null) {
						m_textPoPo[i].draw(g);
					}
				}
			}

			// 画时钟
			if (m_bStartTimer && m_viewChairID >= 0) {
				rectLine.setRoundRectLine(m_ptUserBg[m_viewChairID].getX(),
						m_ptUserBg[m_viewChairID].getY(),
						m_ptUserBg[m_viewChairID].getW(),
						m_ptUserBg[m_viewChairID].getH(), 5f, 5f, 3);

				// 显示计时器时间
				if (timeIndex <= GAME_OPERATETIME)
					rectLine.drawroundRectLine(g.getCanvas(), timeIndex,
							GAME_OPERATETIME);
			}

			if (m_lastOutCard != null) {
				for (i = 0; i < m_lastOutCard.length; i++) {
					if (m_lastOutCard[i] != null) {

						m_lastOutCard[i].draw(g);
					}
				}
			}
			if (m_wndGameScore != null) {
				m_wndGameScore.draw(g);
			}
			if (lJiaCard != null) {
				lJiaCard.draw(g);
			}

			if (rJiaCard != null) {
				rJiaCard.draw(g);
			}

			if (m_wndSetGame != null) {
				m_wndSetGame.draw(g);
			}
			if (m_wndAskQuit != null) {
				m_wndAskQuit.draw(g);
			}
			if (m_wndTip != null) {
				m_wndTip.draw(g);
			}

			if (m_bGameStart) {
				g.setFont(16);
				g.setColor(LColor.white);
				// Seats 0/2 and 1/3 share a score slot, so userNo % 2 picks this player's side.
				// Example: user 3 shows slot 1 on top and slot 0 below.
				g.drawString(
						""
								+ g_lngGameScore[(int) (MainActivity.m_UserInfo
										.getLngUserNo() % 2)], 75, 32);
				g.drawString(
						""
								+ g_lngGameScore[(int) ((MainActivity.m_UserInfo
										.getLngUserNo() + 1) % 2)], 75, 55);
				g.setColor(LColor.yellow);
				g.drawString("" + m_gameLogic.g_lngCurScoreCount, 75, 77);
				g.setFont(17);
				g.setColor(0x24b4ff);
				// The left label shows seat userNo-1 with 0 wrapping to 3, and the right label
				// shows userNo+1 with 3 wrapping to 0. Example: user 0 shows seat 3 on the left
				// and seat 1 on the right.
				g.drawString(
						"余牌："
								+ m_user[(int) (MainActivity.m_UserInfo
										.getLngUserNo()
										- 1 < 0 ? 3 : MainActivity.m_UserInfo
										.getLngUserNo() - 1)].bteShouPaiNum, 10,
						230);
				g.drawString(
						"余牌："
								+ m_user[(int) (MainActivity.m_UserInfo
										.getLngUserNo()
										+ 1 > 3 ? 0 : MainActivity.m_UserInfo
										.getLngUserNo() + 1)].bteShouPaiNum, 720,
						230);
			}
			drawBox(g);
			if (addFid != null) {
				addFid.draw(g);
			}
			if (m_blnSetVisible) {
				LImage setImg = new LImage("assets/set.png");
				g.drawImage(setImg, 590, 255);
				setImg.dispose();
			}
			if (openChat) {// 如果打开聊天
				movePxy();
				drawChat(g);
				openLoad = true;
			}
			if (showFid[0]) {
				drawFidXf(g, 0, showFidNum[0]);
			}

			if (showFid[1]) {
				drawFidXf(g, 1, showFidNum[1]);
			}

			if (showFid[2]) {
				drawFidXf(g, 2, showFidNum[2]);
			}

			if (showFid[3]) {
				drawFidXf(g, 3, showFidNum[3]);
			}
			if (gamefxWnd != null) {
				gamefxWnd.draw(g);
			}
		}
		// Hidden popups are released here, after painting and outside the loading check, so they
		// are cleared even while the loading screen shows.
		if (addFid != null && !addFid.isM_isVisible()) {
			addFid.dispose();
			addFid = null;
		}
		if (m_panelUser != null && !m_panelUser.isShow()) {
			m_panelUser.dispose();
			m_panelUser = null;
		}
	}
}
