/*
 * Implements the rules of a card game whose cards are byte codes: code / 13 gives a group from 0
 * to 3, code % 13 a face value, codes 52 and 53 rank above all others, and -1 marks an emptied
 * slot. getGroupPaiType classifies a played group as one of the PAI_TYPE_* codes, or 100 when
 * nothing fits. firstUserOutPai_OK and nextUserOutPai_OK use that result to accept or reject a
 * play; the second compares it with the round's highest play and posts a message through the
 * MainActivity from LSystem.getActivity() on refusal. HaveSpecialPai searches a hand for every
 * group that could answer a play, resetting and filling the shared CanOutArrayPai/g_CanOutArrayPai
 * candidate list through AddOutPai and the GroupPaiHave_* helpers, so both fields must be assigned
 * before it runs. sortPaiByVal, jieXiGroupPai and sortPaiByVal_Num supply the value ordering and
 * equal-value grouping that classification and search rely on, and SelectLegPk reorders a hand so
 * special trios and pairs come first.
 */
package zalvadex.netgame.wlt.Interface;

import zalvadex.netgame.wlt.activity.MainActivity;

import org.obvorio.framework.android.game.core.LSystem;

public class GameLogic {
	public int g_lngCurScoreCount;

	/**
	 * Hands passed to HaveSpecialPai must hold at most this many codes, because it copies them
	 * into scratch arrays of this size; delTui and del_ZhenTui size their local arrays the same
	 * way.
	 */
	static public final byte MAX_SHOU_PAI_NUM = 27;

	/**
	 * How many passes del_ZhenTui and SelectLegPk make per group when pulling the same exact trio
	 * from one hand; with 2, a hand holding two copies each of 41, 46 and 49 yields two trios from
	 * that group.
	 */
	public byte g_btePkFuNum = 2;

	/**
	 * Candidate slots filled by AddOutPai and by the run searches in HaveSpecialPai; slot 0 is
	 * never written because the count is raised before it is used as an index, so the array needs
	 * one entry more than the most candidates a search can add. It stays null until assigned from
	 * outside, since the constructor sets nothing.
	 */
	@SuppressWarnings("unused")
	public GameInterface.CAN_OUT_PAI[] CanOutArrayPai;
	@SuppressWarnings("unused")
	public byte g_bteDispCurUserPai;

	@SuppressWarnings("unused")
	public byte g_bteDispUserShouZhongPai;

	/**
	 * Holds lngCanOutArrayPaiNum, which equals the highest filled slot of CanOutArrayPai after
	 * every add, and lngCurOutArrayPaiIdx, which HaveSpecialPai sets to 1 when it finds any
	 * candidate.
	 */
	@SuppressWarnings("unused")
	public GameInterface.CAN_OUT_ARRAY_PAI g_CanOutArrayPai;

	/**
	 * Read only in nextUserOutPai_OK: a SHUANG_ZHA play may answer a ZHA only while this is
	 * nonzero.
	 */
	@SuppressWarnings("unused")
	public byte g_bteSS;

	@SuppressWarnings("unused")
	public byte g_bteAutoOutPaiMaxCount;
	@SuppressWarnings("unused")
	public byte g_bteAutoOutPaiCount;

	@SuppressWarnings("unused")
	public byte g_bteOutClockMaxTime;

	@SuppressWarnings("unused")
	public byte g_bteShuangMing;

	@SuppressWarnings("unused")
	public boolean g_blnGameEnd;

	/**
	 * Code order is relied on: nextUserOutPai_OK and HaveSpecialPai compare types with < and >,
	 * treating codes from PAI_TYPE_ZHA upward as plays that can answer a different type, and any
	 * value above PAI_TYPE_TRUE_LEG, such as 100, as no valid type.
	 */
	public final byte PAI_TYPE_DAN = 0, PAI_TYPE_DUI = 1, PAI_TYPE_DAN_SHUN = 2, PAI_TYPE_SHUANG_SHUN = 3,
			PAI_TYPE_ZHA = 4, PAI_TYPE_SHUANG_ZHA = 5,

			PAI_TYPE_FALSE_LEG = 6,

			PAI_TYPE_TWO_KING = 7,

			PAI_TYPE_TRUE_LEG = 8;

	/**
	 * Read as an unsigned byte, 254 has the same bit pattern as BU_CHU_PAI's -2.
	 */
	public final int BU_CHU_PAI_VAL = 254;

	public final byte BU_CHU_PAI = -2;

	public GameLogic() {
	}

	/**
	 * Maps a type code to its display name by indexing the table, whose order matches the
	 * PAI_TYPE_* values 0 to 8; any code above PAI_TYPE_TRUE_LEG, such as 100 from
	 * getGroupPaiType, gets the unknown-type name instead.
	 */
	public String getPaiTypeName(byte btePaiType) {
		String[] strTypeName = { "单牌", "对牌", "单顺", "双顺", "炸弹", "双炸", "假腿", "俩王", "真腿" };

		if (btePaiType <= PAI_TYPE_TRUE_LEG)
			return strTypeName[btePaiType];
		else
			return "未知的牌型";
	}

	/**
	 * Orders codes by face value alone, code % 13, for codes below 52; codes 52 and 53 (quotient
	 * 4) rank above every other code and against each other by remainder, so 52 is below 53.
	 * Example: 41 and 15 both have remainder 2, so neither is smaller, while 12 against 52 returns
	 * true. The -1 empty marker gives quotient 0 and remainder -1, so it is smaller than every
	 * code, which is why sorting pushes emptied slots to the end.
	 */
	public boolean Pai1_SmallThan_Pai2(byte btePai1, byte btePai2) {
		byte bteFlr1, bteFlr2;
		byte bteVal1, bteVal2;
		boolean blnRet;

		bteFlr1 = (byte) (btePai1 / 13);
		bteVal1 = (byte) (btePai1 % 13);
		bteFlr2 = (byte) (btePai2 / 13);
		bteVal2 = (byte) (btePai2 % 13);
		if (bteFlr1 > 3 && bteFlr2 > 3) {
			if (bteVal1 < bteVal2)
				blnRet = true;
			else
				blnRet = false;
		} else if (bteFlr1 > 3 && bteFlr2 < 4) {
			blnRet = false;
		} else if (bteFlr1 < 4 && bteFlr2 > 3) {
			blnRet = true;
		} else if (bteFlr1 < 4 && bteFlr2 < 4) {
			if (bteVal1 < bteVal2)
				blnRet = true;
			else
				blnRet = false;
		} else
			blnRet = false;

		return blnRet;
	}

	/**
	 * Codes 52 and above match only each other with the same remainder, so 52 never matches 0 or
	 * 53, although 52 % 13 is 0.
	 */
	public boolean Pai1_SameThan_Pai2(byte btePai1, byte btePai2)// 牌面值相同 花色无所谓
	{
		byte bteFlr1, bteFlr2;
		byte bteVal1, bteVal2;
		boolean blnRet;

		bteFlr1 = (byte) (btePai1 / 13);
		bteVal1 = (byte) (btePai1 % 13);
		bteFlr2 = (byte) (btePai2 / 13);
		bteVal2 = (byte) (btePai2 % 13);
		if (bteFlr1 > 3 && bteFlr2 > 3) {
			if (bteVal1 == bteVal2)
				blnRet = true;
			else
				blnRet = false;
		} else if (bteFlr1 > 3 && bteFlr2 < 4) {
			blnRet = false;
		} else if (bteFlr1 < 4 && bteFlr2 > 3) {
			blnRet = false;
		} else if (bteFlr1 < 4 && bteFlr2 < 4) {
			if (bteVal1 == bteVal2)
				blnRet = true;
			else
				blnRet = false;
		} else
			blnRet = false;

		return blnRet;
	}

	/**
	 * Sorts the first btePaiNum codes in place, highest face value first, by swapping whenever a
	 * later code beats the one at position i; codes of equal value keep no defined order. Indices
	 * are bytes, so counts must stay below 128. Example: [3, 25, 52, -1] becomes [52, 25, 3, -1],
	 * since 25 has remainder 12.
	 */
	public void sortPaiByVal(byte[] btePai, long btePaiNum) {
		byte i, n;
		byte bteTp, l;

		l = (byte) (btePaiNum - 1);

		for (i = 0; i < l; i++) {
			for (n = (byte) (i + 1); n < btePaiNum; n++) {
				if (Pai1_SmallThan_Pai2(btePai[i], btePai[n])) {
					bteTp = btePai[i];
					btePai[i] = btePai[n];
					btePai[n] = bteTp;
				}
			}
		}
	}

	/**
	 * Removes from the first bteAllPaiNum codes one occurrence of each code in bteSpecialDelPai,
	 * then packs the survivors to the front and leaves -1 in the freed tail. Nothing happens when
	 * either count is below 1, an absent code to delete is ignored, and a repeated delete entry
	 * removes another copy. Example: [5, 9, 5, 3] minus [5] gives [9, 5, 3, -1].
	 */
	public void delGroupPai(byte[] bteAllPai, byte bteAllPaiNum, byte[] bteSpecialDelPai, byte bteSpecialDelPaiNum) {
		byte i, i2;
		byte[] allPai;

		if (!(bteSpecialDelPaiNum >= 1 && bteAllPaiNum >= 1)) {
			return;
		}
		allPai = new byte[bteAllPaiNum];
		for (i = 0; i < allPai.length; i++) {
			allPai[i] = bteAllPai[i];
			// The caller's slots are cleared here so that every position after the packed
			// survivors ends up as -1.
			bteAllPai[i] = -1;
		}

		for (i = 0; i < bteSpecialDelPaiNum; i++) {
			for (int n = 0; n < bteAllPaiNum; n++) {
				if (allPai[n] == bteSpecialDelPai[i]) {
					// Only the first match is cleared, so one delete entry removes exactly one
					// copy.
					allPai[n] = -1;
					break;
				}
			}
		}
		i2 = 0;
		for (int n = 0; n < bteAllPaiNum; n++) {
			if (allPai[n] != -1) {
				bteAllPai[i2] = allPai[n];
				i2++;
			}
		}
	}

	/**
	 * Splits a value-sorted code list into runs of equal face value, one JieXiPaiRes entry per
	 * run, and leaves lngJieXiPaiResNum[0] at the index of the last run, which is the run count
	 * minus one. Equal values must already be adjacent, as sortPaiByVal leaves them; -1 entries
	 * after the first are skipped, the result entries must be allocated by the caller, and each
	 * run holds at most 16 codes. Example: [12, 25, 3, 16, 29] gives {12, 25} and {3, 16, 29} with
	 * index 1. With no codes nothing is written.
	 */
	public void jieXiGroupPai(byte[] bteAllPai, long lngAllPaiNum, JIE_XI[] JieXiPaiRes, byte[] lngJieXiPaiResNum) {
		int i = 0;
		int t = 0;

		if (lngAllPaiNum < 1)
			return;

		lngJieXiPaiResNum[0] = 0;
		if (JieXiPaiRes[0].btePaiVal == null) {
			System.out.println("1111111111111111111111");
		}

		JieXiPaiRes[0].btePaiVal[0] = bteAllPai[0];

		JieXiPaiRes[0].btePaiNum = 1;
		for (i = 1; i < lngAllPaiNum; i++) {
			if (bteAllPai[i] != -1) {
				// Each code is compared with the current run's first code; a new value advances
				// the run index and restarts the slot counter t at 0.
				if (Pai1_SameThan_Pai2(bteAllPai[i], JieXiPaiRes[lngJieXiPaiResNum[0]].btePaiVal[0])) {
					JieXiPaiRes[lngJieXiPaiResNum[0]].btePaiNum = (byte) (JieXiPaiRes[lngJieXiPaiResNum[0]].btePaiNum + 1);
					t++;
					JieXiPaiRes[lngJieXiPaiResNum[0]].btePaiVal[t] = bteAllPai[i];
				} else {
					t = 0;
					lngJieXiPaiResNum[0] = (byte) (lngJieXiPaiResNum[0] + 1);
					JieXiPaiRes[lngJieXiPaiResNum[0]].btePaiNum = 1;
					JieXiPaiRes[lngJieXiPaiResNum[0]].btePaiVal[t] = bteAllPai[i];
				}
			}
		}
	}

