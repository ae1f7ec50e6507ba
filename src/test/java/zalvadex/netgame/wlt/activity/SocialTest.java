/*
 * Checks chat, faces, friend requests, the timed prize box and sharing with the app seated at a
 * table. A second client on a raw socket, from ServerTest, sends and receives frames the way the
 * client does. The app's private state is read by reflection through get(), which yields null on
 * any failure. That lets waitFor keep polling fields that do not exist yet instead of throwing.
 * Screen positions are given on the 800x480 grid that Play.step scales.
 */
package zalvadex.netgame.wlt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.robolectric.shadows.ShadowLog;
import zalvadex.netgame.wlt.Interface.GameInterface;
import zalvadex.netgame.wlt.ui.GTextPoPo;
import zalvadex.netgame.wlt.ui.UserPanel;
import zalvadex.netgame.wlt.user.MUser;
import zalvadex.netgame.wlt.wnd.FxWnd;

/** Chat, profiles and friend requests, the time-prize box and sharing, at the table. */
public class SocialTest extends ServerTest {
  /**
   * Taps on the 800x480 grid for the ready button, the chat button and the chat panel's send
   * button.
   */
  static final String START = "tap 555 318", CHAT = "tap 715 445", SEND = "tap 735 209";

  /** A chat line from the second player at seat 1, as the client sends it. */
  static void chat(Raw o, String text) throws Exception {
    // The body is a byte 1 followed by "name`text" in GBK. For example, name g1 and text hi give
    // [1, g, 1, `, h, i].
    byte[] t = (o.name + "`" + text).getBytes("GBK"), body = new byte[t.length + 1];
    body[0] = 1;
    System.arraycopy(t, 0, body, 1, t.length);
    o.send(0x85, 9, body);
  }

  /** Waits until the second player hears this chat line from the seat. */
  static void heard(Raw o, int from, String text) throws Exception {
    // Matches command 0x85 whose byte 2 is the sending seat, then decodes the rest from byte 3 as
    // GBK and compares it with the whole text.
    o.expect(b -> (b[0] & 0xff) == 0x85 && b[2] == from
        && new String(b, 3, b.length - 3, java.nio.charset.Charset.forName("GBK")).equals(text));
  }

  /** Sits at a table with a second client at seat 1, then gets ready (no hand starts). */
  Raw sitWithOther() throws Exception {
    sitAtTable();
    Raw o = new Raw();
    // Command 110 with empty text asks the server to seat the raw player. The wait then requires
    // that player to land in seat 1, which the tests rely on.
    o.send(110, 0, "");
    waitFor(() -> MainActivity.m_TableUsers[1] != null
        && o.name.equals(MainActivity.m_TableUsers[1].getStrUserName()), 5000);
    play.step(START);
    return o;
  }

