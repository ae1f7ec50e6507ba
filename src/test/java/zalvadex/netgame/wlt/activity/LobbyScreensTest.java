package zalvadex.netgame.wlt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import standin.Store;
import zalvadex.netgame.dalian4tai.net.UserInfo;
import zalvadex.netgame.wlt.Interface.FeedBackInterface;
import zalvadex.netgame.wlt.Interface.FriendInterface;
import zalvadex.netgame.wlt.Interface.GameRoomInterface;
import zalvadex.netgame.wlt.card.HomeCard;

/** Feedback, friends, and spectating a friend's table, against the stand-in servers. */
public class LobbyScreensTest extends ServerTest {

  /** Guest login, closes the daily reward; returns the account. */
  Store.Account guest() throws Exception {
    login(GUEST);
    play.step("tap 660 90");
    return server.store().account(MainActivity.myMUser.getMname());
  }

  ListView list(String name) {
    try {
      return (ListView) field(play.activity, name);
    } catch (Exception e) {
      return null;
    }
  }

  int rows(String name) {
    ListView l = list(name);
    return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
  }

  void befriend(Store.Account a, String b) {
    synchronized (server.store()) {
      a.friends.add(b);
      server.store().account(b).friends.add(a.name);
    }
  }

  /** Opens the friends screen from the lobby and waits for its list. */
  void openFriends(int count) throws Exception {
    play.step("tap 725 440");
    assertTrue(play.activity.m_curScreen instanceof FriendInterface);
    waitFor(() -> rows("m_listframe") == count, 5000);
    play.pass(300); // the list lays out
  }

  /** Taps a friend's row; the screen then shows the details and enables the buttons. */
  void select(int row) throws Exception {
    play.step("tap 200 " + (118 + 56 * row));
    play.pass(300);
  }

  @Test
  public void feedbackShowsTheHistoryAndANewText() throws Exception {
    Store.Account me = guest();
    synchronized (server.store()) {
      me.feedback.add(new String[] {"牌桌太暗", "", "2024-05-01 10:00"});
      me.feedback.add(new String[] {"希望加快发牌", "已加快", "2024-05-02 11:00"});
    }
    play.step("tap 735 45");
    assertTrue(play.activity.m_curScreen instanceof FeedBackInterface);
    waitFor(() -> rows("m_feedList") == 2, 5000);
    Map<?, ?> first = (Map<?, ?>) list("m_feedList").getAdapter().getItem(0);
    assertEquals("问题反馈:牌桌太暗", first.get("ask"));
    assertTrue(((String) first.get("answer")).startsWith("客服回答："));
    assertEquals("已加快", ((Map<?, ?>) list("m_feedList").getAdapter().getItem(1)).get("answer"));
    play.step("type 请加个托管按钮");
    play.step("tap 650 260");
    waitFor(() -> rows("m_feedList") == 3, 5000);
    assertEquals("请加个托管按钮", me.feedback.get(2)[0]);
    assertEquals("问题反馈:请加个托管按钮",
        ((Map<?, ?>) list("m_feedList").getAdapter().getItem(2)).get("ask"));
    play.step("tap 40 40");
    assertTrue(play.activity.m_curScreen instanceof GameRoomInterface);
  }

