/*
 * Holds the cards one seat has just played, or a pass marker, and draws them in the table area for
 * that seat. setCardData copies the cards in and picks the spacing, setM_ViewID chooses the seat,
 * and draw redraws from that state on each call. A single card of value -2 is drawn as the pass
 * image instead of a card.
 */
package zalvadex.netgame.wlt.card;

import zalvadex.netgame.wlt.Interface.GameLogic;

import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

//出牌的牌
public class ChuPaiCard extends Card
{
	private final int DEF_CARD_V_SPACE=15;//中间的横向间隔
	private final int CARDWIDTH=55;
	private final int CARDHEIGHT=75;
         
    private byte[]m_bteCard=new byte[GameLogic.MAX_SHOU_PAI_NUM];//已出牌数据
    private byte m_bteCount;//出牌数量
  	private byte m_bteViewID=-1;
	private boolean m_isVisible=false;//显示么
	private int  m_posX,m_posY;//出牌的开始位置
	private int  m_interval=DEF_CARD_V_SPACE;//横向间隔
	

  	private LImage m_imgChiCard;
  	public ChuPaiCard(LImage imgCard)
  	{
  		m_imgChiCard=imgCard;
  		m_isVisible=true;
  		m_posX=0;
  		m_posY=0;
  	}
    
	public void draw(LGraphics g)
	{
		// Nothing is drawn while hidden or while the count is zero or negative.
		if(!m_isVisible||m_bteCount<=0)//不显示出牌，或者数量小于0，直接函数，不要描绘了
			return;
		
		// A lone -2 is the pass marker; it is drawn at its own per-seat anchor.
		if(m_bteCount==1&&m_bteCard[0]==-2)
		{
			switch(m_bteViewID)
			{
				case 0://上面
				{
					m_posX=332;
					 m_posY=84;
					break;
				}
				case 1://左面
				{
					m_posX=117;
					m_posY=143;
					break;
				}
				case 2://下面
				{
					m_posX=332;
					m_posY=221;
					break;
				}
				case 3://右面
				{
					m_posX=559;
					m_posY=143;
					break;
				}
				default:
			}
			
			// The pass image is loaded and released on every draw, so no handle outlives the call.
			LImage passImg = new LImage("assets/pass.png");
			g.drawImage(passImg, m_posX, m_posY);
			passImg.dispose();
			return ;
		}
		
		//不是要不起，那么就说明是出牌
		switch(m_bteViewID)
  		{
			case 0://上面
			{
				m_posX=380;
				 m_posY=95;
				break;
			}
			case 1://左面
			{
				m_posX=140;
				m_posY=160;
				break;
			}
			case 2://下面
			{
				m_posX=380;
				m_posY=210;
				break;
			}
			case 3://右面
			{
				m_posX=580;
				m_posY=160;
				break;
			}
  			default:
  		}
  		// The seat switch above resets m_posX, so the left shift below starts from the anchor each
  		// time.
  		int posX,posY;
  		int nOffset=0;
  		if(m_bteCount>1)//每个间隔有可能不一样
  		{
  			// With 5 cards nOffset is 2, so the row starts 2*15=30 pixels left of the anchor and
  			// is roughly centred on it.
  			nOffset=m_bteCount/2;//需要偏移张数
  		}
  		posY=m_posY;
  		//左边一个偏移，好中对称
  		for(byte i=0;i<nOffset;i++)
  			m_posX-=m_interval;
  		posX=m_posX;
  		
  		for(byte i=0;i<m_bteCount;i++)
  		{
  			// The atlas holds 13 tiles of 76x106 per row, indexed by value%13 and value/13, scaled
  			// to 55x75; value 14 takes column 1, row 1.
  			g.drawImage(m_imgChiCard,posX,posY,CARDWIDTH,CARDHEIGHT,76*(m_bteCard[i]%13),106*(m_bteCard[i]/13),76,106);
  			posX+=m_interval;
  		}
	}
 /**
  * 设置牌的数据
  * m_interval是一个会变的值
  */
	public void  setCardData(byte[] btedata,byte cardCount)
	{
		m_bteCount=cardCount;
		// Copies cardCount bytes into the fixed array, so cardCount must not exceed
		// GameLogic.MAX_SHOU_PAI_NUM.
		System.arraycopy(btedata, 0, m_bteCard, 0, cardCount);
		m_interval=DEF_CARD_V_SPACE;
		// Above 15 cards the spacing shrinks to keep the row near 175 pixels; 20 cards gives
		// 175/19 = 9.
		if(m_bteCount>15)//牌多时缩小间隔
			m_interval=175/(m_bteCount-1);
	}
	 /**
	   * 触摸按下
	   */
		public boolean onTouchDown(int x,int y)
		{
			return false;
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
		
		public byte getM_ViewID() {
			return m_bteViewID;
		}

		public void setM_ViewID(byte m_ViewID) {
			this.m_bteViewID = m_ViewID;
		}

	
		
		public boolean isM_isVisible() {
			return m_isVisible;
		}

		public void setM_isVisible(boolean m_isVisible) {
			this.m_isVisible = m_isVisible;
		}

		/**
		 * Returns the internal array itself, so writes by the caller change what draw shows.
		 */
		public byte[] getM_bteCard() {
			return m_bteCard;
		}

		public void setM_bteCard(byte[] m_bteCard) {
			this.m_bteCard = m_bteCard;
		}
		
		public void dispose(){
			m_imgChiCard = null;
		}
		
}
