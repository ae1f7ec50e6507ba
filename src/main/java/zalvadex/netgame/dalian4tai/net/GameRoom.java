/*
 * Holds one room entry: names, a money amount, user count, server address, screen coordinates and
 * a sort key. The full constructor sets everything except x, y, dstX and dstY, which stay 0 until
 * their setters run. RoomSort orders rooms by iSort.
 */
package zalvadex.netgame.dalian4tai.net;

public class GameRoom {
	private String strVname;
	private String strRtype;
	private int dmoney;
	private String strCName;
	private int iUserNum;
	private int x;
	private int y;
	private int dstX;
	private int dstY;
	/**
	 * strIp and iPort hold a host and port, the argument types ClientSocket's constructor takes.
	 */
	private String strIp;
	private int iPort;
	/**
	 * Key compared by RoomSort; a lower value sorts earlier.
	 */
	private int iSort;

	public GameRoom() {

	}

	public GameRoom(String strvname, String strRtype, int sDmoney,
			String strcname, int iusernum, String strip, int iport, int iSort) {
		this.strVname = strvname;
		this.strRtype = strRtype;
		this.dmoney = sDmoney;
		this.strCName = strcname;
		this.iUserNum = iusernum;
		this.strIp = strip;
		this.iPort = iport;
		this.iSort = iSort;
	}

	public String getStrVname() {
		return strVname;
	}

	public void setStrVname(String strVname) {
		this.strVname = strVname;
	}

	public String getStrRtype() {
		return strRtype;
	}

	public void setStrRtype(String strRtype) {
		this.strRtype = strRtype;
	}

	public int getDmoney() {
		return dmoney;
	}

	public void setDmoney(int dmoney) {
		this.dmoney = dmoney;
	}

	public String getStrCName() {
		return strCName;
	}

	public void setStrCName(String strCName) {
		this.strCName = strCName;
	}

	public String getStrIp() {
		return strIp;
	}

	public void setStrIp(String strIp) {
		this.strIp = strIp;
	}

	public int getiPort() {
		return iPort;
	}

	public void setiPort(int iPort) {
		this.iPort = iPort;
	}

	public int getiUserNum() {
		return iUserNum;
	}

	public void setiUserNum(int iUserNum) {
		this.iUserNum = iUserNum;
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

	public int getiSort() {
		return iSort;
	}

	public int getDstX() {
		return dstX;
	}

	public void setDstX(int dstX) {
		this.dstX = dstX;
	}

	public int getDstY() {
		return dstY;
	}

	public void setDstY(int dstY) {
		this.dstY = dstY;
	}

	public void setiSort(int iSort) {
		this.iSort = iSort;
	}
}
