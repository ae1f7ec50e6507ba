/*
 * Runs one client's view of a four-seat card table, from the deal to the score window. Server
 * packets enter through onReciveMessage, which picks a handler by byte 0. The handlers fill the
 * per-seat m_user records, the own and partner hand buffers and m_activeState, then call
 * processCurActiveUserState to show the turn buttons and start the clock ring. alter advances the
 * clocks, the m_timer slots, deferred window disposal and any queued reconnect snapshot, and draw
 * paints from the same fields. Buttons and touches build request bodies, wrap them in Bytesbuilder
 * and send them on main.m_SocketGame, while seated players and head images live in static fields
 * of MainActivity.
 */
package zalvadex.netgame.wlt.Interface;
import android.os.Handler;
import android.graphics.Bitmap;
import android.util.Log;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import zalvadex.netgame.dalian4tai.net.Bytesbuilder;
import zalvadex.netgame.dalian4tai.net.UserInfo;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.card.ChuPaiCard;
import zalvadex.netgame.wlt.card.DuiJiaCard;
import zalvadex.netgame.wlt.card.HomeCard;
import zalvadex.netgame.wlt.card.LJiaCard;
import zalvadex.netgame.wlt.card.LastOutCard;
import zalvadex.netgame.wlt.card.RJiaCard;
import zalvadex.netgame.wlt.ui.GTextPoPo;
import zalvadex.netgame.wlt.ui.LogoLoadInfo;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.ui.Message;
import zalvadex.netgame.wlt.ui.UserPanel;
import zalvadex.netgame.wlt.util.Point;
import zalvadex.netgame.wlt.util.MyUtil;
import zalvadex.netgame.wlt.wbTool.RoundRectLine;
import zalvadex.netgame.wlt.wbTool.DownImage;
import zalvadex.netgame.wlt.wbTool.WbTool;
import zalvadex.netgame.wlt.wnd.AddFidTipWnd;
import zalvadex.netgame.wlt.wnd.AskQuit;
import zalvadex.netgame.wlt.wnd.FxWnd;
import zalvadex.netgame.wlt.wnd.GameScoreWnd;
import zalvadex.netgame.wlt.wnd.SetGameWnd2;
import zalvadex.netgame.wlt.wnd.TipWnd;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.obvorio.framework.android.game.core.timer.LTimer;
import org.obvorio.framework.android.game.core.timer.LTimerContext;

/**
 * Table screen for a four-seat game. Per-seat arrays here are indexed 0..3. onLoad must finish
 * before either reset method runs, because both use the objects it allocates.
 *
 * Table screen for a four-seat card game. Seat arrays are indexed by server seat 0..3, and
 * getViewID maps a seat to its on-screen slot. Static fields are shared by every instance.
 *
 * Game table screen. It routes touch-up events to the chat overlay, the popup windows, the buttons
 * and the hand of cards. It owns the images, buttons and card views that dispose() releases.
 */
public class GameInterface extends BaseScreen
{
	/**
	 * Value of m_viewChairID when no avatar owns the clock; draw only paints the ring while
	 * m_viewChairID is 0 or more, so this value hides it.
	 */
	private final int INVALID_CHAIR  =  -1;
	
	//--------------------- 出牌状态参数
	public final byte NO_STATE  = 0;
	/**
	 * The values 1 and 2 are also written as literals in processCurActiveUserState, onClickChuPai
	 * and analyseSelectCard. In phase 1 the active player may lead any legal group, checked by
	 * firstUserOutPai_OK; in phase 2 the play must beat g_MaxOutPaiState through
	 * nextUserOutPai_OK, or the player passes.
	 */
	public final byte FIRST_OUT_STATE  = 1;     //第1手出牌
	public final byte NEXT_OUT_STATE  = 2;
	//-----------定时器时间状态
	private final byte TIME_READY_STATS  = 0;      	//准备倒计时 
	/**
	 * startClock stores one of these in m_bteCurTimeStats, and alter uses it when the countdown
	 * reaches zero: the ready state makes the player leave or stand up, the out-card state plays
	 * or passes for the player.
	 */
	private final byte TIME_OUTCARD_STATS  = 1;    	//出牌倒计时

	/**
	 * Holds one pending timer: its event id, the tick it was set at and its elapse value.
	 * After a reset, a slot with nEventId and nElapse of -1 and nTickCount of 0 is unused.
	 */
	public class tagTimerData
	{
		public int nEventId;
		public long nTickCount;
		public int nElapse;
	}
	//-------------用户状态
	public final byte UMD_GAME_NOTPLAY  =  5;          //游戏中途
	/**
	 * Command ids matched against byte 0 of each incoming packet in onReciveMessage. UMD_GAME_HAND
	 * has the same value as the literal 18 case, which handles readiness, and UMD_GAME_SPEAKE is
	 * the id that onClickChatView also uses when sending chat.
	 */
	public final byte MSG_GAME_START  =  17; // 游戏开始
	public final byte UMD_GAME_HAND  =  18; // 手牌数
	public final byte UMD_GAME_SPEAKE  =  -123; // 喊话
	public final byte UMD_GAME_ESCAPE  =  25;
	public final byte MSG_GAME_OUTPAI  =  20; // 玩家出牌
	public final byte MSG_GAME_ERROR  =  21; // 玩家出牌错误
	public final byte MSG_GAME_SHOUPAI  =  19;
	public final byte MSG_GAME_END  =  22; // 游戏结束
	/**
	 * Sent, not received: yaoPaiFromServer uses this id when the active player must act but holds
	 * no cards.
	 */
	public final byte MSG_GAME_YAOPAI  =  2;
	public final byte MSG_GAME_CHAT  =  24; // 聊天
	public final byte MSG_Game_M_UserTimePrize  =  9; // 返回用户时间奖励信息

	/* 暂时执行操作 */
	private byte m_processData[];
	/**
	 * Indexed by view slot from getViewID, not by server seat; draw turns a seat number into a
	 * slot with getViewID before it reads m_ptMingCi.
	 */
	private Point m_ptReady[];		//准备位置
	private Point m_ptMingCi[];	//名次位置
	private Point m_ptJiPai;		//记牌位置
	private Point m_ptAlarm[];		//预警位置
	// 当前局游戏用户中的纸牌信息
	// 用户数据信息结构
	/* 桌子上用户数据 */
	private UserGameDataNode m_user[];		//数据结构
	// 对家手上的牌
	private byte m_bteDjUserPai[];
	// 游戏结束数据包
	private byte[] bteDataOver;
	//  夹牌
	private ArrayList<byte[]> JiaCard;
	
	// 当前自已的用编号
	// 记录当前用户的编号
	// 当前玩家
	/* 当前用户 */
	private byte m_bteCurUserNo;
	// 退出次数
	private byte m_bteQuitCount;	//退出人数
	// 是否是双明,不是（0），是（1）
	// 记录是否查双明
	private byte m_bteShuangMing;	//双明提示
	// 特殊出牌（五十K,炸），已主动出牌退换选项出牌的用户编号
	private byte m_bteTeShu4UserNo;
	
	/**
	 * Filled from byte 3 of the reconnect snapshot in onSubProcess. The deal size in onSubRecvCard
	 * comes from m_gameLogic.g_btePkFuNum, not from this field.
	 */
	private byte m_btePkFuNum;

	/* 游戏视图中桌子上的视图ID */
	private int m_viewChairID;
	private boolean m_blnThreadFlag;
  
	// 自已手中的牌
	// 手牌
	// 底牌(主角手中的牌)的图片对象
	/* 扑克控件 */
	private HomeCard m_HandCardControl;
	// 出牌控件
	// 出牌面板控件
	/* 出牌 */
	private ChuPaiCard m_chuPaiCard[];
	// 上轮出牌
	private LastOutCard m_lastOutCard[];
	/* 左家牌 */
	private LJiaCard lJiaCard;
	
	/* 右家牌 */
	private RJiaCard rJiaCard;
	// 对家牌
	private DuiJiaCard m_duiJiaCard;

  // 询问退出窗口
  /* 请求退出窗口 */
  private AskQuit m_wndAskQuit;
  // 游戏设置窗口
  /* 设置窗口 */
  private SetGameWnd2 m_wndSetGame;
  // 结算窗口
  // 积分窗口
  /* 游戏结束窗口 */
  private GameScoreWnd m_wndGameScore;
  // 提示窗口
  private TipWnd m_wndTip;
  // 游戏逻辑
  private GameLogic m_gameLogic;
  
	/**
	 * Turn countdown: startClock sets 2000, and each firing of timer takes 10 off, so a full turn
	 * lasts 200 firings. Zero or less triggers the timeout branch in alter.
	 */
	private int m_iOutTime;
	/**
	 * Last pointer positions in the chat overlay; onTouchMove measures each horizontal or vertical
	 * swipe step from them and moves them forward once a step passes 2 px.
	 */
	int m_iRemX;
	int m_iRemY;

	private OUT_PAI_STATE m_maxOutPaiState;
	// 最大的上游牌
	// 最大一次出牌状态
	public OUT_PAI_STATE g_MaxOutPaiState;

	/* 出牌数据列表 */
	public OUT_PAI_NODE m_outPaiList[];

	// 系统消息板
	// 系统消息
	public Message m_sysMsg;
	// 游戏计时器
	public tagTimerData[] m_timer;
  
	// 游戏得分
	// 记录局得分
	public int g_lngGameScore[];
	private long m_lngTime;
	// 当前动作状态
	private activeStateNode m_activeState;

	/**
	 * Event ids double as indices into m_timer, because setTimer writes slot nEventId and alter
	 * passes each slot's id back to onTimer.
	 */
	public final byte TIMER_EVENT_CLEAROUTPAI  =  0;
	public final byte TIMER_EVENT_GAMESCORE  =  1;
	public final byte TIMER_EVENT_EXIT  =  2;
  
	/**
	 * Rate limit shared by chat and table swapping: an action needs the value 3 and sets it to 0,
	 * and each firing of timer1 adds 1 up to 3, so at least three firings of timer1 pass between
	 * two accepted actions.
	 */
	private int timehz = 3;
  
  /**
   * Full length of the clock ring; draw shows the ring as timeIndex out of this value, and
   * startClock sets both to the same starting scale.
   */
  private int GAME_OPERATETIME;
	// 叫牌和出牌时间的状态标记
	private byte m_bteCurTimeStats = -1;			//当前定时器的状态 
	// 快捷发言次数上限
	private int quickChatLimit = 2;
	// homecard控制器的参数
	// 玩家点击快捷发言次数
	private int quickChatCount = 0;
	// 倒计时计数
	private int timeIndex;
  
  // 玩家是否开始游戏
  // 游戏开始标志
  // 是否开始
  // 游戏开始
  /* 桌面状态 */
  private boolean m_bGameStart;		// 游戏开始判断
  // 牌局是否开始游戏
  // 此桌子游戏开始标志
  // 桌子游戏开始没开始
  private boolean m_bDeskGameStart;	//本桌游戏开始
  // 倒计时标志
  private boolean m_bStartTimer;  //是否开始发送游戏开始定时器

	//---------------状态控制
  // 游戏资源是否加载完成
  // 加载完毕
  private boolean m_blnLoadOver;	//画面加载完毕？
  /**
   * Set from outside through setM_isSubProcess; the next alter applies m_processData with
   * onSubProcess and then clears this flag.
   */
  private boolean m_blnSubProcess;
  // 是否释放积分窗体
  private boolean m_blnReleaseGameScore;
  // 是否释放主窗体
  private boolean m_blnReleaseSetGame;
  /**
   * The drop-down opened by m_btnXiaLa is drawn while this is true; a tap on empty table clears it
   * only when no settings or quit window is open.
   */
  private boolean m_blnSetVisible;
  /**
   * Set on touch down inside a drop-down item, so onTouchUp runs the item only when press and
   * release fall in the same item.
   */
  private boolean m_blnSetDown;        //设置按钮、准备按钮当前点击状态
  private boolean m_blnAskQuitDown;    //托管按钮、退出按钮
  // 牌排序方式，是否按牌值排序
  // 是否为自动按大小排序
  // 按大小的排序 true 按大小 false 按颜色
  private boolean m_blnSortByVal;      //排序按钮当前点击状态
  /**
   * Release requests: alter disposes the matching window and clears the flag on its next run, so
   * handlers only set a flag and never dispose a window during a touch event.
   */
  private boolean m_blnReleaseAskQuit; //询问退出对话框删除
  private boolean m_blnReleaseTip;     //提示对话框删除
	private boolean m_blnExitGame;
	private boolean m_blnBoxVisible;
	
  // 是否按了智能提示
  private boolean m_blnIsClickTishi;   //是否提示按钮了
  /**
   * One-shot flag: while it is set, the next initGameData or exitinitGameData keeps m_iCardCount
   * and clears the flag instead.
   */
  private boolean m_blnSub;

  //-------------资源对象-----------------
  // 背景
  private LImage m_imgBack;
  /**
   * One card image shared by the hand, played-card and last-out views built in onLoad; dispose
   * releases it once after those views.
   */
  private LImage m_imgHomeCard;
  private LImage m_imgDuiJiaCard;
  private LImage m_imgUserBg;
  private LImage m_imgCardCount;
  private LImage m_head;
  private LImage m_scorebox;
  private LImage xinfengImage;
  /**
   * headImage stands in for a disconnected player's avatar, boxB is the banner behind boxString,
   * and boxImages holds the box frames used by drawBox.
   */
  LImage headImage;
  LImage boxB;
  LImage[] boxImages;
  
  // 记时器
  private LTimer timer;  
  /**
   * Fires once per 1000 in onLoad's setting; alter uses it for timehz, the box countdown boxTime
   * and m_addFidTiemr, while timer (100) drives the turn clock.
   */
  private LTimer timer1;
  
  private LImage m_imgAlarm[];
  
  //---------------参与游戏
  // 提示的组合编号
  private byte m_bteOutPaiListNumber[] = new byte[1];
  private byte m_bteCurOutPaiListIdx[] = new byte[1];


  //---------------按钮对象
  // 各种按钮
  // 开始，换桌
  // 开始
  private MGButton m_btnStart;
  // 排序
  private MGButton m_btnSort;
  // 喵了
  private MGButton m_btnMaoLe;
  // 全出
  private MGButton m_btnQuanChu;
  // 快速不出
  // 不出按钮
  // 不出
  private MGButton m_btnBuChu;
  // 快速出牌
  // 出牌按钮
  // 出牌
  private MGButton m_btnChuPai;
  // 聊天按钮
  // 聊天
  private MGButton m_btnChat;
  
  
  // 叫字牌
  // 我来
  private MGButton m_btnWoLai;
  // 不要
  private MGButton m_btnBuYao;
  
  // 小王
  private MGButton m_btnXiaoWang;           //大、小王按钮
  // 大王
  private MGButton m_btnDaWang;
  // 吐了
  private MGButton m_btnTuLe;           //土、雷按钮
  // 下拉按钮
  private MGButton m_btnXiaLa;
  // 走吧
  private MGButton m_btnZouBa;          //走吧按钮

  // 小他
  private MGButton m_btnXiaoTa;           //小、大塔按钮
  // 提示,上次牌
  private MGButton m_btnLastOut;        //上一手对象

	
  // 开始，换桌
  // 换桌
  private MGButton m_btnSwapDesk;
  // 提示,上次牌
  // 快速提示
  // 提示
  private MGButton m_btnTiShi;
  // 分享
  private MGButton m_btnShare;
  
	/**
	 * Share window, static so it outlives this screen; onClickShareBtn creates it only when
	 * absent, and starting or playing a hand disposes it.
	 */
	public static FxWnd gamefxWnd;
	private boolean fxState;

	
  /**
   * Static, so its value carries across screens; the constructor zeroes it, and each reset zeroes
   * it unless m_blnSub is set.
   */
  public static int m_iCardCount;
  // 桌面UserInfo
  // 用户数据
  // 用户列表
  public static UserInfo[] m_uTableView;
  /**
   * Per source view slot: showFidNum holds the target view slot and showFid says whether an
   * envelope is flying; drawFidXf clears both when the envelope arrives.
   */
  public static int[] showFidNum;
  /***************************** 发送心封的变量定义 ********************************/
  public static boolean[] showFid;
  /**
   * Set when the server reports that the own player lacks gold (command 5); onLoad clears it.
   */
  public static boolean pdscort=false;
  /**
   * Counts up by one per firing of timer1 and stops at 60.
   */
  public static int m_addFidTiemr=60;
  // 充值弹出界面
  public static AddFidTipWnd addFid;

