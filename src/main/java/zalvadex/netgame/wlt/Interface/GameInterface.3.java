package zalvadex.netgame.wlt.Interface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import zalvadex.netgame.dalian4tai.net.Bytesbuilder;
import zalvadex.netgame.dalian4tai.net.UserInfo;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.card.ChuPaiCard;
import zalvadex.netgame.wlt.card.DuiJiaCard;
import zalvadex.netgame.wlt.card.HomeCard;
import zalvadex.netgame.wlt.card.LJiaCard;
import zalvadex.netgame.wlt.card.LastOutCard;
import zalvadex.netgame.wlt.card.RJiaCard;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.wbTool.WbTool;
import zalvadex.netgame.wlt.wnd.GameScoreWnd;

import org.obvorio.framework.android.game.core.LSystem;

public class GameInterface extends BaseScreen {
	public static UserInfo[] m_uTableView;// 桌面UserInfo
	public static boolean pdscort = false;

	private boolean m_blnSortByVal;// 牌排序方式，是否按牌值排序
	private boolean m_bGameStart;// 玩家是否开始游戏
	private boolean m_bDeskGameStart;// 牌局是否开始游戏
	private MGButton m_btnSwapDesk;
	private MGButton m_btnWoLai;
	private MGButton m_btnBuYao;
	private MGButton m_btnMaoLe;
	private MGButton m_btnTuLe;
	private MGButton m_btnXiaoTa;
	private MGButton m_btnZouBa;
	private MGButton m_btnDaWang;
	private MGButton m_btnXiaoWang;
	private MGButton m_btnSort;
	private MGButton m_btnLastOut;
	private MGButton m_btnShare;
	private boolean m_blnLoadOver;// 游戏资源是否加载完成

	private byte m_bteShuangMing;// 是否是双明,不是（0），是（1）
	private HomeCard m_HandCardControl;// 自已手中的牌
	private DuiJiaCard m_duiJiaCard;
	private ChuPaiCard[] m_chuPaiCard;
	private LJiaCard lJiaCard;
	private RJiaCard rJiaCard;
	private byte[] m_bteCurUserPai;// 自己手上的牌
	private byte[] m_bteDjUserPai;// 对家手上的牌
	private String[] m_strUserName;// 用户的昵称
	public int[] g_lngGameScore;// 游戏得分
	private byte m_bteCurUserNo; // 当前自已的用编号
	private byte m_bteTeShu4UserNo; // 特殊出牌（五十K,炸），已主动出牌退换选项出牌的用户编号
	private  ArrayList<byte[]>  JiaCard;//  夹牌
	private byte[] bteDataOver;// 游戏结束数据包
	private int countD;// homecard控制器的参数
	private UserGameDataNode[] m_user;// 当前局游戏用户中的纸牌信息
	private GameLogic m_gameLogic;// 游戏逻辑
	public OUT_PAI_STATE g_MaxOutPaiState; // 最大的上游牌
	private LastOutCard[] m_lastOutCard;
	private activeStateNode m_activeState; // 当前动作状态
	private GameScoreWnd m_wndGameScore;// 结算窗口

	public tagTimerData[] m_timer;// 游戏计时器
	MainActivity main;
	int i;

