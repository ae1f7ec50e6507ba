package zalvadex.netgame.wlt.Interface;

import zalvadex.netgame.dalian4tai.net.UserInfo;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.card.ChuPaiCard;
import zalvadex.netgame.wlt.card.HomeCard;
import zalvadex.netgame.wlt.card.LJiaCard;
import zalvadex.netgame.wlt.card.RJiaCard;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.ui.UserPanel;
import zalvadex.netgame.wlt.util.Point;
import zalvadex.netgame.wlt.wnd.AddFidTipWnd;
import zalvadex.netgame.wlt.wnd.AskQuit;
import zalvadex.netgame.wlt.wnd.FxWnd;
import zalvadex.netgame.wlt.wnd.GameScoreWnd;
import zalvadex.netgame.wlt.wnd.SetGameWnd2;
import zalvadex.netgame.wlt.wnd.TipWnd;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.Screen;

public class GameInterface extends BaseScreen {

    public static boolean openChat = false;// 是否打开聊天窗口

    /**
     * boxTime 0 means the box reward can be claimed on tap. boxNextJ goes into the countdown text,
     * boxZOpen enables the box tap area, and boxmsg asks for boxString to be shown.
     */
    public static int boxTime = 1;
    public static int boxNextJ = 0;
    public static boolean boxZOpen = false;
    public static boolean boxmsg = false;
    public static String boxString = "";


    private UserPanel m_panelUser;
    private int m_viewChairID;
    private TipWnd m_wndTip;
    private AskQuit m_wndAskQuit;
    private GameScoreWnd m_wndGameScore;
    private SetGameWnd2 m_wndSetGame;
    private LJiaCard lJiaCard;
    private RJiaCard rJiaCard;
    private boolean m_blnReleaseSetGame;

    private String[] m_strUserName;
    private MGButton m_btnStart;
    private MGButton m_btnShare;
    private MGButton m_btnTiShi;
    private MGButton m_btnSort;
    private MGButton m_btnLastOut;
    private MGButton m_btnChat;// 聊天按钮
    private MGButton m_btnChuPai;// 出牌按钮
    private MGButton m_btnBuChu;// 不出按钮
    private MGButton m_btnQuanChu;// 全出
    private MGButton m_btnWoLai;// 我来
    private MGButton m_btnBuYao;// 不要
    private MGButton m_btnMaoLe;// 喵了
    private MGButton m_btnSwapDesk;
    private MGButton m_btnTuLe;// 吐了
    private MGButton m_btnDaWang;// 大王
    private MGButton m_btnXiaoWang;// 小王
    private MGButton m_btnXiaoTa;// 小他
    private MGButton m_btnZouBa;// 走吧
    private MGButton m_btnXiaLa;// 下拉按钮
    private ChuPaiCard[] m_chuPaiCard;
    private Point[] m_ptUserBg;

    public static FxWnd gamefxWnd;
    public static AddFidTipWnd addFid;

    private HomeCard m_HandCardControl;// 底牌(主角手中的牌)的图片对象

    private boolean m_bGameStart;// 游戏开始

    private byte m_bteCurTimeStats; // 叫牌和出牌时间的状态标记
    private boolean m_bStartTimer;

    private int m_iOutTime;
    private boolean m_blnLoadOver;
    private boolean m_blnReleaseGameScore;
    private boolean m_blnSetVisible;
    private boolean m_blnSetDown;
    private boolean m_blnAskQuitDown;
    private boolean m_blnReleaseAskQuit;


    public static UserInfo[] m_uTableView;
    private int timeIndex;
    private int GAME_OPERATETIME;


    private Point QuickPoint;
    private Point faceHPoint;
    private Point backChatPoint;

    MGButton[] quick_bzl;
    MGButton[] face_bzl;
    MGButton sendChat_btn;
    MGButton chat_btn;
    MGButton face_btn;

    MGButton face_0;
    MGButton face_1;
    MGButton face_2;


    MainActivity main;

    int m_iRemX;
    int m_iRemY;
    int i;
    int pageFaceChat;
    int pageFace;
    int numFace;
    int numQuick;
    int moveFeac_1;
    int moveQuick;
    int x;
    int rollY;
    int rollTime;
    int minute;
    int second;

