/*
 * Shows a friends screen with two tabs and detail panels for the friend chosen in the activity's
 * list view. onLoad starts a thread that asks the activity for friend data and, when that call
 * returns nonzero, posts a runnable to the handler to show the list view; it then loads images and
 * buttons and sets m_isLoadOver. Each draw reads the selection from MainActivity, enables or
 * disables the room and delete buttons, and arms timer slot 0 when the selection changes. alter
 * polls the timer slots every update, and slot 0 downloads the selected friend's avatar on a
 * separate thread. Touches go to the tab rectangles first and then to the buttons in a fixed
 * order.
 */
package zalvadex.netgame.wlt.Interface;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.LogoLoadInfo;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.util.Point;
import zalvadex.netgame.wlt.wbTool.DownImage;
import zalvadex.netgame.wlt.wbTool.WbTool;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.obvorio.framework.android.game.core.timer.LTimerContext;

/**
 * A BaseScreen whose state is split between its own fields and MainActivity, which holds the
 * friend array, the selected index and the list view.
 */
public class FriendInterface extends BaseScreen {

	private LImage imageBg;
	private LImage imageHBg;
	private LImage imageLBg;
	private LImage imagemyFridend;
	private LImage baiBg;
	private LImage iconD;
	private LImage xian;
	/**
	 * Index whose avatar was last requested; -1 means none. draw compares it with selectIndex on
	 * every frame to detect a change of selection.
	 */
	private int JselectIndex = -1;// 记录上次头像索引
	private LImage MiconD;
	private LImage tuichu;
	private MGButton fidCloseBtnButton;
	private MGButton delfidBtnButton;
	private MGButton roomNumBtnButton;
	private MGButton mianfeiBtnButton;
	private LImage lamp;
	MainActivity main;

	private boolean m_bTouchDown;
	private boolean m_bTouchMove;
	private boolean m_bShowAnimi;
	private long m_lngStartAnimi;
	private int m_iCurPage;
	private int m_iDownX;
	private int m_iRemX;
	private int selectIndex;
	private help[] m_infoHelp;

	/**
	 * True shows the friend-list tab (ConWin1) and false shows the other tab (ConWin2). It is
	 * changed only in onTouchDown.
	 */
	private boolean isConWin = true;

	/**
	 * One timer slot. nElapse above zero means armed and -1 means killed, and nTickCount is the
	 * time in milliseconds that the next firing is counted from.
	 */
	public class tagTimerData {
		public int nEventId;
		public long nTickCount;
		public int nElapse;
	}

	/**
	 * Indexed by event id. alter loops over exactly 10 slots, so onLoad must create it with 10
	 * entries, and setTimer with an id of 10 or more throws ArrayIndexOutOfBoundsException.
	 */
	public tagTimerData[] m_timer;

	/**
	 * Created when the screen is constructed. Runnables posted to it run on that thread's looper,
	 * not on the worker threads that post them.
	 */
	final Handler cwjHandler = new Handler();

	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() {
		// Runs later than the post. It shows the list view only if the activity is still on this
		// screen type, so a reply that arrives after the user has left is dropped.
		public void run() {
			MainActivity main = (MainActivity) LSystem.getActivity();
			if (main.m_curScreen instanceof FriendInterface) {
				main.myListView();
			}
		}
	};

	final Runnable mUpdateResults1 = new Runnable() {
		public void run() {
			main.drawLoad(150, 210, 75, 75);

		}
	};

	/**
	 * Guards draw, touch handling and alter. The images, buttons and timer slots they use exist
	 * only once onLoad reaches its end.
	 */
	private boolean m_isLoadOver = false;
	private Point ConWin1;
	private Point ConWin2;

	public FriendInterface() {
		// Tab hit area. For ConWin1 this is x 446 to 592 and y 11 to 71, because the touch tests
		// are strict and exclude the edges (445+148=593, 10+62=72). ConWin2 covers the same size
		// starting at x 612.
		ConWin1 = new Point(445, 10, 148 , 62);
		ConWin1.setSrc(1, 1);
		ConWin2 = new Point(612, 10,  148 , 62);
		ConWin2.setSrc(1, 1);
	}

