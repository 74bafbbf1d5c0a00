/*
 * Drives the dictionary download screen from the search tab under Robolectric, with HTTP requests
 * going through the proxy that StubServer.startAsProxy sets up. open() clicks the search menu's
 * Download item, builds FrmDictsDownload from the intent the tab started, and waits for its list
 * thread. The tests edit the saved list XML between open() calls to choose whether the screen
 * fetches, reuses or rejects the list. The three tests cover the list itself, download with unzip
 * and overwrite confirmation, and the cancel, HTTP error and bad zip paths, each checked through
 * toasts, dialogs and files on disk.
 */
package com.dorrolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnlineDownloadTest extends AppTest {
  /**
   * Tab host and search tab from the first open(); later open() calls reuse them instead of
   * relaunching, so a test can edit the saved list in between without losing it.
   */
  TabMain t;
  TpSearch s;
  /**
   * Request from the most recent open(); the download test hands its requestCode back to the
   * search tab's onActivityResult.
   */
  ShadowActivity.IntentForResult request;
  /**
   * Folder the JC dictionary is unzipped into; checked against the adapter's zipDestination and by
   * listing its files.
   */
  final File jc = new File(MyApp.dictDir, "JC");

  /** Search menu, Download: starts FrmDictsDownload from the request the search tab made. */
  FrmDictsDownload open() throws Exception {
    // Only the first call resets the test dictionaries and launches the app.
    if (t == null) {
      TestDicts.reset();
      t = launch();
      s = tab(t, "tp_search");
    }
    shadowOf(s).clickMenuItem(R.id.miDownloadDicts);
    // The started-for-result intent may be recorded on the tab host or on the search tab itself,
    // so both are checked.
    request = shadowOf((Activity) t).getNextStartedActivityForResult();
    if (request == null) request = shadowOf(s).getNextStartedActivityForResult();
    // configThread is null when the screen reads the list from the saved file, which the first
    // test asserts.
    FrmDictsDownload d = Robolectric.buildActivity(FrmDictsDownload.class, request.intent).setup().get();
    join(d.configThread);
    return d;
  }

  static void join(Thread th) throws Exception {
    // A null thread is skipped, so callers can pass a thread field the screen never started; each
    // join waits at most 20 s.
    if (th != null) th.join(20000);
    waitThreads();
  }

  /**
   * Builds "type/name;" for each adapter row, e.g. "JC/MiniJC;"; returns "" when the list has no
   * adapter.
   */
  static String rows(FrmDictsDownload d) {
    ListView lv = d.findViewById(R.id.lbxDicts);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
      View row = lv.getAdapter().getView(i, null, lv);
      sb.append(((TextView) row.findViewById(R.id.txtDictType)).getText()).append('/')
          .append(((TextView) row.findViewById(R.id.txtDictName)).getText()).append(';');
    }
    return sb.toString();
  }

  /**
   * Clicks the first row, which starts its download or, when its files already exist, asks before
   * overwriting.
   */
  static void tap(FrmDictsDownload d) {
    shadowOf((ListView) d.findViewById(R.id.lbxDicts)).performItemClick(0);
  }

  /**
   * Plain text replace of every match in the saved list file, read and written as UTF-8.
   */
  static void editSavedList(String from, String to) throws Exception {
    String xml = new String(Files.readAllBytes(Paths.get(MyApp.dictListXml)), StandardCharsets.UTF_8);
    Files.write(Paths.get(MyApp.dictListXml), xml.replace(from, to).getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void listIsFetchedThenReadFromFileRefreshedOrRejected() throws Exception {
    // With no saved list yet, the list is fetched: refreshed toast, progress dialog at 100 and
    // closed.
    FrmDictsDownload d = open();
    assertEquals("JC/MiniJC;", rows(d));
    assertEquals(t.getString(R.string.dict_list_refreshded), ShadowToast.getTextOfLatestToast());
    assertEquals(100, d.downloadDialog.getProgress());
    assertFalse(d.downloadDialog.isShowing());
    assertEquals(jc.getPath(), d.adapter.getDict(0).zipDestination);

    // Renaming the entry in the file shows the next open reads the file (no thread, name "Saved");
    // the re-download button fetches again and restores MiniJC.
    editSavedList("MiniJC\"", "Saved\"");
    d = open();
    assertNull(d.configThread);
    assertEquals("JC/Saved;", rows(d));
    d.findViewById(R.id.btnReDownload).performClick();
    join(d.configThread);
    assertEquals("JC/MiniJC;", rows(d));

    // Changing the root tag makes the file unusable as a list: error toast and no adapter.
    editSavedList("<dicts>", "<html>");
    ShadowToast.reset();
    d = open();
    assertEquals(t.getString(R.string.dict_list_err), ShadowToast.getTextOfLatestToast());
    assertNull(((ListView) d.findViewById(R.id.lbxDicts)).getAdapter());

    // With the file deleted and the network down, the fetch fails with ConnectException and writes
    // no file; finally restores the proxy even if open() throws.
    new File(MyApp.dictListXml).delete();
    OnlineTranslateTest.networkDown();
    try {
      d = open();
    } finally {
      StubServer.startAsProxy();
    }
    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    assertFalse(d.downloadDialog.isShowing() || new File(MyApp.dictListXml).exists());
  }

  @Test
  public void downloadUnzipsAsksBeforeOverwriteAndSearchTabReloads() throws Exception {
    FrmDictsDownload d = open();
    tap(d);
    // Unzipping runs on its own thread, started after the download, so both are joined.
    join(d.downloadThread);
    join(d.unzipThread);
    assertTrue(ShadowToast.showedToast(t.getString(R.string.down_dict_Finished)));
    assertEquals(t.getString(R.string.unzip_file_Finished), ShadowToast.getTextOfLatestToast());
    assertEquals(t.getString(R.string.downloading) + " MiniJC", shadowOf(d.cancelDialog).getMessage().toString());
    // The cancel dialog's maximum is the dictionary's size and its progress reaches that maximum
    // when the download completes.
    assertEquals(d.adapter.getDict(0).size, d.cancelDialog.getMax());
    assertEquals(d.cancelDialog.getMax(), d.cancelDialog.getProgress());
    assertFalse(d.cancelDialog.isShowing() || d.unzipDialog.isShowing());
    // The three dictionary files are unpacked into the JC folder and the temporary zip is removed.
    assertEquals("[minijc.bry, minijc.idx, minijc.txt]", java.util.Arrays.toString(sorted(jc.list())));
    assertFalse(new File(MyApp.downloadTempZip).exists());

    Thread first = d.downloadThread;
    tap(d);
    AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
    // With the files present, a second tap asks first, listing the folder and then the existing
    // names joined by ';'.
    assertTrue(shadowOf(ask).getMessage().toString().contains(jc.getPath() + "\nminijc.bry;minijc.idx;minijc.txt"));
    ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Declining starts no new download, so the thread field is unchanged; accepting below starts a
    // new one.
    assertSame(first, d.downloadThread);
    tap(d);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    join(d.downloadThread);
    join(d.unzipThread);
    assertTrue(first != d.downloadThread);

    // Back finishes the screen with RESULT_OK; passing that to the search tab lets it pick up the
    // new JC dictionary, which the search for じしょ then finds in minijc.
    d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(d.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    s.onActivityResult(request.requestCode, shadowOf(d).getResultCode(), null);
    s.findViewById(R.id.btnDictManager).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    waitThreads();
    assertEquals(t.getString(R.string.DictType_JC), s.dictButton.getText().toString());
    assertEquals("辞書【じしょ】|minijc;", SearchJobsTest.search(s, "じしょ"));
  }

  static String[] sorted(String[] a) {
    java.util.Arrays.sort(a);
    return a;
  }

  @Test
  public void cancelMissingZipAndBadZipEndWithoutChange() throws Exception {
    FrmDictsDownload d = open();
    CountDownLatch sent = new CountDownLatch(1), release = new CountDownLatch(1);
    // Port 0 gives a free loopback port; the thread below reads the request, promises 700 bytes
    // but sends 500, then holds the rest until released, so the download stops at a known point.
    ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    new Thread(() -> {
      try (Socket c = slow.accept()) {
        c.getInputStream().read(new byte[4096]);
        OutputStream o = c.getOutputStream();
        o.write("HTTP/1.1 200 OK\r\nContent-Length: 700\r\n\r\n".getBytes());
        o.write(new byte[500]);
        o.flush();
        sent.countDown();
        release.await();
        o.write(new byte[200]);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }, "slowLink").start();
    // The app's proxy port is pointed at this socket and restored in finally.
    String port = System.getProperty("http.proxyPort");
    System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
    try {
      tap(d);
      sent.await();
      // Polls up to 500 times 10 ms, running the main looper, until the cancel dialog exists and
      // shows 500 bytes.
      for (int i = 0; i < 500 && (d.cancelDialog == null || d.cancelDialog.getProgress() < 500); i++) {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
      }
      assertEquals(500, d.cancelDialog.getProgress());
      // The cancel dialog's positive button cancels; releasing the server afterwards lets its last
      // write complete.
      d.cancelDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      release.countDown();
      join(d.downloadThread);
    } finally {
      System.setProperty("http.proxyPort", port);
      slow.close();
    }
    // Cancelling shows the Cancel toast, starts no unzip and leaves no temporary zip.
    assertEquals(t.getString(R.string.Cancel), ShadowToast.getTextOfLatestToast());
    assertNull(d.unzipThread);
    assertFalse(new File(MyApp.downloadTempZip).exists());

    // Pointing the entry at a zip the server answers with 404 shows that code in a toast and
    // closes the dialog without unzipping.
    editSavedList("MiniJC.zip", "Missing.zip");
    d = open();
    tap(d);
    join(d.downloadThread);
    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("404"));
    assertFalse(d.cancelDialog.isShowing());
    assertNull(d.unzipThread);

    // Pointing the entry at the list XML downloads a non-zip file: unzip fails with ZipException
    // and the JC folder stays empty.
    editSavedList("Missing.zip", "dictlist.xml");
    d = open();
    tap(d);
    join(d.downloadThread);
    join(d.unzipThread);
    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ZipException"));
    assertFalse(d.unzipDialog.isShowing());
    assertEquals(0, jc.list().length);
    // Leaving with the back button gives RESULT_CANCELED.
    d.findViewById(R.id.btnBack).performClick();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
  }
}
