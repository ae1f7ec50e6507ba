/*
 * Plays a table from sitting down through a hand, its score window, settings, desk swaps and
 * leaving, using a fixed shuffle seed set for the whole class. Helpers read the private fields of
 * the game interface by reflection and turn any failure into a RuntimeException, so a missing
 * field fails at once. hand() counts the cards in the player's hand, and myTurn() reads whose turn
 * it is. tapCard() and raised() pick and count the cards chosen to play. A raw second client from
 * ServerTest sends requests that the app must answer.
 */
package zalvadex.netgame.wlt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import standin.Store;
import zalvadex.netgame.dalian4tai.net.ClientSocket;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.ui.Message;
import zalvadex.netgame.wlt.wnd.GameScoreWnd;

/** From a room to a table: a hand, its end, in-game settings, swapping desks and leaving. */
public class TableTest extends ServerTest {
  /**
   * Taps on the 800x480 grid for the table's buttons, the menu's settings and quit entries, and an
   * empty spot on the table.
   */
  static final String START = "tap 555 318", SWITCH = "tap 557 390", PLAY = "tap 568 260",
      PASS = "tap 248 260", HINT = "tap 408 260", LAST = "tap 660 453", SORT = "tap 604 453",
      MENU = "tap 773 453", SETUP = "tap 680 300", QUIT = "tap 680 350", TABLE = "tap 300 150";

  /** With this shuffle a bot leads the first hand, so the player follows first. */
  @BeforeClass
  public static void seed() {
    // Set before any test in the class and cleared after all of them, so other classes keep their
    // own shuffle.
    System.setProperty("standin.seed", "571");
  }

  @AfterClass
  public static void unseed() {
    System.clearProperty("standin.seed");
  }

