/*
 * Keeps the player's hand of up to GameLogic.MAX_SHOU_PAI_NUM cards, lays the cards out along one
 * row, draws them from a sprite sheet and turns touch gestures into selecting and raising cards.
 * setCardData loads the hand and picks a layout. Below 26 cards it uses a centred fixed spacing;
 * otherwise it packs the cards so that each change of value gets a wide gap and each repeat gets a
 * narrow one. Raising a card whose value is not 13 calls setSameFlrOpen, which widens that value's
 * group and, when animated, sets target x values that alert eases toward each frame. Touch
 * handling expects onTouchDown, then any onTouchMove calls, then onTouchUp, which share the select
 * flags and the press x.
 */
package zalvadex.netgame.wlt.card;

import android.graphics.Paint;
import android.util.Log;

import zalvadex.netgame.wlt.Interface.GameLogic;
import zalvadex.netgame.wlt.activity.MainActivity;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public class HomeCard extends Card {
	/**
	 * Copied into m_vinterval by the constructor; setCardData replaces it with 30 for small hands.
	 */
	private final int DEF_CARD_V_SPACE = 14;
	/**
	 * How far, in pixels, a raised card sits above m_cardPosY (313 - 17 = 296).
	 */
	private final int DEF_CARD_H_SPACE = 17;
	/**
	 * Gap between neighbouring cards of different value, and the starting wide gap in both packed
	 * layouts.
	 */
	private final int DEF_CARD_VMAX = 28;
	/**
	 * Lower bound for the narrow gap; when the computed gap falls below it, the wide gap is
	 * recomputed instead.
	 */
	private final int DEF_CARD_VMIN = 1;
	/**
	 * Hand size at which layout switches from centred spacing to the packed layouts, and below
	 * which alert and setSameFlrOpen do nothing.
	 */
	private final int DEF_CARD_NUM = 26;

	private HOME_CARD_NODE[] m_homeCard = new HOME_CARD_NODE[GameLogic.MAX_SHOU_PAI_NUM]; /* 手牌 */
	private LImage m_imgHomeCard; /* 手牌图像 */
	private Paint m_paint; /* 画笔 */
	private int m_vinterval; /* 牌间水平间隔 */
	private int m_cardHeight; /* 牌高 */
	private int m_cardWidth; /* 牌宽 */
	private int m_cardPosY; /* 牌Y坐标 */
	private int m_iTouchDownX; /* 点击X坐标 */
	private GameLogic m_gameLogic; /* 游戏数据 */
	/**
	 * Value most recently passed to setSameFlrOpen; -1 after setCardData.
	 */
	private byte m_bteVal; /* 当前展开的牌值 */
	private boolean m_blnTouchDown; /* 点击 */
	/**
	 * Gates alert, so destX targets are only followed after an animated setSameFlrOpen.
	 */
	private boolean m_blnShowAnim;
	private byte m_bteCount; /* 手牌数 */
	/**
	 * Wide gap used by the last setSameFlrOpen layout.
	 */
	private int m_iScaleValue;

	/**
	 * Card size 76x106 is both the on-screen size and the sprite cell size, so source offsets are
	 * column and row multiples of it.
	 */
	public HomeCard(LImage cardImg, LImage cardCountImg, GameLogic gameLogic) {
		// 初始化手牌数据
		for (int i = 0; i < m_homeCard.length; i++) {
			m_homeCard[i] = new HOME_CARD_NODE();
		}
		m_paint = new Paint();
		m_bteVal = -1;
		m_bteCount = 0; /* 手牌数量 */
		m_blnShowAnim = false; /* 同牌执行动画 */
		m_imgHomeCard = cardImg; /* 手牌图像 */
		m_cardHeight = 106;
		m_cardWidth = 76;
		m_vinterval = DEF_CARD_V_SPACE;
		m_cardPosY = 313;
		m_blnTouchDown = false;
		m_gameLogic = gameLogic;
		m_iScaleValue = DEF_CARD_VMAX;
	}

	public void draw(LGraphics g) {
		for (int i = 0; i < m_bteCount; i++) {
			// UserIsLook is overwritten for each card, so the last card in the hand decides it.
			MainActivity d = (MainActivity) LSystem.getActivity();
			if (m_homeCard[i].bteCardData == -1) {
				d.UserIsLook = true;
			} else {
				d.UserIsLook = false;
			}
			if (i != m_bteCount) {
				// Sprite column is data % 13 and row is data / 13, e.g. data 27 gives source (76,
				// 212).
				g.drawImage(m_imgHomeCard, m_homeCard[i].x, m_homeCard[i].y,
						m_cardWidth, m_cardHeight,
						(m_homeCard[i].bteCardData % 13) * m_cardWidth,
						(m_homeCard[i].bteCardData / 13) * m_cardHeight,
						m_cardWidth, m_cardHeight);
				// Cards whose data % 13 is 2, 7 or 10 get a second sprite from column 5, row 4
				// drawn over them.
				if ((m_homeCard[i].bteCardData % 13) == 2
						|| (m_homeCard[i].bteCardData % 13) == 7
						|| (m_homeCard[i].bteCardData % 13) == 10) {
					g.drawImage(m_imgHomeCard, m_homeCard[i].x,
							m_homeCard[i].y, m_cardWidth, m_cardHeight,
							5 * m_cardWidth, 4 * m_cardHeight, m_cardWidth,
							m_cardHeight);
				}
			} else {
				if (m_homeCard[i].bteCardData >= 52) {
					g.drawImage(m_imgHomeCard, m_homeCard[i].x,
							m_homeCard[i].y, m_cardWidth, m_cardHeight,
							(m_homeCard[i].bteCardData % 13) * m_cardWidth,
							(m_homeCard[i].bteCardData / 13) * m_cardHeight,
							m_cardWidth, m_cardHeight);
				}
			}

			if (m_homeCard[i].isSelect()) { /* 画被选中的牌 */

				// Source (228, 424) is column 3, row 4 of the sheet, drawn on top of any selected
				// card.
				g.drawImage(m_imgHomeCard, m_homeCard[i].getX(),
						m_homeCard[i].getY(), m_cardWidth, m_cardHeight, 228,
						424, m_cardWidth, m_cardHeight);
			}
		}
		MainActivity d = (MainActivity) LSystem.getActivity();
		if (d.UserLook && d.UserIsLook) {

			// Draws 27 copies of the column 2, row 4 sprite, 13 pixels apart from x = 15 on the
			// resting row.
			for (int i = 0; i < 27; i++) {
				g.drawImage(m_imgHomeCard, i * 13 + 15, 313, m_cardWidth,
						m_cardHeight, 2 * m_cardWidth, 4 * m_cardHeight,
						m_cardWidth, m_cardHeight);
			}

		}
	}

	/**
	 * Called per frame. It moves each card half of its remaining gap toward destX, rounded up, so x =
	 * 100 with destX = 20 becomes 60, then 40, then 30. It runs from 26 cards up and while
	 * m_blnShowAnim is set.
	 */
	public void alert() {
		if ((m_bteCount < DEF_CARD_NUM) || !m_blnShowAnim) {
			return;
		}

		for (int i = 0; i < m_bteCount; i++) {
			// Compares x with destX directly, so a card already at its target is left as it is.
			if (m_homeCard[i].x - m_homeCard[i].destX > 0) {
				m_homeCard[i].setX(m_homeCard[i].getX()
						- (m_homeCard[i].getX() - m_homeCard[i].getDestX() + 1) / 2);
				// Keeps the step from carrying x past destX.
				if (m_homeCard[i].getX() < m_homeCard[i].getDestX()) {
					m_homeCard[i].setX(m_homeCard[i].getDestX());
				}
			} else if (m_homeCard[i].getX() - m_homeCard[i].getDestX() < 0) {
				m_homeCard[i]
						.setX(m_homeCard[i].getX()
								+ (m_homeCard[i].getDestX() - m_homeCard[i]
										.getX() + 1) / 2);
				if (m_homeCard[i].getX() > m_homeCard[i].getDestX()) {
					m_homeCard[i].setX(m_homeCard[i].getDestX());
				}
			}
		}
	}

	/** 设置序列显示(没有执行显示) */
	public void setCardData(byte[] bteCardData, byte cardCount) {
		// Stops alert so cards are not pulled toward stale targets; destX is reset to 0 below.
		m_blnShowAnim = false;
		m_bteCount = cardCount;
		m_bteVal = -1;
		byte i;
		// 填充数据以及设置默认动画
		for (i = 0; i < m_bteCount; i++) {
			m_homeCard[i].bteCardData = bteCardData[i];
			m_homeCard[i].setY(m_cardPosY);
			m_homeCard[i].setSelect(false);
			m_homeCard[i].setShoot(false);
			m_homeCard[i].setDestX(0);
		}
		// 根据数值大小设置显示位置
		if (m_bteCount < DEF_CARD_NUM) { /* 少于26张牌居中直接显示 */
			// Centres around x = 400. With 10 cards: 362 - 5 * 30 = 212, so the cards sit at 212,
			// 242, ..., 482.
			int nPosX = 400 - m_cardWidth / 2;/* 起始位置减去半张牌宽 */
			m_vinterval = 30;
			nPosX -= (m_bteCount / 2 * m_vinterval);
			for (i = 0; i < m_bteCount; i++) {
				m_homeCard[i].x = nPosX;
				nPosX += m_vinterval;
			}
		} else { /* 26张牌及以上 */
			setPosition(); /* 为每张牌分配位置 */
		}
	}
//为每张牌分配横坐标
	public void setPosition() {
	    // bteCount and bteHunNum stay 0 here, so the formulas below reduce to runs of equal value
	    // (bteCardKind) against repeats.
	    byte bteCount = 0;                      //同牌数
	    byte btePreVal = -1;                    //上次牌值
	    byte bteCardKind = 0;                   //牌种类数
	    byte bteCurVal;                         //牌值
	    byte bteHunNum = 0;
	                 
	    //一次遍历数组,统计牌种类数
	    int i;
	    // Counts runs of consecutive equal values, so equal values count as one kind only when
	    // they are adjacent in the hand.
	    for(i=0; i<m_bteCount; i++)
	    {
	        bteCurVal = getPaiVal(m_homeCard[i].bteCardData);
	        if (bteCurVal != btePreVal )
	        {
	            btePreVal = bteCurVal;
	            bteCardKind++;
	        }
	    }

	    int iMaxWidth = DEF_CARD_VMAX;
	    if (m_bteCount - bteCount - 1 > 0)//有同一张牌重叠
	    {
			/*
			 * 屏幕宽度减去一张牌宽度的间隔再减去附加值
			 */
	        int iTotalWidth = (800 - m_cardWidth);
	        // Splits 724 pixels so that kind - 1 wide steps plus count - kind narrow steps reach
	        // the last card's left edge. With 27 cards and 13 kinds: (724 - 12 * 28) / 14 = 27,
	        // and the last x is 12 * 28 + 14 * 27 = 714.
	        int iMinWidth = (iTotalWidth - (bteHunNum+bteCardKind-1)*iMaxWidth)/(m_bteCount-bteHunNum-bteCardKind);
	        if( iMinWidth < DEF_CARD_VMIN)
	        {
	            iMinWidth = DEF_CARD_VMIN;
	            // Gives narrow steps 1 pixel each and spreads the rest over the value changes.
	            iMaxWidth = (iTotalWidth - (m_bteCount-bteHunNum-bteCardKind)*iMinWidth)/((bteHunNum+bteCardKind-1));
	        }

			/*
			 * 每张牌的位置坐标为前一张位置+上面算出的值,第一张牌X位置为0
			 */
	        int iPosX = 0;
	        for(i=0; i<m_bteCount; i++)
	        {
	            bteCurVal = getPaiVal(m_homeCard[i].bteCardData);

	            // A card steps by the wide gap when its value differs from the previous card's,
	            // and by the narrow gap otherwise.
	            if(i != 0) iPosX += bteCurVal != getPaiVal(m_homeCard[i-1].bteCardData) ? iMaxWidth : iMinWidth;
	            else iPosX = 0;

				m_homeCard[i].setX(iPosX);
	        }
	    }
	}

	/**
	 * Replaces card data for the current count without recomputing positions or shoot state.
	 */
	public void setCardData(byte[] bteCardData) {
		m_blnShowAnim = false;
		for (int i = 0; i < m_bteCount; i++) {
			m_homeCard[i].bteCardData = bteCardData[i];
		}

	}

	/* 如果没有开牌则打开 */
	public void setSameFlrOpen(HOME_CARD_NODE cardNode) {
		byte bteVal = getPaiVal(cardNode.bteCardData);
		// Re-lays out the hand around this value with animation before any check, so even a 13 or
		// an already raised card starts a move.
		setSameFlrOpen(bteVal, true);
		if (bteVal == 13 || cardNode.isShoot()) { /* 牌值为13或已弹出则不处理 */
			return;
		}

		// Lowers every card first, so only the tapped value stays raised afterwards.
		for (byte i = 0; i < m_bteCount; i++) { /* 先将所有手牌收回 */
			bteVal = getPaiVal(m_homeCard[i].bteCardData);
			setOneShoot_index(i, false);
		}

		/* 将选中的牌数据状态设置为开 */
		setCardValueShoot(getPaiVal(cardNode.bteCardData), true);
	}

	/* 这里将同值牌按证确的位置设置 */
	public void setSameFlrOpen(byte bteVal, boolean bShowAni) {
		m_bteVal = bteVal;

		// Small hands keep their centred layout, and value 13 is never given its own spread.
		if (m_bteCount < DEF_CARD_NUM || m_bteVal == 13)
			return;

		m_blnShowAnim = bShowAni;/* 显示动画 */
		byte bteCount = 0;
		byte btePreVal;
		byte bteCurVal = -1;
		byte bteIndex = 0; /* 牌种类数 */

		// bteCount becomes the number of cards holding the chosen value.
		for (byte i = 0; i < m_bteCount; i++) {
			if ((bteCurVal = getPaiVal(m_homeCard[i].bteCardData)) == m_bteVal) {
				bteCount++;
			}
		}

		/* 一次遍历数组,取得种类数 */
		btePreVal = -1;
		for (byte i = 0; i < m_bteCount; i++) {
			if ((bteCurVal = getPaiVal(m_homeCard[i].bteCardData)) != btePreVal) {
				btePreVal = bteCurVal;
				bteIndex++;
			}
		}

		// 这里直接设置好位置,不用再次设置了
		int iMaxWidth = DEF_CARD_VMAX;
		m_iScaleValue = iMaxWidth;

		// 同一张牌重叠
		if (m_bteCount - bteCount - 1 > 0) {
			int iTotalWidth = (800 - m_cardWidth);
			// Wide steps are the kind - 1 value changes plus the same - 1 steps inside the chosen
			// value's run, assuming that run is contiguous. Example: 33 cards, 13 kinds, 4 of the
			// value: (724 - 15 * 28) / 17 = 17, last x = 5 + 420 + 289 = 714.
			int iMinWidth = (iTotalWidth - (bteCount + bteIndex - 2) * iMaxWidth)
					/ (m_bteCount - bteCount - bteIndex + 1);
			if (iMinWidth < DEF_CARD_VMIN) {
				iMinWidth = DEF_CARD_VMIN;
				iMaxWidth = (iTotalWidth - (m_bteCount - 1 - (bteCount
						+ bteIndex - 2)) * iMinWidth)
						/ (bteCount + bteIndex - 2);
				m_iScaleValue = iMaxWidth;
			}

			int iPosX = 0;
			for (byte i = 0; i < m_bteCount; i++) {
				bteCurVal = getPaiVal(m_homeCard[i].bteCardData);
				if (i != 0) {
					// Cards of the chosen value are spread at the wide gap even within their own
					// run.
					iPosX += bteCurVal == m_bteVal
							|| bteCurVal != getPaiVal(m_homeCard[i - 1].bteCardData) ? iMaxWidth : iMinWidth;
				} else {
					// The first card starts at x = 5 here, not 0 as in setPosition.
					iPosX = 5;
				}
				// The animated form only sets targets; alert then moves x toward them each frame.
				if (bShowAni) {
					m_homeCard[i].setDestX(iPosX);
				} else {
					m_homeCard[i].setX(iPosX);
				}
			}
		}
	}

	public HOME_CARD_NODE getTouchCard(int x, int y) {
		// The vertical band is the resting row 313 to 419, whatever y a raised card has.
		if (y >= m_cardPosY && y <= m_cardPosY + m_cardHeight) {
			float iMinX, iMaxX;
			// 遍历手牌查找被点中的牌
			for (int i = 0; i < m_bteCount; i++) {
				iMinX = m_homeCard[i].getX();
				if (i == 0)
					iMinX = m_homeCard[i].getX();
				// 最后一张牌以整张牌宽为范围,其余以下一张牌的起点为界
				if (i == m_bteCount - 1)
					iMaxX = iMinX + m_cardWidth;

				else
					iMaxX = m_homeCard[i + 1].getX();

				if (x >= iMinX && x < iMaxX) { /* 点在这张牌的可见范围内 */
					return m_homeCard[i];
				}
			}
		}
		return null;
	}

	/**
	 * Returns a full-length array with raised cards packed at the front in hand order and -1 after
	 * them.
	 */
	public byte[] collectChuPai() {
		byte index = 0;
		byte[] bteSelect = new byte[GameLogic.MAX_SHOU_PAI_NUM];
		byte i;
		for (i = 0; i < bteSelect.length; i++)// 清空选牌
		{
			bteSelect[i] = -1;
		}
		for (i = 0; i < m_bteCount; i++) {
			if (m_homeCard[i].isShoot()) {
				bteSelect[index] = m_homeCard[i].bteCardData;
				Log.v("牌" + i + "的坐标:", m_homeCard[i].getX() + "");
				index++;
			}
		}
		return bteSelect;
	}

	/**
	 * 设置已经选中的牌
	 * 
	 * @param btedata
	 */
	public void setShoot(byte[] btedata, byte n, boolean isShoot) {
		byte i, j;
		for (i = 0; i < n; i++) {
			// Each wanted value marks the first card with that data whose state still differs, so
			// repeated values in btedata reach distinct cards.
			for (j = 0; j < m_bteCount; j++) {
				if (m_homeCard[j].bteCardData == btedata[i]
						&& m_homeCard[j].isShoot() != isShoot) {
					m_homeCard[j].setShoot(isShoot);
					if (isShoot) {
						m_homeCard[j].setY(m_cardPosY - DEF_CARD_H_SPACE);
					} else {
						m_homeCard[j].setY(m_cardPosY);
					}
					break;
				}
			}
		}
	}

	public void setOneShoot_index(byte index, boolean isShoot) {
		// Raising a card with a value other than 13 also re-lays out the hand through
		// HOME_CARD_NODE.setShoot.
		m_homeCard[index].setShoot(isShoot);

		if (isShoot)/* 当牌打开位置将起始Y坐标上移 */
		{
			m_homeCard[index].setY(m_cardPosY - DEF_CARD_H_SPACE);
		} else {
			m_homeCard[index].setY(m_cardPosY);
		}
	}

	public void setOneShoot_data(byte bteCardData, boolean isShoot) {

		for (byte i = 0; i < m_bteCount; i++) {
			if (m_homeCard[i].bteCardData == bteCardData
					&& m_homeCard[i].isShoot() != isShoot) {
				m_homeCard[i].setShoot(isShoot);
				if (isShoot) {
					m_homeCard[i].setY(m_cardPosY - DEF_CARD_H_SPACE);
				} else {
					m_homeCard[i].setY(m_cardPosY);
				}
				break;
			}
		}
	}

	/**
	 * Raising every card calls setSameFlrOpen once per card not of value 13, so the last such card
	 * sets the layout.
	 */
	public void setAllShoot(boolean isShoot) {
		for (byte i = 0; i < m_bteCount; i++) {
			m_homeCard[i].setShoot(isShoot);
			if (m_homeCard[i].isShoot()) {
				m_homeCard[i].setY(m_cardPosY - DEF_CARD_H_SPACE);
			} else {
				m_homeCard[i].setY(m_cardPosY);
			}
		}
	}

	/** 打开同元素(bteVal 相同的牌元素 ,bIsShoot:牌是否打开) */
	public void setCardValueShoot(byte bteVal, boolean isShoot) {
		for (byte i = 0; i < m_bteCount; i++) {
			if (getPaiVal(m_homeCard[i].bteCardData) == bteVal) {
				setOneShoot_index(i, isShoot);
			}
		}
	}

	/**
	 * 打开同元素
	 * 
	 * @param bteVal
	 * @param isShoot
	 * @param n
	 */
	public void setCardValueShoot(byte bteVal, boolean isShoot, byte n) {
		// Acts on the first n matching cards in hand order.
		byte i, j = 0;
		for (i = 0; i < m_bteCount; i++) {
			if (getPaiVal(m_homeCard[i].bteCardData) == bteVal) {
				setOneShoot_index(i, isShoot);
				j++;
				if (j >= n) {
					break;
				}
			}
		}
	}

	public void setCardValueShoot(boolean isShoot, byte n) {
		byte k = 0, i;
		byte j = 0;
		for (i = 0; i < m_bteCount; i++) {
			if (getPaiVal(m_homeCard[i].bteCardData) == 13) { /* 统计牌值为13的牌数 */
				j++;
			}
		}
		// Walks slots j - 1 down to 0, where j is the number of value-13 cards. This acts on the
		// 13s only when they sit at the start of the hand. With j = 3 and n = 2 it changes slots 2
		// and 1; with j = 0 it changes nothing.
		for (i = (byte) (j - 1); i >= 0; i--) {
			setOneShoot_index(i, isShoot);
			k++;
			if (k >= n) {
				break;
			}
		}
	}

	// 返回牌数据在手牌中的下标,找不到时返回手牌数
	public byte getIndex(byte cbCardData) {
		byte i = 0;
		for (i = 0; i < m_bteCount; i++) {
			if (m_homeCard[i].bteCardData == cbCardData) {
				break;
			}
		}
		return i;
	}

	// 点击某一张牌
	public boolean onTouchDown(int x, int y) {
		HOME_CARD_NODE tempCardNode;// 临时节点
		// 检测是否有牌被点击
		tempCardNode = getTouchCard(x, y);
		if (tempCardNode != null) { // 有牌被点中
			tempCardNode.setSelect(true);
			m_blnTouchDown = true;
			m_iTouchDownX = x; // 记下一开始点中的点的x即鼠标按下的位置

			return true;
		} else {
			return false;
		}
	}

	// 点击一串牌
	public boolean onTouchDown(int x, int y, byte n, byte bteCardData) {
		HOME_CARD_NODE tempCardNode;
		// 检测是否有牌被点击
		tempCardNode = getTouchCard(x, y);
		if (tempCardNode != null) { // 有牌被点中
			tempCardNode.setSelect(true);
			m_blnTouchDown = true;
			m_iTouchDownX = x; // 记下一开始点中的点的x即鼠标按下的位置

			return true;

		} else {
			return false;
		}
	}

	// 鼠标移动
	public void onTouchMove(int x, int y) {

		if (m_blnTouchDown) {
			// 有牌被点中
			if (getTouchCard(x, y) != null) {
				byte i;
				// 选择处在鼠标按下和现在鼠标位置之间的牌
				for (i = 0; i < m_bteCount; i++) {
					if (x - m_iTouchDownX > 0) {
						// A card is in the dragged range when its x + 26 lies between the press
						// and current x. Dragging from 100 to 180 selects cards with x from 74 to
						// 154.
						if (m_homeCard[i].getX() + 26 >= m_iTouchDownX
								&& m_homeCard[i].getX() + 26 <= x) {
							m_homeCard[i].setSelect(true);
						} else {
							m_homeCard[i].setSelect(false);
						}
					} else if (x - m_iTouchDownX < 0) {
						if (m_homeCard[i].getX() + 26 >= x
								&& m_homeCard[i].getX() + 26 <= m_iTouchDownX) {
							m_homeCard[i].setSelect(true);
						} else {
							m_homeCard[i].setSelect(false);
						}
					}
				}
			} else {
				byte i;
				for (i = 0; i < m_bteCount; i++) {
					m_homeCard[i].setSelect(false);
				}
			}
		}
	}

	// 鼠标松开
	public boolean onTouchUp(int x, int y) {
		HOME_CARD_NODE tempCardNode;
		boolean isShoot = false;
		byte j = 0;

		tempCardNode = getTouchCard(x, y);
		// Releasing away from any card still clears selections and ends the press, but raises or
		// lowers nothing.
		if (m_blnTouchDown) {
			// 如果有牌被点中
			if (tempCardNode != null) {

				byte i;
				// 检测选中的牌是否有已经弹开的牌
				for (i = 0; i < m_bteCount; i++) {
					if (m_homeCard[i].isSelect()) {
						if (m_homeCard[i].isShoot()) {
							isShoot = true;
						} else {
							j++;
						}
					}
				}
				// 轻微移动后没有牌被选中时，按松开处的这张牌切换
				if (!isShoot && j == 0) {
					tempCardNode.setSelect(true);
					j = 1;
				}
				// 无一张弹开但不止一张选中
				if (!isShoot && j != 1) {

					MainActivity main = (MainActivity) LSystem.getActivity();
					byte[] bteCardData = new byte[GameLogic.MAX_SHOU_PAI_NUM];

					// 清空出牌数组
					for (i = 0; i < bteCardData.length; i++) {
						bteCardData[i] = -1;
					}

					// 选出选中要出的牌
					j = 0;
					for (i = 0; i < m_bteCount; i++) {
						if (m_homeCard[i].isSelect()) {
							bteCardData[j] = m_homeCard[i].bteCardData;
							j++;
						}
					}
					main.gif.analyseSelectCard(bteCardData,j);
				}
				// 选中一张
				else if (j == 1) {
					// 切换选中牌的弹开状态
					for (i = 0; i < m_bteCount; i++) {
						if (m_homeCard[i].isSelect()) {
							if (!m_homeCard[i].isShoot()) {
								m_homeCard[i].setShoot(true);
								m_homeCard[i].setY(m_cardPosY - DEF_CARD_H_SPACE);
							} else {
								m_homeCard[i].setShoot(false);
								m_homeCard[i].setY(m_cardPosY);
							}
						}
					}
				} else {
					// 将弹开的牌弹回
					for (i = 0; i < m_bteCount; i++) {
						if (m_homeCard[i].isSelect() && m_homeCard[i].isShoot()) {
							m_homeCard[i].setShoot(false);
							m_homeCard[i].setY(m_cardPosY);
						}
					}
				}
			}
			// 取消选择
			byte i;
			for (i = 0; i < m_bteCount; i++) {
				m_homeCard[i].setSelect(false);
			}

			m_blnTouchDown = false;

			return true;
		} else {
			return false;
		}
	}

	public byte getM_bteCount() {
		return m_bteCount;
	}

	public void setM_bteCount(byte m_bteCount) {
		this.m_bteCount = m_bteCount;
	}

	@Override
	public void dispose() {
		// Any later call that indexes m_homeCard throws a NullPointerException.
		for (int i = 0; i < m_homeCard.length; i++) {
			m_homeCard[i] = null;
		}
		m_homeCard = null;
		m_imgHomeCard = null;
	}

	/**
	 * Non-static inner class, so setShoot can reach the outer hand's getPaiVal and setSameFlrOpen.
	 */
	private class HOME_CARD_NODE {

		private int x;
		private int y;
		private byte bteCardData;
		private int destX;
		private boolean isShoot;
		private boolean isSelect;

		public byte getBteCardData() {
			return bteCardData;
		}

		public void setBteCardData(byte bteCardData) {
			this.bteCardData = bteCardData;
		}

		public int getX() {
			return x;
		}

		public void setX(int x) {
			this.x = x;
		}

		public int getY() {
			return y;
		}

		public void setY(int y) {
			this.y = y;
		}

		public int getDestX() {
			return destX;
		}

		public void setDestX(int destX) {
			this.destX = destX;
		}

		public boolean isShoot() {
			return isShoot;
		}

		public void setShoot(boolean isShoot) {
			this.isShoot = isShoot;
			// Only raising triggers a relayout; lowering leaves positions as they are.
			if (isShoot) {
				if (getPaiVal(bteCardData) != 13) {
					setSameFlrOpen(getPaiVal(bteCardData), true);
				}
			}
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}
	}

}
