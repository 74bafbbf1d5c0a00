package com.dorrolor.host;

import android.os.Looper;
import com.dorrolor.TabMain;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the host that runs TabMain as a phone does, with the stub server as proxy. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class, HostLocalActivityManager.class})
public abstract class AppTest {
  @BeforeClass
  public static void startStubServer() throws Exception {
    StubServer.startAsProxy();
  }

  /** AsyncTasks run their background part at once, on the calling thread. */
  @Before
  public void runTasksInline() {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
  }

  /** Starts TabMain, waits for the loading thread and delivers its messages. */
  public static TabMain launch() throws InterruptedException {
    TabMain tabMain = Robolectric.buildActivity(TabMain.class).setup().get();
    waitThreads();
    return tabMain;
  }

  /** Joins the app's background threads and runs what they posted to the main looper. */
  public static void waitThreads() throws InterruptedException {
    for (int round = 0; round < 5; round++) {
      for (Thread t : Thread.getAllStackTraces().keySet()) {
        if (t != Thread.currentThread() && !t.isDaemon() && t.getThreadGroup() != null
            && !"main".equals(t.getName()) && t.getName().matches("loading|Thread-\\d+")) {
          t.join(20000);
        }
      }
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @SuppressWarnings("unchecked")
  public static <T> T tab(TabMain tabMain, String tag) {
    return (T) tabMain.getLocalActivityManager().getActivity(tag);
  }
}
