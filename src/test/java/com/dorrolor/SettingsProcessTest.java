/*
 * Checks two process-wide jobs: keep_screen_on turning into a wake lock that follows TabMain's
 * pause and resume, and CrashLogHandler appending an uncaught exception to the day's .errlog file
 * before passing it on. open and back come from SettingsJobsTest, so each open must be followed by
 * the back of the same screen.
 */
package com.dorrolor;

import android.os.PowerManager;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import static com.dorrolor.SettingsJobsTest.back;
import static com.dorrolor.SettingsJobsTest.open;
import static org.junit.Assert.*;

/** Process-wide jobs, in a JVM of their own: the first start must not keep the screen on by default; the crash log. */
public class SettingsProcessTest extends AppTest {
  @Test
  public void keepScreenOnHoldsWakeLockWhileTabMainIsInFront() throws Exception {
    TestDicts.reset();
    // setup leaves TabMain resumed; the start takes no wake lock.
    ActivityController<TabMain> c = Robolectric.buildActivity(TabMain.class).setup();
    waitThreads();
    TabMain t = c.get();
    assertNull(ShadowPowerManager.getLatestWakeLock());
    FrmSetting f = open(tab(t, "tp_search"), R.id.miSettings, FrmSetting.class);
    // Pausing before the change and resuming after mimics coming back from the settings screen, so
    // the lock must be taken on resume, not when the setting changes.
    c.pause();
    // Row 7 is keep_screen_on, as in SettingsJobsTest.
    f.getListView().performItemClick(null, 7, 7);
    back(t, f);
    c.resume();
    PowerManager.WakeLock w = ShadowPowerManager.getLatestWakeLock();
    assertTrue(w.isHeld());
    c.pause();
    // Pausing releases the same lock object that resume took.
    assertFalse(w.isHeld());
  }

  @Test
  public void uncaughtExceptionIsLoggedThenPassedOn() throws Exception {
    // The handler must already be the default before the test replaces it.
    assertSame(CrashLogHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    List<Throwable> passedOn = new ArrayList<>();
    // A recording handler takes the default's place so install() has a handler to pass on to, and
    // the test can see what reaches it.
    Thread.setDefaultUncaughtExceptionHandler((th, ex) -> passedOn.add(ex));
    CrashLogHandler.getInstance().install(); // once per process, as MyApp.onCreate does; here over a recording handler
    // The log is named after today's date as yyyyMMdd; the "earlier" line checks that the handler
    // appends instead of overwriting.
    File log = new File(MyApp.appDir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".errlog");
    TestDicts.write(log, "earlier\n".getBytes());
    Thread th = new Thread(() -> { throw new IllegalStateException("boom"); });
    th.start();
    th.join();
    // The logged trace starts with the exception's toString, followed by tab-indented frames.
    assertTrue(new String(Files.readAllBytes(log.toPath())).startsWith("earlier\njava.lang.IllegalStateException: boom\n\tat "));
    assertEquals("boom", passedOn.get(0).getMessage());
  }
}
