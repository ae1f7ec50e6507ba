/*
 * Shows the cards one player put down last, or a pass image, for 3000 ms after
 * setM_isVisible(true) records the time. The seat index from setM_viewID picks fixed screen
 * coordinates for indices 0 to 3; any other index leaves the position at (0,0). When the time runs
 * out, draw clears its own flag and calls setM_isVisible(true) on the four chuPaiCard objects of
 * the current GameInterface screen.
 */
package zalvadex.netgame.wlt.card;

import zalvadex.netgame.wlt.Interface.GameInterface;
import zalvadex.netgame.wlt.Interface.GameLogic;
import zalvadex.netgame.wlt.activity.MainActivity;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

/**
 * 玩家上局所出扑克类
 */
public class LastOutCard extends Card {

	private byte[] m_bteCard;
	private byte m_bteViewID;// 位置
	private byte m_bteCount;
	private LImage m_imgLastOutCard;// 小扑克图片
	private final int DEF_CARD_V_SPACE= 15;
	private int m_interVal;
	private long m_curTime;//显示多长时间
	private boolean m_isVisible;//控制过是是否显示控制
	private final int CARDWIDTH = 55;
	private final int CARDHEIGHT = 75;
	public LastOutCard(LImage imgLastOutCard) {
		m_imgLastOutCard = imgLastOutCard;
		m_bteCard = new byte[GameLogic.MAX_SHOU_PAI_NUM];
		m_bteViewID = -1;
		m_interVal = DEF_CARD_V_SPACE;
	}

	public void draw(LGraphics g) {
		if (m_isVisible && System.currentTimeMillis() - m_curTime < 3000) {
			if (m_bteCount > 0) {
				int nposX = 0, nposY = 0;
				// A single card byte 0xfe stands for a pass, and the pass image is drawn instead
				// of cards.
				if (m_bteCount == 1 && m_bteCard[0] == (byte)0xfe) {
					//绘制过牌
					switch (m_bteViewID) {
					case 0:// 上家
						nposX = 332;
						nposY = 84;
						break;
					case 1:// 本家
						nposX = 117;
						nposY = 143;
						break;
					case 2:// 对家
						nposX = 332;
						nposY = 221;
						break;
					case 3:// 下家
						nposX = 559;
						nposY = 143;
						break;
					}
					LImage passImg = new LImage("assets/pass.png");
					g.drawImage(passImg, nposX, nposY);
					passImg.dispose();
				} else {
					switch (m_bteViewID) {
					case 0:// 上家
						nposX = 380;
						nposY = 95;
						break;
					case 1:// 本家
						nposX = 140;
						nposY = 160;
						break;
					case 2:// 对家
						nposX = 380;
						nposY = 210;
						break;
					case 3:// 下家
						nposX = 580;
						nposY = 160;
						break;
					}

					// Moves the start left by one step per pair of cards so the row centres on the
					// seat point. For example, 6 cards start 3*15 = 45 pixels left of it.
					for (byte i = 0; i < m_bteCount / 2; i++) {
						nposX -= m_interVal;
					}
					for (byte i = 0; i < m_bteCount; i++) {
						if (m_bteCard[i] != (byte)0xfe) {
							// Each 76x106 cell of the sheet, at column byte % 13 and row byte /
							// 13, is drawn scaled down to 55x75.
							g.drawImage(m_imgLastOutCard,
									nposX,
									nposY,
									CARDWIDTH, CARDHEIGHT,
									(m_bteCard[i] % 13) * 76,
									(m_bteCard[i] / 13) * 106,
									76, 106);//绘制小纸牌
							nposX += m_interVal;
						}
					}
				}

			}
		} else if (m_isVisible) {
			// Clearing the flag first makes this hand-over run only once per display period.
			m_isVisible = false;
			MainActivity main = (MainActivity) LSystem.getActivity();
			for (byte i = 0; i < 4; i++) {
				((GameInterface) main.m_curScreen).getM_chuPaiCard()[i]
						.setM_isVisible(true);
			}
		}
	}

	public void setCardData(byte[] bteLastOutCard, byte cardCount) {
		m_bteCount = cardCount;
		// Throws if cardCount is negative or larger than either array.
		System.arraycopy(bteLastOutCard, 0, m_bteCard, 0, cardCount);
	}

	public boolean isM_isVisible() {
		return m_isVisible;
	}

	public void setM_isVisible(boolean m_isVisible) {
		this.m_isVisible = m_isVisible;
		if (m_isVisible) {
			this.m_curTime = System.currentTimeMillis();
		}
	}

	public byte getM_viewID() {
		return m_bteViewID;
	}

	public void setM_viewID(byte m_viewID) {
		this.m_bteViewID = m_viewID;
	}

	public byte getM_bteCount() {
		return m_bteCount;
	}

	public void setM_bteCount(byte m_bteCount) {
		this.m_bteCount = m_bteCount;
	}
	
	public void dispose () {
		m_imgLastOutCard = null;
		m_bteCard = null;
	}

}
