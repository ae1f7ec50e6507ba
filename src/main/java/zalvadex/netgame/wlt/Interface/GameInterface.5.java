package zalvadex.netgame.wlt.Interface;
import android.os.Handler;
import java.util.ArrayList;

import zalvadex.netgame.dalian4tai.net.Bytesbuilder;
import zalvadex.netgame.dalian4tai.net.UserInfo;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.card.ChuPaiCard;
import zalvadex.netgame.wlt.card.HomeCard;
import zalvadex.netgame.wlt.ui.GTextPoPo;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.ui.Message;
import zalvadex.netgame.wlt.ui.UserPanel;
import zalvadex.netgame.wlt.wnd.AskQuit;
import zalvadex.netgame.wlt.wnd.GameScoreWnd;
import zalvadex.netgame.wlt.wnd.SetGameWnd2;
import zalvadex.netgame.wlt.wnd.TipWnd;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.timer.LTimer;
import org.obvorio.framework.android.game.core.timer.LTimerContext;

public class GameInterface extends BaseScreen {
	public static boolean boxZOpen = false;
	public static int boxTime = 1;
	public static boolean boxmsg = false;
	public static String boxString = "";
	int i;
	MainActivity main;

	private boolean m_blnLoadOver;
	private boolean m_blnSubProcess;
	private byte[] m_processData;

	private boolean m_bGameStart;// 游戏开始标志
	private boolean m_bDeskGameStart;// 此桌子游戏开始标志
	// 各种按钮
	private MGButton m_btnStart;
	private MGButton m_btnSwapDesk;
	private MGButton m_btnQuanChu;
	private MGButton m_btnChuPai; // 快速出牌
	private MGButton m_btnBuChu; // 快速不出
	private MGButton m_btnTiShi; // 快速提示

	private String[] m_strUserName;

	private GameLogic m_gameLogic;
	private HomeCard m_HandCardControl;

	private byte m_bteCurUserNo; // 记录当前用户的编号

	private byte[] m_bteCurUserPai;

	private ChuPaiCard[] m_chuPaiCard; // 出牌面板控件

	Handler cwjHandler;

	Runnable mUpdateResults1;

	private GTextPoPo[] m_textPoPo;
	public Message m_sysMsg;// 系统消息板

	public static UserInfo[] m_uTableView; // 用户列表

	private UserPanel m_panelUser;

	private GameScoreWnd m_wndGameScore; // 积分窗口

	private SetGameWnd2 m_wndSetGame; // 游戏设置窗口
	private boolean m_blnReleaseSetGame; // 是否释放主窗体

	private AskQuit m_wndAskQuit; // 询问退出窗口
	private boolean m_blnReleaseAskQuit;

	private TipWnd m_wndTip; // 提示窗口
	private boolean m_blnReleaseTip;

	private boolean m_blnIsClickTishi; // 是否按了智能提示

	private boolean m_blnReleaseGameScore; // 是否释放积分窗体
	private byte m_bteQuitCount; // 退出次数

	private byte bteDataOver[];

	private boolean m_bStartTimer;// 倒计时标志
	private byte m_bteOutPaiListNumber[]; // 提示的组合编号
	public static int m_addFidTiemr = 60;
	private int timehz;
	public tagTimerData[] m_timer;
	private activeStateNode m_activeState;
	private byte m_bteCurTimeStats;
	private int timeIndex;// 倒计时计数
	private int count;// 快捷发言次数上限
	private int countD;// 玩家点击快捷发言次数
	private ArrayList<String> msgStrings;// 聊天缓存个列表

	private UserGameDataNode[] m_user;
	private LTimer timer;
	private LTimer timer1;

	private int m_iOutTime;
	private String[] msgQu;

