package com.dorrolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchJobsTest extends AppTest {
  static void writeJcDicts() throws Exception {
    TestDicts.reset();
    TestDicts.writeCsvDict("JC", "jcA", "日本\tにほん\t名\tJapan", "日本語\tにほんご\t名\tJapanese", "本\tほん\t名\tbook");
    TestDicts.writeCsvDict("JC", "jcB", "日本人\tにほんじん\t名\ta Japanese", "日本\tにっぽん\t名\tNippon");
    TestDicts.writeStarDict("JC", "jcS", "Star JC", true, "にほん\t<![CDATA[Japan (star)]]>");
  }

  static String search(TpSearch s, String word) throws Exception {
    s.keywordInput.setText(word);
    s.findViewById(R.id.btnSch).performClick();
    waitThreads();
    return rows(s);
  }

  static String rows(TpSearch s) {
    ListAdapter a = s.resultList.getAdapter();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; a != null && i < a.getCount(); i++) {
      View row = a.getView(i, null, s.resultList);
      for (int id : new int[] {R.id.txtWriterAndReader, R.id.txtDescription, R.id.txtDictName}) {
        TextView t = row.findViewById(id);
        if (t.getVisibility() == View.VISIBLE) sb.append(t.getText()).append(id == R.id.txtDictName ? ";" : "|");
      }
    }
    return sb.toString();
  }

  static void pickMode(TpSearch s, int which) {
    s.findViewById(R.id.btnSchMode).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
  }

  @Test
  public void searchInEachModeMergesDictionariesAndRecordsHistory() throws Exception {
    writeJcDicts();
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    assertEquals(t.getString(R.string.DictType_JC), s.dictButton.getText().toString());
    assertEquals("日本【にっぽん】|jcB;日本【にほん】|jcA;日本人【にほんじん】|jcB;日本語【にほんご】|jcA;", search(s, "日本"));
    pickMode(s, 0);
    assertEquals("にほん|Star JC;日本【にほん】|jcA;", search(s, "にほん"));
    pickMode(s, 2);
    assertEquals("本【ほん】|jcA;にほん|Star JC;日本【にほん】|jcA;日本語【にほんご】|jcA;日本人【にほんじん】|jcB;", search(s, "ほん"));
    s.keywordInput.setText("zzz");
    s.keywordInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    waitThreads();
    assertNull(s.resultList.getAdapter());
    WebView info = s.findViewById(R.id.wvInfo);
    assertEquals(View.VISIBLE, info.getVisibility());
    assertEquals(t.getString(R.string.notFound), shadowOf(info).getLastLoadDataWithBaseURL().data);
    search(s, "ほん");
    Cursor c = MyApp.database.rawQuery("SELECT Word, Times FROM History ORDER BY Word", null);
    StringBuilder h = new StringBuilder();
    while (c.moveToNext()) h.append(c.getString(0)).append(c.getInt(1)).append(' ');
    c.close();
    assertEquals("zzz1 にほん1 ほん2 日本1 ", h.toString());
  }

  @Test
  public void clipboardClearGroupImeAndConvert() throws Exception {
    writeJcDicts();
    TestDicts.writeCsvDict("EC", "ecA", "book\tbook\tn.\t书");
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    ClipboardManager clip = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
    clip.setText("0123456789a");
    s.keywordInput.setText("");
    s.findViewById(R.id.btnSch).performClick();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    clip.setText("ほん");
    s.findViewById(R.id.btnSch).performClick();
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("ほん", shadowOf(d).getMessage().toString());
    d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitThreads();
    assertEquals("ほん", s.keywordInput.getText().toString());
    assertEquals("本【ほん】|jcA;", rows(s));

    assertTrue(s.keywordInput.getCompoundDrawables()[2] != null);
    s.keywordInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, s.keywordInput.getWidth() - 2, 5, 0));
    assertEquals("", s.keywordInput.getText().toString());
    assertNull(s.keywordInput.getCompoundDrawables()[2]);

    s.keywordInput.setText("book");
    s.findViewById(R.id.btnDictManager).performClick();
    ShadowAlertDialog groups = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    List<CharSequence> names = java.util.Arrays.asList(groups.getItems());
    assertTrue(names.toString(), names.contains(t.getString(R.string.DictType_EC)) && !names.contains(t.getString(R.string.DictType_JJ)));
    groups.clickOnItem(names.indexOf(t.getString(R.string.DictType_EC)));
    waitThreads();
    assertEquals(t.getString(R.string.DictType_EC), s.dictButton.getText().toString());
    assertEquals("book【book】|ecA;", rows(s));
    MyApp.database = null;
    s = tab(launch(), "tp_search");
    assertEquals(t.getString(R.string.DictType_EC), s.dictButton.getText().toString());

    s.findViewById(R.id.btnSelIme).performClick();
    assertTrue(shadowOf((InputMethodManager) s.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

    String[][] conv = {{"书们", "書們"}, {"書們", "书们"}, {"ひらがな", "ヒラガナ"}, {"カタカナ", "かたかな"}, {"konnichiha", "こんにちは"}};
    for (int i = 0; i < conv.length; i++) {
      s.keywordInput.setText(conv[i][0]);
      s.findViewById(R.id.btnInputConvert).performClick();
      shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
      assertEquals(conv[i][1], s.keywordInput.getText().toString());
    }
  }

  static void back(TabMain t) {
    t.getLocalActivityManager().getCurrentActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
  }

  @Test
  public void tabsBackExitAndKanaChart() throws Exception {
    TestDicts.reset();
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    int[] ids = {R.id.rbtn2, R.id.rbtn3, R.id.rbtn4, R.id.rbtn5};
    String[] tags = {"tp_imi", "tp_history", "tp_wordbook", "tp_translate"};
    for (int i = 0; i < ids.length; i++) {
      t.findViewById(ids[i]).performClick();
      assertEquals(tags[i], t.getTabHost().getCurrentTabTag());
      back(t);
      assertEquals("tp_search", t.getTabHost().getCurrentTabTag());
    }

    back(t);
    AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(t.getString(R.string.exitConfirmInfo), shadowOf(exit).getMessage().toString());
    exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(!exit.isShowing() && MyApp.database != null);
    shadowOf(s).clickMenuItem(R.id.miExit);
    assertTrue(ShadowAlertDialog.getLatestAlertDialog() != exit && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    shadowOf((Activity) tab(t, "tp_imi")).clickMenuItem(R.id.miExit);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    assertNull(MyApp.database);

    shadowOf(s).clickMenuItem(R.id.miWushiyintu);
    Intent chart = shadowOf(s).getNextStartedActivity();
    if (chart == null) chart = shadowOf(t).getNextStartedActivity();
    FrmWushiYintu w = Robolectric.buildActivity(FrmWushiYintu.class, chart).setup().get();
    int[] counts = {68, 25, 30};
    int[] grids = {R.id.gvQingyin, R.id.gvZhuoyin, R.id.gvAoyin};
    for (int i = 0; i < 3; i++) assertEquals(counts[i], ((GridView) w.findViewById(grids[i])).getAdapter().getCount());
    assertEquals("100", blue(w));
    w.aoyinButton.performClick();
    assertEquals("001", blue(w));
    View space = w.findViewById(R.id.space);
    long now = SystemClock.uptimeMillis();
    for (int i = 0; i <= 4; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      space.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, action, 100 + i * 60, 50, 0));
    }
    assertEquals("010", blue(w));
  }

  static String blue(FrmWushiYintu w) {
    String r = "";
    for (Button b : new Button[] {w.qingyinButton, w.zhuoyinButton, w.aoyinButton}) r += ((ColorDrawable) b.getBackground()).getColor() == Color.BLUE ? "1" : "0";
    return r;
  }
}
