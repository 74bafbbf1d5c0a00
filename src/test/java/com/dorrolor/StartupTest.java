/*
 * Checks TabMain's start: a normal launch ends on the Search tab with its info page, a
 * configuration change while loading keeps the same activity, and bundled data that failed to copy
 * is copied on the next start. It relies on AppTest's launch and waitThreads, and on nulling
 * MyApp.database so that a second start opens the database again.
 */
package com.dorrolor;

import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import app.utility.FileUtils;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import java.io.File;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppTest {
  @Test
  public void startLoadsThenShowsTabsAndSearchInfoPage() throws Exception {
    TabMain tabMain = launch();
    RadioGroup tabs = tabMain.findViewById(R.id.tabradiogroup);
    assertEquals(View.VISIBLE, tabs.getVisibility());
    // The tab bar holds five radio buttons, one per tab.
    assertEquals(5, tabs.getChildCount());
    assertEquals("tp_search", tabMain.getTabHost().getCurrentTabTag());
    TpSearch search = tab(tabMain, "tp_search");
    String info = shadowOf((WebView) search.findViewById(R.id.wvInfo)).getLastLoadDataWithBaseURL().data;
    assertTrue(info, info.contains(tabMain.getString(R.string.app_name)));
    assertTrue(info, info.contains("1.0"));
  }

  @Test
  public void turningThePhoneWhileLoadingKeepsTheScreenThatGetsTheTabs() throws Exception {
    TestDicts.reset();
    ActivityController<TabMain> c = Robolectric.buildActivity(TabMain.class).setup();
    TabMain loading = c.get();
    Configuration turned = new Configuration(loading.getResources().getConfiguration());
    turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
    // The change is delivered before waitThreads, so loading is still running; assertSame shows
    // the activity was kept and the loading result reaches the screen that is shown.
    c.configurationChange(turned);
    waitThreads();
    assertSame(loading, c.get());
    assertEquals(View.VISIBLE, loading.findViewById(R.id.tabradiogroup).getVisibility());
  }

  @Test
  public void bundledDataIsCopiedOnTheNextStartAfterAFailedCopy() throws Exception {
    TestDicts.reset();
    File kanjiFolder = new File(MyApp.kanjiDicFile).getParentFile();
    kanjiFolder.getParentFile().mkdirs();
    // A plain file at the folder's path makes the first copy fail before the accent file is
    // written.
    assertTrue(kanjiFolder.createNewFile()); // a file where the folder goes: the first copy fails
    launch();
    assertFalse(new File(MyApp.nhkAccentFile).exists());
    // Removing the blocker and the database lets the next launch retry both copies.
    kanjiFolder.delete();
    MyApp.database.close();
    MyApp.database = null;
    TabMain again = launch();
    assertTrue(new File(MyApp.kanjiDicFile).exists());
    assertTrue(new File(MyApp.nhkAccentFile).exists());
    File partial = new File(MyApp.tmpDir, "partial.txt");
    try {
      // The second chunk name is expected to be missing, and the test requires the IOException to
      // leave no partial target file behind.
      FileUtils.copyAssets(again, new String[] {"kanjidic2.txt.chunk001", "kanjidic2.txt.chunk009"}, partial.getPath(), true);
      fail();
    } catch (IOException missingChunk) {
      assertFalse(partial.exists());
    }
  }
}