  /**
   * These box fields are static, so their values carry over from one GameInterface instance to the
   * next.
   * boxTime 0 means the box reward can be claimed on tap. boxNextJ goes into the countdown text,
   * boxZOpen enables the box tap area, and boxmsg asks for boxString to be shown.
   */
  public static int boxTime=1;
  public static int boxJ=0;
  public static int boxNextJ=0;
  public static boolean boxOpen=false;
  public static boolean boxZOpen=false;
  // 判断是否抛出未进普通游戏提示，true是，false否
  public static boolean boxmsg=false;
  // 判断没进普通游戏的原因，给出提醒
  public static String boxString="";

  /* 发送成就添加条件 */
  public String cidString;
  
  /**
   * Cached activity; several methods reassign it from LSystem.getActivity before use, and onTimer,
   * onClickChuPai and onClickBuChu read it directly.
   */
  MainActivity main;
  /**
   * Draws the countdown ring around the avatar of m_viewChairID.
   */
  RoundRectLine rectLine;
  // 聊天缓存个列表
  /* 消息列表 */
  private ArrayList<String> msgStrings;
  /**
   * Working buffers for drawChatMsg: strNum collects the face markers of one message, textStr the
   * text pieces between them.
   */
  ArrayList<String> strNum;
  String[] textStr;
  /**
   * pdGun makes movePxy spring the quick-phrase list back into range; pdPage makes it slide the
   * face grid to the selected page.
   */
  boolean pdGun;
  boolean pdPage;

	/* 用户信息 */
	private UserPanel m_panelUser;
	// 用户的昵称
	private String[] m_strUserName;
	private Point[] m_ptUserBg;
	
	// 是否打开聊天窗口
	public static boolean openChat=false;

	
	public UserPanel getM_panelUser() {
		return m_panelUser;
	}

	public void setM_panelUser(UserPanel m_panelUser) {
		this.m_panelUser = m_panelUser;
	}
  
	/**
	 * Together with cidString, keeps the last ids passed to sendCjMsg or sendRwMsg.
	 */
	public String numString;
	
	MGButton chat_btn;  //聊天的大按钮
	MGButton face_btn;  //表情的大按钮
	MGButton sendChat_btn;  //发送按钮

  
  private Point openChatPoint;  //文字的开关按钮
  
	// 表情
	MGButton[] face_bzl;  //表情的小按钮
	MGButton[] quick_bzl;  //快捷的小按钮
	/**
	 * Small chat buttons: 0..13 are the number labels from chatMsg, 14..40 the 27 faces mapped
	 * through faceNum1.
	 */
	int numFace=41;
	int numFace_num=12;
	int numQuick=10;
  /**
   * Strip above the open chat panel (y 0..181, while the panel top rests at 180); a release there
   * closes the chat overlay.
   */
  private Point backChatPoint;  //发言框
  
  /**
   * faceHPoint is the face grid area for horizontal swipes; QuickPoint is the phrase list area for
   * vertical swipes and matches the clip that drawChat sets.
   */
  private Point faceHPoint;  //快捷先键框
  private Point QuickPoint;  //快捷先键框
  
  
  
  //快捷短语
  String[] QuickString={"大家好,很高兴见到各位","怎么又断线了，网络太差了",
		                 "不要走，决战到天亮。","和你合作真是太愉快了",
		                 "能告诉我你的联系方式吗？","你是MM，还是GG？",
		                 "快点，花儿都凋谢了！","痛快，痛快，来十斤牛肉，八碗好酒",
		                 "不要吵了，有什么好吵的","再见了，我会想念大家的！Bye"};
  
	/**
	 * Face tabs; onClick of each shows its own selected image, sets the other two to the null
	 * image and stores its page in pageFace.
	 */
	MGButton face_0;
	MGButton face_1;
	MGButton face_2;
	
	/**
	 * faceImg is created per message while drawChatMsg draws and released before it returns;
	 * faceNum holds the face numbers parsed from the current message.
	 */
	LImage[] faceImg;
	String[] faceNum;
	
	
  
	/**
	 * Chat overlay images, created in onLoadFeac and released in disFeac.
	 */
	private LImage chat_BgImage;
	private LImage chat_chatBgImage;  //背景框

	private LImage chat_tBgImage;
	private LImage chat_textBgImage;  //文字框
	private LImage chat_jHeadImage;
	private LImage chat_hBgImage;  //快捷先键背景
	private LImage chat_faceLImage;  //左边灯
	private LImage chat_faceLdImage;  //左边灯
	
	/**
	 * Set true when the chat overlay is built and on each frame that draws it.
	 */
	public boolean openLoad=false;
	/**
	 * pageFaceChat picks the overlay page (0 faces, 1 quick phrases); pageFace picks the face tab
	 * 0..2, and only tab 0 draws the face grid.
	 */
	int pageFaceChat=0;
	int pageFace=0;
	/**
	 * Slide of the chat panel: movePxy raises it by 30 per frame from 0 to 300, and the touch
	 * handlers reset it to 0 when the chat closes.
	 */
	int moveTopDownY=0;  //表情慢滑的Y轴
	int moveJheadX=0;  //头像慢滑的x轴
	int moveFeac_1=0;  //快捷慢滑的y轴
	/**
	 * Current face page, 0 to numFace/20 (that is 2); moveHXm is animated to this page times 800.
	 */
	int moveFeacPage_1=0;  //回原位的x轴
	int moveHX=0;//聊天box 框滑的x轴
	int selectFace;
	int selectQuick;
	int moveQuick=0;
	/**
	 * Horizontal pixel offset of the face grid; movePxy moves it toward moveFeacPage_1 times 800.
	 */
	public int moveHXm=0;

	/**
	 * 27 entries, one per face button 14..40; btnFaceClick sends the entry between // marks, and
	 * drawChatMsg loads assets/face_x/<entry>.gif for each marker it finds.
	 */
	int[] faceNum1={13,18,21,27,28,26,36,8,11,34,70,58,2,
					   6,30,72,9,19,61,78,3,29,50,23,5,38,31};
	
	/** 聊天 */
	private GTextPoPo[] m_textPoPo;

	/**
	 * Labels for the number buttons 0..13 in the face page, passed to btnQuickNumClick.
	 */
	private String[] chatMsg={"1","2","3","4","5","6",
			      "7","8","9","10","J","Q","K","A"};
	//---------------状态参数
	// 自己手上的牌
	private byte m_bteCurUserPai[];

	/**
	 * Built without a looper argument, so it runs posted Runnables on the looper of the thread
	 * that constructed this screen, where the Android views are touched.
	 */
	Handler   cwjHandler=new Handler();

	/**
	 * Posted by movePxy when the chat panel is one step from fully open.
	 */
	Runnable mUpdateResults=new Runnable()
	{
		public void run()
		{
			MainActivity main=(MainActivity)LSystem.getActivity();
			main.doChatBackBox();
		}
	};

	/**
	 * Removes the four seat gif views and the chat view; posted on turn timeout, on opening chat
	 * or the exit prompt, on a table swap and on dispose.
	 */
	Runnable mUpdateResults1=new Runnable()
	{
		public void run()
		{
			MainActivity main=(MainActivity)LSystem.getActivity();
			for(int i=0;i<4;i++){
				main.removeGif(i);
			}
			main.removeViewChat();
		}
	};

	int boxNum=0;
	/**
	 * Frame counter for the box opening animation in drawBox, 0..59.
	 */
	int boxTimerD=0;
	/**
	 * Shake offset for the ready box, alternating between 0 and 2 each frame in drawBox.
	 */
	int x=0;
	/**
	 * rollY slides the banner down and rollTime times how long it stays; drawBox resets both, and
	 * so does a tap on the box.
	 */
	int rollY=0;
	int rollTime=0;
	/**
	 * Written by drawTime from boxTime and read by onTouchDown to build the "wait" message, so
	 * they hold the values of the last drawn frame.
	 */
	int minute=0;
	int second=0;
	/**
	 * Current offset of the flying envelope for each source view slot; drawFidXf moves it and
	 * zeroes it on arrival.
	 */
	float[] xXin={0,0,0,0};
	float[] yXin={0,0,0,0};

	//--------------------------------------------------自定义变量
	private String[] msgQu={"我来","不要","炸他","踹他","单捋","打对","打龙","双龙"};
	int i=0;
	/**
	 * Touch-down position of the current gesture; onTouchUp compares the release with it to tell a
	 * drag from a tap.
	 */
	float movePaiX=0;
	// 点击牌的坐标
	float movePaiY=0;
	
	
	
	
	//--构造函数
	public GameInterface()
  {
		// Sets up what draw and the chat path need before onLoad: four name slots, an avatar frame
		// per view slot and one hidden bubble per slot. It also zeroes the static m_iCardCount and
		// replaces the static m_uTableView, so a new screen starts with no seated players.
		m_iCardCount=0;
		m_uTableView=new UserInfo[4];
		m_strUserName=new String[4];
		m_ptUserBg=new Point[4];
		// View slots: 0 upper right, 1 left, 2 lower left (the own seat, since getViewID maps it
		// to 2), 3 right. Each frame is 60 by 60 px.
		m_ptUserBg[0]=new Point(722,10,60,60);
		m_ptUserBg[1]=new Point(10,117,60,60);
		m_ptUserBg[2]=new Point(10,415,60,60);
		m_ptUserBg[3]=new Point(722,117,60,60);
		m_textPoPo=new GTextPoPo[4];
		for(int i=0;i<m_textPoPo.length;i++){
			m_textPoPo[i]=new GTextPoPo(null,(byte)i,"");
		}
		this.setM_infoLoad(new LogoLoadInfo());
  }

  // 出牌状态
  //今出的牌
  public class OUT_PAI_STATE
  {
    public byte btePaiType;            // 牌的类型
    public byte bteShuangZhaPaiNum; // 双炸牌中炸弹数目
    public byte bteShuangZhaPaiVal;   // 双炸牌中小炸弹点数
    public byte bteUnitPaiNum;       // 单位牌的张数
    public byte btePaiNum;           // 出牌数
    public byte btePaiVal;           // 牌的点数值
    public byte bteUserNo;
  }

  /**
   * Fixed 27-byte buffer for one played group plus its count; onLoad allocates 140 of them in
   * m_outPaiList, and dispose clears the list.
   */
  public class OUT_PAI_NODE
  {
	  //今出的牌数
	  byte btePaiNum;
	  //今出的牌
	  byte btePai[] = new byte[27];
  }

  //预警结构 发牌结构
  public class activeStateNode
  {
	  byte bteState;
	  byte bteUserNo;
  }
   
  /**
   * Per-seat state for one hand, indexed by server seat 0..3. Hand count, played cards and rank
   * come from MSG_GAME_SHOUPAI, MSG_GAME_OUTPAI and the reconnect snapshot, and each reset zeroes
   * the counts, rank and icon number. Card buffers hold 27 bytes, the largest group onSubOutCard
   * accepts.
   */
  public class UserGameDataNode
  {
      //是否托管
      boolean blnHand;    //牌正时图形标志
      //位置
      int lngIconNo;
      //玩家姓名
      String strUserName;
      //是否掉线
      boolean blnNetBreak;    //断线正常图形标志 
      //出牌的个数
      byte bteOutNum;     //出牌数目
      //今出的牌
      byte bteOutPai[] = new byte[27]; //刚出的牌
      /**
       * Copy of the last played group, written when a play is shown (onSubOutCard) and handed to
       * the last-out view behind m_btnLastOut.
       */
      byte bteLastOutPai[] = new byte[27]; //上手出的牌
      //手里牌的个数
      byte bteShouPaiNum;
      //手里的牌
      byte bteShouPai[] = new byte[27];
      //闹铃的位置
      byte bteAlarmIndex;
      //名次
      byte bteMingCi;                    
      //报警的个数
      byte bteWarning;     //预警标记
      /**
       * A positive bteWarning makes alter cycle bteAlarmIndex through 0..15 and makes
       * processCurActiveUserState offer m_btnQuanChu when the own seat leads.
       */
      boolean blnPlayAlarm = false;     //预警播放
  }
  
  
  
  /**
   * Builds the chat overlay: eight background images, 41 small buttons, 10 phrase buttons, three
   * face tabs and the face, chat and send buttons. onLoad calls it first, and disFeac releases
   * what it creates. Buttons start at (0,0) because drawChat places them each frame from the slide
   * and scroll offsets.
   */
  public void onLoadFeac(){
	  chat_BgImage=new LImage("assets/chat/bq_bg.png");
	  chat_tBgImage=new LImage("assets/chat/bq_bg1.png");
	  chat_chatBgImage=new LImage("assets/chat/bq_chatbg.png");
	  chat_jHeadImage=new LImage("assets/chat/jHead.png");
	  chat_textBgImage=new LImage("assets/chat/input.png");
	  chat_hBgImage=new LImage("assets/chat/h_bg.png");
	  chat_faceLdImage=new LImage("assets/chat/ld_l.png");
	  chat_faceLImage=new LImage("assets/chat/ld_m.png");

	  backChatPoint=new Point(0,0,800,181);
	  openChatPoint=new Point(0,430,150,50);
	  faceHPoint=new Point(0,250,800,175);
	  QuickPoint=new Point(0,250,800,230);
	 //表情的小按钮
	  face_bzl=new MGButton[numFace];
	 
		  for(int i=0;i<numFace;i++){
			  if(i<14){
				  // The loop variable can't be captured by the anonymous class, so its value is
				  // copied into a final local that onClick reads.
				  final int iNum=i;
					 
						  face_bzl[i]=new MGButton(
								  new LImage("assets/face/z_"+i+".png"),
								  new LImage("assets/face/d_"+i+".png"), null,
					                 0,0)
					                 // 对象处理
					                 {
					                         public void onClick()
					                         {
					                        	 btnQuickNumClick(chatMsg[iNum]);
					                         }
					                 };
			  }else{
				  face_bzl[i]=new MGButton(
						  new LImage("assets/face/z_"+i+".png"),
						  new LImage("assets/face/d_"+i+".png"), null,
			                 0,0)
			                 // 对象处理
			                 {
			                         public void onClick()
			                         {
			                        	 btnFaceClick();
			                         }
			                 };
			  }
			  
		  }
		 //快捷按钮
	  quick_bzl=new MGButton[numQuick];
	  for(int i=0;i<numQuick;i++){
		  // Each phrase button calls btnQuickClick; the phrase sent is picked by selectQuick,
		  // which onTouchDown stored when the press landed on this button.
		  quick_bzl[i]=new MGButton(
				  new LImage("assets/chat/quick_z.png"),
				  new LImage("assets/chat/quick_d.png"), null,
	                0,0)
	                {
	                 public void onClick()
	                 {
	                	 btnQuickClick();
	                 }
	                };
	  }
	  

	  
	  face_0=new MGButton(
			  new LImage("assets/chat/face1_0.png"),
			  new LImage("assets/chat/face1_1.png"),  
			  new LImage("assets/chat/face1_2.png"),
              40,732)
              // 对象处理
              {
                      public void onClick()
                      {
                    	  // Selecting a tab resets the grid page and the phrase scroll so the new
                    	  // tab opens at its start.
                    	  face_0.setShowNullImg(false);
                    	  face_1.setShowNullImg(true);
                    	  face_2.setShowNullImg(true);
                    	  moveFeacPage_1=0;
                    	  pageFace=0;
                    	  moveQuick=0;
                      }
              }; 
	  face_1=new MGButton(
			  new LImage("assets/chat/face2_0.png"),
			  new LImage("assets/chat/face2_1.png"),  
			  new LImage("assets/chat/face2_2.png"),
              144,730)
              // 对象处理
              {
                      public void onClick()
                      {
                    	  face_0.setShowNullImg(true);
                    	  face_1.setShowNullImg(false);
                    	  face_2.setShowNullImg(true);
                    	  moveFeacPage_1=0;
                    	  pageFace=1;
                    	  moveQuick=0;
                      }
              }; 
	  face_2=new MGButton(
			  new LImage("assets/chat/face3_0.png"),
			  new LImage("assets/chat/face3_1.png"),  
			  new LImage("assets/chat/face3_2.png"),
              272,725)
              // 对象处理
              {
                      public void onClick()
                      {
                    	  face_0.setShowNullImg(true);
                    	  face_1.setShowNullImg(true);
                    	  face_2.setShowNullImg(false);
                    	  moveFeacPage_1=0;
                    	  pageFace=2;
                    	  moveQuick=0;
                      }
              }; 
	  // Tabs 1 and 2 start in the null image, so tab 0 is shown as the selected one when the
	  // overlay first opens.
	  face_1.setShowNullImg(true);
	  face_2.setShowNullImg(true);
	  
	  
	  face_btn=new MGButton(
			  new LImage("assets/chat/face_0.png"),
			  new LImage("assets/chat/face_1.png"),  
			  null,
              13,490)
              // 对象处理
              {
                      public void onClick()
                      {
                          // Switches the overlay to the face page (pageFaceChat 0) and clears the
                          // scroll; chat_btn below switches to the phrase page (1).
                          moveFeacPage_1=0;
                          pageFaceChat=0;
	                      moveQuick=0;
                      }
              }; 
	  
	  chat_btn=new MGButton(
			  new LImage("assets/chat/chat_0.png"),
			  new LImage("assets/chat/chat_1.png"),  
			  null,
              70,490)
              // 对象处理
              {
                      public void onClick()
                      {
                          moveFeacPage_1=0;
                          pageFaceChat=1;
	                      moveQuick=0;
                      }
              }; 
	  
	  
	  sendChat_btn=new MGButton(
			  new LImage("assets/chat/send_0.png"),
			  new LImage("assets/chat/send_1.png"),  
			  null,
              680,487)
              // 对象处理
              {
                      public void onClick()
                      {
                    	  btnSendClick();
                      }
              };
	  
	  
	  
	  openLoad=true;
  }


