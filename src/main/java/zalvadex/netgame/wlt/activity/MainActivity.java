/*
 * Runs the whole game client: it hosts the engine view, switches screens, calls the portal over
 * HTTP and talks to a room's game server over a ClientSocket. setScreen disposes the current
 * Screen, strips every Android overlay from the frame and builds the next screen; calls made off
 * the UI thread are re-posted there first. Login and portal calls run on worker threads, and their
 * results come back through mHandler or runOnUiThread. Entering a room opens a socket and sends
 * command 101. onRecvieMessage then updates the static seat state (m_UserInfo, m_TableUsers,
 * mu_TableUsers), which GameInterface reads and receives events about. Overlays are placed in an
 * 800x480 game space through place.
 */
package zalvadex.netgame.wlt.activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.obvorio.framework.android.game.core.LGameView;
import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.Screen;

import zalvadex.netgame.dalian4tai.net.Bytesbuilder;
import zalvadex.netgame.dalian4tai.net.ClientSocket;
import zalvadex.netgame.dalian4tai.net.SocketListener;
import zalvadex.netgame.dalian4tai.net.UserInfo;
import zalvadex.netgame.wlt.Interface.FeedBackInterface;
import zalvadex.netgame.wlt.Interface.FriendInterface;
import zalvadex.netgame.wlt.Interface.GameInterface;
import zalvadex.netgame.wlt.Interface.GameRoomInterface;
import zalvadex.netgame.wlt.Interface.HelpInterface;
import zalvadex.netgame.wlt.Interface.MainInterface;
import zalvadex.netgame.wlt.Interface.SetGameInterface;
import zalvadex.netgame.wlt.Interface.UserInterface;
import zalvadex.netgame.wlt.config.ConfigVar;
import zalvadex.netgame.wlt.user.MUser;
import zalvadex.netgame.wlt.wbTool.DownImage;
import zalvadex.netgame.wlt.wbTool.ListViewAdapter;
import zalvadex.netgame.wlt.wnd.AddFidTipWnd;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

/**
 * The Activity that starts the program: hosts the engine view, switches the screens, talks to the
 * portal over HTTP and to the room's game server over a ClientSocket.
 */
public class MainActivity extends Activity implements SocketListener {
	public static final String TAG = "MainActivity";
	/** The portal that MainInterface names for its notice; logins, friends and feedback go there too. */
	public static final String PORTAL = "http://www.portal.example/mobilekf.php";

	/**
	 * The player's own record. seatRecord replaces it with each seat record carrying the player's
	 * name, so identity checks against it (u == m_UserInfo) hold for the player's own seat.
	 */
	public static UserInfo m_UserInfo;
	/**
	 * While watching a friend's table, this holds the player's own record from the 101 reply;
	 * leaveTable and command 121 copy it back into m_UserInfo.
	 */
	public static UserInfo m_UserInfoC;
	/**
	 * Seat records indexed by seat 0 to 3, as the server numbers them; closeSocket empties them.
	 */
	public static UserInfo[] m_TableUsers;
	public static MUser[] mu_TableUsers;
	/**
	 * Avatars by seat, written by loadHead's download thread.
	 */
	public static LImage[] m_imgHead;
	public static MUser myMUser;
	/**
	 * True only while watching a friend's table, from the 101 reply with a watch name until
	 * command 121 or leaveTable.
	 */
	public static boolean UserLook;
	public static boolean UserIsLook;
	public static int bgvoleam;
	public static int xgvoleam;
	public static boolean isPause;
	public static int currentInterface;
	/**
	 * Taken from field 0 of the 101 reply. On leaving, 0 sends the table money back to the
	 * profile's coins; any other value sends it to the points.
	 */
	public static byte m_bteScoreMode;
	public static String m_bIsFZB;
	/**
	 * Seat number of the player to befriend; AddFidSendReq sends it as the sub byte.
	 */
	public static long addFiduUserNo;

	/**
	 * Bound to the main looper, so messages and runnables posted from socket or worker threads run
	 * on the UI thread through onMainMessage.
	 */
	public Handler mHandler;
	/**
	 * what 0 opens a loading dialog; what 1 dismisses it if one is showing.
	 */
	public Handler mWbHandler;
	public ConfigVar m_Config;
	public Screen m_curScreen;
	public ClientSocket m_SocketGame;
	public GameInterface gif;
	public String[] reward;
	public int m_iRemRoomIndex;
	public boolean[] cjManager = new boolean[17];
	public int[] cjManagerNum = new int[12];
	public String[] rwid = new String[0];
	public int[] m_state = new int[0];
	public int[] m_money = new int[0];