	@Override
	public void onLoad() {

		// Fetches the friend data off the caller's thread. It starts before the images below are
		// loaded, so the runnable it posts must not depend on them.
		t = new Thread() {

			public void run() {
				MainActivity main = (MainActivity) LSystem.getActivity();
				if (main.sendFriendM(0) != 0) {
					cwjHandler.post(mUpdateResults);
				}
			}
		};

		t.start();
		// 页面加载信息
		setM_infoLoad(new LogoLoadInfo());
		main = (MainActivity) LSystem.getActivity();
		lamp = new LImage("assets/Friend/lamp.png");
		xian = new LImage("assets/Friend/x_0.png");
		iconD = new LImage("assets/Friend/test.jpg");
		tuichu = new LImage("assets/Room/tuichu_0.png");
		this.m_timer = new tagTimerData[10];
		for (int i = 0; i < this.m_timer.length; i++)
			m_timer[i] = new tagTimerData();
		fidCloseBtnButton = new MGButton(
				new LImage("assets/Friend/c_0.png"), new LImage(
						"assets/Friend/c_1.png"), new LImage(
						"assets/Friend/c_2.png"), 10, 15) {
			public void onClick() {
				onClickCloseBtn();
			}
		};

		mianfeiBtnButton = new MGButton(new LImage(
				"assets/Friend/fidS_0.png"), new LImage(
				"assets/Friend/fidS_1.png"), new LImage(
				"assets/Friend/fidS_2.png"), 468, 294) {
			public void onClick() {
				onClickZsongBtn();
			}
		};
		delfidBtnButton = new MGButton(
				new LImage("assets/Friend/d_0.png"), new LImage(
						"assets/Friend/d_1.png"), new LImage(
						"assets/Friend/fidS_2.png"), 468, 408) {
			public void onClick() {
				onClickDelBtn();
			}
		};
		roomNumBtnButton = new MGButton(
				new LImage("assets/Friend/f_0.png"), new LImage(
						"assets/Friend/f_1.png"), new LImage(
						"assets/Friend/fidS_2.png"), 468, 352) {
			public void onClick() {
				onClickRoomBtn();
			}
		};

		imageBg = new LImage("assets/Friend/bg_0.png");
		imageLBg = new LImage("assets/Friend/fid_bg.png");
		imageHBg = new LImage("assets/Friend/h_bg.png");
		imagemyFridend = new LImage("assets/Friend/z_0.png");
		baiBg = new LImage("assets/Friend/bai_bg.png");
		// Both stay disabled until draw sees a valid selection. delfidBtnButton has no such line
		// here, but draw sets its validity on every frame.
		mianfeiBtnButton.setValid(false);
		roomNumBtnButton.setValid(false);
		m_isLoadOver = true;

	}

