/*
 * Robolectric tests of the online dictionary groups. start() resets the test dictionaries, opens
 * the dictionary manager and picks a group by its label. open() taps a result and returns the
 * Meaning tab's web view. SearchJobsTest.search formats each result as
 * heading|description|dictionary;.
 */
package com.dorrolor;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnlineDictsTest extends AppTest {
  TabMain t;
  TpSearch s;

  void start(int group) throws Exception {
    TestDicts.reset();
    t = launch();
    s = tab(t, "tp_search");
    s.findViewById(R.id.btnDictManager).performClick();
    ShadowAlertDialog groups = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    // The group is found by its displayed label, so the test does not depend on the item order.
    groups.clickOnItem(Arrays.asList(groups.getItems()).indexOf(t.getString(group)));
    waitThreads();
  }

  /** Taps result row i and returns the Meaning tab's web view. */
  WebView open(int i) throws Exception {
    shadowOf(s.resultList).performItemClick(i);
    waitThreads();
    return ((TpMeaning) tab(t, "tp_imi")).findViewById(R.id.wvMeaning);
  }

  @Test
  public void wikipediaListsTitlesAndOpensThePageWithProgress() throws Exception {
    start(R.string.DictType_Wiki);
    // A title with no summary, like Kansai, has no description field in its result string.
    String en = "|Wikipedia (English);";
    assertEquals("Tokyo Tower|Tokyo Tower is a communications and observation tower in Minato, Tokyo." + en,
        SearchJobsTest.search(s, "Tokyo T"));
    assertEquals("Rock & roll|Rock and roll is a genre of popular music." + en, SearchJobsTest.search(s, "rock &"));
    assertEquals("Kansai" + en, SearchJobsTest.search(s, "Kans"));
    // A Japanese query is answered from the Japanese wiki, with its own dictionary label.
    assertEquals("東京|東京は日本の首都である。|Wikipedia (Japanese);東京タワー|東京タワーは東京都港区にある電波塔。|Wikipedia (Japanese);",
        SearchJobsTest.search(s, "東京"));
    WebView wv = open(1);
    TpMeaning m = tab(t, "tp_imi");
    assertEquals("tp_imi", t.getTabHost().getCurrentTabTag());
    // Online entries load a page address into the web view instead of local HTML, and the progress
    // bar follows the page load.
    assertEquals("http://ja.wikipedia.org/wiki/東京タワー", shadowOf(wv).getLastLoadedUrl());
    assertEquals(View.VISIBLE, m.progressBar.getVisibility());
    shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 40);
    assertEquals(40, m.progressBar.getProgress());
    shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
    // Progress 100 hides the bar.
    assertEquals(View.INVISIBLE, m.progressBar.getVisibility());
    shadowOf(m).clickMenuItem(R.id.miShared);
    Intent send = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    // Sharing an online entry sends its page address as the text.
    assertEquals("http://ja.wikipedia.org/wiki/東京タワー", send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void ctransSearchesInEachModeAndShowsTheEntry() throws Exception {
    start(R.string.DictType_BeiCiLang);
    assertEquals("中国【zhōngguó】|北辞郎;中国人【zhōngguórén】|北辞郎;", SearchJobsTest.search(s, "中国"));
    SearchJobsTest.pickMode(s, 0);
    // Mode 0 returns only the entry equal to the query.
    assertEquals("中国【zhōngguó】|北辞郎;", SearchJobsTest.search(s, "中国"));
    SearchJobsTest.pickMode(s, 2);
    // Mode 2 lists entries that start with 学.
    assertEquals("学习【xuéxí】|北辞郎;学校【xuéxiào】|北辞郎;学生【xuésheng】|北辞郎;", SearchJobsTest.search(s, "学"));
    SearchJobsTest.pickMode(s, 1);
    SearchJobsTest.search(s, "中国");
    String page = shadowOf(open(0)).getLastLoadDataWithBaseURL().data;
    // The entry page joins the lines of the meaning with <br/>.
    assertTrue(page, page.contains("北辞郎") && page.contains("中国【zhōngguó】") && page.contains("中国<br/>Chinese state"));
  }
}
