/*
 * Drives the search tab end to end over CSV and StarDict dictionaries written by TestDicts: search
 * modes and merged results, search history, the clipboard prompt, the clear icon, dictionary group
 * choice and its persistence, the input method and text conversions, reloading the conversion
 * table, back navigation and exit, and the kana chart screen. search() types a word, clicks
 * search, waits and renders the result rows; pickMode and pickGroup choose from the dialogs the
 * buttons open. Other test classes reuse search().
 */
package com.dorrolor;

import android.app.*;
import android.content.*;
import android.content.res.AssetManager;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.*;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchJobsTest extends AppTest {
  /**
   * Two CSV JC dictionaries share the heading 日本 under different readings; the StarDict one is
   * keyed by the reading にほん.
   */
  static void writeJcDicts() throws Exception {
    TestDicts.reset();
    TestDicts.writeCsvDict("JC", "jcA", "日本\tにほん\t名\tJapan", "日本語\tにほんご\t名\tJapanese", "本\tほん\t名\tbook");
    TestDicts.writeCsvDict("JC", "jcB", "日本人\tにほんじん\t名\ta Japanese", "日本\tにっぽん\t名\tNippon");
    TestDicts.writeStarDict("JC", "jcS", "Star JC", true, "にほん\t<![CDATA[Japan (star)]]>");
  }

  /** Rows as "heading|description|dictionary;". */
  static String search(TpSearch s, String word) throws Exception {
    s.keywordInput.setText(word);
    s.findViewById(R.id.btnSch).performClick();
    waitThreads();
    return rows(s);
  }

  /**
   * For each row, joins the visible heading, description and dictionary views, ending the name
   * with ';' and the others with '|'; hidden views are skipped, so a row can read
   * "heading|dictionary;".
   */
  static String rows(TpSearch s) {
    ListAdapter a = s.resultList.getAdapter();
    String r = "";
    for (int i = 0; a != null && i < a.getCount(); i++) {
      View row = a.getView(i, null, s.resultList);
      for (int id : new int[] {R.id.txtWriterAndReader, R.id.txtDescription, R.id.txtDictName}) {
        TextView t = row.findViewById(id);
        if (t.getVisibility() == View.VISIBLE) r += t.getText() + (id == R.id.txtDictName ? ";" : "|");
      }
    }
    return r;
  }

  static AlertDialog dialog() {
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  static void pickMode(TpSearch s, int which) {
    s.findViewById(R.id.btnSchMode).performClick();
    shadowOf(dialog()).clickOnItem(which);
  }

  /**
   * Asserts the chooser offers the wanted group and no JJ group, since no JJ dictionary is
   * written, then picks it.
   */
  static void pickGroup(TpSearch s, int name) {
    s.findViewById(R.id.btnDictManager).performClick();
    List<CharSequence> names = Arrays.asList(shadowOf(dialog()).getItems());
    assertTrue(names.toString(), names.contains(s.getString(name)) && !names.contains(s.getString(R.string.DictType_JJ)));
    shadowOf(dialog()).clickOnItem(names.indexOf(s.getString(name)));
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Sends down, two moves and up 10 ms apart, with x from 300 in steps of dx/3 (integer division);
   * for dx = 240 that is 300, 380, 460, 540.
   */
  static void swipe(View v, int dx) {
    long now = SystemClock.uptimeMillis();
    for (int i = 0; i <= 3; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      v.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, action, 300 + i * dx / 3, 100, 0));
    }
  }

  @Test
  public void searchInEachModeMergesDictionariesAndRecordsHistory() throws Exception {
    writeJcDicts();
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    // Default mode merges entries from both CSV dictionaries; the StarDict entry, keyed by
    // reading, is not among them.
    assertEquals("日本【にっぽん】|jcB;日本【にほん】|jcA;日本人【にほんじん】|jcB;日本語【にほんご】|jcA;", search(s, "日本"));
    // Mode 0 matches the reading exactly, so the StarDict entry and jcA's 日本 appear.
    pickMode(s, 0);
    assertEquals("にほん|Star JC;日本【にほん】|jcA;", search(s, "にほん"));
    // Mode 2 finds ほん anywhere in the reading, across all three dictionaries.
    pickMode(s, 2);
    assertEquals("本【ほん】|jcA;にほん|Star JC;日本【にほん】|jcA;日本語【にほんご】|jcA;日本人【にほんじん】|jcB;", search(s, "ほん"));
    s.keywordInput.setText("zzz");
    // Enter also searches; no hits leave no adapter and show notFound in the info view.
    s.keywordInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    waitThreads();
    assertNull(s.resultList.getAdapter());
    WebView info = s.findViewById(R.id.wvInfo);
    assertEquals(t.getString(R.string.notFound), shadowOf(info).getLastLoadDataWithBaseURL().data);
    search(s, "ほん");
    // History counts each word; ほん was searched twice, and zzz is recorded even without hits.
    assertEquals("zzz1 にほん1 ほん2 日本1", DatabaseUtils.stringForQuery(MyApp.database,
        "SELECT group_concat(Word || Times, ' ') FROM (SELECT * FROM History ORDER BY Word)", null));
  }

  @Test
  public void clipboardClearGroupImeAndConvert() throws Exception {
    writeJcDicts();
    TestDicts.writeCsvDict("EC", "ecA", "book\tbook\tn.\t书");
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    ClipboardManager clip = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
    // With this clipboard text no dialog appears, while ほん below is offered and, when accepted,
    // fills the box and is searched.
    clip.setText("0123456789a");
    s.findViewById(R.id.btnSch).performClick();
    assertNull(dialog());
    clip.setText("ほん");
    s.findViewById(R.id.btnSch).performClick();
    assertEquals("ほん", shadowOf(dialog()).getMessage().toString());
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitThreads();
    assertEquals("ほん", s.keywordInput.getText().toString());
    assertEquals("本【ほん】|jcA;", rows(s));

    // The right compound drawable is the clear icon; touching near the right edge clears the text
    // and removes the icon.
    assertNotNull(s.keywordInput.getCompoundDrawables()[2]);
    s.keywordInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, s.keywordInput.getWidth() - 2, 5, 0));
    assertEquals("", s.keywordInput.getText().toString());
    assertNull(s.keywordInput.getCompoundDrawables()[2]);

    s.keywordInput.setText("book");
    // Picking the EC group relabels the button and reruns the search for "book" in that group.
    pickGroup(s, R.string.DictType_EC);
    waitThreads();
    String ec = t.getString(R.string.DictType_EC);
    assertEquals(ec, s.dictButton.getText().toString());
    assertEquals("book【book】|ecA;", rows(s));
    // Clearing the database and relaunching shows the group choice is kept.
    MyApp.database = null;
    s = tab(launch(), "tp_search");
    assertEquals(ec, s.dictButton.getText().toString());

    s.findViewById(R.id.btnSelIme).performClick();
    assertTrue(shadowOf((InputMethodManager) s.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

    // Input and expected output for chooser items 0 to 4, e.g. item 0 turns 书们x into 書們x, leaving
    // x unchanged.
    String[] conv = {"书们x", "書們x", "書們x", "书们x", "ひらがな", "ヒラガナ", "カタカナ", "かたかな", "konnichiha", "こんにちは"};
    for (int i = 0; i < 5; i++) {
      s.keywordInput.setText(conv[2 * i]);
      s.findViewById(R.id.btnInputConvert).performClick();
      shadowOf(dialog()).clickOnItem(i);
      assertEquals(conv[2 * i + 1], s.keywordInput.getText().toString());
    }
  }

  @Test
  public void conversionTableIsCopiedAgainAfterAFailedCopy() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    String table = app.getCacheDir() + "/Character.txt";
    // The first load fails because asset access throws; the second, with the real context, must
    // still copy the table for toTraditional to convert.
    ChineseConverter.loadCharacterTable(new ContextWrapper(app) {
      @Override public AssetManager getAssets() {
        throw new IllegalStateException("storage unavailable");
      }
    }, table);
    ChineseConverter.loadCharacterTable(app, table);
    assertEquals("書們", ChineseConverter.toTraditional("书们"));
  }

  static void back(TabMain t) {
    // The key goes to the child activity currently shown in the tab host.
    t.getLocalActivityManager().getCurrentActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
  }

  @Test
  public void tabsBackExitAndKanaChart() throws Exception {
    TestDicts.reset();
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    String[] tags = {"tp_imi", "tp_history", "tp_wordbook", "tp_translate"};
    for (int i = 0; i < 4; i++) {
      ((RadioGroup) t.findViewById(R.id.tabradiogroup)).getChildAt(i + 1).performClick();
      assertEquals(tags[i], t.getTabHost().getCurrentTabTag());
      back(t);
      assertEquals("tp_search", t.getTabHost().getCurrentTabTag());
    }

    // Back on the search tab asks to exit; declining keeps the database open.
    back(t);
    AlertDialog exit = dialog();
    assertEquals(t.getString(R.string.exitConfirmInfo), shadowOf(exit).getMessage().toString());
    exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertTrue(!exit.isShowing() && MyApp.database != null);
    shadowOf(s).clickMenuItem(R.id.miExit);
    assertTrue(dialog() != exit && dialog().isShowing());
    // The exit menu item asks on the meaning tab too; confirming kills the process and clears the
    // database.
    shadowOf((Activity) tab(t, "tp_imi")).clickMenuItem(R.id.miExit);
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    assertNull(MyApp.database);

    shadowOf(s).clickMenuItem(R.id.miWushiyintu);
    FrmWushiYintu w = Robolectric.buildActivity(FrmWushiYintu.class, shadowOf(s).getNextStartedActivity()).setup().get();
    // The third child of the chart area holds 30 cells.
    assertEquals(30, ((GridView) ((ViewGroup) w.findViewById(R.id.space)).getChildAt(2)).getAdapter().getCount());
    // blue() gives one digit per button; "100" means only the first is blue. Tapping the third
    // moves it there, and the swipe to the right moves it to the second.
    assertEquals("100", blue(w));
    w.aoyinButton.performClick();
    assertEquals("001", blue(w));
    swipe(w.findViewById(R.id.space), 240);
    assertEquals("010", blue(w));
  }

  static String blue(FrmWushiYintu w) {
    String r = "";
    // Reads each button's ColorDrawable background and writes 1 when it is blue.
    for (Button b : new Button[] {w.qingyinButton, w.zhuoyinButton, w.aoyinButton}) r += ((ColorDrawable) b.getBackground()).getColor() == Color.BLUE ? 1 : 0;
    return r;
  }
}
