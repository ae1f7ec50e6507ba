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
import zalvadex.netgame.wlt.ui.LogoLoadInfo;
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
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.timer.LTimer;

public class GameInterface extends BaseScreen
{
	private final int INVALID_CHAIR  =  -1;
	
	//--------------------- 出牌状态参数
	public final byte NO_STATE  = 0;
	public final byte FIRST_OUT_STATE  = 1;     //第1手出牌
	public final byte NEXT_OUT_STATE  = 2;
	//-----------定时器时间状态
	private final byte TIME_READY_STATS  = 0;      	//准备倒计时 
	private final byte TIME_OUTCARD_STATS  = 1;    	//出牌倒计时

	/**
	 * Holds one pending timer: its event id, the tick it was set at and its elapse value.
	 */
	public class tagTimerData
	{
		public int nEventId;
		public long nTickCount;
		public int nElapse;
	}
	//-------------用户状态
	public final byte UMD_GAME_NOTPLAY  =  5;          //游戏中途
	public final byte MSG_GAME_START  =  17; // 游戏开始
	public final byte UMD_GAME_HAND  =  18; // 手牌数
	/**
	 * As a signed byte this is -123, which matches the unsigned wire value 133 (256 - 123);
	 * comparing against 133 as an int would never match.
	 */
	public final byte UMD_GAME_SPEAKE  =  -123; // 喊话
	public final byte UMD_GAME_ESCAPE  =  25;
	public final byte MSG_GAME_OUTPAI  =  20; // 玩家出牌
	public final byte MSG_GAME_ERROR  =  21; // 玩家出牌错误
	public final byte MSG_GAME_SHOUPAI  =  19;
	public final byte MSG_GAME_END  =  22; // 游戏结束
	public final byte MSG_GAME_YAOPAI  =  2;
	public final byte MSG_GAME_CHAT  =  24; // 聊天
	public final byte MSG_Game_M_UserTimePrize  =  9; // 返回用户时间奖励信息

	private byte m_processData[];
	private Point m_ptReady[];		//准备位置
	private Point m_ptMingCi[];	//名次位置
	private Point m_ptJiPai;		//记牌位置
	private Point m_ptAlarm[];		//预警位置
	private UserGameDataNode m_user[];		//数据结构
	private byte m_bteDjUserPai[];
	private byte[] bteDataOver;
	private ArrayList<byte[]> JiaCard;
	
	private byte m_bteCurUserNo;
	private byte m_bteQuitCount;	//退出人数
	private byte m_bteShuangMing;	//双明提示
	private byte m_bteTeShu4UserNo;
	
	private byte m_btePkFuNum;

	private int m_viewChairID;
	private boolean m_blnThreadFlag;
  
	private HomeCard m_HandCardControl;
	private ChuPaiCard m_chuPaiCard[];
	private LastOutCard m_lastOutCard[];
	private LJiaCard lJiaCard;
	
	private RJiaCard rJiaCard;
	private DuiJiaCard m_duiJiaCard;

  private AskQuit m_wndAskQuit;
  private SetGameWnd2 m_wndSetGame;
  private GameScoreWnd m_wndGameScore;
  private TipWnd m_wndTip;
  private GameLogic m_gameLogic;
  
	private int m_iOutTime;
	int m_iRemX;
	int m_iRemY;

	private OUT_PAI_STATE m_maxOutPaiState;
	public OUT_PAI_STATE g_MaxOutPaiState;

	public OUT_PAI_NODE m_outPaiList[];

	public Message m_sysMsg;
	public tagTimerData[] m_timer;
  
	public int g_lngGameScore[];
	private long m_lngTime;
	private activeStateNode m_activeState;

	public final byte TIMER_EVENT_CLEAROUTPAI  =  0;
	public final byte TIMER_EVENT_GAMESCORE  =  1;
	public final byte TIMER_EVENT_EXIT  =  2;
  
	private int timehz = 3;
  
  private int GAME_OPERATETIME;
	/**
	 * -1 means no countdown has started yet; it must stay different from the two timer states, 0
	 * and 1.
	 */
	private byte m_bteCurTimeStats = -1;			//当前定时器的状态 
	private int count = 2;
	private int countD = 0;
	private int timeIndex;
  
