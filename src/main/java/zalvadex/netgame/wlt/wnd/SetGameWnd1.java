/*
 * Runs a settings window with two volume sliders, one brightness slider and a toggle that drops
 * all three to their minimum. Each slider is an MGButton knob whose x lies between def_start_x and
 * def_end_x, and that x maps to a level. The constructor places the knobs from MainActivity's
 * static volumes and the window's screenBrightness. Touch down picks which knob a drag will move,
 * touch move applies the drag and pushes the new level to the current screen's music or to the
 * window, and touch up ends it. On dispose, brightness and both volumes are written to the
 * activity's config.
 */
package zalvadex.netgame.wlt.wnd;

import android.util.Log;
import android.view.WindowManager;

import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.util.Point;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

/**
 *
 * 设置声音类
 *
 */
public class SetGameWnd1 extends Wnd{
	//最小亮度
	private final float DEF_MIN_BRIGHT = 50f;
	LImage wBut,okBut;
	/**
	 * Whether the toggle is on. draw shows okBut when true and wBut otherwise, and any slider drag
	 * sets it back to false.
	 */
	boolean sState=false;
	/**
	 * Hit rectangle of the toggle, at the same 240,370 spot where draw puts its image, read in
	 * onTouchDown as 72 wide and 70 high.
	 */
	Point point=new Point(240,370,72,70);
	public SetGameWnd1(LImage imgEle, int x, int y) {
		super(imgEle, x, y);
		point.setSrc(1,1);
		//给一个音量跳的坐标
		m_bBtnVoiceDown = false;
		m_bBtnBrightDown = false;
		// The track ends for the knob x are 318 px apart, and that span is the divisor in every
		// level calculation.
		def_start_x = x+269;
		def_end_x = x+587;
		wBut= new LImage("assets/setGame/g_1.png");
		okBut= new LImage("assets/setGame/g_0.png");
		bgImage = new LImage("assets/setGame/bg.png");
		tiaoImage= new LImage("assets/setGame/t_0.png");
		j_tButton= new LImage("assets/setGame/s_0.png");
		j_tButtonDown= new LImage("assets/setGame/s_1.png");
		m_btnVoiceVal = new MGButton(j_tButton, j_tButtonDown, null, 0, y+59)
		{
			@Override
			public void onClick()
			{
				onClickVoiceBtn();
			}	
		};
		m_btnVoiceValx = new MGButton(j_tButton, j_tButtonDown, null, 0, y+149)
		{
			@Override
			public void onClick()
			{
				onClickVoiceBtn();
			}	
		};
		//更新当前音量进度
		MainActivity activity = (MainActivity)LSystem.getActivity();
		// Volumes are kept as 0..10. For example, bgvoleam 5 gives fPer 0.5, which puts the knob
		// at start+159.
		float fPer = MainActivity.bgvoleam / 10f;
		if(fPer > 1)
			fPer = 1f;
		int x1 = (int)((def_end_x-def_start_x)*fPer + def_start_x);
		m_btnVoiceVal.setDestx(x1);
		float xPer = MainActivity.xgvoleam / 10f;
		if(xPer > 1)
			xPer = 1f;
		m_btnVoiceValx.setDestx((int)((def_end_x-def_start_x)*xPer + def_start_x));
		m_btnBrightVal = new MGButton(j_tButton, j_tButtonDown, null, 0, y+242)
		{
			@Override
			public void onClick()
			{
				onClickBrightBtn();
			}	
		};
		//更新当前亮度进度
		WindowManager.LayoutParams layoutParams = LSystem.getActivity().getWindow().getAttributes();  
		fPer = layoutParams.screenBrightness;
		Log.v("亮度",fPer+"");
		// screenBrightness is 0..1, or negative when the window follows the system setting; both
		// that and anything at or below the 50/255 floor put the knob's centre at the track start.
		// The knob's x is its centre less 20, as saveData and setScreenBright read it back.
		if(fPer <= DEF_MIN_BRIGHT/255f)
			fPer = 0f;
		x1 = (int)((def_end_x-def_start_x)*fPer + def_start_x - 20);
		m_btnBrightVal.setDestx(x1);
	}

	public void onClickVoiceBtn()
	{
	}

	public void onClickBrightBtn()
	{
	}

	@Override
	public void draw(LGraphics g) {
		g.drawImage(bgImage, getX(), getY());
		// Each fill bar's width is the knob x plus 20 minus the track start, so at the start the
		// bar is 20 px wide. This matches the +20 that the level calculations add.
		g.drawImage(tiaoImage, (int)def_start_x+8, getY()+74, (int)(m_btnVoiceVal.getDestx()+20 - def_start_x), 19);
		g.drawImage(tiaoImage, (int)def_start_x+8, getY()+166, (int)(m_btnVoiceValx.getDestx()+20 - def_start_x), 19);
		g.drawImage(tiaoImage, (int)def_start_x+8, getY()+255, (int)(m_btnBrightVal.getDestx()+20 - def_start_x), 19);
		m_btnBrightVal.draw(g);
		m_btnVoiceVal.draw(g);
		m_btnVoiceValx.draw(g);
		if(sState){
			g.drawImage(okBut, 240, 370);
		}else{
			g.drawImage(wBut, 240, 370);
		}
	}

