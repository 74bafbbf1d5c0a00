/*
 * Checks that with jp_speaker_type set to "0" the meaning tab, the word book list and the
 * single-play screen each fetch speech for a word into a temporary WAV and start the app's
 * FilePlayer on it, and that with the network down each reports failure. played() checks one
 * fetched file and deletes it so the next fetch is seen fresh; media() registers a path with
 * ShadowMediaPlayer before it is played.
 */
package com.dorrolor;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import app.utility.FilePlayer;
import com.dorrolor.data.WordEntry;
import com.dorrolor.host.AppTest;
import com.dorrolor.host.TestDicts;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnlinePronounceTest extends AppTest {
  /** The WAV at path was fetched for a text of n characters and the app's player started on it. */
  static void played(String path, int n) {
    // Expected size is 44 + 800 × characters; for 日本語, n = 3 gives 2444 bytes.
    assertEquals(44 + 800 * n, new File(path).length());
    // FilePlayer keeps its player in a private static field, read here by reflection.
    MediaPlayer p = ReflectionHelpers.getStaticField(FilePlayer.class, "player");
    assertEquals(DataSource.toDataSource(path), shadowOf(p).getDataSource());
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(p).getState());
    new File(path).delete();
  }

  static String media(String path) {
    // ShadowMediaPlayer needs media info for a data source before it will play it; 1000 ms
    // duration.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    return path;
  }

  @Test
  public void speakerZeroFetchesSpeechForMeaningWordBookAndSinglePlay() throws Exception {
    TestDicts.reset();
    TestDicts.writeCsvDict("JC", "jcA", "日本語\tにほんご\t名\tJapanese");
    TabMain t = launch();
    MyApp.getConfigPrefs(t).edit().putString("jp_speaker_type", "0").commit();
    // Registered up front because the meaning tab and word book play the first path and the
    // single-play screen the second.
    String meaningWav = media(MyApp.tmpDir + "tpmeaningtemp.wav"), singleWav = media(MyApp.tmpDir + "/singleplaytemp.wav");
    TpSearch s = tab(t, "tp_search");
    SearchJobsTest.search(s, "日本語");
    s.resultList.performItemClick(null, 0, 0);
    TpMeaning m = tab(t, "tp_imi");
    shadowOf(m).clickMenuItem(R.id.miPlayAudio);
    // No toast means the fetch and play went through.
    assertEquals(0, ShadowToast.shownToastCount());
    played(meaningWav, 3);
    // Adds the word so the word book has an entry to play below.
    shadowOf(m).clickMenuItem(R.id.miAddtoWordbook);

    t.selectTab("tp_wordbook");
    waitThreads();
    TpWordBook b = tab(t, "tp_wordbook");
    ListView books = b.findViewById(R.id.lbxBook);
    books.performItemClick(null, 0, books.getItemIdAtPosition(0));
    waitThreads();
    ExpandableListView words = b.findViewById(R.id.expandList);
    // The audio button of the first word's group row; its tag carries the WordEntry.
    View audio = words.getExpandableListAdapter().getGroupView(0, false, null, words).findViewById(R.id.btnAudio);
    audio.performClick();
    // On success the button stays enabled; with the network down it is disabled and the entry's
    // remark set to "NG".
    assertTrue(audio.isEnabled());
    played(meaningWav, 3);

    shadowOf(b).clickMenuItem(R.id.miPlayMode);
    // The single-play intent may be recorded on the tab host or on the word book tab.
    Intent single = shadowOf((Activity) t).getNextStartedActivity();
    if (single == null) single = shadowOf(b).getNextStartedActivity();
    FrmWordBookSinglePlay p = Robolectric.buildActivity(FrmWordBookSinglePlay.class, single).setup().get();
    p.findViewById(R.id.btnAudio).performClick();
    assertTrue(p.findViewById(R.id.btnAudio).isEnabled());
    played(singleWav, 3);

    // finally restores the proxy so later tests reach the server.
    OnlineTranslateTest.networkDown();
    try {
      shadowOf(m).clickMenuItem(R.id.miPlayAudio);
      assertEquals(t.getString(R.string.CanNotPlaySound), ShadowToast.getTextOfLatestToast());
      audio.performClick();
      assertFalse(audio.isEnabled());
      assertEquals("NG", ((WordEntry) audio.getTag()).remark);
      p.findViewById(R.id.btnAudio).performClick();
      assertFalse(p.findViewById(R.id.btnAudio).isEnabled());
    } finally {
      StubServer.startAsProxy();
    }
  }
}
