/*
 * A player-profile screen that shows an avatar, a sex icon, the nickname, coins and points of the
 * user returned by MainActivity.getMyMUser. The avatar starts as a bundled image. When the user
 * has a 50 px avatar URL, a background thread downloads the 180 px URL into m_bitmap and posts a
 * message to mHandler, which then puts that bitmap into headIcon. Only the close button reacts to
 * touch, and it returns through the activity's back-key handling. m_isLoadOver holds off drawing
 * and touch handling until onLoad has finished.
 */
package zalvadex.netgame.wlt.Interface;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.LogoLoadInfo;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.user.MUser;
import zalvadex.netgame.wlt.util.Point;
import zalvadex.netgame.wlt.wbTool.DownImage;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public class UserInterface extends BaseScreen {

	private int m_iCurPage; // 当前页面
	private int m_iDownX;
	private int m_iRemX;
	private boolean m_bShowAnimi;
	private boolean m_bTouchDown;
	private boolean m_bTouchMove;
	private long m_lngStartAnimi;

	private help[] m_infoHelp;
	private int JselectIndex=-1;
	private boolean isConWin=true;
	private LImage imageBg;
	private LImage imageLBg;
	private LImage imagemyFridend;
	private MGButton fidCloseBtnButton;
	private LImage iconD;
	private LImage headbg;//头像背景
	private LImage headIcon;//头像
	private LImage headSex;//性别
	/**
	 * Written by the download thread and read in mHandler.handleMessage.
	 */
	Bitmap m_bitmap;
	MainActivity main;
	MUser myMUser,m_UserInfo;
	private LImage imageHBg;
	String sex = "";
	private int selectIndex;
	int selectNum=0;

	String pageTitle="基本信息";
    /**
     * A Handler built with no Looper argument uses the Looper of the thread that creates this
     * screen, so handleMessage runs there. It ignores the message contents and applies m_bitmap
     * only when both it and headIcon are non-null.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        	if (m_bitmap != null) {
				if(headIcon != null){
					headIcon.setBitmap(m_bitmap);
				}
			}
        }

    };
	private boolean m_isLoadOver = false;
	private Point ConWin1;
	private Point ConWin2;
	private Point ConWin3;
	public UserInterface() {
		
		super();
		ConWin1 = new Point(300, 40, 148, 62);
		ConWin1.setSrc(1, 1);
		ConWin2 = new Point(448, 40, 148, 62);
		ConWin2.setSrc(1, 1);
		ConWin3 = new Point(596, 40, 148, 62);
		ConWin3.setSrc(1, 1);
	}
	
	@Override
	public void onLoad() {
		main=(MainActivity)LSystem.getActivity();
		setM_infoLoad(new LogoLoadInfo());
		// The close button sits at (10, 15); a click runs onClickCloseBtn.
		fidCloseBtnButton = new MGButton(new LImage("assets/Friend/c_0.png"), new LImage("assets/Friend/c_1.png"), new LImage("assets/Friend/c_2.png"),
				10, 15) {
			public void onClick() {
				onClickCloseBtn();
			}
		};
		iconD = new LImage("assets/Friend/test.jpg");
		imageBg = new LImage("assets/Friend/bg_0.png");
		imageLBg = new LImage("assets/User/init_bg.png");
		imageHBg = new LImage("assets/Friend/h_bg.png");
		imagemyFridend=new LImage("assets/Friend/z_0.png");
		headbg=new LImage("assets/User/headbg.png");

		MainActivity main=(MainActivity)LSystem.getActivity();
		// Both fields come from getMyMUser. The avatar, name and sex come from myMUser, while
		// coins and points are read through m_UserInfo.
		myMUser = main.getMyMUser();
		m_UserInfo = main.getMyMUser();
		// With no 50 px URL, null or empty, a local image is picked: women.png for sex code 2 and
		// men.png for any other code.
		if(myMUser.getMhead_Url50()==null||"".equals(myMUser.getMhead_Url50())){
			if(myMUser.getMsex_img()==2)
				headIcon=new LImage("assets/User/women.png");
			else
				headIcon=new LImage("assets/User/men.png");
		}else{
			 // men.png stays up as a placeholder until the download finishes. The URL checked is
			 // the 50 px one, but the one downloaded is the 180 px one.
			 headIcon=new LImage("assets/User/men.png");
             // 在后台线程下载头像，下载完成后通知主线程替换
             Thread t = new Thread() {
                 @Override
                 public void run() {
                     m_bitmap = DownImage.downloadBitmap(myMUser.getMhead_Url180());
                     // The empty message is sent even when downloadBitmap gives back no bitmap;
                     // the handler then skips the swap because m_bitmap is null.
                     mHandler.sendMessage(new Message());
                 }
             };
             t.start();
		}
		// Sex code 1 chooses the icon and label for male, 2 chooses female, and any other value
		// falls back to the unknown icon and label.
		if(myMUser.getMsex_img()==1){
			headSex=new LImage("assets/Friend/x_n.png");
			sex = "男";
		}else if(myMUser.getMsex_img()==2){
			headSex=new LImage("assets/Friend/x_v.png");
			sex = "女";
		}else{
			headSex=new LImage("assets/Friend/x_z.png");
			sex = "未知";
		}
		m_isLoadOver = true;	
	}

	@Override
	public void draw(LGraphics g) {

		if(!m_isLoadOver) return;
		g.drawImage(imageBg, 0, 0);		
		g.drawImage(imageHBg, 0, 0);	
		drawMString(g,"个人信息",90,50 ,30,0xffffff);
		g.drawImage(imagemyFridend,450,10);
		drawMString(g,pageTitle, 480, 45,22,0xffffff);
		g.drawImage(imageLBg, 15, 81);
		
		fidCloseBtnButton.draw(g);		
		// The profile page is drawn only while selectNum is 0, its initial value.
		if(selectNum==0){
			int f = 286;
			int l = 60;
			int b = 130;
		// The frame is drawn 10 px larger on every side than the 286 x 286 avatar at (60, 130).
		// The sex icon sits 350 px to the right of the avatar's left edge.
		g.drawImage(headbg, l-10, b-10,f+20,f+20);
		g.drawImage(headIcon, l, b,f,f);
		g.drawImage(headSex, l+350, b);
		g.setFont(36);
		g.setColor(0xFF353535);
		g.drawString(myMUser.getNickName(), 470, 155);
		g.setFont(26);
		g.setColor(0xFF555555);
		g.drawString("性别   ： "+sex, 410, 220);
		g.drawString("金币   ： "+"￥"+m_UserInfo.getMjinbi(), 410, 260);
		g.drawString("积分   ： "+m_UserInfo.getMjifen(),410, 300);
		}
	}

	/**
	 * Sets the font size and colour on g before drawing, and leaves them set for whatever is drawn
	 * next.
	 */
	public void drawMString(LGraphics g,String str,int x, int y,int fontSiz, int color) {		
		g.setFont(fontSiz);
		g.setColor(color);
		g.drawString(str, x, y);
	}
	
	public void onClickCloseBtn() {
		MainActivity main = (MainActivity)LSystem.getActivity();
		main.onBackKeyDown();
	}
	public void onClickDBtn() {
		MainActivity main = (MainActivity)LSystem.getActivity();
		main.oncl();
	}

	@Override
	public void onTouchDown(Screen.LTouch e) {
		if(!m_isLoadOver) return;
		float x = e.getX();
		float y = e.getY();
			// A true return means the close button took the touch; nothing else on this screen
			// receives touches.
			if(fidCloseBtnButton.onTouchDown((int)x, (int)y)) return;
		
	}

	@Override
	public void onTouchMove(Screen.LTouch e) {
		if(!m_isLoadOver) return;
		float x = e.getX();
		float y = e.getY();
			if(fidCloseBtnButton.onTouchMove((int)x, (int)y)) return;
		
	}

	@Override
	public void onTouchUp(Screen.LTouch e) {
		if(!m_isLoadOver) return;
		float x = e.getX();
		float y = e.getY();
			if(fidCloseBtnButton.onTouchUp((int)x, (int)y)) return;
		
	}
	public boolean isM_isLoadOver() {
		return m_isLoadOver;
	}

	public void setM_isLoadOver(boolean m_isLoadOver) {
		this.m_isLoadOver = m_isLoadOver;
	}

	@Override
	public void dispose(){
		super.dispose();
		fidCloseBtnButton.dispose();
		fidCloseBtnButton=null;
		imageBg.dispose();
		
		imageLBg.dispose();
		imageHBg.dispose();
		imagemyFridend.dispose();
		// Null checks guard the avatar-related images before each dispose; the images created
		// unconditionally in onLoad are disposed directly.
		if(iconD != null){
			iconD.dispose();
		}
		if(headbg != null){
			headbg.dispose();
		}
		if(headIcon != null){
			headIcon.dispose();
		}
		if(headSex != null){
			headSex.dispose();
		}
		imageBg = null;
		
		imageLBg = null;
		imageHBg = null;
		imagemyFridend = null;
		iconD = null;
		headbg = null;
		headIcon = null;
		headSex = null;
		// After the screen's own images are released, every LImage is cleared and a collection is
		// requested.
		LImage.disposeAll();
		LSystem.gc();
	}
	private class help {
		public help(LImage srcImg, int srcX) {
			this.srcImg = srcImg;
			this.srcX = srcX;
		}
		LImage srcImg; 
		int srcX;
		int destX;
	}
}
