/*
 * Runs the feedback screen: a background thread fetches past questions and replies from the
 * activity while the screen draws its frame, a send button and a back button. The constructor
 * starts that thread, which parses the reply into AskHis entries and posts mUpdateResults to
 * cwjHandler so the list reaches the activity's view on the handler's thread. onLoad builds the
 * images and buttons, posts mboxResults and installs a loading helper; alter then hides that
 * helper's indicator once. dispose posts delResults so the activity frame is removed on the
 * handler's thread, then frees images and buttons and clears the static instance.
 */
package zalvadex.netgame.wlt.Interface;

import android.os.Handler;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Vector;

import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.LogoLoadInfo;
import zalvadex.netgame.wlt.ui.MGButton;

import org.apache.http.client.ClientProtocolException;
import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.obvorio.framework.android.game.core.timer.LTimerContext;

/**
 * 意见反馈界面
 */
public class FeedBackInterface extends BaseScreen {

	private long m_lngStartAnimi;
	private boolean m_isLoadOver = false;// 是否载入成功
	/**
	 * Set by the constructor and cleared by dispose, so it points at this screen only between
	 * those two calls.
	 */
	public static FeedBackInterface instance = null;
	private boolean m_isGetData;
	private boolean m_isTouchFirst, m_bTouchDown, m_bTouchMove, m_isBack,
			m_bShowAnimi;

	private LImage m_imgBack, m_imgSrc, m_img;// 背景图
	private float m_iTouchDownY;
	private int m_srcY, m_destY, m_srcX;

	private MGButton m_btnSend, m_btnBack;
	
	/**
	 * Bound to the constructing thread's Looper, so every Runnable posted from the data thread or
	 * from dispose runs on that thread.
	 */
	final Handler cwjHandler = new Handler();
	public class AskHis{
		public String askMessage;
		public String feedbackMessage;
		public String date;
	}
	private Vector<AskHis> m_askHis;
	/**
	 * Forwards the list only while it is non-null; dispose sets it to null.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			MainActivity main = (MainActivity)LSystem.getActivity();
			if (m_askHis != null) {
				main.myFeedListView(m_askHis);
				m_isData = true;
			}
		}
	};
	final Runnable mboxResults = new Runnable() {
		public void run() {
			MainActivity main = (MainActivity)LSystem.getActivity();
			main.doFeedBackBox();
		}
	};
	/**
	 * Removes the activity's frame from the view only when one exists, then calls
	 * desFeedBackFrame.
	 */
	final Runnable delResults = new Runnable() {
		public void run() {
			MainActivity main = (MainActivity)LSystem.getActivity();
			if(main.getM_tbxframe() != null)
				removeView(main.getM_tbxframe());
			main.desFeedBackFrame();
		}
	};

	/**
	 * Touch-down is handled only while this is true; the constructor already sets it before any
	 * data arrives.
	 */
	private boolean m_isData = false;

	public FeedBackInterface() {

		instance = this;

		m_isGetData = true;
		m_isTouchFirst = true;
		m_bTouchDown = false;
		m_bTouchMove = false;
		m_isBack = false;
		// 显示动画用
		m_bShowAnimi = false;
		// 初始时的坐标
		m_srcY = 90;
		m_destY = m_srcY;

		m_srcX = 25;
		m_isBack = false;
		m_isData = true;
		m_askHis = new Vector<AskHis>();
		
		// getData runs off the constructing thread, and its result comes back only through
		// cwjHandler.
		new Thread(){
			public void run()
			{
				getData();
			}
			
		}.start();
	}

	@Override
	public void onLoad() {

		m_imgBack = new LImage("assets/Friend/bg_0.png");
		m_imgSrc = new LImage("assets/Friend/h_bg.png");

		m_img = new LImage("assets/Feedback/input_bg.png");

		m_btnSend = new MGButton(new LImage("assets/Feedback/b_0.png"),
				new LImage("assets/Feedback/b_1.png"), new LImage(
						"assets/Feedback/b_2.png"), 600, 230) {

			@Override
			public void onClick() {
				onClickSendBtn();
			}
		};

		m_btnBack = new MGButton(new LImage("assets/Friend/c_0.png"),
				new LImage("assets/Friend/c_1.png"), new LImage(
						"assets/Friend/c_2.png"), 15, 15) {
			@Override
			public void onClick() {
				onClickBackBtn();
			}
		};
		

		// Posted rather than called, so the activity work runs on the handler's thread.
		cwjHandler.post(mboxResults);
		setM_infoLoad(new LogoLoadInfo());
		
		// Set last, so draw, alter and the touch handlers ignore the screen until every image and
		// button above exists.
		m_isLoadOver = true;
	}