  private boolean m_bGameStart;		// 游戏开始判断
  private boolean m_bDeskGameStart;	//本桌游戏开始
  private boolean m_bStartTimer;  //是否开始发送游戏开始定时器

	//---------------状态控制
  private boolean m_blnLoadOver;	//画面加载完毕？
  private boolean m_blnSubProcess;
  private boolean m_blnReleaseGameScore;
  private boolean m_blnReleaseSetGame;
  private boolean m_blnSetVisible;
  private boolean m_blnSetDown;        //设置按钮、准备按钮当前点击状态
  private boolean m_blnAskQuitDown;    //托管按钮、退出按钮
  private boolean m_blnSortByVal;      //排序按钮当前点击状态
  private boolean m_blnReleaseAskQuit; //询问退出对话框删除
  private boolean m_blnReleaseTip;     //提示对话框删除
	private boolean m_blnExitGame;
	private boolean m_blnBoxVisible;
	
  private boolean m_blnIsClickTishi;   //是否提示按钮了
  private boolean m_blnSub;

  //-------------资源对象-----------------
  private LImage m_imgBack;
  private LImage m_imgHomeCard;
  private LImage m_imgDuiJiaCard;
  private LImage m_imgUserBg;
  private LImage m_imgCardCount;
  private LImage m_head;
  private LImage m_scorebox;
  private LImage xinfengImage;
  LImage headImage;
  LImage boxB;
  LImage[] boxImages;
  
  // 记时器
  private LTimer timer;  
  private LTimer timer1;
  
  private LImage m_imgAlarm[];
  
  //---------------参与游戏
  private byte m_bteOutPaiListNumber[] = new byte[1];
  private byte m_bteCurOutPaiListIdx[] = new byte[1];


  //---------------按钮对象
  private MGButton m_btnStart;
  private MGButton m_btnSort;
  private MGButton m_btnMaoLe;
  private MGButton m_btnQuanChu;
  private MGButton m_btnBuChu;
  private MGButton m_btnChuPai;
  private MGButton m_btnChat;
  
  
  private MGButton m_btnWoLai;
  private MGButton m_btnBuYao;
  
  private MGButton m_btnXiaoWang;           //大、小王按钮
  private MGButton m_btnDaWang;
  private MGButton m_btnTuLe;           //土、雷按钮
  private MGButton m_btnXiaLa;
  private MGButton m_btnZouBa;          //走吧按钮

  private MGButton m_btnXiaoTa;           //小、大塔按钮
  private MGButton m_btnLastOut;        //上一手对象

	
  private MGButton m_btnSwapDesk;
  private MGButton m_btnTiShi;
  private MGButton m_btnShare;
  
	public static FxWnd gamefxWnd;
	private boolean fxState;

	
  public static int m_iCardCount;
  public static UserInfo[] m_uTableView;
  public static int[] showFidNum;
  public static boolean[] showFid;
  public static boolean pdscort=false;
  public static int m_addFidTiemr=60;
  public static AddFidTipWnd addFid;

  /**
   * These box fields are static, so their values carry over from one GameInterface instance to the
   * next.
   */
  public static int boxTime=1;
  public static int boxJ=0;
  public static int boxNextJ=0;
  public static boolean boxOpen=false;
  public static boolean boxZOpen=false;
  public static boolean boxmsg=false;
  public static String boxString="";

  public String cidString;
  
  MainActivity main;
  RoundRectLine rectLine;
  private ArrayList<String> msgStrings;
  ArrayList<String> strNum;
  String[] textStr;
  boolean pdGun;
  boolean pdPage;

	private UserPanel m_panelUser;
	private String[] m_strUserName;
	private Point[] m_ptUserBg;
	
	public static boolean openChat=false;

	
	public UserPanel getM_panelUser() {
		return m_panelUser;
	}

	public void setM_panelUser(UserPanel m_panelUser) {
		this.m_panelUser = m_panelUser;
	}
  
	public String numString;
	
	MGButton chat_btn;  //聊天的大按钮
	MGButton face_btn;  //表情的大按钮
	MGButton sendChat_btn;  //发送按钮

  
  private Point openChatPoint;  //文字的开关按钮
  
