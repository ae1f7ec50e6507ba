/*
 * Builds a share image by merging a screenshot with a downloaded background, then offers share or
 * cancel. The constructor calls qImage, which starts a worker thread. That thread downloads the
 * background, polls the main activity for the screenshot, and merges both into zbitmap. Only then
 * does it show the window and post doFxBackBox with the text. Work that touches the activity is
 * posted through cwjHandler. Share hands zbitmap to the activity, and both buttons post
 * remoDateResults to remove the box and hide the window.
 */
package zalvadex.netgame.wlt.wnd;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.wbTool.DownImage;
import zalvadex.netgame.wlt.wbTool.WbTool;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public class FxWnd extends Wnd {
	private MGButton m_btnConfirm; // 同意
	private MGButton m_btnCancel; // 取消
	private LImage m_imgLoginBack;
	private String m_message; // 消息文字
	LImage lImage;
	private LImage j_tButton;
	private LImage j_tButtonDown;
	private LImage j_tButtonNull;
	LGraphics g;
	String string;
	Bitmap bitmap;
	Bitmap bgbitmap;
	Bitmap zbitmap;

	public FxWnd(LImage m_imgEle, int x, int y, String string) {
		super(m_imgEle, x, y);
		init();
		// Field initializers, including cwjHandler and the three Runnables, run before this
		// constructor body, so they already exist when qImage's thread and the next line use them.
		qImage(string);
		cwjHandler.post(mdeleteResults);
	}

	public void init() {
		m_message = "";
		m_imgLoginBack = new LImage("assets/fxwb/fx_bg.png");
		j_tButton = new LImage("assets/fxwb/fx_0.png");
		j_tButtonDown = new LImage("assets/fxwb/fx_1.png");
		j_tButtonNull = null;

		m_btnConfirm = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull,
				480, 340) {
			@Override
			public void onClick() {
				onClickConBtn();
			}
		};
		// The j_tButton fields are reused: after init they hold the sh_ images given to
		// m_btnCancel, and the fx_ images are referenced only by m_btnConfirm.
		j_tButton = new LImage("assets/fxwb/sh_0.png");
		j_tButtonDown = new LImage("assets/fxwb/sh_1.png");
		j_tButtonNull = null;

		m_btnCancel = new MGButton(j_tButton, j_tButtonDown, j_tButtonNull,
				310, 340) {
			@Override
			public void onClick() {
				onClickCancelBtn();
			}
		};
	}

	/**
	 * 绘制对话框
	 */
	public void draw(LGraphics g) { // 生成对话框
		if (isM_isVisible()) {
			g.drawImage(m_imgLoginBack, getX(), getY());
			m_btnConfirm.draw(g);
			m_btnCancel.draw(g);
		}
	}
	/**
	 * 点击分享按钮，交出合成图并关闭窗口
	 */
	public void onClickConBtn() {
		MainActivity main = (MainActivity) LSystem.getActivity();
		// qImage's thread assigns zbitmap before it makes the window visible, and the touch
		// handlers act only while visible, so a click that comes through them follows the merge.
		main.setBitmap(zbitmap);
		cwjHandler.post(remoDateResults);
	}

	/**
	 * 点击取消按钮，关闭窗口
	 */
	public void onClickCancelBtn() {
		cwjHandler.post(remoDateResults);
	}

	public boolean onTouchDown(int x, int y) {
		if (isM_isVisible()) {
			if (m_btnConfirm.onTouchDown(x, y) || m_btnCancel.onTouchDown(x, y))
				;
		} else
			return false;
		return true;
	}

	public boolean onTouchMove(int x, int y) {
		if (isM_isVisible()) {
			if (m_btnConfirm.onTouchMove(x, y) || m_btnCancel.onTouchMove(x, y))
				return true;
		}
		return false;
	}

	public boolean onTouchUp(int x, int y) {
		if (isM_isVisible()) {
			if (m_btnConfirm.onTouchUp(x, y) || m_btnCancel.onTouchUp(x, y))
				return true;
		}
		return false;
	}

	public void setMessage(String m_message) {
		this.m_message = m_message;
	}

	public void setBtnVisible(boolean isVisible) {
		m_btnConfirm.setVisible(isVisible);
		m_btnCancel.setVisible(isVisible);
	}

	/**
	 * new Handler() binds to the Looper of the thread that constructs this window, so the posted
	 * Runnables run on that thread, not on qImage's worker thread.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable sendDateResults = new Runnable() {
		public void run() {
			MainActivity main = (MainActivity) LSystem.getActivity();
			main.doFxBackBox(string);
		}
	};
	final Runnable remoDateResults = new Runnable() {
		public void run() {
			MainActivity main = (MainActivity) LSystem.getActivity();
			main.removeFxBox();
			setM_isVisible(false);
		}
	};
	final Runnable mdeleteResults = new Runnable() {
		public void run() {
			MainActivity main = (MainActivity) LSystem.getActivity();
			main.removeGif(4);
		}
	};

	public void qImage(String string) {
		MainActivity main = (MainActivity) LSystem.getActivity();
		// Sets the activity's qImage flag to true; the worker reads getBitmap only once getQimage
		// returns false.
		main.setqImage(true);
		this.string = string;
		Thread InstallThread = new Thread() {
			public void run() {
				MainActivity main = (MainActivity) LSystem.getActivity();
				boolean waiting = true;
				// The window stays hidden until the merged image exists, so its buttons ignore
				// touches in the meantime.
				setM_isVisible(false);
				bgbitmap = DownImage
						.downloadBitmap("http://img.example/clientimg/wlt/share_wlt_android.png");
				// The loop exits once both the screenshot and the downloaded background are
				// non-null, or at once when the background download failed; the window then stays
				// hidden.
				while (waiting && bgbitmap != null) {
					if (!main.getQimage()) {
						bitmap = main.getBitmap();
					}
					if (bitmap != null && bgbitmap != null) {
						// 缩放截屏并与分享背景图合成
						Matrix matrix = new Matrix();
						// The screenshot is scaled before merging; for example, a 1000 by 960
						// capture becomes about 485 by 508 pixels.
						matrix.postScale(0.485f, 0.52916664f);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								true);
						zbitmap = WbTool.mergeBitmap(bgbitmap, bitmap);
						bitmap = null;
						// The background is recycled right after the merge and cannot be used
						// afterwards; zbitmap is the only remaining result.
						bgbitmap.recycle();
						bgbitmap = null;
						setM_isVisible(true);
						if (isM_isVisible()) {
							cwjHandler.post(sendDateResults);
						}
						waiting = false;
						yield();
					}
				}
			}
		};
		InstallThread.start();
	}

	public void dispose() {
		cwjHandler.post(remoDateResults);
		setM_isVisible(false);
		setBtnVisible(false);
		j_tButton.dispose();
		j_tButton = null;
		j_tButtonDown.dispose();
		j_tButtonDown = null;
		j_tButtonDown = null;

		m_imgLoginBack.dispose();
		m_imgLoginBack = null;
		m_btnConfirm.dispose();
		m_btnConfirm = null;
		m_btnCancel.dispose();
		m_btnCancel = null;
	}
}
