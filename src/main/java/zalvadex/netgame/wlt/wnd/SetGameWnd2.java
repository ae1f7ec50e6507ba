/*
 * Lets the player set two volumes (MainActivity.bgvoleam and xgvoleam) and the screen brightness
 * with three slider knobs, and switch two modes kept in the app config. The constructor places
 * each knob from the current static volumes and the window brightness. onTouchDown either starts
 * dragging a knob or jumps a knob to the tap point. onTouchMove drags the knob inside its track,
 * and onTouchUp fires a toggle only if the press began and ended on it. setMusicVol and
 * setScreenBright turn knob positions back into values and apply them, and dispose stores
 * everything through saveData before freeing the buttons.
 */
package zalvadex.netgame.wlt.wnd;

import android.view.WindowManager;

import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.MGButton;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

/**
 * Settings panel with three horizontal sliders (two volumes and brightness) and two toggles,
 * m_blnShenDing and m_blnLook. Each slider track runs from def_start_x to def_end_x, 150 px wide.
 * A knob's destx is the knob centre minus m_btnHalfWidth.
 */
public class SetGameWnd2 extends Wnd {
	private float def_start_x;//x+135
	private float def_end_x;//x+285
	/**
	 * Drag flags set in onTouchDown when a knob is hit; onTouchMove serves the first one that is
	 * set, and every onTouchUp clears them.
	 */
	private boolean m_bBtnVoiceDown;
	private boolean m_bBtnVoiceDownX;
	private boolean m_bBtnBrightDown;
	
	private MGButton m_btnVoiceVal;
	private MGButton m_btnVoiceValx;
	private MGButton m_btnBrightVal;
	private int m_btnHalfWidth;
	private LImage m_imgBack;
	private LImage m_imgProcess;
	private boolean m_blnShenDing;
	private boolean m_blnLook;
	private LImage m_imgShenDing;
	private LImage m_imgNoShenDing;
	/**
	 * Set when a press lands on a toggle's 38×38 area; onTouchUp fires the toggle only if this
	 * flag is set and the release is on the same area.
	 */
	private boolean m_blnSDDown;
	private boolean m_blnLKDown;

	/**
	 * Brightness floor on a 0–255 scale; 50/255 (about 0.196) is the lowest window brightness this
	 * panel ever applies.
	 */
	private final float DEF_MIN_BRIGHT=50F;
	public SetGameWnd2(LImage m_imgEle, int x, int y) {
		super(m_imgEle, x, y);
		def_start_x=x+135;
		def_end_x=x+285;
		m_bBtnVoiceDown=false;
		m_bBtnVoiceDownX=false;
		m_bBtnBrightDown=false;
		m_blnShenDing=false;
		m_blnLook=false;
		m_btnVoiceVal=new MGButton(new LImage("assets/gameset/changebtn.png"),
				new LImage(("assets/gameset/changebtn1.png"))
				,new LImage(("assets/gameset/changebtn2.png")),370,32) {
			@Override
			public void onClick() {
				onClickVoiceBtn();
			}
		};
		m_btnVoiceValx=new MGButton(new LImage("assets/gameset/changebtn.png"),
				new LImage(("assets/gameset/changebtn1.png"))
				,new LImage(("assets/gameset/changebtn2.png")),370,74) {
			@Override
			public void onClick() {
				onClickVoiceBtn();
			}
		};
		m_btnHalfWidth=m_btnVoiceVal.getSrcImg().getWidth()/2;
		MainActivity main=(MainActivity)LSystem.getActivity();
		// A volume of 0–10 maps linearly onto the 150 px track, e.g. bgvoleam 4 gives 0.4 and a
		// knob centre at def_start_x+60; values above 10 are capped at the track end.
		float fPer=MainActivity.bgvoleam/10F;
		if(fPer>1F){
			fPer=1F;
		}
		int x1=(int)((def_end_x-def_start_x)*fPer+def_start_x);
		m_btnVoiceVal.setDestx(x1 - m_btnHalfWidth);
		
		float xPer=MainActivity.xgvoleam/10F;
		if(xPer>1F){
			xPer=1F;
		}
		m_btnVoiceValx.setDestx((int)((def_end_x-def_start_x)*xPer+def_start_x) - m_btnHalfWidth);
		//亮度
		m_btnBrightVal=new MGButton(new LImage("assets/gameset/changebtn.png"),
				new LImage(("assets/gameset/changebtn1.png"))
				,new LImage(("assets/gameset/changebtn2.png")),370,116) {
			@Override
			public void onClick() {
				onClickBrightBtn();
			}
		};
		WindowManager.LayoutParams layoutParams = LSystem.getActivity().getWindow().getAttributes();
		// Window brightness is a 0–1 fraction. Anything at or below the 50/255 floor, including
		// Android's negative "no override" value, puts the knob at the track start.
		fPer=layoutParams.screenBrightness;
		if(fPer<=DEF_MIN_BRIGHT/255F){
			fPer=0F;
		}
		x1=(int)((def_end_x-def_start_x)*fPer+def_start_x);
		m_btnBrightVal.setDestx(x1 - m_btnHalfWidth);
		// Both toggles start from stored config; the islook key carries the user name, so each
		// user keeps a separate setting.
		if(main.m_Config.getConfig("shengdian").equals("1")){
			m_blnShenDing=true;
		}else{
			m_blnShenDing=false;
		}
		if(main.m_Config.getConfig("islook"+MainActivity.m_UserInfo.getStrUserName()).equals("1")){
			m_blnLook=true;
		}else{
			m_blnLook=false;
		}
		m_imgBack=new LImage("assets/gameset/setback.png");
		m_imgProcess=new LImage("assets/gameset/process.png");
		m_imgShenDing=new LImage("assets/gameset/shending1.png");
		m_imgNoShenDing=new LImage("assets/gameset/shending.png");
		setM_isVisible(true);
	}

