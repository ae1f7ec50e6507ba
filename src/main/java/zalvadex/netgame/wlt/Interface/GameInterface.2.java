package zalvadex.netgame.wlt.Interface;

import android.graphics.Bitmap;
import java.util.ArrayList;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.card.ChuPaiCard;
import zalvadex.netgame.wlt.card.DuiJiaCard;
import zalvadex.netgame.wlt.card.HomeCard;
import zalvadex.netgame.wlt.card.LJiaCard;
import zalvadex.netgame.wlt.card.LastOutCard;
import zalvadex.netgame.wlt.card.RJiaCard;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.ui.Message;
import zalvadex.netgame.wlt.util.Point;
import zalvadex.netgame.wlt.wbTool.DownImage;
import zalvadex.netgame.wlt.wbTool.RoundRectLine;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.timer.LTimer;

/**
 * Table screen for a four-seat game. Per-seat arrays here are indexed 0..3. onLoad must finish
 * before either reset method runs, because both use the objects it allocates.
 */
public class GameInterface extends BaseScreen {
	public int[] g_lngGameScore;
	private OUT_PAI_STATE m_maxOutPaiState;
	public OUT_PAI_STATE g_MaxOutPaiState;
	private int m_viewChairID;
	private byte m_bteTeShu4UserNo;
	private byte m_bteQuitCount;
	private boolean m_blnSub;
	public OUT_PAI_NODE[] m_outPaiList;
	public static int m_iCardCount;
	private byte[] m_bteOutPaiListNumber;
	private byte[] m_bteCurUserPai;
	private byte[] m_bteDjUserPai;
	private boolean m_bGameStart;
	private boolean m_bStartTimer;
	private activeStateNode m_activeState;
	private int m_iOutTime;
	private UserGameDataNode[] m_user;
	private ChuPaiCard[] m_chuPaiCard;
	private LastOutCard[] m_lastOutCard;
	public Message m_sysMsg;
	private boolean m_blnLoadOver;
	private LImage m_imgBack;
	private LImage m_imgUserBg;
	private LImage m_imgCardCount;
	private LImage m_imgHomeCard;
	private LImage m_imgDuiJiaCard;
	LImage[] boxImages;
	LImage boxB;
	private LImage[] m_imgAlarm;
	private Point[] m_ptReady;
	private Point[] m_ptMingCi;
	private Point[] m_ptAlarm;
	private Point m_ptJiPai;

	private MGButton m_btnStart;
	private MGButton m_btnSwapDesk;
	private MGButton m_btnChuPai;
	private MGButton m_btnBuChu;
	private MGButton m_btnTiShi;
	private MGButton m_btnSort;
	private MGButton m_btnLastOut;
	private MGButton m_btnChat;
	private MGButton m_btnXiaLa;
	private MGButton m_btnWoLai;
	private MGButton m_btnBuYao;
	private MGButton m_btnMaoLe;
	private MGButton m_btnTuLe;
	private MGButton m_btnXiaoTa;
	private MGButton m_btnZouBa;
	private MGButton m_btnDaWang;
	private MGButton m_btnXiaoWang;
	private MGButton m_btnQuanChu;

	private MGButton m_btnShare;
	private HomeCard m_HandCardControl;
	private DuiJiaCard m_duiJiaCard;
	private LJiaCard lJiaCard;
	private RJiaCard rJiaCard;

	private GameLogic m_gameLogic;
	private LTimer timer;
	private LTimer timer1;
	private ArrayList<String> msgStrings;
	RoundRectLine rectLine;
	private boolean m_blnThreadFlag;
	public tagTimerData[] m_timer;
	MainActivity  main;
	public static boolean pdscort=false;
	public static boolean showFid[];
	public static int showFidNum[];
	private LImage m_scorebox,xinfengImage;
	LImage headImage;

	private LImage m_head;

	/**
	 * Only counters are held here; they are filled in by GameLogic.
	 */
	public class CAN_OUT_ARRAY_PAI {
		public  long lngCurOutArrayPaiIdx;
		public long lngCanOutArrayPaiNum;
	}