	private FrameLayout m_frame;
	private LGameView m_view;
	/**
	 * The whole login response, handed to GameRoomInterface each time the lobby opens.
	 */
	private String m_strRoomData;
	private String m_loginMes = "";
	private int m_indexNum;
	/**
	 * The screen that help was opened from. Back on the help screen returns to it.
	 */
	private int m_helpFrom = 1;
	/**
	 * Friend to watch, or null for a normal seat. It decides between command 121 and a seat
	 * request after the 101 reply.
	 */
	private String m_watchName;
	/**
	 * Set once the player's own seat record has arrived. Seat records that come later also load
	 * that seat's avatar.
	 */
	private boolean m_bSeated;
	private MUser[] m_fidMUser = new MUser[0];
	/**
	 * -1 means no friend row picked. Otherwise it holds a ListView position into m_fidMUser.
	 */
	private int m_selectIndex = -1;
	private View m_listframe;
	private View m_tbxframe;
	private View m_feedList;
	private EditText m_tbxChat;
	private EditText m_fxBox;
	private ProgressBar m_load;
	private AlertDialog m_wait;
	/**
	 * One face view per slot 0 to 4, indexed by the seat byte given to doGif.
	 */
	private ImageView[] m_gifs = new ImageView[5];
	/**
	 * Written by the snapshot runnable on the UI thread and read through getQimage and getBitmap
	 * from other threads, hence volatile.
	 */
	private volatile boolean m_qImage;
	private volatile Bitmap m_bitmap;

