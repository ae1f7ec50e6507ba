/*
 * Holds one player's account, statistics and seating values as a plain bean, with a getter and
 * setter for each field. Values come from three routes: the field initializers, the constructor
 * that parses a backquote-separated record, and init(), which puts most fields back to their
 * initial values. The parsing constructor and init() cover different subsets of the fields. So
 * fields such as the user state or the break count keep whatever a setter last gave them.
 */
package zalvadex.netgame.dalian4tai.net;

public class UserInfo {
	/**
	 * Neither the parsing constructor nor init() touches the user number or the room number, so
	 * both start at 0 and change only through their setters.
	 */
	private long m_lngUserNo;
	private long m_lngRoomNo;
	public long getLngUserNo() {
		return m_lngUserNo;
	}
	public void setLngUserNo(long lngUserNo) {
		this.m_lngUserNo = lngUserNo;
	}
	public long getLngUserState() {
		return m_lngUserState;
	}

	public void setLngUserState(long lngUserState) {
		this.m_lngUserState = lngUserState;
	}
	
	public long getLngPersonType() {
		return m_lngPersonType;
	}
	public void setLngPersonType(long lngPersonType) {
		this.m_lngPersonType = lngPersonType;
	}


	public String getStrUserPass() {
		return m_strUserPass;
	}

	public void setStrUserPass(String strUserPass) {
		this.m_strUserPass = strUserPass;
	}


	public String getStrUserName() {
		return m_strUserName;
	}
	public void setStrUserName(String strUserName) {
		this.m_strUserName = strUserName;
	}
	public long getLngUserID() {
		return m_lngUserID;
	}
	public void setLngUserID(long lngUserID) {
		this.m_lngUserID = lngUserID;
	}
	public long getLngUserIconNo() {
		return m_lngUserIconNo;
	}
	public void setLngUserIconNo(long lngUserIconNo) {
		this.m_lngUserIconNo = lngUserIconNo;
	}
	public long getLngMoney() {
		return m_lngMoney;
	}
	public void setLngMoney(long lngMoney) {
		this.m_lngMoney = lngMoney;
	}
	public long getLngGameStep() {
		return m_lngGameStep;
	}
	public void setLngGameStep(long lngGameStep) {
		this.m_lngGameStep = lngGameStep;
	}
	public short getIntSpeed() {
		return m_intSpeed;
	}
	public void setIntSpeed(short intSpeed) {
		this.m_intSpeed = intSpeed;
	}
	public long getLngGameAllNum() {
		return m_lngGameAllNum;
	}
	public void setLngGameAllNum(long lngGameAllNum) {
		this.m_lngGameAllNum = lngGameAllNum;
	}
	public byte getBteGameWinRate() {
		return m_bteGameWinRate;
	}
	public void setBteGameWinRate(byte bteGameWinRate) {
		this.m_bteGameWinRate = bteGameWinRate;
	}
	public byte getBteGameEscapeRate() {
		return m_bteGameEscapeRate;
	}
	public void setBteGameEscapeRate(byte bteGameEscapeRate) {
		this.m_bteGameEscapeRate = bteGameEscapeRate;
	}
	public long getLngGameWinNum() {
		return m_lngGameWinNum;
	}
	public void setLngGameWinNum(long lngGameWinNum) {
		this.m_lngGameWinNum = lngGameWinNum;
	}
	public long getLngGameFailNum() {
		return m_lngGameFailNum;
	}
	public void setLngGameFailNum(long lngGameFailNum) {
		this.m_lngGameFailNum = lngGameFailNum;
	}
	public long getLngGameHeNum() {
		return m_lngGameHeNum;
	}
	public void setLngGameHeNum(long lngGameHeNum) {
		this.m_lngGameHeNum = lngGameHeNum;
	}
	public long getLngGameEscapeNum() {
		return m_lngGameEscapeNum;
	}
	public void setLngGameEscapeNum(long lngGameEscapeNum) {
		this.m_lngGameEscapeNum = lngGameEscapeNum;
	}
	public long getLngRoomNo() {
		return m_lngRoomNo;
	}
	public void setLngRoomNo(long lngRoomNo) {
		this.m_lngRoomNo = lngRoomNo;
	}
	public long getLngDeskNo() {
		return m_lngDeskNo;
	}
	public void setLngDeskNo(long lngDeskNo) {
		this.m_lngDeskNo = lngDeskNo;
	}
	public long getLngPosNo() {
		return m_lngPosNo;
	}
	public void setLngPosNo(long lngPosNo) {
		this.m_lngPosNo = lngPosNo;
	}
	public long getLngUserSckNode() {
		return m_lngUserSckNode;
	}
	public void setLngUserSckNode(long lngpUserSckNode) {
		this.m_lngUserSckNode = lngpUserSckNode;
	}
	public byte getBteHand() {
		return m_bteHand;
	}
	public void setBteHand(byte bteHand) {
		this.m_bteHand = bteHand;
	}
	public byte getBteNetBreak() {
		return m_bteNetBreak;
	}
	public void setBteNetBreak(byte bteNetBreak) {
		this.m_bteNetBreak = bteNetBreak;
	}
	public byte getBteNetBreakCount() {
		return m_bteNetBreakCount;
	}
	public void setBteNetBreakCount(byte bteNetBreakCount) {
		this.m_bteNetBreakCount = bteNetBreakCount;
	}