	//能出哪几组牌
	public class CAN_OUT_ARRAY_PAI {
		public  long lngCurOutArrayPaiIdx;
		public long lngCanOutArrayPaiNum;
	}

	public class CAN_OUT_PAI {
		public  long lngCanOutPaiNum;
		public byte[] bteCanOutPai = new byte[27];
	}

	//================ resource loading (onLoad) and game-data reset

	@Override
	public void onLoad() {
		// Order matters: the chat overlay first, then config, images, the game model, buttons,
		// card views and layout points. m_blnLoadOver is set last because onReciveMessage, draw,
		// alter and the touch handlers do nothing until it is true.
		onLoadFeac();
		main = (MainActivity)LSystem.getActivity();


		// Per-user "islook" setting: missing, it is stored as "0" and 0 is sent; "1" sends 1; any
		// other value sends 0.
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

		// One entry per team; a seat's team is seat % 2, as used by draw and by the round scoring
		// in onSubOutCard.
		g_lngGameScore = new int[2];
		MainActivity.UserIsLook = true;
		g_MaxOutPaiState = new OUT_PAI_STATE();
		pdscort=false;
		showFid = new boolean[4];
		showFidNum = new int[4];
		m_scorebox = new LImage("assets/score_box.png");
		xinfengImage = new LImage("assets/Friend/xinfeng.png");
		// Frames 0..3 are the opening animation and frame 4 the closed box, as drawBox reads them.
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
		// m_imgHead.
		for (int i = 0; i < MainActivity.m_imgHead.length; i++) {
			// Replaces the head images of the previous table, then downloads a head for each seat
			// that has a 50-px head URL other than the placeholder values "null", "NULL", "0" and
			// "n"; a null bitmap leaves the slot empty and draw falls back to m_head.
			if(MainActivity.m_imgHead[i]!=null){
				MainActivity.m_imgHead[i].dispose();
				MainActivity.m_imgHead[i]=null;
			}
			if(MainActivity.mu_TableUsers[i]!=null&&MainActivity.mu_TableUsers[i].getMhead_Url50()!=null
					&&!MainActivity.mu_TableUsers[i].getMhead_Url50().equals("null")&&!MainActivity.mu_TableUsers[i].getMhead_Url50().equals("NULL")
					&&!MainActivity.mu_TableUsers[i].getMhead_Url50().equals("0")&&!MainActivity.mu_TableUsers[i].getMhead_Url50().equals("n")){
				Bitmap bitmap =DownImage.loadBitmap(MainActivity.mu_TableUsers[i].getMhead_Url50());

				if(bitmap!=null){
					MainActivity.m_imgHead[i] = new LImage(bitmap);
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
		// Candidate table read by onClickTiShi: 108 entries of up to 27 cards each, plus the index
		// of the next hint and the number of candidates.
		m_gameLogic.g_CanOutArrayPai =new CAN_OUT_ARRAY_PAI();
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

		// The eight phrase buttons share these two images; draw paints the label text over each,
		// and each click sends the matching msgQu entry as chat.
		LImage blueImg=new LImage("assets/button/bluebtn.png");
		LImage blueImg1=new LImage("assets/button/bluebtn1.png");
		m_btnWoLai = new MGButton(blueImg,blueImg1, null,89,425) {
			@Override
			public void onClick() {
				onClickWoLaiBtn();
			}
		};

		m_btnBuYao = new MGButton(blueImg,blueImg1, null,150,425) {
			@Override
			public void onClick() {
				onClickBuYaoBtn();
			}
		};

		m_btnMaoLe = new MGButton(blueImg,blueImg1, null,211,425){
			@Override
			public void onClick() {
				onClickMaoLeBtn();
			}
		};

		m_btnTuLe = new MGButton(blueImg,blueImg1, null,271,425) {
			@Override
			public void onClick() {
				onClickTuLeBtn();
			}
		};

		m_btnXiaoTa = new MGButton(blueImg,blueImg1, null,331,425) {
			@Override
			public void onClick() {
				onClickXiaoTaBtn();
			}
		};

		m_btnZouBa = new MGButton(blueImg,blueImg1, null,391,425) {
			@Override
			public void onClick() {
				onClickZouBaBtn();
			}
		};

		m_btnDaWang = new MGButton(blueImg,blueImg1, null,451,425) {
			@Override
			public void onClick() {
				onClickDaWang();
			}
		};

		m_btnXiaoWang = new MGButton(blueImg,blueImg1, null,510,425) {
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

		// Shares its position with m_btnBuChu; processCurActiveUserState shows this one in phase 1
		// and m_btnBuChu in phase 2.
		m_btnQuanChu = new MGButton(new LImage("assets/button/quanchubtn.png"),new LImage("assets/button/quanchubtn1.png"),null,173,235) {
			@Override
			public void onClick() {
				onClickQuanChuBtn();
			}
		};

		// Turn and phrase buttons start hidden; onSubGameStart, onSubProcess and
		// processCurActiveUserState show them.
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

		// Ten slots indexed by event id; a slot with nElapse of 0 or less is skipped by alter, so
		// slots stay idle until setTimer.
		m_timer = new tagTimerData[10];
		for (int i = 0; i < m_timer.length; i++) {
			m_timer[i] = new tagTimerData();
		}

		// timer (100) drives the turn clock, taking 10 off m_iOutTime per firing; timer1 (1000)
		// drives the once-per-firing counters in alter.
		timer = new LTimer(100);
		timer1=new LTimer(1000);
		m_sysMsg = new Message();
		// Own and partner hands, 27 slots each; resets fill them with -1 and the deal or snapshot
		// writes cards from index 0.
		m_bteCurUserPai = new byte[27];
		m_bteDjUserPai = new byte[27];

		m_HandCardControl = new HomeCard(m_imgHomeCard,m_imgCardCount,m_gameLogic);
		m_duiJiaCard = new DuiJiaCard(m_imgDuiJiaCard,m_imgCardCount);
		lJiaCard = new LJiaCard(m_imgDuiJiaCard,m_imgCardCount);
		rJiaCard = new RJiaCard(m_imgDuiJiaCard,m_imgCardCount);


		// Played-card and last-out views are indexed by view slot, and each is told its slot so it
		// can place itself.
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
		m_ptAlarm[2] = new Point(-20, 320, 0, 0);
		m_ptAlarm[3] = new Point(607, 184, 0, 0);

		m_ptJiPai = new Point(348, 163, 0, 0);

		playAssetsMusic("logonbg.mp3", true, MainActivity.bgvoleam);
		System.out.println("这是什么" +Math.log10(5));

		System.out.println("这是什么" +Math.log10(0));


		m_blnLoadOver = true;
	}

	/**
	 * Clears one hand's state while keeping seated players, names and loaded images. Unlike
	 * exitinitGameData it also resets m_viewChairID, m_bStartTimer and m_iOutTime, so the clock
	 * ring disappears. It runs at game start, on a reconnect snapshot, on continue and when the
	 * own player stands up.
	 */
	public void initGameData() {
		// Open windows are only flagged here; alter disposes them on its next run.
		setWndIsVisible(false);
		m_sysMsg.setM_isVisible(false);
		m_blnThreadFlag = false;
		m_viewChairID = INVALID_CHAIR;
		m_bteTeShu4UserNo = -1;
		m_bteQuitCount = 0;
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
		// -1 marks an empty slot in both hand buffers.
		for (int i = 0; i < m_bteCurUserPai.length; i++) {
			m_bteCurUserPai[i] = -1;
		}

		for (int i = 0; i < m_bteDjUserPai.length; i++) {
			m_bteDjUserPai[i] = -1;
		}
		// nElapse -1 makes alter skip each slot, so no pending clear, score or exit timer survives
		// the reset.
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
		m_bStartTimer = false;
		m_iOutTime = 0;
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
	 * Reset used by onClickGameScoreCloseBtn; it leaves m_viewChairID, m_bStartTimer and
	 * m_iOutTime as they are.
	 */
	public void exitinitGameData() {
		setWndIsVisible(false);
		m_sysMsg.setM_isVisible(false);
		m_blnThreadFlag = false;
		m_bteTeShu4UserNo = -1;
		m_bteQuitCount = 0;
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

	//================ incoming protocol (onReciveMessage, onSub*)

	public void onReciveMessage(byte[] bteData) {
		// Packets that arrive before onLoad finishes are dropped. Byte 0 picks the handler;
		// MSG_GAME_END is not handled here but stored and passed to onSubGameEnd by
		// TIMER_EVENT_GAMESCORE 1000 ms later, so the final play stays on the table for at least
		// that long.
		if (m_blnLoadOver) {

			MainActivity main = (MainActivity) LSystem.getActivity();

			System.out.println("走哪里？=----------------" + bteData[0]
					+ bteData[1]);
			switch (bteData[0]) {
			case MSG_GAME_START: {
				System.out.println("错误1");
				onSubGameStart(bteData);
				break;
			}
			case MSG_GAME_OUTPAI: {
				onSubOutCard(bteData);
				break;
			}
			case MSG_GAME_END: {
				setTimer(TIMER_EVENT_GAMESCORE, 1000);
				bteDataOver = bteData;
				break;
			}
			case MSG_GAME_CHAT: {
				onSubGameChat(bteData);
				break;
			}

			// Readiness of one seat, handled by OnGameReady.
			case 18: {
				OnGameReady(bteData); // 游戏准备
				break;
			}
			case UMD_GAME_ESCAPE: {
				OnGameEscape(bteData); // 逃跑命令
				break;
			}
			case MSG_GAME_SHOUPAI: {
				onSubRecvCard(bteData);
				break;
			}
			case UMD_GAME_SPEAKE:// 游戏话筒
				OnGameSpeake(bteData);
				break;
			case MSG_GAME_ERROR: {
				 // The warning sound plays only while the app is not paused. The whole packet,
				 // header bytes included, is decoded as GBK and shown after WbTool.manageString.
				 if (!MainActivity.isPause) {
					 playAssetsMusicX("Warning.wav",false, MainActivity.xgvoleam);
				 }
				 String strRet = null;
					try {
						strRet = new String(bteData, "GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					main.showMessage(WbTool.manageString(strRet,"经验","金币"));
				// Unless the text mentions leave requests, the turn UI is rebuilt, because
				// onClickChuPai hid the play button and stopped the clock when it sent the play
				// the server refused.
				if (strRet.indexOf("请求离开的次数")==-1) {
					processCurActiveUserState();
				}
              break;
			}
			case 5: {
				// Byte 2 is the seat short of gold. The own seat schedules TIMER_EVENT_EXIT in
				// 5000 ms; any other seat only shows a banner with that view's name.
				byte bteMyID = bteData[2];
				if (bteMyID == MainActivity.m_UserInfo.getLngUserNo()) {
					pdscort = true;// 是我的ID
					setTimer(TIMER_EVENT_EXIT, 5000);
					main.showMessage("您金币不足，不能继续游戏！");
				} else {
					int iViewID = getViewID(bteMyID);
					boxmsg = true;
					boxString = m_strUserName[iViewID] + "金币不足，不能继续游戏！";
				}
				MainActivity.myMUser.setMjinbi(MainActivity.m_UserInfo.getLngMoney());
				break;
			}
			default:
				break;
			}
		}

	}

	/**
	 * 游戏开始协议
	 * 
	 * @param btedata
	 */

	public void onSubGameStart(byte[] btedata) {
		// Resets the hand, shows the phrase, sort, last-out and share buttons and takes the own
		// seat from MainActivity. With at least 15 bytes, byte 11 sets the deck count that
		// onSubRecvCard uses to size the deal and byte 14 the leading seat, then doCallMeCard
		// sends command 19. With fewer bytes the leader stays -1 and nothing is sent.
		System.out.println("游戏开始");
		playAssetsMusicX("Start.wav", false, MainActivity.xgvoleam);
		initGameData();
		quickChatCount = 0;//设置发牌器刷新信号
		m_bGameStart = true;
		m_bDeskGameStart = true;
		m_btnSwapDesk.setVisible(false);// 换桌按钮不显示
		m_btnWoLai.setVisible(true);// 我来了按钮显示
		m_btnBuYao.setVisible(true);
		m_btnMaoLe.setVisible(true);
		m_btnTuLe.setVisible(true);
		m_btnXiaoTa.setVisible(true);
		m_btnZouBa.setVisible(true);
		m_btnDaWang.setVisible(true);
		m_btnXiaoWang.setVisible(true);
		m_btnSort.setVisible(true);
		m_btnLastOut.setVisible(true);
		m_btnShare.setVisible(true);
		m_bGameStart = true;
		m_bDeskGameStart = true;
		m_btnSwapDesk.setVisible(false);// 换桌按钮不显示
		m_bteCurUserNo = (byte) MainActivity.m_UserInfo.getLngUserNo();// 当前自己用户编号，赋值
		stopClock(); // 禁止多有按钮计时功能

		if (btedata.length >= 15) {
			// （12）副牌数 1 byte
			// （15）主动出牌人编号 1 byte
			m_gameLogic.g_btePkFuNum = btedata[11]; // 副牌数
			m_activeState.bteUserNo = btedata[14];// 主动出牌用户
			m_bteTeShu4UserNo = m_activeState.bteUserNo;// 用于特殊出牌（五十K,炸）
			doCallMeCard();

		}

	}

	/**
	 * 游戏数据包
	 * 
	 * @param btedata
	 */

	public void onSubRecvCard(byte[] btedata) {
		// Layout: byte 2 is the double-open flag, then n own cards, then n partner cards when the
		// flag is nonzero, with n = g_btePkFuNum * 54 / 4. For a deck count of 2, n is 108 / 4 =
		// 27, so a single deal is 30 bytes and a double deal 57; any other length is ignored as a
		// whole.
		int l = btedata.length;

		if (l >= 3) {
			// （2） 是否需要双明标志 : 0表示单明，1表示双明
			// 其后为本人手中牌，双明时再跟对家手中牌
			m_bteShuangMing = btedata[2];
			int iNum = m_gameLogic.g_btePkFuNum * 54;
			int n = iNum / 4;

			if (n >= 0 && n <= m_bteCurUserPai.length
					&& (m_bteShuangMing == 0 || n <= m_bteDjUserPai.length)
					&& ((m_bteShuangMing == 0 && l == n + 3)
					|| (m_bteShuangMing != 0 && l == n * 2 + 3))) {
				// 显示牌区域
				for (int i = 0; i < n; i++) {
					m_bteCurUserPai[i] = btedata[3 + i];

				}
				// 给自己的手牌排序
				m_gameLogic.sortPaiByVal(m_bteCurUserPai, (byte) n);
				// Sorted by value first, then arranged for display in value order, which
				// m_blnSortByVal now records for the sort button.
				m_gameLogic.SelectLegPk(m_bteCurUserPai, true);
				m_blnSortByVal = true;
				// 手牌数据赋值
				m_HandCardControl.setCardData(m_bteCurUserPai, (byte) n);
				// 对家牌显示区域
				if (m_bteShuangMing != 0) {
					for (int i = 0; i < n; i++) {
						m_bteDjUserPai[i] = btedata[3 + i + n];
					}
					m_gameLogic.SelectLegPk(m_bteDjUserPai, true);
					m_duiJiaCard.setCardData(m_bteDjUserPai, (byte) n);
				}
				// Every seat starts with n cards; the count drawn beside each neighbour comes from
				// here.
				for (int i = 0; i <= 3; i++)
				{
					m_user[i].bteShouPaiNum = (byte) n;
				}
				// Phase 1 makes the seat stored by onSubGameStart the leader, and
				// processCurActiveUserState starts its clock.
				m_activeState.bteState = 1;
				processCurActiveUserState();
			}
		}

	}

	/**
	 * 用户出牌协议
	 * 
	 * @param btedata
	 */

	public void onSubOutCard(byte[] btedata) {

		// A new play cancels a pending table clear, so the one-second timer set at the end of a
		// round can't wipe the play shown below or run processCurActiveUserState a second time.
		if (m_timer[TIMER_EVENT_CLEAROUTPAI].nElapse > 0)// 关闭计时器
		{
			killTimer(TIMER_EVENT_CLEAROUTPAI);
		}
		byte i = 0;
		byte k = 0;
		byte[] btePaiVal = new byte[1]; // 当前牌型的主要牌值（如三代二，主要牌值是3）
		byte[] bteShuangZhaPaiVal = new byte[1]; // 双炸的牌面值
		byte[] bteShuangZhaPaiNum = new byte[1]; // 双炸的牌个数
		byte m_bteType = 0; // 当前牌型
		byte bteNextUserNo; // 下一个玩家编号
		byte bteNextState; // 下一个状态

		byte bteCurOutPaiUserMingCi; // 当前出牌用户的名次(1游戏中，2~4为该用户名次)
		byte bteCurOutPaiUserNo; // 当前出牌用户编号
		byte bteCurOutPaiNum; // 当前用户出牌数
		stopClock(); // 禁止多有按钮计时功能
		// Layout: byte 2 next seat, 3 next phase, 4 rank of the seat that played, 5 that seat, 6
		// card count, then the cards from byte 7.
		byte l = (byte) btedata.length;

		if (l >= 7) {
			bteNextUserNo = btedata[2];// 用户编号
			bteNextState = btedata[3];// 动作序号
			bteCurOutPaiUserMingCi = btedata[4];// 玩家游戏名次1-4
			bteCurOutPaiUserNo = btedata[5];// 玩家编号
			bteCurOutPaiNum = btedata[6];// 出牌数
			// Seats outside 0..3 or counts outside the 27-card buffers end the handler before
			// anything is stored.
			if (bteNextUserNo < 0 || bteNextUserNo >= m_user.length
					|| bteCurOutPaiUserNo < 0
					|| bteCurOutPaiUserNo >= m_user.length
					|| bteCurOutPaiNum < 0
					|| bteCurOutPaiNum > m_user[bteCurOutPaiUserNo].bteOutPai.length
					|| bteCurOutPaiNum > m_user[bteCurOutPaiUserNo].bteLastOutPai.length) {
				return;
			}
			// 存储到Node中
			m_user[bteCurOutPaiUserNo].bteOutNum = bteCurOutPaiNum;
			byte n = bteCurOutPaiNum;
			// The length must match the count exactly: a 3-card play arrives as 10 bytes. Any
			// other length leaves the turn state unchanged.
			if (l == n + 7)
			{
				m_activeState.bteUserNo = bteNextUserNo;
				m_activeState.bteState = bteNextState;
				m_user[bteCurOutPaiUserNo].bteMingCi = bteCurOutPaiUserMingCi;
				k = 7;
				for (i = 0; i < n; i++) {
					m_user[bteCurOutPaiUserNo].bteOutPai[i] = btedata[k];
					System.out.println("btedata[6]+"
							+ m_user[bteCurOutPaiUserNo].bteOutPai[i]);
					k++;
				}
				m_gameLogic.sortPaiByVal(m_user[bteCurOutPaiUserNo].bteOutPai, n);
				// -2 表示该用户不要
				if (m_user[bteCurOutPaiUserNo].bteOutPai[0] != -2) {
					playAssetsMusicX("OutPai.wav", false, MainActivity.xgvoleam);// 出牌声音
					m_bteType = m_gameLogic.getGroupPaiType(
							m_user[bteCurOutPaiUserNo].bteOutPai, n, btePaiVal,
							bteShuangZhaPaiVal, bteShuangZhaPaiNum);
					/***** 判断是什么节奏 *******/
					if (m_bteType > 8) {
						processCurActiveUserState();
					}
					if (m_bteType == 3) {
						m_gameLogic.g_bteSS = 1;
					}
					/***** 判断是什么节奏 *******/
					// 主动出牌分值统计
					m_gameLogic.g_lngCurScoreCount += m_gameLogic
							.GetScoreCountFromGroupPai(
									m_user[bteCurOutPaiUserNo].bteOutPai, n);// 出牌得分
					// 保存最大的上游牌
					g_MaxOutPaiState.btePaiType = m_bteType;// 牌型
					// The latest real play becomes the group to beat: onClickChuPai in phase 2 and
					// onClickTiShi compare against g_MaxOutPaiState. A pass leaves it unchanged.
					g_MaxOutPaiState.btePaiVal = btePaiVal[0];// 牌点
					g_MaxOutPaiState.btePaiNum = n;// 牌数
					g_MaxOutPaiState.bteUserNo = bteCurOutPaiUserNo;// 出牌人
					g_MaxOutPaiState.bteShuangZhaPaiVal = bteShuangZhaPaiVal[0];
					g_MaxOutPaiState.bteShuangZhaPaiNum = bteShuangZhaPaiNum[0];
					// 本局手中剩余牌个数
					int iShouPai;
					// Clamped at 0, so a seat whose count is already lower than the played group
					// shows 0 instead of a negative count.
					iShouPai = m_user[bteCurOutPaiUserNo].bteShouPaiNum - n;
					if (iShouPai < 0) {
						iShouPai = 0;
					}
					m_user[bteCurOutPaiUserNo].bteShouPaiNum = (byte) iShouPai;
					// 更新界面剩余牌值
					if (bteCurOutPaiUserNo == m_bteCurUserNo)// 自己的牌的数据处理
					{
						byte iLen = (byte) m_bteCurUserPai.length;
						m_gameLogic.delGroupPai(m_bteCurUserPai, iLen,
								m_user[bteCurOutPaiUserNo].bteOutPai, n);
						m_gameLogic.sortPaiByVal(m_bteCurUserPai, iLen);
						m_gameLogic.SelectLegPk(m_bteCurUserPai, m_blnSortByVal);
						// 重置刷新剩余牌
						m_HandCardControl.setCardData(m_bteCurUserPai,
								m_gameLogic.getCount(m_bteCurUserPai));
					}
					// The partner sits two seats on: with own seat 1, plays from seat 3 are
					// removed from m_bteDjUserPai, which only holds cards after a double deal.
					if (bteCurOutPaiUserNo == (m_bteCurUserNo + 2)
							% 4) {
						byte iLen = (byte) m_bteDjUserPai.length;
						// 存储对家出牌
						m_gameLogic.delGroupPai(m_bteDjUserPai, iLen,
								m_user[bteCurOutPaiUserNo].bteOutPai, n);
						m_gameLogic.sortPaiByVal(m_bteDjUserPai, iLen);
						m_gameLogic.SelectLegPk(m_bteDjUserPai, m_blnSortByVal);
						m_duiJiaCard.setCardData(m_bteDjUserPai,
								m_gameLogic.getCount(m_bteDjUserPai)); // 刷新对家牌

					}

				} else// 该用户点了不要
				{

					playAssetsMusicX("Pass.wav", false, MainActivity.xgvoleam);// 出牌声音

				}
				/*----------------收拾结果-----------------*/

				if (m_activeState.bteState == 1) {
					/****** 上一局收官游戏封收 *****/
					m_gameLogic.g_bteSS = 0;
					// 这里要设置本伦结束
					byte bteTeam = (byte) (m_activeState.bteUserNo % 2);
					g_lngGameScore[bteTeam] += m_gameLogic.g_lngCurScoreCount;
					/****** 结官收封 *****/
					m_gameLogic.g_lngCurScoreCount = 0;// 清理各方参数
					// 处理最后一个出牌人出牌状态
					// 出牌显示
					int iViewID = getViewID(bteCurOutPaiUserNo);
					m_chuPaiCard[iViewID].setCardData(
							m_user[bteCurOutPaiUserNo].bteOutPai, bteCurOutPaiNum);
					// 刷新上一轮出牌
					int iVID = 0;
					// All four seats' last groups go to their last-out views; a seat whose
					// bteOutNum is 0 gets an empty view.
					for (i = 0; i <= 3; i++) {

						System.out.println("123备份数量+++"
								+ (int) m_user[i].bteOutNum);
						for (k = 0; k < m_user[i].bteOutNum; k++) {
							m_user[i].bteLastOutPai[k] = m_user[i].bteOutPai[k];
							System.out.println("123备份牌值+++"
									+ (int) m_user[i].bteLastOutPai[k]);

						}
						iVID = getViewID(i);
						m_lastOutCard[iVID].setCardData(m_user[i].bteLastOutPai,
								m_user[i].bteOutNum);

					}

					// The table clears after 1000 ms; onTimer then clears the played-card views
					// and runs processCurActiveUserState, which is why the call below skips phase
					// 1.
					setTimer(TIMER_EVENT_CLEAROUTPAI, 1000);

				} else {
					// 处理最后一个出牌人出牌状态
					// /**** 处理当前玩家主动出牌的提示 *******/
					// 出牌显示上一轮
					int iViewID = getViewID(bteCurOutPaiUserNo);
					m_chuPaiCard[iViewID].setCardData(
							m_user[bteCurOutPaiUserNo].bteOutPai, bteCurOutPaiNum);
					// 把下一个出牌人的出牌区设置为不显示
					iViewID = getViewID(m_activeState.bteUserNo);
					m_chuPaiCard[iViewID].setM_bteCount((byte) 0);
					// 刷新上一轮出牌

					System.out.println("备份数量+++"
							+ (int) m_user[bteCurOutPaiUserNo].bteOutNum);
					for (i = 0; i < m_user[bteCurOutPaiUserNo].bteOutNum; i++) {
						m_user[bteCurOutPaiUserNo].bteLastOutPai[i] = m_user[bteCurOutPaiUserNo].bteOutPai[i];
						System.out
								.println("备份牌值+++"
										+ m_user[bteCurOutPaiUserNo].bteLastOutPai[i]);
					}
					iViewID = getViewID(bteCurOutPaiUserNo);
					m_lastOutCard[iViewID].setCardData(
							m_user[bteCurOutPaiUserNo].bteOutPai, bteCurOutPaiNum);
				}

				if (m_activeState.bteState != 1) {
					processCurActiveUserState();
				}
			}
		}
	}


	/**
	 * 游戏结束
	 * 
	 * @param btedata
	 */
	public void onSubGameEnd(byte[] btedata) {
		// Layout after byte 1 (flag): flag 1 carries four 4-byte seat scores at bytes 2..17, flag
		// 0 carries none. Two 4-byte team totals follow, then four count-prefixed card groups, one
		// per seat. With flag 1 the totals sit at 18..25 and the groups start at 26; with flag 0
		// the totals sit at 2..9.
		m_bGameStart = false;
		playAssetsMusicX("End.wav", false, MainActivity.xgvoleam);
		int[] lngUserCurScore = new int[3];
		byte i = 0;
		byte n = 0;
		byte[] bteTemp = new byte[4];
		// Only three entries are cleared; this local array is not read afterwards.
		for (i = 0; i < 3; i++) {
			lngUserCurScore[i] = 0;
		}

		stopClock(); // 禁止多有按钮计时功能
		byte l = (byte) btedata.length;
		GameScoreWnd.TagGameScoreInfo gameScoreInfo = new GameScoreWnd.TagGameScoreInfo();
		if (l >= 5) {

			n = 2;//结束协议开始位

			if (btedata[1] == 1) {// 本局结束，生成结算数据
				for (i = 0; i < 4; i++) {
					bteTemp[0] = btedata[n + 0];
					bteTemp[1] = btedata[n + 1];
					bteTemp[2] = btedata[n + 2];
					bteTemp[3] = btedata[n + 3];
					gameScoreInfo.lngScore[i] = Bytesbuilder
							.getInt(bteTemp);
					n += 4;
				}
			} else if (btedata[1] == 0) {
				for (i = 0; i < 4; i++) {
					gameScoreInfo.lngScore[i] = 0;
					System.out.println("本局得分++" + gameScoreInfo.lngScore[i]);
				}
				
			}
			// 加入积分
			bteTemp[0] = btedata[n + 0];
			bteTemp[1] = btedata[n + 1];
			bteTemp[2] = btedata[n + 2];
			bteTemp[3] = btedata[n + 3];
			gameScoreInfo.lngSScore[0] = Bytesbuilder.getInt(bteTemp);// 2队积分

			g_lngGameScore[0] = (int) gameScoreInfo.lngSScore[0];
			n += 4;
			bteTemp[0] = btedata[n + 0];
			bteTemp[1] = btedata[n + 1];
			bteTemp[2] = btedata[n + 2];
			bteTemp[3] = btedata[n + 3];
			gameScoreInfo.lngSScore[1] = Bytesbuilder.getInt(bteTemp);
			g_lngGameScore[1] = (int) gameScoreInfo.lngSScore[1];
			n += 4;
			// 后面是贡迹，如果有一迹更新一次游戏界面，如没有不更新贡迹
			 JiaCard = new ArrayList<byte[]>();
			 byte[] sp;
			// A count of 0 or less, or one that runs past the packet, stores null for that seat;
			// JiaCard index j is the seat number.
			for (int j = 0; j < 4; j++) {
				byte l1 = (n >= 0 && n < btedata.length) ? btedata[n] : 0;
				System.out.println("n++++="+n);
				
				n++;
				if (l1 > 0 && n >= 0 && n + l1 <= btedata.length) {
					
				 sp= new byte[l1];
				for (int j2 = 0; j2 < l1; j2++) {
					sp[j2]=btedata[n];
					
					n++;
					
				}
				m_gameLogic.SelectLegPk(sp, true);
				JiaCard.add(sp);
				}else{
					JiaCard.add(null);
				}
				
			}
		
			// The left and right views show the group of the seat seated in view slots 1 and 3;
			// the lookup goes from view to seat through m_uTableView.
			if (JiaCard.get((int)m_uTableView[1].getLngUserNo())!=null) {
				lJiaCard.setM_bteCount((byte) 0);
				lJiaCard.setCardData(JiaCard.get((int)m_uTableView[1].getLngUserNo()), (byte)JiaCard.get((int)m_uTableView[1].getLngUserNo()).length);
			}
			if (JiaCard.get((int)m_uTableView[3].getLngUserNo())!=null) {
				rJiaCard.setM_bteCount((byte) 0);
				rJiaCard.setCardData(JiaCard.get((int)m_uTableView[3].getLngUserNo()), (byte)JiaCard.get((int)m_uTableView[3].getLngUserNo()).length);
			}
			
			// The window stays hidden here; onTimer makes it and its buttons visible right after
			// this returns.
			m_wndGameScore = new GameScoreWnd(null, 120, 35);

		} else {
			System.out.println("本局游戏结束");
			m_wndGameScore = new GameScoreWnd(null, 120, 35);
		}
		System.out.println("结果");
		gameScoreInfo.iTitle = btedata[1];
		gameScoreInfo.strState[m_bteCurUserNo] = "maole";
		gameScoreInfo.mymoney = (int) MainActivity.m_UserInfo.getLngMoney();
		for (i = 0; i < 4; i++)// 传递玩家昵称
		{
			// Names are stored per view slot, so each seat index is turned into its slot before
			// the lookup.
			gameScoreInfo.strUserName[i] = m_strUserName[getViewID(i)];
		}
		
		if (m_uTableView != null) {			
			for (i = 0; i<m_uTableView.length; i++) {
				if (m_uTableView[i] != null) {
					// -1 matches neither the ready mark in draw (1) nor the not-ready test in
					// processCurActiveUserState (0).
					m_uTableView[i].setBteHand((byte) (-1));
					
				}
			}
		}
		m_wndGameScore.setM_gameScoreInfo(gameScoreInfo);
		
	}


	// 2个byte转short值
	public static int hBytesToShort(byte[] b) {
		// Reads two bytes high byte first as unsigned, then narrows through short: {1, -12} gives
		// 256 + 244 = 500, and {-1, -1} gives 65535, which becomes -1.
		int s = 0;

		if (b[0] >= 0)
			s = s + b[0];
		else
			s = 256 + b[0];
		s = s * 256;
		if (b[1] >= 0)
			s = s + b[1];
		else
			s = 256 + b[1] + s;
		return (short) s;

	}

	//================ reconnect snapshot (onSubProcess) and drawing (draw)

	public void onSubProcess(byte[] btedata) {
		// Applies a reconnect snapshot, called from alter when m_blnSubProcess is set; alter calls
		// processCurActiveUserState right after. A packet shorter than 6 bytes is ignored.
		int i;
		if (btedata == null || btedata.length < 6) {
			return;
		}
		m_bteCurUserNo = (byte) MainActivity.m_UserInfo.getLngUserNo();
		if (btedata[0] == 0)// 游戏未开始，只更新准备状态
		{
			// Not started: bytes 2..5 are the ready flags of seats 0..3. Any ready seat restarts
			// the ready clock on the own slot, and phase 100 lets processCurActiveUserState decide
			// on the start buttons.
			for (i = 0; i <= 3; i++) {
				if (btedata[i + 2] > 0) {
					m_uTableView[getViewID(i)].setBteHand((byte) 1);
					startClock(TIME_READY_STATS,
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
		// A full snapshot needs at least 28 bytes, because the first played-group count sits at
		// byte 27.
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
		// Fixed header: 3 rounds, 6 active seat, 7 phase, 8 g_bteSS, 9..14 the two team scores and
		// round points (two bytes each, high first), 15..18 the group to beat, 19..22 ranks,
		// 23..26 hand counts.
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

		g_MaxOutPaiState.bteUserNo = btedata[++i];
		g_MaxOutPaiState.btePaiVal = btedata[++i];
		g_MaxOutPaiState.btePaiType = btedata[++i];
		g_MaxOutPaiState.btePaiNum = btedata[++i];

		for (int n = 0; n <= 3; n++) {
			m_user[n].bteMingCi = btedata[++i];
			// A seat that already has a rank loses its warning, so alter stops its alarm
			// animation.
			if (m_user[n].bteMingCi > 0)
				m_user[n].bteWarning = 0;
		}

		for (int n = 0; n <= 3; n++) {
			m_user[n].bteShouPaiNum = btedata[++i];
		}

		// From byte 27: each seat's played group as a count followed by that many cards. If a
		// group doesn't fit, the method returns with the seats read so far applied and the turn
		// buttons hidden.
		for (int n = 0; n <= 3; n++) {
			if (i + 1 >= btedata.length) {
				return;
			}
			int k = btedata[++i];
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
		int k = btedata[++i];
		int p;
		System.out.println("i++++++++++=" + i);
		System.out.println("k+++++++++" + k);
		// Own hand follows the four groups, then the double-open flag and, if it is set, the
		// partner hand in the same count-then-cards form.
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

		// Only the phrase, sort and last-out buttons are shown here; the turn buttons come from
		// processCurActiveUserState, which alter runs after this.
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
	 * pos is the index of the count byte, so the last card sits at pos + count: count 3 at pos 27
	 * needs a packet of at least 31 bytes.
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

	/**
	 * Paints back to front: table, buttons, cards, ranks, avatars, names, bubbles, clock ring,
	 * last-out views, windows, scores, box, drop-down, chat, envelopes and share window. Hidden
	 * addFid and user panel windows are released after painting, even while the loading overlay is
	 * up.
	 */
	@Override
	public void draw(LGraphics g) {
		int i;
		if (!m_blnLoadOver) {
			return;
		}
		if (!getM_infoLoad().isM_bShowLoading()) {
			main = (MainActivity) LSystem.getActivity();
			g.drawImage(m_imgBack, 0, 0, 800, 480, 0, 0, 800, 480);
			g.drawImage(m_scorebox, 0, 5); // 得分面板

			// Spectators get no start, swap, play, pass, hint, chat or play-all buttons.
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
				// Before the game starts the box can't be tapped and the share button is allowed
				// again; the ready mark image is loaded and released within each frame.
				boxZOpen = false;
				fxState = true;
				for (i = 0; i < 4; i++) {
					if (m_uTableView[i] == null) {
					} else if (m_uTableView[i].getBteHand() == 1) {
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
				// Rank badges use the seat's rank as the file name and the seat's view slot for
				// the position.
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
			// Avatar slots are indexed by view slot, while MainActivity.m_imgHead is indexed by
			// server seat, hence the lookup through getLngUserNo. Disconnected players get
			// headImage; a missing photo falls back to m_head at 52 px, a photo is drawn at 50 px.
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
							if (MainActivity.m_imgHead[(int) m_uTableView[i]
									.getLngUserNo()] == null) {
								g.drawImage(m_head, m_ptUserBg[i].getX() + 4,
										m_ptUserBg[i].getY() + 4, 52, 52);
							} else {
								g.drawImage(
										MainActivity.m_imgHead[(int) m_uTableView[i]
												.getLngUserNo()],
										m_ptUserBg[i].getX() + 5,
										m_ptUserBg[i].getY() + 5, 50, 50);
							}
						} else if (MainActivity.m_imgHead[(int) m_uTableView[i]
								.getLngUserNo()] == null) {
							g.drawImage(m_head, m_ptUserBg[i].getX() + 4,
									m_ptUserBg[i].getY() + 4, 52, 52);
						} else if (m_uTableView[i] != null
								&& MainActivity.m_imgHead[(int) m_uTableView[i]
										.getLngUserNo()] != null) {
							g.drawImage(
									MainActivity.m_imgHead[(int) m_uTableView[i]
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
					// Slot 2 is the own seat, so its name is not drawn under the avatar.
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
				// The ring sits on the avatar of m_viewChairID and shows timeIndex out of
				// GAME_OPERATETIME.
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
				// First line is the own team (own seat % 2), second the other team, third the
				// points played this round.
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
				// The left count belongs to the seat before the own one (own 0 wraps to 3), the
				// right count to the seat after it (own 3 wraps to 0). These match view slots 1
				// and 3 from getViewID.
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
				// The slide steps once per frame, so the chat panel animates at the frame rate.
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
		if (addFid != null && !addFid.isM_isVisible()) {
			addFid.dispose();
			addFid = null;
		}
		if (m_panelUser != null && !m_panelUser.isShow()) {
			m_panelUser.dispose();
			m_panelUser = null;
		}
	}

	//================ tick loop (alter), timers, turn state, outgoing requests, seat and user events

	@Override
	public void alter(LTimerContext arg0) {
		// Per tick: second counters, turn clock, hand animation, queued snapshot, alarm frames,
		// deferred window release and the timer slots, in that order.
		if (m_blnLoadOver) {
			if (timer1.action(arg0)) {
				if (timehz < 3) {
					timehz++;
				}
				if (m_bDeskGameStart) {
					if (boxZOpen) {
						// The box countdown runs only while the table game has started and the box
						// is tappable, and stops at 0, which drawBox and onTouchDown treat as
						// claimable.
						if (boxTime > 0) {
							boxTime--;
						}
					}
				}
				if (m_addFidTiemr < 60) {
					m_addFidTiemr++;
				}
			}
			// Each firing of timer takes 10 off m_iOutTime and adds 10 to timeIndex. From 2000
			// that is 200 firings; the warning sound plays on the own turn when 400 remain, 40
			// firings before the end.
			if (timer.action(arg0) && m_bStartTimer) {
				if (m_iOutTime < 1) {
					if (!MainActivity.UserLook) {
						timeIndex = 0;
						MainActivity main = (MainActivity) LSystem
								.getActivity();
						// Spectators skip the whole timeout branch. For players the chat and gif
						// views are removed on the UI thread before acting.
						cwjHandler.post(mUpdateResults1);
						System.out.print("123123");
						switch (m_bteCurTimeStats) {
						case TIME_READY_STATS:
							// A ready timeout leaves the game when the table game has started,
							// otherwise it only stands the player up.
							if (m_bDeskGameStart) {
								main.doExitGame();
							} else {
								main.doUserStandUp();
							}
							stopClock();
							break;
						case TIME_OUTCARD_STATS:
							// Only the own turn counts a timeout; the fifth one exits the game
							// instead of playing.
							if (m_activeState.bteUserNo == m_bteCurUserNo) {
								m_bteQuitCount++;
								if (m_bteQuitCount >= 5) {
									main.doExitGame();

								} else {
									if (m_activeState.bteState == 1) {
										// A leader must play, so the card at index count - 1 of
										// the sorted hand is raised and sent; in phase 2 the
										// player passes. For a 13-card hand the card at index 12
										// is played.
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
				// The snapshot is applied on this path rather than where it arrives, then
				// processCurActiveUserState shows buttons for the restored phase.
				onSubProcess(m_processData);
				processCurActiveUserState();
				m_blnSubProcess = false;
			}
			// 处理闹钟
			if (m_user != null) {
				for (int i = 0; i < m_user.length; i++) {
					if (m_user[i].bteWarning > 0) {
						m_user[i].bteAlarmIndex++;
						// Alarm frames loop over 16 steps while a seat's warning is set.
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

			// Slots repeat: after firing, the tick is reset, so an event fires every nElapse ms
			// until killTimer. Each handler in onTimer kills its own slot, so each fires once.
			for (int i = 0; i < 10; i++) {
				if (m_timer[i] == null)
					continue;

				if (m_timer[i].nElapse <= 0)
					continue;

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
		// Restarts the slot from now; calling it again for a pending event postpones that event by
		// the full elapse.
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
		// End of round: clears all four played-card views, then rebuilds the turn UI for the new
		// leader.
		case TIMER_EVENT_CLEAROUTPAI:
			killTimer(nEventId);
			for (int i = 0; i <= 3; i++) {
				m_chuPaiCard[i].setM_bteCount((byte) 0);
			}
			processCurActiveUserState();
			break;
		case TIMER_EVENT_GAMESCORE:
			// Runs the stored end packet, then shows the score window with its continue and exit
			// buttons.
			killTimer(nEventId);
			onSubGameEnd(bteDataOver);

			// 显示"再来一局"和"退出"
			if (m_wndGameScore != null) {
				m_wndGameScore.setBtnVisible(true);
				m_wndGameScore.setM_isVisible(true);
			}
			break;
		case TIMER_EVENT_EXIT:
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
		// Only nElapse changes; alter skips any slot at 0 or below.
		m_timer[nEventId].nElapse = -1;
	}

	/**
	 * Rebuilds the turn UI from m_activeState. Phases 1 and 2 start the out-card clock on the
	 * active seat's view slot and show buttons only when that seat is the own one; phase 100
	 * decides the start and swap buttons; phase 0 and others do nothing.
	 */
	public void processCurActiveUserState() {
		switch (m_activeState.bteState) {
		case 0:
			break;
		case 1:
			startClock(TIME_OUTCARD_STATS, getViewID(m_activeState.bteUserNo));
			if (m_activeState.bteUserNo == this.m_bteCurUserNo) {
				// The own seat must act but holds no cards, so the server is told with
				// MSG_GAME_YAOPAI instead of showing buttons.
				if (m_gameLogic.getCount(m_bteCurUserPai) == 0) {
					yaoPaiFromServer();
				} else {

					m_btnChuPai.setVisible(true);
					// Play-all is offered to a leader whose seat is in warning.
					if (m_user[this.m_bteCurUserNo].bteWarning > 0)
						m_btnQuanChu.setVisible(true);

				}
			}
			break;

		case 2:
			startClock(TIME_OUTCARD_STATS, getViewID(m_activeState.bteUserNo));
			if (m_activeState.bteUserNo == this.m_bteCurUserNo) {
				if (m_gameLogic.getCount(m_bteCurUserPai) == 0) {
					yaoPaiFromServer();
				} else {

					m_btnChuPai.setVisible(true);
					m_btnBuChu.setVisible(true);
					m_btnTiShi.setVisible(true);

					// Clears the hint state so the first hint press in this turn starts fresh.
					m_bteOutPaiListNumber[0] = -1;
					m_blnIsClickTishi = false;
				}
			}
			break;
		case 100:
			m_btnStart.setVisible(false);
			m_btnSwapDesk.setVisible(false);
			// Start and swap stay hidden unless the own slot's ready flag is 0; after a finished
			// game the flag is -1, which keeps them hidden.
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
		// In phases 1 and 2 the selected cards are split into groups by jieXiGroupPai, and each
		// group is raised in the hand. The loop runs for i from 0 through the reported count
		// inclusive. Other phases leave the hand unchanged.
		if (m_activeState.bteState == 1) {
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
		// Command 19 built with the own seat and an empty body; nothing is sent while no game
		// socket exists.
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
		byte[] data = { m_bteCurUserNo };
		// One-byte body holding the own seat.
		Bytesbuilder bteBuilder = new Bytesbuilder(
				MSG_GAME_YAOPAI, (byte) 0, data);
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
		// Sends quick phrase num with the own seat, unless the count for this turn has reached
		// quickChatLimit. onSubGameStart, onClickBuChu and onClickQuanChuBtn reset the count.
		MainActivity main = (MainActivity) LSystem.getActivity();
		// 每轮限制快捷聊天次数
		int num1 = 2;
		// quickChatCount only grows here; the limit checked is quickChatLimit, while the message
		// text is built from num1.
		if (quickChatCount >= quickChatLimit) {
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
			quickChatCount++;
			bteSend = null;
		}
	}

	/**
	 * 有用户坐下
	 * 
	 * @param uInfo
	 */
	public void onUserSitDown(UserInfo uInfo) {
		// Seating marks the table game as not started. When the seated user is the own player,
		// every seat is rebuilt from MainActivity.m_TableUsers; otherwise only that player's slot
		// is filled.
		m_bDeskGameStart = false;
		// 当前的用户编号是否等于自己的用户编号 ?
		if (uInfo.getStrUserName().equals(
				MainActivity.m_UserInfo.getStrUserName())) {
			// 自己
			main = (MainActivity) LSystem.getActivity();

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
						// A seat that is already ready starts the ready countdown on the own slot
						// 2.
						startClock(TIME_READY_STATS, 2);
					}
				}
			}
		} else {
			// 其他人
			// 通过UID取到换位置
			int iViewID = getViewID(uInfo.getLngUserNo());
			m_uTableView[iViewID] = uInfo;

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
			// Byte 2 is the seat, byte 3 the index into msgQu; an unseated seat (-1) or an index
			// outside msgQu ends the method before a bubble is touched.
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
		// The own seat (slot 2) only gets its ready mark. Another seat's readiness starts the own
		// ready countdown when the own player is not ready and no clock runs.
		if (getViewID(uInfo.getLngUserNo()) == 2) {
			if (m_uTableView[2] != null) {
				m_uTableView[2].setBteHand((byte) 1);
			}
		} else {
			if (MainActivity.m_UserInfo.getBteHand() != 1) {
				if (!m_bStartTimer) {
					System.out.println("开始计时·");
					startClock(TIME_READY_STATS, 2);
				}
			}
		}
	}

	/** 用户上线 */
	public void onUserOnline(UserInfo userInfo) {
		// Only the disconnected flag changes; draw switches the avatar to headImage while it is 1.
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
		// The own player standing up empties all four slots, resets the hand, shows start and swap
		// and releases every head image. Another player standing up clears only that player's
		// slot, name and head image.
		int iViewID = getViewID(uInfo.getLngUserNo());

		if (m_panelUser != null) {
			// 隐藏窗口
			m_panelUser.setShow(false, 0);
		}
		// 是否是自己
		if (uInfo.getStrUserName().equals(
				MainActivity.m_UserInfo.getStrUserName())) {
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
			for (int i = 0; i < MainActivity.m_imgHead.length; i++) {
				if (MainActivity.m_imgHead[i] != null) {
					MainActivity.m_imgHead[i].dispose();
				}
				MainActivity.m_imgHead[i] = null;
			}
		} else {
			// 回收用户头像
			if (MainActivity.m_imgHead[(int) uInfo.getLngUserNo()] != null) {
				MainActivity.m_imgHead[(int) uInfo.getLngUserNo()].dispose();
			}
			MainActivity.m_imgHead[(int) uInfo.getLngUserNo()] = null;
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
			// Rooms marked "FZB" accept no chat; the banner says so and nothing is sent.
			boxmsg = true;
			boxString = "本房间禁止聊天";
		} else if (timehz == 3) {
			// Taking the rate slot happens before the length check, so an empty or overlong
			// message still uses it up.
			timehz = 0;
			// 游戏中可以说话 取得当前自己的用户编号
			byte bteUserNo = (byte) MainActivity.m_UserInfo.getLngUserNo();

			// Text of 1..79 characters is prefixed with the user name and a backtick; the body is
			// the own seat followed by the encoded text.
			if (strMessage.length() > 0 && strMessage.length() < 80) {
				strMessage = MainActivity.m_UserInfo.getStrUserName() + "`"
						+ strMessage;
				Bytesbuilder builder = new Bytesbuilder();
				byte[] bteMessage = builder.getByteFromString(strMessage);
				byte[] bteBody = new byte[1 + bteMessage.length];
				bteBody[0] = bteUserNo;
				System.arraycopy(bteMessage, 0, bteBody, 1, bteMessage.length);
				// The command and the 9 match case 9 in OnGameSpeake, which decodes incoming chat
				// from byte 3.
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

		// Only outside a running game, and only when the rate slot is free. A started table game
		// first sends command 116, then both paths empty the seats and request a new seat; success
		// also clears the chat gif views.
		if (timehz == 3) {
			timehz = 0;
			if (m_bGameStart == false) {
				// 服务器接口
				MainActivity main = (MainActivity) LSystem.getActivity();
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

	//================ button handlers and the escape protocol

	private void onClickChuPai()
	{
		// Returns for user state 2 and when the own seat is not the active one.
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
		// Zeroing the candidate count makes the next hint press recompute candidates.
		m_gameLogic.g_CanOutArrayPai.lngCanOutArrayPaiNum = 0;
		switch (m_activeState.bteState)
		{
			case 1:
				bteSelect = m_HandCardControl.collectChuPai();
				byte l1 = m_gameLogic.getCount(bteSelect);

				// An empty selection keeps the play button; a group that fails firstUserOutPai_OK
				// is not sent.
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

				// Body: three zero bytes, own seat, count, cards. A 2-card play is 7 bytes.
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

				Bytesbuilder bb = new Bytesbuilder(MSG_GAME_OUTPAI, (byte) 0, bteCmd);
				byte[] bteSend = bb.getBytes();

				// Clock and button go away until the server answers: MSG_GAME_OUTPAI sets the next
				// turn, MSG_GAME_ERROR rebuilds this one.
				main.m_SocketGame.SendData(bteSend);
				stopClock();
				m_btnChuPai.setVisible(false);

				break;
			case 2:
				bteSelect = m_HandCardControl.collectChuPai();
				byte l2 = m_gameLogic.getCount(bteSelect);

				if (l2 == 0)
					break;

				// Phase 2 checks the selection against the group to beat; a failing selection
				// stays raised and nothing is sent.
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

				Bytesbuilder bb1 = new Bytesbuilder(MSG_GAME_OUTPAI, (byte) 0,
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
	 * Toggles between value order and the other order only when both hand counts are at least 1,
	 * then rebuilds both hand views.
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

	/**
	 * Swaps the centre display: last-out views on, played-card views off.
	 */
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
		// Clears the seat gif views on the UI thread, opens the overlay on the face page and
		// resets all scroll offsets.
		cwjHandler.post(mUpdateResults1);
		openChat = true;
		moveQuick=0;
		moveFeacPage_1=0;
		pageFaceChat=0;
		pageFace=0;

	}

	/**
	 * Refused for user state 2. A started table game sends command 18 with the own seat, the same
	 * request as onClickContinueBtn; otherwise command 112 with 1 and the user name is sent.
	 */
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
		// Opens the drop-down; the touch handlers test its items at x 615..750, y 275..330 and
		// 325..370.
		m_blnSetVisible = true;
	}

	public void onClickExitBtn()
	{
		// Skipped while a user panel is shown. The prompt warns about a score penalty during a
		// game, and spectators get the leave-watching text instead.
		if (m_panelUser == null || !m_panelUser.isShow())
		{
			cwjHandler.post(mUpdateResults1);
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
		// Only one settings window exists at a time.
		if (m_wndSetGame == null)
		{
			m_wndSetGame = new SetGameWnd2(null, 417, 3);
			m_wndSetGame.setH(240);
			m_wndSetGame.setW(360);
		}
	}

	public void onClickShareBtn()
	{
		// The share window is created once; a second tap while it is open does nothing.
		if (gamefxWnd == null) {
			gamefxWnd = new FxWnd(null, 90, 75, "来来来，看看这把牌咋样，快来和我一起游戏吧！");
		}

	}

	public void onClickWoLaiBtn()
	{
		// Each of the eight phrase buttons logs an event through main.youmeng and sends its msgQu
		// entry through onClickChatView, under the same rate limit as typed chat.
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
		// Drops the score window on the next tick, sends the ready request 18 and resets the hand.
		m_blnReleaseGameScore = true;

		MainActivity main = (MainActivity) LSystem.getActivity();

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
		// Closing the score window resets through exitinitGameData and shows start and swap again.
		m_blnReleaseGameScore = true;
		exitinitGameData();
		m_btnStart.setVisible(true);
		m_btnSwapDesk.setVisible(true);

	}

	public void onClickAskQuitBtn()
	{
		// Only during a game: sends an escape request (UMD_GAME_ESCAPE, 0) with the own seat and
		// flags the quit window for release.
		if (!m_bGameStart)
		{
			return;
		}
		byte[] pData = new byte[2];
		pData[0] = m_bteCurUserNo;
		pData[1] = 0;
		Bytesbuilder bteData = new Bytesbuilder(UMD_GAME_ESCAPE, (byte) 0, pData);
		byte[] bteSend = bteData.getBytes();
		MainActivity main = (MainActivity) LSystem.getActivity();
		main.m_SocketGame.SendData(bteSend);
		m_blnReleaseAskQuit = true;
	}

	public void onClickAskQuit()
	{
		// Same prompt as onClickExitBtn.
		onClickExitBtn();
	}

	// 取消
	public void onClickCancelBtn()
	{
		// The tip window is released by alter, not here.
		m_blnReleaseTip = true;
	}

	public void onClickQuanChuBtn()
	{
		// Sends the whole hand in the play-card layout; the server's MSG_GAME_OUTPAI removes the
		// cards. The phrase count is reset for the next turn.
		byte l1 = m_gameLogic.getCount(m_bteCurUserPai);
		// The body has the layout of onClickChuPai: three zero bytes, the seat at index 3 and the
		// count at 4. For example, 13 cards give 18 bytes.
		byte[] bteCmd1 = new byte[l1 + 5];
		bteCmd1[0] = bteCmd1[1] = bteCmd1[2] = 0;
		bteCmd1[3] = m_bteCurUserNo;
		bteCmd1[4] = l1;
		byte k1 = 5;
		for (byte i = 0; i < l1; i++)
		{
			bteCmd1[k1] = m_bteCurUserPai[i];
			k1++;
		}
		quickChatCount=0;
		Bytesbuilder bb = new Bytesbuilder(MSG_GAME_OUTPAI, (byte) 0, bteCmd1);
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
		// Sends a one-card play whose card is the pass marker, resets the phrase and candidate
		// counts, stops the clock and lowers all raised cards.
		Log.d("debug", "11111111111111111111");
		quickChatCount=0;
		System.out.println("不出");
		m_gameLogic.g_CanOutArrayPai.lngCanOutArrayPaiNum = 0;
		byte[] bteCmd1 = new byte[6];
		bteCmd1[0] = bteCmd1[1] = bteCmd1[2] = 0;
		bteCmd1[3] = m_bteCurUserNo;
		bteCmd1[4] = 1;
		// -2 marks a pass instead of a card
		bteCmd1[5] = -2;
		Bytesbuilder bb = new Bytesbuilder(MSG_GAME_OUTPAI, (byte) 0, bteCmd1);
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
		// With no candidates, HaveSpecialPai is asked whether anything beats g_MaxOutPaiState; if
		// not, the player passes automatically.
		m_blnIsClickTishi = false;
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
		// The candidate at the current index is raised in place of any earlier selection.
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
				bteShootCard[i] = m_bteSelectOutPai[i];
			}
			m_HandCardControl.setShoot(bteShootCard, n, true);

			// Each tap moves to the next candidate. Candidates sit at 1..count, so the index
			// returns to 1 once it exceeds the candidate count.
			m_gameLogic.g_CanOutArrayPai.lngCurOutArrayPaiIdx++;
			if (m_gameLogic.g_CanOutArrayPai.lngCurOutArrayPaiIdx > m_gameLogic.g_CanOutArrayPai.lngCanOutArrayPaiNum)
			{
				m_gameLogic.g_CanOutArrayPai.lngCurOutArrayPaiIdx = 1;
			}
			m_bteSelectOutPai = null;
		}
	}

	// 玩家准备

	public void OnGameReady(byte[] bteData)
	{

		// Byte 1 is the ready seat. The own seat stops its ready clock; another seat starts it
		// when the own slot is not ready and no clock runs.
		byte bteUserNo = bteData[1];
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
		// Only sub-command 9 (chat) is handled: byte 2 is the seat, bytes from 3 on are GBK text.
		byte bteCmd = bteData[1];
		switch (bteCmd)
		{
			case 9:
				byte bteUserNo = bteData[2];
				byte[] bteMsg = new byte[bteData.length - 3];
				System.arraycopy(bteData, 3, bteMsg, 0, bteData.length - 3);
				String strMsg = "";
				try
				{
					strMsg = new String(bteMsg, "GBK");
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
		// Byte 1 selects the step: 0 a leave request, 1 a consent, 2 a refusal, 3 the table
		// breaking up. Each step is ignored for user state 2.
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

				// When the own player asked to leave, every disconnected seat consents at once: a
				// type-3 message with that seat and the requester is sent for each.
				if (bteUserNo == this.m_bteCurUserNo)
				{
					
					for (byte i = 0; i < m_uTableView.length; i++ )
					{
						if (m_uTableView[getViewID(i)] != null && m_uTableView[getViewID(i)].getBteNetBreak() == 1)
						{
							// 离线用户立即同意
							byte[] pData = new byte[2];
							pData[0] = i;
							pData[1] = bteUserNo;
							Bytesbuilder bteData1 = new Bytesbuilder(UMD_GAME_ESCAPE, (byte) 3, pData);
							byte[] bteSend = bteData1.getBytes();
							main.m_SocketGame.SendData(bteSend);
						}
					}
					
				} else
				{
					if (!MainActivity.UserLook)
					{
						// Other players' requests open the consent prompt unless the player is
						// only watching.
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
	 * Consent (1) and refusal (2) carry the own seat and the requester, matching cases 1 and 2 of
	 * OnGameEscape.
	 */
	public void onGameEscapeOk(byte bteDstUserNoTo)
	{
		byte[] pData = new byte[2];
		pData[0] = m_bteCurUserNo;
		pData[1] = bteDstUserNoTo;
		Bytesbuilder bteData = new Bytesbuilder(UMD_GAME_ESCAPE, (byte) 1, pData);
		byte[] bteSend = bteData.getBytes();
		MainActivity main = (MainActivity) LSystem.getActivity();
		main.m_SocketGame.SendData(bteSend);
	}

	public void onGameEscapeCancel(byte bteDstUserNoTo)
	{
		byte[] pData = new byte[2];
		pData[0] = m_bteCurUserNo;
		pData[1] = bteDstUserNoTo;
		Bytesbuilder bteData = new Bytesbuilder(UMD_GAME_ESCAPE, (byte) 2, pData);
		byte[] bteSend = bteData.getBytes();
		MainActivity main = (MainActivity) LSystem.getActivity();
		main.m_SocketGame.SendData(bteSend);
	}

	//================ seat mapping, turn clock, onTouchDown and onTouchMove

    public static int getViewID(long lngUserID) {
        // Puts the own seat at slot 2 and the others around it: (4 + seat - own + 2) % 4. With own
        // seat 1, seat 1 gives 2, seat 2 gives 3 (right), seat 3 gives 0 (top) and seat 0 gives 1
        // (left). Seat -1 gives -1; only the case for four players is taken.
        if (lngUserID == -1) {
            return -1;
        }
        int iPlaySum = 4;
        int iViewID = (int) (iPlaySum + lngUserID - MainActivity.m_UserInfo
                .getLngUserNo());
        switch (iPlaySum) {
            case 8:
                iViewID += 4;
                break;
            case 7:
                iViewID += 3;
                break;
            case 6:
                iViewID += 3;
                break;
            case 5:
                iViewID += 2;
                break;
            case 4:
                iViewID += 2;
                break;
            case 3:
                iViewID += 1;
                break;
            case 2:
                iViewID += 1;
                break;
            default:
                break;
        }
        return iViewID % iPlaySum;
    }

    /**
     * Both states set the same 2000 units and clear the ring progress; the state decides only what
     * alter does at zero.
     */
    public void startClock(byte iStats, int iViewID) {
        m_bStartTimer = true;
        m_viewChairID = iViewID;
        m_bteCurTimeStats = iStats;
        switch (iStats) {
            case TIME_READY_STATS:
                m_iOutTime = 2000;
                this.GAME_OPERATETIME = 2000;
                this.timeIndex = 0;
                this.i = 0;
                break;
            case TIME_OUTCARD_STATS:
                m_iOutTime = 2000;
                this.GAME_OPERATETIME = 2000;
                this.timeIndex = 0;
                this.i = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Stops the countdown and hides the ring; m_viewChairID keeps its value.
     */
    public void stopClock() {
        m_iOutTime = 0;
        m_bteCurTimeStats = -1;
        m_bStartTimer = false;
    }

    /**
     * Only hiding is handled, by flagging the open windows for release; true does nothing.
     */
    public void setWndIsVisible(boolean isVisible) {
        if (!isVisible) {
            if (m_wndAskQuit != null) {
                m_blnReleaseAskQuit = true;
            }
            if (m_wndGameScore != null) {
                m_blnReleaseGameScore = true;
            }
            if (m_wndSetGame != null) {
                m_blnReleaseSetGame = true;
            }
        }
    }


    /**
     * Places the user in its view slot, picks the nickname or user name by login state, and fills
     * the panel with both user records. MainActivity.addFiduUserNo is set to this user's seat.
     */
    public void setUserInfo(UserInfo info) {
        byte index = (byte) getViewID(info.getLngUserNo());
        if (getM_panelUser() == null) {
            setM_panelUser(new UserPanel());
        }
        m_uTableView[index] = info;
        int iViewID = getViewID(info.getLngUserNo());
        m_uTableView[iViewID] = info;
        main = (MainActivity) LSystem.getActivity();
        // 登录状态 31 和 33 时显示昵称
        if (MainActivity.mu_TableUsers[(int) info.getLngUserNo()].getLoginState() == 31
                || MainActivity.mu_TableUsers[(int) info.getLngUserNo()].getLoginState() == 33) {
            m_strUserName[iViewID] = MainActivity.mu_TableUsers[(int) info
                    .getLngUserNo()].getNickName();
        } else {
            m_strUserName[iViewID] = info.getStrUserName();
        }
        m_panelUser.setM_infoUser(info);
        MainActivity.addFiduUserNo = info.getLngUserNo();
        m_panelUser.setM_User(MainActivity.mu_TableUsers[(int) info
                .getLngUserNo()]);
    }

    /**
     * The coordinates are not used; it always starts the ready clock on slot 2.
     */
    public void setTimerPosition(int x, int y) {
        startClock(TIME_READY_STATS, 2);
    }

    /**
     * Touch-down priority: chat overlay, quit window, addFid, drop-down, share window, score
     * window, user panel, tip, played cards, box, settings, buttons, avatars and finally the hand.
     * The first taker returns, and a press on empty table closes the drop-down and open windows.
     */
    @Override
    public void onTouchDown(Screen.LTouch e) {
        if (this.m_blnLoadOver) {
            float x = e.getX();
            float y = e.getY();
            movePaiX = x;
            movePaiY = y;

            if (openChat) {

                // While chat is open, every press stops here, whether or not a button or the panel
                // takes it.
                if (pageFaceChat == 0) {
                    if (face_0.onTouchDown((int) x, (int) y)) {
                        return;
                    }
                    if (face_1.onTouchDown((int) x, (int) y)) {
                        return;
                    }
                    if (face_2.onTouchDown((int) x, (int) y)) {
                        return;
                    }
                    if (pageFace == 0) {
                        // Remembered so onTouchMove can measure a swipe of the face grid.
                        m_iRemX = (int) x;
                        for (int i = 0; i < numFace; i++) {
                            if (face_bzl[i].onTouchDown((int) x, (int) y)) {

                                selectFace = i;

                                return;
                            }

                        }
                    }

                } else if (pageFaceChat == 1) {
                    m_iRemY = (int) y;
                    for (int i = 0; i < numQuick; i++) {
                        if (quick_bzl[i].onTouchDown((int) x, (int) y)) {
                            selectQuick = i;
                            return;
                        }
                    }
                }
                if (sendChat_btn.onTouchDown((int) x, (int) y)) {
                    return;
                }
                if (face_btn.onTouchDown((int) x, (int) y)) {
                    return;
                }
                if (chat_btn.onTouchDown((int) x, (int) y)) {
                    return;
                }
                if ((x > this.backChatPoint.getX() && x < this.backChatPoint.getX() + this.backChatPoint.getW()) && (y > this.backChatPoint.getY() && y < this.backChatPoint.getY() + this.backChatPoint.getH())) {
                    return;
                }
                // 聊天窗口打开时，其余点击不再向下传递
                return;
            }
            if (m_wndAskQuit != null) {
                if (m_wndAskQuit.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            if (addFid != null) {
                if (addFid.onTouchDown((int) x, (int) y)) {
                    if (addFid.isM_isVisible()) {
                        return;
                    }
                }
            }
            if (this.m_blnSetVisible) {
                if ((x > 615 && x < 750) && (y > 275 && y < 330)) {
                    // The two item areas overlap at y 325..330; a press there goes to settings
                    // because that test comes first.
                    m_blnSetDown = true;
                    return;
                } else if ((x > 615 && x < 750) && (y > 325 && y < 370)) {

                    m_blnAskQuitDown = true;

                    return;
                }
            }
            if (gamefxWnd != null) {
                if (gamefxWnd.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            // While the score window is visible, a press closes an open side group; otherwise a
            // press on the right (x 650..800) or left (x 5..160) at y 310..400 opens that side's
            // group.
            if (m_wndGameScore != null && lJiaCard != null) {
                if (m_wndGameScore.isM_isVisible()) {
                    if (lJiaCard.isM_vTou()) {
                        lJiaCard.setM_vTou(false);
                        return;
                    } else if (rJiaCard.isM_vTou()) {
                        rJiaCard.setM_vTou(false);
                        return;
                    } else if ((x > 650 && x < 800) && (y > 310 && y < 400)) {
                        rJiaCard.setM_vTou(true);
                        return;
                    } else if ((x > 5 && x < 160) && (y > 310 && y < 400)) {
                        lJiaCard.setM_vTou(true);
                        return;
                    }
                }
            }
            if (m_wndGameScore != null) {
                if (m_wndGameScore.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            if (m_panelUser != null && m_panelUser.isShow()) {
                m_panelUser.onTouchDown((int) x, (int) y);
                return;
            }

            if (m_wndTip != null) {
                if (m_wndTip.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            for (byte i = 0; i < this.m_chuPaiCard.length; i++) {
                if (this.m_chuPaiCard[i].onTouchDown((int) x, (int) y)) {
                    return;
                }
            }


            if (x > 710 && y > 190 && x < 794 && y < 280 && boxZOpen) {

                rollY = 0;
                rollTime = 0;
                // A box at 0 seconds sends message 21 to the activity handler and disables the
                // box; before then the banner shows the time left from the last drawn frame.
                if (boxTime == 0) {
                    MainActivity main = (MainActivity) LSystem.getActivity();
                    main.mHandler.sendEmptyMessage(21);
                    boxZOpen = false;
                    return;
                } else {
                    if (minute != 0 || second != 0) {
                        boxString = "再过" + minute + "分" + second + "秒钟就能领取" + boxNextJ + "奖励了，继续加油！";
                    }
                    boxmsg = true;
                    return;
                }
            }

            if (m_wndSetGame != null) {
                if (m_wndSetGame.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            if (m_btnXiaLa.onTouchDown((int) x, (int) y)) {
                return;
            } else if (!MainActivity.UserLook) {
                if (m_btnQuanChu.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnChat.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnWoLai.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnBuYao.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnMaoLe.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnTuLe.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnXiaoTa.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnZouBa.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnDaWang.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnXiaoWang.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            if (!MainActivity.UserLook) {
                if (m_btnStart.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnSwapDesk.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnChuPai.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnBuChu.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnTiShi.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            if (m_btnSort.onTouchDown((int) x, (int) y)) {
                return;
            }
            if (m_btnLastOut.onTouchDown((int) x, (int) y)) {
                return;
            }
            if (this.main.getMyMUser().getLoginState() == 31) {
                if (this.m_bGameStart && !MainActivity.UserLook) {
                    if (m_btnShare.onTouchDown((int) x, (int) y)) {
                        return;
                    }
                }
            }

            // A press on an occupied avatar opens the user panel for that slot.
            for (byte i = 0; i < this.m_ptUserBg.length; i++) {
                if ((x > this.m_ptUserBg[i].getX() && x < this.m_ptUserBg[i].getX() + this.m_ptUserBg[i].getW())
                        && (y > this.m_ptUserBg[i].getY() && y < this.m_ptUserBg[i].getY() + this.m_ptUserBg[i].getH())) {
                    if (this.m_uTableView[i] != null) {
                        if (this.m_panelUser == null) {
                            this.m_panelUser = new UserPanel();
                        }
                        this.m_panelUser.setShow(true, i);
                        this.setUserInfo(this.m_uTableView[i]);
                        return;
                    }
                }
            }
            if (this.m_bGameStart && !MainActivity.UserLook) {
                if (this.m_HandCardControl.onTouchDown((int) x, (int) y)) {// 牌
                    return;
                }
            }

            // Tapping empty table hides the drop-down only when no settings or quit window is
            // open, and flags any open one for release.
            if (this.m_wndSetGame == null && this.m_wndAskQuit == null) {
                this.m_blnSetVisible = false;
            }
            if (this.m_wndSetGame != null) {
                this.m_blnReleaseSetGame = true;
            }
            if (this.m_wndAskQuit != null) {
                this.m_blnReleaseAskQuit = true;

            }

        }

    }

    /**
     * Follows the onTouchDown order; the long conditions rely on short-circuit evaluation, so the
     * first button that takes the move stops the ones after it, and a move no button takes drags
     * the hand.
     */
    @Override
    public void onTouchMove(Screen.LTouch e) {
        if (this.m_blnLoadOver) {
            float x = e.getX();
            float y = e.getY();

            if (openChat) {
                if (pageFaceChat == 0) {
                    if (face_0.onTouchMove((int) x, (int) y)) {
                        return;
                    }
                    if (face_1.onTouchMove((int) x, (int) y)) {
                        return;
                    }
                    if (face_2.onTouchMove((int) x, (int) y)) {
                        return;
                    }

                    if (pageFace == 0) {

                        // A horizontal drag counts only when it started inside the face area and
                        // stays at its height; steps of 2 px or less are ignored.
                        if ((m_iRemX > faceHPoint.getX() && m_iRemX < faceHPoint.getX() + faceHPoint.getW()) && (y > faceHPoint.getY() && y < faceHPoint.getY() + faceHPoint.getH())) {
                            int iMoved = (int) (x - m_iRemX);
                            if (Math.abs(iMoved) > 2) {
                                moveFeac_1 = moveFeac_1 + iMoved;
                                m_iRemX = (int) x;
                            }
                        }

                        for (int i = 0; i < numFace; i++) {
                            if (face_bzl[i].onTouchMove((int) x, (int) y)) {
                                return;
                            }

                        }
                    }

                }
                if (pageFaceChat == 1) {
                    // The phrase list scrolls on a vertical drag that started inside QuickPoint;
                    // moveQuick collects the offset.
                    if ((x > QuickPoint.getX() && x < QuickPoint.getX() + QuickPoint.getW()) && (m_iRemY > QuickPoint.getY() && m_iRemY < QuickPoint.getY() + QuickPoint.getH())) {
                        int iMoved = (int) (y - m_iRemY);
                        if (Math.abs(iMoved) > 2) {
                            moveQuick = moveQuick + iMoved;
                            m_iRemY = (int) y;
                        }
                    }
                    for (int i = 0; i < this.numQuick; i++) {
                        if (quick_bzl[i].onTouchMove((int) x, (int) y)) {
                            return;
                        }
                    }
                }
                if (sendChat_btn.onTouchMove((int) x, (int) y)) {
                    return;
                }
                if (face_btn.onTouchMove((int) x, (int) y)) {
                    return;
                }
                if (chat_btn.onTouchMove((int) x, (int) y)) {
                    return;
                }

                if ((x > this.backChatPoint.getX() && x < this.backChatPoint.getX() + this.backChatPoint.getW()) && (y > this.backChatPoint.getY() && y < this.backChatPoint.getY() + this.backChatPoint.getH())) {
                    return;
                }
                return;
            }
            if (gamefxWnd != null) {
                if (gamefxWnd.onTouchMove((int) x, (int) y)) {
                    return;
                }
            }
            if (addFid != null) {
                if (addFid.onTouchMove((int) x, (int) y)) {
                    if (addFid.isM_isVisible()) {
                        return;
                    }
                }
            }
            if (m_panelUser != null && m_panelUser.isShow()) {
                m_panelUser.onTouchMove((int) x, (int) y);
                return;
            }
            if (m_wndTip != null) {
                if (m_wndTip.onTouchMove((int) x, (int) y)) {
                    return;
                }
            }
            if (m_wndGameScore != null) {
                if (m_wndGameScore.onTouchMove((int) x, (int) y)) {
                    return;
                }
            }
            if (m_wndSetGame != null) {
                if (m_wndSetGame.onTouchMove((int) x, (int) y)) {
                    return;
                }
            }
            if (m_wndAskQuit != null) {
                if (m_wndAskQuit.onTouchMove((int) x, (int) y)) {
                    return;
                }
            }
            if (m_btnXiaLa.onTouchMove((int) x, (int) y)) {
                return;
            } else if (MainActivity.UserLook
                    || (!m_btnQuanChu.onTouchMove((int) x, (int) y)
                    && !m_btnChat.onTouchMove((int) x, (int) y)
                    && !m_btnWoLai.onTouchMove((int) x, (int) y)
                    && !m_btnBuYao.onTouchMove((int) x, (int) y)
                    && !m_btnMaoLe.onTouchMove((int) x, (int) y)
                    && !m_btnTuLe.onTouchMove((int) x, (int) y)
                    && !m_btnXiaoTa.onTouchMove((int) x, (int) y)
                    && !m_btnZouBa.onTouchMove((int) x, (int) y)
                    && !m_btnDaWang.onTouchMove((int) x, (int) y) && !m_btnXiaoWang
                    .onTouchMove((int) x, (int) y))) {
                if (MainActivity.UserLook
                        || (!m_btnStart.onTouchMove((int) x, (int) y)
                        && !m_btnSwapDesk.onTouchMove((int) x, (int) y)
                        && !m_btnChuPai.onTouchMove((int) x, (int) y)
                        && !m_btnBuChu.onTouchMove((int) x, (int) y) && !m_btnTiShi
                        .onTouchMove((int) x, (int) y))) {
                    if (!m_btnSort.onTouchMove((int) x, (int) y)) {
                        if (!m_btnLastOut.onTouchMove((int) x, (int) y)) {
                            if (this.main.getMyMUser().getLoginState() == 31
                                    && this.m_bGameStart
                                    && !MainActivity.UserLook
                                    && m_btnShare.onTouchMove((int) x, (int) y)) {
                                return;
                            } else if (this.m_bGameStart
                                    && !MainActivity.UserLook) {
                                this.m_HandCardControl.onTouchMove((int) x, (int) y);// 拖着牌
                            }
                        }
                    }
                }
            }
        }
    }

	//================ onTouchUp, dispose, chat bubbles and accessors

	@Override
	public void onTouchUp(Screen.LTouch e) {
		// While chat is open releases go to the overlay; otherwise the order is addFid, share
		// window, drop-down items, windows, buttons, then card play.
		if (m_blnLoadOver) {
			float x = e.getX();
			float y = e.getY();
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
						// A swipe over 100 px turns the face page: left goes to the next page up
						// to numFace/20 (2), right back down to 0; a shorter drag snaps back.
						if (moveFeac_1 < -100) {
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
					// The list springs back when it was pulled down past 0 or up past -200;
					// movePxy moves it 20 px per frame.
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
				if (!MainActivity.UserLook) {
					// For players, a release in the strip above the panel closes chat and removes
					// the text input view.
					if (x > backChatPoint.getX()
							&& x < (backChatPoint.getX() + backChatPoint.getW())
							&& y > backChatPoint.getY()
							&& y < (backChatPoint.getY() + backChatPoint.getH())) {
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
					// Items fire only when the press started in the same item, so sliding between
					// items does nothing.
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

				// A drag of more than 5 px that starts and ends above y 297 plays the raised
				// cards: press at y 290 and release at 250 sends the play. The hand then gets the
				// release as well.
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
					m_HandCardControl.setAllShoot(false);
				} else {
					m_HandCardControl.setAllShoot(false);
				}

			}
		}
	}

	/**
	 * Release order: flags first (UserLook, openChat, m_blnLoadOver) so no handler runs during
	 * teardown, then overlays, images, buttons, layout points, windows, card views and the chat
	 * overlay. LImage.disposeAll and LSystem.gc run last.
	 */
	@Override
	public void dispose() {
		super.dispose();
		MainActivity.UserLook = false;

		if (addFid != null) {
			addFid.dispose();
		}
		openChat = false;
		addFid = null;

		// The gif and chat views belong to the activity, so their removal is posted to its thread.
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
		disFeac();

		LImage.disposeAll();
		LSystem.gc();
	}

// 释放聊天内容
	public void disFeac() {
		// Mirror of onLoadFeac: releases the chat images, the small, phrase and tab buttons and
		// the three page buttons.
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
	 * Byte-level seat indexes MainActivity.m_TableUsers for the name and getViewID for the bubble.
	 * The history keeps at most 8 lines: at 8 entries index 0 goes, at 9 entries indices 1 and 0
	 * go, then the new line is added.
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
			for (int i = msgStrings.size() - 8; i >= 0; i--) {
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

	/**
	 * A caller queuing a snapshot sets m_processData first, then this flag; alter reads both on
	 * its next run.
	 */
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

	//================ chat, box and envelope drawing, chat buttons, achievement and task messages

	private void drawFidXf(LGraphics g ,int s , int e){
		// Flies an envelope from view slot s to slot e. y moves 5 px per frame, and x moves |dx| /
		// (|dy| / 5) so both reach the target together: slot 2 to slot 0 gives dx 712 and dy -405,
		// so x steps about 8.79 for about 81 frames. Either delta 0 gives an x step of 10.
		int CxXin = m_ptUserBg[e].getX()-m_ptUserBg[s].getX();
		int CyXin = m_ptUserBg[e].getY()-m_ptUserBg[s].getY();
	
		float MxXin ;
		if(CxXin != 0 && CyXin != 0){
			MxXin = Math.abs(CxXin)/(Math.abs(CyXin)/5f);
		}else{
			MxXin = 10;
		}
		boolean xMove = false,yMove = false;
		if(m_ptUserBg[s].getX()<m_ptUserBg[e].getX()&&xXin[s]<CxXin){
			xXin[s]+=MxXin;
		}else if(m_ptUserBg[s].getX()>m_ptUserBg[e].getX()&&xXin[s]>CxXin){
			xXin[s]-=MxXin;
		}else{
			xMove = true;
		}
		
		if(m_ptUserBg[s].getY()<m_ptUserBg[e].getY()&&yXin[s]<CyXin){
			yXin[s]+=5;
		}else if(m_ptUserBg[s].getY()>m_ptUserBg[e].getY()&& yXin[s]>CyXin){
			yXin[s]-=5;
		}else{
			yMove = true;
		}
		
		// Arrival on both axes clears the flag, the target and the offsets for slot s.
		if(xMove && yMove){
			showFid[s] = false;
			showFidNum[s] = 0;
			xXin[s] = 0;
			yXin[s] = 0;
		}
		
		g.drawImage(xinfengImage, (int)(m_ptUserBg[s].getX() + xXin[s]), (int)(m_ptUserBg[s].getY()+yXin[s]));
		
	}

	/**
	 * The panel's top is at 480 - moveTopDownY; the dim background and the chat history appear
	 * only once it reaches 300.
	 */
	public void drawChat(LGraphics g){
		if(openChat){
			if(moveTopDownY == 300){
				g.drawImage(chat_tBgImage, 0, 0);
			}
			if(pageFaceChat!=0){//快捷用语界面
				g.drawImage(chat_chatBgImage, 0, 480-moveTopDownY);			
				
				//头像
				g.drawImage(chat_jHeadImage, moveJheadX+25, 542-moveTopDownY);
				face_btn.draw(g);
				chat_btn.draw(g);
				g.drawImage(chat_textBgImage, 125, 487-moveTopDownY);
				//发送按钮
				sendChat_btn.draw(g);
				
				//快捷用语
				g.setColor(0x808080);
				g.setFont(22);
				// Clipped to the list area (0, 250, 800, 230) so scrolled phrases don't paint
				// outside it; the full clip is restored afterwards.
				g.setClip(0, 250, 800, 230);
				for(int i = 0;i<numQuick;i++){
					quick_bzl[i].setDestx(i%2*395+13);
					quick_bzl[i].setDesty(566-moveTopDownY+i/2*65+moveQuick);
					quick_bzl[i].draw(g);
					g.drawCenterString(QuickString[i], i%2*395+13+190, 590-moveTopDownY+i/2*65+moveQuick);
				}
				g.setClip(0, 0, 800, 480);
				
			}else{//表情界面
				g.drawImage(chat_BgImage, 0, 480-moveTopDownY);	
				
				//头像
				g.drawImage(chat_jHeadImage, moveJheadX+25, 542-moveTopDownY);
				face_btn.draw(g);
				chat_btn.draw(g);
				g.drawImage(chat_textBgImage, 125, 487-moveTopDownY);
				
				//发送按钮
				sendChat_btn.draw(g);
				g.drawImage(chat_hBgImage, moveHX+0, 723-moveTopDownY);
				
				face_0.draw(g);
				face_1.draw(g);
				face_2.draw(g);
				if(pageFace == 0){
					for(int i = 0;i<numFace;i++){
						// Twenty faces per 800-px page in two rows of ten. i = 15 sits in row 1 of
						// page 0; i = 25 uses divisor 30, so row 0 at x 5*75 + 32 + 800 on page 1.
						face_bzl[i].setDestx(i%10*75+32+i/20*800+moveFeac_1-moveHXm);
						face_bzl[i].setDesty(566-moveTopDownY+i/(i/20*20+10)*70);
						face_bzl[i].draw(g);
					}
					// One page dot per page (3 for 41 buttons); the current page gets the lit
					// image.
					for(int i = 0;i<numFace/20+1;i++){
						if(moveFeacPage_1==i){
							g.drawImage(chat_faceLdImage, i*30+382, 705-moveTopDownY);
						}else{
							g.drawImage(chat_faceLImage, i*30+382, 705-moveTopDownY);
						}
					}

				}
				
			}
			if(moveTopDownY ==300){
				g.setColor(LColor.white);
				drawChatMsg(msgStrings,g,5,0);
			}
		}
	}

	/**
	 * Draws the newest message at y 160 and each older one 20 px higher. Text pieces and face
	 * images alternate; each character advances by eight times its length from
	 * MyUtil.getChineseLength, keeping the previous step when that length is 0 or less.
	 */
	public void drawChatMsg(ArrayList<String> msg,LGraphics g,int x,int y){
		if(msg.size() == 0){
			return;
		}
		g.setFont(16);
		int hang = 8;
		// Matches face markers of one or two digits between double slashes; split gives the text
		// around them and find the markers in order.
		Pattern p = Pattern.compile("//(\\d{1}|\\d{2})//");
		strNum = new ArrayList<String>();
		for(int i = msg.size()-1;i>=0;i--){
			Matcher m = p.matcher(msg.get(i));
			textStr = p.split(msg.get(i));
			strNum.clear();
			while(m.find()){
				strNum.add(m.group());
			}
			//处理String[] Str//表情
			faceNum = manageStrNum(strNum);//生成数字
			// With fewer text pieces than faces (split drops trailing empty pieces), the faces set
			// how many parts are drawn.
			int count = textStr.length;
			if(count < faceNum.length){
				count = faceNum.length;
			}
			int width = 0;
			int m_iCenterWidth = 0;
			for(int j = 0;j<count;j++){//一行字
				if(textStr != null && j<textStr.length && textStr[j]!= null){
					textStr[j] = textStr[j].trim();
					if(textStr[j]==""||"".equals(textStr[j])){
					
					}else{
						//从左到右，一个字一个字的画
						for(int j2 = 0;j2<textStr[j].length();j2++){
							g.drawString(""+textStr[j].charAt(j2),x+width,hang*20+y);
							try {
								int iLength = MyUtil.getChineseLength(""+textStr[j].charAt(j2),"UTF-8");
								if(iLength>0){
									m_iCenterWidth = iLength*8;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							width+=m_iCenterWidth;
						}	
					}
				}
				if(faceNum==null || j >= faceNum.length || faceNum[j]==null){
				}else{
					// Each face is loaded, drawn and released within the same frame.
					if(faceImg == null){
						faceImg = new LImage[faceNum.length];
					}
					if(faceImg[j] == null){
						faceImg[j] = new LImage("assets/face_x/"+faceNum[j]+".gif");		
					}
					g.drawImage(faceImg[j], x+width, hang*20+y-15);
					width+=faceImg[j].getWidth();
					faceImg[j].dispose();
					faceImg[j] = null;
				}
			}
			faceImg = null;
			hang--;
		}
		strNum = null;
	}
	
	/**
	 * Strips spaces and slashes from each marker: "//13//" becomes "13". The result keeps the
	 * order and count of strNum.
	 */
	public String[] manageStrNum(ArrayList<String> strNum){
		String[] retStrings = new String[strNum.size()];
		String myString = "";
		String myStrM = "";
		for(int i = 0;i<strNum.size();i++){
			myString = strNum.get(i);
			myStrM = "";
			for(int j = 0;j<myString.length();j++){
				if(" ".equals(myString.charAt(j))||myString.charAt(j)==' '||myString.charAt(j) =='/'||"/".equals(myString.charAt(j))){
				}else{
					myStrM += myString.charAt(j);
				}
			}
			retStrings[i] = myStrM;
		}
		return retStrings;
	}

	/**
	 * One animation step per frame: panel slide, header icon, tab highlight, face page and phrase
	 * spring.
	 */
	public void movePxy(){
		if(openChat){
			// At 270 the panel is one step from rest, so doChatBackBox is posted then.
			if(moveTopDownY == 270){
				cwjHandler.post(mUpdateResults);
			}
			if(moveTopDownY<300){
				moveTopDownY += 30;
				face_btn.setDesty(490-moveTopDownY);
				chat_btn.setDesty(490-moveTopDownY);
				sendChat_btn.setDesty(487-moveTopDownY);
				face_0.setDesty(732-moveTopDownY);
				face_1.setDesty(730-moveTopDownY);
				face_2.setDesty(725-moveTopDownY);		
			}
			
			// The header icon moves 4 px per frame toward 0 (faces) or 56 (phrases).
			if(moveJheadX<pageFaceChat*56){
				moveJheadX += 4;
			}
			if(moveJheadX>pageFaceChat*56){
				moveJheadX -= 4;
			}
			
			if(pageFaceChat==0){
				if(moveHX<pageFace*123){
					moveHX += 18;
				}
				if(moveHX>pageFace*123){
					moveHX -= 18;
				}
				// After a page swipe, moveHXm jumps to the page offset when twice its value is
				// short of it, otherwise steps by 70 and is clamped; reaching the offset clears
				// the drag and stops the slide.
				if(pageFace == 0&&pdPage ){
					if(moveHXm<moveFeacPage_1*800){
						if(moveHXm+moveHXm<moveFeacPage_1 *800){
							moveHXm = moveFeacPage_1*800;
						}else{
							moveHXm+=70;	
						}	
						if(moveHXm>moveFeacPage_1 *800){
							moveHXm = moveFeacPage_1*800;
						}
					}else if(moveHXm>moveFeacPage_1 *800){
						if(moveHXm+moveHXm>moveFeacPage_1 *800){
							moveHXm = moveFeacPage_1*800;
						}else{
							moveHXm-=70;	
						}	
					}else{
						moveFeac_1 = 0;
						pdPage = false;
					}	
				}
			}else if(pageFaceChat==1){
				if(pdGun){
					if(moveQuick > 0){
						moveQuick-=20;
					}else if(moveQuick <-200){
						moveQuick+=20;
					}else{
						pdGun = false;
					}
				}

			}
			
		}
		
	}

	/**
	 * Sends face selectFace - 14 as a marker: selectFace 14 sends " //13//". Success closes chat;
	 * a thrown exception shows its message in the banner and leaves chat open.
	 */
	public void btnFaceClick() {
		MainActivity main = (MainActivity)LSystem.getActivity();
		//友盟
		main.youmeng("shortcut_face");		
		
		try {
			onClickChatView(" //"+faceNum1[selectFace-14]+"//");
		} catch (Exception e) {
			boxmsg = true;
			boxString = e.getMessage();
			return;
		}
		openChat = false;
		moveHXm = 0;
		moveTopDownY = 0;
		main.removeViewChat();
	}

	/**
	 * Sends the phrase at selectQuick and closes chat; a failure shows the exception message
	 * instead.
	 */
	public void btnQuickClick(){
		MainActivity main = (MainActivity)LSystem.getActivity();
		try {
			onClickChatView(QuickString[selectQuick]);
		} catch (Exception e) {
			boxmsg = true;
			boxString = e.getMessage();
			return;
		}
		openChat = false;
		moveHXm = 0;
		moveTopDownY = 0;
		main.removeViewChat();
	}

	/**
	 * Number buttons log an event and go through main.onClickChat, not through onClickChatView.
	 */
	public void btnQuickNumClick(String str){
		MainActivity main = (MainActivity)LSystem.getActivity();
		//友盟
		main.youmeng("shortcut_num");	
		main.onClickChat(str);
	}

	/**
	 * Reads and trims the activity's chat box; empty text shows a message, other text is sent and
	 * closes chat.
	 */
	public void btnSendClick() {
		MainActivity main = (MainActivity)LSystem.getActivity();
		String strMessage = main.getM_tbxChat().getText().toString().trim();
		if(strMessage.equals("")){
			main.showMessage("发送消息不能为空！请重新输入");
		}else{
			try {
				onClickChatView(strMessage);
			} catch (Exception e) {
				boxmsg = true;
				boxString = e.getMessage();
				return;
			}
			openChat = false;
			moveHXm = 0;
			moveTopDownY = 0;
			main.removeViewChat();
		}
	}

	/**
	 * Box: while opening, 60 frames map to images 0..3 (frame / 15) and the last one raises the
	 * banner; a claimable box shakes 2 px. The banner slides down 4 px per frame (72 px after 18
	 * frames) and closes after 71 frames, resetting the box state.
	 */
	public void drawBox(LGraphics g){
		if(boxZOpen ){
			if(boxOpen){
				if(boxTimerD<59){
					boxTimerD++;
				}else{
					boxmsg = true;
				}
				g.drawImage(boxImages[boxTimerD/15], 710, 200);
			}else{
				if(boxTime == 0){
					if(x==2){
						x = 0;
					}else{
						x = 2;
					}
					g.drawImage(boxImages[4], x+710, 200);
				}else{
					g.drawImage(boxImages[4], 710, 200);
				}	
			}	
			drawTime(g);
		}
		if(boxmsg ){
			if(rollY<70){
				rollY+=4;
			}
			rollTime += 2;
			g.drawImage(boxB, 85, rollY-70);
			g.setColor(LColor.white);
			g.setFont(20);
			g.drawCenterString(boxString, 400, rollY-40);
			if(rollTime >140){
				boxmsg = false;
				boxOpen = false;
				boxTimerD = 0;
				rollTime = 0;
				rollY = 0;
			}
			
		}
	}

	/**
	 * Formats boxTime seconds as mm:ss: 125 gives 02:05. The minute and second fields also feed
	 * the message in onTouchDown.
	 */
	public void drawTime(LGraphics g){
		minute = boxTime/60;
		second = boxTime%60;
		g.setFont(18);
		g.setColor(LColor.yellow);
		String minuteS,secondS;
		if(minute < 10){
			minuteS = "0"+minute;
		}else{
			minuteS =""+ minute;
		}
		if(second < 10){
			secondS = "0"+second;
		}else{
			secondS = ""+second;
		}
		g.drawString(minuteS+":"+secondS, 723, 305);
	}
	
	/**
	 * Spectators send nothing; players store the ids and pass them to main.cjAddState.
	 */
	public void sendCjMsg(String cid,String num){
		if (!MainActivity.UserLook){
			System.out.println("发送成就添加ID+++++++"+cid);
			this.cidString = cid;
			this.numString = num;
			MainActivity main = (MainActivity)LSystem.getActivity();
			main.cjAddState(this.cidString, this.numString);
		}
	}
	
	/**
	 * Same as sendCjMsg, but forwards through main.rwAddState.
	 */
	public void sendRwMsg(String cid,String num){
		if (!MainActivity.UserLook){
			System.out.println("发送任务添加ID+++++++"+cid);
			this.cidString = cid;
			this.numString = num;
			MainActivity main = (MainActivity)LSystem.getActivity();
			main.rwAddState(this.cidString, this.numString);
		}
	}

}
