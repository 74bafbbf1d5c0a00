/*
 * Exercises the translate tab against the proxied server: translation with both engines and their
 * language spinners, speech for source and translated text with reuse of a cached file, voice
 * input with one or several results, clipboard paste and clear, and failure reporting with the
 * network down. start() launches a fresh app on the translate tab; translate() enters text, clicks
 * translate and returns the HTML last loaded into the result view. networkDown() is also used by
 * the download and pronounce tests, and each caller restores with StubServer.startAsProxy() in
 * finally.
 */
package com.dorrolor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.text.ClipboardManager;
import android.view.View;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OnlineTranslateTest extends AppTest {
  TabMain t;
  TpTranslate tr;

  /** Sends the app's requests to a closed port, as with no network; StubServer.startAsProxy() restores. */
  static void networkDown() throws IOException {
    // Binding port 0 picks a free port; closing it leaves a port nothing listens on, so
    // connections are refused, which the download test sees as ConnectException.
    ServerSocket closed = new ServerSocket(0);
    System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    closed.close();
  }

  void start() throws Exception {
    TestDicts.reset();
    t = launch();
    t.selectTab("tp_translate");
    waitThreads();
    tr = tab(t, "tp_translate");
  }

  String translate(String text) throws Exception {
    tr.txtFrom.setText(text);
    tr.findViewById(R.id.btnDoTrans).performClick();
    waitThreads();
    // Data from the last loadDataWithBaseURL on the result WebView, i.e. the text as HTML.
    return shadowOf(tr.txtTo).getLastLoadDataWithBaseURL().data;
  }

  void click(int id) throws Exception {
    tr.findViewById(id).performClick();
    waitThreads();
  }

  @Test
  public void translateWithEitherEngineAndItsLanguages() throws Exception {
    start();
    // The target spinner starts at position 2.
    assertEquals(2, tr.lanToSpinner.getSelectedItemPosition());
    tr.lanFromSpinner.setSelection(1);
    tr.lanToSpinner.setSelection(0);
    assertEquals("私読む本", translate("I read a book"));
    // The view's tag holds the translation as text.
    assertEquals("私読む本", tr.txtTo.getTag());
    MyApp.getConfigPrefs(t).edit().putString("TransEngine", "1").commit();
    // The engine setting is read in initViews(), so it is rerun after the commit.
    tr.initViews();
    tr.transTypeSpinner.setSelection(1);
    // The HTML escapes & as &amp; while the tag keeps the raw &.
    assertEquals("ありがとう先生&amp;友達", translate("谢谢老师 & 朋友"));
    assertEquals("ありがとう先生&友達", tr.txtTo.getTag());
    tr.transTypeSpinner.setSelection(2);
    assertEquals("I Japanese study", translate("私日本語勉強する"));
  }

  @Test
  public void speakInputAndTranslationThenReplayFromCache() throws Exception {
    start();
    for (String p : new String[] {TpTranslate.TRANS_FROM_AUDIO_FILE, TpTranslate.TRANS_TO_AUDIO_FILE}) {
      // ShadowMediaPlayer needs info registered for each path before playing it.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
    File from = new File(TpTranslate.TRANS_FROM_AUDIO_FILE), to = new File(TpTranslate.TRANS_TO_AUDIO_FILE);
    // With nothing translated yet, playing the translation fetches nothing and writes no file.
    click(R.id.btnPlayTo);
    assertFalse(to.exists());
    tr.txtFrom.setText("good morning");
    tr.lanFromSpinner.setSelection(1);
    click(R.id.btnPlayFrom);
    // "good morning" has 12 characters: 44 + 800 × 12 = 9644 bytes.
    assertEquals(44 + 800 * 12, from.length());
    assertEquals(DataSource.toDataSource(from.getPath()), shadowOf(MyApp.mediaPlayer).getDataSource());
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MyApp.mediaPlayer).getState());
    // The file is overwritten with 6 bytes and the player reset; playing again with the same text
    // and language leaves it 6 bytes, so the cached file is reused, and the STARTED state shows it
    // played again.
    Files.write(from.toPath(), "cached".getBytes());
    MyApp.mediaPlayer.reset();
    click(R.id.btnPlayFrom);
    assertEquals(6, from.length());
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MyApp.mediaPlayer).getState());
    // Changing the source language fetches again, bringing the size back to 9644.
    tr.lanFromSpinner.setSelection(0);
    click(R.id.btnPlayFrom);
    assertEquals(44 + 800 * 12, from.length());

    tr.lanFromSpinner.setSelection(1);
    tr.lanToSpinner.setSelection(0);
    assertEquals("良い朝", translate("good morning"));
    click(R.id.btnPlayTo);
    // 良い朝 has 3 characters: 44 + 800 × 3 = 2444 bytes.
    assertEquals(44 + 800 * 3, to.length());
    assertEquals(DataSource.toDataSource(to.getPath()), shadowOf(MyApp.mediaPlayer).getDataSource());
    assertEquals(0, ShadowToast.shownToastCount());
  }

  @Test
  public void voiceInputOneOrSeveralResultsPasteAndClear() throws Exception {
    start();
    // The voice button stays invisible until an activity resolves for ACTION_RECOGNIZE_SPEECH;
    // initViews() checks again after one is registered.
    assertEquals(View.INVISIBLE, tr.findViewById(R.id.btnVoice).getVisibility());
    ResolveInfo recogniser = new ResolveInfo();
    recogniser.activityInfo = new ActivityInfo();
    recogniser.activityInfo.packageName = "com.example.voice";
    recogniser.activityInfo.name = "com.example.voice.Recognizer";
    shadowOf(tr.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
    tr.initViews();
    assertEquals(View.VISIBLE, tr.findViewById(R.id.btnVoice).getVisibility());
    click(R.id.btnVoice);
    ShadowActivity.IntentForResult asked = shadowOf((Activity) t).getNextStartedActivityForResult();
    if (asked == null) asked = shadowOf(tr).getNextStartedActivityForResult();
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
    assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
    Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("猫")));
    // A single result goes straight into the input box.
    tr.onActivityResult(asked.requestCode, Activity.RESULT_OK, heard);
    assertEquals("猫", tr.txtFrom.getText().toString());
    heard.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("cat", "cut")));
    // A cancelled result leaves the input unchanged, even with results attached.
    tr.onActivityResult(asked.requestCode, Activity.RESULT_CANCELED, heard);
    assertEquals("猫", tr.txtFrom.getText().toString());
    // Several results open a chooser; item 1 picks "cut".
    tr.onActivityResult(asked.requestCode, Activity.RESULT_OK, heard);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals("cut", tr.txtFrom.getText().toString());

    ClipboardManager clip = (ClipboardManager) tr.getSystemService(Context.CLIPBOARD_SERVICE);
    // Pasting an empty clipboard leaves the input unchanged.
    clip.setText("");
    shadowOf(tr).clickMenuItem(R.id.miPasteFromClipboard);
    assertEquals("cut", tr.txtFrom.getText().toString());
    clip.setText("学生");
    shadowOf(tr).clickMenuItem(R.id.miPasteFromClipboard);
    assertEquals("学生", tr.txtFrom.getText().toString());
    shadowOf(tr).clickMenuItem(R.id.miClearInputText);
    assertEquals("", tr.txtFrom.getText().toString());
  }

  @Test
  public void withoutNetworkTranslateAndSpeechReportFailure() throws Exception {
    start();
    tr.lanFromSpinner.setSelection(1);
    // A translation succeeds first, so the failures below come only from the network.
    assertEquals("我", translate("I"));
    networkDown();
    try {
      assertEquals(t.getString(R.string.transFailed), translate("you"));
      // After a failed translation the tag is cleared and the failure text is shown.
      assertNull(tr.txtTo.getTag());
      tr.txtFrom.setText("you");
      click(R.id.btnPlayFrom);
      assertEquals(t.getString(R.string.CanNotPlaySound), ShadowToast.getTextOfLatestToast());
      // A failed speech fetch leaves no audio file and shows the cannot-play toast.
      assertFalse(new File(TpTranslate.TRANS_FROM_AUDIO_FILE).exists());
    } finally {
      StubServer.startAsProxy();
    }
  }
}
