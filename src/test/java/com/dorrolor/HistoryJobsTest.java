/*
 * Robolectric tests of the History tab. Each test seeds the History table through start(), opens
 * the tab and reads the list through its adapter. The tests cover searches adding or counting
 * rows, the sort menu, starring, deleting by long press and by menu, and tapping a row to search.
 * waitThreads() follows each action that loads data, so the list is read only after the reload.
 */
package com.dorrolor;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.android.internal.view.menu.MenuBuilder;
import com.dorrolor.data.WordProgress;
import com.dorrolor.host.AppTest;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HistoryJobsTest extends AppTest {
  private TabMain tabs;
  private TpHistory history;

  /** Launches with these History rows (word, times, edit time, star) and opens the History tab. */
  private TpHistory start(Object[][] rows) throws Exception {
    tabs = launch();
    // The table is emptied first, so each test sees only the rows it passes in.
    MyApp.database.delete("History", null, null);
    for (Object[] r : rows) {
      ContentValues v = new ContentValues();
      v.put("Word", (String) r[0]);
      v.put("Times", (Integer) r[1]);
      v.put("EditTime", (Long) r[2]);
      v.put("Star", (Boolean) r[3]);
      MyApp.database.insert("History", null, v);
    }
    tabs.selectTab("tp_history");
    // The tab loads its list off the main thread, so the adapter is read only after this wait.
    waitThreads();
    return history = tab(tabs, "tp_history");
  }

  private ListView list() {
    return history.findViewById(R.id.lbxHistory);
  }

  /** The words the list shows, top down. */
  private String words() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < list().getAdapter().getCount(); i++) {
      sb.append(sb.length() > 0 ? "," : "").append(((WordProgress) list().getAdapter().getItem(i)).word);
    }
    return sb.toString();
  }

  /** Row i as the adapter binds it. */
  private View row(int i) {
    return list().getAdapter().getView(i, null, list());
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /**
   * The array order matches the columns start() reads: word, times, edit time, star.
   */
  private static Object[] h(String w, int times, long edit, boolean star) {
    return new Object[] { w, times, edit, star };
  }

  private void search(String word) throws Exception {
    TpSearch s = tab(tabs, "tp_search");
    ((EditText) s.findViewById(R.id.cmbSchKeyword)).setText(word);
    s.findViewById(R.id.btnSch).performClick();
    waitThreads();
  }

  @Test
  public void searchAddsRowOrCountsItUpNewestFirst() throws Exception {
    start(new Object[0][]);
    search("日本");
    search("学校");
    // The newest search comes first, since the default order is edit time descending.
    assertEquals("学校,日本", words());
    search("日本");
    // Searching an existing word again moves it to the top and raises its count to 2 instead of
    // adding a row.
    assertEquals("日本,学校", words());
    View top = row(0);
    assertEquals("日本", text(top, R.id.txtWord));
    assertEquals("(2)", text(top, R.id.txtSearchCount));
    assertEquals(new SimpleDateFormat("MM/dd").format(new Date()), text(top, R.id.txtUpdateDate));
    assertFalse(((CheckBox) top.findViewById(R.id.cbxStar)).isChecked());
    assertEquals("(1)", text(row(1), R.id.txtSearchCount));
  }

  @Test
  public void sortMenuOrdersBothWaysAndChecksTheItem() throws Exception {
    // The rows have times a2 b3 c1 and edit times a1000 b3000 c2000. Star sort puts starred a
    // first, then b and c by EditTime DESC, which gives a,b,c.
    start(new Object[][] { h("a", 2, 1000L, true), h("b", 3, 3000L, false), h("c", 1, 2000L, false) });
    assertEquals("b,c,a", words());
    MenuBuilder menu = new MenuBuilder(history);
    history.onCreateOptionsMenu(menu);
    int[] ids = { R.id.miSort_edittime_asc, R.id.miSort_clickcount_desc, R.id.miSort_clickcount_asc, R.id.miSort_star, R.id.miSort_edittime_desc };
    String[] orders = { "a,c,b", "b,a,c", "c,a,b", "a,b,c", "b,c,a" };
    for (int i = 0; i < ids.length; i++) {
      history.onOptionsItemSelected(menu.findItem(ids[i]));
      assertEquals(orders[i], words());
      // Only the selected sort item is checked after each choice.
      for (int id : ids) assertEquals(id == ids[i], menu.findItem(id).isChecked());
    }
  }

  @Test
  public void starDeleteByLongPressAndTapToSearch() throws Exception {
    start(new Object[][] { h("a", 1, 1000L, false), h("b", 1, 2000L, false) });
    history.onOptionsItemSelected(menuItem(R.id.miSort_star));
    // Under star sort, both unstarred rows order by edit time as b,a. Child 1 is therefore a, and
    // starring it moves it to the top.
    CheckBox star = list().getChildAt(1).findViewById(R.id.cbxStar);
    star.performClick();
    assertEquals("a,b", words());
    assertTrue(((CheckBox) row(0).findViewById(R.id.cbxStar)).isChecked());

    waitThreads();
    View rowB = list().getChildAt(1);
    rowB.performLongClick();
    // The context menu is read from the window's private field, because the test opens it by a
    // long press and not through a menu call.
    MenuBuilder ctx = ReflectionHelpers.getField(history.getWindow(), "mContextMenu");
    assertEquals("Delete \"b\"", ctx.findItem(1).getTitle().toString());
    ctx.performIdentifierAction(1, 0);
    assertEquals("a", words());

    // Tapping a row switches to the search tab with that word. The search counts up, so the
    // History row for a shows (2).
    list().performItemClick(list().getChildAt(0), 0, 0);
    waitThreads();
    assertEquals("tp_search", tabs.getTabHost().getCurrentTabTag());
    TpSearch s = tab(tabs, "tp_search");
    assertEquals("a", ((EditText) s.findViewById(R.id.cmbSchKeyword)).getText().toString());
    assertEquals("(2)", text(row(0), R.id.txtSearchCount));
  }

  private android.view.MenuItem menuItem(int id) {
    MenuBuilder menu = new MenuBuilder(history);
    history.onCreateOptionsMenu(menu);
    return menu.findItem(id);
  }

  private void confirm(int id) throws Exception {
    history.onOptionsItemSelected(menuItem(id));
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitThreads(); // the dialog posts the click to the main looper
  }

  @Test
  public void deleteStarredUnstarredAllAfterYes() throws Exception {
    // Rows a and c are starred, so deleting starred rows leaves d,b in edit-time order. Starring b
    // then makes the unstarred delete remove only d.
    start(new Object[][] { h("a", 1, 1000L, true), h("b", 1, 2000L, false), h("c", 1, 3000L, true), h("d", 1, 4000L, false) });
    confirm(R.id.miDeleteAllStarChecked);
    assertEquals("d,b", words());
    MyApp.database.execSQL("UPDATE History SET Star=1 WHERE Word='b'");
    confirm(R.id.miDeleteAllStarUnchecked);
    assertEquals("b", words());
    confirm(R.id.miClearAll);
    assertEquals(0, list().getAdapter().getCount());
  }
}
