/*
 * Drives the word book tab end to end under Robolectric. open() resets the Words and Book tables
 * to fixed rows (three words in book 1, two in the two classes of book 2, and an empty book 3),
 * selects the tab and returns it. Tests then move through its flipper pages by tapping list rows,
 * pressing back and choosing menu items, and read visible row texts only after waitThreads has
 * delivered the background loads. Activities the tab starts are captured as intents, built by
 * hand, and their results fed back with receiveResult, while localWavs and the @Before dictionary
 * supply the audio files and search dictionary some tests need.
 */
package com.dorrolor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import app.utility.FilePlayer;
import com.android.internal.view.menu.MenuBuilder;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit makes a new instance for each test, so tabs starts null in every test and open() launches
 * TabMain at most once per test.
 */
public class WordBookJobsTest extends AppTest {
  TabMain tabs;
  /**
   * Set by every open(); the helpers below look up views in this tab activity.
   */
  TpWordBook book;

  /** Launches with a two-class book and a book with no classes besides the personal one and a few words, then opens the Word Book tab. */
  TpWordBook open() throws Exception {
    // Later open() calls in a test, or a test that launched first itself, keep the running TabMain
    // and its static flags and only reset the data.
    if (tabs == null) {
      tabs = launch();
      AppConfig.showPersonalWordbookOnly = false; // a static another test may have turned on
    }
    // Emptying Words makes the row set exact: five words, which the add test counts as 5 before
    // saving and 6 after.
    MyApp.database.execSQL("DELETE FROM Words");
    // Book 2 with 2 here shows Lesson 1 and Lesson 2 on the classes page, and book 3 with 0 skips
    // that page; INSERT OR REPLACE lets a repeated open() rewrite the same ids.
    MyApp.database.execSQL("INSERT OR REPLACE INTO Book VALUES(2,'Textbook',2)");
    MyApp.database.execSQL("INSERT OR REPLACE INTO Book VALUES(3,'Reader',0)");
    // AddTime rises from 1000 to 5000 and the list shows the newest first, so book 1 reads 学校, ねこ,
    // 日本; the ねこ row has no writer, is headed by its reading, and is the only one stored as
    // remembered.
    word("1", "-2", "日本", "にほん", "", "", "Japan", 1000, false);
    word("1", "-2", "", "ねこ", "", "", "cat", 2000, true);
    word("1", "-2", "学校", "がっこう", "", "", "school", 3000, false);
    word("2", "1", "先生", "せんせい", "", "", "teacher", 4000, false);
    // The ¶ in the meaning comes out as a line break in the expanded row ("student\nperson"), and
    // the type and tone show as "<名>" and "Accent: 0".
    word("2", "2", "学生", "がくせい", "名", "0", "student¶person", 5000, false);
    tabs.selectTab("tp_wordbook");
    waitThreads();
    return book = tab(tabs, "tp_wordbook");
  }

  /**
   * Inserts one Words row straight into the database, so the tests check only what the tab loads
   * from it afterwards.
   */
  static void word(String bookId, String cls, String writer, String reader, String type, String tone, String imi, long added, boolean remembered) {
    ContentValues v = new ContentValues();
    v.put("BookID", bookId);
    v.put("ClassNO", cls);
    v.put("Writer", writer);
    v.put("Reader", reader);
    v.put("WordType", type);
    v.put("Tone", tone);
    v.put("Imi", imi);
    v.put("AddTime", added);
    v.put("IsRemembered", remembered);
    MyApp.database.insert("Words", null, v);
  }

  /**
   * 0 is the books page, 1 the classes page and 2 the words page.
   */
  int page() {
    return ((ViewFlipper) book.findViewById(R.id.flipper)).getDisplayedChild();
  }

  ExpandableListView words() {
    return book.findViewById(R.id.expandList);
  }

  /** The texts of a list's rows (their view with the given id), joined by commas. */
  static String rows(ListView list, int id) throws Exception {
    // Waiting first lets a load started by the last tap or menu item fill the list.
    waitThreads();
    StringBuilder sb = new StringBuilder();
    // getChildCount covers only laid-out rows, and a row without the id is skipped, so in the
    // expandable list txtHeader picks the group rows and txtContent the expanded detail rows.
    for (int i = 0; i < list.getChildCount(); i++) {
      View v = list.getChildAt(i).findViewById(id);
      if (v != null) sb.append(sb.length() > 0 ? "," : "").append(((TextView) v).getText());
    }
    return sb.toString();
  }

