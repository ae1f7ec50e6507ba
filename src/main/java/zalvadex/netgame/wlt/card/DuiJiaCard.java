/*
 * Holds the opposite player's hand and draws it as a row of small card images along the top edge.
 * setCardData stores each value in a node and works out its x: fewer than 24 cards are centred at
 * a fixed spacing, and larger hands go through setPosition, which starts at x=130. draw reads the
 * stored x values and also sets MainActivity.UserIsLook from the card values. When
 * MainActivity.UserLook is set as well, draw adds an overlay row of 54 tiles.
 */
package zalvadex.netgame.wlt.card;

import zalvadex.netgame.wlt.Interface.GameLogic;
import zalvadex.netgame.wlt.activity.MainActivity;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

//对家的牌
public class DuiJiaCard extends Card
{
	private final int DEF_CARD_V_SPACE=12;//中间的横向间隔

	private final int DEF_CARD_VMAX= 21;//间隔的最大值
	private final int DEF_CARD_VMIN=1;//间隔的最小值
	private LImage m_imgDuiJiaCard;//对家牌
	private LImage m_imgCardCount;
	private int  m_vinterval,m_cardWidth;//横向间隔
	private byte m_bteCount;//牌数量
	
	/**
	 * One stored card: its value and the x computed for it in setCardData.
	 */
	private class DUI_CARD_NODE{
		private byte bteCardData;//牌数据
		private int x;
		public DUI_CARD_NODE()
		{
			
		}
		public int getX() {
			return x;
		}
		public void setX(int x) {
			this.x = x;
		}
		public byte getCardData() {
			return bteCardData;
		}
		public void setCardData(byte cardData) {
			this.bteCardData = cardData;
		}

	
	}
	private DUI_CARD_NODE[] m_DuiJiaCard = new DUI_CARD_NODE[GameLogic.MAX_SHOU_PAI_NUM];//对家牌数据
	
	
	public DuiJiaCard(LImage duiJiaCardImg,LImage cardCountImg)
	{
		byte i;
		for(i=0;i<m_DuiJiaCard.length;i++){
			m_DuiJiaCard[i] = new DUI_CARD_NODE();
		}
		m_bteCount=0;
		m_imgDuiJiaCard = duiJiaCardImg;
		m_imgCardCount =cardCountImg;
		m_vinterval=DEF_CARD_V_SPACE;
		m_cardWidth=40;
	}
	
	
	public void draw(LGraphics g)
	{


		int posY = 5;
		// UserIsLook is rewritten for each card, so after the loop it reflects only the last card
		// (true if that card is -1).
		for(byte i=0;i<this.m_bteCount;i++){
			MainActivity activity = (MainActivity) LSystem.getActivity();
			if(m_DuiJiaCard[i].bteCardData == -1){
				MainActivity.UserIsLook = true;
			}
			else{
				MainActivity.UserIsLook = false;
			}
			if(i!=this.m_bteCount){

				// Tiles are 40x58 in the atlas, indexed by value%13 and value/13.
				g.drawImage(m_imgDuiJiaCard, m_DuiJiaCard[i].getX(), posY, 40, 58 ,40*(m_DuiJiaCard[i].bteCardData%13), 58*(m_DuiJiaCard[i].bteCardData/13), 40, 58);
			}else{
				if(m_DuiJiaCard[i].bteCardData>=52)
					g.drawImage(m_imgDuiJiaCard, m_DuiJiaCard[i].getX(), posY, 40, 58 ,40*(m_DuiJiaCard[i].bteCardData%13), 58*(m_DuiJiaCard[i].bteCardData/13), 40, 58);
			}
		}

		MainActivity activity = (MainActivity) LSystem.getActivity();
		if((MainActivity.UserLook && MainActivity.UserIsLook))
		{

			// The overlay draws 54 copies of the tile at atlas (80,232), 10 pixels apart from
			// x=140.
			for(int i = 0;i<54;i++){
				g.drawImage(m_imgDuiJiaCard, 140+i*10, 5, 40, 58 ,80,232, 40, 58);
			}
		}
		
	}
	/**
	   * 赋值
	   */
	public void  setCardData(byte[] bteData,byte cardCount)
	{
		m_bteCount=cardCount;
		byte i;
		for(i=0;i<this.m_bteCount;i++){
			m_DuiJiaCard[i].bteCardData = bteData[i];
			
		}
		// For 6 cards nOffset is 3, so x starts at 410-3*20 = 350 and steps by 20.
		if(m_bteCount <24 ){
			int posX;
  		
	  		int nOffset=0;
	  		if(m_bteCount>1)//每个间隔有可能不一样
	  		{
	  			nOffset=m_bteCount/2;//需要偏移张数
	  		}
	  		posX = 410;
	  		m_vinterval=20;
	  		//左边一个偏移，好中对称
	  		for(i=0;i<nOffset;i++)
	  			posX-=m_vinterval;
	
	  		
	  		for(i=0;i<this.m_bteCount;i++){
	  			m_DuiJiaCard[i].setX(posX);
	  			posX+=m_vinterval;
	  				
	  		}
		}else{
			setPosition();
		}
	}
	/**
	 * 设置牌的位置
	  */
	public void  setPosition()
	{	int i;
		byte bteCount=0;//牌数量
		byte nVal=0;
		byte nPreVal=-1;
		byte nPaiKind=0;//牌型
		byte nHunNum=0;//混牌
		for(i=0;i<m_bteCount;i++)//循环
		{
			nVal=getPaiVal(this.m_DuiJiaCard[i].bteCardData);
			if(nVal==13)
				nHunNum++;
			if(nVal!=13&&nVal!=nPreVal)
			{
				nPreVal=nVal;
				nPaiKind++;
			}
			
		}
		int iMaxWidth=DEF_CARD_VMAX;
		// bteCount stays 0, so this layout runs only for more than one card.
		if(m_bteCount-bteCount-1>0)
		{
			int iTotalWidth=645-m_cardWidth;//总可用长度
			// For 30 cards with 13 value changes and no wildcards: (605-21*12)/17 = 20, not below
			// 1, so the spacing stays 21.
			if((iTotalWidth-iMaxWidth*(nHunNum+nPaiKind-1))/(m_bteCount-nHunNum-nPaiKind)<DEF_CARD_VMIN)
			{//间隔太小，不好观看
				iMaxWidth=(iTotalWidth-DEF_CARD_VMIN*(m_bteCount-nHunNum-nPaiKind))/(nHunNum+nPaiKind-1);
			}
			int nCurWidth=0;
			int posX=0;
			 for(i=0;i<m_bteCount;i++)
			 {
				 // nVal is read but unused; every gap is iMaxWidth, so card i sits at 130 +
				 // i*iMaxWidth.
				 nVal=this.getPaiVal(this.m_DuiJiaCard[i].bteCardData);
				 nCurWidth=iMaxWidth;//默认
					if(i!=0)
						posX+=nCurWidth;//累加到当前间隔
					else
						posX=130;
					
					m_DuiJiaCard[i].setX(posX);
			}
		}
	}
	 /***************************************************
	   * 赋值取值
	   **************************************************
	   */
	public byte getM_bteCount() {
		return m_bteCount;
	}
	public void setM_bteCount(byte m_bteCount) {
		this.m_bteCount = m_bteCount;
	}
	/**
	 * After this the node array is null, so draw and setCardData must not be called again.
	 */
	public void dispose(){
		m_imgDuiJiaCard = null;
		for(int i = 0;i<m_DuiJiaCard.length;i++)
			m_DuiJiaCard[i] = null;
		
		m_DuiJiaCard = null;
	}
	
}