	/**
	 * Fixed buffer of 27 bytes. lngCanOutPaiNum says how many leading entries are valid.
	 */
	public class CAN_OUT_PAI {
		public  long lngCanOutPaiNum;
		public byte[] bteCanOutPai = new byte[27];
	}

	/**
	 * btePaiNum gives the count of valid bytes in the fixed btePai buffer.
	 */
	public class OUT_PAI_NODE {
		byte btePaiNum;
	    byte[] btePai = new byte[27];
	}

	public class OUT_PAI_STATE {
		public  byte bteUserNo;
		public  byte btePaiType;
		public byte bteShuangZhaPaiNum;
		public byte bteShuangZhaPaiVal;
		public byte bteUnitPaiNum;
		public byte btePaiNum;
		public byte btePaiVal;
	}

	public class UserGameDataNode {
		byte bteOutNum;
	    byte bteMingCi;
	    byte bteShouPaiNum;
	    int lngIconNo;
	    byte bteWarning;
	    boolean blnHand;
	    byte[] bteOutPai = new byte[27];
	    byte[] bteLastOutPai = new byte[27];
	    byte[] bteShouPai = new byte[27];
	    byte bteAlarmIndex;
	    boolean blnPlayAlarm = false;
	    String strUserName;
	    boolean blnNetBreak;
	}

	/**
	 * After a reset, bteUserNo is -1, meaning no seat is active.
	 */
	public class activeStateNode {
		byte bteUserNo;
		byte bteState;
	}

	/**
	 * After a reset, a slot with nEventId and nElapse of -1 and nTickCount of 0 is unused.
	 */
	public class tagTimerData {
	    public int nEventId;
	    public int nElapse;
	    public long nTickCount;
	}