    /**
     * Maps a server user number to a screen seat 0..3 relative to the local player. Since iPlaySum
     * is 4, only case 4 applies, so the result is (6 + lngUserID - own number) % 4.
     */
    public static int getViewID(long lngUserID) {
        // -1 is passed straight through as "no user" and is not a seat index.
        if (lngUserID == -1) {
            return -1;
        }
        int iPlaySum = 4;
        // The local player always lands on seat 2: 4 + 0 + 2 = 6, and 6 % 4 = 2. With own number 1
        // and user 3, 4 + 3 - 1 + 2 = 8 gives seat 0.
        int iViewID = (int) (iPlaySum + lngUserID - MainActivity.m_UserInfo
                .getLngUserNo());
        switch (iPlaySum) {
            case 8:
                iViewID += 4;
                break;
            case 7:
                iViewID += 3;
                break;
            case 6:
                iViewID += 3;
                break;
            case 5:
                iViewID += 2;
                break;
            case 4:
                iViewID += 2;
                break;
            case 3:
                iViewID += 1;
                break;
            case 2:
                iViewID += 1;
                break;
            default:
                break;
        }
        // Java's % keeps the sign, so the result stays within 0..3 only while lngUserID is at most
        // 6 below the own number.
        return iViewID % iPlaySum;
    }

    /**
     * Stats 0 and 1 both arm a 2000 countdown and reset timeIndex and i. Any other value still
     * sets m_bStartTimer and the seat but keeps the previous time values.
     */
    public void startClock(byte iStats, int iViewID) {
        m_bStartTimer = true;
        m_viewChairID = iViewID;
        m_bteCurTimeStats = iStats;
        switch (iStats) {
            case 0:
                m_iOutTime = 2000;
                this.GAME_OPERATETIME = 2000;
                this.timeIndex = 0;
                this.i = 0;
                break;
            case 1:
                m_iOutTime = 2000;
                this.GAME_OPERATETIME = 2000;
                this.timeIndex = 0;
                this.i = 0;
                break;
            default:
                break;
        }
    }

    public void stopClock() {
        m_iOutTime = 0;
        // -1 marks "no clock state", distinct from the 0 and 1 used by startClock.
        m_bteCurTimeStats = -1;
        m_bStartTimer = false;
    }

    /**
     * Only hiding has an effect, and it only flags existing windows for release. Showing changes
     * nothing here.
     */
    public void setWndIsVisible(boolean isVisible) {
        if (!isVisible) {
            if (m_wndAskQuit != null) {
                m_blnReleaseAskQuit = true;
            }
            if (m_wndGameScore != null) {
                m_blnReleaseGameScore = true;
            }
            if (m_wndSetGame != null) {
                m_blnReleaseSetGame = true;
            }
        }
    }


    public void setUserInfo(UserInfo info) {
        byte index = (byte) getViewID(info.getLngUserNo());
        // The panel must exist before the setters at the end of this method run.
        if (getM_panelUser() == null) {
            setM_panelUser(new UserPanel());
        }
        // m_uTableView is indexed by seat, while mu_TableUsers below is indexed by the raw user
        // number.
        m_uTableView[index] = info;
        int iViewID = getViewID(info.getLngUserNo());
        m_uTableView[iViewID] = info;
        main = (MainActivity) LSystem.getActivity();
        // 登录状态 31 和 33 时显示昵称
        if (MainActivity.mu_TableUsers[(int) info.getLngUserNo()].getLoginState() == 31
                || MainActivity.mu_TableUsers[(int) info.getLngUserNo()].getLoginState() == 33) {
            m_strUserName[iViewID] = MainActivity.mu_TableUsers[(int) info
                    .getLngUserNo()].getNickName();
        } else {
            m_strUserName[iViewID] = info.getStrUserName();
        }
        m_panelUser.setM_infoUser(info);
        // Records the number of the user whose panel was filled last.
        MainActivity.addFiduUserNo = info.getLngUserNo();
        m_panelUser.setM_User(MainActivity.mu_TableUsers[(int) info
                .getLngUserNo()]);
    }

    public void setTimerPosition(int x, int y) {
        // x and y are not used. This always starts a stats-0 clock on seat 2, which is the local
        // player's seat per getViewID.
        startClock((byte) 0, 2);
    }

    int selectFace;
    int selectQuick;
    float movePaiX, movePaiY;

