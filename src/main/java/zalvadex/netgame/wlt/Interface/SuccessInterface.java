/*
 * An achievements screen that lays out 17 achievement buttons in a four-column grid which scrolls
 * vertically. onLoad builds the buttons and disables each one whose flag in main.cjManager is
 * false. Dragging changes the offset CJY, and draw adds it to every row's y; releasing the finger
 * pulls CJY back into the range -460 to 0. Tapping a button opens a popup with that achievement's
 * requirement, which alter hides after 60 ticks. Drawing goes in layers: background, grid,
 * overlay, popup, then the top bar and back button.
 */
package zalvadex.netgame.wlt.Interface;

import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.MGButton;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.obvorio.framework.android.game.core.timer.LTimerContext;

public class SuccessInterface extends BaseScreen {
	private LImage m_imgTopBox;	//大盒子
	private MGButton m_btnBack;//返回按钮
	private LImage m_imgBack;//背景
	private LImage m_imgBack1;//背景
	private LImage m_imgSrc;//背景
	private LImage m_imgCjRowBgImage;//成就大盒子
	private LImage m_imgBoxImage;	//成就盒子
	private LImage m_imgBoxImage1;	//成就盒子，暗色
	private LImage m_imgGuangImage;	//光
	private MGButton[] cjButtons;
	private int m_iRemY;  
	/**
	 * Index i here, in cjNameMsg, in cjButtons and in main.cjManager all refer to the same
	 * achievement.
	 */
	private String[] cjNameStrings = {"小有名气","备受瞩目","大名鼎鼎","声名远扬","名满天下",
			"天下无双","悲剧人生","勇拔头筹","皆大欢喜","义结金兰","四冲高手","四冲高高手",
			"三羊开泰","四喜临门","8同张","9同张","10同张"};
	private String[] cjNameMsg = {"冒儿5次","冒儿10次","冒儿50次","冒儿100次","冒儿500次",
									"冒儿1000次","被冒100次","头名100次","土了100次","结交20位好友","连续获胜10次",
									"连续获胜20次","3个大王或者3个小王","4个大王或者4个小王",
									"打出8同张（不算挂活）","打出9同张（不算挂活）","打出10同张（不算挂活）"};
	private String showMsg = "";	//显示的内容
	private boolean isMsg = false;
	
	
	/**
	 * alter counts up from 0 after a tap and stops at 60; at that point isMsg is cleared.
	 */
	int msgTicks = 0;
	private int cjNum = 17;
	/**
	 * Integer division: 17 / 4 = 4, plus 1 gives 5 row backgrounds, and the fifth row holds only
	 * index 16.
	 */
	private int cjRowNum = (cjNum / 4) + 1;
	private int userIndex = 0;//记录点击的成就序号
	private boolean touchMove = false;
	
	//成就列表的偏移坐标
	private int CJX = 0;
	/**
	 * Vertical scroll offset. 0 is the top of the list and more negative values scroll further
	 * down; on release it is kept between -460 and 0.
	 */
	private int CJY = 0;
	private boolean m_isLoadOver = false;
	private boolean m_isLoadCjOver = false;
	MainActivity main;
	public SuccessInterface(){
		super();
		m_isLoadOver = false;
		
	}
	@Override
	public void onLoad() {
		main = (MainActivity)LSystem.getActivity();
		m_imgTopBox=new LImage("assets/chengjiu/j_0.png");
		m_imgCjRowBgImage = new LImage("assets/chengjiu/j_1.png");
		m_imgBack=new LImage("assets/chengjiu/cj_bg.png");
		m_imgSrc=new LImage("assets/Friend/h_bg.png");
		m_imgBack1=new LImage("assets/chengjiu/cj_bg1.png");
		m_imgGuangImage = new LImage("assets/chengjiu/guang.png");
		m_imgBoxImage = new LImage("assets/chengjiu/box.png");
		m_imgBoxImage1 = new LImage("assets/chengjiu/box1.png");
		m_btnBack = new MGButton(new LImage("assets/Friend/c_0.png"), new LImage("assets/Friend/c_1.png"), new LImage("assets/Friend/c_2.png"),
				15, 15) {
			public void onClick() {
				onClickBackBtn();
			}
		};
		// Set before the buttons exist, so the backgrounds can draw right away; the grid waits for
		// m_isLoadCjOver.
		m_isLoadOver = true;
		cjButtons = new MGButton[cjNum];
		/***************成就页面加载 BEGIN****************/
		for (int i = 0; i < cjNum; i ++){
			// Image files are numbered from 1. The grid cell is x = (i % 4) * 200 + 40 and y = (i
			// / 4) * 164 + 134. For example, i = 5 is column 1, row 1, which gives (240, 298).
			cjButtons[i]=new MGButton(new LImage("assets/chengjiu/cj_"+(i+1)+"_z.png"), new LImage("assets/chengjiu/cj_"+(i+1)+"_d.png"), new LImage("assets/chengjiu/cj_"+(i+1)+"_w.png"),
					(i % 4) * 200 + 40, (i / 4) * 164 + 134) {
				// Left empty because taps are handled in onTouchDown through checkCollision.
				public void onClick() {}
			};
		}
		for(int i=0;i<cjNum;i++){
			// main.cjManager needs at least cjNum entries; a false entry marks a locked
			// achievement, and its button is set invalid.
			if(!main.cjManager[i]&&cjButtons[i]!=null){
				cjButtons[i].setValid(false);
			}
		}
		m_isLoadCjOver=true;
		/***************成就页面加载 END****************/		
	}
	