	@Override
	public void onLoad() {
		onLoadFeac();
		main = (MainActivity)LSystem.getActivity();


		// The look-on choice is stored per user name. An empty value stores "0" and sends 0; "1"
		// sends 1; any other stored value sends 0.
		String strLk = main.m_Config.getConfig("islook"+MainActivity.m_UserInfo.getStrUserName());
		System.out.println(""+strLk);
		if(strLk.equals("")){
			main.m_Config.addConfig("islook"+MainActivity.m_UserInfo.getStrUserName(), "0");
			main.doSendIsLookOn(0);
		}else if(strLk.equals("1")){
			main.doSendIsLookOn(1);
		}else{
			main.doSendIsLookOn(0);
		}

		g_lngGameScore = new int[2];
		MainActivity.UserIsLook = true;
		g_MaxOutPaiState = new OUT_PAI_STATE();
		// These are static, so they keep their values across screen instances and are reset on
		// every load.
		pdscort=false;
		showFid = new boolean[4];
		showFidNum = new int[4];
		m_scorebox = new LImage("assets/score_box.png");
		xinfengImage = new LImage("assets/Friend/xinfeng.png");
		boxImages = new LImage[5];
		for(int i = 0;i < boxImages.length;i++){
			boxImages[i] = new LImage("assets/Room/d_" + i + ".png");
		}
		boxB = new LImage("assets/Room/b_bg.png");
		headImage = new LImage("assets/User/headImage.png");
		m_head = new LImage("assets/User/head.png");

		msgStrings = new ArrayList<String>();
		rectLine = new RoundRectLine();
		// This indexes mu_TableUsers with the same i, so mu_TableUsers must be at least as long as
		// m_imgUrl.
		for (int i = 0; i < MainActivity.m_imgUrl.length; i++) {
			// Images from an earlier table are disposed first, so no old avatar stays in a seat.
			if(MainActivity.m_imgUrl[i]!=null){
				MainActivity.m_imgUrl[i].dispose();
				MainActivity.m_imgUrl[i]=null;
			}
			// The strings "null", "NULL", "0" and "n" count as no avatar. A slot stays null when
			// there is no URL or loadBitmap returns null.
			if(MainActivity.mu_TableUsers[i]!=null&&MainActivity.mu_TableUsers[i].getMhead_Url50()!=null
					&&!MainActivity.mu_TableUsers[i].getMhead_Url50().equals("null")&&!MainActivity.mu_TableUsers[i].getMhead_Url50().equals("NULL")
					&&!MainActivity.mu_TableUsers[i].getMhead_Url50().equals("0")&&!MainActivity.mu_TableUsers[i].getMhead_Url50().equals("n")){
				Bitmap bitmap =DownImage.loadBitmap(MainActivity.mu_TableUsers[i].getMhead_Url50());

				if(bitmap!=null){
					MainActivity.m_imgUrl[i] = new LImage(bitmap);
				}
			}
		}

		m_imgBack = new LImage("assets/gamebackground.png");
		m_imgUserBg = new LImage("assets/userback.png");
		m_imgCardCount = new LImage("assets/zhangshubox.png");
		m_imgHomeCard = new LImage("assets/homecard.png");
		m_imgDuiJiaCard = new LImage("assets/duijiacard.png");
		m_imgAlarm = new LImage[4];
		for (int i = 0; i < m_imgAlarm.length; i++) {
			m_imgAlarm[i] = new LImage("assets/alarm/" + i + ".png");
		}


		m_gameLogic = new GameLogic();
		m_gameLogic.g_CanOutArrayPai =new CAN_OUT_ARRAY_PAI();
		// All 108 entries are created now so later code can fill them in place.
		m_gameLogic.CanOutArrayPai = new CAN_OUT_PAI[108];
		for (int i = 0; i < m_gameLogic.CanOutArrayPai.length; i++) {
			m_gameLogic.CanOutArrayPai[i] = new CAN_OUT_PAI();
		}

		m_btnStart = new MGButton(new LImage("assets/button/startbtn.png"),new LImage("assets/button/startbtn1.png"), null,491,288) {
			@Override
			public void onClick() {
				onClickStartBtn();
			}
		};

		m_btnSwapDesk = new MGButton(new LImage("assets/button/swapdeskbtn.png"),new LImage("assets/button/swapdeskbtn1.png"), null,492,360) {
			@Override
			public void onClick() {
				onclickSwapDeskBtn();
			}
		};



		m_btnChuPai = new MGButton(new LImage("assets/button/chupaibtn.png"),new LImage("assets/button/chupaibtn1.png"), null,494,235) {
			@Override
			public void onClick() {
				onClickChuPai();
			}
		};

		m_btnBuChu = new MGButton(new LImage("assets/button/passbtn.png"),new LImage("assets/button/passbtn1.png"), null,173,235) {
			@Override
			public void onClick() {
				onClickBuChu();
			}
		};

		m_btnTiShi = new MGButton(new LImage("assets/button/tishibtn.png"),new LImage("assets/button/tishibtn1.png"), null,333,235) {
			@Override
			public void onClick() {
				onClickTiShi();
			}
		};

		m_btnSort = new MGButton(new LImage("assets/button/sortbtn.png"),new LImage("assets/button/sortbtn1.png"), null,579,428) {
			@Override
			public void onClick() {
				onClickSortBtn();
			}
		};

		m_btnLastOut = new MGButton(new LImage("assets/button/lastoutbtn.png"),new LImage("assets/button/lastoutbtn1.png"), null,635,428) {
			@Override
			public void onClick() {
				onClickLastOutBtn();
			}
		};



		m_btnChat = new MGButton(new LImage("assets/button/chatbtn.png"),new LImage("assets/button/chatbtn1.png"), null,691,428) {
			@Override
			public void onClick() {
				onClickChatBtn();
			}
		};

		m_btnXiaLa = new MGButton(new LImage("assets/button/xialabtn.png"),new LImage("assets/button/xialabtn1.png") , null,747,428) {
			@Override
			public void onClick() {
				onClickXiaLa();
			}
		};

		// All the blue buttons share these two image objects. Changing or disposing one changes
		// every button that uses them.
		LImage strImage=new LImage("assets/button/bluebtn.png");
		LImage strImage1=new LImage("assets/button/bluebtn1.png");
		m_btnWoLai = new MGButton(strImage,strImage1, null,89,425) {
			@Override
			public void onClick() {
				onClickWoLaiBtn();
			}
		};

		m_btnBuYao = new MGButton(strImage,strImage1, null,150,425) {
			@Override
			public void onClick() {
				onClickBuYaoBtn();
			}
		};

		m_btnMaoLe = new MGButton(strImage,strImage1, null,211,425){
			@Override
			public void onClick() {
				onClickMaoLeBtn();
			}
		};

		m_btnTuLe = new MGButton(strImage,strImage1, null,271,425) {
			@Override
			public void onClick() {
				onClickTuLeBtn();
			}
		};

		m_btnXiaoTa = new MGButton(strImage,strImage1, null,331,425) {
			@Override
			public void onClick() {
				onClickXiaoTaBtn();
			}
		};

		m_btnZouBa = new MGButton(strImage,strImage1, null,391,425) {
			@Override
			public void onClick() {
				onClickZouBaBtn();
			}
		};

		m_btnDaWang = new MGButton(strImage,strImage1, null,451,425) {
			@Override
			public void onClick() {
				onClickDaWang();
			}
		};

		m_btnXiaoWang = new MGButton(strImage,strImage1, null,510,425) {
			@Override
			public void onClick() {
				onClickXiaoWang();
			}
		};

		m_btnShare = new MGButton(new LImage("assets/button/sharebtn.png"),new LImage("assets/button/sharebtn1.png"), null,20,275) {
			@Override
			public void onClick() {
				onClickShareBtn();
			}
		};

		// This uses the same position as m_btnBuChu (173,235). If both are visible, one is drawn
		// over the other.
		m_btnQuanChu = new MGButton(new LImage("assets/button/quanchubtn.png"),new LImage("assets/button/quanchubtn1.png"),null,173,235) {
			@Override
			public void onClick() {
				onClickQuanChuBtn();
			}
		};

		// Play buttons start hidden. The reset methods hide the same set again.
		m_btnBuChu.setVisible(false);
		m_btnChuPai.setVisible(false);
		m_btnTiShi.setVisible(false);
		m_btnQuanChu.setVisible(false);
		m_btnWoLai.setVisible(false);
		m_btnBuYao.setVisible(false);
		m_btnMaoLe.setVisible(false);
		m_btnTuLe.setVisible(false);
		m_btnXiaoTa.setVisible(false);
		m_btnZouBa.setVisible(false);
		m_btnDaWang.setVisible(false);
		m_btnXiaoWang.setVisible(false);


		// All nodes are created at once. Code that reads m_outPaiList assumes no entry is null.
		m_outPaiList = new OUT_PAI_NODE[140];
		for (int i = 0; i < m_outPaiList.length; i++) {
			m_outPaiList[i] = new OUT_PAI_NODE();
		}

		m_activeState = new activeStateNode();

		m_user = new UserGameDataNode[4];
		for (int i = 0; i < m_user.length; i++) {
			m_user[i] = new UserGameDataNode();
		}

		m_maxOutPaiState = new OUT_PAI_STATE();

		m_timer = new tagTimerData[10];
		for (int i = 0; i < m_timer.length; i++) {
			m_timer[i] = new tagTimerData();
		}

		// Two tick rates: 100 and 1000.
		timer = new LTimer(100);
		timer1=new LTimer(1000);
		m_sysMsg = new Message();
		m_bteCurUserPai = new byte[27];
		m_bteDjUserPai = new byte[27];

		m_HandCardControl = new HomeCard(m_imgHomeCard,m_imgCardCount,m_gameLogic);
		m_duiJiaCard = new DuiJiaCard(m_imgDuiJiaCard,m_imgCardCount);
		lJiaCard = new LJiaCard(m_imgDuiJiaCard,m_imgCardCount);
		rJiaCard = new RJiaCard(m_imgDuiJiaCard,m_imgCardCount);


		// Each ChuPaiCard and LastOutCard is given its own view id 0..3, which matches the seat
		// index of the Point arrays below.
		m_chuPaiCard = new ChuPaiCard[4];
		for (int i = 0; i < 4; i++) {
			m_chuPaiCard[i] = new ChuPaiCard(m_imgHomeCard);
			m_chuPaiCard[i].setM_ViewID((byte) i);
		}

		m_lastOutCard = new LastOutCard[4];
		for (int i = 0; i < 4; i++) {
			m_lastOutCard[i] = new LastOutCard(m_imgHomeCard);
			m_lastOutCard[i].setM_viewID((byte) i);
		}

		m_ptReady = new Point[4];
		m_ptReady[0] = new Point(366, 74, 124, 70);
		m_ptReady[1] = new Point(107, 137, 124, 70);
		m_ptReady[2] = new Point(366, 251, 124, 70);
		m_ptReady[3] = new Point(627, 137, 124, 70);

		m_ptMingCi = new Point[4];
		m_ptMingCi[0] = new Point(356, 54, 0, 0);
		m_ptMingCi[1] = new Point(77, 137, 0, 0);
		m_ptMingCi[2] = new Point(5, 374, 0, 0);
		m_ptMingCi[3] = new Point(639, 137, 0, 0);

		m_ptAlarm = new Point[4];
		m_ptAlarm[0] = new Point(516, 64, 0, 0);
		m_ptAlarm[1] = new Point(75, 184, 0, 0);
		// A negative x is kept as written; this seat's alarm starts left of the origin.
		m_ptAlarm[2] = new Point(-20, 320, 0, 0);
		m_ptAlarm[3] = new Point(607, 184, 0, 0);

		m_ptJiPai = new Point(348, 163, 0, 0);

		playAssetsMusic("logonbg.mp3", true, MainActivity.bgvoleam);
		double num = 5;
		System.out.println("这是什么" +Math.log10(num));

		double num0 = 0;
		System.out.println("这是什么" +Math.log10(num0));


		// This is set last, so it is true only after every resource above exists.
		m_blnLoadOver = true;
	}

