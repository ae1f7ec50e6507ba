package zalvadex.netgame.wlt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import org.junit.Test;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import zalvadex.netgame.dalian4tai.net.UserInfo;
import zalvadex.netgame.wlt.Interface.GameRoomInterface;
import zalvadex.netgame.wlt.Interface.MainInterface;
import zalvadex.netgame.wlt.Interface.UserInterface;
import zalvadex.netgame.wlt.config.ConfigVar;

/** The notice, three logins, the lobby and its reward, back to the menu, against the portal. */
public class LobbyTest extends ServerTest {

  @Test
  public void menuShowsThePortalsNotice() throws Exception {
    server.store().setNews("停服通知", "今晚十点维护");
    play.step("restart");
    waitFor(() -> "停服通知".equals(noticeTitle()), 3000);
  }

  String noticeTitle() {
    try {
      return (String) field(play.activity.m_curScreen, "m_noticeTitle");
    } catch (Exception e) {
      return null;
    }
  }

  @Test
  public void guestLoginRewardsOncePerDayAndBackGoesToTheMenu() throws Exception {
    login(GUEST);
    String name = MainActivity.myMUser.getMname();
    assertEquals(0, MainActivity.myMUser.getLoginState());
    assertTrue(play.activity.m_curScreen instanceof GameRoomInterface);
    assertEquals("100", play.activity.reward[1]);
    assertTrue((Boolean) field(play.activity.m_curScreen, "awardDadC"));
    play.step("tap 660 90");
    assertNull(play.activity.reward);
    assertEquals(server.store().account(name).coins, MainActivity.myMUser.getMjinbi());
    play.step("tap 110 440");
    assertTrue(play.activity.m_curScreen instanceof MainInterface);
    login(GUEST);
    assertEquals(name, MainActivity.myMUser.getMname());
    assertEquals("0", play.activity.reward[1]);
  }

  @Test
  public void theLastOfSevenRoomsCanBeDraggedIntoView() throws Exception {
    login(GUEST);
    play.step("tap 660 90");
    java.lang.reflect.Field data = MainActivity.class.getDeclaredField("m_strRoomData");
    data.setAccessible(true);
    String[] f = ((String) data.get(play.activity)).split("#");
    f[3] += ("`" + String.join("`", java.util.Arrays.copyOf(f[3].split("`"), 7))).repeat(3);
    data.set(play.activity, String.join("#", f));
    play.activity.setScreen((byte) 3);
    play.step("drag 200 370 200 100");
    java.util.List<?> rooms = (java.util.List<?>) field(play.activity.m_curScreen, "m_RoomList");
    assertEquals(7, rooms.size());
    assertEquals(350, ((zalvadex.netgame.dalian4tai.net.GameRoom) rooms.get(6)).getY());
  }

  @Test
  public void qqLoginShowsItsProfileAndAvatar() throws Exception {
    login(QQ);
    assertEquals(33, MainActivity.myMUser.getLoginState());
    assertEquals(33, play.activity.getIndexNum());
    assertTrue(MainActivity.myMUser.getMname().startsWith("qq_"));
    waitFor(() -> fieldOrNull("Tbitmap") != null, 5000);
  }

  Object fieldOrNull(String name) {
    try {
      return field(play.activity.m_curScreen, name);
    } catch (Exception e) {
      return null;
    }
  }

  @Test
  public void weiboLoginOpensAndClosesTheOwnProfile() throws Exception {
    login(WEIBO);
    assertEquals(31, MainActivity.myMUser.getLoginState());
    play.step("tap 660 90");
    play.step("tap 240 75");
    assertTrue(play.activity.m_curScreen instanceof UserInterface);
    play.step("tap 30 35");
    assertTrue(play.activity.m_curScreen instanceof GameRoomInterface);
  }

  @Test
  public void loginWithoutThePortalSaysThereIsNoNetwork() throws Exception {
    server.stop();
    play.step(GUEST);
    int[] bar = new int[2]; // the loading bar's background is as tall as the bar
    ((MainInterface) play.activity.m_curScreen).getM_infoLoLoad()
        .draw(new LGraphics(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888))) {
          @Override
          public void drawImage(LImage img, int x, int y, int w, int h) {
            bar[0] = y == 200 ? h : bar[0];
          }

          @Override
          public void drawImage(LImage img, int x, int y, int w, int h, int sx, int sy, int sw, int sh) {
            bar[1] = y == 200 ? h : bar[1];
          }
        });
    assertEquals(bar[1], bar[0]);
    play.pass(1500);
    assertTrue(play.activity.m_curScreen instanceof MainInterface);
    assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    assertEquals(play.activity.getString(R.string.nonetwork),
        org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void savedUsersKeepNoPassword() throws Exception {
    ConfigVar c = play.activity.m_Config;
    c.addUser("u1", "secret1", 7, 3);
    c.addUser("u1", "secret2", 7, 3);
    c.addUser("u2", "secret3", 0, 0);
    assertEquals(7, c.getUsers(0).get("u1").getLngUserID());
    for (UserInfo u : c.getUsers(0).values()) {
      assertEquals("", u.getStrUserPass());
    }
  }
}
