/*
 * Drives the settings, dictionary list, quick search, help and error screens through Robolectric
 * on the AppTest host, checking that each choice lands in the config preferences and reaches the
 * other tabs. open and back work as a pair: open clicks a Search menu item, starts the screen it
 * asked for and keeps its request code in the static requestCode, and back finishes that screen
 * and hands its result to TabMain under the Search tab's id with the same code. Every open must
 * therefore be followed by the back of the same screen. summaries, rows, search, fling and meaning
 * turn screen state into strings the tests compare, and each step that starts background work is
 * followed by waitThreads before asserting.
 */
package com.dorrolor;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsJobsTest extends AppTest {
  /**
   * Written by open and read by back; it holds one value, so opening a second screen before going
   * back from the first would make back send the wrong code.
   */
  static int requestCode;

  /** Picks a Search menu item and starts the screen it asks for. */
  static <A extends Activity> A open(TpSearch s, int menuId, Class<A> cls) throws Exception {
    // Clicking through the shadow runs the Search activity's own menu handler; the assertion below
    // fails at once if that handler started some other screen.
    shadowOf(s).clickMenuItem(menuId);
    IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
    assertEquals(cls.getName(), r.intent.getComponent().getClassName());
    requestCode = r.requestCode;
    // setup() runs create, start and resume, so the screen is fully shown before the caller
    // touches its views; waitThreads then lets any loading it started finish.
    A a = Robolectric.buildActivity(cls, r.intent).setup().get();
    waitThreads();
    return a;
  }

  /** Finishes the screen; its result reaches the Search tab the way ActivityGroup hands it on (by the tab's id). */
  static void back(TabMain t, Activity screen) throws Exception {
    screen.finish();
    // Calls Activity's result dispatch by reflection with the tab id as the who string, so TabMain
    // routes the result to its embedded Search activity as it would for a real child activity.
    ReflectionHelpers.callInstanceMethod(Activity.class, t, "dispatchActivityResult",
        ClassParameter.from(String.class, "tp_search"), ClassParameter.from(int.class, requestCode),
        ClassParameter.from(int.class, shadowOf(screen).getResultCode()),
        ClassParameter.from(Intent.class, shadowOf(screen).getResultIntent()),
        ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
    waitThreads();
  }

  /**
   * Joins the three list-preference summaries with '|' so one assertion covers the translation
   * engine and both speaker choices.
   */
  static String summaries(FrmSetting f) {
    return f.findPreference("TransEngine").getSummary() + "|" + f.findPreference("jp_speaker_type").getSummary() + "|" + f.findPreference("en_speaker_type").getSummary();
  }

  static Intent notificationIntent(Context c) {
    // Reads the PendingIntent of the notification with id 1 and returns the Intent it would fire;
    // this fails if no notification with that id has been posted.
    return shadowOf(shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1).contentIntent).getSavedIntent();
  }

  @Test
  public void settingsEditEveryKeyAndTabsFollow() throws Exception {
    TestDicts.reset();
    TabMain t = launch();
    // Visiting the Word book and Translate tabs creates their activities first, so the checks
    // after back see existing tabs that had to react to the new settings.
    t.selectTab("tp_wordbook");
    t.selectTab("tp_translate");
    t.selectTab("tp_search");
    TpSearch s = tab(t, "tp_search");
    NotificationManager nm = (NotificationManager) t.getSystemService(Context.NOTIFICATION_SERVICE);
    // The start posts one notification; the last assertion expects it gone once the notification
    // checkbox has been flipped.
    assertEquals(1, shadowOf(nm).size());
    FrmSetting f = open(s, R.id.miSettings, FrmSetting.class);
    assertEquals("Microsoft Translator|Online speech (TTS)|Online speech (TTS)", summaries(f));
    ListView lv = f.getListView();
    // Rows 0 to 2 are the three list preferences: a click opens a choice dialog, and item 1 picks
    // the second entry, which the summary assertion after the loop shows.
    for (int pos = 0; pos < 3; pos++) {
      lv.performItemClick(null, pos, pos);
      AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
      shadowOf(d).clickOnItem(1);
      d.dismiss(); // the list posts its dismiss to the dialog's window, which this host never attaches
      waitThreads();
    }
    assertEquals("Excite|Local NHK audio library|Local English audio library", summaries(f));
    // Rows 3 to 7 are checkbox preferences, so one click each flips them without a dialog.
    for (int pos = 3; pos < 8; pos++) lv.performItemClick(null, pos, pos);
    SharedPreferences p = MyApp.getConfigPrefs(t);
    // Builds an 8-character code: the three list values, which each read "1" after item 1 was
    // picked, then 1 or 0 for each checkbox, so "11110001" means show_personal_wordbook_only is
    // on, the next three are off and keep_screen_on is on.
    String got = p.getString("TransEngine", "") + p.getString("jp_speaker_type", "") + p.getString("en_speaker_type", "");
    for (String k : new String[] {"show_personal_wordbook_only", "allow_gesture", "show_notification_icon", "open_clipboard_search", "keep_screen_on"}) got += p.getBoolean(k, false) ? 1 : 0;
    assertEquals("11110001", got);
    assertTrue(MyApp.isTransEngineOn(t) && MyApp.isJpSpeakerOn(t) && MyApp.isEnSpeakerOn(t));
    // The checks below follow back because they expect the settings already applied to AppConfig,
    // the Word book tab, the Translate tab and the notification.
    back(t, f);
    assertTrue(AppConfig.showPersonalWordbookOnly && !AppConfig.allowGesture && !AppConfig.openClipboardSearch && AppConfig.keepScreenOn);
    assertEquals(-2, ((TpWordBook) tab(t, "tp_wordbook")).classNo);
    assertTrue(((TpTranslate) tab(t, "tp_translate")).findViewById(R.id.cmbTransType) != null);
    assertEquals(0, shadowOf(nm).size());
  }

  /**
   * Renders each adapter row as name, then "(file)" when the file view is visible, then '+' or '-'
   * for a visible toggle and nothing for a hidden one; "NHK ACCENT();" is thus a row whose file
   * view is visible but empty and whose toggle is hidden.
   */
  static String rows(FrmDictsSetting d) {
    ListView lv = d.findViewById(R.id.lbxDicts);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      // A null convertView makes the adapter inflate a new row on each call, so the text reflects
      // the adapter's current data.
      View v = lv.getAdapter().getView(i, null, lv);
      ToggleButton b = v.findViewById(R.id.toggleButton);
      TextView file = v.findViewById(R.id.txtFileName);
      sb.append(((TextView) v.findViewById(R.id.txtDictName)).getText()).append(file.getVisibility() == View.VISIBLE ? "(" + file.getText() + ")" : "")
          .append(b.getVisibility() != View.VISIBLE ? "" : b.isChecked() ? "+" : "-").append(';');
    }
    return sb.toString();
  }

  @Test
  public void dictionarySwitchesAreSavedAndUsed() throws Exception {
    TestDicts.reset();
    // Two user dictionaries in the JC folder, one CSV and one StarDict, both holding にほん; with the
    // five built-in rows they give the title count of 7.
    TestDicts.writeCsvDict("JC", "jcA", "日本\tにほん\t名\tJapan");
    TestDicts.writeStarDict("JC", "jcS", "Star JC", false, "にほん\tJapan (star)");
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    FrmDictsSetting d = open(s, R.id.miDictsList, FrmDictsSetting.class);
    // The count is read from the window's title view, not from the activity layout.
    assertEquals("Dictionaries (7)", ((TextView) d.getWindow().findViewById(android.R.id.title)).getText().toString());
    assertEquals("JC/jcA.txt+;Star JC(JC/jcS.dict)+;Wikipedia (English)+;Wikipedia (Chinese)+;Wikipedia (Japanese)+;NHK ACCENT();北辞郎+;", rows(d));
    ListView lv = d.findViewById(R.id.lbxDicts);
    // Switches off row 0 (the CSV dictionary) and row 2 (English Wikipedia); the prefix check then
    // shows only those two rows changed.
    for (int i : new int[] {0, 2}) lv.getAdapter().getView(i, null, lv).findViewById(R.id.toggleButton).performClick();
    assertTrue(rows(d).startsWith("JC/jcA.txt-;Star JC(JC/jcS.dict)+;Wikipedia (English)-;W"));
    back(t, d);
    SharedPreferences p = MyApp.getConfigPrefs(t);
    // Unused file dictionaries are saved as a ';'-ended path list in unused_dicts and each
    // Wikipedia switch as its own boolean; the default true makes a missing key read as still on.
    assertEquals("JC/jcA.txt;false", p.getString("unused_dicts", "") + p.getBoolean("wikienon", true));
    // Only the StarDict dictionary answers, so the switches also change what a search uses.
    assertEquals("Star JC;", search(s, "にほん"));
    FrmDictsDownload download = open(s, R.id.miDownloadDicts, FrmDictsDownload.class);
    // RESULT_OK is what makes the Search tab load the dictionaries again; the search after it
    // checks the reload keeps the saved switches.
    download.setResult(Activity.RESULT_OK);
    back(t, download); // back from a download: the dictionaries load again
    assertEquals("Star JC;", search(s, "にほん"));
    // Closing and nulling the shared database makes the next launch open it again as a fresh start
    // would, so the checks after it read what was saved rather than what was held in memory.
    MyApp.database.close();
    MyApp.database = null;
    t = launch();
    s = tab(t, "tp_search");
    assertEquals("Star JC;", search(s, "にほん"));
    d = open(s, R.id.miDictsList, FrmDictsSetting.class);
    assertTrue(rows(d).startsWith("JC/jcA.txt-;Star JC(JC/jcS.dict)+;Wikipedia (English)-;W"));
    // The options menu is built into a RoboMenu by hand so its item can be selected directly; the
    // first selection checks every row and retitles the item to UncheckAll, the second unchecks
    // them all.
    RoboMenu menu = new RoboMenu(d);
    d.onCreateOptionsMenu(menu);
    MenuItem all = menu.findItem(FrmDictsSetting.MenuSelectAll);
    d.onOptionsItemSelected(all);
    assertEquals(d.getString(R.string.UncheckAll), all.getTitle());
    assertEquals("JC/jcA.txt+;Star JC(JC/jcS.dict)+;Wikipedia (English)+;Wikipedia (Chinese)+;Wikipedia (Japanese)+;NHK ACCENT();北辞郎+;", rows(d));
    d.onOptionsItemSelected(all);
    assertEquals("JC/jcA.txt-;Star JC(JC/jcS.dict)-;Wikipedia (English)-;Wikipedia (Chinese)-;Wikipedia (Japanese)-;NHK ACCENT();北辞郎-;", rows(d));
    back(t, d);
    // With every switch off, both file dictionaries are listed and all three Wikipedia flags read
    // false; only the accent dictionary, which has no toggle, still answers.
    assertEquals("JC/jcA.txt;JC/jcS.dict;falsefalsefalse", p.getString("unused_dicts", "") + p.getBoolean("wikienon", true) + p.getBoolean("wikicnon", true) + p.getBoolean("wikijpon", true));
    assertEquals("NHK ACCENT;", search(s, "にほん"));
  }

  /** Searches from the Search tab; the names of the dictionaries of the rows found. */
  static String search(TpSearch s, String word) throws Exception {
    s.keywordInput.setText(word);
    s.findViewById(R.id.btnSch).performClick();
    waitThreads();
    StringBuilder sb = new StringBuilder();
    ListAdapter a = s.resultList.getAdapter();
    // A null adapter means no result list was set, which yields an empty string instead of an
    // exception.
    for (int i = 0; a != null && i < a.getCount(); i++) sb.append(((TextView) a.getView(i, null, s.resultList).findViewById(R.id.txtDictName)).getText()).append(';');
    return sb.toString();
  }

  /**
   * Sends one four-event swipe at y=50: DOWN, two MOVEs and UP, 10 ms apart, with x stepping in
   * thirds; for 300 to 50 the x values are 300, 216.7, 133.3 and 50.
   */
  static void fling(View v, int fromX, int toX) {
    long t0 = SystemClock.uptimeMillis();
    for (int i = 0; i <= 3; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      // All four events share the downTime t0, so the view sees them as a single gesture.
      v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 10, action, fromX + (toX - fromX) * i / 3f, 50, 0));
    }
  }

  static String meaning(FrmNotifaction n) {
    // Reads the HTML last passed to loadDataWithBaseURL on the meaning WebView.
    return shadowOf((WebView) n.findViewById(R.id.wvMeaning)).getLastLoadDataWithBaseURL().data;
  }

  @Test
  public void quickSearchFromTheNotification() throws Exception {
    TestDicts.reset();
    // 日本 matches the first two entries and にほん matches all three, which gives the counts 2 and 3
    // asserted below.
    TestDicts.writeCsvDict("JC", "jcA", "日本\tにほん\t名\tJapan", "日本語\tにほんご\t名\tJapanese", "二本\tにほん\t名\ttwo sticks");
    TabMain t = launch();
    // The intent is taken while the database is open; dropping the database afterwards makes
    // FrmNotifaction load it itself, which is why its progress dialog exists.
    Intent i = notificationIntent(t);
    MyApp.database.close();
    MyApp.database = null;
    ((ClipboardManager) t.getSystemService(Context.CLIPBOARD_SERVICE)).setText("日本");
    FrmNotifaction n = Robolectric.buildActivity(FrmNotifaction.class, i).setup().get();
    waitThreads();
    // The dialog carried the Loading message and has been dismissed by the time the threads
    // finish.
    assertEquals(t.getString(R.string.Loading), shadowOf(n.progressDialog).getMessage());
    assertFalse(n.progressDialog.isShowing());
    assertEquals("日本", n.keywordInput.getText().toString());
    assertEquals(2, n.resultList.getAdapter().getCount());
    n.keywordInput.setText("にほん");
    n.keywordInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    waitThreads();
    assertEquals(3, n.resultList.getAdapter().getCount());
    // The first row for にほん is the 二本 entry, as the meaning check shows.
    n.resultList.performItemClick(null, 0, 0);
    View meaningPanel = n.findViewById(R.id.llMeaning);
    assertTrue(meaningPanel.getVisibility() == View.VISIBLE && n.resultList.getVisibility() == View.GONE);
    assertTrue(meaning(n).contains("<div>two sticks</div>"));
    // A right-to-left swipe moves to the next row's meaning and shows the arrow buttons.
    fling(n.findViewById(R.id.wvMeaning), 300, 50);
    assertTrue(meaning(n).contains("<div>Japan</div>"));
    assertEquals(View.VISIBLE, n.nextButton.getVisibility());
    // Advancing the main looper 3 seconds lets the delayed hide of the next button run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertEquals(View.INVISIBLE, n.nextButton.getVisibility());
    n.prevButton.performClick();
    assertTrue(meaning(n).contains("<div>two sticks</div>"));
    // BACK closes the meaning panel and shows the list again instead of leaving the screen.
    n.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(meaningPanel.getVisibility() == View.GONE && n.resultList.getVisibility() == View.VISIBLE);
    // Home starts TabMain and finishes the quick search window.
    n.findViewById(R.id.btnHome).performClick();
    assertEquals(TabMain.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
    assertTrue(n.isFinishing());
  }

  @Test
  public void quickSearchFollowsGestureAndClipboardSettings() throws Exception {
    TestDicts.reset();
    TestDicts.writeCsvDict("JC", "jcA", "日本\tにほん\t名\tJapan", "二本\tにほん\t名\ttwo sticks");
    // Written before launch so the start already reads gestures and clipboard search as off.
    MyApp.getConfigPrefs(RuntimeEnvironment.getApplication()).edit().putString("zoned_schmanager", "")
        .putBoolean("allow_gesture", false).putBoolean("open_clipboard_search", false).commit();
    TabMain t = launch();
    ((ClipboardManager) t.getSystemService(Context.CLIPBOARD_SERVICE)).setText("日本");
    FrmNotifaction n = Robolectric.buildActivity(FrmNotifaction.class, notificationIntent(t)).setup().get();
    waitThreads();
    // With clipboard search off, the keyword stays empty and no search runs, so the list has no
    // adapter.
    assertEquals("", n.keywordInput.getText().toString());
    assertNull(n.resultList.getAdapter());
    n.keywordInput.setText("zzz");
    n.findViewById(R.id.btnSch).performClick();
    waitThreads();
    // A search without hits only shows the notFound toast.
    assertEquals(t.getString(R.string.notFound), ShadowToast.getTextOfLatestToast());
    n.keywordInput.setText("にほん");
    n.keywordInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    waitThreads();
    n.resultList.performItemClick(null, 0, 0);
    // With gestures off the swipe does nothing, so the first row's meaning stays shown.
    fling(n.findViewById(R.id.wvMeaning), 300, 50);
    assertTrue(meaning(n).contains("<div>two sticks</div>"));
  }

  @Test
  public void helpRowsOpenBrowserAndMail() throws Exception {
    TestDicts.reset();
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    shadowOf(s).clickMenuItem(R.id.miHelp);
    FrmHelp h = Robolectric.buildActivity(FrmHelp.class, shadowOf(s).getNextStartedActivity()).setup().get();
    // The help rows are the children of the view two levels under the content view.
    ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) h.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    StringBuilder sb = new StringBuilder();
    for (int r = 0; r < rows.getChildCount(); r++) {
      View row = rows.getChildAt(r);
      // Text rows add their label in brackets; rows that start nothing are skipped by the continue
      // below.
      if (row instanceof TextView) sb.append('[').append(((TextView) row).getText()).append("] ");
      row.performClick();
      Intent i = shadowOf(h).getNextStartedActivity();
      if (i == null) continue;
      // Each intent a help row starts must carry FLAG_ACTIVITY_NEW_TASK.
      assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
      // VIEW intents record their data string; any other is a mail intent and records its type,
      // first recipient and subject.
      sb.append(i.getAction().equals(Intent.ACTION_VIEW) ? i.getDataString()
          : i.getType() + ":" + i.getStringArrayExtra(Intent.EXTRA_EMAIL)[0] + ":" + i.getStringExtra(Intent.EXTRA_SUBJECT)).append(' ');
    }
    assertEquals("[About] http://www.dict-app-homepage.example/ message/rfc822:author@dict-app-homepage.example:About DorroLor Dict "
        + "[Help] http://www.dict-app-homepage.example/ https://www.google.com/search?q=NHK%E5%8F%91%E9%9F%B3%E8%AF%8D%E5%85%B8 "
        + "https://www.google.com/search?q=142000%E4%B8%AA%E5%8D%95%E8%AF%8D%E8%AF%AD%E9%9F%B3%E5%BA%93 [Copyright] http://www.edrdg.org/ http://www.ctrans.org ", sb.toString());
  }

  @Test
  public void loadingFailureOpensErrorPage() throws Exception {
    TestDicts.reset();
    // A directory at the database path makes opening the database fail, so launch starts
    // FrmErrPage with the SQLite error in errinfo and finishes TabMain.
    new java.io.File(MyApp.mbDictDbFile).mkdirs();
    TabMain t = launch();
    Intent i = shadowOf((Activity) t).getNextStartedActivity();
    assertTrue(t.isFinishing());
    String err = i.getStringExtra("errinfo");
    assertTrue(err, err.contains("SQLite"));
    FrmErrPage e = Robolectric.buildActivity(FrmErrPage.class, i).setup().get();
    assertEquals(err, ((TextView) e.findViewById(R.id.txtErrInfo)).getText().toString());
    // Started without an intent while the database is still broken, the quick search window also
    // passes on to the error page and finishes.
    FrmNotifaction n = Robolectric.buildActivity(FrmNotifaction.class).setup().get();
    waitThreads();
    assertEquals(FrmErrPage.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
    assertTrue(n.isFinishing());
    new java.io.File(MyApp.mbDictDbFile).delete();
    // A UTF-16LE character file holding only a BOM and "a" makes loading fail with
    // StringIndexOutOfBounds; the loop checks that two starts in a row both fail this way.
    TestDicts.write(new java.io.File(MyApp.characterFile), "\uFEFFa\n".getBytes(java.nio.charset.StandardCharsets.UTF_16LE));
    for (int start = 0; start < 2; start++) {
      t = launch();
      assertTrue(t.isFinishing());
      assertTrue(shadowOf((Activity) t).getNextStartedActivity().getStringExtra("errinfo").contains("StringIndexOutOfBounds"));
    }
  }
}