  /**
   * Waits before the click so row i has been laid out, and after it so the loading the click
   * starts has been delivered.
   */
  static void tap(ListView list, int i) throws Exception {
    waitThreads();
    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
    waitThreads();
  }

  /**
   * Feeds KEYCODE_BACK to the tab's own onKeyDown; each press returns to the page the current one
   * was reached from, and on the books page it switches to the search tab.
   */
  void back() throws Exception {
    book.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    waitThreads();
  }

  @Test
  public void booksClassesWordsDetailsAndBack() throws Exception {
    open();
    assertEquals(0, page());
    ListView books = book.findViewById(R.id.lbxBook);
    assertEquals("个人单词本,Textbook,Reader", rows(books, R.id.txtBookName));
    // Textbook has classes, so tapping it opens the classes page.
    tap(books, 1);
    assertEquals(1, page());
    ListView classes = book.findViewById(R.id.lbxClass);
    assertEquals("Lesson 1,Lesson 2", rows(classes, R.id.txtClassNo));
    tap(classes, 1);
    assertEquals(2, page());
    // Only 学生 sits in Lesson 2.
    assertEquals("学生", rows(words(), R.id.txtHeader));
    // Tapping a group row expands it and adds its detail row below.
    tap(words(), 0);
    assertTrue(words().isGroupExpanded(0));
    // The detail joins the reading, "<WordType>", "Accent: " with the tone, and then the meaning
    // split at ¶.
    assertEquals("学生,がくせい\n<名>\nAccent: 0\nstudent\nperson", rows(words(), R.id.txtHeader) + "," + rows(words(), R.id.txtContent));
    // Back from the words page returns to the classes page it came from.
    back();
    assertEquals(1, page());
    back();
    assertEquals(0, page());
    // The personal book's row has no classes page and opens its words directly.
    tap(books, 0);
    assertEquals(2, page());
    assertEquals("学校,ねこ,日本", rows(words(), R.id.txtHeader));
    View cat = words().getChildAt(1);
    // ねこ was inserted as remembered, so its star box is checked.
    assertTrue(((CheckBox) cat.findViewById(R.id.cbxStar)).isChecked());
    assertTrue(cat.findViewById(R.id.btnAudio).isEnabled());
    back();
    assertEquals(0, page());
    // Reader has 0 classes, so it skips the classes page as well.
    tap(books, 2);
    assertEquals(2, page());
    back();
    assertEquals(0, page());
    // Back on the books page leaves the tab for search.
    back();
    assertEquals("tp_search", tabs.getTabHost().getCurrentTabTag());
  }

  @Test
  public void personalOnlySettingOpensItsWordsAndBackGoesToSearch() throws Exception {
    // Launching here leaves tabs set, so open() below neither relaunches nor turns
    // showPersonalWordbookOnly back off.
    tabs = launch();
    TpSearch search = tab(tabs, "tp_search");
    MenuBuilder m = new MenuBuilder(search);
    search.onCreateOptionsMenu(m);
    // Choosing settings only records an intent on TabMain; its result is delivered by hand below.
    search.onOptionsItemSelected(m.findItem(R.id.miSettings));
    Intent settings = ((ShadowActivity) Shadow.extract(tabs)).getNextStartedActivity();
    // zoned_schmanager marks the first run as done (prefs are new in each test, the app's statics are not)
    MyApp.getConfigPrefs(search).edit().putString("zoned_schmanager", "").putBoolean("show_personal_wordbook_only", true).commit();
    // Delivering RESULT_OK for that intent is what applies the new preferences, after which open()
    // lands straight on the words page.
    shadowOf(search).receiveResult(settings, Activity.RESULT_OK, null);
    open();
    assertEquals(2, page());
    assertEquals("学校,ねこ,日本", rows(words(), R.id.txtHeader));
    // With personal-only on, back from the words page skips the books page.
    back();
    assertEquals("tp_search", tabs.getTabHost().getCurrentTabTag());
  }