	@Override
	public void draw(LGraphics g) {
		if(isM_isVisible()){
			g.drawImage(m_imgBack, getX(), getY());
			// Each fill bar runs from the track start to the knob centre and is 16 px high, so its
			// width equals the slider value in pixels.
			g.drawImage(m_imgProcess, (int)(def_start_x), getY()+40,(int)(m_btnVoiceVal.getDestx() + m_btnHalfWidth - def_start_x),16);
			g.drawImage(m_imgProcess, (int)(def_start_x), getY()+84,(int)(m_btnVoiceValx.getDestx() + m_btnHalfWidth - def_start_x),16);
			g.drawImage(m_imgProcess, (int)(def_start_x), getY()+128,(int)(m_btnBrightVal.getDestx() + m_btnHalfWidth - def_start_x),16);
			// The two toggles share one on/off image pair and differ only in position.
			if(m_blnShenDing){
				g.drawImage(m_imgShenDing,getX()+50,getY()+155);
			}else{
				g.drawImage(m_imgNoShenDing,getX()+50,getY()+155);
			}
			
			if(m_blnLook){
				g.drawImage(m_imgShenDing,getX()+180,getY()+155);
			}else{
				g.drawImage(m_imgNoShenDing,getX()+180,getY()+155);
			}
			// The knobs are drawn after the bars so they sit on top of them.
			m_btnVoiceValx.draw(g);
			m_btnBrightVal.draw(g);
			m_btnVoiceVal.draw(g);
		}
	}
	public void onClickVoiceBtn(){
		
	}
	public void onClickBrightBtn(){
		
	}
	public void onClickSDMode(){
		m_blnShenDing=!m_blnShenDing;
		MainActivity main=(MainActivity)LSystem.getActivity();
		// Switching the mode on forces both volumes to 0 and brightness to the 50/255 floor, and
		// moves all three knobs to the track start to match.
		if(m_blnShenDing){
			main.m_Config.addConfig("shengdian", "1");
			//声音改动
			MainActivity.bgvoleam=0;
			MainActivity.xgvoleam=0;
			setMusicVol(0);
			setMusicVolX(0);
			m_btnVoiceVal.setDestx((int)(def_start_x - m_btnHalfWidth));
			m_btnVoiceValx.setDestx((int)(def_start_x - m_btnHalfWidth));
			//光线改动
			WindowManager.LayoutParams layoutParams = LSystem.getActivity().getWindow().getAttributes();
			layoutParams.screenBrightness = (DEF_MIN_BRIGHT / 255F);
			LSystem.getActivity().getWindow().setAttributes(layoutParams);
			m_btnBrightVal.setDestx((int)(def_start_x - m_btnHalfWidth));
			// This stored string equals DEF_MIN_BRIGHT/255, the brightness just applied.
			main.m_Config.addConfig("bright", "0.19607843");
			
		}else{
			// Switching the mode off only records it; volumes and brightness stay where the mode
			// left them.
			main.m_Config.addConfig("shengdian", "0");
		}
	}
	public void onClickLKMode(){
		m_blnLook=!m_blnLook;
		MainActivity main=(MainActivity)LSystem.getActivity();
		// The new state is stored under the per-user key and also reported through doSendIsLookOn
		// as 1 or 0.
		if(m_blnLook){
			main.m_Config.addConfig("islook"+MainActivity.m_UserInfo.getStrUserName(), "1");
			main.doSendIsLookOn(1);
		}else{
			main.m_Config.addConfig("islook"+MainActivity.m_UserInfo.getStrUserName(), "0");
			main.doSendIsLookOn(0);
		}
	}
	@Override
	public boolean onTouchDown(int x, int y) {
		if(isM_isVisible()&&x>getX()&&x<(getX()+getW())&&y>getY()&&y<(getY()+getH())){	
			// Knob hits are tested first, so touching a knob starts a drag instead of a jump.
			if(m_btnVoiceVal.checkCollision(x,y)){
				m_bBtnVoiceDown=true;				
			}else if(m_btnVoiceValx.checkCollision(x,y)){
				m_bBtnVoiceDownX=true;				
			}else if(m_btnBrightVal.checkCollision(x,y)){
				m_bBtnBrightDown=true;
			}			
			//点击滑条所在的一排,滑块直接跳到点击位置
			else if(x>getX()+130&&y>getY()+37&&x<(getX()+290)&&y<(getY()+66)){
				m_btnVoiceVal.setDestx(x - m_btnHalfWidth);
				// This clears m_blnShenDing in memory only; the stored "shengdian" value is
				// written only by onClickSDMode.
				m_blnShenDing=false;				
				setMusicVol();	
				
			}else if(x>getX()+130&&y>getY()+37&&x<(getX()+290)&&y<(getY()+110)){
				m_btnVoiceValx.setDestx(x - m_btnHalfWidth);
				m_blnShenDing=false;				
				setMusicVol();	
				
			}else if(x>getX()+130&&y>getY()+80&&x<(getX()+290)&&y<(getY()+154)){
				m_btnBrightVal.setDestx(x - m_btnHalfWidth);
				setScreenBright();
				m_blnShenDing=false;
			}else if(x>getX()+50&&y>getY()+160&&x<(getX()+88)&&y<(getY()+198)){
				m_blnSDDown=true;
			}else if(x>getX()+180&&y>getY()+160&&x<(getX()+218)&&y<(getY()+198)){
				m_blnLKDown=true;
			}
			// Any press inside the window is consumed, even if it hits nothing.
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchMove(int x, int y) {
		if(isM_isVisible()){
			// The drag clamps x to the track, e.g. x = def_end_x+30 pins the knob centre at
			// def_end_x; each move applies the value at once.
			if(m_bBtnVoiceDown){
				if (x < def_start_x) {
					m_blnShenDing=false;
					m_btnVoiceVal.setDestx((int) (def_start_x - m_btnHalfWidth));
				} 
				else if (x > def_end_x) {
					m_blnShenDing=false;
					m_btnVoiceVal.setDestx((int) (def_end_x - m_btnHalfWidth));
				} else {
					m_blnShenDing=false;
					m_btnVoiceVal.setDestx(x - m_btnHalfWidth);
				}
				setMusicVol();
				return true;
			}
			if(m_bBtnVoiceDownX){
				if (x < def_start_x) {
					m_blnShenDing=false;
					m_btnVoiceValx.setDestx((int) (def_start_x - m_btnHalfWidth));
				} 
				else if (x > def_end_x) {
					m_blnShenDing=false;
					m_btnVoiceValx.setDestx((int) (def_end_x - m_btnHalfWidth));
				} else {
					m_blnShenDing=false;
					m_btnVoiceValx.setDestx(x - m_btnHalfWidth);
				}
				setMusicVol();
				return true;
			}else if(m_bBtnBrightDown){
				if (x < def_start_x) {
					m_blnShenDing=false;
					m_btnBrightVal.setDestx((int) (def_start_x - m_btnHalfWidth));
				} 
				else if (x > def_end_x) {
					m_blnShenDing=false;
					m_btnBrightVal.setDestx((int) (def_end_x - m_btnHalfWidth));
				} else {
					m_blnShenDing=false;
					m_btnBrightVal.setDestx(x - m_btnHalfWidth);
				}
				setScreenBright();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchUp(int x, int y) {
		if(isM_isVisible()&&x>getX()&&x<(getX()+getW())&&y>getY()&&y<(getY()+getH())){	
			if(m_blnSDDown&&x > getX() + 50 && y > getY() + 160
					&& x < getX() + 88 && y < getY() + 198){
				onClickSDMode();
			}
			if(m_blnLKDown&&x > getX() + 180 && y > getY() + 160
					&& x < getX() + 218 && y < getY() + 198){
				onClickLKMode();
			}
			// Every touch-up ends the drags and the toggle presses, inside the window or not.
			m_bBtnVoiceDownX=false;
			m_bBtnVoiceDown=false;
			m_bBtnBrightDown=false;
			m_blnSDDown=false;
			m_blnLKDown=false;
			return true;
		} else {
			m_bBtnVoiceDownX=false;
			m_bBtnVoiceDown=false;
			m_bBtnBrightDown=false;
			m_blnSDDown=false;
			m_blnLKDown=false;
			return false;
		}
	}
	/**
	 * Both volumes are recomputed from both knobs on every call, so moving one knob also
	 * re-applies the other volume.
	 */
	private void setMusicVol(){
		int iMaxVol=10;
		float fPer;
		// Worked example: destx = def_start_x+56 gives (56+19)/150 = 0.5, so volume 5; the result
		// is truncated and then clamped to 0–10.
		fPer=(m_btnVoiceVal.getDestx() - def_start_x+19)/(def_end_x-def_start_x);
		int iVol=(int)(iMaxVol*fPer);
		if(iVol>10){
			iVol=10;
		}
		if(iVol<0){
			iVol=0;
		}
		setMusicVol(iVol);	
		
		float xPer;
		xPer=(m_btnVoiceValx.getDestx() - def_start_x+19)/(def_end_x-def_start_x);
		int xVol=(int)(iMaxVol*xPer);
		if(xVol>10){
			xVol=10;
		}
		if(xVol<0){
			xVol=0;
		}
		setMusicVolX(xVol);	
	}
	/**
	 * Writes the static field and pushes the value to the current screen; onClickSDMode calls it
	 * directly to force 0.
	 */
	public void setMusicVol(int iVol){
		MainActivity main=(MainActivity)LSystem.getActivity();
		MainActivity.bgvoleam=iVol;
		main.m_curScreen.resetAssetsMusicB(iVol);
	}
	public void setMusicVolX(int iVol){
		MainActivity main=(MainActivity)LSystem.getActivity();
		MainActivity.xgvoleam=iVol;
		main.m_curScreen.resetAssetsMusicX(iVol);
	}
	private void setScreenBright(){
		int iMaxVol=255;
		float fPer;
		float ibrightness;
		// Same knob-to-fraction mapping as the volumes but on 0–255: a fraction of 0.5 gives 127,
		// applied as 127/255 ≈ 0.498; results below 50 are raised to 50.
		fPer=(m_btnBrightVal.getDestx() - def_start_x+19)/(def_end_x-def_start_x);
		ibrightness=(int)(iMaxVol*fPer);
		if(ibrightness<DEF_MIN_BRIGHT){
			ibrightness=DEF_MIN_BRIGHT;
		}
		if(ibrightness>iMaxVol){
			ibrightness=iMaxVol;
		}
		WindowManager.LayoutParams layoutParams = LSystem.getActivity().getWindow().getAttributes();
		layoutParams.screenBrightness = ibrightness / (iMaxVol * 1F);
		LSystem.getActivity().getWindow().setAttributes(layoutParams);
	}
	/**
	 * Repeats setScreenBright's calculation so the stored "bright" value matches what the window
	 * shows; the two volumes come from the static fields last set by setMusicVol or onClickSDMode.
	 */
	public void saveData(){
		int iMaxVol=255;
		float fPer;
		float ibrightness;
		fPer=(m_btnBrightVal.getDestx() - def_start_x+19)/(def_end_x-def_start_x);
		ibrightness=(int)(iMaxVol*fPer);
		if(ibrightness<DEF_MIN_BRIGHT){
			ibrightness=DEF_MIN_BRIGHT;
		}
		if(ibrightness>iMaxVol){
			ibrightness=iMaxVol;
		}
		
		float fb=ibrightness / (iMaxVol * 1F);
		MainActivity main=(MainActivity)LSystem.getActivity();
		main.m_Config.addConfig("bright", fb+"");
		main.m_Config.addConfig("bgvol", MainActivity.bgvoleam+"");
		main.m_Config.addConfig("xgvol", MainActivity.xgvoleam+"");
	}
	public void setBtnVisible(boolean isVisible){
		m_btnBrightVal.setVisible(isVisible);
		m_btnVoiceVal.setVisible(isVisible);
		m_btnVoiceValx.setVisible(isVisible);
	}

	public void dispose() {
		// saveData must run first because it reads m_btnBrightVal, which is nulled below; the
		// window is then hidden, so draw and the touch checks stop before reaching the nulled
		// fields.
		saveData();
		setBtnVisible(false);
		setM_isVisible(false);
		m_btnBrightVal.dispose();
		m_btnVoiceVal.dispose();
		m_btnVoiceValx.dispose();
		m_imgBack.dispose();
		m_imgProcess.dispose();
		m_imgShenDing.dispose();
		m_imgNoShenDing.dispose();
		m_imgShenDing=null;
		m_imgNoShenDing=null;
		m_imgBack=null;
		m_imgProcess=null;
		m_btnVoiceVal=null;
		m_btnVoiceValx=null;
		m_btnBrightVal=null;
	}
}
