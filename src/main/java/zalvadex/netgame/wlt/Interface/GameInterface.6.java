package zalvadex.netgame.wlt.Interface;
import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import zalvadex.netgame.dalian4tai.net.Bytesbuilder;
import zalvadex.netgame.dalian4tai.net.UserInfo;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.card.ChuPaiCard;
import zalvadex.netgame.wlt.card.DuiJiaCard;
import zalvadex.netgame.wlt.card.HomeCard;
import zalvadex.netgame.wlt.card.LastOutCard;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.ui.Message;
import zalvadex.netgame.wlt.ui.UserPanel;
import zalvadex.netgame.wlt.wnd.FxWnd;
import zalvadex.netgame.wlt.wnd.SetGameWnd2;
import zalvadex.netgame.wlt.wnd.TipWnd;

import org.obvorio.framework.android.game.core.LSystem;

public class GameInterface extends BaseScreen
{
	public Message m_sysMsg;// 系统消息

	public OUT_PAI_STATE g_MaxOutPaiState;

	private activeStateNode m_activeState;

	private byte m_bteCurUserNo;// 当前玩家

	private boolean m_bGameStart;// 是否开始

	private boolean m_bDeskGameStart;// 桌子游戏开始没开始

	private GameLogic m_gameLogic;// 游戏逻辑

	private boolean m_bStartTimer;

	public static UserInfo[] m_uTableView;

	private LastOutCard[] m_lastOutCard;

	private HomeCard m_HandCardControl;

	private boolean m_blnSetVisible;

	private boolean m_blnReleaseGameScore;
	public static FxWnd gamefxWnd;

	private boolean m_blnSortByVal;// 按大小的排序 true 按大小 false 按颜色
	private ChuPaiCard[] m_chuPaiCard;
	private DuiJiaCard m_duiJiaCard;

	private boolean m_blnReleaseAskQuit;
	private boolean m_blnReleaseTip;

	private byte[] m_bteDjUserPai;
	private byte[] m_bteCurUserPai;

	private UserPanel m_panelUser;

	private MGButton m_btnStart;
	private MGButton m_btnSwapDesk;
	private MGButton m_btnQuanChu;
	private MGButton m_btnBuChu;
	private MGButton m_btnChuPai;
	private MGButton m_btnTiShi;
	private MGButton m_btnShare;
	private boolean m_blnIsClickTishi;
	private SetGameWnd2 m_wndSetGame;
	private TipWnd m_wndTip;

	private String[] m_strUserName;

	private int countD;
	Handler cwjHandler;
	Runnable mUpdateResults1;

	public static boolean openChat = false;