  /**
   * Builds a fresh menu through the tab's own onCreateOptionsMenu, so item states come from the
   * tab.
   */
  MenuBuilder menu() {
    MenuBuilder m = new MenuBuilder(book);
    book.onCreateOptionsMenu(m);
    return m;
  }

  @Test
  public void rememberedBoxFilterSortAndExpandAll() throws Exception {
    open();
    // On the books page onPrepareOptionsMenu returns false, so no menu shows until a book is open.
    assertFalse(book.onPrepareOptionsMenu(menu()));
    tap(book.findViewById(R.id.lbxBook), 0);
    MenuBuilder m = menu();
    assertTrue(book.onPrepareOptionsMenu(m));
    // The star box writes IsRemembered at once: 学校 becomes 1 in the database.
    words().getChildAt(0).findViewById(R.id.cbxStar).performClick();
    assertEquals(1, DictDatabaseHelper.queryLong(MyApp.database, "SELECT IsRemembered FROM Words WHERE Reader='がっこう'", null));
    // Row 1 is ねこ, remembered from the start; this click clears it, so the filter below hides only
    // 学校.
    words().getChildAt(1).findViewById(R.id.cbxStar).performClick();
    android.view.MenuItem only = m.findItem(R.id.miIsRememberedNot);
    // The filter item toggles: when checked it shows only unremembered words, and its title
    // switches to the choice that shows all again.
    book.onOptionsItemSelected(only);
    assertEquals("ねこ,日本", rows(words(), R.id.txtHeader));
    assertTrue(only.isChecked());
    assertEquals(book.getString(R.string.IsRememberedAll), only.getTitle().toString());
    book.onOptionsItemSelected(only);
    assertFalse(only.isChecked());
    assertEquals(book.getString(R.string.IsRememberedNot), only.getTitle().toString());
    assertEquals("学校,ねこ,日本", rows(words(), R.id.txtHeader));
    // Ascending AddTime reverses the default order to 日本, ねこ, 学校.
    book.onOptionsItemSelected(m.findItem(R.id.miSort_addtime_asc));
    assertEquals("日本,ねこ,学校", rows(words(), R.id.txtHeader));
    // Choosing the ascending sort leaves the descending item unchecked; choosing descending checks
    // it again.
    assertFalse(m.findItem(R.id.miSort_addtime_desc).isChecked());
    book.onOptionsItemSelected(m.findItem(R.id.miSort_addtime_desc));
    assertEquals("学校,ねこ,日本", rows(words(), R.id.txtHeader));
    assertTrue(m.findItem(R.id.miSort_addtime_desc).isChecked());
    // Groups 0 to 2 are the three words.
    book.onOptionsItemSelected(m.findItem(R.id.miExpandAll));
    for (int i = 0; i < 3; i++) assertTrue(words().isGroupExpanded(i));
    book.onOptionsItemSelected(m.findItem(R.id.miCollapseAll));
    for (int i = 0; i < 3; i++) assertFalse(words().isGroupExpanded(i));
  }

  Intent started() {
    return ((ShadowActivity) Shadow.extract(tabs)).getNextStartedActivity();
  }

  /**
   * Sets the text directly, with no key events or input method involved.
   */
  static void type(Activity a, int id, String text) {
    ((TextView) a.findViewById(id)).setText(text);
  }

  /** Long-presses a row and returns the context menu its window built. */
  static MenuBuilder longPress(Activity a, View row) {
    // performLongClick makes the row build its context menu; the window keeps it in its private
    // mContextMenu field, which is read by reflection.
    row.performLongClick();
    return ReflectionHelpers.getField(a.getWindow(), "mContextMenu");
  }