	@Override
	public boolean onTouchDown(int x, int y) {
		boolean b = false;
		// The bounds are exclusive, so a tap exactly on the rectangle's edge misses the toggle.
		if(x>point.getX() && x< point.getX()+point.getW()&& y>point.getY() && y<point.getY()+point.getH()){
			if(sState){
				MainActivity run = (MainActivity) LSystem.getActivity();
				run.m_Config.addConfig("shengdian","0");
				sState=false;
			}else{
				// Turning the toggle on zeroes both volumes, sets brightness to the 50/255 floor,
				// moves every knob to the track start and records "shengdian" and "bright".
				// Turning it off only records "shengdian" as 0 and leaves the levels unchanged.
				MainActivity run = (MainActivity) LSystem.getActivity();
				run.m_Config.addConfig("shengdian","1");
				MainActivity.bgvoleam=0;
				MainActivity.xgvoleam=0;
				//音量
				setMusicVol(0);
				setMusicVolX(0);
				m_btnVoiceVal.setDestx((int)def_start_x);
				m_btnVoiceValx.setDestx((int)def_start_x);
				//亮度
				WindowManager.LayoutParams layoutParams = LSystem.getActivity().getWindow().getAttributes();  
				layoutParams.screenBrightness = DEF_MIN_BRIGHT / 255f;  
				LSystem.getActivity().getWindow().setAttributes(layoutParams); 
				m_btnBrightVal.setDestx((int)def_start_x);
				run.m_Config.addConfig("bright",(DEF_MIN_BRIGHT / 255f)+"");
				sState=true;
			}
			b = true;
		}else if(m_btnVoiceVal.checkCollision(x, y))
		{
			m_bBtnVoiceDown = true;
			b = true;
		}
		else if(m_btnVoiceValx.checkCollision(x, y))
		{
			m_bBtnVoiceDownx = true;
			b = true;
		}
		else if(m_btnBrightVal.checkCollision(x, y))
		{
			m_bBtnBrightDown = true;
			b = true;
		}
		else if(x > getX()+259 && y > getY()+65 && x < getX()+542 && y < getY()+100)	//对滚动条背景做一些特效, 直接点到哪儿移动到哪儿													
		{
			// The knob jumps to the tap x without clamping. setMusicVol then keeps the background
			// volume within 0..10.
			m_btnVoiceVal.setDestx(x);
			setMusicVol();
			b = true;
		}else if(x > getX()+259 && y > getY()+175 && x < getX()+542 && y < getY()+210)	//对滚动条背景做一些特效, 直接点到哪儿移动到哪儿													
		{
			m_btnVoiceValx.setDestx(x);
			// setMusicVol recomputes both volumes from both knobs, so this path also reapplies the
			// background volume.
			setMusicVol();
			b = true;
		}
		else if(x > getX()+259 && y > getY()+250 && x < getX()+542 && y < getY()+285)	//对滚动条背景做一些特效, 直接点到哪儿移动到哪儿													
		{
			m_btnBrightVal.setDestx(x);
			setScreenBright();
			b = true;
		}
		
		return b;
	}

	@Override
	public boolean onTouchMove(int x, int y) {
		boolean b = false;
		// Only the flag set at touch down decides which slider moves. Its x is clamped to the
		// track ends before the level is recomputed.
		if(m_bBtnVoiceDown)
		{
			if(x < def_start_x)
			{
				m_btnVoiceVal.setDestx((int)def_start_x);
			}
			else if(x > def_end_x)
			{
				m_btnVoiceVal.setDestx((int)def_end_x);
			}
			else
				m_btnVoiceVal.setDestx(x);
			
			setMusicVol();
			b = true;
			sState=false;
		}else if(m_bBtnVoiceDownx)
		{
			if(x < def_start_x)
			{
				m_btnVoiceValx.setDestx((int)def_start_x);
			}
			else if(x > def_end_x)
			{
				m_btnVoiceValx.setDestx((int)def_end_x);
			}
			else
				m_btnVoiceValx.setDestx(x);
			
			setMusicVol();
			b = true;
			sState=false;
		}
		else if(m_bBtnBrightDown)
		{
			if(x < def_start_x)
			{
				m_btnBrightVal.setDestx((int)def_start_x);
			}
			else if(x > def_end_x)
			{
				m_btnBrightVal.setDestx((int)def_end_x);
			}
			else
				m_btnBrightVal.setDestx(x);
			
			setScreenBright();
			b = true;
			sState=false;
		}
		return b;
	}