	/**
	 * Sends the raised cards as a play. It does nothing while the user state is 2, or when the
	 * active turn belongs to another seat. Any open share window is closed first.
	 */
	private void onClickChuPai()
	{
		if (MainActivity.m_UserInfo.getLngUserState() == 2)
		{
			return;
		}
		if (MainActivity.m_UserInfo.getLngUserNo() != m_activeState.bteUserNo)
		{
			return;
		}
		m_btnShare.setVisible(false);
		if (gamefxWnd != null) {
			gamefxWnd.dispose();
			gamefxWnd = null;
		}
		String strFailState = null;
		byte[] bteType = new byte[1];
		byte[] btePaiVal = new byte[1];
		byte[] bteShuangZhaPaiVal = new byte[1];
		byte[] bteShuangZhaPaiNum = new byte[1];
		byte[] bteSelect;
		// Clearing the candidate count makes the next hint tap rebuild its candidate list instead
		// of cycling stale ones.
		m_gameLogic.g_CanOutArrayPai.lngCanOutArrayPaiNum = 0;
		// State 1 is a leading play checked by firstUserOutPai_OK. State 2 is a follow checked
		// against g_MaxOutPaiState. Any other state sends nothing.
		switch (m_activeState.bteState)
		{
			case 1:
				bteSelect = m_HandCardControl.collectChuPai();
				byte l1 = m_gameLogic.getCount(bteSelect);

				// An empty selection sends nothing and keeps the play button shown.
				if (l1 == 0)
				{
					m_btnChuPai.setVisible(true);
					break;
				}

				if (!m_gameLogic.firstUserOutPai_OK(bteSelect, l1,
						strFailState, bteType, btePaiVal, bteShuangZhaPaiVal,
						bteShuangZhaPaiNum))
				{
					System.out.println("strFailState++" + strFailState);
					break;
				}

				// The body is three zero bytes, the seat number, the card count, then the cards.
				// For example, 3 cards give an 8-byte body, built with codes 20 and 0.
				byte[] bteCmd = new byte[l1 + 5];
				bteCmd[0] = bteCmd[1] = bteCmd[2] = 0;
				bteCmd[3] = m_bteCurUserNo;
				bteCmd[4] = m_gameLogic.getCount(bteSelect);
				byte k = 5;
				for (byte i = 0; i < l1; i++)
				{
					bteCmd[k] = bteSelect[i];
					k++;
				}

				Bytesbuilder bb = new Bytesbuilder((byte) 20, (byte) 0, bteCmd);
				byte[] bteSend = bb.getBytes();

				main.m_SocketGame.SendData(bteSend);
				// The clock stops and the button hides only after a send. A rejected selection
				// leaves both as they were, so the user can pick again.
				stopClock();
				m_btnChuPai.setVisible(false);

				break;
			case 2:
				bteSelect = m_HandCardControl.collectChuPai();
				byte l2 = m_gameLogic.getCount(bteSelect);

				// An empty selection while following sends nothing and leaves all buttons as they
				// are.
				if (l2 == 0)
					break;

				if (!m_gameLogic.nextUserOutPai_OK(bteSelect, l2,
						g_MaxOutPaiState, strFailState, bteType, btePaiVal,
						bteShuangZhaPaiVal, bteShuangZhaPaiNum))
				{
					System.out.println("strFailState++" + strFailState);
					break;
				}

				byte[] bteCmd1 = new byte[l2 + 5];
				bteCmd1[0] = bteCmd1[1] = bteCmd1[2] = 0;
				bteCmd1[3] = m_bteCurUserNo;
				bteCmd1[4] = l2;
				byte k1 = 5;
				for (byte i = 0; i < l2; i++)
				{
					bteCmd1[k1] = bteSelect[i];
					k1++;
				}

				Bytesbuilder bb1 = new Bytesbuilder((byte) 20, (byte) 0,
						bteCmd1);
				byte[] bteSend1 = bb1.getBytes();

				main.m_SocketGame.SendData(bteSend1);
				stopClock();
				m_btnChuPai.setVisible(false);
				m_btnBuChu.setVisible(false);
				m_btnTiShi.setVisible(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Toggles between sorting by value and by suit for both the own hand and the partner's cards,
	 * then redraws both. If either hand is empty nothing happens, so the flag never flips without
	 * a redraw.
	 */
	public void onClickSortBtn()
	{
		byte l1 = m_gameLogic.getCount(m_bteCurUserPai);
		byte l2 = m_gameLogic.getCount(m_bteDjUserPai);
		if (l1 >= 1 && l2 >= 1)
		{
			if (m_blnSortByVal)
			{ 
				m_blnSortByVal = false;
				m_gameLogic.SelectLegPk(m_bteCurUserPai, m_blnSortByVal);
				m_gameLogic.SelectLegPk(m_bteDjUserPai, m_blnSortByVal);
			}
			else
			{
				m_blnSortByVal = true;
				m_gameLogic.SelectLegPk(m_bteCurUserPai, m_blnSortByVal);
				m_gameLogic.SelectLegPk(m_bteDjUserPai, m_blnSortByVal);
			}
			m_HandCardControl.setCardData(m_bteCurUserPai, l1);
			m_duiJiaCard.setCardData(m_bteDjUserPai, l2);
		}
	}

	public void onClickLastOutBtn()
	{

		for (byte i = 0; i < m_lastOutCard.length; i++)
		{
			m_lastOutCard[i].setM_isVisible(true);
		}
		for (byte i = 0; i < m_chuPaiCard.length; i++)
		{
			m_chuPaiCard[i].setM_isVisible(false);
		}
	}
	
	public void onClickChatBtn()
	{
		// The paging counters are reset so the chat panel opens on its first page.
		cwjHandler.post(mUpdateResults1);
		openChat = true;
		moveQuick=0;
		moveFeacPage_1=0;
		pageFaceChat=0;
		pageFace=0;

	}
	int i;
	int pageFaceChat;
	int pageFace;
	int moveFeacPage_1;
	int moveQuick;

	public void onClickStartBtn()
	{
		if (gamefxWnd != null) {
			gamefxWnd.dispose();
			gamefxWnd = null;
		}
		if (MainActivity.m_UserInfo.getLngUserState() == 2)
		{
			return;
		}
		MainActivity main = (MainActivity) LSystem.getActivity();
		// If the desk game has started, this sends the ready code 18 with the seat number.
		// Otherwise it sends code 112/1 with the user name. A null socket skips the send, but the
		// start button still hides and the clock still stops.
		if (m_bDeskGameStart)
		{
			Bytesbuilder bb = new Bytesbuilder((byte) 18, m_bteCurUserNo, "");
			byte[] bteSend = bb.getBytes();
			if (main.m_SocketGame != null)
			{
				main.m_SocketGame.SendData(bteSend);
			}
		} else
		{
			String strPackbody = MainActivity.m_UserInfo.getStrUserName();
			Bytesbuilder bteData = new Bytesbuilder((byte) 112, (byte) 1,
					strPackbody);
			byte[] bteSend = bteData.getBytes();

			if (main.m_SocketGame != null)
			{
				main.m_SocketGame.SendData(bteSend);
			}
		}
		m_btnStart.setVisible(false);
		stopClock();
	}

	public void onClickXiaLa()
	{
		m_blnSetVisible = true;
	}

	public void onClickExitBtn()
	{
		if (m_panelUser == null || !m_panelUser.isShow())
		{
			cwjHandler.post(mUpdateResults1);
			// The prompt text depends on whether a game is running. The spectator text overrides
			// both. No prompt opens while the user panel is shown.
			m_wndTip = new TipWnd(null, 182, 96);
			m_wndTip.setW(436);
			m_wndTip.setH(288);
			if (m_bGameStart)
			{
				m_wndTip.setMessage("强退会被扣分，继续吗?");
			} else
			{
				m_wndTip.setMessage("确定退出游戏?");
			}
			if (MainActivity.UserLook)
			{
				m_wndTip.setMessage("是否退出旁观？");
			}
		}
	}

	public void onClickSetGameBtn()
	{
		// The settings window is created once and reused on later taps.
		if (m_wndSetGame == null)
		{
			m_wndSetGame = new SetGameWnd2(null, 417, 3);
			m_wndSetGame.setH(240);
			m_wndSetGame.setW(360);
		}
	}
	public void onClickShareBtn()
	{
		if (gamefxWnd == null) {
			gamefxWnd = new FxWnd(null, 90, 75, "来来来，看看这把牌咋样，快来和我一起游戏吧！");
		}

	}
	MainActivity main;
	private String msgQu[];
	/**
	 * Each quick-chat button sends one fixed phrase from msgQu, indexed 0 to 7. Any exception, for
	 * example from a shorter array, is printed and swallowed.
	 */
	public void onClickWoLaiBtn()
	{
		main.youmeng("shortcut_language");
		try {
			onClickChatView(msgQu[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickBuYaoBtn()
	{
		main.youmeng("shortcut_language");
		try {
			onClickChatView(msgQu[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickMaoLeBtn()
	{
		main.youmeng("shortcut_language");
		try {
			onClickChatView(msgQu[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickTuLeBtn()
	{
		main.youmeng("shortcut_language");
		try {
			onClickChatView(msgQu[3]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickXiaoTaBtn()
	{
		main.youmeng("shortcut_language");
		try {
			onClickChatView(msgQu[4]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickZouBaBtn()
	{
		main.youmeng("shortcut_language");
		try {
			onClickChatView(msgQu[5]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickDaWang()
	{
		main.youmeng("shortcut_language");
		try {
			onClickChatView(msgQu[6]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickXiaoWang()
	{
		main.youmeng("shortcut_language");
		try {
			onClickChatView(msgQu[7]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickContinueBtn()
	{
		m_blnReleaseGameScore = true;

		MainActivity main = (MainActivity) LSystem.getActivity();

		// Sends the same ready code 18 as the start button, then resets the game data for the next
		// round.
		Bytesbuilder bteup = new Bytesbuilder((byte) 18, m_bteCurUserNo, "");
		byte[] bteSend = bteup.getBytes();

		if (main.m_SocketGame != null)
		{
			main.m_SocketGame.SendData(bteSend);
		}
		stopClock();
		initGameData();
	}

	public void onClickGameScoreCloseBtn()
	{
		m_blnReleaseGameScore = true;
		exitinitGameData();
		m_btnStart.setVisible(true);
		m_btnSwapDesk.setVisible(true);

	}

	public void onClickAskQuitBtn()
	{
		if (!m_bGameStart)
		{
			return;
		}
		// A quit request is sent as code 25/0 with the own seat and 0. It is sent only while a
		// game is running.
		byte[] pData = new byte[2];
		pData[0] = m_bteCurUserNo;
		pData[1] = 0;
		Bytesbuilder bteData = new Bytesbuilder((byte) 25, (byte) 0, pData);
		byte[] bteSend = bteData.getBytes();
		MainActivity main = (MainActivity) LSystem.getActivity();
		main.m_SocketGame.SendData(bteSend);
		m_blnReleaseAskQuit = true;
	}

	public void onClickAskQuit()
	{
		onClickExitBtn();
	}

	// 取消
	public void onClickCancelBtn()
	{
		m_blnReleaseTip = true;
	}

	public void onClickQuanChuBtn()
	{
		byte l1 = m_gameLogic.getCount(m_bteCurUserPai);
		// This body has four zero bytes before the seat, so the seat sits at index 4 and the count
		// at 5. That is one byte later than in onClickChuPai. For example, 13 cards give 19 bytes.
		byte[] bteCmd1 = new byte[l1 + 6];
		bteCmd1[0] = bteCmd1[1] = bteCmd1[2] = bteCmd1[3] = 0;
		bteCmd1[4] = m_bteCurUserNo;
		bteCmd1[5] = l1;
		byte k1 = 6;
		for (byte i = 0; i < l1; i++)
		{
			bteCmd1[k1] = m_bteCurUserPai[i];
			k1++;
		}
		countD=0;
		Bytesbuilder bb = new Bytesbuilder((byte) 20, (byte) 0, bteCmd1);
		byte[] bteSend = bb.getBytes();
		MainActivity main = (MainActivity) LSystem.getActivity();
		if (main.m_SocketGame != null)
		{
			main.m_SocketGame.SendData(bteSend);
		}
		m_btnQuanChu.setVisible(false);
		m_btnChuPai.setVisible(false);

	}

	public void onClickBuChu()
	{
		Log.d("debug", "11111111111111111111");
		countD=0;
		System.out.println("不出");
		m_gameLogic.g_CanOutArrayPai.lngCanOutArrayPaiNum = 0;
		// A pass uses the play layout with a count of 1 and one byte in place of a card.
		byte[] bteCmd1 = new byte[6];
		bteCmd1[0] = bteCmd1[1] = bteCmd1[2] = 0;
		bteCmd1[3] = m_bteCurUserNo;
		bteCmd1[4] = 1;
		// -2 marks a pass instead of a card
		bteCmd1[5] = -2;
		Bytesbuilder bb = new Bytesbuilder((byte) 20, (byte) 0, bteCmd1);
		byte[] bteSend = bb.getBytes();

		if (main.m_SocketGame != null)
		{
			main.m_SocketGame.SendData(bteSend);
		}
		stopClock();
		m_btnChuPai.setVisible(false);
		m_btnBuChu.setVisible(false);
		m_btnTiShi.setVisible(false);
		m_HandCardControl.setAllShoot(false);
	}

	public void onClickTiShi()
	{
		m_blnIsClickTishi = false;
		// If no candidates exist yet and HaveSpecialPai finds nothing that beats g_MaxOutPaiState,
		// the hint passes automatically.
		if (m_gameLogic.g_CanOutArrayPai.lngCanOutArrayPaiNum == 0)
		{
			if (!m_gameLogic.HaveSpecialPai(m_bteCurUserPai,
					m_bteCurUserPai.length, g_MaxOutPaiState.btePaiType,
					g_MaxOutPaiState.btePaiNum, g_MaxOutPaiState.btePaiVal,
					g_MaxOutPaiState.bteShuangZhaPaiNum,
					g_MaxOutPaiState.bteShuangZhaPaiVal))
			{
				onClickBuChu();
				stopClock();
				return;
			} else
			{
				m_blnIsClickTishi = true;
			}
		}
		// All cards are lowered first, then the current candidate's cards are raised.
		byte n = (byte) m_gameLogic.CanOutArrayPai[(int) m_gameLogic.g_CanOutArrayPai.lngCurOutArrayPaiIdx].lngCanOutPaiNum;
		byte i;
		if (n >= 0)
		{
			byte[] m_bteSelectOutPai = new byte[n];
			for (i = 0; i < n; i++)
			{
				m_bteSelectOutPai[i] = m_gameLogic.CanOutArrayPai[(int) m_gameLogic.g_CanOutArrayPai.lngCurOutArrayPaiIdx].bteCanOutPai[i];
			}
			byte[] bteShootCard = new byte[n];

			m_HandCardControl.setAllShoot(false);

			for (i = 0; i < n; i++)
			{
				bteShootCard[i] = (byte) m_bteSelectOutPai[i];
			}
			m_HandCardControl.setShoot(bteShootCard, n, true);

			// Each tap moves to the next candidate. The index returns to 0 once it exceeds the
			// candidate count.
			m_gameLogic.g_CanOutArrayPai.lngCurOutArrayPaiIdx++;
			if (m_gameLogic.g_CanOutArrayPai.lngCurOutArrayPaiIdx > m_gameLogic.g_CanOutArrayPai.lngCanOutArrayPaiNum)
			{
				m_gameLogic.g_CanOutArrayPai.lngCurOutArrayPaiIdx = 0;
			}
			m_bteSelectOutPai = null;
		}
	}

	// 玩家准备

	public void OnGameReady(byte[] bteData)
	{

		byte bteUserNo = bteData[1];
		// Marks the seat ready through its view slot. Our own ready stops the clock. Another
		// seat's ready starts the timer only if view slot 2 is occupied, not yet ready, and the
		// timer is idle.
		if (m_uTableView[getViewID(bteUserNo)] != null)
		{
			m_uTableView[getViewID(bteUserNo)].setBteHand((byte) 1);
		}

		if (bteUserNo == m_bteCurUserNo)
		{
			stopClock();
		} else
		{
			if (m_uTableView[2] != null && m_uTableView[2].getBteHand() != 1
					&& m_bStartTimer == false)
			{

				setTimerPosition(644, 320);
			}
		}

	}

	// 游戏喊话
	public void OnGameSpeake(byte[] bteData)
	{
		byte bteCmd = bteData[1];
		switch (bteCmd)
		{
			case 9:
				byte bteUserNo = bteData[2];
				// Sub 9 carries the speaker seat in byte 2 and GBK text after it. A decode failure
				// shows an empty message.
				byte[] len = new byte[bteData.length - 3];
				System.arraycopy(bteData, 3, len, 0, bteData.length - 3);
				String strMsg = "";
				try
				{
					strMsg = new String(len, "GBK");
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				SetUserChatView(bteUserNo, strMsg);
				break;
		}

	}

	public void OnGameEscape(byte[] bteData)
	{
		byte bteNo = bteData[1];	// 子命令命令
		MainActivity main = (MainActivity) LSystem.getActivity();
		
		switch (bteNo)
		{
			case 0:
				if (MainActivity.m_UserInfo.getLngUserState() == 2)
				{
					return;
				}
				byte bteUserNo = bteData[2];	

				if (bteUserNo == this.m_bteCurUserNo)
				{
					
					// When our own leave request comes back, every seat whose view slot shows a
					// network break agrees at once. This is done by sending 25/3 with that seat
					// and ours.
					for (byte i = 0; i < m_uTableView.length; i++ )
					{
						if (m_uTableView[getViewID(i)].getBteNetBreak() == 1)
						{
							// 离线用户立即同意
							byte[] pData = new byte[2];
							pData[0] = i;
							pData[1] = bteUserNo;
							Bytesbuilder bteData1 = new Bytesbuilder((byte) 25, (byte) 3, pData);
							byte[] bteSend = bteData1.getBytes();
							main.m_SocketGame.SendData(bteSend);
						}
					}
					
				} else
				{
					// Spectators are not asked to approve another player leaving.
					if (!MainActivity.UserLook)
					{
						main.doGameEscape(m_uTableView[getViewID(bteUserNo)].getStrUserName(), bteUserNo);
					}
				}
				break;
			case 1:	// 同意
				if (MainActivity.m_UserInfo.getLngUserState() == 2)
				{
					return;
				}
				byte bteUserNoTongYi = bteData[2];
				byte bteDstUserNoTongYi = bteData[3];
				if (m_bteCurUserNo == bteDstUserNoTongYi)
				{
					m_sysMsg.setM_strMsg(
							(m_strUserName[getViewID(bteUserNoTongYi)]
									+ "同意你离开!"), false);
				}
				break;
			case 2:
				if (MainActivity.m_UserInfo.getLngUserState() == 2)
				{
					return;
				}
				byte bteUserNoReject = bteData[2];
				byte bteDstUserNoReject = bteData[3];
				if (m_bteCurUserNo == bteDstUserNoReject)
				{
					m_sysMsg.setM_strMsg(
							(m_strUserName[getViewID(bteUserNoReject)] + "不同意你离开!"),
							false);
				}
				break;
			case 3:
				if (MainActivity.m_UserInfo.getLngUserState() == 2)
				{
					return;
				}
				byte bteUserNoAllow = bteData[2];
				// When everyone has agreed, the leaving player exits the game. All others only see
				// the message.
				if (m_bteCurUserNo == bteUserNoAllow)
				{
					main.showMessage("大家都同意您离开，本桌解散！");
					main.doExitGame();
				} else
				{
					main.showMessage("大家都同意 " + m_strUserName[getViewID(bteUserNoAllow)] + " 离开，本桌解散！");
				}
				break;
		}

	}

	/**
	 * Answers a leave request with sub 1 to agree. onGameEscapeCancel uses sub 2 to refuse. Both
	 * carry our seat, then the requester's seat.
	 */
	public void onGameEscapeOk(byte bteDstUserNoTo)
	{
		byte[] pData = new byte[2];
		pData[0] = m_bteCurUserNo;
		pData[1] = bteDstUserNoTo;
		Bytesbuilder bteData = new Bytesbuilder((byte) 25, (byte) 1, pData);
		byte[] bteSend = bteData.getBytes();
		MainActivity main = (MainActivity) LSystem.getActivity();
		main.m_SocketGame.SendData(bteSend);
	}

	public void onGameEscapeCancel(byte bteDstUserNoTo)
	{
		byte[] pData = new byte[2];
		pData[0] = m_bteCurUserNo;
		pData[1] = bteDstUserNoTo;
		Bytesbuilder bteData = new Bytesbuilder((byte) 25, (byte) 2, pData);
		byte[] bteSend = bteData.getBytes();
		MainActivity main = (MainActivity) LSystem.getActivity();
		main.m_SocketGame.SendData(bteSend);
	}

}
