/*
 * Orders GameRoom objects by ascending iSort. It compares values instead of subtracting them, so
 * large values cannot overflow.
 */
package zalvadex.netgame.dalian4tai.net;

import java.util.Comparator;

public class RoomSort implements Comparator<GameRoom> {
	@Override
	public int compare(GameRoom lhs, GameRoom rhs) {
		if(lhs.getiSort()>rhs.getiSort())
			return 1;
		else if(lhs.getiSort()<rhs.getiSort())
			return -1;
		else
			return 0;
		
	}
}
