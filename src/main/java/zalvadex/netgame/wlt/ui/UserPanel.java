/*
 * Shows a popup card with another player's profile: the avatar, name, balance, grade and win
 * statistics, plus action buttons when the card is not the viewer's own. setM_User starts a
 * background avatar download, and the Handler hands the finished bitmap back to the thread that
 * built the panel. draw and every touch handler read both m_User and m_infoUser, so both must be
 * set before isShow is turned on. Adding a friend first checks a shared rate timer, then looks up
 * the friend state on a worker thread, then runs addFidDow on the handler thread, which either
 * shows a message or sends the request on another thread.
 */
package zalvadex.netgame.wlt.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import zalvadex.netgame.dalian4tai.net.UserInfo;
import zalvadex.netgame.wlt.Interface.GameInterface;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.user.MUser;
import zalvadex.netgame.wlt.wbTool.DownImage;
import zalvadex.netgame.wlt.wbTool.WbTool;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public class UserPanel {

	/**
	 * Bound to the Looper of the thread that constructs the panel, so runnables posted from worker
	 * threads touch m_imgPic, lImageHead and fidState on that thread.
	 */
	final Handler mHandler = new Handler();
	private MUser m_User;
	Bitmap m_imgPic;
	boolean isShow;
	Thread t;
	/**
	 * If the download returned null, lImageHead stays null and draw falls back to the gender
	 * default picture.
	 */
	final Runnable imageDow= new Runnable() {
		public void run() {
			if(m_imgPic!=null){
				lImageHead = new LImage(m_imgPic);}
		}
	};
	
	/**
	 * Runs on the handler thread after btnaddClick's worker has stored fidState; both branches
	 * hide the panel, and only a state other than 1 sends the request.
	 */
	final Runnable addFidDow= new Runnable() {
		public void run() {
			if (fidState == 1) {
				GameInterface.boxmsg = true;
				GameInterface.boxString = "您与对方已是好友关系，不能重复添加！";
				isShow = false;
			} else {
				t = new Thread() {
					public void run() {
						MainActivity main = (MainActivity) LSystem.getActivity();
						main.AddFidSendReq();
					}
				};
				t.start();
				isShow = false;
			}
		}
	};
	
	/**
	 * Written by the worker thread in btnaddClick and read in addFidDow; the Handler post orders
	 * the write before the read.
	 */
	int fidState;
	
	public MUser getM_User() {
		return m_User;
	}

	public void setM_User(MUser m_User) {
		this.m_User = null;
		this.m_User = m_User;
		// The previous user's avatar is released here, and a download still running for that user
		// is dropped when it ends, so the old face is never drawn.
		if (lImageHead != null) {
			lImageHead.dispose();
		}
		lImageHead = null;
		
		// no usable avatar url: keep the default head image
		if(this.m_User.getMhead_Url180()==null||this.m_User.getMhead_Url180().equals("n")
				||this.m_User.getMhead_Url180().equals("null")||this.m_User.getMhead_Url180().equals("NULL"))
		{
			return;
		}
		lImageHead = null;
		// The download runs off the handler thread, and the result comes back through imageDow
		// only while this user is still the one shown.
		t = new Thread() {
			public void run() {
				final Bitmap pic = DownImage.loadBitmap(m_User.getMhead_Url180());
				// Inside these inner classes m_User is the captured method parameter, so comparing
				// it with the field drops the bitmap when setM_User was called again with a
				// different user before this download ended.
				mHandler.post(new Runnable() {
					public void run() {
						if (UserPanel.this.m_User == m_User) {
							m_imgPic = pic;
							imageDow.run();
						}
					}
				});
			}
		};
		t.start();
	}

	private int zNum=0;
	MGButton zsButton=null,hdButton=null,addButton=null;
	LImage lImage = null,lImageHead=null,lImageHead_bgn = null,
	lImageHead_bgv=null,lImageHead_sex[]=null,kaifang=null;
	LImage h_bgImage;
	private String strType;
	private int m_offsetY;
	MainActivity main;
	/**
	 * main is fetched once here, so the panel must be built after LSystem has an activity; a score
	 * mode of 0 labels the balance as gold coins, and any other mode labels it as points.
	 */
	public UserPanel() {
		kaifang =new LImage("assets/Room/tuichu_0.png");
		h_bgImage= new LImage("assets/GameUser/g_0.png");
		lImage = new LImage("assets/GameUser/msg_bg.png");
		lImageHead_bgn = new LImage("assets/User/men.png");
		lImageHead_bgv = new LImage("assets/User/women.png");
		lImageHead_sex=new LImage[3];
		lImageHead_sex[0]=new LImage("assets/Friend/x_z.png");
		lImageHead_sex[1]=new LImage("assets/Friend/x_n.png");
		lImageHead_sex[2]=new LImage("assets/Friend/x_v.png");
		zsButton = new MGButton( new LImage("assets/GameUser/s_0.png"), new LImage(
				"assets/GameUser/s_1.png"),new LImage("assets/GameUser/s_2.png"),490,330) {
			public void onClick() {
				btnzsClick();
			}
		};
		hdButton = new MGButton( new LImage("assets/GameUser/h_1.png"), new LImage(
				"assets/GameUser/h_2.png"),new LImage("assets/GameUser/h_2.png"),340,335) {
			public void onClick() {
				btnzsClick();
			}
		};
		addButton = new MGButton( new LImage("assets/GameUser/add_0.png"), new LImage(
				"assets/GameUser/add_1.png"),new LImage("assets/GameUser/add_2.png"),535,245) {
			public void onClick() {
				btnaddClick();
			}
		};
		if (MainActivity.m_bteScoreMode == 0)
			strType = "金币";
		else
			strType = "积分";
		m_offsetY = 15;
		hdButton.setValid(false);
		zsButton.setValid(false);
		main = (MainActivity)LSystem.getActivity();
	}
	public boolean isShow() {
		return isShow;
	}
	/**
	 * zNum is only stored here; nothing in this class reads it back.
	 */
	public void setShow(boolean isShow,int zNum) {
		this.zNum=zNum;
		this.isShow = isShow;
	}

	/**
	 * Any exception, for example while m_User or m_infoUser is still null, ends this frame's
	 * drawing with no output and no error.
	 */
	public void draw(LGraphics g) 
	{
		try {
		if (isShow) {
			g.setColor(LColor.white);
			g.drawImage(lImage,110, 50);
			if(lImageHead==null)
			{
				// Sex value 2 picks the women picture; every other value picks the men picture.
				if(m_User.getMsex_img()==2)
				{
					g.drawImage(lImageHead_bgv, 156, 87, 174, 174);
				}else {
					g.drawImage(lImageHead_bgn, 156, 87, 174, 174);
				}
			}else {
				g.drawImage(lImageHead, 156, 87,174,174);
			}
			g.setFont(26);
			// login states 31 and 33 show the nickname instead of the user name
			if(m_User.getLoginState()==31||m_User.getLoginState()==33)
			{
				g.drawString(""+m_User.getNickName(), 415,122);
			}else {
				g.drawString(""+m_infoUser.getStrUserName(), 415,122);
			}
			// The sex value indexes a three-entry array, so only 0 to 2 draw an icon; any other
			// value throws and the catch ends the frame here.
			g.drawImage(lImageHead_sex[m_User.getMsex_img()], 385,100);
			g.setFont(20);
			g.drawString("当前"+strType+"："+m_infoUser.getLngMoney(), 365,170);
			g.drawString("级别："+WbTool.getGradeString(m_infoUser.getLngMoney()), 365,200);
			g.drawString("胜/牌局/胜率："+m_infoUser.getLngGameWinNum()+"/"+m_infoUser.getLngGameAllNum()+"/"+ (int)m_infoUser.getBteGameWinRate() +"%", 365,230);
			// The buttons and the add-friend label appear only when the shown account name differs
			// from the viewer's own name.
			if (!main.getMyMUser().getMname().equals(m_infoUser.getStrUserName())) {
				g.drawImage(h_bgImage, 180, 340);
				zsButton.draw(g);
				hdButton.draw(g);
				if(MainActivity.UserLook == false){
					addButton.draw(g);
					g.drawString("添加好友", 541,265);
				}
				g.drawImage(kaifang,493,331);
				g.setFont(20);
				g.setColor(LColor.white);
			}
		}
		} catch (Exception e) {
		}
	}

	/**
	 * The hit box runs from x 110 to 110 plus the background width and from y 55 to 55 plus its
	 * height; with a width of 500, a touch at x 620 closes the card but x 610 does not.
	 */
	public void onTouchDown(int x, int y) {
		if (isShow) {
			if (x < 110 || x > lImage.getWidth() +110 || y < 55 || y > lImage.getHeight() + 55) {
				isShow = false;
			}
			// Each button is tried only when the one before it did not take the touch, and this
			// still runs after a touch outside the box has just hidden the card.
			if (!main.getMyMUser().getMname().equals(m_infoUser.getStrUserName())) {
				if (!hdButton.onTouchDown(x, y)) {
					if (!zsButton.onTouchDown(x, y)) {
                        if (!MainActivity.UserLook) {
                            if (!addButton.onTouchDown(x, y)) {
                            }
                        }
					}
				}
			}
		}
	}
	public void btnaddClick() 
	{
		// friend requests are limited to one per timer cycle
		if (GameInterface.m_addFidTiemr == 60) {
			GameInterface.m_addFidTiemr = 0;
			t = new Thread() {
				public void run() {
					MainActivity main = (MainActivity) LSystem.getActivity();
					// Runs on a worker thread, and the posted addFidDow then reads the stored
					// result on the handler thread.
					fidState = main.fidState(m_infoUser.getStrUserName());
					mHandler.post(addFidDow);
				}
			};
			t.start();
		} else {
			GameInterface.boxmsg = true;
			GameInterface.boxString = "一分钟只能发送一次添加好友！请稍后再试...";
			isShow = false;
		}
	}
	public void btnzsClick() {

	}
	public void btnhdClick() {

	}

	public void onTouchMove(int x, int y) {
		if (isShow) {
			if(!main.getMyMUser().getMname().equals(m_infoUser.getStrUserName()))
			{
			if (!hdButton.onTouchMove(x, y)) {
				// When UserLook is true, addButton is skipped and the touch goes on to zsButton.
				if(MainActivity.UserLook || !addButton.onTouchMove(x, y)){
					if (!zsButton.onTouchMove(x, y)) {

					}
				}
			}
			}
		}
	}

	/**
	 * Returns true when a button took the release, trying hdButton first, then addButton unless
	 * UserLook is set, then zsButton; it returns false when the card is hidden or shows the
	 * viewer's own profile.
	 */
	public boolean onTouchUp(int x, int y) {
		if (isShow) {
			if(!main.getMyMUser().getMname().equals(m_infoUser.getStrUserName()))
			{
				if (hdButton.onTouchUp(x, y))
					return true;
				if(!MainActivity.UserLook){
					if (addButton.onTouchUp(x, y)){
						
						return true;
					}
				}
				if (zsButton.onTouchUp(x, y))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	private UserInfo m_infoUser;
	public UserInfo getM_infoUser() {
		return m_infoUser;
	}
	public void setM_infoUser(UserInfo m_infoUser) {
		this.m_infoUser = m_infoUser;
	}
	/**
	 * Releases every image and button and sets the fields to null, so the panel cannot be drawn or
	 * touched afterwards.
	 */
	public void dispose() {
		if(zsButton!=null){
			zsButton.dispose();
		}
		if(hdButton!=null){
			hdButton.dispose();
		}
		if(addButton!=null){
			addButton.dispose();
		}
		zsButton = null;
		hdButton = null;
		addButton = null;
		
		if(h_bgImage!=null){
			h_bgImage.dispose();
		}
		h_bgImage=null;
		if(lImage!=null){
			lImage.dispose();
		}
		if(lImageHead!=null){
			lImageHead.dispose();
		}
		if(lImageHead_bgn!=null){
			lImageHead_bgn.dispose();
		}
		if(lImageHead_bgv!=null){
			lImageHead_bgv.dispose();
		}
		lImage = null;
		lImageHead = null;
		lImageHead_bgn = null;
		lImageHead_bgv=null;
		// Each icon is disposed and its slot cleared before the array itself is dropped.
		for (int i = 0; i < lImageHead_sex.length; i++) {
			if(lImageHead_sex[i]!=null){
				lImageHead_sex[i].dispose();
			}
			lImageHead_sex[i]=null;
		}
		lImageHead_sex=null;
		if(kaifang!=null){
			kaifang.dispose();
		}
		kaifang=null;
	}

}
