/*
 * Callback through which ClientSocket reports events and data. It passes code 1 with null on
 * closure, 2 with null on a heartbeat tick, and 101 onward with each decoded frame body.
 */
package zalvadex.netgame.dalian4tai.net;

public interface SocketListener {
	public void onRecvieMessage(int iWhat,byte[] btyeData);
}