	@Override
	public void draw(LGraphics g) {
		if (m_isLoadOver) {
			g.drawImage(imageBg, 0, 0);
			// 顶部背景
			g.drawImage(imageHBg, 0, 0);

			fidCloseBtnButton.draw(g);

			drawMString(g, "我的好友", 85, 45, 28, 0xffffff);

			if (isConWin) {
				
				drawMString(g, "好友状态", 633, 45, 26, 0x2A5E8E);
				
				g.drawImage(imagemyFridend, 445, 10);
				drawMString(g, "我的好友", 463, 45, 26, 0xffffff);
				// 左侧背景
				g.drawImage(imageLBg, 15, 81);
				g.drawImage(baiBg, 15, 81);

				mianfeiBtnButton.draw(g);
				roomNumBtnButton.draw(g);
				delfidBtnButton.draw(g);
				// 按钮文字
				drawMString(g, "免费赠送筹码", 545, 328, 22, 0xffffff);
				drawMString(g, "删除好友", 570, 441, 22, 0xffffff);

				
				// 图片
				g.drawImage(tuichu, 685, 300);

				// Kept in a field because onClickRoomBtn reads the friend at this index. The
				// button therefore acts on the selection seen by the most recent draw.
				selectIndex = main.getSelectIndex();
				// Rejects -1, meaning nothing is selected, and any index past the end of the
				// current friend array.
				if (selectIndex != -1
						&& selectIndex < main.getFidMUser().length) {
					delfidBtnButton.setValid(true);

					// A room name of "0" is treated as offline, which disables the room button.
					// Any other name is shown after WbTool.manageString processes it.
					if (!main.getFidMUser()[selectIndex].getRoomName().equals(
							"0")) {
						roomNumBtnButton.setValid(true);
						drawCenterMString(
								g,
								WbTool.manageString(main.getFidMUser()[selectIndex]
										.getRoomName(), "经验", "金币"), 620,
								382, 22, 0xffffff);
					} else {
						roomNumBtnButton.setValid(false);
						drawMString(g, "离线", 580, 387, 22, 0xffffff);
					}

					// 信息 --昵称
					g.drawImage(xian, 500, 230);
					g.drawImage(xian, 500, 257);
					g.drawImage(xian, 500, 286);

					// 选择的头像变 原来头像就消失
					if (JselectIndex != selectIndex) {
						if (MiconD != null)
							MiconD.dispose();
						MiconD = null;

					}
					// 选择变化且有头像地址时，延时加载头像
					if (JselectIndex != selectIndex
							&& main.getFidMUser()[selectIndex].getMhead_Url180() != null) {
						JselectIndex = selectIndex;
						setTimer(0, 500);
					}
					drawMString(g,
							"昵称: "
									+ main.getFidMUser()[selectIndex].getNickName(),
							542, 222 + 4, 22, 0xffffff);
					// 信息--金币
					drawMString(g,
							"金币: "
									+ main.getFidMUser()[selectIndex].getMjinbi(),
							542, 251 + 4, 22, 0xffffff);
					drawMString(g,
							"积分: "
									+ main.getFidMUser()[selectIndex].getMjifen(),
							542, 280 + 4, 22, 0xffffff);

					if (MiconD != null) {
						// A downloaded avatar is scaled to 114x114. The default iconD is drawn at
						// its own size.
						g.drawImage(MiconD, 555, 88, 114, 114);
					} else {
						g.drawImage(iconD, 555, 88);
					}
				} else {
					delfidBtnButton.setValid(false);
					// 信息 --昵称
					g.drawImage(xian, 500, 230);
					g.drawImage(xian, 500, 257);
					g.drawImage(xian, 500, 286);

					roomNumBtnButton.setValid(false);
					drawMString(g, "离线", 580, 387, 22, 0xffffff);
					drawMString(g, "昵称: ", 542, 222 + 4, 22, 0xffffff);
					// 信息--金币
					drawMString(g, "金币: ", 542, 251 + 4, 22, 0xffffff);
					drawMString(g, "积分: ", 542, 280 + 4, 22, 0xffffff);

					g.drawImage(iconD, 555, 88);

				}

			} else {
				// The other tab swaps the two label colours and moves the highlight image to 612.
				// Only the list background is drawn, with no buttons or details.
				drawMString(g, "我的好友", 463, 45, 26, 0x2A5E8E);
				
				g.drawImage(imagemyFridend, 612, 10);
				drawMString(g, "好友状态", 633, 45, 26, 0xffffff);
				g.drawImage(imageLBg, 15, 81);

			}

		}
	}

	Thread t;

	/**
	 * The tick count is set to now, so the first firing comes lngElapse ms later. alter then
	 * repeats it every lngElapse ms until killTimer is called.
	 */
	public void setTimer(int nEventId, int lngElapse) {
		m_timer[nEventId].nElapse = lngElapse;
		m_timer[nEventId].nEventId = nEventId;
		m_timer[nEventId].nTickCount = System.currentTimeMillis();
	}