	MGButton[] face_bzl;  //表情的小按钮
	MGButton[] quick_bzl;  //快捷的小按钮
	int numFace=41;
	int numFace_num=12;
	int numQuick=10;
  private Point backChatPoint;  //发言框
  
  private Point faceHPoint;  //快捷先键框
  private Point QuickPoint;  //快捷先键框
  
  
  
  //快捷短语
  String[] QuickString={"大家好,很高兴见到各位","怎么又断线了，网络太差了",
		                 "不要走，决战到天亮。","和你合作真是太愉快了",
		                 "能告诉我你的联系方式吗？","你是MM，还是GG？",
		                 "快点，花儿都凋谢了！","痛快，痛快，来十斤牛肉，八碗好酒",
		                 "不要吵了，有什么好吵的","再见了，我会想念大家的！Bye"};
  
	MGButton face_0;
	MGButton face_1;
	MGButton face_2;
	
	LImage[] faceImg;
	String[] faceNum;
	
	
  
	private LImage chat_BgImage;
	private LImage chat_chatBgImage;  //背景框

	private LImage chat_tBgImage;
	private LImage chat_textBgImage;  //文字框
	private LImage chat_jHeadImage;
	private LImage chat_hBgImage;  //快捷先键背景
	private LImage chat_faceLImage;  //左边灯
	private LImage chat_faceLdImage;  //左边灯
	
	public boolean openLoad=false;
	int pageFaceChat=0;
	int pageFace=0;
	int moveTopDownY=0;  //表情慢滑的Y轴
	int moveJheadX=0;  //头像慢滑的x轴
	int moveFeac_1=0;  //快捷慢滑的y轴
	int moveFeacPage_1=0;  //回原位的x轴
	int moveHX=0;//聊天box 框滑的x轴
	int selectFace;
	int selectQuick;
	int moveQuick=0;
	public int moveHXm=0;

	int[] faceNum1={13,18,21,27,28,26,36,8,11,34,70,58,2,
					   6,30,72,9,19,61,78,3,29,50,23,5,38,31};
	
	private GTextPoPo[] m_textPoPo;

	/**
	 * Index i of this array is the text sent by face button i; its 14 entries must line up with
	 * the i<14 branch in onLoadFeac.
	 */
	private String[] chatMsg={"1","2","3","4","5","6",
			      "7","8","9","10","J","Q","K","A"};
	//---------------状态参数
	private byte m_bteCurUserPai[];

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this screen, so the
	 * screen must be constructed on a thread that has a Looper.
	 */
	Handler   cwjHandler=new Handler();

	Runnable mUpdateResults=new Runnable()
	{
		public void run()
		{
			// The cast throws ClassCastException if the current activity is not a MainActivity.
			MainActivity main=(MainActivity)LSystem.getActivity();
			main.doChatBackBox();
		}
	};

	Runnable mUpdateResults1=new Runnable()
	{
		public void run()
		{
			MainActivity main=(MainActivity)LSystem.getActivity();
			// Clears the animation for each of the four seats, 0 to 3, before the chat view is
			// removed.
			for(int i=0;i<4;i++){
				main.removeGif(i);
			}
			main.removeViewChat();
		}
	};

	int boxNum=0;
	int boxTimerD=0;
	int x=0;
	int rollY=0;
	int rollTime=0;
	int minute=0;
	int second=0;
	float[] xXin={0,0,0,0};
	float[] yXin={0,0,0,0};

	//--------------------------------------------------自定义变量
	private String[] msgQu={"我来","不要","炸他","踹他","单捋","打对","打龙","双龙"};
	int i=0;
	float movePaiX=0;
	float movePaiY=0;
	
	
	
	
	//--构造函数
	public GameInterface()
  {
		// These are static fields, so building a new screen resets the card count and replaces the
		// seat table for every user of GameInterface.
		m_iCardCount=0;
		// There are four seats, and every per-seat array below is sized 4 to match.
		m_uTableView=new UserInfo[4];
		m_strUserName=new String[4];
		m_ptUserBg=new Point[4];
		// Each seat box is 60 by 60; the right-hand boxes start at x 722, so their right edge is
		// at 782.
		m_ptUserBg[0]=new Point(722,10,60,60);
		m_ptUserBg[1]=new Point(10,117,60,60);
		m_ptUserBg[2]=new Point(10,415,60,60);
		m_ptUserBg[3]=new Point(722,117,60,60);
		m_textPoPo=new GTextPoPo[4];
		// Every seat gets a bubble with empty text, so no entry of m_textPoPo is null after
		// construction.
		for(int i=0;i<m_textPoPo.length;i++){
			m_textPoPo[i]=new GTextPoPo(null,(byte)i,"");
		}
		this.setM_infoLoad(new LogoLoadInfo());
  }

