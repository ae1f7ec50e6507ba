package zalvadex.netgame.wlt.activity;

import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.StandIn;
import zalvadex.netgame.dalian4tai.net.Bytesbuilder;
import zalvadex.netgame.dalian4tai.net.SecurityCode;

/** Starts the stand-in servers in-process, points the app's HTTP at them and starts the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class ServerTest {
  protected StandIn server;
  protected Play play = new Play();

  @Before
  public void startAll() throws Exception {
    System.setProperty("standin.botDelay", "60");
    System.setProperty("standin.boxSeconds", "2");
    server = StandIn.start(0, 0);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", "" + server.portalPort());
    play.start();
    play.pass(300);
  }

  @After
  public void stopAll() {
    // Ends the app and its socket: an old test's socket would later close the next test's table.
    play.controller.pause().stop().destroy();
    server.stop();
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
  }

  /** Lets the app run until the condition holds, at most ms of its time. */
  protected void waitFor(BooleanSupplier done, long ms) throws Exception {
    for (long t = 0; t < ms && !done.getAsBoolean(); t += 30) play.pass(30);
    assertTrue("timed out", done.getAsBoolean());
  }

  /** Taps a login button on the main menu and waits for the lobby. */
  protected void login(String button) throws Exception {
    play.step(button);
    waitFor(() -> MainActivity.currentInterface == 3, 5000);
  }

  protected static final String GUEST = "tap 600 190", QQ = "tap 600 285", WEIBO = "tap 600 100";

  /** Guest login, closes the daily reward and sits at a table of the first room. */
  protected void sitAtTable() throws Exception {
    login(GUEST);
    play.step("tap 660 90");
    play.step("tap 150 180");
    waitFor(() -> MainActivity.currentInterface == 4 && MainActivity.m_TableUsers[3] != null, 5000);
  }

  public static Object field(Object o, String name) throws Exception {
    java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  /** A second player on a raw socket, with the client's own frame code. */
  protected class Raw {
    final String name;
    final Socket socket;
    final DataInputStream in;

    Raw() throws Exception {
      HttpURLConnection c = (HttpURLConnection) new URL(MainActivity.PORTAL
          + "?ac=login&type=guest&dev=raw").openConnection();
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      c.getOutputStream().close();
      name = new String(c.getInputStream().readAllBytes(), "UTF-8").split("#")[1].split("`")[0];
      socket = new Socket("127.0.0.1", server.gamePort());
      in = new DataInputStream(socket.getInputStream());
      send(101, 0, name + "``0`xinshou");
      expect(m -> (m[0] & 0xff) == 101);
    }

    void send(int cmd, int sub, String text) throws Exception {
      socket.getOutputStream().write(new Bytesbuilder((byte) cmd, (byte) sub, text).getBytes());
    }

    void send(int cmd, int sub, byte... body) throws Exception {
      socket.getOutputStream().write(new Bytesbuilder((byte) cmd, (byte) sub, body).getBytes());
    }

    /** Reads messages, letting the app run, until one matches; gives "cmd/sub rest". */
    String expect(Predicate<byte[]> p) throws Exception {
      for (int t = 0; t < 8000; t += 30) {
        while (in.available() >= 4) {
          byte[] d = new byte[in.readInt() - 4];
          in.readFully(d);
          byte[] m = new SecurityCode().DelMiData(d, d.length);
          if (p.test(m)) {
            String rest = m[0] == 25 ? m[2] + "" : new String(m, 2, m.length - 2, "GBK");
            return (m[0] & 0xff) + "/" + m[1] + " " + rest;
          }
        }
        play.pass(30);
      }
      throw new AssertionError("no such message");
    }
  }
}
