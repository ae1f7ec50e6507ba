/*
 * Drives MainActivity from a list of text steps so a session can be scripted and captured. play()
 * reads the steps from the file named by play.file, or uses a default pair, and hands each one to
 * step(). step() turns each verb into touches, key presses, dialog clicks, a restart, passing time
 * or a screenshot. Touch coordinates are given on an 800x480 grid and scaled to the decor view's
 * real size. The controller and activity fields are shared by every step, and restart replaces
 * both.
 */
package zalvadex.netgame.wlt.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The launcher of start.sh (not run by the test command): starts MainActivity and plays a steps
 * file given as -Dplay.file, one step a line in 800x480 coordinates:
 * tap x y | drag x1 y1 x2 y2 | type text | back | dialog yes|no | restart | wait ms | shot name.
 * Without a file it opens the app and saves one shot of the main menu in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Play {
  /**
   * Replaced by each start(), so steps after a restart act on the new activity.
   */
  ActivityController<MainActivity> controller;
  MainActivity activity;

  /** Starts MainActivity as the launcher would. */
  public void start() throws InterruptedException {
    // setup() runs the activity through create, start, resume and visible, so the decor view has a
    // size before any touch or shot.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
  }

  @Test
  public void play() throws Exception {
    // Sends the app's log output to stdout, so it interleaves with the printed step lines.
    ShadowLog.stream = System.out;
    start();
    String file = System.getProperty("play.file");
    // With no file, the default steps let 1500 ms pass and then save target/screens/menu.png.
    List<String> steps =
        file == null || file.isEmpty()
            ? List.of("wait 1500", "shot menu")
            : Files.readAllLines(new File(file).toPath());
    for (String line : steps) {
      line = line.trim();
      // Blank lines and lines starting with # are skipped before anything is printed.
      if (line.isEmpty() || line.startsWith("#")) continue;
      System.out.println("step: " + line);
      step(line);
    }
    System.out.println("app finishing: " + activity.isFinishing());
  }

  /** Plays one step; a step that cannot act on the screen throws. */
  public void step(String line) throws Exception {
    // Splits the verb from the rest at the first run of whitespace. For example, "type hello
    // world" keeps "hello world" whole in p[1] for type. A step with too few arguments fails with
    // an index error.
    String[] p = line.split("\\s+", 2);
    String[] a = p.length > 1 ? p[1].split("\\s+") : new String[0];
    switch (p[0]) {
      case "tap":
        touch(MotionEvent.ACTION_DOWN, a[0], a[1]);
        // Passing time between down and up runs the looper, so the up event carries a later uptime
        // than the down.
        pass(60);
        touch(MotionEvent.ACTION_UP, a[0], a[1]);
        pass(60);
        break;
      case "drag":
        touch(MotionEvent.ACTION_DOWN, a[0], a[1]);
        // Five evenly spaced moves end on the target. For example, drag 100 200 300 200 moves to x
        // = 140, 180, 220, 260 and 300.
        for (int i = 1; i <= 5; i++) {
          pass(40);
          float x = f(a[0]) + (f(a[2]) - f(a[0])) * i / 5, y = f(a[1]) + (f(a[3]) - f(a[1])) * i / 5;
          touch(MotionEvent.ACTION_MOVE, "" + x, "" + y);
        }
        touch(MotionEvent.ACTION_UP, a[2], a[3]);
        pass(60);
        break;
      case "type":
        // Appends to whatever text the box already holds rather than replacing it.
        EditText box = lastEditText(activity.getWindow().getDecorView());
        if (box == null) throw new IllegalStateException("no text box on the screen");
        box.append(p[1]);
        break;
      case "back":
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pass(60);
        break;
      case "dialog":
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked. "yes" clicks the positive button, and any other
        // word clicks the negative one.
        if (!(d instanceof AlertDialog) || !d.isShowing()) throw new IllegalStateException("no dialog");
        ((AlertDialog) d)
            .getButton(a[0].equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
            .performClick();
        pass(60);
        break;
      case "restart":
        // The old activity is taken through pause, stop and destroy before a new one starts.
        controller.pause().stop().destroy();
        start();
        break;
      case "wait":
        pass(Long.parseLong(a[0]));
        break;
      case "shot":
        shot(a[0]);
        break;
      default:
        throw new IllegalArgumentException("unknown step: " + line);
    }
  }

  static float f(String s) {
    return Float.parseFloat(s);
  }

  /** Lets ms of the app's time pass, giving its network threads real time as well. */
  public void pass(long ms) throws InterruptedException {
    // Each round sleeps 20 ms of real time and advances the main looper by 30 ms, so ms is rounded
    // up to a multiple of 30. For example, pass(40) advances 60 ms, and pass(1500) runs 50 rounds,
    // about one real second.
    for (long t = 0; t < ms; t += 30) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
    }
  }

  void touch(int action, String x, String y) {
    View root = activity.getWindow().getDecorView();
    // At the configured 800x480 mdpi size, both factors are 1.
    float sx = root.getWidth() / 800f, sy = root.getHeight() / 480f;
    long now = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(now, now, action, f(x) * sx, f(y) * sy, 0);
    root.dispatchTouchEvent(e);
    // Returns the event to the pool once it has been dispatched.
    e.recycle();
  }

  /**
   * Walks depth first and keeps the last EditText found, so the one deepest in the later children
   * wins. It returns null when there is none.
   */
  static EditText lastEditText(View v) {
    if (v instanceof EditText) return (EditText) v;
    EditText found = null;
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        EditText t = lastEditText(g.getChildAt(i));
        if (t != null) found = t;
      }
    }
    return found;
  }

  /** Saves what the window shows as target/screens/name.png. */
  public File shot(String name) throws Exception {
    View decor = activity.getWindow().getDecorView();
    Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    // Under NATIVE graphics mode this renders real pixels into the bitmap.
    decor.draw(new Canvas(bmp));
    File out = new File("target/screens/" + name + ".png");
    // The directory is relative to the working directory, and an existing file with the same name
    // is overwritten.
    out.getParentFile().mkdirs();
    try (FileOutputStream o = new FileOutputStream(out)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    System.out.println("shot: " + out.getPath());
    return out;
  }
}
