/*
 * Shows the mission screen: a background, a title and a back button, while the activity shows the
 * mission list itself through myListRenView. When other code sets the static isLoJl, draw shows a
 * reward box with the static money amount and twenty coins that alter moves down on each tick.
 * When the animation ends, the list is refreshed again. Activity calls are posted through
 * cjHandler rather than made inline, and the back button resets the animation before it posts the
 * list removal and the switch to screen 3.
 */
package zalvadex.netgame.wlt.Interface;

import android.os.Handler;

import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.MGButton;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.obvorio.framework.android.game.core.timer.LTimerContext;

/*
 * 用来申明界面用的类的,并非是Activity
 */
public class MissionInterface extends BaseScreen {
	/**
	 * Amount shown in the reward banner; it is static so other code can set it before raising
	 * isLoJl.
	 */
	public static int money=0;
	private LImage m_imgBack;
	private LImage m_imgSrc;
	private LImage m_imgJlImage;
	private LImage m_imgBi;
	private int m_iRemY;

	private MGButton m_btnBack;
 
	/**
	 * Static switch that starts the reward animation; alter and onClickBackBtn clear it.
	 */
	public static boolean isLoJl=false;
	private boolean m_isLoadOver = false;
	
	public MissionInterface() {
	
		m_isLoadOver = false;
	}

	public void onLoad() {

		m_imgBack = new LImage("assets/renwu/bg_0.png");
		m_imgSrc = new LImage("assets/Friend/h_bg.png");
		m_imgJlImage = new LImage("assets/renwu/box.png");
		m_imgBi = new LImage("assets/renwu/b_0.png");
		m_btnBack = new MGButton(new LImage("assets/Friend/c_0.png"),
				new LImage("assets/Friend/c_1.png"), new LImage(
						"assets/Friend/c_2.png"), 15, 15) {
			public void onClick() {
				onClickBackBtn();
			}
		};
		// Asks the activity to show the mission list once the images and button exist.
		cjHandler.post(mUpdateResults);
		for (int i = 0; i < cySpeed.length; i++) {
			// Math.random() is below 1, so % 10 leaves it unchanged, and each speed is (r + 1) * 5
			// truncated, which is 5 to 9 px per tick. For example, r = 0.5 gives 7.
			cySpeed[i]=(int) ((Math.random()%10+1)*5);
		}
		m_isLoadOver = true;
	}

	@Override
	public void draw(LGraphics g) {
		if (m_isLoadOver) {
			g.drawImage(m_imgBack, 0, 0);
			g.drawImage(m_imgSrc, 0, 0);
			g.setFont(32);
			g.setColor(LColor.white);
			g.drawString("任务", 120, 45);
			m_btnBack.draw(g);
			if (isLoJl) {
				g.drawImage(m_imgJlImage, 50, 199);
				g.setFont(40);
				g.setColor(0x6E2200);
				g.drawCenterString("恭喜您获得"+money+"金币", 400, 240);
				// Coins i and i + 10 share a column at x = 20 + 70 * (i % 10), from 20 to 650, and
				// the second row starts 30 px higher. Alpha rises with animFrame.
				for (int i = 0; i < 20; i++) {
					g.setAlpha(animFrame * 2);
					g.drawImage(m_imgBi, i % 10 * 70 + 20, cy[i]);
				}
			}
		}
	}

	/**
	 * The second ten coins start 30 px higher so the rows fall staggered. The resets in alter and
	 * onClickBackBtn put them back to these starts.
	 */
	private int[] cy={0,0,0,0,0,0,0,0,0,0,-30,-30,-30,-30,-30,-30,-30,-30,-30,-30};
	/**
	 * Fall speed for each coin, filled once in onLoad.
	 */
	private int[] cySpeed=new int[20];
	@Override
	public void alter(LTimerContext timer) {
		// Each tick moves every coin down by its own speed. Over the 136 ticks of one run, a coin
		// at speed 5 falls 680 px and one at speed 9 falls 1224 px.
		if (m_isLoadOver && isLoJl) {
			animFrame++;
			for (int i = 0; i < cy.length; i++) {
				cy[i]+=cySpeed[i];
			}
			// The animation ends when animFrame reaches 136; the flag is cleared and the list
			// refresh is posted again.
			if (animFrame>135) {
				animFrame=0;
				isLoJl=false;
				for (int i = 0; i < cy.length; i++) {
					cy[i]=i<10?0:-30;
				}
				cjHandler.post(mUpdateResults);
			}
			
		}
	}
	int animFrame=0;

	public void onClickBackBtn() {
		MainActivity activity = (MainActivity) LSystem.getActivity();
		animFrame=0;
		isLoJl=false;
		for (int i = 0; i < cy.length; i++) {
			cy[i]=i<10?0:-30;
		}
		cjHandler.post(mdelResults);
	}

	@Override
	public void onTouchDown(Screen.LTouch arg0) {
		float mX = arg0.getX();
		float mY = arg0.getY();
		m_iRemY = (int) mY;
		if (m_isLoadOver) {
			if (m_btnBack.onTouchDown((int) mX, (int) mY)) {
			}
					
		}
	}

	@Override
	public void onTouchMove(Screen.LTouch arg0) {
		float mX = arg0.getX();
		float mY = arg0.getY();
		if (m_isLoadOver) {
			if (m_btnBack.onTouchMove((int) mX, (int) mY)) {
			}
		
		}
	}

	private boolean touchMove=false;
	@Override
	public void onTouchUp(Screen.LTouch arg0) {
		float mX = arg0.getX();
		float mY = arg0.getY();
		if (m_isLoadOver) {
			if (m_btnBack.onTouchUp((int) mX, (int) mY)) {
			}
	
		}
	}
	private int userIndex=0;
	
	/**
	 * Built with no looper argument, so posted runnables run on the looper of the thread that
	 * constructs this screen.
	 */
	final Handler cjHandler = new Handler();

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			MainActivity main = (MainActivity) LSystem.getActivity();
			// Skips the refresh if the activity has already moved to another screen by the time
			// the post runs.
			if (main.m_curScreen instanceof MissionInterface) {
				main.myListRenView();
			}
			
		}
	};
	final Runnable mdelResults = new Runnable() {
		// Removes the list from the activity first, then switches to screen 3.
		public void run() {
			MainActivity main = (MainActivity) LSystem.getActivity();
			main.delRenList();
			main.setScreen((byte)3);
		}
	};

	/**
	 * Assumes onLoad has run, since the back button and both images are used without null checks.
	 */
	@Override
	public void dispose() {
		m_btnBack.dispose();
		m_btnBack = null;
		m_imgBack.dispose();
		m_imgSrc.dispose();
		m_imgBack = null;
		m_imgSrc = null;
		LImage.disposeAll();
		LSystem.gc();
	}

}