  /** A private field, or null. */
  static Object get(Object o, String name) {
    // Any reflection failure, including a missing field or a null owner, becomes null rather than
    // an exception.
    try {
      return field(o, name);
    } catch (Exception e) {
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  List<String> history() {
    return (List<String>) get(play.activity.gif, "msgStrings");
  }

  String bubble(int seat) {
    // Bubbles are stored by on-screen position, so the seat is first mapped through getViewID.
    return (String) get(((Object[]) get(play.activity.gif, "m_textPoPo"))[GameInterface.getViewID(seat)], "text");
  }

  Object face(int seat) {
    return ((Object[]) get(play.activity, "m_gifs"))[GameInterface.getViewID(seat)];
  }

  void openChat(String tab) throws Exception {
    play.step(CHAT);
    waitFor(() -> play.activity.getM_tbxChat() != null, 2000); // the panel has slid up
    play.step(tab);
  }

  @Test
  public void textPhrasesAndFacesReachEverySeat() throws Exception {
    Raw o = sitWithOther();
    chat(o, "你好");
    // History lines take the form "name: text".
    waitFor(() -> history().contains(o.name + ": 你好"), 3000);
    assertEquals("你好", bubble(1));
    // Eight more lines follow the first, nine in all, yet the list stays at eight and starts at
    // the first numbered line.
    for (int k = 1; k <= 8; k++) chat(o, "第" + k);
    waitFor(() -> history().contains(o.name + ": 第8"), 3000);
    assertEquals(8, history().size()); // the oldest line gives way
    assertEquals(o.name + ": 第1", history().get(0));

    openChat("tap 97 212");
    play.step("type 大家好");
    play.step(SEND);
    heard(o, 0, "大家好");
    waitFor(() -> "大家好".equals(bubble(0)), 3000);
    // The text box is gone once the message is sent, meaning the panel has closed.
    assertNull(play.activity.getM_tbxChat());

    play.pass(3000); // one message per three seconds
    openChat("tap 97 212");
    play.step("tap 200 290");
    // The expected phrase is read from the panel's own list instead of being written out here.
    String phrase = ((String[]) field(play.activity.gif, "QuickString"))[0];
    heard(o, 0, phrase);
    waitFor(() -> phrase.equals(bubble(0)), 3000);

    play.pass(3000);
    openChat("tap 40 212");
    play.step("tap 67 300");
    play.step("tap 142 300");
    // The two taps in the number tab append their digits to the chat box.
    assertEquals("12", play.activity.getM_tbxChat().getText().toString());
    play.step("tap 367 370");
    // The sent face code arrives with a leading space.
    heard(o, 0, " //13//");
    waitFor(() -> face(0) != null, 3000);
    assertTrue(ShadowLog.getLogsForTag("youmeng").stream().anyMatch(l -> l.msg.equals("event shortcut_face")));
    assertTrue(ShadowLog.getLogsForTag("youmeng").stream().anyMatch(l -> l.msg.equals("event shortcut_num")));

    chat(o, " //18//");
    waitFor(() -> face(1) != null, 3000);

    chat(o, "好//13////18//"); // text, then two faces at its end: both are drawn
    waitFor(() -> "好//13////18//".equals(bubble(1)), 3000);
    // A one-element array lets the anonymous subclass count. drawImage is overridden to count each
    // face instead of drawing it.
    int[] faces = {0};
    ((GTextPoPo) ((Object[]) get(play.activity.gif, "m_textPoPo"))[GameInterface.getViewID(1)])
        .drawText(new LGraphics(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888))) {
          @Override
          public void drawImage(LImage img, int x, int y) {
            faces[0]++;
          }
        });
    assertEquals(2, faces[0]);

    // the table closes without the quit prompt, as when the ready countdown ends: no face keeps drawing
    play.activity.doUserStandUp();
    waitFor(() -> MainActivity.currentInterface == 3, 3000);
    // The frame's private list of children still animating out of ViewGroup. If it is empty or
    // null, no removed view is still being drawn.
    java.lang.reflect.Field gone = android.view.ViewGroup.class.getDeclaredField("mDisappearingChildren");
    gone.setAccessible(true);
    List<?> drawn = (List<?>) gone.get(get(play.activity, "m_frame"));
    assertTrue(drawn == null || drawn.isEmpty());
  }

  @Test
  public void aRoomFlaggedFzbRefusesChat() throws Exception {
    login(GUEST);
    play.step("tap 660 90");
    // A different room from the one sitAtTable picks; this one carries the FZB flag.
    play.step("tap 600 290");
    waitFor(() -> MainActivity.currentInterface == 4 && MainActivity.m_TableUsers[3] != null, 5000);
    assertEquals("FZB", MainActivity.m_bIsFZB);
    openChat("tap 97 212");
    play.step("type 有人吗");
    play.step(SEND);
    // The refusal is set at once on the send tap, before any time passes.
    assertEquals("本房间禁止聊天", GameInterface.boxString);
    play.pass(1000);
    assertTrue(history().isEmpty());
  }