	/**
	 * Reset at the start of a new round. Unlike exitinitGameData, this also clears m_viewChairID,
	 * m_bStartTimer and m_iOutTime.
	 */
	public void initGameData() {
		setWndIsVisible(false);
		m_sysMsg.setM_isVisible(false);
		m_blnThreadFlag = false;
		m_viewChairID = -1;
		m_bteTeShu4UserNo = -1;
		m_bteQuitCount = 0;
		// m_blnSub is a one-shot flag. When it is set, m_iCardCount survives one reset and the
		// flag is cleared. m_iCardCount is static, so it is shared across instances.
		if (!m_blnSub) {
			m_iCardCount = 0;
		} else {
			m_blnSub = false;
		}
		g_lngGameScore[0] = 0;
		g_lngGameScore[1] = 0;
		m_gameLogic.g_lngCurScoreCount = 0;
		m_bGameStart = false;
		// -1 marks an empty entry here and in the card buffers below.
		m_bteOutPaiListNumber[0] = -1;
		for (int i = 0; i < m_bteCurUserPai.length; i++) {
			m_bteCurUserPai[i] = -1;
		}

		for (int i = 0; i < m_bteDjUserPai.length; i++) {
			m_bteDjUserPai[i] = -1;
		}
		// Every timer slot goes back to the unused state that tagTimerData expects.
		for (int i = 0; i < m_timer.length; i++) {
			m_timer[i].nElapse = -1;
			m_timer[i].nEventId = -1;
			m_timer[i].nTickCount = 0;
		}
		m_activeState.bteUserNo = -1;
		m_activeState.bteState = 0;
		m_HandCardControl.setM_bteCount((byte) 0);
		m_duiJiaCard.setM_bteCount((byte) 0);
		// Only the side-seat controls are null-checked. The other card controls are always created
		// by onLoad.
		if (lJiaCard != null) {
			lJiaCard.setM_bteCount((byte) 0);
		}
		if (rJiaCard != null) {
			rJiaCard.setM_bteCount((byte) 0);
		}
		for (int i = 0; i < m_chuPaiCard.length; i++) {
			m_chuPaiCard[i].setM_bteCount((byte) 0);
		}
		for (int i = 0; i < m_lastOutCard.length; i++) {
			m_lastOutCard[i].setM_bteCount((byte) 0);
		}
		m_bStartTimer = false;
		m_iOutTime = 0;
		// Only the counts, rank and icon are cleared. The per-user card arrays, name and flags
		// keep their contents.
		for (int i = 0; i < m_user.length; i++) {
			m_user[i].bteOutNum = 0;
			m_user[i].bteMingCi = 0;
			m_user[i].bteShouPaiNum = 0;
			m_user[i].lngIconNo = 0;
		}

		m_btnBuChu.setVisible(false);
		m_btnChuPai.setVisible(false);
		m_btnTiShi.setVisible(false);
		m_btnQuanChu.setVisible(false);
		m_btnWoLai.setVisible(false);
		m_btnBuYao.setVisible(false);
		m_btnMaoLe.setVisible(false);
		m_btnTuLe.setVisible(false);
		m_btnXiaoTa.setVisible(false);
		m_btnZouBa.setVisible(false);
		m_btnDaWang.setVisible(false);
		m_btnXiaoWang.setVisible(false);
	}

