/*
 * Renders the lobby room list, parsed from a '#'- and '`'-delimited server string into a
 * two-column grid that scrolls by vertical drag, along with a bottom row of navigation buttons and
 * a user panel showing the avatar, nickname, gold and points. The constructor parses the rooms and
 * prepares ten timer slots. onLoad loads the images, builds the buttons and, when the activity
 * holds a nonzero reward, the daily login reward overlay; draw does nothing until onLoad has
 * finished. Touches go first to the share window, then to the reward overlay while it is open,
 * otherwise to the buttons and finally to the room hit test, which posts the chosen room's
 * connection data to the activity handler. When a head URL exists, a background thread loads the
 * avatar and keeps the user panel hidden until it stops; alter fires delayed timers that post
 * handler messages.
 */
package zalvadex.netgame.wlt.Interface;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ProgressBar;

import java.util.Collections;
import java.util.Vector;

import zalvadex.netgame.dalian4tai.net.GameRoom;
import zalvadex.netgame.dalian4tai.net.RoomSort;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.LogoLoadInfo;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.util.Point;
import zalvadex.netgame.wlt.wbTool.DownImage;
import zalvadex.netgame.wlt.wnd.FxWnd;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.obvorio.framework.android.game.core.timer.LTimerContext;

/**
 * 大厅房间列表界面
 */
public class GameRoomInterface extends BaseScreen {

	private Point m_pointContent;

	ProgressBar bh_probar;

	private MGButton dButton;

	/**
	 * Six per-day progress values for the reward overlay, each between 0 and 20; onpukeManager
	 * fills the days before the current one with 20, and drawAward grows the current day by one
	 * per frame, while value / 5 picks one of the five card frames, e.g. 13 / 5 = 2 selects
	 * puke_2.
	 */
	private int[] pukeF;
	private int iBtnTouch = -1;
	/**
	 * Remembered room index, restored from the activity in the constructor and persisted to config
	 * by its setter.
	 */
	private int iBtnRemTouch = -1;
	/**
	 * Scratch references reused while building each button in onLoad, so afterwards they hold only
	 * the images of the last button built that way, which dispose releases.
	 */
	private LImage j_tButton, j_tButtonDown, j_tButtonNull;
	/**
	 * Ten digit images where the array index is the digit, read by drawNum.
	 */
	private LImage[] imageNum;
	private MGButton awardcloseImage;
	private MGButton awardFxImage;
	private LImage awardAddImage;
	// 奖励背景图
	private LImage awardBgImage;
	private LImage awarOk;
	// 奖励得金币图
	private LImage[] awardJbImage;
	// 奖励得牌
	private LImage[] awardPkImage;
	// 是否有领奖励
	private boolean awardDadC = false;
	// 领取的第几天0开始
	private int awardDad = 0;
	// 当天获得的金币数
	private int huode;

	// 每天的奖励多少0开始
	private int[] pukeJb = { 100, 150, 200, 300, 450, 700 };
	// 退出图片
	private LImage m_imgTui;
	// 资源图片
	private LImage m_imgRoomSrc;
	// 背景图片
	private LImage m_imgBack;
	// 房间列表背景
	private LImage m_imageRoomB;
	// 房间列表标题背景
	private LImage m_imageTile;
	// 返回按钮
	private MGButton m_btnBack;
	// 乡村挑战
	private MGButton m_btnCommArea;
	// 淘汰赛
	private MGButton m_btnCommB;
	// 意见反馈
	private MGButton m_btnFeedback;
	// 帮助
	private MGButton m_btnHelp;
	// 商城
	private MGButton m_btnPay;
	// 排行
	private MGButton m_btnPaH;
	// 成就
	private MGButton m_btnCh;
	private MGButton m_btnRen;
	private MGButton m_btnFid;
	private LImage m_imgAvater;
	/**
	 * Sorted by RoomSort; each room's x and y are its current screen position, shifted by dragging
	 * and reset on release.
	 */
	private Vector<GameRoom> m_RoomList;
	private GameRoom m_RoomInfo;
	private int m_iDownX;
	/**
	 * Last touch y, used to turn each move into a delta; it only advances once a move exceeds 2
	 * pixels.
	 */
	private int m_iRemY;
	/**
	 * Equals the number of rooms added by setRooms, and the layout, drawing and drag loops iterate
	 * up to it.
	 */
	private int m_iRoomCount;
	/**
	 * Time of the last accepted room tap, so taps less than a second later are ignored.
	 */
	private long m_iLastTouchUp;
	private FxWnd fxWnd;
	private Bitmap bitmap;
	private LImage Tbitmap;
	// 当前页
	private int m_iCurPage = 0;
	private Thread m_Thread;
	/**
	 * Set by a drag of more than 2 pixels; it blocks the room tap on release and triggers the
	 * snap-back.
	 */
	boolean touchMove;
	// 定时器数组
	public tagTimerData[] m_timer;
	// 定时器信息
	public class tagTimerData {
		/**
		 * Interval in milliseconds, where a value of 0 or less means the slot is off; nTickCount
		 * is the time the interval is measured from.
		 */
		public int nElapse;
		public int nEventId;
		public long nTickCount;
	}

	/**
	 * Set at the very end of onLoad so draw never touches a field that is still null.
	 */
	private boolean m_isLoadOver = false;
	private String m_UserEsp = "";
	/**
	 * True while the avatar loader runs; draw skips the whole user panel as long as it stays set.
	 */
	boolean m_isLoadingHead;