	@Override
	public void alter(LTimerContext arg0) {
		if (m_blnLoadOver) {
			if (timer1.action(arg0)) {
				// timehz is capped at 3; chat and desk swap act only when it equals 3 and then
				// reset it to 0, so they allow one action per three timer1 ticks.
				if (timehz < 3) {
					timehz++;
				}
				if (m_bDeskGameStart) {
					if (boxZOpen) {
						if (boxTime > 0) {
							boxTime--;
						}
					}
				}
				if (m_addFidTiemr < 60) {
					m_addFidTiemr++;
				}
			}
			// Timeout handling runs only while a clock is started, and only once m_iOutTime falls
			// below 1.
			if (timer.action(arg0) && m_bStartTimer) {
				if (m_iOutTime < 1) {
					if (!MainActivity.UserLook) {
						timeIndex = 0;
						MainActivity main = (MainActivity) LSystem
								.getActivity();
						cwjHandler.post(mUpdateResults1);
						System.out.print("123123");
						// State 0 is the ready countdown: when it expires, the player leaves the
						// game if the desk has started, and otherwise stands up.
						switch (m_bteCurTimeStats) {
						case 0:
							if (m_bDeskGameStart) {
								main.doExitGame();
							} else {
								main.doUserStandUp();
							}
							stopClock();
							break;
						case 1:
							// Only the player's own turn counts as a timeout; the fifth one exits
							// the game instead of auto-playing.
							if (m_activeState.bteUserNo == m_bteCurUserNo) {
								m_bteQuitCount++;
								if (m_bteQuitCount >= 5) {
									main.doExitGame();

								} else {
									// When leading (state 1), the last card in the hand is
									// selected and played, because passing is not offered there;
									// otherwise the turn is passed.
									if (m_activeState.bteState == 1) {
										m_HandCardControl
												.setOneShoot_index(
														(byte) (m_gameLogic
																.getCount(m_bteCurUserPai) - 1),
														true);
										onClickChuPai();
									} else {
										onClickBuChu();
									}
									m_sysMsg.setM_strMsg("您已超时"
											+ m_bteQuitCount
											+ "次，超时五次将算逃跑!", true);
								}
							}

							stopClock();
							break;
						}
					}
				} else {
					// The turn clock drops by 10 per timer tick, so the warning below sounds only
					// if the start value minus a multiple of 10 lands exactly on 400.
					m_iOutTime = m_iOutTime - 10;
					timeIndex = timeIndex + 10;
					if (m_activeState.bteUserNo == m_bteCurUserNo
							&& m_iOutTime == 400) {
						playAssetsMusicX("Warning.wav", false,
								MainActivity.xgvoleam);
					}
				}

			}

			if (m_bGameStart) {
				if (m_HandCardControl != null)
					m_HandCardControl.alert();
			}

			// 处理分包信息
			if (m_blnSubProcess) {
				onSubProcess(m_processData);
				processCurActiveUserState();
				m_blnSubProcess = false;
			}
			// 处理闹钟
			if (m_user != null) {
				for (int i = 0; i < m_user.length; i++) {
					if (m_user[i].bteWarning > 0) {
						m_user[i].bteAlarmIndex++;
						// While a player has a warning, the alarm frame index cycles through
						// 0..15.
						if (m_user[i].bteAlarmIndex >= 16)
							m_user[i].bteAlarmIndex = 0;
					}
				}
			}

			// 释放积分窗体
			if (m_blnReleaseGameScore) {
				if (m_wndGameScore != null) {
					m_wndGameScore.dispose();
					m_wndGameScore = null;
				}
				m_blnReleaseGameScore = false;
			}

			// 释放设置游戏窗体
			if (m_blnReleaseSetGame) {
				if (m_wndSetGame != null) {
					m_wndSetGame.dispose();
					m_wndSetGame = null;
				}
				m_blnReleaseSetGame = false;
			}

			// 释放退出询问窗体
			if (m_blnReleaseAskQuit) {
				if (m_wndAskQuit != null) {
					m_wndAskQuit.dispose();
					m_wndAskQuit = null;
				}
				m_blnReleaseAskQuit = false;
			}

			// 释放提示窗体
			if (m_blnReleaseTip) {
				if (m_wndTip != null) {
					m_wndTip.dispose();
					m_wndTip = null;
				}
				m_blnReleaseTip = false;
			}

			// The loop assumes m_timer holds 10 slots; null slots and slots with nElapse <= 0 are
			// skipped.
			for (int i = 0; i < 10; i++) {
				if (m_timer[i] == null)
					continue;

				if (m_timer[i].nElapse <= 0)
					continue;

				// Resetting nTickCount makes the timer repeat every nElapse ms until killTimer
				// sets nElapse to -1; every onTimer case kills first, so those events fire once.
				if (System.currentTimeMillis() - m_timer[i].nTickCount >= m_timer[i].nElapse) {
					onTimer(m_timer[i].nEventId);
					m_timer[i].nTickCount = System.currentTimeMillis();
				}
			}

		}
	}