	/**
	 * Reset on leaving. It matches initGameData except that m_viewChairID, m_bStartTimer and
	 * m_iOutTime keep their values.
	 */
	public void exitinitGameData() {
		setWndIsVisible(false);
		m_sysMsg.setM_isVisible(false);
		m_blnThreadFlag = false;
		m_bteTeShu4UserNo = -1;
		m_bteQuitCount = 0;
		// This follows the same one-shot m_blnSub rule as initGameData.
		if (!m_blnSub) {
			m_iCardCount = 0;
		} else {
			m_blnSub = false;
		}
		g_lngGameScore[0] = 0;
		g_lngGameScore[1] = 0;
		m_gameLogic.g_lngCurScoreCount = 0;

		m_bGameStart = false;
		m_bteOutPaiListNumber[0] = -1;

		for (int i = 0; i < m_bteCurUserPai.length; i++) {
			m_bteCurUserPai[i] = -1;
		}

		for (int i = 0; i < m_bteDjUserPai.length; i++) {
			m_bteDjUserPai[i] = -1;
		}

		for (int i = 0; i < m_timer.length; i++) {
			m_timer[i].nElapse = -1;
			m_timer[i].nEventId = -1;
			m_timer[i].nTickCount = 0;
		}

		m_activeState.bteUserNo = -1;
		m_activeState.bteState = 0;

		m_HandCardControl.setM_bteCount((byte) 0);
		m_duiJiaCard.setM_bteCount((byte) 0);
		if (lJiaCard != null) {
			lJiaCard.setM_bteCount((byte) 0);
		}
		if (rJiaCard != null) {
			rJiaCard.setM_bteCount((byte) 0);
		}

		for (int i = 0; i < m_chuPaiCard.length; i++) {
			m_chuPaiCard[i].setM_bteCount((byte) 0);
		}

		for (int i = 0; i < m_lastOutCard.length; i++) {
			m_lastOutCard[i].setM_bteCount((byte) 0);
		}

		for (int i = 0; i < m_user.length; i++) {
			m_user[i].bteOutNum = 0;
			m_user[i].bteMingCi = 0;
			m_user[i].bteShouPaiNum = 0;
			m_user[i].lngIconNo = 0;
		}

		m_btnBuChu.setVisible(false);
		m_btnChuPai.setVisible(false);
		m_btnTiShi.setVisible(false);
		m_btnQuanChu.setVisible(false);
		m_btnWoLai.setVisible(false);
		m_btnBuYao.setVisible(false);
		m_btnMaoLe.setVisible(false);
		m_btnTuLe.setVisible(false);
		m_btnXiaoTa.setVisible(false);
		m_btnZouBa.setVisible(false);
		m_btnDaWang.setVisible(false);
		m_btnXiaoWang.setVisible(false);
	}

}
