/*
 * Robolectric tests of the Meaning tab and of the search list's row actions. Helpers open a result
 * row, read the HTML last loaded into the web view, and make fake WAV files that ShadowMediaPlayer
 * can play. The tests cover paging by buttons and swipes, NHK accent audio from a folder or zip,
 * speech and kanji details, sharing, copying and adding words to the word book. Several helpers
 * come from SearchJobsTest through a static import.
 */
package com.dorrolor;

import android.content.*;
import android.text.ClipboardManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.dorrolor.data.WordEntry;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static com.dorrolor.SearchJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MeaningJobsTest extends AppTest {
  /**
   * Tapping a row must switch to the tp_imi tab before that tab is returned.
   */
  static TpMeaning open(TabMain t, TpSearch s, int row) {
    s.resultList.performItemClick(null, row, row);
    assertEquals("tp_imi", t.getTabHost().getCurrentTabTag());
    return tab(t, "tp_imi");
  }

  static String page(TpMeaning m) {
    return shadowOf((WebView) m.findViewById(R.id.wvMeaning)).getLastLoadDataWithBaseURL().data;
  }

  static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  static String wav(String path) throws Exception {
    TestDicts.write(new File(path), "RIFF".getBytes());
    // The 1000 ms media info registered here lets the shadow player prepare and play this path.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    return path;
  }

  @Test
  public void openResultStepsTouchShowsControlsAndFlingPages() throws Exception {
    writeJcDicts();
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    search(s, "日本");
    TpMeaning m = open(t, s, 1);
    // Row 1 is the にほん entry. The heading's <名> appears HTML-escaped in the page.
    assertEquals(String.format(MyApp.meaningHtml, "jcA", "日本【にほん】  &lt;名&gt;", "Japan"), page(m));
    View wv = m.findViewById(R.id.wvMeaning);
    // A touch on the web view shows the paging buttons.
    wv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    assertEquals(View.VISIBLE, m.btnNext.getVisibility());
    m.btnNext.performClick();
    assertTrue(page(m).contains("日本人【にほんじん】"));
    m.btnPre.performClick();
    m.btnPre.performClick();
    // Two steps back from にほんじん reach にっぽん, the first entry, so the back button is disabled.
    assertTrue(page(m).contains("日本【にっぽん】") && !m.btnPre.isEnabled());
    // Advancing the main looper 2.6 s lets the delayed hide of the buttons run.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
    assertEquals(View.INVISIBLE, m.btnNext.getVisibility());
    // A rightward swipe on the first entry only shows the already-first toast. The leftward swipe
    // then moves on to the next entry.
    swipe(wv, 240);
    assertEquals(t.getString(R.string.isAlreadyFirst), toast());
    swipe(wv, -240);
    assertTrue(page(m).contains("日本【にほん】"));
  }

  @Test
  public void nhkRowPlaysWavFromFolderOrZipElseToast() throws Exception {
    writeJcDicts();
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    search(s, "日本");
    View plainRow = s.resultList.getAdapter().getView(0, null, s.resultList);
    pickGroup(s, R.string.DictType_Nhk);
    pickMode(s, 0);
    assertEquals("橋【はし】|ハシ②|NHK ACCENT;端【はし】|ハシ⓪|NHK ACCENT;箸【はし】|ハシ①|NHK ACCENT;", search(s, "ハシ"));
    // Reusing a row view built for the plain dictionary checks that the NHK binding shows the
    // description view again.
    View recycled = s.resultList.getAdapter().getView(0, plainRow, s.resultList);
    assertEquals(View.VISIBLE, recycled.findViewById(R.id.txtDescription).getVisibility());
    String dir = MyApp.nhkAccentDir;
    wav(dir + "wav1/A00013.wav");
    // This WAV exists only inside wav1.zip, so playing its row has to extract it to the folder
    // path.
    String zipped = wav(dir + "wav1/A00011.wav");
    new File(zipped).delete();
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dir + "wav1.zip"));
    zip.putNextEntry(new ZipEntry("wav1/A00011.wav"));
    zip.write("RIFF".getBytes());
    zip.close();
    s.resultList.performItemClick(null, 0, 0);
    s.resultList.performItemClick(null, 1, 1);
    assertTrue(new File(zipped).exists());
    // No toast means both of the first two rows played. The third row has no WAV and gets the
    // cannot-play toast.
    assertEquals(0, ShadowToast.shownToastCount());
    s.resultList.performItemClick(null, 2, 2);
    assertEquals(t.getString(R.string.CanNotPlaySound), toast());
  }

  @Test
  public void playAudioKanjiDetailsAndShare() throws Exception {
    writeJcDicts();
    TestDicts.writeCsvDict("JC", "jcE", "book\tbook\tn.\t书");
    TabMain t = launch();
    TpSearch s = tab(t, "tp_search");
    // With jp_speaker_type "1", playback uses the NHK WAV, and the toast shows the entry's accent.
    MyApp.getConfigPrefs(t).edit().putString("jp_speaker_type", "1").commit();
    wav(MyApp.nhkAccentDir + "wav1/A00001.wav");
    wav(MyApp.englishAccentDir + "b/book.wav");
    search(s, "日本");
    TpMeaning m = open(t, s, 1);
    shadowOf(m).clickMenuItem(R.id.miPlayAudio);
    assertEquals("ニホン②", toast());
    shadowOf(m).clickMenuItem(R.id.miShared);
    String text = ((Intent) shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    // The share text is plain, with a raw <名> and one space, unlike the escaped HTML page.
    assertEquals("jcA\n日本【にほん】 <名>\nJapan", text);

    m.btnNext.performClick();
    m.btnNext.performClick();
    shadowOf(m).clickMenuItem(R.id.miJpReading);
    Intent kanji = shadowOf(m).getNextStartedActivity();
    assertEquals("日本語", kanji.getStringExtra("kanjiStr"));
    FrmKanji k = Robolectric.buildActivity(FrmKanji.class, kanji).setup().get();
    // The kanji screen gets one child view for each of the three characters of 日本語.
    assertEquals(3, ((ViewGroup) k.findViewById(R.id.space)).getChildCount());
    Spanned header = (Spanned) k.headerText.getText();
    assertEquals("日本語", header.toString());
    assertEquals(0, header.getSpanStart(header.getSpans(0, 3, ForegroundColorSpan.class)[0]));

    search(s, "book");
    m = open(t, s, 0);
    int toasts = ShadowToast.shownToastCount();
    shadowOf(m).clickMenuItem(R.id.miPlayAudio);
    File speech = new File(MyApp.tmpDir + "tpmeaningtemp.wav");
    // With the default English speaker setting, playback writes a temporary WAV, which the test
    // deletes. After en_speaker_type "1", the local book.wav is used, so no temp file is made and
    // no toast appears.
    assertTrue(speech.delete());
    MyApp.getConfigPrefs(t).edit().putString("en_speaker_type", "1").commit();
    shadowOf(m).clickMenuItem(R.id.miPlayAudio);
    assertFalse(speech.exists());
    assertEquals(toasts, ShadowToast.shownToastCount());
    shadowOf(m).clickMenuItem(R.id.miJpReading);
    assertEquals(t.getString(R.string.notFoundKanji), toast());
  }

  /**
   * Opens the row's context menu and joins its item titles with ";". It then clicks item pick and
   * idles the main looper so the action's effects are visible.
   */
  static String contextMenu(TpSearch s, int row, int pick) {
    s.resultList.showContextMenuForChild(s.resultList.getChildAt(row));
    ListAdapter items = dialog().getListView().getAdapter();
    String titles = "";
    for (int i = 0; i < items.getCount(); i++) titles += ((MenuItem) items.getItem(i)).getTitle() + ";";
    shadowOf(dialog()).clickOnItem(pick);
    idle();
    return titles;
  }

  @Test
  public void copyAndAddToWordBook() throws Exception {
    writeJcDicts();
    TabMain t = launch();
    t.findViewById(R.id.rbtn4).performClick();
    TpWordBook w = tab(t, "tp_wordbook");
    ((ListView) w.findViewById(R.id.lbxBook)).performItemClick(null, 0, 0);
    ExpandableListView words = w.findViewById(R.id.expandList);
    assertEquals(0, words.getExpandableListAdapter().getGroupCount());
    t.findViewById(R.id.rbtn1).performClick();
    TpSearch s = tab(t, "tp_search");
    search(s, "日本");
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    // Item 1 copies the word and item 2 copies its meaning to the clipboard.
    assertEquals("Add to word book;Copy \"日本\";Copy \"Japan\";", contextMenu(s, 1, 1));
    ClipboardManager clip = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("日本", clip.getText().toString());
    contextMenu(s, 1, 2);
    assertEquals("Japan", clip.getText().toString());
    // Item 0 adds the row to the word book, and the open word list shows it with its meaning.
    contextMenu(s, 1, 0);
    assertEquals("Japan", ((WordEntry) words.getExpandableListAdapter().getGroup(0)).imi);
    shadowOf(open(t, s, 2)).clickMenuItem(R.id.miAddtoWordbook);
    assertEquals(2, words.getExpandableListAdapter().getGroupCount());
    // The word added later, 日本人, is listed first.
    assertEquals("日本人", ((WordEntry) words.getExpandableListAdapter().getGroup(0)).writer);
  }
}