	public void onTimer(int nEventId) {
		switch (nEventId) {
		case 0: {
			// Killed first so the avatar download fires once per selection change.
			killTimer(0);
			// JselectIndex, not selectIndex, is used because it was recorded together with the
			// timer and names the friend whose URL was checked.
			// The download runs off the update loop; a result for an older selection is dropped.
			final int index = JselectIndex;
			final String url = main.getFidMUser()[index].getMhead_Url180();
			new Thread() {
				public void run() {
					Bitmap bitmap = DownImage.downloadBitmap(url);
					if (bitmap != null && index == JselectIndex)
						MiconD = new LImage(bitmap);
				}
			}.start();
			break;
		}
		}
	}

	/**
	 * -1 fails alter's nElapse > 0 test, so the slot stays idle until setTimer is called again.
	 */
	public void killTimer(int nEventId) {
		this.m_timer[nEventId].nElapse = -1;
	}

	public void drawMString(LGraphics g, String str, int x, int y,
			int fontSiz, int color) {

		g.setFont(fontSiz);
		g.setColor(color);
		g.drawString(str, x, y);

	}

	public void drawCenterMString(LGraphics g, String str, int x, int y,
			int fontSiz, int color) {

		g.setFont(fontSiz);
		g.setColor(color);
		g.drawCenterString(str, x, y);

	}

	/**
	 * The loading indicator and the list view belong to the activity's current screen. They are
	 * removed before going back so they do not remain over the next screen.
	 */
	public void onClickCloseBtn() {
		MainActivity main = (MainActivity) LSystem.getActivity();
		main.removeLoad();
		main.m_curScreen.removeView(main.getM_listframe());
		main.onBackKeyDown();
	}

	public void onClickZsongBtn() {
	}

	/**
	 * Sends the selected friend's room name, IP, port and name to the activity's handler with what
	 * = 22. Draw enables this button only when the room name is not "0".
	 */
	public void onClickRoomBtn() {

		MainActivity main = (MainActivity) LSystem.getActivity();
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("CName", main.getFidMUser()[selectIndex].getRoomName());
		data.putString("strIp", main.getFidMUser()[selectIndex].getRoomIp());
		data.putInt("iPort", main.getFidMUser()[selectIndex].getRoomProt());
		data.putString("fName", main.getFidMUser()[selectIndex].getMname());
		msg.setData(data);
		msg.what = 22;
		main.mHandler.sendMessage(msg);
	}

	public void onClickDelBtn() {

		main.delFidDialog();
	}

	@Override
	public void onTouchDown(Screen.LTouch e) {

		// Tab rectangles are tested before the buttons. A touch on a tab is never passed to a
		// button, and within the chain the first button that accepts the touch stops the rest.
		if (m_isLoadOver) {
			float x = e.getX();
			float y = e.getY();

			if (x > ConWin1.getX() && x < ConWin1.getX()+ConWin1.getW()
					&& y > ConWin1.getY() && y < ConWin1.getY()+ConWin1.getH()) {
				isConWin = true;

				// Clears the selection and posts the list-view runnable again from a new thread.
				// This thread only posts; unlike onLoad, it does not call sendFriendM.
				main.setSelectIndex(-1);
				t = new Thread() {

					public void run() {

						cwjHandler.post(mUpdateResults);

					}
				};

				t.start();

			} else if (x > ConWin2.getX() && x < ConWin2.getX()+ConWin2.getW()
					&& y > ConWin2.getY() && y < ConWin2.getY()+ConWin2.getH()) {
				
				// Disables the buttons at once rather than waiting for draw, because draw skips
				// the validity updates on this tab.
				isConWin = false;
				delfidBtnButton.setValid(false);
				roomNumBtnButton.setValid(false);
				MainActivity main = (MainActivity) LSystem.getActivity();
				main.m_curScreen.removeView(main.getM_listframe());
				
				
			} else if (mianfeiBtnButton.onTouchDown((int) x, (int) y)) {

			} else if (roomNumBtnButton.onTouchDown((int) x, (int) y)) {

			} else if (delfidBtnButton.onTouchDown((int) x, (int) y)) {

			} else if (fidCloseBtnButton.onTouchDown((int) x, (int) y)) {

			}

		}

	}