	public static boolean boxmsg = false;// 判断是否抛出未进普通游戏提示，true是，false否
	public static String boxString = "";// 判断没进普通游戏的原因，给出提醒
	public void onReciveMessage(byte[] bteData) {
		if (m_blnLoadOver) {

			MainActivity main = (MainActivity) LSystem.getActivity();

			System.out.println("走哪里？=----------------" + bteData[0]
					+ bteData[1]);
			switch (bteData[0]) {
			case 17: {
				System.out.println("错误1");
				onSubGameStart(bteData);
				break;
			}
			case 20: {
				onSubOutCard(bteData);
				break;
			}
			case 22: {
				setTimer(1, 1000);
				bteDataOver = bteData;
				break;
			}
			case 24: {
				onSubGameChat(bteData);
				break;
			}

			case 18: {
				OnGameReady(bteData); // 游戏准备
				break;
			}
			case 25: {
				OnGameEscape(bteData); // 逃跑命令
				break;
			}
			case 19: {
				onSubRecvCard(bteData);
				break;
			}
			case -123:// 游戏话筒
				OnGameSpeake(bteData);
				break;
			case 21: {
				 if (!MainActivity.isPause) {
					 playAssetsMusicX("Warning.wav",false, MainActivity.xgvoleam);
				 }
				 String strRet = null;
					try {
						strRet = new String(bteData, "GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					main.showMessage(WbTool.manageString(strRet,"经验","金币"));
				if (strRet.indexOf("请求离开的次数")==-1) {
					processCurActiveUserState();
				}
              break;
			}
			case 5: {
				byte bteMyID = bteData[2];
				if (bteMyID == MainActivity.m_UserInfo.getLngUserNo()) {
					pdscort = true;// 是我的ID
					setTimer(2, 5000);
					main.showMessage("您金币不足，不能继续游戏！");
				} else {
					int iViewID = getViewID(bteMyID);
					boxmsg = true;
					boxString = m_strUserName[iViewID] + "金币不足，不能继续游戏！";
				}
				MainActivity.myMUser.setMjinbi(MainActivity.m_UserInfo.getLngMoney());
				break;
			}
			default:
				break;
			}
		}

	}
	/**
	 * 游戏开始协议
	 * 
	 * @param btedata
	 */

	public void onSubGameStart(byte[] btedata) {
		System.out.println("游戏开始");
		playAssetsMusicX("Start.wav", false, MainActivity.xgvoleam);
		initGameData();
		countD = 0;//设置发牌器刷新信号
		m_bGameStart = true;
		m_bDeskGameStart = true;
		m_btnSwapDesk.setVisible(false);// 换桌按钮不显示
		m_btnWoLai.setVisible(true);// 我来了按钮显示
		m_btnBuYao.setVisible(true);
		m_btnMaoLe.setVisible(true);
		m_btnTuLe.setVisible(true);
		m_btnXiaoTa.setVisible(true);
		m_btnZouBa.setVisible(true);
		m_btnDaWang.setVisible(true);
		m_btnXiaoWang.setVisible(true);
		m_btnSort.setVisible(true);
		m_btnLastOut.setVisible(true);
		m_btnShare.setVisible(true);
		m_bGameStart = true;
		m_bDeskGameStart = true;
		m_btnSwapDesk.setVisible(false);// 换桌按钮不显示
		m_bteCurUserNo = (byte) MainActivity.m_UserInfo.getLngUserNo();// 当前自己用户编号，赋值
		stopClock(); // 禁止多有按钮计时功能

		if (btedata.length >= 15) {
			// （12）副牌数 1 byte
			// （15）主动出牌人编号 1 byte
			m_gameLogic.g_btePkFuNum = btedata[11]; // 副牌数
			m_activeState.bteUserNo = btedata[14];// 主动出牌用户
			m_bteTeShu4UserNo = m_activeState.bteUserNo;// 用于特殊出牌（五十K,炸）
			doCallMeCard();

		}

	}

	/**
	 * 游戏数据包
	 * 
	 * @param btedata
	 */

	public void onSubRecvCard(byte[] btedata) {
		int l = btedata.length;

		if (l >= 3) {
			// （2） 是否需要双明标志 : 0表示单明，1表示双明
			// 其后为本人手中牌，双明时再跟对家手中牌
			m_bteShuangMing = btedata[2];
			int iNum = m_gameLogic.g_btePkFuNum * 54;
			int n = iNum / 4;

			if (n >= 0 && n <= m_bteCurUserPai.length
					&& (m_bteShuangMing == 0 || n <= m_bteDjUserPai.length)
					&& ((m_bteShuangMing == 0 && l == n + 3)
					|| (m_bteShuangMing != 0 && l == n * 2 + 3))) {
				// 显示牌区域
				for (int i = 0; i < n; i++) {
					m_bteCurUserPai[i] = btedata[3 + i];

				}
				// 给自己的手牌排序
				m_gameLogic.sortPaiByVal(m_bteCurUserPai, (byte) n);
				m_gameLogic.SelectLegPk(m_bteCurUserPai, true);
				m_blnSortByVal = true;
				// 手牌数据赋值
				m_HandCardControl.setCardData(m_bteCurUserPai, (byte) n);
				// 对家牌显示区域
				if (m_bteShuangMing != 0) {
					for (int i = 0; i < n; i++) {
						m_bteDjUserPai[i] = btedata[3 + i + n];
					}
					m_gameLogic.SelectLegPk(m_bteDjUserPai, true);
					m_duiJiaCard.setCardData(m_bteDjUserPai, (byte) n);
				}
				for (int i = 0; i <= 3; i++)
				{
					m_user[i].bteShouPaiNum = (byte) n;
				}
				m_activeState.bteState = 1;
				processCurActiveUserState();
			}
		}

	}

	/**
	 * 用户出牌协议
	 * 
	 * @param btedata
	 */

	public void onSubOutCard(byte[] btedata) {

		if (m_timer[0].nElapse > 0)// 关闭计时器
		{
			killTimer(0);
		}
		byte i = 0;
		byte k = 0;
		byte[] btePaiVal = new byte[1]; // 当前牌型的主要牌值（如三代二，主要牌值是3）
		byte[] bteShuangZhaPaiVal = new byte[1]; // 双炸的牌面值
		byte[] bteShuangZhaPaiNum = new byte[1]; // 双炸的牌个数
		byte m_bteType = 0; // 当前牌型
		byte bteNextUserNo; // 下一个玩家编号
		byte bteNextState; // 下一个状态

		byte bteCurOutPaiUserMingCi; // 当前出牌用户的名次(1游戏中，2~4为该用户名次)
		byte bteCurOutPaiUserNo; // 当前出牌用户编号
		byte bteCurOutPaiNum; // 当前用户出牌数
		stopClock(); // 禁止多有按钮计时功能
		byte l = (byte) btedata.length;

		if (l >= 7) {
			bteNextUserNo = btedata[2];// 用户编号
			bteNextState = btedata[3];// 动作序号
			bteCurOutPaiUserMingCi = btedata[4];// 玩家游戏名次1-4
			bteCurOutPaiUserNo = btedata[5];// 玩家编号
			bteCurOutPaiNum = btedata[6];// 出牌数
			if (bteNextUserNo < 0 || bteNextUserNo >= m_user.length
					|| bteCurOutPaiUserNo < 0
					|| bteCurOutPaiUserNo >= m_user.length
					|| bteCurOutPaiNum < 0
					|| bteCurOutPaiNum > m_user[bteCurOutPaiUserNo].bteOutPai.length
					|| bteCurOutPaiNum > m_user[bteCurOutPaiUserNo].bteLastOutPai.length) {
				return;
			}
			// 存储到Node中
			m_user[bteCurOutPaiUserNo].bteOutNum = bteCurOutPaiNum;
			byte n = bteCurOutPaiNum;
			if (l == n + 7)
			{
				m_activeState.bteUserNo = bteNextUserNo;
				m_activeState.bteState = bteNextState;
				m_user[bteCurOutPaiUserNo].bteMingCi = bteCurOutPaiUserMingCi;
				k = 7;
				for (i = 0; i < n; i++) {
					m_user[bteCurOutPaiUserNo].bteOutPai[i] = btedata[k];
					System.out.println("btedata[6]+"
							+ m_user[bteCurOutPaiUserNo].bteOutPai[i]);
					k++;
				}
				m_gameLogic.sortPaiByVal(m_user[bteCurOutPaiUserNo].bteOutPai, n);
				// -2 表示该用户不要
				if (m_user[bteCurOutPaiUserNo].bteOutPai[0] != -2) {
					playAssetsMusicX("OutPai.wav", false, MainActivity.xgvoleam);// 出牌声音
					m_bteType = m_gameLogic.getGroupPaiType(
							m_user[bteCurOutPaiUserNo].bteOutPai, n, btePaiVal,
							bteShuangZhaPaiVal, bteShuangZhaPaiNum);
					/***** 判断是什么节奏 *******/
					if (m_bteType > 8) {
						processCurActiveUserState();
					}
					if (m_bteType == 3) {
						m_gameLogic.g_bteSS = 1;
					}
					/***** 判断是什么节奏 *******/
					// 主动出牌分值统计
					m_gameLogic.g_lngCurScoreCount += m_gameLogic
							.GetScoreCountFromGroupPai(
									m_user[bteCurOutPaiUserNo].bteOutPai, n);// 出牌得分
					// 保存最大的上游牌
					g_MaxOutPaiState.btePaiType = m_bteType;// 牌型
					g_MaxOutPaiState.btePaiVal = btePaiVal[0];// 牌点
					g_MaxOutPaiState.btePaiNum = n;// 牌数
					g_MaxOutPaiState.bteUserNo = bteCurOutPaiUserNo;// 出牌人
					g_MaxOutPaiState.bteShuangZhaPaiVal = bteShuangZhaPaiVal[0];
					g_MaxOutPaiState.bteShuangZhaPaiNum = bteShuangZhaPaiNum[0];
					// 本局手中剩余牌个数
					int iShouPai;
					iShouPai = m_user[bteCurOutPaiUserNo].bteShouPaiNum - n;
					if (iShouPai < 0) {
						iShouPai = 0;
					}
					m_user[bteCurOutPaiUserNo].bteShouPaiNum = (byte) iShouPai;
					// 更新界面剩余牌值
					if (bteCurOutPaiUserNo == m_bteCurUserNo)// 自己的牌的数据处理
					{
						byte iLen = (byte) m_bteCurUserPai.length;
						m_gameLogic.delGroupPai(m_bteCurUserPai, iLen,
								m_user[bteCurOutPaiUserNo].bteOutPai, n);
						m_gameLogic.sortPaiByVal(m_bteCurUserPai, iLen);
						m_gameLogic.SelectLegPk(m_bteCurUserPai, m_blnSortByVal);
						// 重置刷新剩余牌
						m_HandCardControl.setCardData(m_bteCurUserPai,
								m_gameLogic.getCount(m_bteCurUserPai));
					}
					if (bteCurOutPaiUserNo == (m_bteCurUserNo + 2)
							% 4) {
						byte iLen = (byte) m_bteDjUserPai.length;
						// 存储对家出牌
						m_gameLogic.delGroupPai(m_bteDjUserPai, iLen,
								m_user[bteCurOutPaiUserNo].bteOutPai, n);
						m_gameLogic.sortPaiByVal(m_bteDjUserPai, iLen);
						m_gameLogic.SelectLegPk(m_bteDjUserPai, m_blnSortByVal);
						m_duiJiaCard.setCardData(m_bteDjUserPai,
								m_gameLogic.getCount(m_bteDjUserPai)); // 刷新对家牌

					}

				} else// 该用户点了不要
				{

					playAssetsMusicX("Pass.wav", false, MainActivity.xgvoleam);// 出牌声音

				}
				/*----------------收拾结果-----------------*/

				if (m_activeState.bteState == 1) {
					/****** 上一局收官游戏封收 *****/
					m_gameLogic.g_bteSS = 0;
					// 这里要设置本伦结束
					byte kkk = (byte) (m_activeState.bteUserNo % 2);
					g_lngGameScore[kkk] += m_gameLogic.g_lngCurScoreCount;
					/****** 结官收封 *****/
					m_gameLogic.g_lngCurScoreCount = 0;// 清理各方参数
					// 处理最后一个出牌人出牌状态
					// 出牌显示
					int iViewID = getViewID(bteCurOutPaiUserNo);
					m_chuPaiCard[iViewID].setCardData(
							m_user[bteCurOutPaiUserNo].bteOutPai, bteCurOutPaiNum);
					// 刷新上一轮出牌
					int iVID = 0;
					for (i = 0; i <= 3; i++) {

						System.out.println("123备份数量+++"
								+ (int) m_user[i].bteOutNum);
						for (k = 0; k < m_user[i].bteOutNum; k++) {
							m_user[i].bteLastOutPai[k] = m_user[i].bteOutPai[k];
							System.out.println("123备份牌值+++"
									+ (int) m_user[i].bteLastOutPai[k]);

						}
						iVID = getViewID(i);
						m_lastOutCard[iVID].setCardData(m_user[i].bteLastOutPai,
								m_user[i].bteOutNum);

					}

					setTimer(0, 1000);

				} else {
					// 处理最后一个出牌人出牌状态
					// /**** 处理当前玩家主动出牌的提示 *******/
					// 出牌显示上一轮
					int iViewID = getViewID(bteCurOutPaiUserNo);
					m_chuPaiCard[iViewID].setCardData(
							m_user[bteCurOutPaiUserNo].bteOutPai, bteCurOutPaiNum);
					// 把下一个出牌人的出牌区设置为不显示
					iViewID = getViewID(m_activeState.bteUserNo);
					m_chuPaiCard[iViewID].setM_bteCount((byte) 0);
					// 刷新上一轮出牌

					System.out.println("备份数量+++"
							+ (int) m_user[bteCurOutPaiUserNo].bteOutNum);
					for (i = 0; i < m_user[bteCurOutPaiUserNo].bteOutNum; i++) {
						m_user[bteCurOutPaiUserNo].bteLastOutPai[i] = m_user[bteCurOutPaiUserNo].bteOutPai[i];
						System.out
								.println("备份牌值+++"
										+ m_user[bteCurOutPaiUserNo].bteLastOutPai[i]);
					}
					iViewID = getViewID(bteCurOutPaiUserNo);
					m_lastOutCard[iViewID].setCardData(
							m_user[bteCurOutPaiUserNo].bteOutPai, bteCurOutPaiNum);
				}

				if (m_activeState.bteState != 1) {
					processCurActiveUserState();
				}
			}
		}
	}


	/**
	 * 游戏结束
	 * 
	 * @param btedata
	 */
	public void onSubGameEnd(byte[] btedata) {
		m_bGameStart = false;
		playAssetsMusicX("End.wav", false, MainActivity.xgvoleam);
		int[] lngUserCurScore = new int[3];
		byte i = 0;
		byte n = 0;
		byte[] bteTemp = new byte[4];
		for (i = 0; i < 3; i++) {
			lngUserCurScore[i] = 0;
		}

		stopClock(); // 禁止多有按钮计时功能
		byte l = (byte) btedata.length;
		GameScoreWnd.TagGameScoreInfo gameScoreInfo = new GameScoreWnd.TagGameScoreInfo();
		if (l >= 5) {

			n = 2;//结束协议开始位

			if (btedata[1] == 1) {// 本局结束，生成结算数据
				for (i = 0; i < 4; i++) {
					bteTemp[0] = btedata[n + 0];
					bteTemp[1] = btedata[n + 1];
					bteTemp[2] = btedata[n + 2];
					bteTemp[3] = btedata[n + 3];
					gameScoreInfo.lngScore[i] = Bytesbuilder
							.getInt(bteTemp);
					n += 4;
				}
			} else if (btedata[1] == 0) {
				for (i = 0; i < 4; i++) {
					gameScoreInfo.lngScore[i] = 0;
					System.out.println("本局得分++" + gameScoreInfo.lngScore[i]);
				}
				
			}
			// 加入积分
			bteTemp[0] = btedata[n + 0];
			bteTemp[1] = btedata[n + 1];
			bteTemp[2] = btedata[n + 2];
			bteTemp[3] = btedata[n + 3];
			gameScoreInfo.lngSScore[0] = Bytesbuilder.getInt(bteTemp);// 2队积分

			g_lngGameScore[0] = (int) gameScoreInfo.lngSScore[0];
			n += 4;
			bteTemp[0] = btedata[n + 0];
			bteTemp[1] = btedata[n + 1];
			bteTemp[2] = btedata[n + 2];
			bteTemp[3] = btedata[n + 3];
			gameScoreInfo.lngSScore[1] = Bytesbuilder.getInt(bteTemp);
			g_lngGameScore[1] = (int) gameScoreInfo.lngSScore[1];
			n += 4;
			// 后面是贡迹，如果有一迹更新一次游戏界面，如没有不更新贡迹
			 JiaCard = new ArrayList<byte[]>();
			 byte[] sp;
			for (int j = 0; j < 4; j++) {
				byte l1 = (n >= 0 && n < btedata.length) ? btedata[n] : 0;
				System.out.println("n++++="+n);
				
				n++;
				if (l1 > 0 && n >= 0 && n + l1 <= btedata.length) {
					
				 sp= new byte[l1];
				for (int j2 = 0; j2 < l1; j2++) {
					sp[j2]=btedata[n];
					
					n++;
					
				}
				m_gameLogic.SelectLegPk(sp, true);
				JiaCard.add(sp);
				}else{
					JiaCard.add(null);
				}
				
			}
		
			if (JiaCard.get((int)m_uTableView[1].getLngUserNo())!=null) {
				lJiaCard.setM_bteCount((byte) 0);
				lJiaCard.setCardData(JiaCard.get((int)m_uTableView[1].getLngUserNo()), (byte)JiaCard.get((int)m_uTableView[1].getLngUserNo()).length);
			}
			if (JiaCard.get((int)m_uTableView[3].getLngUserNo())!=null) {
				rJiaCard.setM_bteCount((byte) 0);
				rJiaCard.setCardData(JiaCard.get((int)m_uTableView[3].getLngUserNo()), (byte)JiaCard.get((int)m_uTableView[3].getLngUserNo()).length);
			}
			
			m_wndGameScore = new GameScoreWnd(null, 120, 35);

		} else {
			System.out.println("本局游戏结束");

		}
		System.out.println("结果");
		gameScoreInfo.strTitle = btedata[1];
		gameScoreInfo.strState[m_bteCurUserNo] = "maole";
		gameScoreInfo.mymoney = (int) MainActivity.m_UserInfo.getLngMoney();
		for (i = 0; i < 4; i++)// 传递玩家昵称
		{
			gameScoreInfo.strUserName[i] = m_strUserName[getViewID(i)];
		}
		
		if (m_uTableView != null) {			
			for (i = 0; i<m_uTableView.length; i++) {
				if (m_uTableView[i] != null) {
					m_uTableView[i].setBteHand((byte) (-1));
					
				}
			}
		}
		m_wndGameScore.setM_gameScoreInfo(gameScoreInfo);
		
	}


	// 2个byte转short值
	public static int hBytesToShort(byte[] b) {
		int s = 0;

		if (b[0] >= 0)
			s = s + b[0];
		else
			s = 256 + b[0];
		s = s * 256;
		if (b[1] >= 0)
			s = s + b[1];
		else
			s = 256 + b[1] + s;
		short result = (short) s;
		return result;

	}

}