    public UserInfo(){}
    /**
     * Splits on the backquote and reads fields 0 to 17 in a fixed order, ignoring anything past
     * index 17. Field initializers run before this body even though they are declared below. On a
     * bad field or a null string, the exception is swallowed: earlier fields keep their parsed
     * values and later ones keep their defaults. For example, a record whose last field is empty
     * splits into only 17 elements, because split drops trailing empty strings, so index 17 throws
     * and the break flag stays 0.
     */
    public UserInfo(String strInfo){
        try{
            String[] strInfos=strInfo.split("`");
            this.m_strUserName=strInfos[0];
            this.m_lngUserID=Long.parseLong(strInfos[1]);
            this.m_lngMoney=Long.parseLong(strInfos[2]);
            this.m_lngGameStep=Long.parseLong(strInfos[3]);
            // The speed is a short, so a value above 32767 throws here and stops parsing at this
            // field.
            this.m_intSpeed=Short.parseShort(strInfos[4]);
            this.m_lngGameAllNum=Long.parseLong(strInfos[5]);
            // The two rates are bytes, so a value outside -128 to 127, such as 200, throws here
            // and leaves this and every later field at its default.
            this.m_bteGameWinRate=Byte.parseByte(strInfos[6]);
            this.m_bteGameEscapeRate=Byte.parseByte(strInfos[7]);
            this.m_lngGameWinNum=Long.parseLong(strInfos[8]);
            this.m_lngGameFailNum=Long.parseLong(strInfos[9]);
            this.m_lngGameHeNum=Long.parseLong(strInfos[10]);
            this.m_lngUserIconNo=Long.parseLong(strInfos[11]);
            this.m_lngPersonType=Long.parseLong(strInfos[12]);
            this.m_lngDeskNo=Long.parseLong(strInfos[13]);
            this.m_lngPosNo=Long.parseLong(strInfos[14]);
            this.m_lngUserSckNode=Long.parseLong(strInfos[15]);
            this.m_bteHand=Byte.parseByte(strInfos[16]);
            this.m_bteNetBreak=Byte.parseByte(strInfos[17]);


        }catch (Exception ex)
        {

        }
    }

    /**
     * Restores the same values the field initializers give a new object; the user number, room
     * number, user state and break count are left unchanged.
     */
    public void init()
    {
        this.m_strUserName = "";
        this.m_strUserPass = "";
        this.m_lngUserID = -1;//用户ID
        this.m_lngMoney = -1;//用户积分
        this.m_lngGameStep = -1;//用户星级
        this.m_intSpeed = -1;  //用户速度
        this.m_lngGameAllNum = -1;   //  用户游戏总盘数
        this.m_bteGameWinRate = 0;  ///用户胜率
        this.m_bteGameEscapeRate = 0; //用户逃跑率
        this.m_lngGameWinNum = -1; //用户胜率盘数
        this.m_lngGameFailNum = -1; //用户败率盘数
        this.m_lngGameHeNum = -1; //用户和局盘数
        this.m_lngUserIconNo = -1;  //用户图片号码
        this.m_lngDeskNo = -1;  //用户登录时桌子号
        this.m_lngPosNo = -1;  //用户登录时位置号
        this.m_lngUserSckNode = -1;  //用户对应所在服务器的SOCKET接点
        this.m_bteHand = 0;
        this.m_bteNetBreak = 0;
        this.m_lngGameEscapeNum = -1;
        this.m_lngPersonType = -1;
    }
	/**
	 * No initializer and not reset by init(), so it is 0 until a setter changes it.
	 */
	private long m_lngUserState;
	private String m_strUserName = "";
	private String m_strUserPass = ""; //用户密码

	/**
	 * Numeric fields default to -1, while the two rates, the hand and the break flag default to 0;
	 * init() writes back exactly these values.
	 */
	private long m_lngUserID = -1;//用户ID
	private long m_lngMoney = -1;//用户积分
	private long m_lngGameStep = -1;//用户星级
	private short m_intSpeed=-1;  //用户速度
	private long m_lngGameAllNum=-1;   //  用户游戏总盘数
	private byte m_bteGameWinRate=0;  ///用户胜率
	private byte m_bteGameEscapeRate=0; //用户逃跑率
	private long m_lngGameWinNum=-1; //用户胜率盘数
	private long m_lngGameFailNum=-1; //用户败率盘数
	private long m_lngGameHeNum=-1; //用户和局盘数

    private long m_lngUserIconNo=-1;  //用户图片号码
    private long m_lngDeskNo=-1;  //用户登录时桌子号
    private long m_lngPosNo=-1;  //用户登录时位置号
    private long m_lngUserSckNode=-1;  //用户对应所在服务器的SOCKET接点
    private byte m_bteHand=0;

    private byte m_bteNetBreak = 0;
    /**
     * Like the user state, this count has no initializer and is read neither by the parsing
     * constructor nor by init().
     */
    private byte m_bteNetBreakCount;

    private long m_lngGameEscapeNum=-1;
    private long m_lngPersonType=-1;
	
}