	// 等待下载图片转换Image
	public class MyRunnable implements Runnable {
		/**
		 * Polls once per second until headInto clears "m_isLoadingHead". While it stays true,
		 * draw() hides the whole user panel, so every exit path in headInto must set it to false.
		 */
		@Override
		public void run() {
			// Start time for the 10-second avatar timeout that headInto measures against
			// "m_lngHeadNow".
			m_lngHeadStart = System.currentTimeMillis();
			bitmap = null;
			m_isLoadingHead = true;
			// Loops once per second; each pass takes a fresh timestamp before headInto so the
			// timeout check sees the time elapsed.
			while (m_isLoadingHead) {
				m_lngHeadNow = System.currentTimeMillis();
				headInto();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Timestamps of loader start and of the current poll; headInto compares their difference with
	 * 10000 ms.
	 */
	private long m_lngHeadNow, m_lngHeadStart;
	int num;

	/**
	 * The room string must hold at least four '#' fields, or setRooms throws; every timer slot
	 * starts off, with interval and event id at -1.
	 */
	public GameRoomInterface(String strRoomData) {
		setRooms(strRoomData);
		m_pointContent = new Point(0, 80, 800, 310);
		m_pointContent.setSrc(1, 1);
		m_timer = new tagTimerData[10];
		for (int i = 0; i < m_timer.length; i++) {
			m_timer[i] = new tagTimerData();
		}

		for (int i = 0; i < m_timer.length; i++) {
			m_timer[i].nElapse = -1;
			m_timer[i].nEventId = -1;
			m_timer[i].nTickCount = 0;
		}
		stopAssetsAllMusic();
		MainActivity main = (MainActivity) LSystem.getActivity();
		// Goes through the setter, so the restored index is also written back to config with the
		// current time.
		setiBtnRemTouch(main.m_iRemRoomIndex);

	}

	// 加载图片
	public Bitmap returnBitMap(String url) {
		// Any failure shows up as null, which headInto treats as not loaded yet.
		return DownImage.loadBitmap(url);

	}

	/**
	 * One poll of the loader: index 31 makes a single attempt and clears the flag whatever the
	 * result, index 33 keeps retrying each poll until a bitmap arrives or more than 10 s have
	 * passed, and any other index stops at once; Tbitmap is set only from a non-null bitmap,
	 * otherwise draw shows just the default head.
	 */
	public void headInto() {
		// Milliseconds allowed for index 33 to keep retrying, measured as
		// m_lngHeadNow - m_lngHeadStart.
		int nTimeOut = 10000;
		MainActivity main = (MainActivity) LSystem.getActivity();
		// 加载头像
		if (main.getIndexNum() == 31) {
			bitmap = returnBitMap(main.getMyMUser().getMhead_Url50());
			if (bitmap != null) {
				Tbitmap = new LImage(bitmap);
			}
			Thread.yield();
			m_isLoadingHead = false;
			if (bitmap != null || m_lngHeadNow - m_lngHeadStart > nTimeOut) {
				Thread.yield();
				m_isLoadingHead = false;
			}

		} else if (main.getIndexNum() == 33) {// qq接口登陆关闭线程
			System.out.println("加载qq头像" + main.getMyMUser().getMhead_Url50());
			bitmap = returnBitMap(main.getMyMUser().getMhead_Url50());
			// With one-second sleeps, the first poll after 10000 ms have elapsed gives up, leaving
			// Tbitmap null.
			if (bitmap != null || m_lngHeadNow - m_lngHeadStart > nTimeOut) {
				if (bitmap != null) {
					Tbitmap = new LImage(bitmap);
				}
				Thread.yield();
				m_isLoadingHead = false;
			}

		} else {
			Thread.yield();
			m_isLoadingHead = false;
		}

	}

	/**
	 * Example: num 2 gives {20, 20, 0, 0, 0, 0}, so two earlier days show as fully claimed; the
	 * array is stored in pukeF as well as returned.
	 */
	public int[] onpukeManager(int num) {
		pukeF = new int[6];
		for (int i = 0; i < pukeF.length; i++) {
			if (i < num) {
				pukeF[i] = 20;
			} else {
				pukeF[i] = 0;
			}
		}
		return pukeF;
	}

	/**
	 * Draws num right-aligned so its last digit ends at x: 305 splits into {5, 0, 3}, lowest digit
	 * first, and is drawn as 3, 0, 5 starting at x minus the summed digit widths. Zero is the
	 * exception and draws one digit starting at x, while a negative num yields no digits and draws
	 * nothing.
	 */
	public void drawNum(LGraphics g, LImage[] numImgArr, int num, int x, int y) {
		if (num != 0) {
			int size = 0;
			for (int i = 1; num / i > 0; i *= 10) {// 计算位数
				size++;
			}
			int number[] = new int[size];
			int i = 1, j = 0;
			while (num / i > 0) {// 获取每个位上的数字
				number[j] = num / i % 10;
				i *= 10;
				j++;
			}
			int anchorW = 0;
			for (i = number.length - 1; i >= 0; i--) {

				anchorW += numImgArr[number[i]].getWidth();
			}
			int tempW = 0;
			for (i = number.length - 1; i >= 0; i--) {

				g.drawImage(numImgArr[number[i]], x + tempW - anchorW, y, 0);
				tempW = tempW + numImgArr[number[i]].getWidth();
			}
		} else {
			g.drawImage(numImgArr[0], x, y, 0);
		}
	}

	public void drawAward(LGraphics g) {
		// 画奖领背景
		g.drawImage(awardBgImage, 400 - awardBgImage.getWidth() / 2, 240 - awardBgImage.getHeight() / 2);
		// 领取成功图打开
		if (pukeF[awardDad] < 20) {
			// Animates only the current day, one step per frame, so after 20 frames its card shows
			// the coin and the check mark; later days stay at 0.
			pukeF[awardDad]++;
		}
		g.setFont(18);
		g.setColor(0xffffff);
		// Tomorrow's amount uses index awardDad + 1 capped at 5, so on day 6 the text repeats
		// pukeJb[5].
		g.drawString("今日获得"
				+ huode
				+ "金币奖励，明天坚持登录将获得"
				+ pukeJb[((awardDad + 1 >= pukeJb.length) ? (pukeJb.length - 1)
						: (awardDad + 1))] + "金币", 165, 170);
		g.setColor(0xfac15d);
		g.setFont(20);
		g.setFont(16);
		g.setColor(0xffffff);
		g.drawString("注:连续登录6天以上得" + pukeJb[5] + "金币;", 160, 360);
		g.drawString("若某一天没有登录从第一天重新计算;限移动端获得", 185, 380);
		MainActivity main = (MainActivity) LSystem.getActivity();
		if (main.getMyMUser().getLoginState() == 31) {
			// 画分享按钮
			awardFxImage.draw(g);
		}
		// 关闭
		awardcloseImage.draw(g);
		// Full days show the coin image and the check mark, empty days show their day number and
		// the sixth also gets the add image, and the in-progress day shows only its card frame.
		for (int i = 0; i < 6; i++) {
			g.drawImage(awardPkImage[pukeF[i] / 5], i * 80 + 160, 180);
			if (pukeF[i] == 20) {
				g.drawImage(awardJbImage[i], i * 80 + 168, 210);
				g.drawImage(awarOk, i * 80 + 215, 175);
			} else {
				if (pukeF[i] == 0) {
					g.setFont(26);
					g.setColor(0xfac15d);
					g.drawString((i + 1) + "", i * 80 + 190, 230);
					g.drawString("天", i * 80 + 186, 255);
					if (i == 5) {
						g.drawImage(awardAddImage, 600, 195);
					}
				}
			}
			g.setFont(20);
			g.setColor(0xfac15d);
			g.drawString((i + 1) + "天", i * 80 + 180, 305);
			g.setFont(22);
			g.drawString("+" + pukeJb[i], i * 80 + 165, 330);
		}

	}

	/**
	 * The reward array is read as [0] day number from one, [1] gold earned today and [3..8] the
	 * six daily amounts; a nonzero [1] is added to the user's gold and opens the overlay. The
	 * user-info block runs after that addition, so in score mode 0 the gold becomes the m_UserInfo
	 * amount.
	 */
	@Override
	public void onLoad() {
		setM_infoLoad(new LogoLoadInfo());// loading屏幕
		m_imageRoomB = new LImage("assets/Room/roomB.png");
		m_imageTile = new LImage("assets/Room/roomTile.png");
		MainActivity main = (MainActivity) LSystem.getActivity();
		if (main.reward != null && Integer.parseInt(main.reward[1]) != 0) {
			main.getMyMUser().setMjinbi(
					Integer.parseInt(main.reward[1])
							+ main.getMyMUser().getMjinbi());
			awardDadC = true;
		} else {
			awardDadC = false;
		}
		// 获取用户信息
		if (MainActivity.m_UserInfo != null) {
			// Score mode 0 writes the money value into gold; any other mode writes it into points.
			if (MainActivity.m_bteScoreMode == 0) {
				MainActivity.myMUser.setMjinbi(MainActivity.m_UserInfo
						.getLngMoney());
			} else {
				MainActivity.myMUser.setMjifen(MainActivity.m_UserInfo
						.getLngMoney());
			}

		}
		if (awardDadC == true) {
			for (int i = 0; i < pukeJb.length; i++) {
				// Needs at least nine reward elements; fewer throw ArrayIndexOutOfBoundsException.
				pukeJb[i] = Integer.parseInt(main.reward[i + 3]);
			}

			// Example: reward[0] "3" gives awardDad 2, and "8" gives 7, which is capped to 5.
			awardDad = Integer.parseInt(main.reward[0]) - 1;// 获取是第几天
			if (awardDad >= pukeJb.length) {
				awardDad = pukeJb.length - 1;
			}
			huode = Integer.parseInt(main.reward[1]);// 今天获得多少金币
			// Marks the days before the current one as complete; the current day starts at 0 and
			// is animated by drawAward.
			onpukeManager(awardDad);
			// 加载奖励背景图片
			awardBgImage = new LImage("assets/Room/jl_beijing.png");
			awardAddImage = new LImage("assets/Room/add_0.png");
			awarOk = new LImage("assets/Room/ok_0.png");
			awardPkImage = new LImage[5];
			for (int i = 0; i < awardPkImage.length; i++) {
				awardPkImage[i] = new LImage("assets/Room/puke_" + i + ".png");
			}
			awardJbImage = new LImage[6];// 6天
			for (int i = 0; i < awardJbImage.length; i++) {
				awardJbImage[i] = new LImage("assets/Room/bi_" + i + ".png");
			}

			j_tButton = new LImage("assets/Room/close_0.png");
			j_tButtonDown = new LImage("assets/Room/close_0.png");
			j_tButtonNull = null;
			// 关闭按钮
			awardcloseImage = new MGButton(j_tButton, j_tButtonDown,
					j_tButtonNull, 635, 65) {

				@Override
				public void onClick() {
					onClickAwardCloseBtn();
				}
			};

			j_tButton = new LImage("assets/Room/fenxiang_1.png");
			j_tButtonDown = new LImage("assets/Room/fenxiang_0.png");
			j_tButtonNull = new LImage("assets/Room/fenxiang_2.png");
			// 分享
			awardFxImage = new MGButton(j_tButton, j_tButtonDown,
					j_tButtonNull, 170, 90) {

				@Override
				public void onClick() {
					onClickAwardFBtn();
				}
			};

		}
		m_imgTui = new LImage("assets/Room/tuichu_0.png");
		imageNum = new LImage[10];
		for (int i = 0; i < imageNum.length; i++) {
			imageNum[i] = new LImage("assets/Room/num_" + i + ".png");
		}
		m_imgRoomSrc = new LImage("assets/Room/Room_0.png");
		m_imgBack = new LImage("assets/Room/Room_bg.png");
		// Without a head URL no loader starts, "m_isLoadingHead" stays false, and the user panel is
		// drawn at once with the default head image.
		if (main.getMyMUser().getMhead_Url50() != null) {
			// The thread only polls headInto and is never joined; draw reads its results through
			// the shared fields.
			m_Thread = new Thread(new MyRunnable());
			m_Thread.start();
		}
		m_imgAvater = new LImage("assets/Room/head.png");
		j_tButton = new LImage("assets/Room/paihang_0.png");
		j_tButtonDown = new LImage("assets/Room/paihang_1.png");
		j_tButtonNull = new LImage("assets/Room/paihang_2.png");
		m_btnPaH = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull, 430,
				406) {

			@Override
			public void onClick() {
				onClickPaiBtn();
			}
		};
		j_tButton = new LImage("assets/Room/chengjiu_0.png");
		j_tButtonDown = new LImage("assets/Room/chengjiu_1.png");
		j_tButtonNull = new LImage("assets/Room/chengjiu_2.png");
		m_btnCh = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull, 550,
				406) {

			@Override
			public void onClick() {
				onClickChenBtn();
			}
		};
		j_tButton = new LImage("assets/Room/haoyou_0.png");
		j_tButtonDown = new LImage("assets/Room/haoyou_1.png");
		j_tButtonNull = new LImage("assets/Room/haoyou_2.png");
		m_btnFid = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull, 670,
				406) {

			@Override
			public void onClick() {
				onClickFidBtn();
			}
		};

