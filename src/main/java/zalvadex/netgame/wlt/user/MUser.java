/*
 * Holds one player's profile, ranking, room and balance values, which other code fills and reads
 * through plain getters and setters that store and return each value unchanged with no checks. In
 * the shown code UserPanel reads the 180-pixel avatar path, the sex value, the login state and the
 * nickname to build its profile card.
 */
package zalvadex.netgame.wlt.user;

public class MUser
{
	private int rankingType;	//排行类型
	private long rankingNum;	//排行版显示数量
	private int rankingUpState; //排行版状态
	private String yid; 	//游戏Id
	private String roomIp;	//房间IP
	private int roomProt;	//房间端口
	private String roomName;//房间名称
	private int userState;  //用户状态
	private long central;
	/**
	 * As bytes, this rate and the one below hold only values from -128 to 127.
	 */
	private byte winlv;		//用户胜率
	private byte taolv;		//用户掉线率
	private String nickName;//用户昵称
	/**
	 * UserPanel shows nickName instead of the account name when this value is 31 or 33.
	 */
	private int loginState;	//	登录状态
	/**
	 * Stored exactly as passed to the setter, with no change made in this class.
	 */
	private String passWord;//	登录密码
	/**
	 * UserPanel also uses this value as an index into three sex icons, so only 0, 1 and 2 draw an
	 * icon there.
	 */
	private int msex_img;	//性别分类，2为女
	private String mid;
	private String mname;	//名字
	private String mhead_Url50;//头像路径
	/**
	 * UserPanel treats null, "n", "null" and "NULL" here as no avatar and keeps the default
	 * picture; any other string is passed to the image download.
	 */
	private String mhead_Url180;//头像路径（180*180）
	
	private String mlineState;  //在线状态
	private long mjifen;			//积分
	private long mjinbi;			//金币
	private int mwbState;

	public int getRankingType() {
		return rankingType;
	}

	public void setRankingType(int rankingType) {
		this.rankingType = rankingType;
	}

	public long getRankingNum() {
		return rankingNum;
	}

	public void setRankingNum(long rankingNum) {
		this.rankingNum = rankingNum;
	}

	public int getRankingUpState() {
		return rankingUpState;
	}

	public void setRankingUpState(int rankingUpState) {
		this.rankingUpState = rankingUpState;
	}

	public String getYid() {
		return yid;
	}

	public void setYid(String yid) {
		this.yid = yid;
	}

	public String getRoomIp() {
		return roomIp;
	}

	public void setRoomIp(String roomIp) {
		this.roomIp = roomIp;
	}

	public int getRoomProt() {
		return roomProt;
	}

	public void setRoomProt(int roomProt) {
		this.roomProt = roomProt;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getUserState() {
		return userState;
	}

	public void setUserState(int userState) {
		this.userState = userState;
	}

	public long getCentral() {
		return central;
	}

	public void setCentral(long central) {
		this.central = central;
	}

	public byte getWinlv() {
		return winlv;
	}

	public void setWinlv(byte winlv) {
		this.winlv = winlv;
	}

	public byte getTaolv() {
		return taolv;
	}

	public void setTaolv(byte taolv) {
		this.taolv = taolv;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getLoginState() {
		return loginState;
	}

	public void setLoginState(int loginState) {
		this.loginState = loginState;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public int getMsex_img() {
		return msex_img;
	}

	public void setMsex_img(int msex_img) {
		this.msex_img = msex_img;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getMhead_Url50() {
		return mhead_Url50;
	}

	public void setMhead_Url50(String mhead_Url50) {
		this.mhead_Url50 = mhead_Url50;
	}

	/**
	 * Returns the stored string as it is, including the placeholder values that UserPanel checks
	 * for before downloading.
	 */
	public String getMhead_Url180() {
		return mhead_Url180;
	}

	public void setMhead_Url180(String mhead_Url180) {
		this.mhead_Url180 = mhead_Url180;
	}

	public String getMlineState() {
		return mlineState;
	}

	public void setMlineState(String mlineState) {
		this.mlineState = mlineState;
	}

	public long getMjifen() {
		return mjifen;
	}

	public void setMjifen(long mjifen) {
		this.mjifen = mjifen;
	}

	public long getMjinbi() {
		return mjinbi;
	}

	public void setMjinbi(long mjinbi) {
		this.mjinbi = mjinbi;
	}

	public int getMwbState() {
		return mwbState;
	}

	public void setMwbState(int mwbState) {
		this.mwbState = mwbState;
	}
	
}