	public void draw(LGraphics g) {
		if(!m_isLoadOver) return;
		g.drawImage(m_imgBack, 0, 0);
		g.drawImage(m_imgTopBox, 12, 75 + CJY);
		for(int i = 0; i < cjRowNum; i ++){
			g.drawImage(m_imgCjRowBgImage, 13, 115 + i * 164 + CJY);
		}
		if(m_isLoadCjOver){
			for (int i = 0; i < cjNum; i ++){
				// Positions are recomputed every frame from CJY, so the buttons follow the scroll.
				// x never changes.
				cjButtons[i].setDestx( (i % 4) * 200 + 40);
				cjButtons[i].setDesty( (i / 4) * 164 + 134 + CJY);
				cjButtons[i].draw(g);
			}
			for(int i = 0; i < cjNum; i ++){
				if(main.cjManager[i]){
					// An unlocked achievement gets a glow 5 px left of and 46 px above its button,
					// and a white name; a locked one gets a grey name.
					g.drawImage(m_imgGuangImage, (i % 4) * 200 + 35, (i / 4) * 164 + 88 + CJY);
					g.setColor(0xffffff);
				} else {
					g.setColor(0x939393);
				}
				g.setFont(16);
				// The name is centred 65 px right of the button's x and 131 px below the button's
				// top.
				g.drawCenterString(cjNameStrings[i], (i % 4) * 200 + 105, (i / 4) * 164 + 265 + CJY);
			}
		}
		// The overlay sits over the grid but under the popup and the top bar.
		g.drawImage(m_imgBack1, 0, 0);
		if(isMsg){
			// The darker box, and the count taken from main.cjManagerNum, appear only for locked
			// achievements with an index below 12. Indices 12 to 16 always use the bright box and
			// show no count.
			if(userIndex < 12 && !main.cjManager[userIndex]){
				// The box is placed 30 px left of and 10 px above the tapped button's current,
				// scrolled position.
				g.drawImage(m_imgBoxImage1,cjButtons[userIndex].getDestx() - 30, cjButtons[userIndex].getDesty() - 30 + 20);
			} else {
				g.drawImage(m_imgBoxImage,cjButtons[userIndex].getDestx() - 30, cjButtons[userIndex].getDesty() - 30 + 20);
			}
			g.setFont(16);
			g.setColor(0xffffff);
			g.drawCenterString(cjNameMsg[userIndex], cjButtons[userIndex].getDestx() + 65, cjButtons[userIndex].getDesty() - 15 + 20);
			if(userIndex < 12 && !main.cjManager[userIndex]){
				g.drawCenterString("已完成" + main.cjManagerNum[userIndex] + "次", cjButtons[userIndex].getDestx() + 65, cjButtons[userIndex].getDesty() + 24);
			}
		}
		//顶图
		g.drawImage(m_imgSrc, 0, 0);
		g.setFont(32);
		g.setColor(LColor.white);
		g.drawString("成就", 120, 45);
		m_btnBack.draw(g);
	}