	/**
	 * 27 faces; doGif takes its index modulo this length.
	 */
	private static final int[] FACES = { R.drawable.z_0, R.drawable.z_1, R.drawable.z_2,
			R.drawable.z_3, R.drawable.z_4, R.drawable.z_5, R.drawable.z_6, R.drawable.z_7,
			R.drawable.z_8, R.drawable.z_9, R.drawable.z_10, R.drawable.z_11, R.drawable.z_12,
			R.drawable.z_13, R.drawable.z_14, R.drawable.z_15, R.drawable.z_16, R.drawable.z_17,
			R.drawable.z_18, R.drawable.z_19, R.drawable.z_20, R.drawable.z_21, R.drawable.z_22,
			R.drawable.z_23, R.drawable.z_24, R.drawable.z_25, R.drawable.z_26 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ClientSocket connects and GameInterface sends from the UI thread.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		LSystem.setActivity(this);
		// Static fields outlive an Activity instance in the same process, so each creation resets
		// the player and table state.
		m_UserInfo = new UserInfo();
		m_UserInfoC = null;
		m_TableUsers = new UserInfo[4];
		mu_TableUsers = new MUser[4];
		m_imgHead = new LImage[4];
		myMUser = new MUser();
		UserLook = false;
		isPause = false;
		m_bteScoreMode = 0;
		m_bIsFZB = "";
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onMainMessage(msg);
			}
		};
		mWbHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					m_wait = new AlertDialog.Builder(MainActivity.this)
							.setMessage(R.string.loadresource).show();
				} else if (msg.what == 1 && m_wait != null) {
					m_wait.dismiss();
					m_wait = null;
				}
			}
		};
		m_Config = new ConfigVar(this);
		// Missing or non-numeric volume settings fall back to 5.
		bgvoleam = getInt(m_Config.getConfig("bgvol"), 5);
		xgvoleam = getInt(m_Config.getConfig("xgvol"), 5);
		String bright = m_Config.getConfig("bright");
		// An empty setting leaves the window's brightness untouched. A stored value such as "0.6"
		// becomes the window's screenBrightness.
		if (!bright.equals("")) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = Float.parseFloat(bright);
			getWindow().setAttributes(lp);
		}
		setContentView(R.layout.main);
		m_frame = (FrameLayout) findViewById(android.R.id.content);
		// The first child of the content view is the root of R.layout.main. The engine view and
		// every overlay are added to that FrameLayout.
		m_frame = (FrameLayout) ((ViewGroup) m_frame).getChildAt(0);
		m_view = new LGameView(this);
		m_frame.addView(m_view, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setScreen((byte) 1);
	}

	/**
	 * Any value Integer.parseInt rejects, including null and "", gives def. For example, "12"
	 * gives 12 and "x" gives def.
	 */
	private static int getInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The static flag lets other code see that the activity is in the background while the
		// engine view is stopped.
		isPause = true;
		m_view.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
		m_view.start();
	}

	@Override
	protected void onDestroy() {
		// Closes the game socket and empties the seat arrays before the view stops.
		closeSocket();
		m_view.stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here; onBackKeyDown decides what happens for the current screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKeyDown();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Screens: 1 menu, 2 own profile, 3 lobby, 4 table, 6 feedback, 7 settings, 8 help, 9 friends. */
	public void setScreen(final byte n) {
		// Worker threads (friend deletion, feedback) call this method too. The call is re-posted
		// to the main looper because views may only be changed there.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mHandler.post(new Runnable() {
				public void run() {
					setScreen(n);
				}
			});
			return;
		}
		if (m_curScreen != null) {
			m_curScreen.dispose();
		}
		removeOverlays();
		// Recorded before currentInterface is overwritten, so the value is the screen the help was
		// opened from.
		if (n == 8) {
			m_helpFrom = currentInterface;
		}
		currentInterface = n;
		Screen s;
		switch (n) {
		case 2:
			s = new UserInterface();
			break;
		case 3:
			s = new GameRoomInterface(m_strRoomData);
			break;
		case 4:
			gif = new GameInterface();
			s = gif;
			break;
		case 6:
			s = new FeedBackInterface();
			break;
		case 7:
			s = new SetGameInterface();
			break;
		case 8:
			s = new HelpInterface();
			break;
		case 9:
			s = new FriendInterface();
			break;
		// Any number not handled above, 1 or 5 for example, opens the menu and sets
		// currentInterface to 1.
		default:
			currentInterface = 1;
			s = new MainInterface();
			break;
		}
		// gif refers only to a live table screen. Socket handlers that test gif != null skip their
		// GameInterface calls elsewhere.
		if (n != 4) {
			gif = null;
		}
		m_curScreen = s;
		m_view.setScreen(s);
		s.onLoad();
	}

	/** Android views that a screen put over the engine view go with it. */
	private void removeOverlays() {
		// Walks backwards because removeViewAt shifts later children down. With three children,
		// index 2 goes first, then 1, and the engine view stays.
		for (int i = m_frame.getChildCount() - 1; i >= 0; i--) {
			if (m_frame.getChildAt(i) != m_view) {
				m_frame.getChildAt(i).clearAnimation();
				m_frame.removeViewAt(i);
			}
		}
		m_listframe = null;
		m_tbxframe = null;
		m_feedList = null;
		m_tbxChat = null;
		m_fxBox = null;
		m_load = null;
		m_gifs = new ImageView[5];
	}

	public void onBackKeyDown() {
		// The menu shows its exit confirmation; the table runs its own exit; help returns to where
		// it came from; the lobby and settings go to the menu; any other screen goes to the lobby.
		switch (currentInterface) {
		case 1:
			((MainInterface) m_curScreen).getM_wndMessage().setMessage("确定退出游戏吗？");
			((MainInterface) m_curScreen).getM_wndMessage().setM_isVisible(true);
			break;
		case 4:
			gif.onClickExitBtn();
			break;
		case 8:
			setScreen((byte) m_helpFrom);
			break;
		case 3:
		case 7:
			setScreen((byte) 1);
			break;
		default:
			setScreen((byte) 3);
			break;
		}
	}

	public void oncl() {
		setScreen((byte) 2);
	}

	public MUser getMyMUser() {
		return myMUser;
	}

	public String getVerName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	// ------------------------------------------------------------------ login

	public void initUser() {
		myMUser = new MUser();
		m_UserInfo = new UserInfo();
		reward = null;
		m_indexNum = 0;
		m_loginMes = "";
	}

	/** 1 QQ, 2 Weibo: the sign-in service's user of this device. */
	public void onCliz(int n) {
		// n == 1 picks the first sign-in type; any other value picks the second.
		login(n == 1 ? "qq" : "weibo");
	}

	public void setLoginMes(String mes) {
		m_loginMes = mes;
	}

	public void setIndexNum(int n) {
		m_indexNum = n;
	}

	public int getIndexNum() {
		return m_indexNum;
	}

	public void youkeLogin() {
		initUser();
		login("guest");
	}

	private void login(final String type) {
		// The cast needs the menu screen to be current. Keeping it lets onLogin drop a reply that
		// arrives after the user has moved on.
		final MainInterface menu = (MainInterface) m_curScreen;
		menu.getM_infoLoLoad().setM_strLoadMessage(getString(R.string.logining));
		menu.getM_infoLoLoad().setM_bShowLoading(true);
		// A random device id is made on the first login and stored, so later logins from this
		// install send the same id.
		String dev = m_Config.getConfig("device");
		if (dev.equals("")) {
			dev = UUID.randomUUID().toString();
			m_Config.addConfig("device", dev);
		}
		final String url = PORTAL + "?ac=login&type=" + type + "&dev=" + dev;
		// The request runs on its own thread. Any failure leaves res null, which onLogin reports
		// as no network.
		new Thread() {
			public void run() {
				String rer = null;
				try {
					rer = sendPOSTRequest(url, null, "UTF-8");
				} catch (Exception e) {
					Log.w(TAG, "login: " + e);
				}
				final String res = rer;
				mHandler.post(new Runnable() {
					public void run() {
						onLogin(menu, res);
					}
				});
			}
		}.start();
	}

	private void onLogin(MainInterface menu, String res) {
		// If another screen has replaced the menu meanwhile, the reply is ignored.
		if (m_curScreen != menu) {
			return;
		}
		// Expects "ok#profile#rewards#..." with at least four parts. For example,
		// "ok#a`b`100`5`u50`u180`1`2#r1`r2#x" yields name a, 100 coins, login state 2 and rewards
		// r1 and r2.
		String[] parts = res == null ? null : res.split("#");
		if (parts == null || parts.length < 4 || !parts[0].equals("ok")) {
			menu.getM_infoLoLoad().setM_bShowLoading(false);
			showMessage(getString(R.string.nonetwork));
			return;
		}
		String[] profile = parts[1].split("`");
		myMUser = toMUser(profile);
		myMUser.setLoginState(Integer.parseInt(profile[7]));
		m_indexNum = myMUser.getLoginState();
		m_UserInfo = new UserInfo();
		m_UserInfo.setStrUserName(myMUser.getMname());
		m_UserInfo.setLngMoney(myMUser.getMjinbi());
		reward = parts[2].split("`");
		// The raw response is kept whole for the lobby screen.
		m_strRoomData = res;
		Log.i(TAG, m_loginMes + " login: " + myMUser.getMname());
		menu.setM_isLogin(true);
	}

	/** name`nick`coins`points`head50`head180`sex, as the portal starts a profile or a friend. */
	private static MUser toMUser(String[] f) {
		// Needs at least seven fields; a non-numeric coin, point or sex field throws
		// NumberFormatException.
		MUser u = new MUser();
		u.setMname(f[0]);
		u.setNickName(f[1]);
		u.setMjinbi(Long.parseLong(f[2]));
		u.setMjifen(Long.parseLong(f[3]));
		u.setMhead_Url50(f[4]);
		u.setMhead_Url180(f[5]);
		u.setMsex_img(Integer.parseInt(f[6]));
		return u;
	}

	private void onMainMessage(Message msg) {
		// Codes: 16 enters a room, 17 opens the lobby only from the menu, 18 sends feedback, 21
		// sends command 120 with sub 0, and 22 enters a room to watch fName.
		Bundle b = msg.getData();
		switch (msg.what) {
		case 16:
			m_iRemRoomIndex = b.getInt("iIndex");
			enterRoom(b.getString("CName"), b.getString("strIp"), b.getInt("iPort"), null);
			break;
		case 17:
			if (m_curScreen instanceof MainInterface) {
				setScreen((byte) 3);
			}
			break;
		case 18:
			sendFeedBack();
			break;
		case 21:
			send(new Bytesbuilder((byte) 120, (byte) 0, new byte[0]).getBytes());
			break;
		case 22:
			enterRoom(b.getString("CName"), b.getString("strIp"), b.getInt("iPort"),
					b.getString("fName"));
			break;
		default:
			break;
		}
	}

	// ------------------------------------------------------------------ HTTP

	public String sendPOSTRequest(String url, Map<String, String> params, String charset)
			throws IOException {
		// Builds "k=v&k2=v2" with only the values URL-encoded; null params give an empty body. For
		// example, {a: "x y"} gives "a=x+y".
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue(), charset));
			}
		}
		return post(url, body.toString().getBytes(charset),
				"application/x-www-form-urlencoded", charset);
	}

	private static String post(String url, byte[] body, String type, String charset)
			throws IOException {
		// Blocks for up to 5 s to connect and 10 s per read. For error statuses, getInputStream
		// throws IOException, which reaches the caller.
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(5000);
		con.setReadTimeout(10000);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", type);
		OutputStream out = con.getOutputStream();
		out.write(body);
		out.close();
		InputStream in = con.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads until read reports end of stream, then decodes the whole body in the given
		// charset.
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		in.close();
		return new String(buf.toByteArray(), charset);
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * Every portal action carries the player's name as uid. An IOException is logged and turned
	 * into null, which callers treat as failure.
	 */
	private String portal(String query) {
		try {
			return sendPOSTRequest(PORTAL + "?" + query + "&uid=" + enc(myMUser.getMname()), null,
					"UTF-8");
		} catch (IOException e) {
			Log.w(TAG, query + ": " + e);
			return null;
		}
	}

	// ------------------------------------------------------------------ game server

	private void enterRoom(String cName, String ip, int port, String watchName) {
		// Any previous room connection is closed and the seats emptied first. The socket then runs
		// on its own thread, and the join request "name``loginState`cName" is sent as command 101.
		closeSocket();
		m_watchName = watchName;
		m_bSeated = false;
		m_SocketGame = new ClientSocket(this, ip, port);
		new Thread(m_SocketGame).start();
		send(bytes((byte) 101, (byte) 0, myMUser.getMname() + "``"
				+ myMUser.getLoginState() + "`" + cName));
	}

	private void closeSocket() {
		if (m_SocketGame != null) {
			ClientSocket s = m_SocketGame;
			// The field is cleared before closeMe. A close callback arriving afterwards finds
			// m_SocketGame null in onRecvieMessage and stays silent.
			m_SocketGame = null;
			s.closeMe();
		}
		for (int i = 0; i < 4; i++) {
			m_TableUsers[i] = null;
			mu_TableUsers[i] = null;
		}
	}

	/**
	 * If Bytesbuilder fails, an empty array is returned instead of throwing.
	 */
	private static byte[] bytes(byte cmd, byte sub, String body) {
		try {
			return new Bytesbuilder(cmd, sub, body).getBytes();
		} catch (Exception e) {
			return new byte[0];
		}
	}

	private boolean send(byte[] data) {
		// Returns false when no room connection is open.
		return m_SocketGame != null && m_SocketGame.SendData(data);
	}

	public boolean doSendUserSiteReq() {
		return send(new Bytesbuilder((byte) 110, (byte) 0, new byte[0]).getBytes());
	}

	public void doUserStandUp() {
		send(new Bytesbuilder((byte) 113, (byte) 0, new byte[0]).getBytes());
		leaveTable();
	}

	public void doExitGame() {
		send(new Bytesbuilder().getNoBodyBtye((byte) 117));
		leaveTable();
	}

	private void leaveTable() {
		// When leaving a watched table, the player's own record is restored before its money is
		// written back to the profile.
		if (UserLook && m_UserInfoC != null) {
			m_UserInfo = m_UserInfoC;
		}
		UserLook = false;
		m_UserInfoC = null;
		if (m_bteScoreMode == 0) {
			myMUser.setMjinbi(m_UserInfo.getLngMoney());
		} else {
			myMUser.setMjifen(m_UserInfo.getLngMoney());
		}
		closeSocket();
		setScreen((byte) 3);
	}

	public void doSendIsLookOn(int n) {
		send(new Bytesbuilder((byte) 115, (byte) n, new byte[0]).getBytes());
	}

	public void doGameEscape(String userName, final byte userNo) {
		// The dialog can't be cancelled, so the table screen always gets an accept or refuse for
		// that seat; the casts need the table screen to be current.
		new AlertDialog.Builder(this).setTitle(R.string.alert)
				.setMessage(userName + "请求离开，是否同意？")
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						((GameInterface) m_curScreen).onGameEscapeOk(userNo);
					}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						((GameInterface) m_curScreen).onGameEscapeCancel(userNo);
					}
				}).setCancelable(false).show();
	}

	public void showMessage(final String s) {
		Log.i(TAG, "message: " + s);
		// Called from socket and worker threads, so the toast is shown on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(MainActivity.this, s, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void onRecvieMessage(int iWhat, byte[] data) {
		// iWhat 1 drops the connection, shows a timeout at the table or no network elsewhere, and
		// returns the table to the lobby. iWhat 2 answers with command 102. Every other frame has
		// byte 0 as the command, byte 1 as the sub value, and GBK text split on '#'.
		if (iWhat == 1) {
			// Runs only while a socket is still set, so a connection closed by closeSocket raises
			// no message.
			if (m_SocketGame != null) {
				closeSocket();
				showMessage(getString(currentInterface == 4 ? R.string.timeout : R.string.nonetwork));
				if (currentInterface == 4) {
					setScreen((byte) 3);
				}
			}
			return;
		}
		if (iWhat == 2) {
			send(new Bytesbuilder().getNoBodyBtye((byte) 102));
			return;
		}
		if (data == null || data.length < 2) {
			return;
		}
		String text;
		try {
			text = new String(data, 2, data.length - 2, "GBK");
		} catch (UnsupportedEncodingException e) {
			text = "";
		}
		String[] f = text.split("#");
		// Masking reads the command as unsigned, so values above 127 still reach their cases.
		switch (data[0] & 0xff) {
		case 101:
			// A non-zero sub byte means the join was refused; the server's text is shown.
			if (data[1] != 0) {
				showMessage(text);
				closeSocket();
				break;
			}
			// The reply is "mode#fzb#ownRecord".
			m_bteScoreMode = Byte.parseByte(f[0]);
			m_bIsFZB = f[1];
			m_UserInfo = new UserInfo(f[2]);
			// When watching, the friend's table is requested with command 121; otherwise a seat is
			// requested.
			if (m_watchName != null) {
				m_UserInfoC = new UserInfo(f[2]);
				UserLook = true;
				send(bytes((byte) 121, (byte) 0, m_watchName));
			} else {
				doSendUserSiteReq();
			}
			break;
		case 110:
			showMessage(text);
			break;
		case 121:
			// The friend sits at no table: the room's table opens as usual.
			m_UserInfo = m_UserInfoC;
			UserLook = false;
			m_UserInfoC = null;
			doSendUserSiteReq();
			break;
		case 111: {
			// Record "seat#record#state`nick`head50`head180`sex". Sub 1 only updates the money of
			// a seat already held; any other sub value is a new sitter.
			UserInfo u = seatRecord(f);
			int seat = (int) u.getLngUserNo();
			if (data[1] == 1) {
				if (m_TableUsers[seat] != null) {
					m_TableUsers[seat].setLngMoney(u.getLngMoney());
				}
				gif.onUserUpdate(u);
				break;
			}
			m_TableUsers[seat] = u;
			// A limit of -1 keeps trailing empty fields, so a missing sex value gives "" and
			// getInt turns it into 0.
			String[] p = f[2].split("`", -1);
			MUser mu = new MUser();
			mu.setMname(u.getStrUserName());
			mu.setLoginState(Integer.parseInt(p[0]));
			mu.setNickName(p[1]);
			mu.setMhead_Url50(p[2]);
			mu.setMhead_Url180(p[3]);
			mu.setMsex_img(getInt(p[4], 0));
			mu_TableUsers[seat] = mu;
			if (UserLook && u.getStrUserName().equals(m_watchName)) {
				// While watching, the watched friend's seat number is written into the player's
				// own record.
				m_UserInfo.setLngUserNo(seat);
			}
			if (u == m_UserInfo && !UserLook) {
				// Sent last to the sitter, so the table screen loads with every seat's avatar.
				m_bSeated = true;
				setScreen((byte) 4);
				gif.setM_bteCurUserNo((byte) seat);
				gif.onUserSitDown(u);
			} else if (m_bSeated || UserLook && gif != null) {
				loadHead(seat);
				gif.onUserSitDown(u);
			}
			break;
		}
		case 112:
			gif.onRoomReady(seatRecord(f));
			break;
		case 113: {
			UserInfo u = seatRecord(f);
			// Identity holds because seatRecord has just put u into m_UserInfo when the names
			// match.
			if (u == m_UserInfo) {
				m_bSeated = false;
			}
			gif.onUserStandUp(u);
			break;
		}
		case 114:
			// Sub 0 marks the seat offline; any other value marks it online.
			if (data[1] == 0) {
				gif.onUserOffLine(seatRecord(f));
			} else {
				gif.onUserOnline(seatRecord(f));
			}
			break;
		case 118: {
			// Text is "from`to". The sub byte is the requester's seat, mapped to a view slot whose
			// marker is set to 2.
			String[] p = text.split("`");
			AddFidTipWnd w = new AddFidTipWnd(null, 182, 96);
			w.setfUserNameString(p[0]);
			w.setdUserNameString(p[1]);
			w.setMessage("加您为好友");
			w.setM_isVisible(true);
			GameInterface.addFid = w;
			int from = GameInterface.getViewID(data[1]);
			GameInterface.showFidNum[from] = 2;
			GameInterface.showFid[from] = true;
			break;
		}
		case 119: {
			// The table state after the two header bytes is copied. It is given to a fresh table
			// screen after every stored seat has been replayed into it.
			byte[] scene = new byte[data.length - 2];
			System.arraycopy(data, 2, scene, 0, scene.length);
			setScreen((byte) 4);
			for (UserInfo u : m_TableUsers) {
				if (u != null) {
					gif.onUserSitDown(u);
				}
			}
			gif.setM_processData(scene);
			gif.setM_isSubProcess(true);
			break;
		}
		case 120: {
			String[] p = text.split("`");
			// Sub 0 is "time`next". Sub 1 is "amount`money`time", e.g. "50`1050`30" gives 50
			// coins, money 1050 in all three records and time 30. Other subs give "time" only.
			if (data[1] == 0) {
				GameInterface.boxTime = Integer.parseInt(p[0]);
				GameInterface.boxNextJ = Integer.parseInt(p[1]);
				GameInterface.boxZOpen = true;
			} else if (data[1] == 1) {
				long money = Long.parseLong(p[1]);
				m_UserInfo.setLngMoney(money);
				m_TableUsers[(int) m_UserInfo.getLngUserNo()].setLngMoney(money);
				myMUser.setMjinbi(money);
				GameInterface.boxTime = Integer.parseInt(p[2]);
				GameInterface.boxOpen = true;
				GameInterface.boxZOpen = true;
				GameInterface.boxString = "获得" + p[0] + "金币";
			} else {
				GameInterface.boxTime = Integer.parseInt(p[0]);
				GameInterface.boxZOpen = true;
			}
			break;
		}
		default:
			// Commands not handled here go raw to the table screen and are dropped when no table
			// is shown.
			if (gif != null) {
				gif.onReciveMessage(data);
			}
			break;
		}
	}

	/** The avatar of one who sits down after the table screen has loaded. */
	private void loadHead(final int seat) {
		// The download runs off the UI thread; a null bitmap leaves that seat's avatar as it was.
		final String url = mu_TableUsers[seat].getMhead_Url50();
		new Thread() {
			public void run() {
				Bitmap b = DownImage.loadBitmap(url);
				if (b != null) {
					m_imgHead[seat] = new LImage(b);
				}
			}
		}.start();
	}

	/** "seat#UserInfo18": the record of that seat; the player's own replaces m_UserInfo. */
	private UserInfo seatRecord(String[] f) {
		// f[0] is the seat and f[1] the record. A matching name replaces m_UserInfo, so later
		// identity checks see the newest record.
		int seat = Integer.parseInt(f[0]);
		UserInfo u = new UserInfo(f[1]);
		u.setLngUserNo(seat);
		if (u.getStrUserName().equals(m_UserInfo.getStrUserName())) {
			m_UserInfo = u;
		}
		return u;
	}

	// ------------------------------------------------------------------ friends

	public int sendFriendM(int n) {
		// The reply is "head#rec#rec...", and part 0 is skipped. Fields 0 to 6 make the profile;
		// field 7 "0" marks the friend outside a room, otherwise field 8 is the room, 9 its
		// address and 10 its port. Returns the count, or 0 on failure.
		String res = portal("ac=friendlist");
		if (res == null) {
			return 0;
		}
		String[] recs = res.split("#");
		MUser[] list = new MUser[recs.length - 1];
		for (int i = 1; i < recs.length; i++) {
			String[] f = recs[i].split("`", -1);
			MUser u = toMUser(f);
			u.setRoomName(f[7].equals("0") ? "0" : f[8]);
			u.setRoomIp(f[9]);
			u.setRoomProt(getInt(f[10], 0));
			list[i - 1] = u;
		}
		m_fidMUser = list;
		return list.length;
	}

	public MUser[] getFidMUser() {
		return m_fidMUser;
	}

	public void myListView() {
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (MUser u : m_fidMUser) {
			Map<String, Object> m = new HashMap<String, Object>();
			// Rows without an avatar link get "del"; sex 1 and 2 pick their own icons and every
			// other value a third; a lamp marks friends in a room.
			m.put("image", u.getMhead_Url50() == null ? "del" : u.getMhead_Url50());
			m.put("title", u.getNickName());
			m.put("imageSex", "assets/Friend/" + (u.getMsex_img() == 1 ? "x_n" : u.getMsex_img() == 2
					? "x_v" : "x_z") + ".png");
			m.put("imageZ", u.getRoomName().equals("0") ? null : "assets/Friend/lamp.png");
			items.add(m);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ListViewAdapter(this, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
				setSelectIndex(pos);
			}
		});
		// A new list replaces any list already showing.
		if (m_listframe != null) {
			m_frame.removeView(m_listframe);
		}
		m_listframe = list;
		m_frame.addView(list, place(30, 90, 400, 370));
	}

	public int getSelectIndex() {
		return m_selectIndex;
	}

	public void setSelectIndex(int i) {
		m_selectIndex = i;
	}

	public View getM_listframe() {
		return m_listframe;
	}

	public void drawLoad(int x, int y, int w, int h) {
		removeLoad();
		m_load = new ProgressBar(this);
		m_frame.addView(m_load, place(x, y, w, h));
	}

	public void removeLoad() {
		if (m_load != null) {
			m_frame.removeView(m_load);
			m_load = null;
		}
	}

	public void delFidDialog() {
		// Nothing happens until a valid row has been picked.
		if (m_selectIndex < 0 || m_selectIndex >= m_fidMUser.length) {
			return;
		}
		final MUser u = m_fidMUser[m_selectIndex];
		new AlertDialog.Builder(this).setTitle(R.string.alert)
				.setMessage("确定删除好友" + u.getNickName() + "吗？")
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						// Deletion runs off the UI thread; setScreen then re-posts itself and
						// reloads the friends screen.
						new Thread() {
							public void run() {
								portal("ac=delfriend&fname=" + enc(u.getMname()));
								setScreen((byte) 9);
							}
						}.start();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	public int fidState(String userName) {
		// The portal's reply read as an integer; a failed call or a non-numeric reply gives 0.
		return getInt(portal("ac=fidstate&fname=" + enc(userName)), 0);
	}

	public void AddFidSendReq() {
		// The sub byte is the target seat and the body is the player's name; view slot 2 then
		// shows the request marker toward that seat.
		send(bytes((byte) 118, (byte) addFiduUserNo, m_UserInfo.getStrUserName()));
		GameInterface.showFidNum[2] = GameInterface.getViewID(addFiduUserNo);
		GameInterface.showFid[2] = true;
	}

	public void sendaddFriend(final String dUserName, final String fUserName) {
		new Thread() {
			public void run() {
				portal("ac=addfriend&a=" + enc(dUserName) + "&b=" + enc(fUserName));
			}
		}.start();
	}

	// ------------------------------------------------------------------ missions and achievements
	// Their lobby buttons are disabled: these members only let MissionInterface and
	// ListViewRenAdapter compile.

	public void myListRenView() {
	}

	public void delRenList() {
	}

	public boolean rwLqState(String id) {
		return false;
	}

	public void cjAddState(String cid, String num) {
	}

	public void rwAddState(String cid, String num) {
	}

	// ------------------------------------------------------------------ feedback

	public String getFeedBackData() throws IOException, URISyntaxException {
		return portal("ac=getfeedback");
	}

	public void myFeedListView(Vector<FeedBackInterface.AskHis> his) {
		ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (FeedBackInterface.AskHis h : his) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("ask", h.askMessage);
			m.put("answer", h.feedbackMessage);
			m.put("date", h.date);
			items.add(m);
		}
		ListView list = new ListView(this);
		// SimpleAdapter copies the ask, answer and date keys into the three text views of each
		// row.
		list.setAdapter(new SimpleAdapter(this, items, R.layout.listview_feed, new String[] {
				"ask", "answer", "date" }, new int[] { R.id.ItemTitle, R.id.ItemTitleState,
				R.id.ItemWinName }));
		m_feedList = list;
		m_frame.addView(list, place(30, 190, 560, 270));
	}

	public void doFeedBackBox() {
		EditText t = new EditText(this);
		t.setHint(R.string.tipfeedback);
		t.setBackgroundColor(0xFFFFFFFF);
		t.setTextColor(0xFF000000);
		m_tbxframe = t;
		m_frame.addView(t, place(25, 80, 600, 100));
	}

	public void desFeedBackFrame() {
		m_tbxframe = null;
	}

	public View getM_tbxframe() {
		return m_tbxframe;
	}

	private void sendFeedBack() {
		// Sends only when the box exists and holds non-blank text. Success reloads the feedback
		// screen; failure shows a toast.
		if (m_tbxframe == null) {
			return;
		}
		final String text = ((EditText) m_tbxframe).getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		new Thread() {
			public void run() {
				String r = portal("ac=addfeedback&text=" + enc(text));
				if (r == null) {
					showMessage(getString(R.string.SendFail));
				} else {
					setScreen((byte) 6);
				}
			}
		}.start();
	}

	// ------------------------------------------------------------------ chat and faces

	public void doChatBackBox() {
		// Created once. Repeat calls leave the existing box and its text in place.
		if (m_tbxChat == null) {
			m_tbxChat = new EditText(this);
			m_tbxChat.setHint(R.string.tipchat);
			m_tbxChat.setSingleLine(true);
			m_tbxChat.setBackgroundColor(0xFFFFFFFF);
			m_tbxChat.setTextColor(0xFF000000);
			m_frame.addView(m_tbxChat, place(125, 187, 550, 45));
		}
	}

	public EditText getM_tbxChat() {
		return m_tbxChat;
	}

	public void removeViewChat() {
		if (m_tbxChat != null) {
			m_frame.removeView(m_tbxChat);
			m_tbxChat = null;
		}
	}

	/** The number buttons of the face panel type their text into the chat box. */
	public void onClickChat(String s) {
		if (m_tbxChat != null) {
			m_tbxChat.append(s);
		}
	}

	public void doGif(final int index, final int x, final int y, final int w, final int h,
			final byte seat) {
		// On the UI thread, the seat's current face is replaced. The index wraps, so 30 shows z_3.
		// The scale runs from 0.8 to 1.1 about the centre every 400 ms and reverses until
		// removeGif.
		runOnUiThread(new Runnable() {
			public void run() {
				removeGif(seat);
				ImageView v = new ImageView(MainActivity.this);
				v.setImageResource(FACES[index % FACES.length]);
				ScaleAnimation a = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				a.setDuration(400);
				a.setRepeatMode(Animation.REVERSE);
				a.setRepeatCount(Animation.INFINITE);
				m_gifs[seat] = v;
				m_frame.addView(v, place(x, y, w, h));
				v.startAnimation(a);
			}
		});
	}

	public void removeGif(final int seat) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (m_gifs[seat] != null) {
					m_gifs[seat].clearAnimation();
					m_frame.removeView(m_gifs[seat]);
					m_gifs[seat] = null;
				}
			}
		});
	}

	public void youmeng(String eventId) {
		// Only logs the event id.
		Log.i("youmeng", "event " + eventId);
	}

	// ------------------------------------------------------------------ share

	public void setqImage(boolean b) {
		// true clears the last picture and takes a snapshot on the UI thread. m_qImage stays true
		// until the snapshot is stored, so a poller waits for getQimage to turn false before
		// reading getBitmap.
		m_qImage = b;
		if (b) {
			m_bitmap = null;
			runOnUiThread(new Runnable() {
				public void run() {
					m_bitmap = m_view.snapshot();
					m_qImage = false;
				}
			});
		}
	}

	public boolean getQimage() {
		return m_qImage;
	}

	public Bitmap getBitmap() {
		return m_bitmap;
	}

	/** The merged picture goes to the share service with the text of the share box. */
	public void setBitmap(final Bitmap bmp) {
		// The share text is read here, before the worker thread starts. The PNG bytes are then
		// posted as the request body, and a toast reports the outcome.
		final String text = m_fxBox == null ? "" : m_fxBox.getText().toString();
		new Thread() {
			public void run() {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
				try {
					post(PORTAL + "?ac=share&uid=" + enc(myMUser.getMname()) + "&text="
							+ enc(text), png.toByteArray(), "image/png", "UTF-8");
					showMessage("分享成功");
				} catch (IOException e) {
					showMessage(getString(R.string.SendFail));
				}
			}
		}.start();
	}

	public void doFxBackBox(String text) {
		removeFxBox();
		// A new share box replaces any previous one.
		m_fxBox = new EditText(this);
		m_fxBox.setText(text);
		m_fxBox.setBackgroundColor(0xFFFFFFFF);
		m_fxBox.setTextColor(0xFF000000);
		m_frame.addView(m_fxBox, place(110, 270, 580, 60));
	}

	public void removeFxBox() {
		// Removal runs on the UI thread, because callers may be on other threads.
		runOnUiThread(new Runnable() {
			public void run() {
				if (m_fxBox != null) {
					m_frame.removeView(m_fxBox);
				}
			}
		});
	}

	/** A rectangle of the 800x480 game space, in the frame's pixels. */
	private FrameLayout.LayoutParams place(int x, int y, int w, int h) {
		// Scales game coordinates by the frame size; before layout the width is 0, so display
		// metrics are used instead. On a 1280x720 frame, place(30, 90, 400, 370) gives 640x555 at
		// 48, 135.
		float sx = m_frame.getWidth() / 800f, sy = m_frame.getHeight() / 480f;
		if (sx == 0) {
			sx = getResources().getDisplayMetrics().widthPixels / 800f;
			sy = getResources().getDisplayMetrics().heightPixels / 480f;
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (w * sx), (int) (h * sy));
		lp.leftMargin = (int) (x * sx);
		lp.topMargin = (int) (y * sy);
		return lp;
	}
}
