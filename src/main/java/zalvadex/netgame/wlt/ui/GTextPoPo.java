/*
 * Shows one seat's chat bubble with text and inline faces, or a face animation when the message is
 * one animated face alone. setText splits the message on //n// markers into text pieces (strs) and
 * face numbers (numStrings), loads face i into m_imgFeac[i], measures the text to choose a
 * one-line or tall bubble, and sets positions by view ID. draw paints the bubble while it is
 * visible and within m_hiddenSecond seconds of setText. After that it hides the bubble and posts
 * removal of any animation through cwjHandler.
 */
package zalvadex.netgame.wlt.ui;

import android.os.Handler;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zalvadex.netgame.wlt.Interface.GameInterface;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.util.MyUtil;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public class GTextPoPo {

	/**
	 * Font size in pixels and also the layout unit: each width unit from MyUtil.getChineseLength
	 * is TEXT_SIZE/2 px wide, and a line holds TEXT_SIZE*14 px, which is 280 at the default 20.
	 */
	public int TEXT_SIZE= 20;
	
	private byte m_bteViewID;
	private int m_hiddenSecond;
	
	private int m_iCenterWidth;
	private final int CENTER_MIN_WIDTH = 50;
	
	private int m_textX;
	private int m_textY;
	
	private int gifm_textX;
	private int gifm_textY;
	
	private final int TIME_DEFAULT_VALUE = 5;
	private boolean m_isVisible;
	private LImage m_imgSrcd;
	private LImage[] m_imgFeac;
	private String text;
	private String[] strs;
	
	private long m_lngViewTime;
	
	
	public GTextPoPo(LImage img,byte bteViewNo,String strMessage)
	{
		m_bteViewID = bteViewNo;
		m_hiddenSecond = TIME_DEFAULT_VALUE;
		m_iCenterWidth = 0;
		m_textX = 0;
		m_textY = 0;
		m_isVisible = false;
		m_lngViewTime = 0;
		main = (MainActivity) LSystem.getActivity();
	}
	
	MainActivity main;
	public void setText(String text)
	{
		m_lngViewTime = System.currentTimeMillis();
		switch(m_bteViewID)
		{
			case 0://上面
				m_textX = 405;
				m_textY = 59;
				break;
			case 1://左面
				m_textX = 15;
				m_textY = 77;
				break;
			case 2://底面
				m_textX = 13;
				m_textY = 270;
				break;
			case 3://右面
				m_textX = 469;
				m_textY = 167;				
				break;
		}
		
		switch(m_bteViewID)
		{
			case 0://上面
				gifm_textX = 430;
				gifm_textY = 29;
				break;
			case 1://左面
				gifm_textX = 15;
				gifm_textY = 77;
				break;
			case 2://底面
				gifm_textX = 13;
				gifm_textY = 270;
				break;
			case 3://右面
				gifm_textX = 570;
				gifm_textY = 147;				
				break;
		}

		//表情以 //序号// 的形式嵌在文字中
		Pattern p = Pattern.compile("\\/\\/(\\d{1}|\\d{2})\\/\\/"); 
        Matcher m = p.matcher(text);  
        strs = p.split(text);
        
        ArrayList<String> strNum = new ArrayList<String>();
        while(m.find()){  
            strNum.add(m.group());  
            Pattern.compile("(\\d{1,2})"); 
            
        }  
        numStrings = manageStrNum(strNum);
        if(m_imgFeac != null)//回收表情图片的内存
        {
        	for(int i=0;i<m_imgFeac.length;i++)
        	{
        		if(m_imgFeac[i] != null)
        		{
        			m_imgFeac[i].dispose();
        			m_imgFeac[i] = null;
        		}        		
        	}

        	m_imgFeac = null;
        }
        m_imgFeac = new LImage[numStrings.length];
        for(int i=0;i<m_imgFeac.length;i++)//按序号生成表情图片
        {
        	m_imgFeac[i] = new LImage("assets/face_x/"+numStrings[i]+".gif");
        }
        
        // zWidth sums the text pieces only, not the faces: pieces of 12 and 18 units give
        // (12+18)*10 = 300 px. A piece whose measurement throws counts as 0.
        zWidth = 0;
        for (int i = 0; i < strs.length; i++) {
        	int iLength = 0;
  		  try {
  			iLength = MyUtil.getChineseLength(strs[i]+"","UTF-8");
  			if(iLength > 0)
  			{
  				iLength = iLength *(TEXT_SIZE/2);
  			}
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
		zWidth += iLength;//每一行默认显示14个字
        }
        String strSrc = "";        	
        	// Over 280 px picks the tall bubble, otherwise the one-line bubble; views 0 and 3 use
        	// the _0 variant of each.
        	if(zWidth > TEXT_SIZE * 14)
        	{
        		strSrc = "assets/chat/textD.png";
        		if( m_bteViewID == 0 || m_bteViewID == 3)//上面或右面
                     strSrc = "assets/chat/textD_0.png";
        	}else{
        		
        		strSrc = "assets/chat/textX.png";
            	if( m_bteViewID == 0 || m_bteViewID == 3)//上面或右面
            		strSrc = "assets/chat/textX_0.png";
        	}        
        
        if(m_imgSrcd != null)
        {
        	m_imgSrcd.dispose();
        	m_imgSrcd = null;
        }
        m_imgSrcd = new LImage(strSrc);
        //上面和右面的气泡不足一行时靠右显示
        if( m_bteViewID == 0 || m_bteViewID == 3)
        {
        	// Right-aligns short bubbles: for view 0 with zWidth 100, x moves from 405 to
        	// 405+280-100-10 = 575.
        	if(zWidth < TEXT_SIZE * 14) 
        	    m_textX = m_textX + TEXT_SIZE * 14 - zWidth - 10;
        }
        
        //只发了一个动态表情时，改为播放动画
        inputGif = false;
        // Taken only when the message is exactly one face with no text. If that face number is in
        // faceNum, the animation is posted and inputGif stops draw from painting the bubble.
        if(strs!=null&&numStrings.length==1&&strs.length>0&&strs.length<2)
        {
        	if(strs[0].trim().equals(""))
        	for(int i=0;i<faceNum.length;i++)
        	{
        		if(numStrings[0].trim().equals(faceNum[i]+""))
        		{
        		   index = i;
        		   cwjHandler.post(mUpdateResults);
        		   inputGif = true;
        		}

        	}
        }
	

	  this.text = text;
		}
	private String[] numStrings;
	//需加载动态表情的序号
	int[] faceNum = {13,18,21,27,28,26,36,8,11,34,70,58,2,6,30,72,9,19,61,78,3,29,50,23,5,38,31};
	int index = 0;
	/**
	 * Keeps every character of each match except spaces and slashes, in order, giving one string
	 * per match.
	 */
	public String[] manageStrNum(ArrayList<String> strNum)
	{ 
		 String[] retStrings = new String[strNum.size()];
		 for(int i=0;i<strNum.size();i++)
		 {
			 String myStrM = "";
			 String myString = strNum.get(i);
			 for(int j=0;j<myString.length();j++)
			 {

					  if(!" ".equals(myString.charAt(j))&&' '!=myString.charAt(j)
					     &&'/'!=myString.charAt(j)&&!"/".equals(myString.charAt(j)))
					 {
						  myStrM += myString.charAt(j);
					 }
			 }
			 retStrings[i] = myStrM;
		 }
		return retStrings;
	}
	
	boolean pdRomeFace = true;
	public void draw(LGraphics g)
	{
		if(m_isVisible&&text!=null&&text!=""&&(System.currentTimeMillis() - m_lngViewTime < m_hiddenSecond*1000))
		{
			pdRomeFace = true;
			if(!inputGif)
				drawText(g);
		}else{
			// pdRomeFace lets the removal post happen once per expiry; it is set again by the next
			// frame that shows the bubble. Expiry also clears m_isVisible, so a new message needs
			// setM_isVisible(true) as well as setText.
			if(pdRomeFace)
			if( System.currentTimeMillis() - m_lngViewTime >= m_hiddenSecond*1000 && m_isVisible )
			{			
				m_isVisible = false;
				pdRomeFace = false;
				cwjHandler.post(mUpdateResults1);
			}
		}		
	}
	 private boolean inputGif;
	 final  Handler cwjHandler = new Handler();
	  final Runnable mUpdateResults = new Runnable() {
	   public void run() {
		if(!GameInterface.openChat)
		{
			// Nothing starts while GameInterface.openChat is set. The offsets place the 165x165
			// animation at (gifm_textX+14, gifm_textY+8), which is (444, 37) for view 0.
			main.doGif(index,gifm_textX-116+130,gifm_textY-21+29,165,165,m_bteViewID);
		}
	   }

	  };
  final Runnable mUpdateResults1 = new Runnable() {
   public void run() {
		main.removeGif(m_bteViewID);
   }

  };
	public void drawText(LGraphics g)
	{
		if(m_imgSrcd != null)
		{			
			// A tall bubble keeps the image width and gets height zWidth/20+60 (75 for 300 px); a
			// one-line bubble is zWidth+40 wide.
			if(zWidth > TEXT_SIZE * 14)
			     g.drawImage(m_imgSrcd, m_textX, m_textY,m_imgSrcd.getWidth(),zWidth/TEXT_SIZE+60);
			else
				 g.drawImage(m_imgSrcd, m_textX, m_textY,zWidth+40,m_imgSrcd.getHeight());
		}
		
		g.setFont(TEXT_SIZE);
		g.setColor(LColor.black);
		int width = 0;
		int hangNum = 0;
		// Text ending in faces splits into fewer pieces than faces, so the loop runs over the faces
		// too.
		int count = strs.length;
		if(count < numStrings.length)
			count = numStrings.length;
		for(int i =0;i<count;i++)
		{
			if(strs!=null&&i<strs.length&&strs[i]!=null)
			{
			strs[i] = strs[i].trim();
				
			if(strs[i]!=""&&(!"".equals(strs[i])))
			if(strs[i]!=""&&(!"".equals(strs[i])))
			{
			for(int j = 0;j<strs[i].length();j++)//每一段文字
			{
				
				  if(m_bteViewID==0||m_bteViewID==3)
				  {
					  g.drawString(strs[i].charAt(j)+"",m_textX+14+width,m_textY+33+TEXT_SIZE*hangNum);
				  }else{
			     g.drawString(strs[i].charAt(j)+"",m_textX+14+width,m_textY+25+TEXT_SIZE*hangNum);
				  }
			  
			  int iLength = 0;
			  try {
				iLength = MyUtil.getChineseLength(strs[i].charAt(j)+"","UTF-8");
				if(iLength > 0)
				{
					m_iCenterWidth = iLength *(TEXT_SIZE/2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			  
			  // Advances by the last measured character width; a character that measures 0 or
			  // throws reuses the previous character's width.
			  width+=m_iCenterWidth;
			  
			  // The wrap comes after the character that crosses 280 px, so a line can run one
			  // character past that width.
			  if(width > TEXT_SIZE * 14)//每一行默认显示14个字
			  {
				  hangNum++;
				  width = 0;
			  }
			}
			}
			}			

			// Face i follows piece i at the current pen position and advances the pen by the image
			// width, without wrapping.
			if(m_imgFeac != null&&i<m_imgFeac.length&&m_imgFeac[i]!=null)
			{
				if(m_bteViewID==0||m_bteViewID==3)
				{
					g.drawImage(m_imgFeac[i],m_textX+14+width,m_textY+16+TEXT_SIZE*hangNum);
				}else{
				  g.drawImage(m_imgFeac[i],m_textX+14+width,m_textY+8+TEXT_SIZE*hangNum);
				}
				width+=m_imgFeac[i].getWidth();
			}
		}
	}
	public boolean isM_isVisible() {
		return m_isVisible;
	}
	public void setM_isVisible(boolean m_isVisible) {
		this.m_isVisible = m_isVisible;
	}
	
	int zWidth;
	
	public LImage getM_imgSrc() {
		return m_imgSrcd;
	}
	public void setM_imgSrc(LImage m_imgSrc) {
	}
}