	@Override
	public boolean onTouchUp(int x, int y) {
		// Clearing every flag ends any drag, and returning true always consumes the release.
		m_bBtnVoiceDownx = false;
		m_bBtnVoiceDown = false;
		m_bBtnBrightDown = false;
		
		return true;
	}
	
	/**
	 * 
	 * 计算音量大小, 并修改游戏音量
	 * 
	 */
	private void setMusicVol()
	{
		int iMaxVol = 10;
		// Worked example: a knob at start+139 gives (139+20)/318 = 0.5, which is level 5. A knob
		// at the end gives 338/318 × 10 ≈ 10.6, which truncates to 10.
		float fPer = (m_btnVoiceVal.getDestx() - def_start_x + 20f) / (def_end_x - def_start_x);
		int iVol = (int)(iMaxVol*fPer);
		if(iVol > 10)
			iVol = 10;
		if(iVol < 0)
			iVol = 0;
		setMusicVol(iVol);
		float xPer = (m_btnVoiceValx.getDestx() - def_start_x + 20f) / (def_end_x - def_start_x);
		int xVol = (int)(iMaxVol*xPer);
		if(xVol > 10)
			xVol = 10;
		setMusicVolX(xVol);
	}
	/**
	 * Stores the level in the static field and has the current screen apply it to the background
	 * music. setMusicVolX does the same for the other volume.
	 */
	public void setMusicVol(int iVol)
	{
		MainActivity run = (MainActivity) LSystem.getActivity();
		MainActivity.bgvoleam = iVol;
		run.m_curScreen.resetAssetsMusicB(iVol);
	}
	public void setMusicVolX(int iVol)
	{
		MainActivity run = (MainActivity) LSystem.getActivity();
		MainActivity.xgvoleam = iVol;
		run.m_curScreen.resetAssetsMusicX(iVol);
	}
	
	/**
	 * 计算屏幕亮度
	 */
	private void setScreenBright()
	{
		//亮度分为255段
		int iMaxVol = 255;
		float fPer = (m_btnBrightVal.getDestx() - def_start_x + 20f) / (def_end_x - def_start_x);
		// Worked example: a knob at start+108 gives 128/318 ≈ 0.4025, which is 102 of 255, so
		// screenBrightness becomes 0.4. Any result under 50 is raised to 50, so the window never
		// goes darker than 50/255.
		float ibrightness = (int)(iMaxVol*fPer);
		if(ibrightness < DEF_MIN_BRIGHT)
			ibrightness = DEF_MIN_BRIGHT;
		if(ibrightness > 255)
			ibrightness = 255;
		WindowManager.LayoutParams layoutParams = LSystem.getActivity().getWindow().getAttributes();  
		// Changing the fetched params alone does nothing. setAttributes is what makes the window
		// pick up the new brightness.
		layoutParams.screenBrightness = ibrightness / iMaxVol;  
		LSystem.getActivity().getWindow().setAttributes(layoutParams); 
	}
	/**
	 * Repeats setScreenBright's knob-to-brightness conversion so the stored "bright" matches what
	 * the knob shows. It also stores both volumes as their 0..10 integers.
	 */
	public void saveData()
	{
		int iMaxVol = 255;
		float fPer = (m_btnBrightVal.getDestx() - def_start_x + 20f) / (def_end_x - def_start_x);
		float ibrightness = (int)(iMaxVol*fPer);
		if(ibrightness < DEF_MIN_BRIGHT)
			ibrightness = DEF_MIN_BRIGHT;
		if(ibrightness > 255)
			ibrightness = 255;
		float fb = ibrightness / iMaxVol;
		MainActivity run = (MainActivity) LSystem.getActivity();
		run.m_Config.addConfig("bright", fb+"");
		run.m_Config.addConfig("bgvol",MainActivity.bgvoleam+"");
		run.m_Config.addConfig("xgvol",MainActivity.xgvoleam+"");
	}
	/** 背景图片 **/
	LImage bgImage = null;
	private MGButton m_btnVoiceVal = null;
	private MGButton m_btnVoiceValx = null;
	private MGButton m_btnBrightVal = null;	
	

	private LImage j_tButton;
	private LImage j_tButtonDown;
	private LImage j_tButtonNull;
	LImage tiaoImage;
	
	
	private float def_start_x;
	private float def_end_x;
	
	private boolean m_bBtnVoiceDown;
	private boolean m_bBtnVoiceDownx;
	private boolean m_bBtnBrightDown;

	@Override
	public void dispose() {
		// saveData reads m_btnBrightVal, so it has to run before the buttons are disposed and set
		// to null.
		saveData();
		bgImage.dispose();
		tiaoImage.dispose();
		wBut.dispose();
		okBut.dispose();
		m_btnVoiceVal .dispose();
		m_btnVoiceValx .dispose();
		m_btnBrightVal .dispose(); 
		bgImage = null;
		tiaoImage = null;
		m_btnVoiceVal = null;
		m_btnVoiceValx = null;
		m_btnBrightVal = null;	
	}

}