		j_tButton = new LImage("assets/Room/beck_1.png");
		j_tButtonDown = new LImage("assets/Room/beck_0.png");
		j_tButtonNull = new LImage("assets/Room/beck_2.png");
		m_btnBack = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull, 60,
				406) {

			@Override
			public void onClick() {
				onClickBackBtn();
			}
		};

		j_tButton = new LImage("assets/Room/shangcheng_0.png");
		j_tButtonDown = new LImage("assets/Room/shangcheng_1.png");
		j_tButtonNull = new LImage("assets/Room/shangcheng_2.png");
		m_btnPay = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull, 180,
				406) {

			@Override
			public void onClick() {
				onClickPayBtn();
			}
		};

		j_tButton = new LImage("assets/Room/renwu_0.png");
		j_tButtonDown = new LImage("assets/Room/renwu_1.png");
		j_tButtonNull = new LImage("assets/Room/renwu_2.png");
		m_btnRen = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull, 300,
				406) {

			@Override
			public void onClick() {
				onClickRenBtn();
			}
		};
		j_tButton = new LImage("assets/Room/game_0.png");
		j_tButtonDown = new LImage("assets/Room/game_1.png");
		j_tButtonNull = null;
		m_btnCommArea = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull,
				25, 90) {

			@Override
			public void onClick() {
				onClickCommAreaBtn();
			}
		};

		j_tButton = new LImage("assets/Room/bisai_0.png");
		j_tButtonDown = new LImage("assets/Room/bisai_1.png");
		j_tButtonNull = null;
		m_btnCommB = new MGButton(j_tButton, j_tButtonDown, j_tButtonDown, 395,
				90) {

			@Override
			public void onClick() {
				onClickFeedBakcBtn();
			}
		};

		j_tButton = new LImage("assets/Room/help_1.png");
		j_tButtonDown = new LImage("assets/Room/help_0.png");
		j_tButtonNull = new LImage("assets/Room/help_2.png");
		m_btnHelp = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull, 620,
				15) {

			@Override
			public void onClick() {
				onClickHelpBtn();
			}
		};

		j_tButton = new LImage("assets/Room/fankui_0.png");
		j_tButtonDown = new LImage("assets/Room/fankui_1.png");
		j_tButtonNull = new LImage("assets/Room/fankui_2.png");
		m_btnFeedback = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull,
				700, 15) {

			@Override
			public void onClick() {
				onClickFeedBakcBtn();
			}
		};
		// 道具跳转
		dButton = new MGButton(new LImage("assets/User/d_0.png"), new LImage(
				"assets/User/d_0.png"), null, 220, 60) {
			@Override
			public void onClick() {
				onClickDBtn();
			}
		};

		m_btnCommB.setValid(false);
		m_btnPay.setValid(false);
		m_btnRen.setValid(false);
		m_btnPaH.setValid(false);
		m_btnCh.setValid(false);
		// Set last so draw starts only after every image and button exists.
		m_isLoadOver = true;

	}

	/**
	 * Takes the fourth '#' field, splits it on '`' and reads groups of seven fields: name, second
	 * name, user count, ip, port, an unread field and sort key, so the field count must be a
	 * multiple of seven. A name with at least three '_' parts is passed split, with its second
	 * part parsed as an int; fewer parts or a bad number keep the whole name with type "未知" and 0.
	 */
	private void setRooms(String strRoomData) {
		String[] strRooms = strRoomData.split("#");
		strRooms = strRooms[3].split("`");
		int iCount = strRooms.length;
		m_RoomList = new Vector<GameRoom>();
		m_iRoomCount = 0;
		String strName;
		String strName1;
		int iNum;
		String strIp;
		int iPort;
		int iSort;
		for (int i = 0; i < iCount;) {
			strName = strRooms[i + 0];
			strName1 = strRooms[i + 1];
			iNum = Integer.parseInt(strRooms[i + 2]);
			strIp = strRooms[i + 3];
			iPort = Integer.parseInt(strRooms[i + 4]);
			iSort = Integer.parseInt(strRooms[i + 6]);
			String[] strArrly = strName.split("_");
			if (strArrly.length < 3) {
				m_RoomInfo = new GameRoom(strName, "未知", 0, strName1, iNum,
						strIp, iPort, iSort);
				m_RoomList.add(m_RoomInfo);
				m_iRoomCount++;
			} else {
				try {
					m_RoomInfo = new GameRoom(strArrly[0], strArrly[2],
							Integer.parseInt(strArrly[1]), strName1, iNum,
							strIp, iPort, iSort);
					m_RoomList.add(m_RoomInfo);
					m_iRoomCount++;
				} catch (Exception e) {
					m_RoomInfo = new GameRoom(strName, "未知", 0, strName1, iNum,
							strIp, iPort, iSort);
					m_RoomList.add(m_RoomInfo);
					m_iRoomCount++;
				}
			}
			i += 7;
		}
		// 房间牌面基数排序
		Collections.sort(m_RoomList, new RoomSort());
		int x;
		int y;
		for (int i = 0; i < m_iRoomCount; i++) {
			// Two columns 379 apart and rows 95 apart: i = 3 gives x = 1 * 379 + 47 = 426 and y =
			// 140 + 1 * 95 = 235.
			x = i % 2 * 379 + 47;
			y = 140 + i / 2 * 95;
			m_RoomList.get(i).setX(x);
			m_RoomList.get(i).setY(y);
		}
	}

	/**
	 * Fires a slot once its interval has passed and restarts its interval, so it repeats until
	 * killed; every event in onTimer kills its own slot, which makes each fire once.
	 */
	@Override
	public void alter(LTimerContext timerContext) {
		for (int i = 0; i < 10; i++) {
			if (m_timer[i] != null && m_timer[i].nElapse > 0) {
				if (System.currentTimeMillis() - m_timer[i].nTickCount >= m_timer[i].nElapse) {
					onTimer(m_timer[i].nEventId);
					m_timer[i].nTickCount = System.currentTimeMillis();
				}

			}
		}

	}

	/**
	 * Layers from the bottom are the background, buttons, clipped room list, user panel, reward
	 * overlay and share window, so later calls cover earlier ones.
	 */
	@Override
	public void draw(LGraphics g) {
		if (!m_isLoadOver)
			return;
		if (getM_infoLoad().isM_bShowLoading()) {
			getM_infoLoad().draw(g);
		} else {
			g.drawImage(m_imgBack, 0, 0, 800, 480, 0, 0, 800, 480);
			g.drawImage(m_imageTile, 400 - m_imageTile.getWidth() / 2, 20);
			g.drawImage(m_imageRoomB, 400 - m_imageRoomB.getWidth() / 2, 140);
			m_btnBack.draw(g);
			m_btnCommArea.draw(g);
			m_btnCommB.draw(g);
			m_btnFeedback.draw(g);
			m_btnHelp.draw(g);
			m_btnPay.draw(g);
			m_btnRen.draw(g);
			m_btnPaH.draw(g);
			m_btnCh.draw(g);
			m_btnFid.draw(g);

			g.drawImage(m_imgTui, 180, 425);// 退出
			g.drawImage(m_imgTui, 295, 425);
			g.drawImage(m_imgTui, 435, 425);
			g.drawImage(m_imgTui, 550, 425);

			// Clips to y 145 to 390, so rooms dragged outside the list area are cut off.
			g.setClip(0, 145, 800, 245);// 开始裁剪
			for (int i = 0; i < m_iRoomCount; i++) {
				g.setFont(23);
				g.drawImage(m_imgRoomSrc, m_RoomList.get(i).getX(),
						m_RoomList.get(i).getY() + 10);
				g.drawString(m_RoomList.get(i).getStrVname(),
						m_RoomList.get(i).getX() + 20,
						m_RoomList.get(i).getY() + 34);
				g.setFont(20);
				g.drawString("人在线", m_RoomList.get(i).getX() + 50, m_RoomList
						.get(i).getY() + 65, 20);
				g.drawString("底注", m_RoomList.get(i).getX() + 140, m_RoomList
						.get(i).getY() + 65, 20);
				drawNum(g, imageNum, m_RoomList.get(i).getDmoney(), m_RoomList
						.get(i).getX() + 270,
						m_RoomList.get(i).getY() + 53);
				if (m_RoomList.get(i).getDmoney() != 0) {
					g.drawString(m_RoomList.get(i).getStrRtype(), m_RoomList
							.get(i).getX() + 275,
							m_RoomList.get(i).getY() + 65, 20);
				}
				g.drawString(m_RoomList.get(i).getiUserNum() + "",
						m_RoomList.get(i).getX() + 15,
						m_RoomList.get(i).getY() + 65, 20);

			}
			try {
				g.setClip(0, 0, 800, 480);// 结束裁剪
			} catch (Exception e) {
			}
			MainActivity main = (MainActivity) LSystem.getActivity();
			// Hidden during the avatar load so the default and downloaded heads never appear in
			// turn.
			if (m_isLoadingHead == false) {
				g.drawImage(m_imgRoomSrc, 22, 18, 66, 66, 675, 184, 66, 66);
				g.drawImage(m_imgAvater, 4, 20);
				if (Tbitmap != null) {
					g.drawImage(Tbitmap, 14, 26, 50, 50);
				}

				g.setFont(20);
				if (main.getMyMUser().getNickName() != null) {
					g.drawString("昵称：" + main.getMyMUser().getNickName(), 75,
							25, 20);
				}
				g.drawString("金币：", 75, 48, 20);

				g.setColor(LColor.yellow);
				g.drawString(main.getMyMUser().getMjinbi() + "", 140, 48, 20);
				g.setColor(LColor.white);
				g.drawString("积分：", 75, 70, 20);
				g.drawString(main.getMyMUser().getMjifen() + "", 140, 70, 20);
			}

			if (main.getMyMUser().getLoginState() == 31) {
				// 道具跳转
				dButton.draw(g);
			}

			// 开始游戏按钮
			g.drawImage(m_imgRoomSrc, 300, 382, 204, 18, 514, 616, 204, 18);
			// 分享领取奖励界面
			if (awardDadC == true) {
				drawAward(g);
			} else {
				// A non-null awardBgImage means overlay images are still held; releasing them
				// nulls it, so this runs once after the overlay closes.
				if (awardBgImage != null) {
					Jldispose();
					if (fxWnd != null) {
						fxWnd.dispose();
						fxWnd = null;
					}
				}
			}
			if (fxWnd != null) {
				fxWnd.draw(g);
			}
		}

	}

	// 道具界面跳转
	public void onClickDBtn() {
		MainActivity main = (MainActivity) LSystem.getActivity();
		main.oncl();
	}

	// 意见反馈
	public void onClickFeedBakcBtn() {
		((MainActivity) LSystem.getActivity()).setScreen((byte) 6);
	}

	// 分享的按扭
	public void onClickAwardFBtn() {
		// Creates the share window only once; further taps do nothing while it exists, and its
		// text uses the one-based day and today's gold.
		MainActivity main = (MainActivity) LSystem.getActivity();
		if (fxWnd == null) {
			fxWnd = new FxWnd(
					null,
					90,
					75,
					"恭喜"
							+ main.getMyMUser().getNickName()
							+ "，在#丹东五狼腿#连续登陆" + (awardDad + 1) + "天,获得"
							+ huode + "游戏币奖励。你也一起来吧！");
		}
	}

	// 领奖关闭按钮
	public void onClickAwardCloseBtn() {
		// Clearing the activity's reward keeps a later onLoad from reopening the overlay; the next
		// draw releases its images.
		awardDadC = false;
		MainActivity main = (MainActivity) LSystem.getActivity();
		main.reward = null;
	}

	// 返回按钮
	public void onClickBackBtn() {
		((MainActivity) LSystem.getActivity()).setScreen((byte) 1);
	}

	// 乡村挑战
	public void onClickCommAreaBtn() {
	}

	// 比赛
	public void onClickRaceAreaBtn() {

	}

	// 好友按钮
	public void onClickFidBtn() {
		((MainActivity) LSystem.getActivity()).setScreen((byte) 9);
	}

	// 成就
	public void onClickChenBtn() {
		// Posts what 0 now, and 500 ms later timer event 1 posts what 3 from a new thread.
		MainActivity main = (MainActivity) LSystem.getActivity();
		// 打开等待对话框
		Message msg = new Message();
		msg.what = 0;
		main.mWbHandler.sendMessage(msg);
		setTimer(1, 500);

	}

	// 排行
	public void onClickPaiBtn() {
		// Same sequence as the achievement button, but timer event 2 posts what 4.
		MainActivity main = (MainActivity) LSystem.getActivity();
		// 打开等待对话框
		Message msg = new Message();
		msg.what = 0;
		main.mWbHandler.sendMessage(msg);
		setTimer(2, 500);

	}

	// 任务
	public void onClickRenBtn() {
		// Same sequence, but timer event 0 posts what 2.
		MainActivity main = (MainActivity) LSystem.getActivity();
		// 打开等待对话框
		Message msg = new Message();
		msg.what = 0;
		main.mWbHandler.sendMessage(msg);
		this.setTimer(0, 500);
	}

	/**
	 * Restarts the interval from now, so the first fire comes a full lngElapse later; nEventId
	 * must be 0 to 9.
	 */
	public void setTimer(int nEventId, int lngElapse) {

		m_timer[nEventId].nElapse = lngElapse;
		m_timer[nEventId].nEventId = nEventId;
		m_timer[nEventId].nTickCount = System.currentTimeMillis();

	}

	// 定时器的响应事件
	public void onTimer(int nEventId) {
		// Kills the slot before posting so alter cannot fire it again while the posting thread
		// starts.
		switch (nEventId) {
		case 0:
			killTimer(nEventId);
			new Thread() {
				@Override
				public void run() {
					MainActivity main = (MainActivity) LSystem.getActivity();
					Message msg = new Message();
					msg.what = 2;
					main.mWbHandler.sendMessage(msg);

				}
			}.start();
			break;
		case 1:
			killTimer(nEventId);
			new Thread() {
				@Override
				public void run() {
					MainActivity main = (MainActivity) LSystem.getActivity();
					Message msg = new Message();
					msg.what = 3;

					main.mWbHandler.sendMessage(msg);
				}
			}.start();
			break;
		case 2:
			killTimer(nEventId);
			new Thread() {
				@Override
				public void run() {
					MainActivity main = (MainActivity) LSystem.getActivity();
					Message msg = new Message();
					msg.what = 4;
					main.mWbHandler.sendMessage(msg);

				}
			}.start();
			break;
		default:
			break;
		}

	}

	// 关定时器
	public void killTimer(int nEventId) {
		// A negative interval makes alter skip the slot until setTimer runs again.
		m_timer[nEventId].nElapse = -1;
	}

	// 商城
	public void onClickPayBtn() {
		((MainActivity) LSystem.getActivity()).setScreen((byte) 5);
	}

	// 帮助界面
	public void onClickHelpBtn() {
		((MainActivity) LSystem.getActivity()).setScreen((byte) 8);
	}

	/**
	 * Resets drag state and records y for onTouchMove; the share window consumes the touch first,
	 * the overlay then takes input exclusively, and otherwise the first button that accepts the
	 * press ends the chain, with dButton tried only in login state 31.
	 */
	@Override
	public void onTouchDown(Screen.LTouch e) {
		float x = e.getX();
		float y = e.getY();
		touchMove = false;
		m_iRemY = (int) y;
		MainActivity main = (MainActivity) LSystem.getActivity();
		// 分享弹窗的监听
		if (fxWnd != null) {
			if (fxWnd.onTouchDown((int) x, (int) y) == true) {
				return;
			}

		}

		if (awardDadC == true) {
			// 领奖励界面参数
			if (awardcloseImage.onTouchDown((int) x, (int) y) == true) {

			} else {

				if (main.getMyMUser().getLoginState() == 31) {
					if (awardFxImage.onTouchDown((int) x, (int) y) == true) {

					}
				}
			}
		} else {
			if (m_btnBack.onTouchDown((int) x, (int) y) == true) {

			} else if (m_btnCommArea.onTouchDown((int) x, (int) y) == true) {

			} else if (m_btnCommB.onTouchDown((int) x, (int) y) == true) {

			}

			else if (m_btnFeedback.onTouchDown((int) x, (int) y) == true) {

			} else if (m_btnHelp.onTouchDown((int) x, (int) y) == true) {

			} else if (m_btnRen.onTouchDown((int) x, (int) y) == true) {

			}

			else if (m_btnPaH.onTouchDown((int) x, (int) y) == true) {

			} else if (m_btnCh.onTouchDown((int) x, (int) y) == true) {

			} else if (m_btnFid.onTouchDown((int) x, (int) y) == true) {

			}

			else if (m_btnPay.onTouchDown((int) x, (int) y) == true) {

			} else if (main.getMyMUser().getLoginState() == 31) {
				if (dButton.onTouchDown((int) x, (int) y) == true) {

				}
			}

		}
	}

	@Override
	public void onTouchMove(Screen.LTouch e) {
		float x = e.getX();
		float y = e.getY();
		int iMoved;

		// 分享弹窗的监听
		if (fxWnd != null) {
			if (fxWnd.onTouchMove((int) x, (int) y) == true) {
				return;
			}

		}
		MainActivity main = (MainActivity) LSystem.getActivity();
		if (awardDadC == true) {
			// 领奖励界面参数
			if (awardcloseImage.onTouchMove((int) x, (int) y) == true) {

			} else {// 领奖励界面参数

				if (main.getMyMUser().getLoginState() == 31) {
					if (awardFxImage.onTouchMove((int) x, (int) y) == true) {

					}
				}
			}
		} else if (m_btnBack.onTouchMove((int) x, (int) y) == true) {

		} else if (m_btnCommArea.onTouchMove((int) x, (int) y) == true) {

		} else if (m_btnCommB.onTouchMove((int) x, (int) y) == true) {

		}

		else if (m_btnFeedback.onTouchMove((int) x, (int) y) == true) {

		} else if (m_btnHelp.onTouchMove((int) x, (int) y) == true) {

		} else if (m_btnPay.onTouchMove((int) x, (int) y) == true) {

		} else if (m_btnRen.onTouchMove((int) x, (int) y) == true) {

		}

		else if (m_btnPaH.onTouchMove((int) x, (int) y) == true) {

		} else if (m_btnCh.onTouchMove((int) x, (int) y) == true) {

		} else if (m_btnFid.onTouchMove((int) x, (int) y) == true) {

		} else if (main.getMyMUser().getLoginState() == 31) {
			if (dButton.onTouchMove((int) x, (int) y) == true) {

			} else {
				// Example: moving from y 300 to 310 gives iMoved 10, every room shifts down 10 and
				// m_iRemY becomes 310; moves of 2 pixels or less change nothing, so a small jitter
				// stays a tap.
				iMoved = (int) (y - m_iRemY);
				if (Math.abs(iMoved) > 2) {
					touchMove = true;
					for (int i = 0; i < m_iRoomCount; i++) {
						m_RoomList.get(i).setY(m_RoomList.get(i).getY() + iMoved);
					}
					m_iRemY = (int) y;
				}
			}
		} else {
			iMoved = (int) (y - m_iRemY);
			if (Math.abs(iMoved) > 2) {
				touchMove = true;
				for (int i = 0; i < m_iRoomCount; i++) {
					m_RoomList.get(i).setY(m_RoomList.get(i).getY() + iMoved);
				}
				m_iRemY = (int) y;
			}
		}
	}

	/**
	 * Snaps the list back before any button handling. With 10 rooms, (10 + 1) / 2 = 5 rows, so the
	 * lower limit is 140 - (5 - 3) * 95 = -50, and past it the first row is set to 140 - (190 -
	 * 20) = -30, which puts the last row at 350.
	 */
	@Override
	public void onTouchUp(Screen.LTouch e) {
		float x = e.getX();
		float y = e.getY();
		if (touchMove) {
			// Fewer than seven rooms always snap back to the start, as do lists dragged below the
			// top row position of 140.
			if (m_RoomList.get(0).getY() > 140 || m_RoomList.size() < 7) {
				// 拖过顶部或房间不足一屏时回到初始位置
				for (int i = 0; i < m_iRoomCount; i++) {
					int x2 = i % 2 * 379 + 47;
					int y2 = 140 + i / 2 * 95;
					m_RoomList.get(i).setX(x2);
					m_RoomList.get(i).setY(y2);
				}
			} else if (m_RoomList.get(0).getY() < (140 - ((m_iRoomCount + 1) / 2 - 3) * 95)) {
				// 拖过底部时停在列表末尾
				for (int i = 0; i < m_iRoomCount; i++) {
					int x2 = i % 2 * 379 + 47;
					int y2 = 140 - (((m_iRoomCount + 1) / 2 - 3) * 95 - 20) + i / 2
							* 95;
					m_RoomList.get(i).setX(x2);
					m_RoomList.get(i).setY(y2);
				}
			}
		}
		// 分享弹窗的监听
		if (fxWnd != null) {
			if (fxWnd.onTouchUp((int) x, (int) y) == true) {
				return;
			}

		}
		if (awardDadC == true) {
			// 领奖励界面参数
			if (awardcloseImage.onTouchUp((int) x, (int) y) == true) {

			} else {// 领奖励界面参数
				MainActivity main = (MainActivity) LSystem.getActivity();
				if (main.getMyMUser().getLoginState() == 31) {
					if (awardFxImage.onTouchUp((int) x, (int) y) == true) {

					}
				}
			}
		} else {
			MainActivity main = (MainActivity) LSystem.getActivity();
			if (main.getMyMUser().getLoginState() == 31
					&& dButton.onTouchUp((int) x, (int) y) == true) {

			} else if (m_btnBack.onTouchUp((int) x, (int) y) == true) {

			} else if (m_btnCommArea.onTouchUp((int) x, (int) y) == true) {

			} else if (m_btnCommB.onTouchUp((int) x, (int) y) == true) {

			}

			else if (m_btnFeedback.onTouchUp((int) x, (int) y) == true) {

			} else if (m_btnHelp.onTouchUp((int) x, (int) y) == true) {

			} else if (m_btnPay.onTouchUp((int) x, (int) y) == true) {

			} else if (m_btnRen.onTouchUp((int) x, (int) y) == true) {

			}

			else if (m_btnPaH.onTouchUp((int) x, (int) y) == true) {

			} else if (m_btnCh.onTouchUp((int) x, (int) y) == true) {

			} else if (m_btnFid.onTouchUp((int) x, (int) y) == true) {

			}

			else // 房间按钮的监听
			{
				// The time is stored before the hit test, so even a tap that misses every room
				// starts a new one-second lockout.
				if (System.currentTimeMillis() - m_iLastTouchUp < 1000) {
					return;
				}
				m_iLastTouchUp = System.currentTimeMillis();
				// 点击列表，则执行进入动作
				if (x > 0 && x < 800 && y > 140 && y < 402) {
					for (int i = 0; i < m_RoomList.size(); i++) {
						// Each room's hit box is 316 wide and spans the 108 pixels below its y; a
						// completed drag blocks all hits.
						if (m_RoomList != null
								&& m_RoomList.size() > i
								&& !touchMove
								&& x >= m_RoomList.get(i).getX()
								&& x <= m_RoomList.get(i).getX() + 316
								&& y > m_RoomList.get(i).getY()
								&& y <= (m_RoomList.get(i).getY() + 108)) {

							onBtnRoom1Click(m_RoomList.get(i), i);
							return;
						}
					}
				}
			}

		}
	}

	// 游戏开始按钮出发事件，
	public void onBtnRoom1Click(GameRoom room, int iIndex) {
		// Posts what 16 to mHandler with the room's name, ip, port and its position in the sorted
		// list.
		MainActivity main = (MainActivity) LSystem.getActivity();
		Message ms = new Message();
		Bundle bd = new Bundle();

		bd.putString("CName", room.getStrCName());
		bd.putString("strIp", room.getStrIp());
		bd.putInt("iPort", room.getiPort());
		bd.putInt("iIndex", iIndex);
		ms.setData(bd);
		ms.what = 16;
		main.mHandler.sendMessage(ms);

	}

	public int getiBtnRemTouch() {
		return iBtnRemTouch;
	}

	/**
	 * Stores the index together with the current time under the keys roomindex and roomindextime.
	 */
	public void setiBtnRemTouch(int iBtnRemTouch) {
		this.iBtnRemTouch = iBtnRemTouch;
		MainActivity main = (MainActivity) LSystem.getActivity();
		main.m_Config
				.addConfig("roomindex", "" + this.iBtnRemTouch);
		main.m_Config.addConfig("roomindextime", ""
				+ System.currentTimeMillis());
	}

	public boolean isM_isLoadOver() {
		return m_isLoadOver;
	}

	public void setM_isLoadOver(boolean m_isLoadOver) {
		this.m_isLoadOver = m_isLoadOver;
	}

	/**
	 * Every overlay image and button must be non-null; draw calls this only when awardBgImage is
	 * set, and onLoad creates all of them together.
	 */
	public void Jldispose() {
		// 释放奖励领取的那些东西
		awardBgImage.dispose();
		awardBgImage = null;

		awardAddImage.dispose();
		awardAddImage = null;
		awardcloseImage.dispose();
		awardcloseImage = null;
		awardFxImage.dispose();
		awardFxImage = null;
		for (int i = 0; i < awardPkImage.length; i++) {
			awardPkImage[i].dispose();
			awardPkImage[i] = null;
		}
		awardPkImage = null;
		for (int i = 0; i < awardJbImage.length; i++) {
			awardJbImage[i].dispose();
			awardJbImage[i] = null;
		}
		awardJbImage = null;

	}

	@Override
	public void dispose() {

		super.dispose();
		MainActivity main = (MainActivity) LSystem.getActivity();
		Message msg = new Message();
		// Posts what 1 to mWbHandler before releasing the screen's images and buttons.
		msg.what = 1;
		main.mWbHandler.sendMessage(msg);

		for (int i = 0; i < imageNum.length; i++) {
			imageNum[i].dispose();
			imageNum[i] = null;

		}
		m_imgTui.dispose();
		m_imgTui = null;
		if (j_tButton != null) {
			j_tButton.dispose();
		}
		j_tButton = null;
		if (j_tButtonDown != null) {
			j_tButtonDown.dispose();
		}
		j_tButtonDown = null;
		if (j_tButtonNull != null) {
			j_tButtonNull.dispose();
		}
		j_tButtonNull = null;
		imageNum = null;
		m_imgRoomSrc.dispose();
		m_imgRoomSrc = null;
		if (m_imgBack != null) {
			m_imgBack.dispose();
		}
		m_imgBack = null;

		m_imageRoomB.dispose();
		m_imageRoomB = null;
		m_imageTile.dispose();
		m_imageTile = null;
		m_imgAvater.dispose();
		m_imgAvater = null;
		m_RoomList.removeAllElements();
		m_RoomList = null;
		m_btnBack.dispose();
		m_btnBack = null;
		m_btnCommArea.dispose();
		m_btnCommArea = null;
		m_btnCommB.dispose();
		m_btnCommB = null;
		m_btnFeedback.dispose();
		m_btnFeedback = null;
		m_btnHelp.dispose();
		m_btnHelp = null;
		m_btnPay.dispose();
		m_btnPay = null;
		m_btnRen.dispose();
		m_btnRen = null;
		m_btnPaH.dispose();
		m_btnPaH = null;
		m_btnCh.dispose();
		m_btnCh = null;
		m_btnFid.dispose();
		m_btnFid = null;
		LImage.disposeAll();
		LSystem.gc();

	}

}