	/**
	 * 设置计时器
	 * 
	 * @param nEventId
	 * @param lngElapse
	 */
	public void setTimer(int nEventId, int lngElapse) {
		// nEventId must be in 0..9, and the slot must already exist, or this throws.
		m_timer[nEventId].nElapse = lngElapse;
		m_timer[nEventId].nEventId = nEventId;
		m_timer[nEventId].nTickCount = System.currentTimeMillis();
	}

	/**
	 * 时钟消息
	 * 
	 * @param nEventId
	 */
	public void onTimer(int nEventId) {
		switch (nEventId) {
		case 0:
			killTimer(nEventId);
			// Clears all four played-card panels before the active player's state is applied
			// again.
			for (int i = 0; i <= 3; i++) {
				m_chuPaiCard[i].setM_bteCount((byte) 0);
			}
			processCurActiveUserState();
			break;
		case 1:
			killTimer(nEventId);
			// bteDataOver must already hold the game-end packet when this timer fires.
			onSubGameEnd(bteDataOver);

			// 显示"再来一局"和"退出"
			if (m_wndGameScore != null) {
				m_wndGameScore.setBtnVisible(true);
				m_wndGameScore.setM_isVisible(true);
			}
			break;
		case 2:
			killTimer(nEventId);
			// 退出游戏
			main.doExitGame();
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭计时器
	 * 
	 * @param nEventId
	 */
	public void killTimer(int nEventId) {
		m_timer[nEventId].nElapse = -1;
	}

	public void processCurActiveUserState() {
		// State 1 is a lead (play, or play all when this player has a warning). State 2 is a
		// follow (play, pass, hint). State 100 is waiting for players to get ready.
		switch (m_activeState.bteState) {
		case 0:
			break;
		case 1:
			startClock((byte) 1, getViewID(m_activeState.bteUserNo));
			if (m_activeState.bteUserNo == this.m_bteCurUserNo) {
				// With an empty hand, the client does not show buttons; it tells the server
				// through yaoPaiFromServer.
				if (m_gameLogic.getCount(m_bteCurUserPai) == 0) {
					yaoPaiFromServer();
				} else {

					m_btnChuPai.setVisible(true);
					if (m_user[this.m_bteCurUserNo].bteWarning > 0)
						m_btnQuanChu.setVisible(true);

				}
			}
			break;

		case 2:
			startClock((byte) 1, getViewID(m_activeState.bteUserNo));
			if (m_activeState.bteUserNo == this.m_bteCurUserNo) {
				if (m_gameLogic.getCount(m_bteCurUserPai) == 0) {
					yaoPaiFromServer();
				} else {

					m_btnChuPai.setVisible(true);
					m_btnBuChu.setVisible(true);
					m_btnTiShi.setVisible(true);

					// -1 resets the hint cycle, so the next hint starts from the first
					// combination.
					m_bteOutPaiListNumber[0] = -1;
					m_blnIsClickTishi = false;
				}
			}
			break;
		case 100:
			m_btnStart.setVisible(false);
			m_btnSwapDesk.setVisible(false);
			// Start and swap are shown again only while the player's own seat is not marked ready.
			if (m_uTableView[getViewID(m_bteCurUserNo)].getBteHand() == 0) {
				m_btnStart.setVisible(true);
				m_btnSwapDesk.setVisible(true);
			}
			break;

		}
	}

	/**
	 * 分析玩家选择的牌
	 * 
	 * @param bteCardData
	 * @param bteCardCount
	 */
	public void analyseSelectCard(byte[] bteCardData, byte bteCardCount) {
		if (m_activeState.bteState == 1) {
			// Both states parse the selection into up to 27 groups and raise the matching cards in
			// the hand.
			GameLogic.JIE_XI jieXiPaiRes[] = new GameLogic.JIE_XI[27];

			for (byte i = 0; i < jieXiPaiRes.length; i++)
				jieXiPaiRes[i] = new GameLogic.JIE_XI();
			byte bteJieXiPaiResNum[] = new byte[1];

			// 对玩家出的牌进行分析(分析是什么牌型)
			m_gameLogic.jieXiGroupPai(bteCardData, bteCardCount, jieXiPaiRes,
					bteJieXiPaiResNum);

			// 处理玩家点击的牌
			for (byte i = 0; i <= bteJieXiPaiResNum[0]; i++) {
				m_HandCardControl.setShoot(jieXiPaiRes[i].btePaiVal,
						jieXiPaiRes[i].btePaiNum, true);
			}
		}
		if (m_activeState.bteState == 2) {
			GameLogic.JIE_XI jieXiPaiRes[] = new GameLogic.JIE_XI[27];

			for (byte i = 0; i < jieXiPaiRes.length; i++)
				jieXiPaiRes[i] = new GameLogic.JIE_XI();
			byte bteJieXiPaiResNum[] = new byte[1];

			// 对玩家出的牌进行分析(分析是什么牌型)
			m_gameLogic.jieXiGroupPai(bteCardData, bteCardCount, jieXiPaiRes,
					bteJieXiPaiResNum);

			// 处理玩家点击的牌
			for (byte i = 0; i <= bteJieXiPaiResNum[0]; i++) {
				m_HandCardControl.setShoot(jieXiPaiRes[i].btePaiVal,
						jieXiPaiRes[i].btePaiNum, true);
			}

			return;

		}
	}

	/**
	 * 呼叫老二
	 */
	public void doCallMeCard() {
		// 服務器接口 呼叫老二
		Bytesbuilder bteBuilder = new Bytesbuilder((byte) 19,
				m_bteCurUserNo, "");
		byte bteSend[] = bteBuilder.getBytes();
		if (main.m_SocketGame != null) {
			main.m_SocketGame.SendData(bteSend);
		}

		bteSend = null;
	}

	/**
	 * 要不起
	 */
	public void yaoPaiFromServer() {
		MainActivity main = (MainActivity) LSystem.getActivity();

		// 服務器接口 要不起
		byte[] data = { (byte) m_bteCurUserNo };
		// Command 2 carries this player's number as its only body byte.
		Bytesbuilder bteBuilder = new Bytesbuilder(
				(byte) 2, (byte) 0, data);
		byte bteSend[] = bteBuilder.getBytes();
		if (main.m_SocketGame != null) {
			main.m_SocketGame.SendData(bteSend);
		}

		bteSend = null;
	}

	/**
	 * 快捷聊天 num 哪句话
	 */
	public void gameFromServer(byte num) {
		MainActivity main = (MainActivity) LSystem.getActivity();
		// 每轮限制快捷聊天次数
		int num1 = 2;
		// countD only grows here; the limit checked is count, while the message text is built from
		// num1.
		if (countD >= count) {
			boxmsg = true;
			boxString = "抱歉，每轮出牌您最多只能进行" + num1 + "次快捷聊天";
			return;
		} else {
			// 服務器接口 使用快速聊天
			byte[] data = { (byte) MainActivity.m_UserInfo.getLngUserNo(), num };
			Bytesbuilder bteBuilder = new Bytesbuilder(
					(byte) 24, (byte) 0, data);
			byte bteSend[] = bteBuilder.getBytes();
			if (main.m_SocketGame != null) {
				main.m_SocketGame.SendData(bteSend);
			}
			countD++;
			bteSend = null;
		}
	}

	/**
	 * 有用户坐下
	 * 
	 * @param uInfo
	 */
	public void onUserSitDown(UserInfo uInfo) {
		m_bDeskGameStart = false;
		// 当前的用户编号是否等于自己的用户编号 ?
		if (uInfo.getStrUserName().equals(
				MainActivity.m_UserInfo.getStrUserName())) {
			// 自己
			main = (MainActivity) LSystem.getActivity();

			// Sitting down rebuilds all four view slots from the table list; users with login
			// state 31 or 33 are shown by nickname.
			for (int i = 0; i < 4; i++) {
				// 通过UID取到视图位置
				if (MainActivity.m_TableUsers[i] != null) {
					int iViewID = getViewID(MainActivity.m_TableUsers[i]
							.getLngUserNo());
					m_uTableView[iViewID] = MainActivity.m_TableUsers[i];
					// 登录状态为31或33的用户显示昵称
					if ((MainActivity.mu_TableUsers[i].getLoginState() != 31)
							&& (MainActivity.mu_TableUsers[i].getLoginState() != 33)) {
						m_strUserName[iViewID] = m_uTableView[iViewID]
								.getStrUserName();
					} else {
						m_strUserName[iViewID] = MainActivity.mu_TableUsers[i]
								.getNickName();
					}

					// 游戏开始
					if (MainActivity.m_TableUsers[i].getBteHand() == 1) {
						// A seat already marked ready starts the ready countdown (state 0) on view
						// 2.
						startClock((byte) 0, 2);
					}
				}
			}
		} else {
			// 其他人
			// 通过UID取到换位置
			int iViewID = getViewID(uInfo.getLngUserNo());
			m_uTableView[iViewID] = uInfo;

			// mu_TableUsers is indexed by the user number, not by the view position.
			if ((MainActivity.mu_TableUsers[(int) uInfo.getLngUserNo()]
					.getLoginState() != 31)
					&& (MainActivity.mu_TableUsers[(int) uInfo.getLngUserNo()]
							.getLoginState() != 33)) {
				m_strUserName[iViewID] = uInfo.getStrUserName();
			} else {
				m_strUserName[iViewID] = MainActivity.mu_TableUsers[(int) uInfo
						.getLngUserNo()].getNickName();
			}
		}
	}

	/**
	 * 游戏聊天
	 * 
	 * @param bteData
	 */
	public void onSubGameChat(byte[] bteData) {
		// 处理聊天
		if (bteData.length > 3) {
			int iViewID = getViewID(bteData[2]);
			int iMsgIndex = bteData[3];
			if (iViewID < 0 || iViewID >= m_textPoPo.length || iMsgIndex < 0
					|| iMsgIndex >= msgQu.length) {
				return;
			}
			// 显示文字气泡
			m_textPoPo[iViewID].setText(msgQu[iMsgIndex]);
			m_textPoPo[iViewID].setM_isVisible(true);
			m_textPoPo[iViewID].TEXT_SIZE = 20;
		}
	}

	/**
	 * 欢迎旁观者
	 * 
	 * @param strRet
	 */
	public void onLookonSetting(String strRet) {
	}

	/**
	 * 游戏准备
	 * 
	 * @param uInfo
	 */
	public void onRoomReady(UserInfo uInfo) {
		if (getViewID(uInfo.getLngUserNo()) == 2) {
			if (m_uTableView[2] != null) {
				m_uTableView[2].setBteHand((byte) 1);
			}
		} else {
			// If this player is not ready and no clock is running, the ready countdown starts; its
			// timeout stands the player up or exits.
			if (MainActivity.m_UserInfo.getBteHand() != 1) {
				if (!m_bStartTimer) {
					System.out.println("开始计时·");
					startClock((byte) 0, 2);
				}
			}
		}
	}

	/** 用户上线 */
	public void onUserOnline(UserInfo userInfo) {
		m_uTableView[getViewID(userInfo.getLngUserNo())].setBteNetBreak(
				(byte) 0);
	}

	/** 用户旁观 */
	public void onUserLookon(UserInfo userInfo) {

	}

	/** 用户掉线 */
	public void onUserOffLine(UserInfo userInfo) {
		m_uTableView[getViewID(userInfo.getLngUserNo())].setBteNetBreak(
				(byte) 1);
	}

	/** 用户更新 */
	public void onUserUpdate(UserInfo userInfo) {
	}

	/** 提示用户逃跑 */
	public void onUserEscape(String[] vs) {
	}

	/**
	 * 用户站起处理
	 * 
	 * @param uInfo
	 */
	public void onUserStandUp(UserInfo uInfo) {
		int iViewID = getViewID(uInfo.getLngUserNo());

		if (m_panelUser != null) {
			// 隐藏窗口
			m_panelUser.setShow(false, 0);
		}
		// 是否是自己
		if (uInfo.getStrUserName().equals(
				MainActivity.m_UserInfo.getStrUserName())) {
			// When this player stands up, every seat, name and avatar is cleared, not just their
			// own.
			MainActivity.m_UserInfo.setBteHand((byte) 0);
			// 自己
			for (int i = 0; i < 4; i++) {
				MainActivity.m_TableUsers[i] = null;
				m_uTableView[i] = null;
				m_strUserName[i] = "";
			}
			// 初始化游戏数据
			initGameData();
			// 显示开始按钮
			m_btnStart.setVisible(true);
			m_btnSwapDesk.setVisible(true);
			for (int i = 0; i < MainActivity.m_imgUrl.length; i++) {
				if (MainActivity.m_imgUrl[i] != null) {
					MainActivity.m_imgUrl[i].dispose();
				}
				MainActivity.m_imgUrl[i] = null;
			}
		} else {
			// 回收用户头像
			if (MainActivity.m_imgUrl[(int) uInfo.getLngUserNo()] != null) {
				MainActivity.m_imgUrl[(int) uInfo.getLngUserNo()].dispose();
			}
			MainActivity.m_imgUrl[(int) uInfo.getLngUserNo()] = null;
			// 别人
			if (iViewID >= 0 && iViewID < 4 && m_uTableView[iViewID] != null) {
				m_uTableView[iViewID] = null;
			}

			if (uInfo != null && uInfo.getLngUserNo() >= 0
					&& uInfo.getLngUserNo() < 4
					&& MainActivity.m_TableUsers[(int) uInfo.getLngUserNo()] != null) {
				MainActivity.m_TableUsers[(int) uInfo.getLngUserNo()] = null;
			}

			if (iViewID >= 0 && iViewID < 4 && m_strUserName[iViewID] != null) {
				m_strUserName[iViewID] = "";
			}
		}

	}

	/**
	 * 聊天发送服务器事件
	 * 
	 * @param strMessage
	 * 
	 * @throws Exception
	 */
	public void onClickChatView(String strMessage) throws Exception {
		// 本房间是否禁止聊天
		if (MainActivity.m_bIsFZB.equals("FZB")) {
			boxmsg = true;
			boxString = "本房间禁止聊天";
		} else if (timehz == 3) {
			// The throttle is used up even when the message is then rejected for its length.
			timehz = 0;
			// 游戏中可以说话 取得当前自己的用户编号
			byte bteUserNo = (byte) MainActivity.m_UserInfo.getLngUserNo();

			// Only messages of 1 to 79 characters are sent. The body is the user number byte
			// followed by the encoded "name`message" text.
			if (strMessage.length() > 0 && strMessage.length() < 80) {
				strMessage = MainActivity.m_UserInfo.getStrUserName() + "`"
						+ strMessage;
				Bytesbuilder builder = new Bytesbuilder();
				byte[] bteMessage = builder.getByteFromString(strMessage);
				byte[] bteBody = new byte[1 + bteMessage.length];
				bteBody[0] = bteUserNo;
				System.arraycopy(bteMessage, 0, bteBody, 1, bteMessage.length);
				byte[] bteCommand = builder.getNewByte((byte) -123,
						(byte) 0x09, bteBody);

				MainActivity main = (MainActivity) LSystem.getActivity();
				main.m_SocketGame.SendData(bteCommand);
			}
			return;
		} else {
			boxmsg = true;
			boxString = "您说话太快了，请稍后再试";
		}
	}

	/** 换桌处理 */
	public void onclickSwapDeskBtn() {

		if (timehz == 3) {
			// The throttle resets before the game-started check, so a click during play still uses
			// it up.
			timehz = 0;
			if (m_bGameStart == false) {
				// 服务器接口
				MainActivity main = (MainActivity) LSystem.getActivity();
				// When the desk game has started, command 116 is sent before seats are cleared and
				// a new seat is requested.
				if (m_bDeskGameStart) {
					Bytesbuilder byteBuide = null;
					byteBuide = new Bytesbuilder();
					byte bteCom[] = byteBuide
							.getNoBodyBtye((byte) 116);
					if (main.m_SocketGame != null) {
						main.m_SocketGame.SendData(bteCom);
					}
					for (int i = 0; i < 4; i++) {
						m_uTableView[i] = null;
						m_strUserName[i] = "";
						MainActivity.m_TableUsers[i] = null;
					}

					if (!main.doSendUserSiteReq()) {
						main.showMessage("换桌失败");
					} else {

						cwjHandler.post(mUpdateResults1);

						// 重新請求用戶坐下
						main.doSendUserSiteReq();
						msgStrings = null;
						msgStrings = new ArrayList<String>();
					}
				} else {
					// 请求用户换位置
					for (int i = 0; i < 4; i++) {
						m_uTableView[i] = null;
						m_strUserName[i] = "";
						MainActivity.m_TableUsers[i] = null;
					}

					if (!main.doSendUserSiteReq()) {
						main.showMessage("换桌失败");
					} else {
						cwjHandler.post(mUpdateResults1);
					}
				}

				// 当用户选择换桌，清空快捷聊天缓存
				msgStrings = null;
				msgStrings = new ArrayList<String>();
			}

		} else {
			boxmsg = true;
			boxString = "过于频繁操作，请稍后再试！";
		}

	}
}
