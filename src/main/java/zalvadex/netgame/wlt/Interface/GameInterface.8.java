package zalvadex.netgame.wlt.Interface;

import android.os.Handler;
import java.util.ArrayList;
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
import zalvadex.netgame.wlt.wnd.AddFidTipWnd;
import zalvadex.netgame.wlt.wnd.AskQuit;
import zalvadex.netgame.wlt.wnd.FxWnd;
import zalvadex.netgame.wlt.wnd.GameScoreWnd;
import zalvadex.netgame.wlt.wnd.SetGameWnd2;
import zalvadex.netgame.wlt.wnd.TipWnd;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.timer.LTimer;

/**
 * Game table screen. It routes touch-up events to the chat overlay, the popup windows, the buttons
 * and the hand of cards. It owns the images, buttons and card views that dispose() releases.
 */
public class GameInterface extends BaseScreen {

	private LTimer timer1;

	private LTimer timer;

	private Point[] m_ptUserBg;

	private Point[] m_ptReady;


	private Point[] m_ptMingCi;

	private Point[] m_ptAlarm;

	private Point m_ptJiPai;

	/**
	 * Face panel page state. moveFeac_1 is the pending horizontal swipe distance, moveFeacPage_1
	 * is the current page index and moveHXm is the accumulated scroll offset that onTouchUp adds
	 * each accepted swipe to.
	 */
	int pageFace;
	int moveFeac_1;
	int moveFeacPage_1;
	int moveTopDownY;
	int moveQuick;
	int x;
	public int moveHXm;
	/**
	 * 0 shows the face (emoticon) buttons and 1 shows the quick-phrase list; onTouchUp checks each
	 * with its own branch.
	 */
	int pageFaceChat;
	/** 聊天 */
	private GTextPoPo[] m_textPoPo;
	private activeStateNode m_activeState;

	private LImage m_imgBack;// 背景
	private LImage m_head;
	private LImage m_imgHomeCard;
	private LImage m_imgDuiJiaCard;
	private LImage m_imgUserBg;
	private LImage m_imgCardCount;
	private LImage m_imgAlarm[];
	private MGButton m_btnChat;// 聊天
	private MGButton m_btnWoLai;// 我来
	private MGButton m_btnBuYao;// 不要
	private MGButton m_btnMaoLe;
	private MGButton m_btnTuLe;
	private MGButton m_btnXiaoTa;
	private MGButton m_btnDaWang;// 大王
	private MGButton m_btnXiaoWang;// 小王
	private MGButton m_btnZouBa;
	private MGButton m_btnStart;// 开始
	private MGButton m_btnSwapDesk;// 换桌
	private MGButton m_btnChuPai;// 出牌
	private MGButton m_btnBuChu;// 不出
	private MGButton m_btnTiShi;// 提示
	private MGButton m_btnShare;// 分享
	private MGButton m_btnQuanChu;// 全出
	private MGButton m_btnLastOut;
	private MGButton m_btnXiaLa;
	private MGButton m_btnSort;// 排序

	private OUT_PAI_STATE m_maxOutPaiState;

	/* 出牌数据列表 */
	public OUT_PAI_NODE m_outPaiList[];

	/* 用户信息 */
	private UserPanel m_panelUser;

	/* 消息列表 */
	private ArrayList<String> msgStrings;

	/* 当前用户 */
	private byte m_bteCurUserNo;

	/* 系统消息 */
	public Message m_sysMsg;

	/* 暂时执行操作 */
	private byte[] m_processData;

	private GameLogic m_gameLogic;
	/* 桌面状态 */
	private boolean m_bGameStart;
	private boolean m_bDeskGameStart;
	/* 游戏视图中桌子上的视图ID */
	private int m_viewChairID;

	/* 桌子上用户数据 */
	private UserGameDataNode[] m_user;

	/* 提示窗口 */
	private TipWnd m_wndTip;
	/* 设置窗口 */
	private SetGameWnd2 m_wndSetGame;
	/* 请求退出窗口 */
	private AskQuit m_wndAskQuit;

	/* 游戏结束窗口 */
	private GameScoreWnd m_wndGameScore;

