package com.dorrolor;

import android.os.PowerManager;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import static com.dorrolor.SettingsJobsTest.back;
import static com.dorrolor.SettingsJobsTest.open;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 4 in its own JVM: the first start of the process must not hold the screen on by default. */
public class SettingsWakeLockTest extends AppTest {
  @Test
  public void keepScreenOnHoldsWakeLockWhileTabMainIsInFront() throws Exception {
    TestDicts.reset();
    ActivityController<TabMain> c = Robolectric.buildActivity(TabMain.class).setup();
    waitThreads();
    TabMain t = c.get();
    assertNull(ShadowPowerManager.getLatestWakeLock());
    FrmSetting f = open(tab(t, "tp_search"), R.id.miSettings, FrmSetting.class);
    c.pause();
    f.getListView().performItemClick(null, 7, 7);
    back(t, f);
    c.resume();
    PowerManager.WakeLock w = ShadowPowerManager.getLatestWakeLock();
    assertTrue(w.isHeld());
    c.pause();
    assertFalse(w.isHeld());
  }
}