  // 出牌状态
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

  public class OUT_PAI_NODE
  {
	  byte btePaiNum;
	  /**
	   * Fixed 27-byte buffer; it is allocated once for each node and never resized here.
	   */
	  byte btePai[] = new byte[27];
  }

  //预警结构 发牌结构
  public class activeStateNode
  {
	  byte bteState;
	  byte bteUserNo;
  }
   
  public class UserGameDataNode
  {
      boolean blnHand;    //牌正时图形标志
      int lngIconNo;
      String strUserName;
      boolean blnNetBreak;    //断线正常图形标志 
      byte bteOutNum;     //出牌数目
      /**
       * The three card buffers are each allocated with 27 bytes when the node is built.
       */
      byte bteOutPai[] = new byte[27]; //刚出的牌
      byte bteLastOutPai[] = new byte[27]; //上手出的牌
      byte bteShouPaiNum;
      byte bteShouPai[] = new byte[27];
      byte bteAlarmIndex;
      byte bteMingCi;                    
      byte bteWarning;     //预警标记
      boolean blnPlayAlarm = false;     //预警播放
  }
  
  
  
  /**
   * Loads the chat and face images and builds the face, quick, tab and send buttons; call it once
   * before any chat drawing uses these fields.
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
	 
		  // Needs face images z_0 to z_40 and d_0 to d_40, one pair for each of the 41 buttons.
		  for(int i=0;i<numFace;i++){
			  // Only indices 0 to 13 send text, and chatMsg has exactly 14 entries, so this bound
			  // must stay equal to chatMsg.length.
			  if(i<14){
				  // The anonymous button needs a final copy of the loop index to capture; each of
				  // the first 14 buttons keeps its own index.
				  final int iNum=i;
					 
						  face_bzl[i]=new MGButton(
								  new LImage("assets/face/z_"+i+".png"),
								  new LImage("assets/face/d_"+i+".png"), null,
					                 0,0)
					                 // 对象处理
					                 {
					                         public void onClick()
					                         {
					                        	 btnQuickNumClick(""+chatMsg[iNum]);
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
	  // All ten quick buttons share the same two images; their count matches the ten QuickString
	  // entries.
	  for(int i=0;i<numQuick;i++){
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
                      // Each tab click sets exactly one tab's flag to false and resets the page
                      // offset and quick scroll to 0, so a new page never opens mid-scroll.
                      public void onClick()
                      {
                    	  // face_1 and face_2 are fields read when the click happens, not when
                    	  // this button is built, so they can be assigned later in this method.
                    	  face_0.setIsX(false);
                    	  face_1.setIsX(true);
                    	  face_2.setIsX(true);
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
                    	  face_0.setIsX(true);
                    	  face_1.setIsX(false);
                    	  face_2.setIsX(true);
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
                    	  face_0.setIsX(true);
                    	  face_1.setIsX(true);
                    	  face_2.setIsX(false);
                    	  moveFeacPage_1=0;
                    	  pageFace=2;
                    	  moveQuick=0;
                      }
              }; 
	  // face_0 is left unchanged and the other two tabs are flagged, which matches the state after
	  // clicking face_0 (page 0).
	  face_1.setIsX(true);
	  face_2.setIsX(true);
	  
	  
	  face_btn=new MGButton(
			  new LImage("assets/chat/face_0.png"),
			  new LImage("assets/chat/face_1.png"),  
			  null,
              13,490)
              // 对象处理
              {
                      public void onClick()
                      {
                          // Selects the face view (pageFaceChat 0) and resets both scroll offsets.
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
                          // Selects the text chat view (pageFaceChat 1) and resets both scroll
                          // offsets.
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
	  
	  
	  
	  // This is set last, so openLoad is true only once every chat image and button above has been
	  // assigned.
	  openLoad=true;
  }

}