	/* 扑克控件 */
	private HomeCard m_HandCardControl;

	/* 左家牌 */
	private LJiaCard lJiaCard;

	/* 右家牌 */
	private RJiaCard rJiaCard;

	/* 对家牌 */
	private DuiJiaCard m_duiJiaCard;

	/* 出牌 */
	private ChuPaiCard m_chuPaiCard[];

	// 上轮出牌
	private LastOutCard m_lastOutCard[];

	/**
	 * Until this is true, onTouchUp ignores every touch. dispose() sets it back to false, so
	 * touches after release do nothing.
	 */
	private boolean m_blnLoadOver;

	private boolean m_blnExitGame;

	private boolean m_blnSetDown;

	private boolean m_blnAskQuitDown;

	private boolean m_blnSetVisible;

	private boolean m_blnSubProcess;

	private boolean m_blnThreadFlag;
	/**
	 * Position of the latest touch on the cards. onTouchUp compares it with the release point to
	 * tell a drag from a tap.
	 */
	float movePaiX;
	float movePaiY;// 点击牌的坐标

	/**
	 * The first handler that consumes the touch ends dispatch, so the order below is the priority
	 * order. Popups come before buttons, and buttons come before the hand of cards.
	 */
	@Override
	public void onTouchUp(Screen.LTouch e) {
		if (m_blnLoadOver) {
			float x = e.getX();
			float y = e.getY();
			// While chat is open it takes every touch. Nothing in the game branch runs until it
			// closes.
			if (openChat) {
				if (pageFaceChat == 0) {
					if (face_0.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (face_1.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (face_2.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (pageFace == 0) {
						// A swipe only turns the page past 100 pixels. Left needs moveFeac_1 below
						// -100 and right needs it above 100; anything smaller snaps back to 0.
						if (moveFeac_1 < -100) {
							// The page index is capped at numFace / 20. For example, 45 faces
							// allow pages 0 to 2, and a swipe past the last page is dropped.
							if (moveFeacPage_1 < numFace / 20) {
								moveFeacPage_1++;
								moveHXm += moveFeac_1;
							} else {
								moveFeac_1 = 0;
							}
							pdPage = true;
						} else if (moveFeac_1 > 100) {
							if (moveFeacPage_1 > 0) {
								moveFeacPage_1--;
								moveHXm += moveFeac_1;
							} else {
								moveFeac_1 = 0;
							}
							pdPage = true;
						} else {
							moveFeac_1 = 0;
						}
						for (int i = 0; i < numFace; i++) {
							if (face_bzl[i].onTouchUp((int) x, (int) y)) {
								return;
							}
						}

					}
				}
				if (pageFaceChat == 1) {
					// Quick-phrase list: a pull above 0 or beyond -200 sets pdGun. Values from
					// -200 to 0 leave it unchanged.
					if (moveQuick>0) {
						pdGun = true;
					}else if (moveQuick<-200) {
						pdGun = true;
					}
					for (int i = 0; i < numQuick; i++) {
						if (quick_bzl[i].onTouchUp((int) x, (int) y)) {
							return;
						}
					}
				}

				if (sendChat_btn.onTouchUp((int) x, (int) y)) {
					return;
				}
				if (face_btn.onTouchUp((int) x, (int) y)) {
					return;
				}
				if (chat_btn.onTouchUp((int) x, (int) y)) {
					return;
				}
				// Spectators cannot close chat by tapping the backdrop.
				if (!MainActivity.UserLook) {
					if (x > backChatPoint.getX()
							&& x < (backChatPoint.getX() + backChatPoint.getW())
							&& y > backChatPoint.getY()
							&& y < (backChatPoint.getY() + backChatPoint.getH())) {
						// Closing chat also resets the face scroll and vertical offsets, so the
						// panel opens unscrolled next time.
						openChat = false;
						moveHXm = 0;
						moveTopDownY = 0;
						MainActivity cdActivity3 = (MainActivity) LSystem
								.getActivity();
						cdActivity3.removeViewChat();
					}
				}
			} else {
				if (addFid != null) {
					// onTouchUp runs before the visibility check, so a hidden window still gets
					// the event. It only stops dispatch while visible.
					if (addFid.onTouchUp((int) x, (int) y)
							&& addFid.isM_isVisible()) {
						return;
					}
				}
				if (gamefxWnd != null) {
					if (gamefxWnd.onTouchUp((int) x, (int) y)) {
						return;
					}
				}
				// 设置下拉菜单处理
				if (m_blnSetVisible) {
					// Hit areas of the drop-down menu items are in fixed screen pixels. Each item
					// only fires while its own down flag is set, and the flag is cleared on use.
					if (m_blnSetDown) {
						if (x > 615 && x < 750 && y > 275 && y < 330) {
							onClickSetGameBtn();
							m_blnSetDown = false;
							return;
						}
					} else if (m_blnAskQuitDown) {
						if (x > 615 && x < 750 && y > 325 && y < 370) {
							onClickAskQuit();
							m_blnAskQuitDown = false;
							return;
						}
					}
				}

				if (m_panelUser != null && m_panelUser.isShow()) {
					if (m_panelUser.onTouchUp((int) x, (int) y)) {
						return;
					}
				}
				if (m_wndTip != null) {
					if (m_wndTip.onTouchUp((int) x, (int) y)) {
						return;
					}
				}
				if (m_wndGameScore != null) {
					if (m_wndGameScore.onTouchUp((int) x, (int) y)) {
						return;
					}
				}
				if (m_wndSetGame != null) {
					if (m_wndSetGame.onTouchUp((int) x, (int) y)) {
						return;
					}
				}
				if (m_wndAskQuit != null) {
					if (m_wndAskQuit.onTouchUp((int) x, (int) y)) {
						return;
					}
				}

				if (m_btnXiaLa.onTouchUp((int) x, (int) y)) {
					return;
				}

				// The play-action buttons are skipped entirely for spectators
				// (MainActivity.UserLook).
				if (!MainActivity.UserLook) {
					if (m_btnQuanChu.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (m_btnChat.onTouchUp((int) x, (int) y)) {
						return;
					}

					if (m_btnWoLai.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (m_btnBuYao.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (m_btnMaoLe.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (m_btnTuLe.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (m_btnXiaoTa.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (m_btnZouBa.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (m_btnDaWang.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (m_btnXiaoWang.onTouchUp((int) x, (int) y)) {
						return;
					}
				}

				if (!MainActivity.UserLook) {
					if (m_btnStart.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (m_btnSwapDesk.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (m_btnChuPai.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (m_btnBuChu.onTouchUp((int) x, (int) y)) {
						return;
					}
					if (m_btnTiShi.onTouchUp((int) x, (int) y)) {
						return;
					}
				}

				if (m_btnSort.onTouchUp((int) x, (int) y)) {
					return;
				}
				if (m_btnLastOut.onTouchUp((int) x, (int) y)) {
					return;
				}
				// 登录状态 31 表示正在游戏中，此时才处理分享按钮
				if (this.main.getMyMUser().getLoginState() == 31) {
					if (m_bGameStart) {
						if (!MainActivity.UserLook) {
							if (m_btnShare.onTouchUp((int) x, (int) y)) {
								return;
							}
						}
					}
				}

				// A release above y 297 that started above y 297 and moved more than 5 pixels on
				// either axis is treated as a drag-to-play. It plays the selected cards before
				// passing the touch to the hand.
				if (movePaiY < 297 && y < 297
						&& (Math.abs(y - movePaiY) > 5||Math.abs(x - movePaiX) > 5)) {
					onClickChuPai();
					if (m_bGameStart) {// 游戏是否开始
						if (!MainActivity.UserLook) {
							m_HandCardControl.onTouchUp((int) x, (int) y);
						}
					}
				} else if (m_bGameStart) {
					if (!MainActivity.UserLook) {
						if (m_HandCardControl.onTouchUp((int) x, (int) y))
							return;
					}
					// An unconsumed tap lowers every raised card, so tapping empty table clears
					// the selection.
					m_HandCardControl.setAllShoot(false);
				} else {
					m_HandCardControl.setAllShoot(false);
				}

			}
		}
	}

	boolean pdPage;
	public static boolean openChat = false;
	private Point backChatPoint;
	String textStr[];
	String faceNum[];
	int numFace;
	int numQuick;
	private Point openChatPoint;
	MainActivity main;

	private LImage chat_BgImage;
	private LImage chat_chatBgImage;
	private LImage chat_jHeadImage;
	private LImage chat_tBgImage;
	private LImage chat_textBgImage;
	private LImage chat_hBgImage;
	private LImage chat_faceLdImage;
	private LImage chat_faceLImage;
	private Point faceHPoint;
	LImage faceImg[];
	LImage boxImages[];
	LImage boxB;
	MGButton face_btn;
	MGButton chat_btn;
	MGButton sendChat_btn;
	MGButton quick_bzl[];
	MGButton face_bzl[];// 表情
	private Point QuickPoint;
	LImage headImage;
	Handler cwjHandler;
	int i;
	boolean pdGun;
	private LImage xinfengImage;
	MGButton face_0;
	MGButton face_1;
	MGButton face_2;

	public static UserInfo[] m_uTableView;
	public static AddFidTipWnd addFid;
	public static FxWnd gamefxWnd;

	Runnable mUpdateResults1;
	
	/**
	 * Releases everything the screen holds. The flags are cleared early so touch handling stops.
	 * LImage.disposeAll and gc run last, after each resource is disposed individually.
	 */
	@Override
	public void dispose() {
		super.dispose();
		// Static state outlives the screen, so the spectator flag, chat-open flag and add-friend
		// window are reset here for the next table.
		MainActivity.UserLook = false;

		if (addFid != null) {
			addFid.dispose();
		}
		openChat = false;
		addFid = null;

		// The release runnable goes through the handler, so it runs on that handler's thread and
		// not inside dispose.
		cwjHandler.post(mUpdateResults1);

		m_blnLoadOver = false;
		m_blnThreadFlag=false;

		xinfengImage.dispose();
		xinfengImage = null;
		for (int i = 0; i < m_uTableView.length; i++) {
			m_uTableView[i] = null;
		}
		m_uTableView = null;
		if (faceImg != null) {
			for (int i = 0; i < faceImg.length; i++) {
				faceImg[i].dispose();
				faceImg[i] = null;
			}
		}
		faceImg = null;
		for (int i = 0; i < boxImages.length; i++) {
			if (boxImages[i] != null) {
				boxImages[i].dispose();
				boxImages[i] = null;
			}
		}
		boxImages = null;
		boxB.dispose();
		boxB = null;
		headImage.dispose();
		headImage = null;

		m_uTableView = null;

		for (int i = 0; i < msgStrings.size(); i++) {
			msgStrings.remove(i);
		}
		msgStrings = null;

		m_head.dispose();
		m_head = null;
		m_btnBuChu.dispose();
		m_btnBuYao.dispose();
		m_btnChat.dispose();
		m_btnChuPai.dispose();
		m_btnDaWang.dispose();
		m_btnLastOut.dispose();
		m_btnMaoLe.dispose();
		m_btnShare.dispose();
		m_btnSort.dispose();
		m_btnStart.dispose();
		m_btnSwapDesk.dispose();
		m_btnTiShi.dispose();
		m_btnTuLe.dispose();
		m_btnWoLai.dispose();
		m_btnXiaLa.dispose();
		m_btnXiaoTa.dispose();
		m_btnXiaoWang.dispose();
		m_btnZouBa.dispose();
		m_btnQuanChu.dispose();
		m_btnBuChu=null;
		m_btnBuYao=null;
		m_btnChat=null;
		m_btnChuPai=null;
		m_btnDaWang=null;
		m_btnLastOut=null;
		m_btnMaoLe=null;
		m_btnShare=null;
		m_btnSort=null;
		m_btnStart=null;
		m_btnSwapDesk=null;
		m_btnTiShi=null;
		m_btnTuLe=null;
		m_btnWoLai=null;
		m_btnXiaLa=null;
		m_btnXiaoTa=null;
		m_btnXiaoWang=null;
		m_btnZouBa=null;
		m_btnQuanChu=null;

		m_imgBack.dispose();
		m_imgBack = null;
		m_imgHomeCard.dispose();
		m_imgHomeCard = null;
		m_imgDuiJiaCard.dispose();
		m_imgDuiJiaCard = null;
		m_imgUserBg.dispose();
		m_imgUserBg = null;
		m_imgCardCount.dispose();
		m_imgCardCount = null;
		for (int i = 0; i < m_imgAlarm.length; i++) {
			m_imgAlarm[i].dispose();
			m_imgAlarm[i] = null;
		}
		m_imgAlarm = null;

		timer1 = null;
		timer = null;

		for (int i = 0; i < m_ptUserBg.length; i++) {
			m_ptUserBg[i] = null;
		}
		m_ptUserBg = null;
		for (int i = 0; i < m_ptReady.length; i++) {
			m_ptReady[i] = null;
		}
		m_ptReady = null;
		for (int i = 0; i < m_ptMingCi.length; i++) {
			m_ptMingCi[i] = null;
		}
		m_ptMingCi = null;
		for (int i = 0; i < m_ptAlarm.length; i++) {
			m_ptAlarm[i] = null;
		}
		m_ptAlarm = null;

		m_ptJiPai = null;

		if (m_panelUser != null) {
			m_panelUser.dispose();
		}
		m_panelUser = null;
		textStr = null;
		faceNum = null;

		for (int i = 0; i < m_textPoPo.length; i++) {
			m_textPoPo[i] = null;
		}
		m_textPoPo = null;

		m_gameLogic = null;

		if (m_wndAskQuit != null) {
			m_wndAskQuit.dispose();
			m_wndAskQuit = null;
		}
		m_wndAskQuit = null;
		if (m_wndSetGame != null) {
			m_wndSetGame.dispose();
		}
		m_wndSetGame = null;
		if (m_wndTip != null) {
			m_wndTip.dispose();
		}
		m_wndTip = null;
		if (m_wndGameScore != null) {
			m_wndGameScore.dispose();
		}
		m_wndGameScore = null;

		m_HandCardControl.dispose();
		m_HandCardControl = null;
		for (int i = 0; i < m_chuPaiCard.length; i++) {
			m_chuPaiCard[i].dispose();
			m_chuPaiCard[i] = null;
		}
		m_chuPaiCard = null;
		if (lJiaCard != null) {
			lJiaCard.dispose();
		}
		lJiaCard = null;
		if (rJiaCard != null) {
			rJiaCard.dispose();
		}
		rJiaCard = null;
		m_duiJiaCard.dispose();
		m_duiJiaCard = null;
		for (int i = 0; i < m_lastOutCard.length; i++) {
			m_lastOutCard[i].dispose();
			m_lastOutCard[i] = null;
		}
		m_lastOutCard = null;

		m_sysMsg = null;

		for (int i = 0; i < m_user.length; i++) {
			m_user[i] = null;
		}
		m_user = null;

		m_activeState = null;
		m_maxOutPaiState = null;

		for (int i = 0; i < m_outPaiList.length; i++) {
			m_outPaiList[i] = null;
		}
		m_outPaiList = null;
		// Chat resources are released through disFeac, which disposes every chat image and button
		// without null checks.
		disFeac();

		LImage.disposeAll();
		LSystem.gc();
	}
// 释放聊天内容
	public void disFeac() {
		chat_BgImage.dispose();
		chat_BgImage = null;
		chat_tBgImage.dispose();
		chat_tBgImage = null;
		chat_chatBgImage.dispose();
		chat_chatBgImage = null;
		chat_jHeadImage.dispose();
		chat_jHeadImage = null;
		chat_textBgImage.dispose();
		chat_textBgImage = null;
		chat_hBgImage.dispose();
		chat_hBgImage = null;
		chat_faceLdImage.dispose();
		chat_faceLdImage = null;
		chat_faceLImage.dispose();
		chat_faceLImage = null;
		 for (int i = 0; i < face_bzl.length; i++) {
         	face_bzl[i].dispose();
         	face_bzl[i] = null;
		 }
         face_bzl=null;
		 for (int i = 0; i < quick_bzl.length; i++) {
	         quick_bzl[i].dispose();
	         quick_bzl[i] = null;
		 }
		 quick_bzl=null;
		backChatPoint = null;
		openChatPoint = null;
		faceHPoint = null;
		QuickPoint = null;
		face_btn.dispose();
		face_btn = null;
		chat_btn.dispose();
		chat_btn = null;
		sendChat_btn.dispose();
		sendChat_btn = null;
		face_0.dispose();
		face_0 = null;
		face_1.dispose();
		face_1 = null;
		face_2.dispose();
		face_2 = null;

	}
	/**
	 * Shows a chat line from seat bteUserNo. The seat indexes MainActivity.m_TableUsers for the
	 * name, and getViewID maps it to this screen's bubble slot.
	 */
	public void SetUserChatView(byte bteUserNo, String strMessage)
	{
		MainActivity cdActivity = (MainActivity)LSystem.getActivity(); 

		String strUserMessage = MainActivity.m_TableUsers[bteUserNo].getStrUserName();

		strUserMessage += ": ";
		strUserMessage += strMessage;
		//消息显示
		// 缓冲数量
		if (msgStrings.size() >= 8) {
			for (int i = msgStrings.size() - 1; i >= 8; i--) {
				msgStrings.remove(i);
			}
		}
		msgStrings.add(strUserMessage);
		//文字气泡显示
		m_textPoPo[GameInterface.getViewID(bteUserNo)].setText(strMessage);
		m_textPoPo[GameInterface.getViewID(bteUserNo)].setM_isVisible(true);
		m_textPoPo[GameInterface.getViewID(bteUserNo)].TEXT_SIZE=20;
		}
	public TipWnd getM_wndTip() {
		return m_wndTip;
	}

	public void setM_wndTip(TipWnd m_wndTip) {
		this.m_wndTip = m_wndTip;
	}
	public boolean isM_bDeskGameStart() {
		return m_bDeskGameStart;
	}

	public void setM_bDeskGameStart(boolean m_bDeskGameStart) {
		this.m_bDeskGameStart = m_bDeskGameStart;
	}
	public boolean isM_isLoadOver() {
		return m_blnLoadOver;
	}

	public void setM_isLoadOver(boolean m_isLoadOver) {
		this.m_blnLoadOver = m_isLoadOver;
	}

	public boolean isM_isSubProcess() {
		return m_blnSubProcess;
	}

	public void setM_isSubProcess(boolean m_isSubProcess) {
		this.m_blnSubProcess = m_isSubProcess;
	}

	public byte[] getM_processData() {
		return m_processData;
	}

	public void setM_processData(byte[] m_processData) {
		this.m_processData = m_processData;
	}

	public GameLogic getM_GameLogic() {
		return m_gameLogic;
	}

	public void setM_GameLogic(GameLogic m_GameLogic) {
		this.m_gameLogic = m_GameLogic;
	}
	public boolean isM_bGameStart() {
		return m_bGameStart;
	}

	public void setM_bGameStart(boolean m_bGameStart) {
		this.m_bGameStart = m_bGameStart;
	}

	public boolean isM_isExitGame() {
		return m_blnExitGame;
	}

	public void setM_isExitGame(boolean m_isExitGame) {
		this.m_blnExitGame = m_isExitGame;
	}
	public int getM_viewChairID() {
		return m_viewChairID;
	}

	public void setM_viewChairID(int m_viewChairID) {
		this.m_viewChairID = m_viewChairID;
	}

	public byte getM_bteCurUserNo() {
		return m_bteCurUserNo;
	}

	public void setM_bteCurUserNo(byte m_bteCurUserNo) {
		this.m_bteCurUserNo = m_bteCurUserNo;
	}
	public ChuPaiCard[] getM_chuPaiCard() {
		return m_chuPaiCard;
	}

	public void setM_chuPaiCard(ChuPaiCard[] m_chuPaiCard) {
		this.m_chuPaiCard = m_chuPaiCard;
	}
	public GameScoreWnd getM_wndGameScore() {
		return m_wndGameScore;
	}

	public void setM_wndGameScore(GameScoreWnd m_wndGameScore) {
		this.m_wndGameScore = m_wndGameScore;
	}
}
