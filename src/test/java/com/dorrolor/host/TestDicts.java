/*
 * Builds dictionary files on disk for tests. writeCsvDict stores the rows as UTF-16LE in .txt,
 * indexes each row's lower-cased headword and reading in .idx as "key\tcode" lines sorted by key,
 * and writes .bry as little-endian int offsets of those lines plus a closing end offset.
 * writeStarDict writes .ifo, a sorted .idx of NUL-terminated headwords each followed by a
 * big-endian offset and length into .dict, and the .dict itself, gzipped when dz. reset closes the
 * database and deletes MyApp.appDir so the next launch starts empty.
 */
package com.dorrolor.host;

import com.dorrolor.MyApp;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.*;
import java.util.zip.GZIPOutputStream;

import static java.nio.charset.StandardCharsets.*;

/** Writes small user dictionaries: CSV (.txt/.idx/.bry) and StarDict (.ifo/.idx/.dict or .dict.dz). */
public final class TestDicts {
  /** Closes the database and empties MyApp.appDir: the next launch loads afresh. */
  public static void reset() {
    if (MyApp.database != null) MyApp.database.close();
    MyApp.database = null;
    delete(new File(MyApp.appDir));
  }

  private static void delete(File f) {
    File[] children = f.listFiles();
    // Children go first because a directory is deleted only when empty; listFiles gives null for a
    // plain file, which ends the recursion.
    if (children != null) for (File c : children) delete(c);
    f.delete();
  }

  private static File folder(String dir) {
    return dir.startsWith("/") ? new File(dir) : new File(MyApp.dictDir, dir);
  }

  /** dir: "JC"... under MyApp.dictDir, or absolute; rows "headword\treading\tnote\texplanation". */
  public static String writeCsvDict(String dir, String name, String... rows) throws IOException {
    ByteArrayOutputStream txt = new ByteArrayOutputStream(), idx = new ByteArrayOutputStream();
    TreeMap<String, List<String>> keys = new TreeMap<>();
    for (String row : rows) {
      byte[] b = row.getBytes(UTF_16LE);
      // The row's byte offset in .txt, then its byte length: after a 20-byte first row, the second
      // row gets code(20) + code(its length).
      String code = code(txt.size()) + code(b.length);
      txt.write(b);
      // The TreeSet drops a reading equal to the headword, so each key of a row is indexed once,
      // and empty keys are skipped.
      for (String k : new TreeSet<>(Arrays.asList(row.toLowerCase().split("\t")).subList(0, 2)))
        if (!k.isEmpty()) keys.computeIfAbsent(k, x -> new ArrayList<>()).add(code);
    }
    // Each row yields at most two index lines at 4 bytes each, plus 4 for the end offset; copyOf
    // below trims what stays unused.
    ByteBuffer bry = ByteBuffer.allocate(8 * rows.length + 4).order(ByteOrder.LITTLE_ENDIAN);
    for (Map.Entry<String, List<String>> e : keys.entrySet()) {
      for (String code : e.getValue()) {
        bry.putInt(idx.size());
        idx.write((e.getKey() + "\t" + code + "\r\n").getBytes(UTF_16LE));
      }
    }
    bry.putInt(idx.size());
    File d = folder(dir);
    write(new File(d, name + ".idx"), idx.toByteArray());
    write(new File(d, name + ".bry"), Arrays.copyOf(bry.array(), bry.position()));
    write(new File(d, name + ".txt"), txt.toByteArray());
    return new File(d, name + ".txt").getAbsolutePath();
  }

  /** .idx code: two chars from U+4E00, 15 bits each (StringUtils.parseTwoDigitCode). */
  private static String code(int v) {
    // For 70000: 70000 >> 15 = 2 and 70000 & 0x7FFF = 4464, giving U+4E02 followed by U+4E00 +
    // 4464.
    return "" + (char) (0x4E00 + (v >> 15)) + (char) (0x4E00 + (v & 0x7FFF));
  }

  /** rows "headword\tdefinition"; dz: gzip to X.dict.dz. */
  public static String writeStarDict(String dir, String name, String bookname, boolean dz, String... rows) throws IOException {
    TreeMap<String, String[]> sorted = new TreeMap<>();
    for (String row : rows) sorted.put(row.toLowerCase(), row.split("\t", 2));
    ByteArrayOutputStream dict = new ByteArrayOutputStream(), idx = new ByteArrayOutputStream();
    for (String[] e : sorted.values()) {
      byte[] def = e[1].getBytes(UTF_8);
      idx.write(e[0].getBytes(UTF_8));
      // ByteBuffer is big-endian by default: a 0 byte ends the headword, then come the offset and
      // length.
      idx.write(ByteBuffer.allocate(9).put((byte) 0).putInt(dict.size()).putInt(def.length).array());
      dict.write(def);
    }
    File d = folder(dir);
    write(new File(d, name + ".ifo"), ("StarDict's dict ifo file\nbookname=" + bookname + "\n").getBytes(UTF_8));
    write(new File(d, name + ".idx"), idx.toByteArray());
    File f = new File(d, name + (dz ? ".dict.dz" : ".dict"));
    // Closing the stream also writes the gzip trailer.
    try (OutputStream out = dz ? new GZIPOutputStream(new FileOutputStream(f)) : new FileOutputStream(f)) {
      out.write(dict.toByteArray());
    }
    return f.getAbsolutePath();
  }

  public static void write(File f, byte[] b) throws IOException {
    f.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(b);
    }
  }
}
