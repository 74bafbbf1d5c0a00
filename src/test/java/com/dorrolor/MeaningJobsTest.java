package com.dorrolor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.ListView;
import com.dorrolor.data.WordEntry;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeaningJobsTest extends AppTest {
  static TpMeaning open(TabMain t, TpSearch s, int row) {
    s.resultList.performItemClick(null, row, row);
    assertEquals("tp_imi", t.getTabHost().getCurrentTabTag());
    return tab(t, "tp_imi");
  }

  static String page(TpMeaning m) {
    return shadowOf((WebView) m.findViewById(R.id.wvMeaning)).getLastLoadDataWithBaseURL().data;
  }

  static void swipe(View v, int dx) {
    long now = SystemClock.uptimeMillis();
    for (int i = 0; i <= 3; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      v.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, action, 300 + i * dx / 3, 100, 0));
    }
  }

  static String wav(String path) throws Exception {
    TestDicts.write(new File(path), "RIFF".getBytes());
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    return path;
  }

  @Test
  public void openResultStepsTouchShowsControlsAndFlingPages() throws Exception {
    SearchJobsTest.writeJcDicts();
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    SearchJobsTest.search(s, "日本");
    TpMeaning m = open(t, s, 1);
    assertEquals(String.format(MyApp.meaningHtml, "jcA", "日本【にほん】  <名>", "Japan"), page(m));
    View wv = m.findViewById(R.id.wvMeaning);
    wv.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
    assertEquals(View.VISIBLE, m.btnNext.getVisibility());
    m.btnNext.performClick();
    assertTrue(page(m).contains("日本人【にほんじん】"));
    m.btnPre.performClick();
    m.btnPre.performClick();
    assertTrue(page(m).contains("日本【にっぽん】") && !m.btnPre.isEnabled());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
    assertEquals(View.INVISIBLE, m.btnNext.getVisibility());
    swipe(wv, 240);
    assertEquals(t.getString(R.string.isAlreadyFirst), ShadowToast.getTextOfLatestToast());
    swipe(wv, -240);
    assertTrue(page(m).contains("日本【にほん】"));
    AppConfig.allowGesture = false;
    swipe(wv, -240);
    assertTrue(page(m).contains("日本【にほん】"));
  }

  @Test
  public void nhkRowPlaysWavFromFolderOrZipElseToast() throws Exception {
    SearchJobsTest.writeJcDicts();
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    SearchJobsTest.search(s, "日本");
    View plainRow = s.resultList.getAdapter().getView(0, null, s.resultList);
    s.findViewById(R.id.btnDictManager).performClick();
    ShadowAlertDialog groups = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    groups.clickOnItem(java.util.Arrays.asList(groups.getItems()).indexOf(t.getString(R.string.DictType_Nhk)));
    assertEquals("春【はる】|ハル①|NHK ACCENT;橋【はし】|ハシ②|NHK ACCENT;端【はし】|ハシ⓪|NHK ACCENT;箸【はし】|ハシ①|NHK ACCENT;"
        + "花【はな】|ハナ②|NHK ACCENT;鼻【はな】|ハナ⓪|NHK ACCENT;", SearchJobsTest.search(s, "ハシ"));
    View recycled = s.resultList.getAdapter().getView(1, plainRow, s.resultList);
    assertEquals(View.VISIBLE, recycled.findViewById(R.id.txtDescription).getVisibility());
    String dir = MyApp.nhkAccentDir;
    wav(dir + "wav1/A00013.wav");
    String zipped = wav(dir + "wav1/A00011.wav");
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dir + "wav1.zip"));
    zip.putNextEntry(new ZipEntry("wav1/A00011.wav"));
    zip.write("RIFF".getBytes());
    zip.close();
    new File(zipped).delete();
    s.resultList.performItemClick(null, 1, 1);
    s.resultList.performItemClick(null, 2, 2);
    assertTrue(new File(zipped).exists());
    assertEquals(0, ShadowToast.shownToastCount());
    s.resultList.performItemClick(null, 3, 3);
    assertEquals(t.getString(R.string.CanNotPlaySound), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void playAudioKanjiDetailsAndShare() throws Exception {
    SearchJobsTest.writeJcDicts();
    TestDicts.writeCsvDict("JC", "jcE", "book\tbook\tn.\t书");
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    MyApp.getConfigPrefs(t).edit().putString("jp_speaker_type", "1").commit();
    wav(MyApp.nhkAccentDir + "wav1/A00001.wav");
    wav(MyApp.englishAccentDir + "b/book.wav");
    SearchJobsTest.search(s, "日本");
    TpMeaning m = open(t, s, 1);
    shadowOf(m).clickMenuItem(R.id.miPlayAudio);
    assertEquals("ニホン②", ShadowToast.getTextOfLatestToast());
    shadowOf(m).clickMenuItem(R.id.miShared);
    Intent share = shadowOf(m).getNextStartedActivity();
    if (share == null) share = shadowOf(t).getNextStartedActivity();
    String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(text, text.startsWith("jcA\n日本【にほん】") && text.endsWith("Japan"));

    m.btnNext.performClick();
    m.btnNext.performClick();
    shadowOf(m).clickMenuItem(R.id.miJpReading);
    Intent kanji = shadowOf(m).getNextStartedActivity();
    if (kanji == null) kanji = shadowOf(t).getNextStartedActivity();
    assertEquals("日本語", kanji.getStringExtra("kanjiStr"));
    FrmKanji k = Robolectric.buildActivity(FrmKanji.class, kanji).setup().get();
    assertEquals(3, ((android.view.ViewGroup) k.findViewById(R.id.space)).getChildCount());
    Spanned header = (Spanned) k.headerText.getText();
    assertEquals("日本語", header.toString());
    assertEquals(0, header.getSpanStart(header.getSpans(0, 3, ForegroundColorSpan.class)[0]));

    SearchJobsTest.search(s, "book");
    m = open(t, s, 0);
    int toasts = ShadowToast.shownToastCount();
    shadowOf(m).clickMenuItem(R.id.miPlayAudio);
    assertEquals(toasts, ShadowToast.shownToastCount());
    shadowOf(m).clickMenuItem(R.id.miJpReading);
    assertEquals(t.getString(R.string.notFoundKanji), ShadowToast.getTextOfLatestToast());
  }

  static String contextMenu(TpSearch s, int row, int pick) {
    s.resultList.showContextMenuForChild(s.resultList.getChildAt(row));
    AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
    String titles = "";
    for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) titles += ((MenuItem) menu.getListView().getAdapter().getItem(i)).getTitle() + ";";
    shadowOf(menu).clickOnItem(pick);
    shadowOf(Looper.getMainLooper()).idle();
    return titles;
  }

  @Test
  public void copyAndAddToWordBook() throws Exception {
    SearchJobsTest.writeJcDicts();
    TabMain t = launch();
    t.findViewById(R.id.rbtn4).performClick();
    TpWordBook w = tab(t, "tp_wordbook");
    ((ListView) w.findViewById(R.id.lbxBook)).performItemClick(null, 0, 0);
    ExpandableListView words = w.findViewById(R.id.expandList);
    assertEquals(0, words.getExpandableListAdapter().getGroupCount());
    t.findViewById(R.id.rbtn1).performClick();
    TpSearch s = tab(t, "tp_search");
    SearchJobsTest.search(s, "日本");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals("Add to word book;Copy \"日本\";Copy \"にほん\";", contextMenu(s, 1, 1));
    ClipboardManager clip = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("日本", clip.getText().toString());
    contextMenu(s, 1, 2);
    assertEquals("にほん", clip.getText().toString());
    contextMenu(s, 1, 0);
    assertEquals(1, words.getExpandableListAdapter().getGroupCount());
    assertEquals("Japan", ((WordEntry) words.getExpandableListAdapter().getGroup(0)).imi);
    shadowOf(open(t, s, 2)).clickMenuItem(R.id.miAddtoWordbook);
    assertEquals(2, words.getExpandableListAdapter().getGroupCount());
    assertEquals("日本人", ((WordEntry) words.getExpandableListAdapter().getGroup(0)).writer);
  }
}
