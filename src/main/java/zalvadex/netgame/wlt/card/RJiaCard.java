/*
 * Lays out and draws one player's hand as a row of 40x58 face-up cards at y=310 on the right of
 * the screen, over a background image at (640,300). setCardData stores the card bytes and count,
 * then calls setpos to fill in each card's x for draw to read. With fewer than 26 cards the row is
 * evenly spaced from x=650, shifted 200 pixels left when widened. With 26 or more, setPosition
 * starts at 650 - width, packs equal-value cards closely and leaves gaps of up to 25 where the
 * value changes.
 */
package zalvadex.netgame.wlt.card;

import zalvadex.netgame.wlt.Interface.GameLogic;

import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public class RJiaCard extends Card {
	/**
	 * 下家扑克类
	 */
	private DUI_CARD_NODE[] m_DuiJiaCard;
	private byte m_bteCount;
	private LImage m_imgDuiJiaCard;// 对家牌图片
	private LImage m_imgBack;//背景图片
	private final int DEF_CARD_V_SPACE= 15;
	private final int DEF_CARD_VMAX= 25;
	private final int DEF_CARD_VMIN = 1;
	private int m_vinterval;
	private int m_cardWidth;// 一张牌的宽度
	private LImage m_imgCardCount;// 牌数量图片
	private boolean isM_vTou = false;
	private int pwidth;
	private int width;
	public boolean isM_vTou() {
		return isM_vTou;
	}
	public void setM_vTou(boolean isM_vTou) {
		this.isM_vTou = isM_vTou;
		// Widening needs more than 10 cards. Either branch re-runs setpos so the stored x values
		// match the new span.
		if (isM_vTou&&m_bteCount>10) {
			width = 300;
			pwidth= 10;
			setpos();
		}else
		{
			width = 0;
			pwidth = 0;
			setpos();
		}
	}
	public RJiaCard(LImage duiJiaCardImg, LImage cardCountImg) {
		m_DuiJiaCard = new DUI_CARD_NODE[GameLogic.MAX_SHOU_PAI_NUM];
		for (byte i = 0; i < m_DuiJiaCard.length; i++) {
			m_DuiJiaCard[i] = new DUI_CARD_NODE();
		}
		m_bteCount = 0;
		m_imgDuiJiaCard = duiJiaCardImg;
		m_imgCardCount = cardCountImg;
		m_vinterval = DEF_CARD_V_SPACE;
		m_cardWidth = 40;
		m_imgBack = new LImage("assets/gamescore/crad.png");
	}

	public void draw(LGraphics g) {
		int nposY = 310;
		if(m_bteCount > 0) {
			g.drawImage(m_imgBack,640,300);
		}
		for (byte i = 0; i < m_bteCount; i++) {
			if (i != m_bteCount) {
				g.drawImage(m_imgDuiJiaCard, m_DuiJiaCard[i].getX(), nposY,
						40, 58, (m_DuiJiaCard[i].bteCardData % 13) * 40,
						(m_DuiJiaCard[i].bteCardData / 13) * 58,
						40, 58);
			} else if (m_DuiJiaCard[i].bteCardData >= 52) {
				g.drawImage(m_imgDuiJiaCard, m_DuiJiaCard[i].getX(), nposY,
						40, 58, (m_DuiJiaCard[i].bteCardData % 13) * 40,
						(m_DuiJiaCard[i].bteCardData / 13) * 58,
						40, 58);
			}
		}
	}

	public void setCardData(byte[] bteData, byte cardCount) {
		m_bteCount = cardCount;
		for (byte i = 0; i < m_bteCount; i++) {
			m_DuiJiaCard[i].bteCardData = bteData[i];
		}
		setpos();
	}

	public void setpos() {
		if (m_bteCount < 26) {
			// 没有牌时无需排列
			if (m_bteCount == 0) {
				return;
			}
			// Example: pwidth 10 with 12 cards starts at x=450 and steps 310 / 12 = 25, ending at
			// 725. With pwidth 0 the row starts at 650 and spans 110 pixels.
			int nposX = 650-pwidth*20;
			m_vinterval = (pwidth*20+110)/ m_bteCount;

			for (byte i = 0; i < m_bteCount; i++) {
				m_DuiJiaCard[i].setX(nposX);
				nposX += m_vinterval;
			}
		} else {
			setPosition();
		}
	}

	public void setPosition() {
		byte bteCount = 0;
		byte btePreVal = -1, bteCurVal = 0;
		byte bteCardKind = 0, bteHunNum = 0;
		int iTotalWidth, iMinWidth, iMaxWidth = DEF_CARD_VMAX;
		for (int i = 0; i < m_bteCount; i++) {
			bteCurVal = getPaiVal(m_DuiJiaCard[i].bteCardData);
			if (bteCurVal == 13)
				bteHunNum++;
			// Counts the cards valued 13 and each change of value among the rest. This equals the
			// number of distinct values when equal values are adjacent.
			if (bteCurVal != 13 && bteCurVal != btePreVal) {
				btePreVal = bteCurVal;
				bteCardKind++;
			}
		}
		if (m_bteCount - bteCount - 1 > 0) {
			iTotalWidth = 150-m_cardWidth+width; // 从左到右遍历牌
			iMinWidth = (iTotalWidth - (bteHunNum + bteCardKind - 1)
					* iMaxWidth)
					/ (m_bteCount - bteHunNum - bteCardKind);
			// Example: width 0, 26 cards, 5 values and none valued 13. The small gap (110 - 4*25)
			// / 21 is 0, so it is raised to 1, and the wide gap becomes (110 - 21) / 4 = 22.
			if (iMinWidth < DEF_CARD_VMIN) {
				iMinWidth = DEF_CARD_VMIN;
				iMaxWidth = (iTotalWidth - (m_bteCount - bteHunNum
						- bteCardKind)
						* iMinWidth)
						/ (bteHunNum + bteCardKind - 1);
			}

			iTotalWidth = 0;
			for (int i = 0; i < m_bteCount; i++) {
				int vw;
				bteCurVal = getPaiVal(m_DuiJiaCard[i].bteCardData);
				if (bteCurVal == 13)
					vw = iMaxWidth;
				else
					vw = iMinWidth;
				// 判断是否是连牌
				if (i > 0
						&& bteCurVal != getPaiVal(m_DuiJiaCard[i - 1].bteCardData))
					vw = iMaxWidth;

				if (i != 0)
					iTotalWidth += vw;
				else
					iTotalWidth = 650-width;

				m_DuiJiaCard[i].setX(iTotalWidth);
			}
		}
	}

	public byte getM_bteCount() {
		return m_bteCount;
	}

	public void setM_bteCount(byte m_bteCount) {
		this.m_bteCount = m_bteCount;
	}

	private class DUI_CARD_NODE {
		private int x;
		private byte bteCardData;

		public DUI_CARD_NODE() {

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

	/**
	 * Disposes only the background image this object created. The card sheet passed to the
	 * constructor is just dereferenced.
	 */
	public void dispose() {
		m_imgBack.dispose();
		m_imgBack = null;
		m_imgDuiJiaCard = null;
		for (int i = 0; i < m_DuiJiaCard.length; i++) {
			m_DuiJiaCard[i] = null;
		}
		m_DuiJiaCard = null;
	}

}