	/**
	 * Decides whether group 1 beats group 2: more codes always wins, and only at equal counts does
	 * face value decide, with equal values giving false. Example: four codes of value 3 beat three
	 * of value 12; three 9s against three 9s returns false.
	 */
	public boolean Zha1_LargeThan_Zha2(byte bteZha1, long lngZha1Num, byte bteZha2, long lngZha2Num) {
		boolean blnRet;

		if (lngZha1Num > lngZha2Num)
			blnRet = true;
		else if (lngZha1Num < lngZha2Num)
			blnRet = false;
		else {
			blnRet = Pai1_SmallThan_Pai2(bteZha2, bteZha1);
		}
		return blnRet;
	}

	/**
	 * Classifies the first lngPaiNum codes of bteSrcPai on a sorted copy, so the caller's array is
	 * left as it was, and returns a PAI_TYPE_* code or 100. btePaiVal[0] receives the code that
	 * ranks the group, which is its highest-valued code or, for SHUANG_ZHA, the first run's first
	 * code; the two ShuangZha outputs are cleared to 0 and filled only for SHUANG_ZHA with the
	 * second run's first code and length. The copy holds 54 codes, which bounds lngPaiNum, and the
	 * three-code remainder check runs before any grouping.
	 */
	public byte getGroupPaiType(byte[] bteSrcPai, long lngPaiNum, byte[] btePaiVal, byte[] bteResShuangZhaPaiVal, byte[] bteResShuangZhaPaiNum) {
		byte[] btePai = new byte[54];
		int i, j;
		byte[] bteFlr = new byte[3], bteVal = new byte[3];
		boolean blnNotShun;
		JIE_XI[] JieXiPai = new JIE_XI[54];
		for (i = 0; i < 54; i++) {
			JieXiPai[i] = new JIE_XI();
		}
		byte[] lngJieXiPaiNum = new byte[1];
		int iRet;
		bteResShuangZhaPaiVal[0] = 0;
		bteResShuangZhaPaiNum[0] = 0;

		for (j = 0; j < lngPaiNum; j++) {
			btePai[j] = bteSrcPai[j];
		}

		// An empty group has no type.
		if (lngPaiNum < 1) {

			iRet = 100;
		} else if (lngPaiNum == 1l) {
			btePaiVal[0] = btePai[0];
			System.out.println("bteResPaiVal++" + btePaiVal);
			iRet = PAI_TYPE_DAN;
		} else if (lngPaiNum == 2l && Pai1_SameThan_Pai2(btePai[0], btePai[1])) {
			// Two equal-valued codes above 51 can only be two 52s or two 53s, because 52 and 53
			// differ in remainder.
			if (btePai[0] > 51) {
				btePaiVal[0] = btePai[0];
				iRet = PAI_TYPE_TWO_KING;
			} else {
				btePaiVal[0] = btePai[0];
				iRet = PAI_TYPE_DUI;
			}
		} else {
			// Sorting highest value first makes equal values adjacent for jieXiGroupPai and lets
			// the run checks below require each neighbour to be exactly one value lower.
			sortPaiByVal(btePai, lngPaiNum);
			if (lngPaiNum == 3l) {
				// 判断是不是 假腿
				for (j = 0; j < 3; j++) {
					bteFlr[j] = (byte) (btePai[j] / 13);
					bteVal[j] = (byte) (btePai[j] % 13);
				}
				// After the descending sort a qualifying trio reads remainders 10, 7, 2 in that
				// order; the same code / 13 for all three makes it TRUE_LEG, otherwise FALSE_LEG.
				// Example: 23, 20, 15 all have quotient 1 and give TRUE_LEG, while 23, 33, 2 have
				// mixed quotients and give FALSE_LEG.
				if (!(bteVal[0] == 10 && bteVal[1] == 7 && bteVal[2] == 2)) {
					// 不是假腿 下一步
				} else {
					if (bteFlr[0] == bteFlr[1] && bteFlr[0] == bteFlr[2]) {
						btePaiVal[0] = btePai[0];
						return PAI_TYPE_TRUE_LEG;
					} else {
						btePaiVal[0] = btePai[0];
						return PAI_TYPE_FALSE_LEG;
					}
				}
			}
			jieXiGroupPai(btePai, lngPaiNum, JieXiPai, lngJieXiPaiNum);
			System.out.println("lngJieXiPaiNum[0]++" + lngJieXiPaiNum[0]);
			// Index 0 means a single run, so three or more codes of one value form a ZHA at any
			// count.
			if (lngPaiNum >= 3l && lngJieXiPaiNum[0] == 0) {
				btePaiVal[0] = btePai[0];
				iRet = PAI_TYPE_ZHA;
			} else if (lngPaiNum >= 6l && lngJieXiPaiNum[0] == 1 && JieXiPai[0].btePaiNum >= 3
					&& JieXiPai[1].btePaiNum >= 3) {
				// Exactly two runs of at least three codes each: the first run, higher in value
				// after the sort, goes to btePaiVal and the second run to the ShuangZha outputs.
				// Example: values 9, 9, 9, 4, 4, 4 give a value-9 code and a second run of three
				// value-4 codes.
				btePaiVal[0] = JieXiPai[0].btePaiVal[0];
				bteResShuangZhaPaiVal[0] = JieXiPai[1].btePaiVal[0];
				bteResShuangZhaPaiNum[0] = JieXiPai[1].btePaiNum;
				iRet = PAI_TYPE_SHUANG_ZHA;
			} else {
				blnNotShun = false;
				// A single run needs three or more codes, none above 51, none with remainder 12,
				// and each neighbour exactly one value lower. Example: remainders 9, 8, 7 pass,
				// and 9, 8, 6 fails on the last step.
				if (lngPaiNum >= 3l) {
					for (i = 0; i < lngPaiNum; i++) {
						if (btePai[i] > 51) {
							blnNotShun = true;
							break;
						}
						if ((btePai[i] % 13) == 12) {
							blnNotShun = true;
							break;
						}
					}
					for (i = 1; i < lngPaiNum; i++) {
						if ((btePai[i - 1] % 13) - (btePai[i] % 13) != 1) {
							blnNotShun = true;
							break;
						}
					}

					btePaiVal[0] = btePai[0];
					if (!blnNotShun) {
						return PAI_TYPE_DAN_SHUN;
					}
				}
				// A paired run needs six or more codes, the same exclusions, every run exactly two
				// long and adjacent runs one value apart. Example: 8, 8, 7, 7, 6, 6 passes, and 8,
				// 8, 7, 7, 7, 6 fails on the run of three.
				if (lngPaiNum >= 6l) {
					blnNotShun = false;
					for (i = 0; i < lngPaiNum; i++) {
						if (btePai[i] > 51) {
							blnNotShun = true;
							break;
						}
						if ((btePai[i] % 13) == 12) {
							blnNotShun = true;
							break;
						}
					}
					if (JieXiPai[0].btePaiNum == 2) {
						for (i = 1; i < lngJieXiPaiNum[0] + 1; i++) {
							if (JieXiPai[i].btePaiNum != 2) {
								blnNotShun = true;
								break;
							}
							if ((JieXiPai[i - 1].btePaiVal[0] % 13) - (JieXiPai[i].btePaiVal[0] % 13) != 1) {
								blnNotShun = true;
								break;
							}
						}
					} else {
						blnNotShun = true;
					}
					btePaiVal[0] = btePai[0];
					if (!blnNotShun) {
						return PAI_TYPE_SHUANG_SHUN;
					}
				}

				// Everything else lands here, such as two codes of different value or a four-code
				// paired run like 8, 8, 7, 7.
				iRet = 100;
			}
		}

		return (byte) iRet;
	}

	/**
	 * Checks the opening play of a round: any recognised type except SHUANG_ZHA is accepted and
	 * its type written to bteResType[0], while a SHUANG_ZHA or a group typed 100 posts an error to
	 * the activity's m_sysMsg and returns false. The other output arrays are left untouched.
	 */
	public boolean firstUserOutPai_OK(byte[] bteOutPai, int lngOutPaiNum, String strFailState, byte[] bteResType,
			byte[] bteResPaiVal, byte[] bteResShuangZhaPaiVal, byte[] bteResShuangZhaPaiNum) {
		byte bteType;
		boolean blnRet;
		byte[] btePaiVal = new byte[1];
		byte[] bteShuangZhaPaiVal = new byte[1];
		byte[] bteShuangZhaPaiNum = new byte[1];
		MainActivity main = (MainActivity) LSystem.getActivity();
		bteType = getGroupPaiType(bteOutPai, lngOutPaiNum, btePaiVal, bteShuangZhaPaiVal, bteShuangZhaPaiNum);
		if (bteType == PAI_TYPE_SHUANG_ZHA) {
			main.gif.m_sysMsg.setM_strMsg("出牌错误：首家出牌不能出 双炸！", true);

			blnRet = false;
		} else if (bteType <= PAI_TYPE_TRUE_LEG) {
			bteResType[0] = bteType;
			blnRet = true;
		} else {
			main.gif.m_sysMsg.setM_strMsg("出牌错误：牌型不对！", true);

			blnRet = false;
		}

		return blnRet;
	}

