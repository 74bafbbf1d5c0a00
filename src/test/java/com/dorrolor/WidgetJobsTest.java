/*
 * Exercises the word-list home screen widget: configuring it with MyWidgetCfg, redrawing on update
 * broadcasts, forgetting it on deletion, stepping through words, the detail screen and editing
 * with MyWidgetEdit. Each test starts from the word book that wordBook writes straight into the
 * dictionary database. Widgets are created through the AppWidgetManager shadow and read back from
 * the view it keeps for each id. Widget settings live in MyWidgetProvider's preferences under keys
 * prefixed with the widget id, which prefs and the assertions read.
 */
package com.dorrolor;

import android.app.*;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.database.*;
import android.database.sqlite.SQLiteDatabase;
import android.view.*;
import android.widget.*;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import com.dorrolor.widget.*;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WidgetJobsTest extends AppTest {
  Context ctx;
  AppWidgetManager manager;

  /** Word book: book 2 "N5" has 3 classes; words 1 猫 (class 2), 2 犬 (class 2, remembered), 3 鳥 (class 1); 4 本 in book 1. */
  @Before
  public void wordBook() {
    TestDicts.reset();
    new File(MyApp.appDir).mkdirs();
    ctx = RuntimeEnvironment.getApplication();
    manager = AppWidgetManager.getInstance(ctx);
    // The database is written through the app's own helper, so the tables match what the widget
    // code queries.
    SQLiteDatabase db = new DictDatabaseHelper(ctx, MyApp.mbDictDbFile).getWritableDatabase();
    db.execSQL("INSERT INTO Book VALUES(2,'N5',3)");
    String[] w = {"猫,ねこ,cat,2,2,0", "犬,いぬ,dog,2,2,1", "鳥,とり,bird,2,1,0", "本,ほん,book,1,-2,0"};
    for (int i = 0; i < w.length; i++) {
      // Each row becomes the seven bind arguments by prefixing its 1-based id and splitting on
      // commas, e.g. "1,猫,ねこ,cat,2,2,0".
      db.execSQL("INSERT INTO Words(_id,Writer,Reader,Imi,BookID,ClassNO,IsRemembered) VALUES(?,?,?,?,?,?,?)",
          ((i + 1) + "," + w[i]).split(","));
    }
    // Closed here, so the widget code works through handles of its own.
    db.close();
  }

  int newWidget() {
    // A widget created this way has no configuration until a MyWidgetCfg run saves one.
    return shadowOf(manager).createWidget(MyWidgetProvider.class, R.layout.widget_wordlist);
  }

  View widget(int id) {
    return shadowOf(manager).getViewFor(id);
  }

  String word(int id) {
    return ((TextView) widget(id).findViewById(R.id.txtWord)).getText().toString();
  }

  int background(int id) {
    // Compares by the resource id the background drawable was created from.
    return shadowOf(((ImageView) widget(id).findViewById(R.id.imgbg)).getDrawable()).getCreatedFromResId();
  }

  /** Picks in the settings screen (MyWidgetCfg or MyWidgetEdit): book, class, remembered filter, colour. */
  static void choose(Activity a, int book, int cls, int radio, int color) throws Exception {
    ((Spinner) a.findViewById(R.id.cmbBookName)).setSelection(book);
    // Choosing a book refills the class spinner in the background, which must finish before a
    // class can be picked.
    waitThreads();
    ((Spinner) a.findViewById(R.id.cmbBookclass)).setSelection(cls);
    a.findViewById(radio).performClick();
    // A negative colour skips the colour picker and leaves the current background.
    if (color < 0) return;
    a.findViewById(R.id.ibtnbg).performClick();
    IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
    // Runs the colour picker as its own activity, clicks grid cell color and hands its result back
    // to a through receiveResult.
    FrmSelectColor sc = Robolectric.buildActivity(FrmSelectColor.class, r.intent).setup().get();
    ((GridView) sc.findViewById(R.id.gvColor)).performItemClick(null, color, color);
    shadowOf(a).receiveResult(r.intent, shadowOf(sc).getResultCode(), shadowOf(sc).getResultIntent());
  }

  int addWidget(int book, int cls, int radio, int color) throws Exception {
    // Configures the new widget the way the launcher's configure intent would, and returns its id
    // once the screen has finished with RESULT_OK and echoed that id.
    int id = newWidget();
    Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    MyWidgetCfg c = Robolectric.buildActivity(MyWidgetCfg.class, i).setup().get();
    waitThreads();
    choose(c, book, cls, radio, color);
    c.findViewById(R.id.btnOK).performClick();
    waitThreads();
    assertTrue(c.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
    assertEquals(id, shadowOf(c).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    return id;
  }

  @Test
  public void addWordWidget() throws Exception {
    // The choices save as book 2, class 2, type 0; 猫 and 犬 are class 2, but 犬 is remembered, so
    // only 猫 shows, and colour 2 gives stickynote_bg_3.
    int id = addWidget(1, 2, R.id.rbtnRememberedNG, 2);
    assertEquals("猫\nねこ\ncat", word(id));
    assertEquals(R.drawable.stickynote_bg_3, background(id));
    assertEquals("2,2,0," + R.drawable.stickynote_bg_3, prefs(id));
    int other = newWidget();
    MyWidgetCfg c = Robolectric.buildActivity(MyWidgetCfg.class, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, other)).setup().get();
    c.findViewById(R.id.btnCancel).performClick();
    assertTrue(c.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
    // Cancel saves no settings for the other widget.
    assertFalse(MyWidgetProvider.getPrefs(ctx).contains(other + "_bgid"));
  }

  @Test
  public void updateRedrawsConfiguredWidgetsAndRemovalForgetsThem() throws Exception {
    // Class 1 with every word allowed matches only 鳥, and colour 1 gives stickynote_bg_2.
    int id = addWidget(1, 1, R.id.rbtnRememberedAll, 1);
    int bare = newWidget();
    SQLiteDatabase db = new DictDatabaseHelper(ctx, MyApp.mbDictDbFile).getWritableDatabase();
    db.execSQL("UPDATE Words SET Writer='雀', Reader='すずめ', Imi='sparrow' WHERE _id=3");
    db.close();
    ComponentName provider = new ComponentName(ctx, MyWidgetProvider.class);
    Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id, bare});
    ctx.sendBroadcast(update);
    waitThreads();
    assertEquals("雀\nすずめ\nsparrow", word(id));
    assertEquals(R.drawable.stickynote_bg_2, background(id));
    // An update for an unconfigured id writes nothing for it.
    assertFalse(MyWidgetProvider.getPrefs(ctx).contains(bare + "_curWordid"));
    db = new DictDatabaseHelper(ctx, MyApp.mbDictDbFile).getWritableDatabase();
    db.execSQL("DELETE FROM Words WHERE _id=3");
    db.close();
    ctx.sendBroadcast(update);
    waitThreads();
    // Once its shown word is deleted, the widget falls back to NO WORD.
    assertEquals("NO WORD", word(id));
    ctx.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
    waitThreads();
    // Deletion removes every key of that widget, and bare never had any, so the preferences end
    // empty.
    assertEquals("{}", MyWidgetProvider.getPrefs(ctx).getAll().toString());
  }

  <A extends Activity> A tap(int id, int view, Class<A> cls) throws Exception {
    // Clicks a view inside the widget and starts the activity that click launched; the intent must
    // carry the widget id.
    widget(id).findViewById(view).performClick();
    Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(id, i.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    A a = Robolectric.buildActivity(cls, i).setup().get();
    waitThreads();
    return a;
  }

  @Test
  public void nextWordDetailAndEdit() throws Exception {
    shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true); // each update replaces the widget, as a home screen does
    int id = addWidget(1, 2, R.id.rbtnRememberedNG, 3);
    assertEquals("猫\nねこ\ncat", word(id));
    MyWidgetWordDetail d = tap(id, R.id.txtWord, MyWidgetWordDetail.class);
    TextView text = d.findViewById(R.id.txtWord);
    CheckBox star = d.findViewById(R.id.cbxStar);
    assertEquals("猫\nねこ\ncat", text.getText().toString());
    assertEquals(R.drawable.stickynote_bg_4, shadowOf(d.findViewById(R.id.conBg).getBackground()).getCreatedFromResId());
    d.findViewById(R.id.btnNext).performClick();
    // Only 猫 matches the not-remembered filter, so Next stays on it.
    assertEquals("猫\nねこ\ncat", text.getText().toString());
    assertFalse(star.isChecked());
    // Starring marks word 1 remembered in the database.
    star.performClick();
    assertEquals("1", remembered(1));
    d.findViewById(R.id.btnNext).performClick();
    // Now no word matches the not-remembered filter.
    assertEquals("no word", ShadowToast.getTextOfLatestToast());

    widget(id).findViewById(R.id.btnNext).performClick();
    waitThreads();
    assertEquals("NO WORD", word(id));
    assertEquals(R.drawable.stickynote_bg_4, background(id));
    // The detail screen finishes at once when there is no word to show.
    assertTrue(tap(id, R.id.txtWord, MyWidgetWordDetail.class).isFinishing());

    MyWidgetEdit e = tap(id, R.id.btnSetting, MyWidgetEdit.class);
    assertEquals(1, ((Spinner) e.findViewById(R.id.cmbBookName)).getSelectedItemPosition());
    assertEquals("2", ((Spinner) e.findViewById(R.id.cmbBookclass)).getSelectedItem());
    assertTrue(((RadioButton) e.findViewById(R.id.rbtnRememberedNG)).isChecked());
    // Remembered only: 猫, starred above, and 犬 both match, so either may be shown.
    choose(e, 1, 2, R.id.rbtnRememberedOK, -1);
    e.findViewById(R.id.btnOK).performClick();
    waitThreads();
    String shown = word(id);
    assertTrue(shown, shown.equals("猫\nねこ\ncat") || shown.equals("犬\nいぬ\ndog"));
    assertEquals(R.drawable.stickynote_bg_4, background(id));
    e = tap(id, R.id.btnSetting, MyWidgetEdit.class);
    choose(e, 0, 0, R.id.rbtnRememberedNG, 0);
    // Cancel throws the new choices away, so the word and the saved settings stay as they were.
    e.findViewById(R.id.btnCancel).performClick();
    waitThreads();
    assertEquals(shown, word(id));
    assertEquals("2,2,1," + R.drawable.stickynote_bg_4, prefs(id));
  }

  String prefs(int id) {
    SharedPreferences p = MyWidgetProvider.getPrefs(ctx);
    // The defaults 0 and 9 make a missing key show up in the compared string.
    return p.getLong(id + "_bookid", 0) + "," + p.getInt(id + "_classno", 0) + "," + p.getInt(id + "_remeberedType", 9) + "," + p.getInt(id + "_bgid", 0);
  }

  String remembered(long wordId) {
    SQLiteDatabase db = new DictDatabaseHelper(ctx, MyApp.mbDictDbFile).getWritableDatabase();
    // Reads the flag as text straight from the database, independent of what the widget screens
    // show.
    Cursor c = db.rawQuery("SELECT IsRemembered FROM Words WHERE _id=?", new String[] {"" + wordId});
    c.moveToFirst();
    String r = c.getString(0);
    c.close();
    db.close();
    return r;
  }
}
