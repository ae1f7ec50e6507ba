package zalvadex.netgame.wlt.Interface;
import android.os.Handler;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.util.MyUtil;
import zalvadex.netgame.wlt.util.Point;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public class GameInterface extends BaseScreen {
	/* 发送成就添加条件 */
		public String cidString;
		public String numString;

	/***************************** 发送心封的变量定义 ********************************/
	
	public static boolean [] showFid;
	public static int [] showFidNum;
	
	/**
	 * Moves the envelope image one step from seat s toward seat e each frame. xXin and yXin hold
	 * the offset from seat s. Both axes arriving ends the flight and resets its state.
	 */
	private void drawFidXf(LGraphics g ,int s , int e){
		int CxXin = m_ptUserBg[e].getX()-m_ptUserBg[s].getX();
		int CyXin = m_ptUserBg[e].getY()-m_ptUserBg[s].getY();
	
		float MxXin ;
		if(CxXin != 0 && CyXin != 0){
			// The x step is scaled so x and y arrive together while y moves 5 per frame. For
			// example, dx=200 and dy=100 give 100/5=20, so the x step is 200/20=10 and both take
			// 20 frames.
			MxXin = Math.abs(CxXin)/Math.abs(CyXin/5);
		}else{
			// A fixed step is used when either axis has no distance to cover.
			MxXin = 10;
		}
		boolean xMove = false,yMove = false;
		// The test runs before the step, so the offset can pass the target by up to one step
		// before that axis stops.
		if(m_ptUserBg[s].getX()<m_ptUserBg[e].getX()&&xXin[s]<CxXin){
			xXin[s]+=MxXin;
		}else if(m_ptUserBg[s].getX()>m_ptUserBg[e].getX()&&xXin[s]>CxXin){
			xXin[s]-=MxXin;
		}else{
			xMove = true;
		}
		
		if(m_ptUserBg[s].getY()<m_ptUserBg[e].getY()&&yXin[s]<CyXin){
			yXin[s]+=5;
		}else if(m_ptUserBg[s].getY()>m_ptUserBg[e].getY()&& yXin[s]>CyXin){
			yXin[s]-=5;
		}else{
			yMove = true;
		}
		
		// Clearing showFid[s] stops further calls for this seat. The zeroed offsets let the next
		// flight start from the seat again.
		if(xMove && yMove){
			showFid[s] = false;
			showFidNum[s] = 0;
			xXin[s] = 0;
			yXin[s] = 0;
		}
		
		g.drawImage(xinfengImage, (int)(m_ptUserBg[s].getX() + xXin[s]), (int)(m_ptUserBg[s].getY()+yXin[s]));
		
	}
	private LImage xinfengImage;
	float[]  xXin;
	float[]  yXin;
	private Point[] m_ptUserBg;
	
	public class UserGameDataNode
	{
		byte [] bteOutPai = new byte [27];	//今出的牌
		byte [] bteLastOutPai = new byte [27];	//上手出的牌
		byte [] bteShouPai    = new byte [27];	//手里的牌
		byte    bteShouPaiNum;	//手里牌的个数
		byte    bteOutNum;		//出牌的个数
		byte    bteWarning;		//报警的个数
		byte    bteMingCi;		//名次
		byte    bteAlarmIndex;	//闹铃的位置
		
		String 	strUserName;	//玩家姓名
		int lngIconNo;		//位置
		
		boolean blnHand;		//是否托管
		boolean blnNetBreak;	//是否掉线
		
		boolean blnPlayAlarm = false;
	}
	
	public class OUT_PAI_STATE			//今出的牌
	{
		public byte btePaiVal; 
		public byte btePaiNum;
	
		public byte bteShuangZhaPaiVal; 
		public byte bteShuangZhaPaiNum;
	
		public byte bteUnitPaiNum;
		public byte btePaiType;
	
		public byte bteUserNo;
	};

	public class CAN_OUT_ARRAY_PAI	//能出哪几组牌
	{
		public  long								lngCurOutArrayPaiIdx;
		public long								lngCanOutArrayPaiNum;
	};
	
	public class OUT_PAI_NODE
	{
		byte btePaiNum;			//今出的牌数
		byte [] btePai = new byte [27];		//今出的牌
	};
	
	public class CAN_OUT_PAI
	{
		public long											lngCanOutPaiNum;
		public byte []			bteCanOutPai 			= new byte[27];
	};
	
	public class activeStateNode
	{
		byte bteUserNo;
		byte bteState;
	};
	
	public class tagTimerData
	{
		public int nElapse;
		public int nEventId;
		public long nTickCount;
	};
	
	boolean pdPage;
	boolean pdGun;
	
	private LImage chat_tBgImage;
	private LImage chat_BgImage;
	private LImage chat_hBgImage;
	
	MGButton face_btn;
	MGButton chat_btn;
	MGButton sendChat_btn;
	private LImage chat_jHeadImage;
	private LImage chat_textBgImage;
	private LImage chat_faceLImage;
	private LImage chat_faceLdImage;
	MGButton face_0;
	MGButton face_1;
	MGButton face_2;
	private LImage chat_chatBgImage;
	
	public static boolean openChat = false;
	MGButton[] face_bzl;
	int selectFace ;
	private int count;
	int i;

	MGButton[] quick_bzl;
	int selectQuick ;
	String[] QuickString;
	
	MainActivity main;
	
	LImage[] boxImages;
	public static int boxTime = 1; 
	public static boolean boxOpen = false;
	public static boolean boxZOpen = false;
	public static boolean boxmsg = false;
	public static String boxString = "";
	LImage boxB;
	
	private ArrayList<String> msgStrings;
	/**
	 * The chat panel slides up by moveTopDownY. The full background and message history are drawn
	 * only once it reaches 300.
	 */
	public void drawChat(LGraphics g){
		if(openChat){
			if(moveTopDownY == 300){
				g.drawImage(chat_tBgImage, 0, 0);
			}
			if(pageFaceChat!=0){//快捷用语界面
				g.drawImage(chat_chatBgImage, 0, 480-moveTopDownY);			
				
				//头像
				g.drawImage(chat_jHeadImage, moveJheadX+25, 542-moveTopDownY);
				face_btn.draw(g);
				chat_btn.draw(g);
				g.drawImage(chat_textBgImage, 125, 487-moveTopDownY);
				//发送按钮
				sendChat_btn.draw(g);
				
				//快捷用语
				g.setColor(0x808080);
				g.setFont(22);
				// Keeps scrolled quick phrases inside the band from y=250 to 480. The clip is
				// restored to the full 800x480 screen afterwards.
				g.setClip(0, 250, 800, 230);
				for(int i = 0;i<numQuick;i++){
					// Two columns 395 px apart and rows 65 px apart. For example, i=3 lands at
					// x=408 in the second row.
					quick_bzl[i].setDestx(i%2*395+13);
					quick_bzl[i].setDesty(566-moveTopDownY+i/2*65+moveQuick);
					quick_bzl[i].draw(g);
					g.drawCenterString(QuickString[i], i%2*395+13+190, 590-moveTopDownY+i/2*65+moveQuick);
				}
				g.setClip(0, 0, 800, 480);
				
			}else{//表情界面
				g.drawImage(chat_BgImage, 0, 480-moveTopDownY);	
				
				//头像
				g.drawImage(chat_jHeadImage, moveJheadX+25, 542-moveTopDownY);
				face_btn.draw(g);
				chat_btn.draw(g);
				g.drawImage(chat_textBgImage, 125, 487-moveTopDownY);
				
				//发送按钮
				sendChat_btn.draw(g);
				g.drawImage(chat_hBgImage, moveHX+0, 723-moveTopDownY);
				
				face_0.draw(g);
				face_1.draw(g);
				face_2.draw(g);
				if(pageFace == 0){
					for(int i = 0;i<numFace;i++){
						// 10 faces per row and 20 per 800-px page. The row is 0 or 1 within the
						// page; for example, i=27 gives x=1357 on page 1, row 0, before the
						// moveHXm shift.
						face_bzl[i].setDestx(i%10*75+32+i/20*800+moveFeac_1-moveHXm);
						face_bzl[i].setDesty(566-moveTopDownY+i/(i/20*20+10)*70);
						face_bzl[i].draw(g);
					}
					// One page dot per 20 faces, plus one. For example, 35 faces give 2 dots.
					for(int i = 0;i<numFace/20+1;i++){
						if(moveFeacPage_1==i){
							g.drawImage(chat_faceLdImage, i*30+382, 705-moveTopDownY);
						}else{
							g.drawImage(chat_faceLImage, i*30+382, 705-moveTopDownY);
						}
					}

				}
				
			}
			if(moveTopDownY ==300){
				g.setColor(LColor.white);
				drawChatMsg(msgStrings,g,5,0);
			}
		}
	}
	
	LImage[] faceImg;
	String [] textStr;
	String [] faceNum;
	ArrayList<String> strNum;
	public void drawChatMsg(ArrayList<String> msg,LGraphics g,int x,int y){
		if(msg.size() == 0){
			return;
		}
		g.setFont(16);
		// Draws the newest message at row 8 (y=160) and each older one 20 px higher.
		int hang = 8;
		// A face code is one or two digits between double slashes, e.g. "//12//". Text piece j is
		// drawn before face j.
		Pattern p = Pattern.compile("//(\\d{1}|\\d{2})//");
		strNum = new ArrayList<String>();
		for(int i = msg.size()-1;i>=0;i--){
			Matcher m = p.matcher(msg.get(i));
			textStr = p.split(msg.get(i));
			strNum.clear();
			while(m.find()){
				strNum.add(m.group());
			}
			//处理String[] Str//表情
			faceNum = manageStrNum(strNum);//生成数字
			// With no text pieces, the faces alone set how many parts are drawn.
			int count = textStr.length;
			if(count == 0){
				count = faceNum.length;
			}
			int width = 0;
			int m_iCenterWidth = 0;
			for(int j = 0;j<count;j++){//一行字
				if(textStr != null && j<textStr.length && textStr[j]!= null){
					textStr[j] = textStr[j].trim();
					if(textStr[j]==""||"".equals(textStr[j])){
					
					}else{
						//从左到右，一个字一个字的画
						for(int j2 = 0;j2<textStr[j].length();j2++){
							g.drawString(""+textStr[j].charAt(j2),x+width,hang*20+y);
							try {
								int iLength = MyUtil.getChineseLength(""+textStr[j].charAt(j2),"UTF-8");
								if(iLength>0){
									// A character whose length comes back as 0 reuses the previous
									// width.
									m_iCenterWidth = iLength*8;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							width+=m_iCenterWidth;
						}	
					}
				}
				if(faceNum==null || j >= faceNum.length || faceNum[j]==null){
				}else{
					// Face images are loaded and disposed within this call, so none are held
					// between frames.
					if(faceImg == null){
						faceImg = new LImage[faceNum.length];
					}
					if(faceImg[j] == null){
						faceImg[j] = new LImage("assets/face_x/"+faceNum[j]+".gif");		
					}
					g.drawImage(faceImg[j], x+width, hang*20+y-15);
					width+=faceImg[j].getWidth();
					faceImg[j].dispose();
					faceImg[j] = null;
				}
			}
			faceImg = null;
			hang--;
		}
		strNum = null;
	}
	
	/**
	 * Strips slashes and spaces from each match, so "//12//" becomes "12". The result has one
	 * entry per match.
	 */
	public String[] manageStrNum(ArrayList<String> strNum){
		String[] retStrings = new String[strNum.size()];
		String myString = "";
		String myStrM = "";
		for(int i = 0;i<strNum.size();i++){
			myString = strNum.get(i);
			myStrM = "";
			for(int j = 0;j<myString.length();j++){
				if(" ".equals(myString.charAt(j))||myString.charAt(j)==' '||myString.charAt(j) =='/'||"/".equals(myString.charAt(j))){
				}else{
					myStrM += myString.charAt(j);
				}
			}
			retStrings[i] = myStrM;
		}
		return retStrings;
	}
	int pageFaceChat;
    int pageFace;  
    int moveTopDownY;
    int moveJheadX;
    int numFace;
    int numQuick;
    int moveFeac_1;
    int moveFeacPage_1;
   
    int moveHX;
    int moveQuick;
    
	public int moveHXm;
	int[] faceNum1;
	int rollY;
	int rollTime;
	public void movePxy(){
		if(openChat){
			// Runs mUpdateResults once per opening. 270 is hit only on the step just before the
			// 30-px steps reach 300.
			if(moveTopDownY == 270){
				cwjHandler.post(mUpdateResults);
			}
			if(moveTopDownY<300){
				moveTopDownY += 30;
				face_btn.setDesty(490-moveTopDownY);
				chat_btn.setDesty(490-moveTopDownY);
				sendChat_btn.setDesty(487-moveTopDownY);
				face_0.setDesty(732-moveTopDownY);
				face_1.setDesty(730-moveTopDownY);
				face_2.setDesty(725-moveTopDownY);		
			}
			
			// The tab marker moves 4 px per tick toward its tab. 56 px per tab takes 14 ticks.
			if(moveJheadX<pageFaceChat*56){
				moveJheadX += 4;
			}
			if(moveJheadX>pageFaceChat*56){
				moveJheadX -= 4;
			}
			
			if(pageFaceChat==0){
				if(moveHX<pageFace*123){
					moveHX += 18;
				}
				if(moveHX>pageFace*123){
					moveHX -= 18;
				}
				if(pageFace == 0&&pdPage ){
					if(moveHXm<moveFeacPage_1*800){
						if(moveHXm+moveHXm<moveFeacPage_1 *800){
							moveHXm = moveFeacPage_1*800;
						}else{
							moveHXm+=70;	
						}	
						if(moveHXm>moveFeacPage_1 *800){
							moveHXm = moveFeacPage_1*800;
						}
					}else if(moveHXm>moveFeacPage_1 *800){
						if(moveHXm+moveHXm>moveFeacPage_1 *800){
							moveHXm = moveFeacPage_1*800;
						}else{
							moveHXm-=70;	
						}	
					}else{
						moveFeac_1 = 0;
						pdPage = false;
					}	
				}
			}else if(pageFaceChat==1){
				// Springs the quick-phrase list back into the range -200..0 in 20-px steps after a
				// drag.
				if(pdGun){
					if(moveQuick > 0){
						moveQuick-=20;
					}else if(moveQuick <-200){
						moveQuick+=20;
					}else{
						pdGun = false;
					}
				}

			}
			
		}
		
	}
	
	Handler cwjHandler;
	Runnable mUpdateResults;
	
	public void btnFaceClick() {
		MainActivity main = (MainActivity)LSystem.getActivity();
		//友盟
		main.youmeng("shortcut_face");		
		
		try {
			// The face code is wrapped in // so drawChatMsg shows it as an image.
			onClickChatView(" //"+faceNum1[selectFace-14]+"//");
		} catch (Exception e) {
			// On failure the error shows in the banner and the panel stays open.
			boxmsg = true;
			boxString = e.getMessage();
			return;
		}
		openChat = false;
		moveHXm = 0;
		moveTopDownY = 0;
		main.removeViewChat();
	}
	public void btnQuickClick(){
		MainActivity main = (MainActivity)LSystem.getActivity();
		try {
			onClickChatView(QuickString[selectQuick]);
		} catch (Exception e) {
			boxmsg = true;
			boxString = e.getMessage();
			return;
		}
		openChat = false;
		moveHXm = 0;
		moveTopDownY = 0;
		main.removeViewChat();
	}
	public void btnQuickNumClick(String str){
		MainActivity main = (MainActivity)LSystem.getActivity();
		//友盟
		main.youmeng("shortcut_num");	
		main.onClickChat(str);
	}
	public void btnSendClick() {
		MainActivity main = (MainActivity)LSystem.getActivity();
		String strMessage = main.getM_tbxChat().getText().toString().trim();
		if(strMessage.equals("")){
			main.showMessage("发送消息不能为空！请重新输入");
		}else{
			try {
				onClickChatView(strMessage);
			} catch (Exception e) {
				boxmsg = true;
				boxString = e.getMessage();
				return;
			}
			openChat = false;
			moveHXm = 0;
			moveTopDownY = 0;
			main.removeViewChat();
		}
	}
	
	int boxTimerD;
	int x;
	public void drawBox(LGraphics g){
		if(boxZOpen ){
			if(boxOpen){
				if(boxTimerD<59){
					boxTimerD++;
				}else{
					boxmsg = true;
				}
				// boxTimerD stops at 59, so the frame index runs 0..3. Index 4 is the closed box.
				g.drawImage(boxImages[boxTimerD/15], 710, 200);
			}else{
				if(boxTime == 0){
					// Shifting the closed box 2 px every other frame makes it shake while boxTime
					// is 0.
					if(x==2){
						x = 0;
					}else{
						x = 2;
					}
					g.drawImage(boxImages[4], x+710, 200);
				}else{
					g.drawImage(boxImages[4], 710, 200);
				}	
			}	
			drawTime(g);
		}
		if(boxmsg ){
			// The banner slides in 4 px per frame and stops at 72. It hides after rollTime passes
			// 140, which is 71 frames.
			if(rollY<70){
				rollY+=4;
			}
			rollTime += 2;
			g.drawImage(boxB, 85, rollY-70);
			g.setColor(LColor.white);
			g.setFont(20);
			g.drawCenterString(boxString, 400, rollY-40);
			if(rollTime >140){
				boxmsg = false;
				boxOpen = false;
				rollTime = 0;
				rollY = 0;
			}
			
		}
	}
	int minute;
	int second;
	/**
	 * Formats seconds as mm:ss, e.g. 125 becomes "02:05".
	 */
	public void drawTime(LGraphics g){
		minute = boxTime/60;
		second = boxTime%60;
		g.setFont(18);
		g.setColor(LColor.yellow);
		String minuteS,secondS;
		if(minute < 10){
			minuteS = "0"+minute;
		}else{
			minuteS =""+ minute;
		}
		if(second < 10){
			secondS = "0"+second;
		}else{
			secondS = ""+second;
		}
		g.drawString(minuteS+":"+secondS, 723, 305);
	}
	
	/**
	 * Does nothing while MainActivity.UserLook is set. The last id and count sent stay in
	 * cidString and numString.
	 */
	public void sendCjMsg(String cid,String num){
		if (!MainActivity.UserLook){
			System.out.println("发送成就添加ID+++++++"+cid);
			this.cidString = cid;
			this.numString = num;
			MainActivity main = (MainActivity)LSystem.getActivity();
			main.cjAddState(this.cidString, this.numString);
		}
	}
	
	public void sendRwMsg(String cid,String num){
		if (!MainActivity.UserLook){
			System.out.println("发送任务添加ID+++++++"+cid);
			this.cidString = cid;
			this.numString = num;
			MainActivity main = (MainActivity)LSystem.getActivity();
			main.rwAddState(this.cidString, this.numString);
		}
	}
}