  Object gi(String name) {
    try {
      return field(play.activity.gif, name);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  Object of(Object o, String name) {
    try {
      return field(o, name);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  boolean shown(String button) {
    return ((MGButton) gi(button)).isVisible();
  }

  byte[] cards() {
    return (byte[]) gi("m_bteCurUserPai");
  }

  int hand() {
    int n = 0;
    // A slot holding -1 is empty, so a fresh hand counts 27.
    for (byte c : cards()) if (c != -1) n++;
    return n;
  }

  /** My turn to lead (1) or follow (2), with the Play button up. */
  boolean myTurn(int state) {
    Object a = gi("m_activeState");
    // The active state holds the seat whose turn it is and the kind of turn. The Play button must
    // also be visible, so no tap comes before the buttons are up.
    return (byte) of(a, "bteUserNo") == MainActivity.m_UserInfo.getLngUserNo()
        && (byte) of(a, "bteState") == state && shown("m_btnChuPai");
  }

  String message() {
    return ((Message) gi("m_sysMsg")).getM_strMsg();
  }

  void tapCard(int i) throws Exception {
    Object node = ((Object[]) of(gi("m_HandCardControl"), "m_homeCard"))[i];
    // Taps 10 px right of the card's left edge, at the hand row's height of 360.
    play.step("tap " + ((int) of(node, "x") + 10) + " 360");
  }

  static boolean sameValue(byte a, byte b) {
    // Codes of 52 and above match only themselves, while lower codes match by value modulo 13. For
    // example, 3 and 16 match, but 52 and 53 do not.
    return a >= 52 || b >= 52 ? a == b : a % 13 == b % 13;
  }

  void startHand() throws Exception {
    play.step(START);
    waitFor(() -> hand() == 27, 5000);
  }

  GameScoreWnd scoreWindow() {
    GameScoreWnd w = (GameScoreWnd) gi("m_wndGameScore");
    return w != null && w.isM_isVisible() ? w : null;
  }

  @Test
  public void aRoomOpensATableWithThreeBots() throws Exception {
    sitAtTable();
    String me = MainActivity.m_UserInfo.getStrUserName();
    // seatOf gives {table, seat}. Bots are named after both, so table 2, seat 0 gives
    // bot_xinshou_2_0.
    int[] at = server.seatOf(me);
    assertEquals(at[1], MainActivity.m_UserInfo.getLngUserNo());
    for (int s = 0; s < 4; s++) {
      String name = MainActivity.m_TableUsers[s].getStrUserName();
      assertEquals(s == at[1] ? me : "bot_xinshou_" + at[0] + "_" + s, name);
    }
    assertTrue(shown("m_btnStart") && shown("m_btnSwapDesk"));
  }

  @Test
  public void followingRefusesAnotherTypeHintsAndPasses() throws Exception {
    sitAtTable();
    startHand();
    waitFor(() -> myTurn(2), 5000);
    assertTrue(shown("m_btnBuChu") && shown("m_btnTiShi"));
    int i = 0;
    while (cards()[i] >= 52 || !sameValue(cards()[i], cards()[i + 1])) i++;
    tapCard(i); // a pair, while a single leads
    tapCard(i + 1);
    play.step(PLAY);
    // The message also serves as the assertion's text, so a failure shows what the app said.
    assertTrue(message(), message().startsWith("出牌错误：必须和本轮最大出牌的牌型相同"));
    assertTrue(shown("m_btnChuPai"));
    play.step(HINT);
    assertTrue(raised() > 0);
    String first = java.util.Arrays.toString(
        ((zalvadex.netgame.wlt.card.HomeCard) gi("m_HandCardControl")).collectChuPai());
    // The number of hint candidates, read from the game logic's private list.
    long n = (long) of(of(gi("m_gameLogic"), "g_CanOutArrayPai"), "lngCanOutArrayPaiNum");
    for (long k = 0; k < n; k++) play.step(HINT); // past the last candidate, back to the first
    assertEquals(first, java.util.Arrays.toString(
        ((zalvadex.netgame.wlt.card.HomeCard) gi("m_HandCardControl")).collectChuPai()));
    play.step(PASS);
    // Passing lowers every raised card and hides the pass button.
    assertEquals(0, raised());
    assertTrue(!shown("m_btnBuChu"));
    waitFor(() -> myTurn(2), 5000); // the round went by and the next lead is mine to follow
    assertEquals(27, hand());
  }

  @Test
  public void aTapThatSlipsALittleStillRaisesTheCard() throws Exception {
    sitAtTable();
    startHand();
    int x = (int) of(((Object[]) of(gi("m_HandCardControl"), "m_homeCard"))[3], "x");
    // A 2 px drag, starting 20 px into the card, still counts as a tap.
    play.step("drag " + (x + 20) + " 360 " + (x + 22) + " 360");
    assertEquals(1, raised());
  }

  int raised() {
    int n = 0;
    for (byte c : ((zalvadex.netgame.wlt.card.HomeCard) gi("m_HandCardControl")).collectChuPai())
      if (c != -1) n++;
    return n;
  }

  @Test
  public void leadingPlaysRefusesABadGroupShowsTheLastHandAndTimesOut() throws Exception {
    sitAtTable();
    startHand();
    waitFor(() -> myTurn(2), 5000);
    play.step(HINT);
    play.step(PLAY);
    waitFor(() -> myTurn(1), 5000);
    int n = hand(), other = 0;
    while (sameValue(cards()[other], cards()[n - 1])) other++;
    tapCard(other);
    tapCard(n - 1);
    play.step(PLAY);
    assertEquals("出牌错误：牌型不对！", message());
    play.step(TABLE);
    tapCard(n - 1);
    // Only the single last card is played, and the hand drops by one.
    play.step(PLAY);
    waitFor(() -> myTurn(1), 5000);
    assertEquals(n - 1, hand());
    play.step(LAST);
    assertTrue(((zalvadex.netgame.wlt.card.LastOutCard[]) gi("m_lastOutCard"))[2].isM_isVisible());
    play.step(SORT); // sorting needs the partner's hand shown too (双明); here it stays by value
    assertTrue((Boolean) gi("m_blnSortByVal"));
    // Waits up to 25 s of app time for the turn timer to run out. After that, one card leaves the
    // hand without a tap.
    waitFor(() -> (byte) gi("m_bteQuitCount") == 1, 25000);
    assertTrue(message().startsWith("您已超时1次"));
    waitFor(() -> hand() == n - 2, 1000);
  }

  @Test
  public void theHandRunsToTheScoreWindowWhichPeeksAndContinues() throws Exception {
    sitAtTable();
    startHand();
    // Plays for up to 120 s of app time. When following, it takes the hint. When leading, it plays
    // the run of same-value cards at the end of the hand.
    for (int t = 0; t < 120_000 && scoreWindow() == null; t += 30) {
      if (myTurn(2)) {
        play.step(HINT);
        play.step(PLAY);
      } else if (myTurn(1)) {
        int n = hand(), i = n - 1;
        while (i > 0 && sameValue(cards()[i - 1], cards()[n - 1])) i--;
        for (int k = i; k < n; k++) tapCard(k);
        play.step(PLAY);
      }
      play.pass(30);
    }
    assertNotNull(scoreWindow());
    Store.Account a = server.store().account(MainActivity.m_UserInfo.getStrUserName());
    // Exactly one finished game is recorded for the account, whatever the result.
    assertEquals(1, a.wins + a.losses + a.draws);
    // The same tap turns the peek on, and tapping it again turns it off.
    play.step("tap 700 350");
    assertTrue(((zalvadex.netgame.wlt.card.RJiaCard) gi("rJiaCard")).isM_vTou());
    play.step("tap 700 350");
    assertTrue(!((zalvadex.netgame.wlt.card.RJiaCard) gi("rJiaCard")).isM_vTou());
    // Continuing removes the window and deals a fresh 27-card hand.
    play.step("tap 509 398");
    waitFor(() -> gi("m_wndGameScore") == null && hand() == 27, 5000);
  }

  @Test
  public void aShortGameEndPacketStillShowsTheScoreWindow() throws Exception {
    sitAtTable();
    startHand();
    // Feeds a two-byte frame straight into the game interface's receive handler, with no server in
    // between.
    play.activity.gif.onReciveMessage(new byte[] {22, 0}); // game over, no scores
    waitFor(() -> scoreWindow() != null, 3000);
  }

  @Test
  public void settingsKeepTheirValuesAndTellTheServerAboutSpectators() throws Exception {
    sitAtTable();
    String me = MainActivity.m_UserInfo.getStrUserName();
    Raw other = new Raw();
    other.send(121, 0, me);
    // With spectating off, the server answers 121/1 with a refusal text.
    assertEquals("121/1 好友不允许旁观", other.expect(m -> (m[0] & 0xff) == 121));
    play.step(MENU);
    play.step(SETUP);
    play.step("tap 616 182");
    play.step("tap 650 55");
    // The two taps in the settings window leave the background volume at 6.
    assertEquals(6, MainActivity.bgvoleam);
    play.step(TABLE);
    waitFor(() -> gi("m_wndSetGame") == null, 1000);
    // Closing the window stores the volume in the config as the text "6".
    assertEquals("6", play.activity.m_Config.getConfig("bgvol"));
    play.step(MENU);
    play.step(SETUP);
    // The spectator switch now reads true, and the next spectate request gets a 119 reply instead
    // of a refusal.
    assertTrue((Boolean) of(gi("m_wndSetGame"), "m_blnLook"));
    other.send(121, 0, me);
    other.expect(m -> m[0] == 119);
  }

  @Test
  public void swapDeskMovesToAnotherTable() throws Exception {
    sitAtTable();
    String me = MainActivity.m_UserInfo.getStrUserName();
    int table = server.seatOf(me)[0];
    play.pass(3000); // a sit request within a second of the last one is taken as the client's repeat
    play.step(SWITCH);
    waitFor(() -> {
      int[] at = server.seatOf(me);
      return at != null && at[0] != table && MainActivity.m_TableUsers[3] != null;
    }, 5000);
    assertEquals(4, MainActivity.currentInterface);
    int now = server.seatOf(me)[0];
    assertTrue(MainActivity.m_TableUsers[3].getStrUserName().startsWith("bot_xinshou_" + now + "_"));
  }

  @Test
  public void quitAsksThenGoesBackToTheLobby() throws Exception {
    sitAtTable();
    String me = MainActivity.m_UserInfo.getStrUserName();
    play.step(MENU);
    play.step(QUIT);
    // The first quit shows a prompt that is cancelled. The second is confirmed, and the server
    // then has no seat for the player.
    assertEquals("确定退出游戏?", of(gi("m_wndTip"), "m_message"));
    play.step("tap 290 295");
    waitFor(() -> gi("m_wndTip") == null, 1000);
    play.step(MENU);
    play.step(QUIT);
    play.step("tap 475 295");
    waitFor(() -> MainActivity.currentInterface == 3 && server.seatOf(me) == null, 3000);
  }

  @Test
  public void anotherPlayersLeaveRequestAsksThePlayerAndTheAnswerReachesThem() throws Exception {
    sitAtTable();
    byte mine = (byte) MainActivity.m_UserInfo.getLngUserNo();
    Raw other = new Raw();
    other.send(110, 0, "");
    // The reply string starts with "111/0 ", six characters long, so index 6 is the first
    // character of the rest, read as a one-digit seat.
    String sat = other.expect(m -> m[0] == 111 && new String(m).contains(other.name + "`"));
    int seat = sat.charAt(6) - '0';
    other.send(112, 1, other.name);
    startHand();
    // Command 25 with the raw player's seat asks to leave. Answering no sends 25/2 with this
    // player's number, and yes sends 25/1 followed by 25/3.
    other.send(25, 0, (byte) seat, (byte) 0);
    waitFor(() -> askShown(), 5000);
    play.step("dialog no");
    assertEquals("25/2 " + mine, other.expect(m -> m[0] == 25 && m[1] == 2));
    other.send(25, 0, (byte) seat, (byte) 0);
    waitFor(() -> askShown(), 5000);
    play.step("dialog yes");
    assertEquals("25/1 " + mine, other.expect(m -> m[0] == 25 && m[1] == 1 && m[2] == mine));
    other.expect(m -> m[0] == 25 && m[1] == 3);
    waitFor(() -> scoreWindow() != null, 5000); // the table broke up: a draw
    assertEquals(0, scoreWindow().getM_gameScoreInfo().iTitle);
  }

  /** A receive that fails (a frame bigger than the 100 KB buffer) tells the listener. */
  @Test
  public void aFailedReceiveClosesTheConnection() throws Exception {
    // A local server socket acts as the far end for one ClientSocket. The listener records each
    // code it reports, and a failed receive is reported as 1.
    try (ServerSocket ss = new ServerSocket(0)) {
      List<Integer> got = new ArrayList<>();
      ClientSocket c = new ClientSocket((w, d) -> got.add(w), "127.0.0.1", ss.getLocalPort());
      Socket s = ss.accept();
      new Thread(c).start();
      DataOutputStream out = new DataOutputStream(s.getOutputStream());
      // The length field counts its own 4 bytes, as Raw.expect's readInt() minus 4 does, so the
      // frame totals 150 KB.
      out.writeInt(150 * 1024);
      out.write(new byte[150 * 1024 - 4]);
      waitFor(() -> got.contains(1), 3000);
      // Closes the client and the accepted socket before the server socket closes.
      c.closeMe();
      s.close();
    }
  }

  static boolean askShown() {
    // Only the most recent dialog counts, and only while it is showing.
    Dialog d = ShadowDialog.getLatestDialog();
    return d != null && d.isShowing();
  }
}