    @Override
    public void onTouchDown(Screen.LTouch e) {
        // Touches are ignored until loading is over.
        if (this.m_blnLoadOver) {
            float x = e.getX();
            float y = e.getY();
            // Keeps the down point of the touch.
            movePaiX = x;
            movePaiY = y;

            if (openChat) {

                if (pageFaceChat == 0) {
                    if (face_0.onTouchDown((int) x, (int) y)) {
                        return;
                    }
                    if (face_1.onTouchDown((int) x, (int) y)) {
                        return;
                    }
                    if (face_2.onTouchDown((int) x, (int) y)) {
                        return;
                    }
                    if (pageFace == 0) {
                        // Start X for horizontal face scrolling in onTouchMove.
                        m_iRemX = (int) x;
                        for (int i = 0; i < numFace; i++) {
                            if (face_bzl[i].onTouchDown((int) x, (int) y)) {

                                selectFace = i;

                                return;
                            }

                        }
                    }

                } else if (pageFaceChat == 1) {
                    // Start Y for quick-message scrolling in onTouchMove.
                    m_iRemY = (int) y;
                    for (int i = 0; i < numQuick; i++) {
                        if (quick_bzl[i].onTouchDown((int) x, (int) y)) {
                            selectQuick = i;
                            return;
                        }
                    }
                }
                if (sendChat_btn.onTouchDown((int) x, (int) y)) {
                    return;
                }
                if (face_btn.onTouchDown((int) x, (int) y)) {
                    return;
                }
                if (chat_btn.onTouchDown((int) x, (int) y)) {
                    return;
                }
                if ((x > this.backChatPoint.getX() && x < this.backChatPoint.getX() + this.backChatPoint.getW()) && (y > this.backChatPoint.getY() && y < this.backChatPoint.getY() + this.backChatPoint.getH())) {
                    return;
                }
                // 聊天窗口打开时，其余点击不再向下传递
                return;
            }
            if (m_wndAskQuit != null) {
                if (m_wndAskQuit.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            if (addFid != null) {
                if (addFid.onTouchDown((int) x, (int) y)) {
                    // addFid blocks further handling only while it is visible. A claim by a hidden
                    // window falls through.
                    if (addFid.isM_isVisible()) {
                        return;
                    }
                }
            }
            if (this.m_blnSetVisible) {
                // Fixed hit boxes of the settings drop-down: settings is the upper box, quit the
                // lower. They overlap at y 325..330, where settings wins because it is tested
                // first.
                if ((x > 615 && x < 750) && (y > 275 && y < 330)) {
                    m_blnSetDown = true;
                    return;
                } else if ((x > 615 && x < 750) && (y > 325 && y < 370)) {

                    m_blnAskQuitDown = true;

                    return;
                }
            }
            if (gamefxWnd != null) {
                if (gamefxWnd.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            if (m_wndGameScore != null && lJiaCard != null) {
                // While the score window is visible, a tap first closes an opened side hand.
                // Otherwise a tap in the right band (x 650..800) or the left band (x 5..160) at y
                // 310..400 opens that side.
                if (m_wndGameScore.isM_isVisible()) {
                    if (lJiaCard.isM_vTou()) {
                        lJiaCard.setM_vTou(false);
                        return;
                    } else if (rJiaCard.isM_vTou()) {
                        rJiaCard.setM_vTou(false);
                        return;
                    } else if ((x > 650 && x < 800) && (y > 310 && y < 400)) {
                        rJiaCard.setM_vTou(true);
                        return;
                    } else if ((x > 5 && x < 160) && (y > 310 && y < 400)) {
                        lJiaCard.setM_vTou(true);
                        return;
                    }
                }
            }
            if (m_wndGameScore != null) {
                if (m_wndGameScore.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            if (m_panelUser != null && m_panelUser.isShow()) {
                // An open user panel takes every touch, even one outside it.
                m_panelUser.onTouchDown((int) x, (int) y);
                return;
            }

            if (m_wndTip != null) {
                if (m_wndTip.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            for (byte i = 0; i < this.m_chuPaiCard.length; i++) {
                if (this.m_chuPaiCard[i].onTouchDown((int) x, (int) y)) {
                    return;
                }
            }


            // The box icon area responds only while boxZOpen is set.
            if (x > 710 && y > 190 && x < 794 && y < 280 && boxZOpen) {

                // Restarts the box animation counters on every tap.
                rollY = 0;
                rollTime = 0;
                if (boxTime == 0) {
                    MainActivity main = (MainActivity) LSystem.getActivity();
                    // The reward is claimable: message 21 goes to the activity handler, and the
                    // box closes until reopened.
                    main.mHandler.sendEmptyMessage(21);
                    boxZOpen = false;
                    return;
                } else {
                    // At 0 minutes 0 seconds, boxString keeps its previous text. boxmsg is set
                    // either way.
                    if (minute != 0 || second != 0) {
                        boxString = "再过" + minute + "分" + second + "秒钟就能领取" + boxNextJ + "奖励了，继续加油！";
                    }
                    boxmsg = true;
                    return;
                }
            }

            if (m_wndSetGame != null) {
                if (m_wndSetGame.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            if (m_btnXiaLa.onTouchDown((int) x, (int) y)) {
                return;
            } else if (!MainActivity.UserLook) {
                if (m_btnQuanChu.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnChat.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnWoLai.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnBuYao.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnMaoLe.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnTuLe.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnXiaoTa.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnZouBa.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnDaWang.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnXiaoWang.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            if (!MainActivity.UserLook) {
                if (m_btnStart.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnSwapDesk.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnChuPai.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnBuChu.onTouchDown((int) x, (int) y)) {
                    return;
                } else if (m_btnTiShi.onTouchDown((int) x, (int) y)) {
                    return;
                }
            }
            if (m_btnSort.onTouchDown((int) x, (int) y)) {
                return;
            }
            if (m_btnLastOut.onTouchDown((int) x, (int) y)) {
                return;
            }
            // Share is offered only for login state 31, during a started game, and not while
            // UserLook is set.
            if (this.main.getMyMUser().getLoginState() == 31) {
                if (this.m_bGameStart && !MainActivity.UserLook) {
                    if (m_btnShare.onTouchDown((int) x, (int) y)) {
                        return;
                    }
                }
            }

            for (byte i = 0; i < this.m_ptUserBg.length; i++) {
                if ((x > this.m_ptUserBg[i].getX() && x < this.m_ptUserBg[i].getX() + this.m_ptUserBg[i].getW())
                        && (y > this.m_ptUserBg[i].getY() && y < this.m_ptUserBg[i].getY() + this.m_ptUserBg[i].getH())) {
                    // A tap on an empty seat falls through. A tap on an occupied seat opens the
                    // panel for that seat.
                    if (this.m_uTableView[i] != null) {
                        if (this.m_panelUser == null) {
                            this.m_panelUser = new UserPanel();
                        }
                        this.m_panelUser.setShow(true, i);
                        this.setUserInfo(this.m_uTableView[i]);
                        return;
                    }
                }
            }
            if (this.m_bGameStart && !MainActivity.UserLook) {
                // Card selection is handled only after every button has had its chance.
                if (this.m_HandCardControl.onTouchDown((int) x, (int) y)) {// 牌
                    return;
                }
            }

            // The tap hit nothing. If no window is open, the drop-down collapses; otherwise the
            // open windows are flagged for release.
            if (this.m_wndSetGame == null && this.m_wndAskQuit == null) {
                this.m_blnSetVisible = false;
            }
            if (this.m_wndSetGame != null) {
                this.m_blnReleaseSetGame = true;
            }
            if (this.m_wndAskQuit != null) {
                this.m_blnReleaseAskQuit = true;

            }

        }

    }

    @Override
    public void onTouchMove(Screen.LTouch e) {
        if (this.m_blnLoadOver) {
            float x = e.getX();
            float y = e.getY();

            if (openChat) {
                if (pageFaceChat == 0) {
                    if (face_0.onTouchMove((int) x, (int) y)) {
                        return;
                    }
                    if (face_1.onTouchMove((int) x, (int) y)) {
                        return;
                    }
                    if (face_2.onTouchMove((int) x, (int) y)) {
                        return;
                    }

                    if (pageFace == 0) {

                        // Scrolls only when the drag started inside faceHPoint horizontally
                        // (m_iRemX) and the current y is inside it.
                        if ((m_iRemX > faceHPoint.getX() && m_iRemX < faceHPoint.getX() + faceHPoint.getW()) && (y > faceHPoint.getY() && y < faceHPoint.getY() + faceHPoint.getH())) {
                            int iMoved = (int) (x - m_iRemX);
                            // A move of 2 px or less leaves the anchor in place, so slow drags add
                            // up until they pass the threshold. For example, three 1 px steps
                            // reach 3 and are applied as one move.
                            if (Math.abs(iMoved) > 2) {
                                moveFeac_1 = moveFeac_1 + iMoved;
                                m_iRemX = (int) x;
                            }
                        }

                        for (int i = 0; i < numFace; i++) {
                            if (face_bzl[i].onTouchMove((int) x, (int) y)) {
                                return;
                            }

                        }
                    }

                }
                if (pageFaceChat == 1) {
                    // Scrolls only when the drag started inside QuickPoint vertically (m_iRemY)
                    // and the current x is inside it, using the same 2 px threshold.
                    if ((x > QuickPoint.getX() && x < QuickPoint.getX() + QuickPoint.getW()) && (m_iRemY > QuickPoint.getY() && m_iRemY < QuickPoint.getY() + QuickPoint.getH())) {
                        int iMoved = (int) (y - m_iRemY);
                        if (Math.abs(iMoved) > 2) {
                            moveQuick = moveQuick + iMoved;
                            m_iRemY = (int) y;
                        }
                    }
                    for (int i = 0; i < this.numQuick; i++) {
                        if (quick_bzl[i].onTouchMove((int) x, (int) y)) {
                            return;
                        }
                    }
                }
                if (sendChat_btn.onTouchMove((int) x, (int) y)) {
                    return;
                }
                if (face_btn.onTouchMove((int) x, (int) y)) {
                    return;
                }
                if (chat_btn.onTouchMove((int) x, (int) y)) {
                    return;
                }

                if ((x > this.backChatPoint.getX() && x < this.backChatPoint.getX() + this.backChatPoint.getW()) && (y > this.backChatPoint.getY() && y < this.backChatPoint.getY() + this.backChatPoint.getH())) {
                    return;
                }
                // With chat open, no move reaches the game underneath.
                return;
            }
            if (gamefxWnd != null) {
                if (gamefxWnd.onTouchMove((int) x, (int) y)) {
                    return;
                }
            }
            if (addFid != null) {
                if (addFid.onTouchMove((int) x, (int) y)) {
                    if (addFid.isM_isVisible()) {
                        return;
                    }
                }
            }
            if (m_panelUser != null && m_panelUser.isShow()) {
                m_panelUser.onTouchMove((int) x, (int) y);
                return;
            }
            if (m_wndTip != null) {
                if (m_wndTip.onTouchMove((int) x, (int) y)) {
                    return;
                }
            }
            if (m_wndGameScore != null) {
                if (m_wndGameScore.onTouchMove((int) x, (int) y)) {
                    return;
                }
            }
            if (m_wndSetGame != null) {
                if (m_wndSetGame.onTouchMove((int) x, (int) y)) {
                    return;
                }
            }
            if (m_wndAskQuit != null) {
                if (m_wndAskQuit.onTouchMove((int) x, (int) y)) {
                    return;
                }
            }
            if (m_btnXiaLa.onTouchMove((int) x, (int) y)) {
                return;
            } else if (MainActivity.UserLook
                    || (!m_btnQuanChu.onTouchMove((int) x, (int) y)
                    && !m_btnChat.onTouchMove((int) x, (int) y)
                    && !m_btnWoLai.onTouchMove((int) x, (int) y)
                    && !m_btnBuYao.onTouchMove((int) x, (int) y)
                    && !m_btnMaoLe.onTouchMove((int) x, (int) y)
                    && !m_btnTuLe.onTouchMove((int) x, (int) y)
                    && !m_btnXiaoTa.onTouchMove((int) x, (int) y)
                    && !m_btnZouBa.onTouchMove((int) x, (int) y)
                    && !m_btnDaWang.onTouchMove((int) x, (int) y) && !m_btnXiaoWang
                    .onTouchMove((int) x, (int) y))) {
                if (MainActivity.UserLook
                        || (!m_btnStart.onTouchMove((int) x, (int) y)
                        && !m_btnSwapDesk.onTouchMove((int) x, (int) y)
                        && !m_btnChuPai.onTouchMove((int) x, (int) y)
                        && !m_btnBuChu.onTouchMove((int) x, (int) y) && !m_btnTiShi
                        .onTouchMove((int) x, (int) y))) {
                    if (!m_btnSort.onTouchMove((int) x, (int) y)) {
                        if (!m_btnLastOut.onTouchMove((int) x, (int) y)) {
                            // The share check repeats the touch-down conditions, so a drag over it
                            // is claimed only when the button is usable.
                            if (this.main.getMyMUser().getLoginState() == 31
                                    && this.m_bGameStart
                                    && !MainActivity.UserLook
                                    && m_btnShare.onTouchMove((int) x, (int) y)) {
                                return;
                            } else if (this.m_bGameStart
                                    && !MainActivity.UserLook) {
                                // A card drag is reached only when no button claimed the move.
                                this.m_HandCardControl.onTouchMove((int) x, (int) y);// 拖着牌
                            }
                        }
                    }
                }
            }
        }
    }


}