  /**
   * Returns the message of the latest AlertDialog, so each call expects the OK click to show a new
   * warning.
   */
  String warningAfterOk(FrmWordbookAdd form) {
    form.findViewById(R.id.btnOK).performClick();
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  @Test
  public void addChecksRequiredFieldsThenEditDeleteAndSearchByLongPress() throws Exception {
    open();
    tap(book.findViewById(R.id.lbxBook), 0);
    // The add item starts FrmWordbookAdd; started() takes that intent, and the form is built and
    // run by hand.
    book.onOptionsItemSelected(menu().findItem(R.id.miAddWord));
    Intent add = started();
    FrmWordbookAdd form = Robolectric.buildActivity(FrmWordbookAdd.class, add).setup().get();
    type(form, R.id.txtWriter, "犬");
    // Both missing fields are reported in one dialog, one line each.
    assertEquals("Please enter the reading.\nPlease enter the meaning.", warningAfterOk(form));
    type(form, R.id.txtReader, "いぬ");
    assertEquals("Please enter the meaning.", warningAfterOk(form));
    // A reading of only a space counts as missing.
    type(form, R.id.txtReader, " ");
    type(form, R.id.txtWordMeaning, "dog");
    assertEquals("Please enter the reading.", warningAfterOk(form));
    // None of the refused attempts saved a row.
    assertEquals(5, DictDatabaseHelper.queryLong(MyApp.database, "SELECT COUNT(*) FROM Words", null));
    type(form, R.id.txtReader, "いぬ");
    form.findViewById(R.id.btnOK).performClick();
    assertTrue(form.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    // Feeding the result back to the tab reloads the list, with 犬 first as the newest word.
    shadowOf(book).receiveResult(add, Activity.RESULT_OK, null);
    assertEquals("犬,学校,ねこ,日本", rows(words(), R.id.txtHeader));

    // Context menu ids as used here: 1 deletes (titled with the header), 2 edits, 3 searches.
    MenuBuilder m = longPress(book, words().getChildAt(0));
    assertEquals("Delete \"犬\"", m.findItem(1).getTitle().toString());
    m.performIdentifierAction(2, 0);
    Intent edit = started();
    // The edit intent opens the same form class, titled for editing and filled from the word.
    form = Robolectric.buildActivity(FrmWordbookAdd.class, edit).setup().get();
    assertEquals(form.getString(R.string.wordEdit), form.getTitle().toString());
    assertEquals("dog", ((TextView) form.findViewById(R.id.txtWordMeaning)).getText().toString());
    type(form, R.id.txtWordMeaning, "dog\nhound");
    form.findViewById(R.id.btnOK).performClick();
    shadowOf(book).receiveResult(edit, Activity.RESULT_OK, null);
    tap(words(), 0);
    // The detail shows the reading, then the meaning split at its newline.
    assertEquals("いぬ\ndog\nhound", rows(words(), R.id.txtContent));
    // Six rows, the five words plus 犬, so the edit changed a row rather than adding one.
    assertEquals(6, DictDatabaseHelper.queryLong(MyApp.database, "SELECT COUNT(*) FROM Words", null));

    // With 犬 expanded the rows are 犬, its detail, 学校 and ねこ, so row 3 is ねこ, which is deleted
    // here.
    longPress(book, words().getChildAt(3)).performIdentifierAction(1, 0);
    assertEquals("犬,学校,日本", rows(words(), R.id.txtHeader));
    assertEquals(0, DictDatabaseHelper.queryLong(MyApp.database, "SELECT COUNT(*) FROM Words WHERE Reader='ねこ'", null));

    // Row 3 is now 日本; searching for it switches to the search tab with 日本 as the keyword.
    longPress(book, words().getChildAt(3)).performIdentifierAction(3, 0);
    waitThreads();
    assertEquals("tp_search", tabs.getTabHost().getCurrentTabTag());
    assertEquals("日本", ((TextView) AppTest.<Activity>tab(tabs, "tp_search").findViewById(R.id.cmbSchKeyword)).getText().toString());
  }

  /** Speakers "1" (local audio), with the NHK WAV of 日本 and the English WAV of "cat" present and playable. */
  static void localWavs() throws Exception {
    // Speaker type "1" makes both languages play local audio files.
    MyApp.getConfigPrefs(RuntimeEnvironment.getApplication()).edit().putString("jp_speaker_type", "1").putString("en_speaker_type", "1").commit();
    // Each file is written so it exists, and its MediaInfo (1000 ms long, no preparation delay) is
    // registered so ShadowMediaPlayer can prepare and start it.
    for (String path : new String[] { NHK_WAV, EN_WAV }) {
      TestDicts.write(new File(path), new byte[44]);
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
  }

  static final String NHK_WAV = MyApp.nhkAccentDir + "wav1/A00001.wav", EN_WAV = MyApp.englishAccentDir + "c/cat.wav";

  /** The file the app's player is playing. */
  static DataSource playing() {
    // FilePlayer keeps one static MediaPlayer; requiring STARTED makes a click that did not start
    // playback fail here instead of matching an older source.
    MediaPlayer mp = ReflectionHelpers.getStaticField(FilePlayer.class, "player");
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
    return shadowOf(mp).getDataSource();
  }

  static void fling(View v, float fromX, float toX) {
    // Down, move and up at y 100 within 20 ms make a fast horizontal swipe; a fromX larger than
    // toX swipes left, which the tests use to go to the next word.
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
  }

  @Test
  public void singlePlayPagesByButtonsAndFlingsAndPlaysWithAccent() throws Exception {
    open();
    tap(book.findViewById(R.id.lbxBook), 0);
    localWavs();
    // Play mode starts FrmWordBookSinglePlay for the open book, built here from the captured
    // intent.
    book.onOptionsItemSelected(menu().findItem(R.id.miPlayMode));
    FrmWordBookSinglePlay play = Robolectric.buildActivity(FrmWordBookSinglePlay.class, started()).setup().get();
    TextView meaning = play.findViewById(R.id.wvMeaning), accent = play.findViewById(R.id.txtAccent);
    View prev = play.findViewById(R.id.btnPre), next = play.findViewById(R.id.btnNext), audio = play.findViewById(R.id.btnAudio);
    assertEquals("个人单词本", play.getTitle().toString());
    // A word shows its writer, reading and meaning on separate lines; ねこ below has no writer and
    // shows two lines.
    assertEquals("学校\nがっこう\nschool", meaning.getText().toString());
    // Prev is disabled on the first word.
    assertFalse(prev.isEnabled());
    // No audio is found for 学校, so the click disables the audio button.
    audio.performClick();
    assertFalse(audio.isEnabled());
    next.performClick();
    assertEquals("ねこ\ncat", meaning.getText().toString());
    // With a file at wav1/A00019.wav in place, the click on ねこ shows its accent text.
    MeaningJobsTest.wav(MyApp.nhkAccentDir + "wav1/A00019.wav");
    audio.performClick();
    assertEquals("ネコ①", accent.getText().toString());
    fling(meaning, 400, 100);
    assertEquals("日本\nにほん\nJapan", meaning.getText().toString());
    // 日本 is the last word: next is disabled, and audio is enabled again for the new word.
    assertFalse(next.isEnabled());
    assertTrue(audio.isEnabled());
    audio.performClick();
    assertEquals("ニホン②", accent.getText().toString());
    assertEquals(DataSource.toDataSource(NHK_WAV), playing());
    // Swiping past the last word shows a toast instead of moving.
    fling(meaning, 400, 100);
    assertEquals(play.getString(R.string.isAlreadyLast), ShadowToast.getTextOfLatestToast());
    // Prev goes back to ねこ, and the right swipe after it goes to 学校.
    prev.performClick();
    fling(meaning, 100, 400);
    assertEquals("学校\nがっこう\nschool", meaning.getText().toString());
    fling(meaning, 100, 400);
    assertEquals(play.getString(R.string.isAlreadyFirst), ShadowToast.getTextOfLatestToast());
    fling(meaning, 400, 100);
    assertEquals("ねこ\ncat", meaning.getText().toString());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics, so a touch maps to the character under it
  public void singlePlayWithoutExtrasStaysEmptyAndATouchSelectsFromTheCharacterUnderIt() throws Exception {
    // An intent without extras gives no words: both buttons do nothing and the text stays empty.
    FrmWordBookSinglePlay play = Robolectric.buildActivity(FrmWordBookSinglePlay.class, new Intent()).setup().get();
    play.findViewById(R.id.btnNext).performClick();
    play.findViewById(R.id.btnPre).performClick();
    TextView meaning = play.findViewById(R.id.wvMeaning);
    assertEquals("", meaning.getText().toString());
    meaning.setText("学校\nがっこう\nschool");
    waitThreads();
    long t0 = SystemClock.uptimeMillis();
    // One pixel above the second line's top, just inside the left padding, lies within the first
    // character.
    float bottomOfFirstLine = meaning.getTotalPaddingTop() + meaning.getLayout().getLineTop(1) - 1;
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
      meaning.dispatchTouchEvent(MotionEvent.obtain(t0, t0, action, meaning.getTotalPaddingLeft() + 1, bottomOfFirstLine, 0));
    // The touch puts the cursor at offset 0, the character under it.
    assertEquals(0, meaning.getSelectionEnd());
  }

  @Test
  public void audioButtonPlaysLocalNhkOrEnglishWavElseStaysDisabled() throws Exception {
    open();
    // "cat" has the newest AddTime, so it heads the list, and its audio comes from the English
    // folder.
    word("1", "-2", "", "cat", "", "", "a cat", 6000, false);
    tap(book.findViewById(R.id.lbxBook), 0);
    localWavs();
    assertEquals("cat,学校,ねこ,日本", rows(words(), R.id.txtHeader));
    // Row 3 is 日本, played from the NHK WAV; row 0, cat, plays from the English WAV.
    words().getChildAt(3).findViewById(R.id.btnAudio).performClick();
    assertEquals(DataSource.toDataSource(NHK_WAV), playing());
    words().getChildAt(0).findViewById(R.id.btnAudio).performClick();
    assertEquals(DataSource.toDataSource(EN_WAV), playing());
    // Row 2 is ねこ; its click finds no audio and disables its button.
    words().getChildAt(2).findViewById(R.id.btnAudio).performClick();
    book.onOptionsItemSelected(menu().findItem(R.id.miExpandAll));
    waitThreads();
    // After expanding all, group i sits at row 2*i; only ねこ, the one failed click, is disabled,
    // while 学校, never clicked, stays enabled.
    boolean[] enabled = { true, true, false, true };
    for (int i = 0; i < 4; i++) assertEquals(enabled[i], words().getChildAt(2 * i).findViewById(R.id.btnAudio).isEnabled());
  }

  @Before
  public void dictionary() throws Exception {
    if (!new File(MyApp.dictDir, "JC/t4.txt").exists()) TestDicts.writeCsvDict("JC", "t4", "猫\tねこ\t名\ta cat", "犬\tいぬ\t名\ta dog");
  }

  @Test
  public void wordsAddedFromSearchAndMeaningShowInThePersonalBook() throws Exception {
    open();
    tap(book.findViewById(R.id.lbxBook), 0);
    tabs.selectTab("tp_search");
    TpSearch search = tab(tabs, "tp_search");
    ListView results = search.findViewById(R.id.lbxKeyResultList);
    type(search, R.id.cmbSchKeyword, "猫");
    search.findViewById(R.id.btnSch).performClick();
    waitThreads();
    // Context item 2 on a search result adds that word, 猫, to the personal book.
    longPress(search, results.getChildAt(0)).performIdentifierAction(2, 0);
    type(search, R.id.cmbSchKeyword, "犬");
    search.findViewById(R.id.btnSch).performClick();
    // Tapping a result opens it on the meaning tab, whose menu adds 犬.
    tap(results, 0);
    assertEquals("tp_imi", tabs.getTabHost().getCurrentTabTag());
    TpMeaning meaning = tab(tabs, "tp_imi");
    MenuBuilder m = new MenuBuilder(meaning);
    meaning.onCreateOptionsMenu(m);
    meaning.onOptionsItemSelected(m.findItem(R.id.miAddtoWordbook));
    tabs.selectTab("tp_wordbook");
    // Both new words come first, 犬 added last and so newest.
    assertEquals("犬,猫,学校,ねこ,日本", rows(words(), R.id.txtHeader));
    tap(words(), 1);
    // Row 1 is 猫 expanded: reading, note and explanation taken from the dictionary row.
    assertEquals("ねこ\n<名>\na cat", rows(words(), R.id.txtContent));
  }
}
