package zalvadex.netgame.wlt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvorio.framework.android.game.media.AssetsSoundB;
import org.obvorio.framework.android.game.media.CopyOfAssetsSound;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import zalvadex.netgame.wlt.Interface.HelpInterface;
import zalvadex.netgame.wlt.Interface.MainInterface;
import zalvadex.netgame.wlt.Interface.SetGameInterface;

/** Quit, settings and help: played on MainActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuTest {
  Play play = new Play();

  @Before
  public void start() throws Exception {
    play.start();
    play.pass(300);
  }

  @Test
  public void backOnTheMenuAsksThenCancelOrQuit() throws Exception {
    MainInterface menu = (MainInterface) play.activity.m_curScreen;
    play.step("back");
    assertTrue(menu.getM_wndMessage().isM_isVisible());
    play.step("tap 290 294");
    assertFalse(menu.getM_wndMessage().isM_isVisible());
    assertFalse(play.activity.isFinishing());
    play.step("back");
    play.step("tap 475 294");
    assertTrue(play.activity.isFinishing());
  }

  @Test
  public void settingsAreKeptAndUsedAtTheNextStart() throws Exception {
    play.step("tap 675 385");
    assertTrue(play.activity.m_curScreen instanceof SetGameInterface);
    play.step("drag 437 135 700 135");
    play.step("drag 285 318 500 318");
    assertEquals(10, MainActivity.bgvoleam);
    float bright = play.activity.getWindow().getAttributes().screenBrightness;
    assertTrue(bright > 0.5f);
    play.step("tap 40 35");
    assertTrue(play.activity.m_curScreen instanceof MainInterface);
    MainActivity.bgvoleam = 0;
    play.step("restart");
    assertEquals(10, MainActivity.bgvoleam);
    assertEquals(bright, play.activity.getWindow().getAttributes().screenBrightness, 0.01f);
  }

  @Test
  public void helpPagesAndGoesBackToTheMenu() throws Exception {
    play.step("tap 525 385");
    assertTrue(play.activity.m_curScreen instanceof HelpInterface);
    play.step("tap 630 45");
    play.step("drag 600 300 200 300");
    play.pass(2500);
    play.step("back");
    assertEquals(1, MainActivity.currentInterface);
    assertTrue(play.activity.m_curScreen instanceof MainInterface);
  }

  /** Sounds play at full volume unless told, play again after release, close their asset files. */
  @Test
  public void soundsPlayAloudAgainAndReleaseTheirPlayers() throws Exception {
    ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    ShadowMediaPlayer.setCreateListener((p, sp) ->
        sp.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    List<FileDescriptor> files = new ArrayList<>();
    DataSource.setFileDescriptorTransform((fd, offset) -> files.add(fd) + " " + files.size());
    for (Object s : new Object[] {new AssetsSoundB("End.wav"), new CopyOfAssetsSound("End.wav")}) {
      playing(s, "play");
      assertEquals(1f, shadowOf((MediaPlayer) ServerTest.field(s, "player")).getLeftVolume(), 0f);
      playing(s, "release", "play");
      call(s, "stop");
    }
    for (FileDescriptor fd : files) {
      assertFalse(fd.valid());
    }
    // A missing asset: starting the unprepared player fails, and the worker still releases it.
    for (Object s : new Object[] {new AssetsSoundB("none"), new CopyOfAssetsSound("none")}) {
      call(s, "play");
      play.pass(500);
      assertEquals(null, ServerTest.field(s, "player"));
    }
  }

  Object call(Object s, String m) throws Exception {
    return s.getClass().getMethod(m).invoke(s);
  }

  /** Makes the calls at once, before the sound's worker can act, then checks that it plays. */
  void playing(Object s, String... calls) throws Exception {
    synchronized (ServerTest.field(s, "lock")) {
      for (String m : calls) call(s, m);
    }
    play.pass(600);
    assertTrue(calls[0], (Boolean) call(s, "isPlaying"));
  }
}