	/**
	 * Decides whether a follow-up play beats the round's highest play pMaxOutPaiState. On
	 * acceptance all four output arrays receive the new play's type, ranking code and ShuangZha
	 * part; on refusal they keep their old contents and a message goes to m_sysMsg, except when
	 * the highest play's type is above TRUE_LEG, which is refused without one. When the highest
	 * play is ZHA or above a fixed hierarchy applies; below that, the new play must repeat its
	 * type and count with a higher value or be a ZHA-or-above type.
	 */
	public boolean nextUserOutPai_OK(byte[] pbteOutPai, int lngOutPaiNum, GameInterface.OUT_PAI_STATE pMaxOutPaiState, String pstrFailState,
			byte[] pbteResType, byte[] pbteResPaiVal, byte[] pbteResShuangZhaPaiVal, byte[] pbteResShuangZhaPaiNum) {
		byte bteNextType;
		boolean blnRet;
		byte bteMaxPai1;
		byte bteMaxPai2;
		byte bteNextPai1;
		byte bteNextPai2;
		long lngMaxPaiNum;
		long lngMaxNum1;
		long lngMaxNum2;
		long lngNextNum1;
		long lngNextNum2;
		byte bteMaxFlr;
		byte bteNextFlr;
		byte[] bteNextPaiVal = new byte[1];// 下一个人出的单牌 牌面值（花色不算）
		byte[] bteNextShuangZhaPaiVal = new byte[1];// 下一个人出的双炸牌面值
		byte[] bteNextShuangZhaPaiNum = new byte[1];// 下一个人出的双炸牌面牌
		MainActivity main = (MainActivity) LSystem.getActivity();

		blnRet = true;
		bteNextType = getGroupPaiType(pbteOutPai, lngOutPaiNum, bteNextPaiVal, bteNextShuangZhaPaiVal,
				bteNextShuangZhaPaiNum);
		System.out.println("什么牌型+++" + bteNextType);
		if (bteNextType > PAI_TYPE_TRUE_LEG) {
			main.gif.m_sysMsg.setM_strMsg("出牌错误：牌型不对！", true);

			blnRet = false;
		} else {
			// code / 13 of both ranking codes, used only when the highest play is a TRUE_LEG.
			bteNextFlr = (byte) (bteNextPaiVal[0] / 13);
			bteMaxFlr = (byte) (pMaxOutPaiState.btePaiVal / 13);

			System.out.println("最大是什么" + pMaxOutPaiState.btePaiType);
			if (pMaxOutPaiState.btePaiType >= PAI_TYPE_ZHA) {
				switch (pMaxOutPaiState.btePaiType) {
				case PAI_TYPE_ZHA:
					// Against a ZHA: lower types lose, FALSE_LEG, TWO_KING and TRUE_LEG always
					// win, and a ZHA or SHUANG_ZHA goes through the count and value checks below.
					if (bteNextType < PAI_TYPE_ZHA) {
						main.gif.m_sysMsg.setM_strMsg("出牌错误：出牌必须比本轮最大出牌还要大！", true);

						blnRet = false;
					} else if (bteNextType > PAI_TYPE_SHUANG_ZHA) {
						pbteResType[0] = bteNextType;
						pbteResPaiVal[0] = bteNextPaiVal[0];
						pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
						pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

						blnRet = true;
					} else if (bteNextType == PAI_TYPE_SHUANG_ZHA) {
						// A SHUANG_ZHA may answer a ZHA only while g_bteSS is nonzero and it has
						// at least as many codes.
						if (g_bteSS == 0) {
							main.gif.m_sysMsg.setM_strMsg("出牌错误：本轮没人出过双顺，你不能使用 双炸 管 炸弹！", true);

							blnRet = false;
						} else {

							lngMaxPaiNum = pMaxOutPaiState.btePaiNum;
							if (lngOutPaiNum < lngMaxPaiNum) {
								main.gif.m_sysMsg.setM_strMsg("出牌错误：本轮没人出过双顺，你不能使用 双炸 管 炸弹！", true);

								blnRet = false;
							} else {
								// The single ZHA of n codes is tried as each split into two parts
								// of at least three, first 3 and n-3, then 4 and n-4, both parts
								// carrying its value; the new play must beat one part with each of
								// its runs, in either pairing. Example: a 7-code ZHA is tried as
								// 3+4 and then 4+3, while one under six codes allows no split, so
								// the loop never runs and the play is refused.
								lngMaxNum1 = 3;
								lngMaxNum2 = (lngMaxPaiNum - lngMaxNum1);

								bteNextPai1 = bteNextPaiVal[0];
								bteNextPai2 = bteNextShuangZhaPaiVal[0];
								lngNextNum2 = bteNextShuangZhaPaiNum[0];
								lngNextNum1 = (lngOutPaiNum - lngNextNum2);
								bteMaxPai1 = pMaxOutPaiState.btePaiVal;
								bteMaxPai2 = pMaxOutPaiState.btePaiVal;

								blnRet = false;
								for (; lngMaxNum2 >= 3; lngMaxNum2--) {
									if (Zha1_LargeThan_Zha2(bteNextPai1, lngNextNum1, bteMaxPai1, lngMaxNum1)
											&& Zha1_LargeThan_Zha2(bteNextPai2, lngNextNum2, bteMaxPai2, lngMaxNum2)) {
										pbteResType[0] = bteNextType;
										pbteResPaiVal[0] = bteNextPaiVal[0];
										pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
										pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

										blnRet = true;
										break;
									} else if (Zha1_LargeThan_Zha2(bteNextPai1, lngNextNum1, bteMaxPai2, lngMaxNum2)
											&& Zha1_LargeThan_Zha2(bteNextPai2, lngNextNum2, bteMaxPai1, lngMaxNum1)) {
										pbteResType[0] = bteNextType;
										pbteResPaiVal[0] = bteNextPaiVal[0];
										pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
										pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

										blnRet = true;
										break;
									} else {
										lngMaxNum1++;
									}
								}
								if (!blnRet) {
									main.gif.m_sysMsg.setM_strMsg("出牌错误：本轮没人出过双顺，你不能使用 双炸 管 炸弹！", true);

									blnRet = false;
								}
							}
						}
					} else {
						// ZHA against ZHA: more codes wins outright, fewer loses, and equal counts
						// need a higher face value. Example: five codes of value 2 beat four of
						// value 12.
						if (lngOutPaiNum > pMaxOutPaiState.btePaiNum) {
							pbteResType[0] = bteNextType;
							pbteResPaiVal[0] = bteNextPaiVal[0];
							pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
							pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

							blnRet = true;
						} else if (lngOutPaiNum < pMaxOutPaiState.btePaiNum) {
							main.gif.m_sysMsg.setM_strMsg("出牌错误：本轮没人出过双顺，你不能使用 双炸 管 炸弹！", true);

							blnRet = false;
						} else {
							if (Pai1_SmallThan_Pai2(pMaxOutPaiState.btePaiVal, bteNextPaiVal[0])) {
								pbteResType[0] = bteNextType;
								pbteResPaiVal[0] = bteNextPaiVal[0];
								pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
								pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

								blnRet = true;
							} else {
								main.gif.m_sysMsg.setM_strMsg("出牌错误：本轮没人出过双顺，你不能使用 双炸 管 炸弹！", true);

								blnRet = false;
							}
						}
					}
					break;
				case PAI_TYPE_SHUANG_ZHA:
					// Against a SHUANG_ZHA: types below ZHA lose, FALSE_LEG and above win, and a
					// ZHA or SHUANG_ZHA is weighed below.
					if (bteNextType < PAI_TYPE_ZHA) {
						main.gif.m_sysMsg.setM_strMsg("出牌错误：出牌必须比本轮最大出牌还要大！", true);

						blnRet = false;
					} else if (bteNextType > PAI_TYPE_SHUANG_ZHA) {
						pbteResType[0] = bteNextType;
						pbteResPaiVal[0] = bteNextPaiVal[0];
						pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
						pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

						blnRet = true;
					} else {
						lngMaxPaiNum = pMaxOutPaiState.btePaiNum;
						// A single ZHA against a SHUANG_ZHA of the same total count must out-value
						// both runs, with one code more it must out-value either run, and with two
						// or more codes more it wins outright. Example: against 3+3 codes, a
						// 7-code ZHA must beat at least one run's value, and an 8-code ZHA always
						// wins.
						if (bteNextType == PAI_TYPE_ZHA) {
							if (lngOutPaiNum > lngMaxPaiNum) {
								if (lngOutPaiNum - lngMaxPaiNum >= 2)// 判断你大几枪
								{
									pbteResType[0] = bteNextType;
									pbteResPaiVal[0] = bteNextPaiVal[0];
									pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
									pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

									blnRet = true;
								} else {
									if (Pai1_SmallThan_Pai2(pMaxOutPaiState.btePaiVal, bteNextPaiVal[0]) || Pai1_SmallThan_Pai2(pMaxOutPaiState.bteShuangZhaPaiVal, bteNextPaiVal[0])) {
										pbteResType[0] = bteNextType;
										pbteResPaiVal[0] = bteNextPaiVal[0];
										pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
										pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

										blnRet = true;
									} else {
										main.gif.m_sysMsg.setM_strMsg("出牌错误：出牌必须比本轮最大出牌还要大！", true);

										blnRet = false;
									}
								}
							} else if (lngOutPaiNum < lngMaxPaiNum) {
								main.gif.m_sysMsg.setM_strMsg("出牌错误：出牌必须比本轮最大出牌还要大！", true);

								blnRet = false;
							} else {
								if (Pai1_SmallThan_Pai2(pMaxOutPaiState.btePaiVal, bteNextPaiVal[0]) && Pai1_SmallThan_Pai2(pMaxOutPaiState.bteShuangZhaPaiVal, bteNextPaiVal[0])) {
									pbteResType[0] = bteNextType;
									pbteResPaiVal[0] = bteNextPaiVal[0];
									pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
									pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

									blnRet = true;
								} else {
									main.gif.m_sysMsg.setM_strMsg("出牌错误：出牌必须比本轮最大出牌还要大！", true);

									blnRet = false;
								}
							}
						} else {
							// SHUANG_ZHA against SHUANG_ZHA: each side is split into its two runs
							// by count and value, and the new play wins when its runs beat the old
							// runs one-to-one under either pairing, each by Zha1_LargeThan_Zha2.
							// Example: old runs of three 9s and three 4s against new runs of three
							// 10s and three 5s: 10 beats 9 and 5 beats 4, so it is accepted.
							bteMaxPai1 = pMaxOutPaiState.btePaiVal;
							bteMaxPai2 = pMaxOutPaiState.bteShuangZhaPaiVal;
							lngMaxNum2 = pMaxOutPaiState.bteShuangZhaPaiNum;
							lngMaxNum1 = (lngMaxPaiNum - lngMaxNum2);

							bteNextPai1 = bteNextPaiVal[0];
							bteNextPai2 = bteNextShuangZhaPaiVal[0];
							lngNextNum2 = bteNextShuangZhaPaiNum[0];
							lngNextNum1 = (lngOutPaiNum - lngNextNum2);
							if (Zha1_LargeThan_Zha2(bteNextPai1, lngNextNum1, bteMaxPai1, lngMaxNum1)
									&& Zha1_LargeThan_Zha2(bteNextPai2, lngNextNum2, bteMaxPai2, lngMaxNum2)) {
								pbteResType[0] = bteNextType;
								pbteResPaiVal[0] = bteNextPaiVal[0];
								pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
								pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

								blnRet = true;
							} else if (Zha1_LargeThan_Zha2(bteNextPai1, lngNextNum1, bteMaxPai2, lngMaxNum2)
									&& Zha1_LargeThan_Zha2(bteNextPai2, lngNextNum2, bteMaxPai1, lngMaxNum1)) {
								pbteResType[0] = bteNextType;
								pbteResPaiVal[0] = bteNextPaiVal[0];
								pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
								pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

								blnRet = true;
							} else {
								main.gif.m_sysMsg.setM_strMsg("出牌错误：出牌必须比本轮最大出牌还要大！", true);

								blnRet = false;
							}
						}
					}
					break;
					
				case PAI_TYPE_FALSE_LEG:
					// A FALSE_LEG is beaten only by TWO_KING or TRUE_LEG; another FALSE_LEG never
					// wins.
					if (bteNextType < PAI_TYPE_FALSE_LEG) {
						main.gif.m_sysMsg.setM_strMsg("出牌错误：出牌必须比本轮最大出牌还要大！", true);

						blnRet = false;
					} else {
						if (bteNextType > PAI_TYPE_FALSE_LEG) {
							pbteResType[0] = bteNextType;
							pbteResPaiVal[0] = bteNextPaiVal[0];
							pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
							pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

							blnRet = true;
						} else {
							main.gif.m_sysMsg.setM_strMsg("出牌错误：出牌必须比本轮最大出牌还要大！", true);

							blnRet = false;
						}
					}
					break;
					
				case PAI_TYPE_TWO_KING:
					// A TWO_KING falls to a TRUE_LEG, or to another TWO_KING of higher value,
					// which can only mean two 53s over two 52s.
					if (bteNextType < PAI_TYPE_TWO_KING) {
						main.gif.m_sysMsg.setM_strMsg("出牌错误：出牌必须比本轮最大出牌还要大！", true);

						blnRet = false;
					} else {
						if (bteNextType > PAI_TYPE_TWO_KING) {
							pbteResType[0] = bteNextType;
							pbteResPaiVal[0] = bteNextPaiVal[0];
							pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
							pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];
							blnRet = true;
						} else {
							if (Pai1_SmallThan_Pai2(pMaxOutPaiState.btePaiVal, bteNextPaiVal[0])) {
								pbteResType[0] = bteNextType;
								pbteResPaiVal[0] = bteNextPaiVal[0];
								pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
								pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

								blnRet = true;
							} else {
								main.gif.m_sysMsg.setM_strMsg("出牌错误：出牌必须比本轮最大出牌还要大！", true);

								blnRet = false;
							}
						}
					}
					break;
					
				case PAI_TYPE_TRUE_LEG:
					// A TRUE_LEG falls only to another TRUE_LEG with a higher code / 13, so
					// quotient 3 is never beaten. Example: a trio with quotient 1 loses to one
					// with quotient 2.
					if (bteNextType < PAI_TYPE_TRUE_LEG) {
						main.gif.m_sysMsg.setM_strMsg("出牌错误：出牌必须比本轮最大出牌还要大！", true);

						blnRet = false;
					} else {
						if (bteNextFlr <= bteMaxFlr) {
							main.gif.m_sysMsg.setM_strMsg("出牌错误：出牌必须比本轮最大出牌还要大！", true);

							blnRet = false;
						} else {
							pbteResType[0] = bteNextType;
							pbteResPaiVal[0] = bteNextPaiVal[0];
							pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
							pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

							blnRet = true;
						}
					}
					break;
				default:
					blnRet = false;
					break;
				}
			} else// pMaxOutPaiState.btePaiType < 4
			{
				// Against a SHUANG_SHUN: SHUANG_ZHA, FALSE_LEG, TWO_KING and TRUE_LEG win at once,
				// a ZHA needs six or more codes, and any other type falls through to the same-type
				// checks below.
				if (pMaxOutPaiState.btePaiType == PAI_TYPE_SHUANG_SHUN) {
					if (bteNextType >= PAI_TYPE_SHUANG_ZHA) {
						pbteResType[0] = bteNextType;
						pbteResPaiVal[0] = bteNextPaiVal[0];
						pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
						pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

						return true;
					} else if (bteNextType == PAI_TYPE_ZHA) {
						if (lngOutPaiNum >= 6) {
							pbteResType[0] = bteNextType;
							pbteResPaiVal[0] = bteNextPaiVal[0];
							pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
							pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

							return true;
						} else {
							main.gif.m_sysMsg.setM_strMsg("出牌错误：炸弹不能管 双顺，必须用双炸！", true);
							return false;
						}
					}
				} else {
					// Against DAN, DUI or DAN_SHUN a SHUANG_ZHA is refused, while ZHA, FALSE_LEG,
					// TWO_KING and TRUE_LEG win at once.
					if (bteNextType == PAI_TYPE_SHUANG_ZHA) {
						main.gif.m_sysMsg.setM_strMsg("出牌错误：双炸只能管 双顺(双龙)！", true);
						return false;
					} else if (bteNextType >= PAI_TYPE_ZHA) {
						pbteResType[0] = bteNextType;
						pbteResPaiVal[0] = bteNextPaiVal[0];
						pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
						pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];
						return true;
					}
				}
				// Ordinary types must match the highest play's type and count exactly and have a
				// higher ranking value. Example: over a four-code DAN_SHUN topped by value 7, a
				// four-code run topped by value 8 wins, and a five-code run is refused.
				if (bteNextType != pMaxOutPaiState.btePaiType) {
					String s = "出牌错误：必须和本轮最大出牌的牌型相同：";
					System.out.println("strFailState++" + s);
					s = s + getPaiTypeName(pMaxOutPaiState.btePaiType);
					main.gif.m_sysMsg.setM_strMsg(s, true);

					blnRet = false;
				} else {
					if (lngOutPaiNum != pMaxOutPaiState.btePaiNum) {
						main.gif.m_sysMsg.setM_strMsg("出牌错误：必须和本轮最大出牌的张数相同！", true);

						blnRet = false;
					} else {
						System.out.println("pMaxOutPaiState.btePaiVal+" + pMaxOutPaiState.btePaiVal);
						System.out.println("bteNextPaiVal+" + bteNextPaiVal);

						if (Pai1_SmallThan_Pai2(pMaxOutPaiState.btePaiVal, bteNextPaiVal[0])) {
							pbteResType[0] = bteNextType;
							pbteResPaiVal[0] = bteNextPaiVal[0];
							pbteResShuangZhaPaiVal[0] = bteNextShuangZhaPaiVal[0];
							pbteResShuangZhaPaiNum[0] = bteNextShuangZhaPaiNum[0];

							blnRet = true;
						} else {
							System.out.println("strFailState++" + pstrFailState);
							main.gif.m_sysMsg.setM_strMsg("出牌错误：必须和本轮最大出牌的张数相同！", true);

							blnRet = false;
						}
					}
				}
			}
		}

		return blnRet;
	}

	/**
	 * Sums points over the first lngPaiNum codes by remainder, 5 for remainder 2 and 10 for
	 * remainders 7 and 10, nothing for others; codes 52 and above are skipped before the remainder
	 * is taken. Example: [2, 20, 23, 53] gives 5 + 10 + 10 = 25.
	 */
	public long GetScoreCountFromGroupPai(byte[] btePai, byte lngPaiNum) {
		int n = 0;
		for (int i = 0; i < lngPaiNum; i++) {
			if (btePai[i] >= 52)
				continue;

			switch (btePai[i] % 13) {
			case 2:// 5
				n += 5;
				break;
			case 7:// 10
				n += 10;
				break;
			case 10:// 10
				n += 10;
				break;
			}
		}
		return n;
	}

	/**
	 * Sorts the first btePaiNum codes by value, groups them with jieXiGroupPai, reorders the
	 * groups so longer runs come first and equal lengths go by higher value, then writes the
	 * groups back over the array. Example: values 9, 9, 5, 5, 5, 3 become 5, 5, 5, 9, 9, 3.
	 * Trailing -1 entries stay out of the groups and so stay at the end, and JieXiPaiRes with its
	 * last-index output describes the new order for the caller.
	 */
	public void sortPaiByVal_Num(byte[] btePai, long btePaiNum, JIE_XI[] JieXiPaiRes, byte[] lngJieXiPaiResNum) {
		byte i, k;
		byte t;
		JIE_XI JieXiNode = new JIE_XI();

		if (btePaiNum < 1)
			return;

		sortPaiByVal(btePai, btePaiNum);// 按牌面值大小排序(花色无所谓)

		lngJieXiPaiResNum[0] = 0;

		jieXiGroupPai(btePai, btePaiNum, JieXiPaiRes, lngJieXiPaiResNum);

		// Exchange sort over whole groups; each swap copies counts and codes through JieXiNode, so
		// every entry keeps its own btePaiVal array.
		for (i = 0; i <= lngJieXiPaiResNum[0]; i++) {
			for (k = (byte) (i + 1); k <= lngJieXiPaiResNum[0]; k++) {
				if (JieXiPaiRes[i].btePaiNum < JieXiPaiRes[k].btePaiNum) {
					JieXiNode.btePaiNum = JieXiPaiRes[i].btePaiNum;
					for (t = 0; t < JieXiPaiRes[i].btePaiNum; t++) {
						JieXiNode.btePaiVal[t] = JieXiPaiRes[i].btePaiVal[t];
					}

					JieXiPaiRes[i].btePaiNum = JieXiPaiRes[k].btePaiNum;
					for (t = 0; t < JieXiPaiRes[k].btePaiNum; t++) {
						JieXiPaiRes[i].btePaiVal[t] = JieXiPaiRes[k].btePaiVal[t];
					}

					JieXiPaiRes[k].btePaiNum = JieXiNode.btePaiNum;
					for (t = 0; t < JieXiNode.btePaiNum; t++) {
						JieXiPaiRes[k].btePaiVal[t] = JieXiNode.btePaiVal[t];
					}
				} else if (JieXiPaiRes[i].btePaiNum == JieXiPaiRes[k].btePaiNum) {
					if (Pai1_SmallThan_Pai2(JieXiPaiRes[i].btePaiVal[0], JieXiPaiRes[k].btePaiVal[0])) {
						JieXiNode.btePaiNum = JieXiPaiRes[i].btePaiNum;
						for (t = 0; t < JieXiPaiRes[i].btePaiNum; t++) {
							JieXiNode.btePaiVal[t] = JieXiPaiRes[i].btePaiVal[t];
						}

						JieXiPaiRes[i].btePaiNum = JieXiPaiRes[k].btePaiNum;
						for (t = 0; t < JieXiPaiRes[k].btePaiNum; t++) {
							JieXiPaiRes[i].btePaiVal[t] = JieXiPaiRes[k].btePaiVal[t];
						}

						JieXiPaiRes[k].btePaiNum = JieXiNode.btePaiNum;
						for (t = 0; t < JieXiNode.btePaiNum; t++) {
							JieXiPaiRes[k].btePaiVal[t] = JieXiNode.btePaiVal[t];
						}
					}
				}
			}
		}

		k = 0;
		for (i = 0; i <= lngJieXiPaiResNum[0]; i++) {
			int t2 = JieXiPaiRes[i].btePaiNum;
			for (t = 0; t < t2; t++) {
				btePai[k] = JieXiPaiRes[i].btePaiVal[t];
				k++;
			}
		}
	}

	/**
	 * Repeatedly takes one code of each remainder 2, 7 and 10, in any group, from the first
	 * lngShouPaiNum slots and sets them to -1; when a pass cannot find all three it restores the
	 * ones it took and stops. The caller sees only the -1 holes, as the collected trios stay in a
	 * local array. Example: remainders [2, 7, 10, 2, 7] lose one trio, leaving three -1 entries,
	 * and the second pass finds 2 and 7 but no 10 and puts them back.
	 */
	private void delTui(byte[] bteShouPai, long lngShouPaiNum) {

		int lngLegNumS = 0;
		byte[] bteLegS = new byte[MAX_SHOU_PAI_NUM];
		byte p;

		byte[] bteLegPaiValS = new byte[3];// 腿的牌面值
		int[] lngLegPosS = new int[3];// 三星腿的位置

		boolean blnHaveLegS;

		byte[] bteLegPaiModS = { 2, 7, 10 };

		blnHaveLegS = true;
		while (blnHaveLegS) {
			lngLegPosS[0] = -1;
			lngLegPosS[1] = -1;
			lngLegPosS[2] = -1;
			for (p = 0; p < 3; p++) {
				if (!blnHaveLegS)
					break;
				byte i;
				for (i = 0; i < lngShouPaiNum; i++) {
					if (bteShouPai[i] % 13 == bteLegPaiModS[p]) {
						System.out.println("找到腿" + i);
						break;
					}
				}
				// Marking the code -1 keeps the next search from matching it again, since -1 % 13
				// is -1.
				if (i < lngShouPaiNum) {
					lngLegPosS[p] = i;
					bteLegPaiValS[p] = bteShouPai[i];
					bteShouPai[i] = -1;
				} else {
					for (i = 0; i < 3; i++) {
						if (lngLegPosS[i] > -1)
							bteShouPai[lngLegPosS[i]] = bteLegPaiValS[i];
					}

					blnHaveLegS = false;
				}
			}

			if (blnHaveLegS) {
				for ( byte i = 0; i < 3; i++) {
					bteLegS[lngLegNumS] = bteLegPaiValS[i];
					lngLegNumS++;

				}
			}
		}
		System.out.println("lngLegNumS+" + lngLegNumS);
	}

	/**
	 * Looks among codes below 52 with code / 13 equal to bteFlr for remainders 2, 7 and 10, and as
	 * soon as all three are seen writes the exact codes bteFlr*13 + 2, + 7 and + 10 to bteRetPai.
	 * Example: bteFlr 1 gives 15, 20, 23.
	 */
	private boolean GroupPaiHave_TrueLeg(byte[] btePai, long lngPaiNum, byte bteFlr, byte[] bteRetPai)// 花色 0-3
	{
		int i;
		int[] lngP = new int[3];
		for (i = 0; i < 3; i++)
			lngP[i] = -1;
		for (i = 0; i < lngPaiNum; i++) {

			if (btePai[i] <= 51) {
				if (btePai[i] / 13 == bteFlr) {
					switch (btePai[i] % 13) {
					case 2:// 5
						lngP[0] = 1;
						break;
					case 7:// 10
						lngP[1] = 1;
						break;
					case 10:// 10
						lngP[2] = 1;
						break;
					}

					if (lngP[0] > 0 && lngP[1] > 0 && lngP[2] > 0) {
						bteRetPai[0] = (byte) (bteFlr * 13 + 2);
						bteRetPai[1] = (byte) (bteFlr * 13 + 7);
						bteRetPai[2] = (byte) (bteFlr * 13 + 10);

						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Counts copies of 53 when blnDaWang is true, otherwise of 52; two or more fill bteRetPai[0]
	 * and [1] with that code, and copies beyond two are not reported.
	 */
	private boolean GroupPaiHave_TwoKing(byte[] btePai, long lngPaiNum, boolean blnDaWang, byte[] bteRetPai) {
		int i, n;

		n = 0;
		if (blnDaWang) {
			for (i = 0; i < lngPaiNum; i++) {
				if (btePai[i] == 53)
					n++;
			}

			if (n >= 2) {
				bteRetPai[0] = 53;
				bteRetPai[1] = 53;

				return true;
			}
		} else {
			for (i = 0; i < lngPaiNum; i++) {
				if (btePai[i] == 52)
					n++;
			}

			if (n >= 2) {
				bteRetPai[0] = 52;
				bteRetPai[1] = 52;

				return true;
			}
		}

		return false;
	}

	/**
	 * Finds a trio of remainders 2, 7 and 10 with no group condition, after first removing
	 * same-group trios from a copy through del_ZhenTui so their codes are not reused; the caller's
	 * array is not changed. The scan keeps the latest code seen for each remainder and returns as
	 * soon as all three are held.
	 */
	private boolean GroupPaiHave_FalseLeg(byte[] btePai, long lngPaiNum, byte[] bteRetPai) {
		int i;

		int[] lngP = new int[3];
		// The copy spans the whole array, not only the first lngPaiNum codes.
		byte[] btePaiBk = new byte[btePai.length];
		for (i = 0; i < btePaiBk.length; i++)
			btePaiBk[i] = btePai[i];

		del_ZhenTui(btePaiBk, lngPaiNum);

		for (i = 0; i < 3; i++)
			lngP[i] = -1;

		for (i = 0; i < lngPaiNum; i++) {
			if (btePaiBk[i] <= 51) {

				switch (btePaiBk[i] % 13) {
				case 2:// 5
					lngP[0] = btePaiBk[i];
					break;
				case 7:// 10
					lngP[1] = btePaiBk[i];
					break;
				case 10:// 10
					lngP[2] = btePaiBk[i];
					break;
				}

				// Slots start at -1 and real codes are at least 0, so >= 0 means that remainder
				// has been found.
				if (lngP[0] >= 0 && lngP[1] >= 0 && lngP[2] >= 0) {
					bteRetPai[0] = (byte) lngP[0];
					bteRetPai[1] = (byte) lngP[1];
					bteRetPai[2] = (byte) lngP[2];
					System.out.println("找到腿加入");

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Removes exact same-group trios from the first lngShouPaiNum slots by setting them to -1 and
	 * returns how many codes it removed, three per trio. Groups are visited by quotient 3, 2, 1,
	 * 0, each for up to g_btePkFuNum passes, and a pass missing any code restores what it took and
	 * ends that group. Example: with two passes and a hand holding two 41s, two 46s and one 49,
	 * the first pass removes a trio and the second restores its 41 and 46, returning 3.
	 */
	private long del_ZhenTui(byte[] bteShouPaiBk, long lngShouPaiNum) {
		long lngLegNum = 0;
		byte[] bteLeg = new byte[MAX_SHOU_PAI_NUM];
		byte p;

		byte[] bteLegPaiVal = new byte[3];// 腿的牌面值
		int[] lngLegPos = new int[3];// 三星腿的位置

		boolean blnNoLeg;
		int lngFuPai, lngFlr;

		for (lngFlr = 0; lngFlr < 4; lngFlr++) {
			switch (lngFlr) {
			case 0:
				// 41, 46 and 49 are 3*13 plus 2, 7 and 10; each later case lowers the quotient by
				// one.
				bteLegPaiVal[0] = 41;
				bteLegPaiVal[1] = 46;
				bteLegPaiVal[2] = 49;
				break;

			case 1:
				bteLegPaiVal[0] = 28;
				bteLegPaiVal[1] = 33;
				bteLegPaiVal[2] = 36;
				break;

			case 2:
				bteLegPaiVal[0] = 15;
				bteLegPaiVal[1] = 20;
				bteLegPaiVal[2] = 23;
				break;

			case 3:
				bteLegPaiVal[0] = 2;
				bteLegPaiVal[1] = 7;
				bteLegPaiVal[2] = 10;
				break;
			}

			blnNoLeg = false;
			for (lngFuPai = 0; lngFuPai < g_btePkFuNum; lngFuPai++) {
				if (blnNoLeg)
					break;
				lngLegPos[0] = -1;
				lngLegPos[1] = -1;
				lngLegPos[2] = -1;
				for (p = 0; p < 3; p++) {
					if (blnNoLeg)
						break;
					int i = 0;
					// i ends at the match position, or at lngShouPaiNum when nothing matches.
					for (int j = 0; j < lngShouPaiNum; j++) {
						if (bteShouPaiBk[j] == bteLegPaiVal[p]) {
							System.out.println("找到真腿" + bteLegPaiVal[p]);
							break;
						}
						i++;
					}

					if (i < lngShouPaiNum) {
						lngLegPos[p] = i;
						bteShouPaiBk[i] = -1;
					} else {
						for (i = 0; i < 3; i++) {
							if (lngLegPos[i] >= 0)
								bteShouPaiBk[lngLegPos[i]] = bteLegPaiVal[i];
						}

						blnNoLeg = true;
					}

				}

				if (!blnNoLeg) {
					for (int i = 0; i < 3; i++) {
						bteLeg[(int) lngLegNum] = bteLegPaiVal[i];
						lngLegNum++;
					}
				}
			}
		}
		System.out.println("删除真腿数量" + lngLegNum / 3);

		return lngLegNum;
	}

	/**
	 * Records every run of three or more equal values as a candidate through AddOutPai, walking a
	 * sorted copy from the last group to the first, so shorter and lower runs are added first. It
	 * always returns false; results reach the caller only through the candidate list, and
	 * bteRetPai and lngRetNum end up holding the last run added.
	 */
	private boolean GroupPaiHave_ZhaDan(byte[] btePai, long lngPaiNum, byte[] bteRetPai, int[] lngRetNum) {
		byte[] btePaiBk = new byte[(int) lngPaiNum];
		byte[] lngJieXiPaiNum = new byte[1];
		int i;
		for (i = 0; i < lngPaiNum; i++)
			btePaiBk[i] = btePai[i];

		JIE_XI[] JieXiPai = new JIE_XI[(int) lngPaiNum];
		for (int j = 0; j < JieXiPai.length; j++) {
			JieXiPai[j] = new JIE_XI();
		}

		sortPaiByVal_Num(btePaiBk, lngPaiNum, JieXiPai, lngJieXiPaiNum);

		for (i = lngJieXiPaiNum[0]; i >= 0; i--) {
			if (JieXiPai[i].btePaiNum >= 3) {
				for (int k = 0; k < JieXiPai[i].btePaiNum; k++) {
					bteRetPai[k] = JieXiPai[i].btePaiVal[k];
				}
				lngRetNum[0] = JieXiPai[i].btePaiNum;
				System.out.println("JieXiPai[i].btePaiNum_+" + lngRetNum[0]);
				AddOutPai(bteRetPai, lngRetNum[0]);
			}
		}
		btePaiBk = null;
		JieXiPai = null;

		return false;
	}

	/**
	 * Adds one candidate for every pair of distinct runs of at least three, when the hand has two
	 * or more such runs. For each run i, counted from the end of the group order, the run is
	 * copied to the front of bteRetPai and each earlier qualifying run h is appended after it,
	 * overwriting the previous partner. Example: runs at indices 0, 1 and 2 yield (2,1), (2,0) and
	 * (1,0). Always returns false.
	 */
	private boolean GroupPaiHave_ShuangZha(byte[] btePai, long lngPaiNum, byte[] bteRetPai, int[] lngRetNum) {
		byte[] lngJieXiPaiNum = new byte[1];

		byte[] btePaiBk = new byte[(int) lngPaiNum];
		JIE_XI[] JieXiPai = new JIE_XI[(int) lngPaiNum];
		int i, k, rk, bk, h;
		int lngZhaNum;

		for (i = 0; i < lngPaiNum; i++)
			btePaiBk[i] = btePai[i];

		for (int j = 0; j < JieXiPai.length; j++) {
			JieXiPai[j] = new JIE_XI();
		}

		sortPaiByVal_Num(btePaiBk, lngPaiNum, JieXiPai, lngJieXiPaiNum);

		lngZhaNum = 0;
		for (i = lngJieXiPaiNum[0]; i >= 0; i--) {
			if (JieXiPai[i].btePaiNum >= 3) {
				lngZhaNum++;
			}
		}

		if (lngZhaNum >= 2) {
			lngZhaNum = 0;
			for (i = lngJieXiPaiNum[0]; i >= 0; i--) {
				rk = 0;
				if (JieXiPai[i].btePaiNum >= 3) {
					lngZhaNum++;
					for (k = 0; k < JieXiPai[i].btePaiNum; k++) {
						bteRetPai[rk] = JieXiPai[i].btePaiVal[k];
						rk++;
					}
					bk = rk;
					for (h = i - 1; h >= 0; h--) {
						rk = bk;
						if (JieXiPai[h].btePaiNum >= 3) {
							lngZhaNum++;
							for (k = 0; k < JieXiPai[h].btePaiNum; k++) {
								bteRetPai[rk] = JieXiPai[h].btePaiVal[k];
								rk++;
							}
						}
						// Setting the count back to 1 keeps run i as the fixed first half while
						// the loop tries the next partner.
						if (lngZhaNum == 2) {
							lngZhaNum = 1;
							lngRetNum[0] = rk;
							AddOutPai(bteRetPai, lngRetNum);
						}
					}
				}

				lngZhaNum = 0;
			}
		}

		btePaiBk = null;
		JieXiPai = null;

		return false;
	}

	/**
	 * Like GroupPaiHave_ShuangZha but keeps only pairs of runs that beat a target SHUANG_ZHA of
	 * btePaiNum codes, made of bteSpecialPaiVal with btePaiNum - bteShuangZhaPaiNum codes and
	 * bteShuangZhaPaiVal with bteShuangZhaPaiNum codes. The target's two runs are sorted into
	 * larger and smaller, and each candidate pair must beat one of each. Always returns false;
	 * candidates go through AddOutPai.
	 */
	private boolean GroupPaiHave_ShuangZhaM(byte[] btePai, long lngPaiNum, byte[] bteRetPai, byte btePaiNum,
			byte bteSpecialPaiVal, byte bteShuangZhaPaiVal, byte bteShuangZhaPaiNum) {
		byte[] lngJieXiPaiNum = new byte[1];

		byte[] btePaiBk = new byte[(int) lngPaiNum];
		JIE_XI[] JieXiPai = new JIE_XI[(int) lngPaiNum];
		int i, k, rk, bk, h;
		int lngZhaNum;

		for (i = 0; i < lngPaiNum; i++)
			btePaiBk[i] = btePai[i];

		for (int j = 0; j < JieXiPai.length; j++) {
			JieXiPai[j] = new JIE_XI();
		}

		sortPaiByVal_Num(btePaiBk, lngPaiNum, JieXiPai, lngJieXiPaiNum);

		lngZhaNum = 0;
		for (i = lngJieXiPaiNum[0]; i >= 0; i--) {
			if (JieXiPai[i].btePaiNum >= 3) {
				lngZhaNum++;
			}
		}

		System.out.println("几个炸弹" + lngZhaNum);

		if (lngZhaNum >= 2) {
			lngZhaNum = 0;
			byte maxPaiVal, smallPaiVal;
			byte maxPaiNum, smallPaiNum;
			// The target run with more codes is the larger, and equal counts fall back to value.
			// Example: a total of 7 with 3 in the second run makes the 4-code run at
			// bteSpecialPaiVal the larger and the 3-code run at bteShuangZhaPaiVal the smaller.
			if (btePaiNum - bteShuangZhaPaiNum < bteShuangZhaPaiNum) {
				maxPaiVal = bteShuangZhaPaiVal;
				maxPaiNum = bteShuangZhaPaiNum;
				smallPaiVal = bteSpecialPaiVal;
				smallPaiNum = (byte) (btePaiNum - bteShuangZhaPaiNum);
			} else if (btePaiNum - bteShuangZhaPaiNum > bteShuangZhaPaiNum) {
				smallPaiVal = bteShuangZhaPaiVal;
				smallPaiNum = bteShuangZhaPaiNum;
				maxPaiVal = bteSpecialPaiVal;
				maxPaiNum = (byte) (btePaiNum - bteShuangZhaPaiNum);
			} else {
				if (Pai1_SmallThan_Pai2(bteSpecialPaiVal, bteShuangZhaPaiVal)) {
					maxPaiVal = bteShuangZhaPaiVal;
					maxPaiNum = bteShuangZhaPaiNum;
					smallPaiVal = bteSpecialPaiVal;
					smallPaiNum = (byte) (btePaiNum - bteShuangZhaPaiNum);
				} else {
					maxPaiVal = bteSpecialPaiVal;
					maxPaiNum = (byte) (btePaiNum - bteShuangZhaPaiNum);
					smallPaiVal = bteShuangZhaPaiVal;
					smallPaiNum = bteShuangZhaPaiNum;
				}
			}
			for (i = lngJieXiPaiNum[0]; i >= 0; i--) {
				rk = 0;
				// 1: 只大过较小的炸弹  2: 大过较大的炸弹
				int maxIndex = 0;
				// Run i decides which target run its partner must still beat: with 2 the smaller,
				// with 1 the larger, and a run beating neither is skipped. Example: against four
				// 8s and three 5s, a run of three 6s gets 1, so its partner must be four codes
				// above value 8 or five or more codes.
				if (JieXiPai[i].btePaiNum >= 3) {
					if (JieXiPai[i].btePaiNum > maxPaiNum
							|| (JieXiPai[i].btePaiNum == maxPaiNum && Pai1_SmallThan_Pai2(maxPaiVal, JieXiPai[i].btePaiVal[0])))
						maxIndex = 2;
					else if (JieXiPai[i].btePaiNum > smallPaiNum
							|| (JieXiPai[i].btePaiNum == smallPaiNum && Pai1_SmallThan_Pai2(smallPaiVal, JieXiPai[i].btePaiVal[0])))
						maxIndex = 1;
					if (maxIndex == 0)
						continue;
					lngZhaNum++;

					for (k = 0; k < JieXiPai[i].btePaiNum; k++) {
						bteRetPai[rk] = JieXiPai[i].btePaiVal[k];
						rk++;
					}
					bk = rk;

					for (h = i - 1; h >= 0; h--) {
						rk = bk;
						if (JieXiPai[h].btePaiNum >= 3) {
							if (maxIndex == 1
									&& ((Pai1_SmallThan_Pai2(maxPaiVal, JieXiPai[h].btePaiVal[0]) && JieXiPai[h].btePaiNum == maxPaiNum) || JieXiPai[h].btePaiNum > maxPaiNum)) {
								lngZhaNum++;
								for (k = 0; k < JieXiPai[h].btePaiNum; k++) {
									bteRetPai[rk] = JieXiPai[h].btePaiVal[k];
									rk++;
								}
							} else if (maxIndex == 2
									&& ((Pai1_SmallThan_Pai2(smallPaiVal, JieXiPai[h].btePaiVal[0]) && JieXiPai[h].btePaiNum == smallPaiNum) || JieXiPai[h].btePaiNum > smallPaiNum)) {
								lngZhaNum++;
								for (k = 0; k < JieXiPai[h].btePaiNum; k++) {
									bteRetPai[rk] = JieXiPai[h].btePaiVal[k];
									rk++;
								}
							}
						}

						// As in GroupPaiHave_ShuangZha, the count goes back to 1 so run i stays
						// fixed for the next partner.
						if (lngZhaNum == 2) {
							System.out.println("加入——+" + JieXiPai[h].btePaiVal[0]);
							System.out.println("加入——+" + JieXiPai[h].btePaiVal[0]);
							long lngRetNum;
							lngZhaNum = 1;
							lngRetNum = rk;
							AddOutPai(bteRetPai, lngRetNum);
						}
					}
				}

				lngZhaNum = 0;
			}
		}

		btePaiBk = null;
		JieXiPai = null;

		return false;
	}

	/**
	 * Appends the first lngPaiNum codes of btePai as a new candidate: the count is raised before
	 * it is used as the index, so the first candidate lands in slot 1 and the count always names
	 * the last filled slot. The target slot must have room for every code copied.
	 */
	private void AddOutPai(byte[] btePai, long lngPaiNum) {
		int n;
		g_CanOutArrayPai.lngCanOutArrayPaiNum = g_CanOutArrayPai.lngCanOutArrayPaiNum + 1;
		n = (int) g_CanOutArrayPai.lngCanOutArrayPaiNum;
		CanOutArrayPai[n].lngCanOutPaiNum = (byte) lngPaiNum;
		for (int i = 0; i < lngPaiNum; i++) {
			CanOutArrayPai[n].bteCanOutPai[i] = btePai[i];
		}
	}

	/**
	 * Same as the long overload, taking the code count from lngPaiNum[0].
	 */
	private void AddOutPai(byte[] btePai, int[] lngPaiNum) {
		int n;

		g_CanOutArrayPai.lngCanOutArrayPaiNum = g_CanOutArrayPai.lngCanOutArrayPaiNum + 1;
		n = (int) g_CanOutArrayPai.lngCanOutArrayPaiNum;
		CanOutArrayPai[n].lngCanOutPaiNum = (byte) lngPaiNum[0];
		for (int i = 0; i < lngPaiNum[0]; i++) {
			CanOutArrayPai[n].bteCanOutPai[i] = btePai[i];
		}
	}

	@SuppressWarnings("unused")
	private boolean pdTuiNum(byte[] btePaiVal) {
		for (int i = 0; i < btePaiVal.length; i++) {
			if (btePaiVal[i] == 10 || btePaiVal[i] == 7 || btePaiVal[i] == 2)
				return true;
		}

		return false;
	}

	/**
	 * One run of equal face value built by jieXiGroupPai: btePaiNum codes held in btePaiVal[0] to
	 * btePaiVal[btePaiNum - 1].
	 */
	public static class JIE_XI {
		
		public byte btePaiNum;
		/**
		 * Fixed room for 16 codes per run.
		 */
		public byte[] btePaiVal = new byte[16];
	}

	/**
	 * Fills the candidate list with groups from the first lngShouPaiNum codes of bteShouPai that
	 * could answer a play of type bteSpecialPaiType with bteSpecialPaiNum codes ranked by
	 * bteSpecialPaiVal, plus the second run for SHUANG_ZHA. Each case first adds same-type groups
	 * that win, then groups of higher types that can win. Returns true with lngCurOutArrayPaiIdx
	 * at 1 when any candidate exists; the caller's hand is read but not changed.
	 */
	public boolean HaveSpecialPai(byte[] bteShouPai, long lngShouPaiNum, byte bteSpecialPaiType, byte bteSpecialPaiNum,
			byte bteSpecialPaiVal, byte bteShuangZhaPaiNum, byte bteShuangZhaPaiVal)
	{

		byte[] bteShouPaiBk = new byte[MAX_SHOU_PAI_NUM];
		JIE_XI[] JieXiPai = new JIE_XI[MAX_SHOU_PAI_NUM];;
		for (int j = 0; j < JieXiPai.length; j++) {
			JieXiPai[j] = new JIE_XI();
		}
		byte[] lngJieXiPaiNum = new byte[1];
		byte[] bteDanPai = new byte[MAX_SHOU_PAI_NUM];
		byte[] bteDanPaiBk = new byte[MAX_SHOU_PAI_NUM];
		byte[] bteRetPai = new byte[MAX_SHOU_PAI_NUM];
		int i, k, t, h, n, j;
		byte bteTmpPai;
		int[] ll = new int[1];

		// Each search starts from an empty list; AddOutPai and the run searches count up from
		// here.
		g_CanOutArrayPai.lngCanOutArrayPaiNum = 0;
		ll[0] = -1;

		boolean blnRet;
		// Only a hand that is both shorter than the target and under two codes is refused
		// outright; otherwise each case does its own length checks.
		if (lngShouPaiNum < bteSpecialPaiNum && lngShouPaiNum < 2) {

			blnRet = false;
		} else {
			System.out.println("bteSpecialPaiType+" + bteSpecialPaiType);
			switch (bteSpecialPaiType) {
			case PAI_TYPE_DAN:
				for (i = 0; i < lngShouPaiNum; i++) {
					bteShouPaiBk[i] = bteShouPai[i];
				}
				// The copy has any-group trios of remainders 2, 7 and 10 cleared to -1, which
				// keeps those codes out of the single, pair and run offers; the FALSE_LEG,
				// TWO_KING and TRUE_LEG searches later read the untouched bteShouPai, so they
				// still find them.
				delTui(bteShouPaiBk, lngShouPaiNum);// 删除腿(单万)

				sortPaiByVal_Num(bteShouPaiBk, lngShouPaiNum, JieXiPai, lngJieXiPaiNum);

				i = 0;
				for (h = 0; h < lngJieXiPaiNum[0] + 1; h++) {
					System.out.println("JieXiPai[i].btePaiNum" + JieXiPai[i].btePaiNum);
					if (JieXiPai[i].btePaiNum >= 3)
						continue;
					i++;

				}
				System.out.println("单牌数量++" + i);
				System.out.println("lngJieXiPaiNum[0]+" + lngJieXiPaiNum[0]);
				// Walks the groups from the end of the sortPaiByVal_Num order, so lower and
				// shorter groups are offered first; the first code of any group under three that
				// out-values the target becomes a one-code candidate.
				for (i = lngJieXiPaiNum[0]; i >= 0; i--)
					if (Pai1_SmallThan_Pai2(bteSpecialPaiVal, JieXiPai[i].btePaiVal[0])
							&& JieXiPai[i].btePaiNum < 3) {
						AddOutPai(JieXiPai[i].btePaiVal, 1l);
					}
				sortPaiByVal(bteShouPaiBk, lngShouPaiNum);
				GroupPaiHave_ZhaDan(bteShouPaiBk, lngShouPaiNum, bteRetPai, ll);
				if (GroupPaiHave_FalseLeg(bteShouPai, lngShouPaiNum, bteRetPai)) {
					AddOutPai(bteRetPai, 3l);
				}
				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, false, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, true, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				// Each of the four code / 13 groups can contribute its own TRUE_LEG.
				for (int t2 = 0; t2 < 4; t2++) {

					if (GroupPaiHave_TrueLeg(bteShouPai, lngShouPaiNum, (byte) t2, bteRetPai)) {
						AddOutPai(bteRetPai, 3l);
					}
				}

				break;
			case PAI_TYPE_DUI:
				for (i = 0; i < lngShouPaiNum; i++) {
					bteShouPaiBk[i] = bteShouPai[i];
				}
				delTui(bteShouPaiBk, lngShouPaiNum);// 删除腿(对子)

				sortPaiByVal_Num(bteShouPaiBk, lngShouPaiNum, JieXiPai, lngJieXiPaiNum);

				// Only groups of exactly two count, so two codes are never split off a longer run.
				for (i = lngJieXiPaiNum[0]; i >= 0; i--) {
					if (JieXiPai[i].btePaiNum == 2) {
						if (Pai1_SmallThan_Pai2(bteSpecialPaiVal, JieXiPai[i].btePaiVal[0])) {
							AddOutPai(JieXiPai[i].btePaiVal, 2l);
						}
					}
				}
				GroupPaiHave_ZhaDan(bteShouPaiBk, lngShouPaiNum, bteRetPai, ll);

				if (GroupPaiHave_FalseLeg(bteShouPai, lngShouPaiNum, bteRetPai)) {
					AddOutPai(bteRetPai, 3l);
				}
				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, false, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, true, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				for (int t2 = 0; t2 < 4; t2++) {
					if (GroupPaiHave_TrueLeg(bteShouPai, lngShouPaiNum, (byte) t2, bteRetPai)) {
						AddOutPai(bteRetPai, 3l);
					}
				}
				break;

			case PAI_TYPE_DAN_SHUN:

				for (i = 0; i < lngShouPaiNum; i++) {
					bteShouPaiBk[i] = bteShouPai[i];
				}
				delTui(bteShouPaiBk, lngShouPaiNum);// 删除腿

				sortPaiByVal_Num(bteShouPaiBk, lngShouPaiNum, JieXiPai, lngJieXiPaiNum);

				// A run is possible only when there are at least as many distinct values as the
				// target has codes.
				if (lngJieXiPaiNum[0] + 1 >= bteSpecialPaiNum)// 牌面数量
				{
					// Takes the first code of every group shorter than three into bteDanPai at
					// that group's index, one code per value for the run search.
					for (i = 0; i < lngJieXiPaiNum[0] + 1; i++) {
						if (JieXiPai[i].btePaiNum >= 3)
							continue;
						bteDanPai[i] = JieXiPai[i].btePaiVal[0];
					}

					// Descending order lets the run search test each neighbour for a drop of
					// exactly one value.
					sortPaiByVal(bteDanPai, lngJieXiPaiNum[0] + 1);

					i = 0;
					// Leading entries with remainder 12 or code above 51 are skipped, as
					// getGroupPaiType also bars them from runs; i counts them.
					for (h = 0; h < lngJieXiPaiNum[0] + 1; h++) {
						if (bteDanPai[i] % 13 > 11)
						{
							i++;
							continue;
						}
						if (bteDanPai[i] > 51) {// 王
							i++;
							continue;
						}
						break;
					}

					// No run is added when too few values remain after the skipped ones or when
					// the highest remaining value does not beat the target; these two branches
					// only log.
					if ((lngJieXiPaiNum[0] - i + 1) < bteSpecialPaiNum)
						System.out.println("通过");
					else if (!Pai1_SmallThan_Pai2(bteSpecialPaiVal, bteDanPai[i]))
					{
						System.out.println("bteSpecialPaiVal++" + bteSpecialPaiVal);
						System.out.println("bteDanPai[i]+" + bteDanPai[i]);
					} else {

						// Each start t extends a run while each next value is exactly one lower;
						// setting k to the last group index ends the inner loop at its next
						// increment. Example: a 3-code target topped by value 6 and values 9, 8,
						// 7, 5 give one candidate, 9 8 7, while starts 8 and 7 break on the gap to
						// 5.
						for (t = i; t < lngJieXiPaiNum[0] + 1; t++) {// 遍历 次数
							n = 1;
							for (k = t + 1; k < lngJieXiPaiNum[0] + 1; k++)
							{
								if ((bteDanPai[k - 1] % 13) - (bteDanPai[k] % 13) == 1)
								{


									// The start value itself must beat the target's top value, or
									// this start is abandoned.
									if (n == 1 && !Pai1_SmallThan_Pai2(bteSpecialPaiVal, bteDanPai[k - 1])) {
										k = lngJieXiPaiNum[0];
										continue;
									}

									n++;

									// A full-length run is written straight into the next
									// candidate slot with the same raise-then-index step as
									// AddOutPai.
									if (n >= bteSpecialPaiNum) {
										// 向量加入数据
										ll[0] = (int) (g_CanOutArrayPai.lngCanOutArrayPaiNum + 1);
										g_CanOutArrayPai.lngCanOutArrayPaiNum = ll[0];
										CanOutArrayPai[ll[0]].lngCanOutPaiNum = bteSpecialPaiNum;
										for (n = 0; n < bteSpecialPaiNum; n++) {
											bteTmpPai = bteDanPai[t + n];
											CanOutArrayPai[ll[0]].bteCanOutPai[n] = bteTmpPai;
										}

										k = lngJieXiPaiNum[0];
									}
								} else {
									k = lngJieXiPaiNum[0];// 终止
								}
							}
						}
					}
				}
				bteDanPai = null;
				GroupPaiHave_ZhaDan(bteShouPaiBk, lngShouPaiNum, bteRetPai, ll);
				if (GroupPaiHave_FalseLeg(bteShouPai, lngShouPaiNum, bteRetPai)) {
					AddOutPai(bteRetPai, 3l);
				}
				// 俩王
				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, false, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, true, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				for (int t2 = 0; t2 < 4; t2++) {
					if (GroupPaiHave_TrueLeg(bteShouPai, lngShouPaiNum, (byte) t2, bteRetPai)) {
						AddOutPai(bteRetPai, 3l);
					}
				}
				break;

			case PAI_TYPE_SHUANG_SHUN:
				for (i = 0; i < lngShouPaiNum; i++) {
					bteShouPaiBk[i] = bteShouPai[i];
				}
				delTui(bteShouPaiBk, lngShouPaiNum);// 删除腿

				sortPaiByVal_Num(bteShouPaiBk, lngShouPaiNum, JieXiPai, lngJieXiPaiNum);

				// Runs of pairs need at least bteSpecialPaiNum / 2 distinct values.
				if (lngJieXiPaiNum[0] + 1 >= (bteSpecialPaiNum / 2)) {
					int lngDanPaiNum = 0;
					for (i = 0; i < lngJieXiPaiNum[0] + 1; i++) {
						// Each group of exactly two puts one code in bteDanPai and the other at
						// the same position in bteDanPaiBk.
						if (JieXiPai[i].btePaiNum == 2) {
							bteDanPai[lngDanPaiNum] = JieXiPai[i].btePaiVal[0];
							bteDanPaiBk[lngDanPaiNum] = JieXiPai[i].btePaiVal[1];
							lngDanPaiNum++;

						}
					}
					// Sorting both arrays by value keeps them aligned, because a pair's two codes
					// share a value and different pairs differ in value, so each position holds
					// the same value in both.
					sortPaiByVal(bteDanPai, lngDanPaiNum);
					sortPaiByVal(bteDanPaiBk, lngDanPaiNum);

					j = 0;
					i = 0;
					// Skips leading remainder-12 and above-51 entries as for DAN_SHUN; j keeps the
					// same count as i.
					for (h = 0; h < lngDanPaiNum; h++) {
						if (bteDanPai[i] % 13 > 11)
						{
							i++;
							j++;
							continue;
						}
						if (bteDanPai[i] > 51) {// 王
							i++;
							j++;
							continue;
						}
						break;
					}

					// b is the number of pairs needed, so a 6-code target needs 3.
					byte b = (byte) (bteSpecialPaiNum / 2);
					if ((lngDanPaiNum - j + 1) < b)
						;
					else if (!Pai1_SmallThan_Pai2(bteSpecialPaiVal, bteDanPai[i]))
					{
					} else {

						for (t = i; t < lngJieXiPaiNum[0] + 1; t++) {
							n = 1;
							for (k = t + 1; k < lngDanPaiNum; k++) {
								if ((bteDanPai[k - 1] % 13) - (bteDanPai[k] % 13) == 1) {


									if (n == 1 && !Pai1_SmallThan_Pai2(bteSpecialPaiVal, bteDanPai[k - 1])) {// 小于对应的值的话终止
										k = lngDanPaiNum;
										continue;
									}

									n++;

									if (n >= b) {

										// Pairs are written interleaved, one code from each array
										// per value. Example: b = 3 from values 8, 7, 6 gives 8 8
										// 7 7 6 6, six codes.
										int p = b * 2;
										ll[0] = (int) (g_CanOutArrayPai.lngCanOutArrayPaiNum + 1);

										g_CanOutArrayPai.lngCanOutArrayPaiNum = ll[0];
										CanOutArrayPai[ll[0]].lngCanOutPaiNum = (byte) p;

										for (n = 0; n < p; n += 2) {

											bteTmpPai = bteDanPai[t + n / 2];
											CanOutArrayPai[ll[0]].bteCanOutPai[n] = bteTmpPai;
											bteTmpPai = bteDanPaiBk[t + n / 2];
											CanOutArrayPai[ll[0]].bteCanOutPai[n + 1] = bteTmpPai;
										}
										k = lngDanPaiNum;
									}
								} else
									k = lngDanPaiNum;// 终止
							}

						}
					}
				}
				bteDanPai = null;
				bteDanPaiBk = null;

				// A SHUANG_SHUN target is answered here with SHUANG_ZHA candidates rather than
				// single ZHA runs.
				GroupPaiHave_ShuangZha(bteShouPaiBk, lngShouPaiNum, bteRetPai, ll);
				if (GroupPaiHave_FalseLeg(bteShouPai, lngShouPaiNum, bteRetPai)) {
					AddOutPai(bteRetPai, 3l);
				}
				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, false, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, true, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				for (int t2 = 0; t2 < 4; t2++) {
					if (GroupPaiHave_TrueLeg(bteShouPai, lngShouPaiNum, (byte) t2, bteRetPai)) {
						AddOutPai(bteRetPai, 3l);
					}
				}
				break;

			case PAI_TYPE_ZHA:

				for (i = 0; i < lngShouPaiNum; i++) {
					bteShouPaiBk[i] = bteShouPai[i];
				}
				delTui(bteShouPaiBk, lngShouPaiNum);// 删除腿

				sortPaiByVal_Num(bteShouPaiBk, lngShouPaiNum, JieXiPai, lngJieXiPaiNum);
				// ZHA runs of the target's length need a higher value, and longer runs win at any
				// value. Example: against four codes of value 5, four 9s come from this loop and
				// five 2s from the next.
				for (i = lngJieXiPaiNum[0]; i >= 0; i--) {
					if (JieXiPai[i].btePaiNum == bteSpecialPaiNum) {
						if (Pai1_SmallThan_Pai2(bteSpecialPaiVal, JieXiPai[i].btePaiVal[0])) {
							AddOutPai(JieXiPai[i].btePaiVal, JieXiPai[i].btePaiNum);
						}
					}
				}

				for (i = lngJieXiPaiNum[0]; i >= 0; i--) {
					if (JieXiPai[i].btePaiNum > bteSpecialPaiNum) {
						AddOutPai(JieXiPai[i].btePaiVal, JieXiPai[i].btePaiNum);
					}
				}

				if (GroupPaiHave_FalseLeg(bteShouPai, lngShouPaiNum, bteRetPai)) {
					AddOutPai(bteRetPai, 3l);
				}
				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, false, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, true, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				for (int t2 = 0; t2 < 4; t2++) {
					if (GroupPaiHave_TrueLeg(bteShouPai, lngShouPaiNum, (byte) t2, bteRetPai)) {
						AddOutPai(bteRetPai, 3l);
					}
				}
				break;

			case PAI_TYPE_SHUANG_ZHA:

				for (i = 0; i < lngShouPaiNum; i++) {
					bteShouPaiBk[i] = bteShouPai[i];
				}
				delTui(bteShouPaiBk, lngShouPaiNum);// 删除腿

				// Only pairs of runs that beat both target runs are offered.
				GroupPaiHave_ShuangZhaM(bteShouPaiBk, lngShouPaiNum, bteRetPai, bteSpecialPaiNum, bteSpecialPaiVal,
						bteShuangZhaPaiVal, bteShuangZhaPaiNum);
	

				if (GroupPaiHave_FalseLeg(bteShouPai, lngShouPaiNum, bteRetPai)) {
					AddOutPai(bteRetPai, 3l);
				}
				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, false, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, true, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				for (int t2 = 0; t2 < 4; t2++) {
					if (GroupPaiHave_TrueLeg(bteShouPai, lngShouPaiNum, (byte) t2, bteRetPai)) {
						AddOutPai(bteRetPai, 3l);
					}
				}
				break;

			case PAI_TYPE_FALSE_LEG:
				// A FALSE_LEG target leaves only TWO_KING and TRUE_LEG answers, matching
				// nextUserOutPai_OK.
				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, false, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, true, bteRetPai)) {

					AddOutPai(bteRetPai, 2l);
				}

				for (int t2 = 0; t2 < 4; t2++) {
					if (GroupPaiHave_TrueLeg(bteShouPai, lngShouPaiNum, (byte) t2, bteRetPai)) {
						AddOutPai(bteRetPai, 3l);
					}
				}
				break;

			case PAI_TYPE_TWO_KING:
				// Two 53s can be beaten only by a TRUE_LEG, while two 52s can also be beaten by
				// two 53s.
				if (bteSpecialPaiVal == 53)// 大王
				{
					for (int t2 = 0; t2 < 4; t2++) {
						if (GroupPaiHave_TrueLeg(bteShouPai, lngShouPaiNum, (byte) t2, bteRetPai)) {
							AddOutPai(bteRetPai, 3l);
						}
					}
				} else {
					if (GroupPaiHave_TwoKing(bteShouPai, lngShouPaiNum, true, bteRetPai)) {

						AddOutPai(bteRetPai, 2l);
					}

					for (int t2 = 0; t2 < 4; t2++) {
						if (GroupPaiHave_TrueLeg(bteShouPai, lngShouPaiNum, (byte) t2, bteRetPai)) {
							AddOutPai(bteRetPai, 3l);
						}
					}
				}
				break;
			case PAI_TYPE_TRUE_LEG:
				// TRUE_LEG answers must come from a higher code / 13 group, and quotient 3 has
				// none above it. Example: target code 28 has quotient 2, so only group 3 is
				// searched.
				if (bteSpecialPaiVal / 13 == 3) {

				} else {
					for (int t2 = (bteSpecialPaiVal / 13) + 1; t2 < 4; t2++) { // 大过
						if (GroupPaiHave_TrueLeg(bteShouPai, lngShouPaiNum, (byte) t2, bteRetPai)) {
							AddOutPai(bteRetPai, 3l);
						}
					}
				}
				break;
			}

			System.out.println("g_CanOutArrayPai.lngCanOutArrayPaiNum +" + g_CanOutArrayPai.lngCanOutArrayPaiNum);

			// Slot 1 is the first candidate, since slot 0 is never filled.
			if (g_CanOutArrayPai.lngCanOutArrayPaiNum <= 0l) {
				// 不用当前用户出牌

				blnRet = false;
			} else {
				// 自己出牌

				g_CanOutArrayPai.lngCurOutArrayPaiIdx = 1l;
				blnRet = true;
			}
		}
		return blnRet;

	}

	/**
	 * Reorders all codes of bteGroupPai in place: exact same-group trios from quotient 3 down to
	 * 0, then every copy of 53 and then of 52 when there are at least two of that code, then
	 * any-group trios of remainders 2, 7 and 10, and last the rest, sorted by value when
	 * blnSortByVal is true or grouped by run length through sortPaiByVal_Num otherwise. An empty
	 * array is left alone. Example: [5, 53, 20, 53, 15, 23] becomes [15, 20, 23, 53, 53, 5].
	 */
	public void SelectLegPk(byte[] bteGroupPai, boolean blnSortByVal) {
		int lngPaiNum, lngFuPaiNum;

		lngPaiNum = bteGroupPai.length;
		if (lngPaiNum < 1) {
			return;
		}

		byte[] btePai = new byte[lngPaiNum];
		int i;
		for (i = 0; i < lngPaiNum; i++)
			btePai[i] = bteGroupPai[i];

		lngFuPaiNum = g_btePkFuNum;

		byte[] bteLeg = new byte[lngPaiNum];
		int lngLegNum = 0;
		byte p;

		byte[] bteLegPaiMod = { 2, 7, 10 };

		byte[] bteLegPaiVal = new byte[3];// 腿的牌面值
		int[] lngLegPos = new int[3];// 三星腿的位置

		boolean is;
		int lngFlr, lngFuPai;

		// Case 0 uses 41, 46 and 49, which are 3*13 plus 2, 7 and 10, so higher quotients are
		// taken first.
		for (lngFlr = 0; lngFlr < 4; lngFlr++) {
			switch (lngFlr) {
			case 0:
				bteLegPaiVal[0] = 41;
				bteLegPaiVal[1] = 46;
				bteLegPaiVal[2] = 49;
				break;

			case 1:
				bteLegPaiVal[0] = 28;
				bteLegPaiVal[1] = 33;
				bteLegPaiVal[2] = 36;
				break;

			case 2:
				bteLegPaiVal[0] = 15;
				bteLegPaiVal[1] = 20;
				bteLegPaiVal[2] = 23;
				break;

			case 3:
				bteLegPaiVal[0] = 2;
				bteLegPaiVal[1] = 7;
				bteLegPaiVal[2] = 10;
				break;
			}

			is = false;
			// Up to g_btePkFuNum trios per group; a pass that misses one code restores what it
			// took and ends the group.
			for (lngFuPai = 0; lngFuPai < lngFuPaiNum; lngFuPai++) {
				if (is)
					break;
				lngLegPos[0] = -1;
				lngLegPos[1] = -1;
				lngLegPos[2] = -1;
				for (p = 0; p < 3; p++) {
					if (is)
						break;
					for (i = 0; i < lngPaiNum; i++) {
						if (btePai[i] == bteLegPaiVal[p])// 真腿
						{
							break;
						}
					}

					if (i < lngPaiNum) {
						System.out.println("找到真腿++" + lngLegPos[p]);
						lngLegPos[p] = i;
						btePai[i] = -1;
					} else {
						for (i = 0; i < 3; i++) {
							if (lngLegPos[i] >= 0)
								btePai[lngLegPos[i]] = bteLegPaiVal[i];
						}

						is = true;
					}

				}

				if (!is) {
					for (i = 0; i < 3; i++) {
						bteLeg[lngLegNum] = bteLegPaiVal[i];
						lngLegNum++;
					}
				}
			}

		}

		p = 0;
		for (i = 0; i < lngPaiNum; i++) {
			if (btePai[i] == 53)
				p++;
		}

		// Every copy moves, not just two, so three 53s give three leading entries.
		if (p >= 2) {
			for (i = 0; i < p; i++) {
				bteLeg[lngLegNum] = 53;
				lngLegNum++;
			}
			for (i = 0; i < lngPaiNum; i++) {
				if (btePai[i] == 53)
					btePai[i] = -1;
			}
		}

		p = 0;
		for (i = 0; i < lngPaiNum; i++) {
			if (btePai[i] == 52)
				p++;
		}

		if (p >= 2) {
			for (i = 0; i < p; i++) {
				bteLeg[lngLegNum] = 52;
				lngLegNum++;
			}
			for (i = 0; i < lngPaiNum; i++) {
				if (btePai[i] == 52)
					btePai[i] = -1;
			}
		}

		is = true;
		// Any-group trios are pulled out until some remainder runs short; bteLegPaiVal now holds
		// the actual codes taken in each pass.
		while (is) {
			lngLegPos[0] = -1;
			lngLegPos[1] = -1;
			lngLegPos[2] = -1;
			for (p = 0; p < 3; p++) {
				if (!is)
					break;
				for (i = 0; i < lngPaiNum; i++) {
					if (btePai[i] % 13 == bteLegPaiMod[p])// 假腿
					{
						break;
					}
				}

				if (i < lngPaiNum) {
					lngLegPos[p] = i;
					bteLegPaiVal[p] = btePai[i];
					btePai[i] = -1;
				} else {
					for (i = 0; i < 3; i++) {
						if (lngLegPos[i] >= 0)
							btePai[lngLegPos[i]] = bteLegPaiVal[i];
					}

					is = false;
				}
			}

			if (is) {
				for (i = 0; i < 3; i++) {
					bteLeg[lngLegNum] = bteLegPaiVal[i];
					lngLegNum++;
				}
			}
		}

		byte lngSpNum;
		byte[] bteSp = new byte[lngPaiNum];

		// Packs the codes not moved into bteSp; when the input holds no -1, lngLegNum + lngSpNum
		// equals the array length.
		p = 0;
		System.out.println("lngPaiNum_+" + lngPaiNum);
		for (i = 0; i < lngPaiNum; i++) {
			if (btePai[i] != -1) {
				bteSp[p] = btePai[i];
				p++;
			}
		}

		lngSpNum = p;

		byte[] lngJieXiPaiNum = new byte[1];

		JIE_XI[] JieXiPai;
		if (!blnSortByVal) {
			JieXiPai = new JIE_XI[lngSpNum];
			for (int j = 0; j < JieXiPai.length; j++) {
				JieXiPai[j] = new JIE_XI();
			}
			sortPaiByVal_Num(bteSp, lngSpNum, JieXiPai, lngJieXiPaiNum);

		} else {
			sortPaiByVal(bteSp, lngSpNum);
		}

		// Writes the moved groups first and then the rest over the caller's array.
		p = 0;
		System.out.println("lngLegNum++" + lngLegNum);
		for (i = 0; i < lngLegNum; i++) {
			bteGroupPai[p] = bteLeg[i];
			p++;
		}

		for (i = 0; i < lngSpNum; i++) {
			bteGroupPai[p] = bteSp[i];
			p++;
		}

	}

	/**
	 * Counts entries that are not the -1 empty marker, giving 3 for [9, 5, 3, -1].
	 */
	public byte getCount(byte[] bteData) {
		byte index = 0;

		for (int i = 0; i < bteData.length; i++) {
			if (bteData[i] != -1)
				index++;
		}
		return index;
	}

}
