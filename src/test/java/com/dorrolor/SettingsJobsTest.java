package com.dorrolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ComponentCaller;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsJobsTest extends AppTest {
  /** Picks a Search menu item and starts the screen it asks for. */
  static int requestCode;

  static <A extends Activity> A open(TpSearch s, int menuId, Class<A> cls) {
    shadowOf(s).clickMenuItem(menuId);
    IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
    assertEquals(cls.getName(), r.intent.getComponent().getClassName());
    requestCode = r.requestCode;
    A a = Robolectric.buildActivity(cls, r.intent).setup().get();
    waitThreads0();
    return a;
  }

  static void waitThreads0() {
    try { waitThreads(); } catch (InterruptedException e) { throw new RuntimeException(e); }
  }

  /** Finishes the screen; its result reaches the Search tab the way ActivityGroup hands it on (by the tab's id). */
  static void back(TabMain t, Activity screen) {
    screen.finish();
    ReflectionHelpers.callInstanceMethod(Activity.class, t, "dispatchActivityResult",
        ClassParameter.from(String.class, "tp_search"), ClassParameter.from(int.class, requestCode),
        ClassParameter.from(int.class, shadowOf(screen).getResultCode()),
        ClassParameter.from(Intent.class, shadowOf(screen).getResultIntent()),
        ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
    waitThreads0();
  }

  static CharSequence summary(FrmSetting f, String key) {
    return f.findPreference(key).getSummary();
  }

  @Test
  public void settingsEditEveryKeyAndTabsFollow() throws Exception {
    TestDicts.reset();
    TabMain t = launch();
    t.selectTab("tp_wordbook");
    t.selectTab("tp_translate");
    t.selectTab("tp_search");
    TpSearch s = tab(t, "tp_search");
    NotificationManager nm = (NotificationManager) t.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(1, shadowOf(nm).size());
    FrmSetting f = open(s, R.id.miSettings, FrmSetting.class);
    assertEquals("Microsoft Translator|Online speech (TTS)|Online speech (TTS)",
        summary(f, "TransEngine") + "|" + summary(f, "jp_speaker_type") + "|" + summary(f, "en_speaker_type"));
    ListView lv = f.getListView();
    for (int pos = 0; pos < 3; pos++) {
      lv.performItemClick(null, pos, pos);
      AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
      shadowOf(d).clickOnItem(1);
      d.dismiss(); // the list posts its dismiss to the dialog's window, which this host never attaches
      waitThreads0();
    }
    assertEquals("Excite|Local NHK audio library|Local English audio library",
        summary(f, "TransEngine") + "|" + summary(f, "jp_speaker_type") + "|" + summary(f, "en_speaker_type"));
    for (int pos = 3; pos < 8; pos++) lv.performItemClick(null, pos, pos);
    SharedPreferences p = MyApp.getConfigPrefs(t);
    assertEquals("{TransEngine=1, jp_speaker_type=1, en_speaker_type=1, show_personal_wordbook_only=true, allow_gesture=false, "
        + "show_notification_icon=false, open_clipboard_search=false, keep_screen_on=true}",
        "{TransEngine=" + p.getString("TransEngine", "") + ", jp_speaker_type=" + p.getString("jp_speaker_type", "")
        + ", en_speaker_type=" + p.getString("en_speaker_type", "") + ", show_personal_wordbook_only=" + p.getBoolean("show_personal_wordbook_only", false)
        + ", allow_gesture=" + p.getBoolean("allow_gesture", true) + ", show_notification_icon=" + p.getBoolean("show_notification_icon", true)
        + ", open_clipboard_search=" + p.getBoolean("open_clipboard_search", true) + ", keep_screen_on=" + p.getBoolean("keep_screen_on", false) + "}");
    assertTrue(MyApp.isTransEngineOn(t) && MyApp.isJpSpeakerOn(t) && MyApp.isEnSpeakerOn(t));
    back(t, f);
    assertTrue(AppConfig.showPersonalWordbookOnly && !AppConfig.allowGesture && !AppConfig.openClipboardSearch && AppConfig.keepScreenOn);
    assertEquals(-2, ((TpWordBook) tab(t, "tp_wordbook")).classNo);
    assertTrue(((TpTranslate) tab(t, "tp_translate")).findViewById(R.id.cmbTransType) != null);
    assertEquals(0, shadowOf(nm).size());
  }

  static String rows(FrmDictsSetting d) {
    ListView lv = d.findViewById(R.id.lbxDicts);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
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
    TestDicts.writeCsvDict("JC", "jcA", "日本\tにほん\t名\tJapan");
    TestDicts.writeStarDict("JC", "jcS", "Star JC", false, "にほん\tJapan (star)");
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    FrmDictsSetting d = open(s, R.id.miDictsList, FrmDictsSetting.class);
    assertEquals("Dictionaries (7)", d.getTitle().toString());
    assertEquals("JC/jcA.txt+;Star JC(JC/jcS.dict)+;Wikipedia (English)+;Wikipedia (Chinese)+;Wikipedia (Japanese)+;NHK ACCENT();北辞郎+;", rows(d));
    ListView lv = d.findViewById(R.id.lbxDicts);
    for (int i : new int[] {0, 2}) lv.getAdapter().getView(i, null, lv).findViewById(R.id.toggleButton).performClick();
    assertTrue(rows(d).startsWith("JC/jcA.txt-;Star JC(JC/jcS.dict)+;Wikipedia (English)-;W"));
    back(t, d);
    SharedPreferences p = MyApp.getConfigPrefs(t);
    assertEquals("JC/jcA.txt;false", p.getString("unused_dicts", "") + p.getBoolean("wikienon", true));
    assertEquals("Star JC;", search(s, "にほん"));
    MyApp.database.close();
    MyApp.database = null;
    t = launch();
    s = tab(t, "tp_search");
    assertEquals("Star JC;", search(s, "にほん"));
    d = open(s, R.id.miDictsList, FrmDictsSetting.class);
    assertTrue(rows(d).startsWith("JC/jcA.txt-;Star JC(JC/jcS.dict)+;Wikipedia (English)-;W"));
    RoboMenu menu = new RoboMenu(d);
    d.onCreateOptionsMenu(menu);
    MenuItem all = menu.findItem(FrmDictsSetting.MenuSelectAll);
    d.onOptionsItemSelected(all);
    assertEquals(d.getString(R.string.UncheckAll), all.getTitle());
    assertEquals("JC/jcA.txt+;Star JC(JC/jcS.dict)+;Wikipedia (English)+;Wikipedia (Chinese)+;Wikipedia (Japanese)+;NHK ACCENT();北辞郎+;", rows(d));
    d.onOptionsItemSelected(all);
    assertEquals("JC/jcA.txt-;Star JC(JC/jcS.dict)-;Wikipedia (English)-;Wikipedia (Chinese)-;Wikipedia (Japanese)-;NHK ACCENT();北辞郎-;", rows(d));
    back(t, d);
    assertEquals("JC/jcA.txt;JC/jcS.dict;falsefalsefalse", p.getString("unused_dicts", "") + p.getBoolean("wikienon", true) + p.getBoolean("wikicnon", true) + p.getBoolean("wikijpon", true));
    assertEquals("", search(s, "にほん"));
  }

  /** Searches from the Search tab; the names of the dictionaries of the rows found. */
  static String search(TpSearch s, String word) {
    s.keywordInput.setText(word);
    s.findViewById(R.id.btnSch).performClick();
    waitThreads0();
    StringBuilder sb = new StringBuilder();
    ListAdapter a = s.resultList.getAdapter();
    for (int i = 0; a != null && i < a.getCount(); i++) sb.append(((TextView) a.getView(i, null, s.resultList).findViewById(R.id.txtDictName)).getText()).append(';');
    return sb.toString();
  }
}