	@Override
	public void onTouchMove(Screen.LTouch e) {
		if (m_isLoadOver) {
			float x = e.getX();
			float y = e.getY();
			if (mianfeiBtnButton.onTouchMove((int) x, (int) y)) {
				return;
			} else if (roomNumBtnButton.onTouchMove((int) x, (int) y)) {
				return;
			} else if (delfidBtnButton.onTouchMove((int) x, (int) y)) {
				return;
			} else if (fidCloseBtnButton.onTouchMove((int) x, (int) y)) {

			}

		}

	}

	@Override
	public void onTouchUp(Screen.LTouch e) {
		if (m_isLoadOver) {
			float x = e.getX();
			float y = e.getY();

			// A release over either tab returns early, so no button receives its touch-up for that
			// gesture.
			if (x > ConWin1.getX() && x < ConWin1.getX()+ConWin1.getW()
					&& y > ConWin1.getY() && y < ConWin1.getY()+ConWin1.getH()
					|| x > ConWin2.getX() && x < ConWin2.getX()+ConWin2.getW()
					&& y > ConWin2.getY() && y < ConWin2.getY()+ConWin2.getH()) {
				return;
			} else if (mianfeiBtnButton.onTouchUp((int) x, (int) y)) {
				return;
			} else if (roomNumBtnButton.onTouchUp((int) x, (int) y)) {
				return;
			} else if (delfidBtnButton.onTouchUp((int) x, (int) y)) {
				return;
			} else if (fidCloseBtnButton.onTouchUp((int) x, (int) y)) {

			}

		}

	}

	public boolean isM_isLoadOver() {
		return m_isLoadOver;
	}

	@Override
	public void alter(LTimerContext timerContext) {
		if (m_isLoadOver) {
			// Polled on every update. After a slot fires, its tick count resets, so a slot that is
			// not killed fires again every nElapse ms.
			for (int i = 0; i < 10; i++)
				if (m_timer[i] != null && m_timer[i].nElapse > 0
						&& System.currentTimeMillis() - m_timer[i].nTickCount >= m_timer[i].nElapse) {
					onTimer(m_timer[i].nEventId);
					m_timer[i].nTickCount = System.currentTimeMillis();
				}
		}
	}

	public void setM_isLoadOver(boolean m_isLoadOver) {
		this.m_isLoadOver = m_isLoadOver;
	}

	private class help {
		LImage srcImg;
		int srcX;
		int destX;

		public help(LImage img, int srcX) {
			this.srcImg = img;
			this.srcX = srcX;
		}
	}

	@Override
	public void dispose() {
		// Releases the images and buttons. The list view is removed only if the activity has one,
		// and the selection is reset to -1 so the next friends screen opens with nothing selected.
		super.dispose();
		imageBg.dispose();
		imageLBg.dispose();
		imageHBg.dispose();
		imagemyFridend.dispose();
		baiBg.dispose();
		iconD.dispose();
		tuichu.dispose();
		xian.dispose();
		imageBg = null;
		imageLBg = null;
		imageHBg = null;
		imagemyFridend = null;
		baiBg = null;
		iconD = null;
		tuichu = null;
		xian = null;
		lamp.dispose();
		lamp = null;
		mianfeiBtnButton.dispose();
		mianfeiBtnButton = null;
		roomNumBtnButton.dispose();
		roomNumBtnButton = null;
		delfidBtnButton.dispose();
		delfidBtnButton = null;

		fidCloseBtnButton.dispose();
		fidCloseBtnButton = null;

		ConWin1 = null;
		ConWin2 = null;
		if (main.getM_listframe() != null) {
			main.m_curScreen.removeView(main.getM_listframe());
		}
		main.setSelectIndex(-1);
		main = null;
		LImage.disposeAll();
		LSystem.gc();
	}
}