	@Override
	public void draw(LGraphics g) {
		// Layers go background, header, input panel, title and then the buttons, so the buttons
		// are painted on top.
		if (m_isLoadOver) {
			g.drawImage(m_imgBack, 0, 0);
			g.drawImage(m_imgSrc, 0, 0);

			g.drawImage(m_img, 30, 80);

			g.setFont(32);
			g.setColor(LColor.white);
			g.drawString("意见反馈", 340, 50);

			final int startY = m_srcY + 220;

			m_btnBack.draw(g);
			m_btnSend.draw(g);			
		}
	}

	public void exitGame() {
		((MainActivity) LSystem.getActivity()).setScreen((byte) 3);
		m_isBack = false;
	}

	@Override
	public void alter(LTimerContext timer) {
		// Runs once: clearing m_isGetData stops later ticks from touching the indicator again.
		// m_isLoadOver ensures the LogoLoadInfo from onLoad is already installed.
		if (m_isLoadOver && m_isGetData) {

			getM_infoLoad().setM_bShowLoading(false);
			m_isGetData = false;
		}
	}

	/**
	 * Removes the activity frame and calls desFeedBackFrame, then switches the activity to screen
	 * 3 through exitGame.
	 */
	public void onClickBackBtn() {
		MainActivity main = (MainActivity)LSystem.getActivity();
		removeView(main.getM_tbxframe());
		main.desFeedBackFrame();
		exitGame();
	}

	public void getData() {
		
		MainActivity main = (MainActivity)LSystem.getActivity();
		// his aliases m_askHis, so entries added below land in the same Vector that mUpdateResults
		// hands to the activity.
		Vector<AskHis> his = m_askHis;
		try {
			String string = main.getFeedBackData();
			// A null reply adds nothing and posts nothing, so the list stays empty.
			if (string!=null) {
				String[] message = string.split("`", -1);
				// Index 0 is skipped; the rest is read in triples of question, reply and date, so
				// everything after index 0 must form whole triples; empty trailing fields are kept.
				// For example, "h`q1`r1`d1`q2``d2" gives two entries, the second with the default reply.
				for(int i=1;i<message.length;i+=3)
				{
					AskHis askHis = new AskHis();
					askHis.askMessage = "问题反馈:"+message[i];
					askHis.feedbackMessage = message[i+1];
					// An empty reply is shown as a fixed placeholder message instead.
					if(askHis.feedbackMessage.equals("")) {
						askHis.feedbackMessage = "客服回答：您的问题提交成功，客服正在处理，感谢支持。";
					}
					askHis.date = message[i+2];
					his.add(askHis);
				}
				// Posted once, after the whole list is built, so the activity receives every entry
				// together.
				cwjHandler.post(mUpdateResults);
			}

		} catch (ClientProtocolException e) {
			// On a fetch error the trace is printed and no update is posted.
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cleared whether or not the fetch succeeded.
		m_isTouchFirst = false;
	}

	public void onClickSendBtn() {
		MainActivity main = (MainActivity)LSystem.getActivity();
		// Nothing is sent from this screen itself; it only sends empty message 18 to the
		// activity's mHandler.
		main.mHandler.sendEmptyMessage(18);
	}

	@Override
	public void onTouchDown(LTouch arg0) {
		final float x = arg0.getX();
		final float y = arg0.getY();
		if (m_isLoadOver && m_isData) {
			// The back button gets the first claim on each touch, and the send button sees it only
			// when back does not take it. Touch-down also waits for m_isData, while up and move
			// need only m_isLoadOver.
			if (!m_btnBack.onTouchDown((int) x, (int) y)) {
				if (m_btnSend.onTouchDown((int) x, (int) y)) {
				}
			}
		}
	}

	@Override
	public void onTouchUp(LTouch arg0) {
		final float x = arg0.getX();
		final float y = arg0.getY();

		if (m_isLoadOver) {
			if (!m_btnBack.onTouchUp((int) x, (int) y)) {
				if (m_btnSend.onTouchUp((int) x, (int) y)) {
				}
			}
		}
	}

	@Override
	public void onTouchMove(LTouch arg0) {
		final float x = arg0.getX();
		final float y = arg0.getY();
		if (m_isLoadOver) {
			if (!m_btnBack.onTouchMove((int) x, (int) y)) {
				if (m_btnSend.onTouchMove((int) x, (int) y)) {
				}
			}
		}
	}

	@Override
	public void dispose() {
		// super.dispose frees the loading helper installed in onLoad before the rest is torn down.
		super.dispose();
		// Posted, so the frame removal happens later on the handler's thread, not inside this
		// call.
		cwjHandler.post(delResults);
		m_isBack = true;

		m_btnBack.dispose();
		m_btnBack = null;

		m_btnSend.dispose();
		m_btnSend = null;

		m_imgBack.dispose();
		m_imgSrc.dispose();
		m_imgBack = null;
		m_imgSrc = null;
		// The list is emptied and dropped, so mUpdateResults forwards nothing if it runs after
		// this.
		m_askHis.removeAllElements();
		m_askHis = null;
		
		instance = null;
		
		LImage.disposeAll();
		LSystem.gc();
	}
	
}
