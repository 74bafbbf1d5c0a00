/*
 * Unit tests that need no running app: IndexedDictionary search rules over a CSV dictionary,
 * StarDict loading from a compressed file, KanaConverter, how NhkAccentDictionary resolves WAV
 * paths including extraction from a zip, and checks over the bundled asset data. Each test builds
 * its files in a JUnit TemporaryFolder.
 */
package com.dorrolor;

import app.utility.KanaConverter;
import app.utility.StringUtils;
import com.dorrolor.dict.*;
import com.dorrolor.host.TestDicts;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class SearchRulesTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Headings of WordItem results joined by single spaces.
   */
  static String headings(List<?> items) {
    String r = "";
    for (Object o : items) r += ((WordItem) o).getHeading() + " ";
    return r.trim();
  }

  @Test
  public void csvDictionaryFindsRunOfEqualKeysAndDedupes() throws Exception {
    String txt = TestDicts.writeCsvDict(tmp.getRoot().getPath(), "d", "橋\tはし\t-\tbridge", "箸\tはし\t-\tchopsticks",
        "端\tはし\t-\tedge", "花\tはな\t-\tflower", "bookshop\tbook shop\t-\tshop", "はしご\tはしご\t-\tladder",
        "apple\tapple\t-\tfruit", "あめ\tあめ\t-\train", "いぬ\tいぬ\t-\tdog");
    IndexedDictionary d = new IndexedDictionary(txt, true, DictionaryKind.Jpict, false);
    // An exact search returns only the three はし entries, in the order they were written.
    assertEquals("橋【はし】 箸【はし】 端【はし】", headings(d.searchEx("はし")));
    assertEquals("橋【はし】 箸【はし】 端【はし】 はしご【はしご】 花【はな】", headings(d.searchFw("はし")));
    // A contains search finds "book" inside "bookshop".
    assertEquals("bookshop【book shop】", headings(d.searchCh("book")));
    // postProcess fills in the entry's explanation.
    assertEquals("ladder", d.postProcess((WordItem) d.searchEx("はしご").get(0)).getExplanation());
  }

  @Test
  public void starDictUnpacksDzBuildsIndexAndReadsDefinitions() throws Exception {
    // Written compressed (true); the StarDict entry names are given mixed case, yet headings come
    // back lower case.
    TestDicts.writeStarDict(tmp.getRoot().getPath(), "s", "Star", true, "Apple\tline1\nline2", "apply\t<![CDATA[to use]]>", "banana\tfruit");
    DictionaryManager m = new DictionaryManager("m");
    StarDict.loadDictionaries(m, tmp.getRoot().getPath(), true, DictionaryKind.EnDict, null);
    Dictionary d = (Dictionary) m.getDictionaries().get(0);
    assertEquals("apple apply", headings(d.searchFw("ap")));
    assertEquals("apple apply", headings(d.searchCh("ppl")));
    WordItem apple = d.postProcess((WordItem) d.searchEx("apple").get(0));
    // A multi-line definition is joined with <br/>, and CDATA is removed in the next check.
    assertEquals("Star|apple|line1<br/>line2", apple.format("%1$s|%2$s|%3$s"));
    assertEquals("to use", d.postProcess((WordItem) d.searchEx("apply").get(0)).getExplanation());
  }

  @Test
  public void kanaAndRomajiConversion() {
    // Pairs of romaji and hiragana: doubled consonants give っ, an apostrophe splits n from ya, nn
    // gives ん, upper case is accepted, '-' gives ー and unknown letters stay.
    String[] cases = "shinbun しんぶん kitte きって matcha まっちゃ konnichiha こんにちは kon'ya こんや kanya かにゃ honn ほん TOUKYOU とうきょう chi-zu ちーず tsuxq つxq".split(" ");
    for (int i = 0; i < cases.length; i += 2) assertEquals(cases[i + 1], KanaConverter.romajiToHiragana(cases[i]));
    assertEquals("カタカナヴー日本", KanaConverter.toKatakana("かたかなゔー日本"));
    assertEquals("ひらがなゔーabc", KanaConverter.toHiragana("ヒラガナヴーabc"));
  }

  @Test
  public void nhkWavFolderRuleAndZipExtraction() throws Exception {
    String dir = tmp.getRoot().getPath() + "/";
    // Built on a .txt that does not exist, just to resolve audio paths under the folder.
    NhkAccentDictionary nhk = new NhkAccentDictionary(dir + "none.txt", false, DictionaryKind.Jpict, false, tmp.getRoot().getPath());
    // The first four are written as loose files; the fifth exists only inside WAV5.zip and is
    // extracted when resolved.
    String[] wavs = {"wav1/A00013.wav", "wav3/A45000.wav", "WAV5/A99999.wav", "wav6/A100000.wav", "WAV5/A80001.wav"};
    for (int i = 0; i < 4; i++) TestDicts.write(new File(dir + wavs[i]), new byte[4]);
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dir + "WAV5.zip"));
    zip.putNextEntry(new ZipEntry(wavs[4]));
    zip.close();
    // substring(5) strips the five-character folder prefix, leaving the key that resolves back to
    // the full path.
    for (String wav : wavs) assertEquals(dir + wav, audio(nhk, wav.substring(5)).resolveAudioPath());
    assertTrue(new File(dir + wavs[4]).exists());
    // These keys resolve to null.
    assertNull(audio(nhk, "A60000.wav").resolveAudioPath());
    assertNull(audio(nhk, "Axyz.wav").resolveAudioPath());
  }

  /**
   * Wraps a key in a DetailedEntry's explanation, tied to the NHK dictionary.
   */
  static AudioEntry audio(NhkAccentDictionary nhk, String key) {
    DetailedEntry e = new DetailedEntry();
    e.explanation = key;
    e.dictionary = nhk;
    return new AudioEntry(e);
  }

  @Test
  public void bundledDataIsSortedAndEveryKeyFound() throws Exception {
    // Each set gives the asset name and chunk counts for .idx and .txt; "0" means one unsplit
    // file, and .bry is always unsplit.
    for (String[] set : new String[][] {{"NhkAccent", "5", "6"}, {"kanjidic2", "0", "2"}}) {
      String base = tmp.getRoot() + "/" + set[0];
      byte[] idx = join(set[0] + ".idx", set[1]);
      Files.write(new File(base + ".idx").toPath(), idx);
      Files.write(new File(base + ".txt").toPath(), join(set[0] + ".txt", set[2]));
      Files.write(new File(base + ".bry").toPath(), join(set[0] + ".bry", "0"));
      IndexedDictionary d = new IndexedDictionary(base + ".txt", true, DictionaryKind.Jpict, false);
      // The index is read as UTF-16LE lines; recordCount must be one more than the line count.
      String[] lines = new String(idx, StandardCharsets.UTF_16LE).split("\r?\n");
      assertEquals(set[0], lines.length + 1, d.recordCount);
      for (int i = 0; i < lines.length; i++) {
        String key = lines[i].split("\t")[0];
        // Keys must never decrease under StringUtils.compareStrings, and each must be found with a
        // non-empty explanation.
        assertTrue(key, i == 0 || StringUtils.compareStrings(lines[i - 1].split("\t")[0], key) <= 0);
        List<?> found = d.lookupExact(key);
        assertFalse(key, found.isEmpty() || ((WordItem) found.get(0)).getExplanation().isEmpty());
      }
    }
  }

  static byte[] join(String name, String chunks) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Concatenates name.chunk001, .chunk002 and so on; Math.max keeps one read when chunks is "0",
    // which uses the bare name.
    for (int i = 1; i <= Math.max(1, Integer.parseInt(chunks)); i++)
      out.write(Files.readAllBytes(new File("src/main/assets/" + name + (chunks.equals("0") ? "" : ".chunk00" + i)).toPath()));
    return out.toByteArray();
  }
}