  @Test
  public void friendRequestsBothWays() throws Exception {
    Raw o = sitWithOther();
    String me = MainActivity.myMUser.getMname(), bot = MainActivity.m_TableUsers[2].getStrUserName();
    play.step("tap 40 445"); // the player's own card has no add-friend button to tap
    // This tap opens the player's own profile panel, which the assertion checks.
    play.step("tap 565 265");
    assertTrue(play.activity.gif.getM_panelUser().isShow());
    play.step("tap 50 300");
    play.step("tap 750 40"); // the partner's seat: a bot
    UserPanel panel = play.activity.gif.getM_panelUser();
    assertTrue(panel.isShow());
    assertEquals(bot, panel.getM_User().getMname());
    // The panel records seat 2 as the one an add-friend request would go to.
    assertEquals(2, MainActivity.addFiduUserNo);
    waitFor(() -> get(panel, "lImageHead") != null, 3000);
    MUser botUser = panel.getM_User();
    panel.setM_User(botUser); // its face is on the way when a player with no face replaces it
    panel.setM_User(new MUser());
    play.pass(1000);
    // After a second, the late face of the earlier user has not been applied to the faceless one.
    assertNull(get(panel, "lImageHead"));
    panel.setM_User(botUser);
    // The add-friend tap on the bot's panel. The client marks seat 2, and the server records the
    // friendship.
    play.step("tap 565 265");
    waitFor(() -> GameInterface.showFid[2], 3000);
    waitFor(() -> server.store().areFriends(me, bot), 3000);

    // Command 118 carrying the raw player's name raises the app's friend prompt. The prompt's mark
    // sits at seat 1's view position.
    o.send(118, 0, o.name);
    waitFor(() -> GameInterface.addFid != null && GameInterface.addFid.isM_isVisible(), 3000);
    assertTrue(GameInterface.showFid[GameInterface.getViewID(1)]);
    play.step("tap 475 295");
    waitFor(() -> server.store().areFriends(me, o.name), 3000);

    // The menu, quit and confirm taps lead back to the lobby, where the friend list is opened.
    play.step("tap 770 445");
    play.step("tap 680 345");
    play.step("tap 475 295");
    waitFor(() -> MainActivity.currentInterface == 3, 3000);
    play.step("tap 700 430");
    waitFor(() -> play.activity.getFidMUser().length == 2, 5000);
    // The list holds the bot first and then the raw player, the order in which the friendships
    // were made.
    assertEquals(bot, play.activity.getFidMUser()[0].getMname());
    assertEquals(o.name, play.activity.getFidMUser()[1].getMname());
  }

  @Test
  public void theTreasureBoxCountsDownAndPaysOut() throws Exception {
    sitAtTable();
    String me = MainActivity.myMUser.getMname();
    long coins = MainActivity.myMUser.getMjinbi();
    play.step(START);
    waitFor(() -> GameInterface.boxZOpen && GameInterface.boxTime > 0, 3000);
    // The next payout is 100 coins, and the checks below expect that exact amount.
    assertEquals(100, GameInterface.boxNextJ);
    waitFor(() -> GameInterface.boxTime == 0, 5000);
    play.pass(1000); // the server's clock runs in real time
    play.step("tap 750 235");
    // The payout shows in three places: the client's user, the server's account and the seat's
    // money.
    waitFor(() -> MainActivity.myMUser.getMjinbi() == coins + 100, 3000);
    assertEquals(coins + 100, server.store().account(me).coins);
    assertEquals(coins + 100, MainActivity.m_TableUsers[0].getLngMoney());
    assertEquals("获得100金币", GameInterface.boxString);
    // The box opens again with a fresh countdown after paying out.
    assertTrue(GameInterface.boxZOpen && GameInterface.boxTime > 0);
  }

  @Test
  public void aWeiboPlayerSharesTheRewardAndTheTable() throws Exception {
    login(WEIBO);
    String me = MainActivity.myMUser.getMname();
    play.step("tap 200 110"); // the reward overlay's share button
    waitFor(() -> get(play.activity, "m_fxBox") != null, 5000);
    // Confirms the share in the reward window. The server then stores both an image and a text.
    play.step("tap 555 365");
    waitFor(() -> server.store().shareImage(me) != null, 5000);
    assertTrue(server.store().shareText(me).contains("连续登陆1天"));
    BufferedImage img = ImageIO.read(new ByteArrayInputStream(server.store().shareImage(me)));
    assertEquals(400, img.getWidth()); // the share background with the screenshot merged in
    assertEquals(240, img.getHeight());

    play.step("tap 660 90");
    play.step("tap 150 180");
    waitFor(() -> MainActivity.currentInterface == 4 && MainActivity.m_TableUsers[3] != null, 5000);
    play.step(START);
    // The in-game share button is tapped only after the hand has started.
    waitFor(() -> play.activity.gif.isM_bDeskGameStart(), 3000);
    play.step("tap 50 295");
    waitFor(() -> GameInterface.gamefxWnd != null && GameInterface.gamefxWnd.isM_isVisible(), 5000);
    play.step("tap 555 365");
    waitFor(() -> server.store().shareText(me).startsWith("来来来"), 5000);
    assertFalse(GameInterface.gamefxWnd.isM_isVisible());

    server.stop(); // no network: the share background cannot be fetched, and the window gives up
    // Built with no network, so its fetch of the background image fails.
    new FxWnd(null, 90, 75, "");
    play.pass(1000);
    // Checks that, a second later, no thread whose class name starts with FxWnd's, such as one of
    // its inner classes, is still alive.
    assertFalse(Thread.getAllStackTraces().keySet().stream()
        .anyMatch(t -> t.getClass().getName().startsWith(FxWnd.class.getName())));
  }
}
