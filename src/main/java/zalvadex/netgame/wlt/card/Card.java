/*
 * Maps a card byte to its rank 0 to 10, or 13 for wildcards and values of 52 or more.
 */
package zalvadex.netgame.wlt.card;

public class Card
{
	//获得牌值
	public byte getPaiVal(byte btePai)
	{
		return (btePai%13<11&&btePai<52)
			   ?(byte)(btePai%13)
			   :(byte)13;//斗地主独有的赖子
	}

	//释放资源（子类覆盖）
	public void dispose() {
	}
}