  @Test
  public void feedbackEndingInEmptyFieldsAndLeftWhileLoading() throws Exception {
    Store.Account me = guest();
    me.feedback.add(new String[] {"牌桌太暗", "", ""});
    play.step("tap 735 45");
    waitFor(() -> rows("m_feedList") == 1, 5000);
    assertEquals("", ((Map<?, ?>) list("m_feedList").getAdapter().getItem(0)).get("date"));
    play.step("tap 40 40");
    List<Throwable> crashes = new CopyOnWriteArrayList<>();
    Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
    CountDownLatch left = new CountDownLatch(1);
    new Thread(() -> { // the portal answers only once the screen is gone
      synchronized (server.store()) {
        try {
          left.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
      }
    }).start();
    play.pass(100);
    play.step("tap 735 45");
    play.step("tap 40 40");
    left.countDown();
    play.pass(1000);
    Thread.setDefaultUncaughtExceptionHandler(old);
    assertEquals("[]", crashes.toString());
  }

  @Test
  public void friendsListShowsDetailsAndDeletes() throws Exception {
    Store.Account me = guest();
    befriend(me, "bot_putong_0_1");
    befriend(me, "bot_gaoshou_1_2");
    openFriends(2);
    ListView l = list("m_listframe");
    ImageView avatar = (ImageView) l.getAdapter().getView(0, null, l).findViewById(R.id.ItemImage);
    waitFor(() -> avatar.getDrawable() != null, 3000);
    try (ServerSocket silent = new ServerSocket(0)) { // an image host that does not answer
      System.setProperty("http.proxyPort", "" + silent.getLocalPort());
      long t = System.currentTimeMillis();
      l.getAdapter().getView(1, null, l);
      assertTrue(System.currentTimeMillis() - t < 2000); // does not hold the list up
      System.setProperty("http.proxyPort", "" + server.portalPort());
    }
    select(1);
    assertEquals(1, play.activity.getSelectIndex());
    assertEquals("bot_gaoshou_1_2", play.activity.getFidMUser()[1].getMname());
    waitFor(() -> {
      try {
        return field(play.activity.m_curScreen, "MiconD") != null;
      } catch (Exception e) {
        return false;
      }
    }, 3000);
    play.step("tap 623 433");
    play.step("dialog yes");
    waitFor(() -> rows("m_listframe") == 1, 5000);
    assertFalse(server.store().areFriends(me.name, "bot_gaoshou_1_2"));
    assertEquals("bot_putong_0_1", play.activity.getFidMUser()[0].getMname());
    play.step("tap 40 40");
    assertTrue(play.activity.m_curScreen instanceof GameRoomInterface);
  }

  @Test
  public void aSlowAvatarAndTheStatusTabLeaveTheFriendsScreenAtWork() throws Exception {
    befriend(guest(), "bot_putong_0_1");
    openFriends(1);
    try (ServerSocket silent = new ServerSocket(0)) { // takes the avatar's request, never answers
      play.activity.getFidMUser()[0].setMhead_Url180("http://127.0.0.1:" + silent.getLocalPort() + "/a.png");
      long start = System.currentTimeMillis();
      select(0);
      play.pass(900);
      assertTrue(System.currentTimeMillis() - start < 8000);
    }
    play.step("tap 700 40");
    play.step("tap 623 433");
    play.step("tap 623 377");
    play.pass(300);
    assertNull(ShadowDialog.getLatestDialog());
    assertTrue(play.activity.m_curScreen instanceof FriendInterface);
  }

  @Test
  public void goingToTheRoomOfAFriendAtNoTableSitsThere() throws Exception {
    Store.Account me = guest();
    befriend(me, "bot_putong_0_1");
    openFriends(1);
    select(0);
    play.step("tap 623 377");
    waitFor(() -> MainActivity.currentInterface == 4 && MainActivity.m_TableUsers[3] != null, 5000);
    assertFalse(MainActivity.UserLook);
    assertNotNull(server.seatOf(me.name));
    for (UserInfo u : MainActivity.m_TableUsers) {
      assertTrue(u.getStrUserName().equals(me.name) || u.getStrUserName().startsWith("bot_putong_"));
    }
  }

  @Test
  public void watchingASeatedFriendAndLeaving() throws Exception {
    Store.Account me = guest();
    Raw f = new Raw(); // the friend sits, gets ready, takes its cards
    String friend = f.name;
    befriend(me, friend);
    f.send(110, 0, "");
    f.send(112, 1, friend);
    f.send(19, 0, "");
    waitFor(() -> server.seatOf(friend) != null, 3000);
    openFriends(1);
    select(0);
    play.step("tap 623 377");
    waitFor(() -> play.activity.gif != null && handCards() > 0, 5000);
    assertTrue(MainActivity.UserLook);
    UserInfo mine = MainActivity.m_UserInfoC;
    assertEquals(me.name, mine.getStrUserName());
    assertEquals(server.seatOf(friend)[1], MainActivity.m_UserInfo.getLngUserNo());
    assertTrue((Boolean) field(play.activity.gif, "m_bGameStart"));
    assertNull(server.seatOf(me.name));
    play.step("back");
    assertEquals("是否退出旁观？", field(field(play.activity.gif, "m_wndTip"), "m_message"));
    play.step("tap 475 294");
    waitFor(() -> MainActivity.currentInterface == 3, 3000);
    assertFalse(MainActivity.UserLook);
    assertSame(mine, MainActivity.m_UserInfo);
    assertNotNull(server.seatOf(friend));
    f.socket.close();
  }

  int handCards() {
    try {
      return ((HomeCard) field(play.activity.gif, "m_HandCardControl")).getM_bteCount();
    } catch (Exception e) {
      return 0;
    }
  }
}