	/**
	 * After a tap resets msgTicks, the popup stays for 60 ticks and is then hidden.
	 */
	public void alter(LTimerContext c) {
		if(!m_isLoadOver) return;
		if(msgTicks < 60){
			msgTicks ++;
		} else {
			isMsg = false;
		}
	}
	
	public void onClickBackBtn() {
		((MainActivity) LSystem.getActivity()).setScreen((byte) 3);
		
		
	}

	public void onTouchDown(Screen.LTouch touch) {
		float x = touch.getX();
		float y = touch.getY();
		// The y is stored as the drag anchor before the load check, so onTouchMove always measures
		// from the latest touch-down.
		m_iRemY = (int) y;
		if(!m_isLoadCjOver) return;
		if(m_btnBack.onTouchDown((int)x, (int)y)) return;
			for (int i = 0; i < cjNum; i ++){
				// Each button under the touch resets the popup to its own entry and restarts the
				// timer; the loop stops at the first button that handles the touch.
				if(cjButtons[i].checkCollision((int)x, (int)y)){
					isMsg = true;
					showMsg = cjNameMsg[i];
					userIndex = i;
					msgTicks = 0;
				}
				if (cjButtons[i].onTouchDown((int)(x), (int)(y))){
					return;
				}
			}
	}
	
	public void onTouchUp(Screen.LTouch touch) {
		float x = touch.getX();
		float y = touch.getY();
		if(!m_isLoadCjOver) return;
		if(touchMove){
			// Limits are applied only when the finger lifts, so a drag can go past them and then
			// snaps back; for example, CJY = -500 becomes -460.
			if(CJY > 0){
				CJY = 0;
			} else if (CJY < -460){
				CJY = -460;
			}
			touchMove = false;
		}
		if(m_btnBack.onTouchUp((int)x, (int)y)) return;
		
			for (int i = 0; i < cjNum; i ++){
				if(cjButtons[i].onTouchUp((int)(x), (int)(y))){
					return;
				}
			}
	}
	
	public void onTouchMove(Screen.LTouch touch) {
		float x = touch.getX();
		float y = touch.getY();
		if(!m_isLoadCjOver) return;
		// The back button and the achievement buttons get the move first; if one handles it, the
		// list does not scroll.
		if(m_btnBack.onTouchMove((int)x, (int)y)) return;
		//成就
			for (int i = 0; i < cjNum; i ++){
				if (cjButtons[i].onTouchMove((int)(x), (int)(y))){
					return;
				}
			}
			// A change of 2 px or less is ignored and the anchor stays put, so slow movement
			// builds up until it goes past 2. For example, with the anchor at 300 and y = 290,
			// iMoved is -10, CJY drops by 10 and the anchor becomes 290.
			int iMoved = (int) (y - m_iRemY);
			if (Math.abs(iMoved) > 2) { // 判断是否移动过
				touchMove = true;
				CJY += (iMoved);
				m_iRemY = (int) (y);
			}
	}
	@Override
	public void dispose(){
		m_btnBack.dispose();
		m_btnBack=null;
		m_imgCjRowBgImage.dispose();
		m_imgCjRowBgImage=null;
		m_imgBack1.dispose();
		m_imgBack1=null;
		m_imgGuangImage.dispose();
		m_imgGuangImage=null;
		m_imgBoxImage1.dispose();
		m_imgBoxImage1=null;
		m_imgBoxImage.dispose();
		m_imgBoxImage=null;
		// Each button is released, and every slot is set to null even if it was already null.
		for(int i=0;i<cjButtons.length;i++){
			if(cjButtons[i]!=null){
				cjButtons[i].dispose();
			}
			cjButtons[i]=null;
		}
		
		m_imgTopBox.dispose();
		m_imgTopBox=null;
		m_imgBack.dispose();
		m_imgSrc.dispose();
		m_imgBack=null;
		m_imgSrc=null;
		
		// After the images owned here are released, every LImage is cleared and a collection is
		// requested.
		LImage.disposeAll();
		LSystem.gc();
	}
}
