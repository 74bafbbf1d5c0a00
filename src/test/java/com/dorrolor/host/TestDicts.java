package com.dorrolor.host;

import com.dorrolor.MyApp;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

/** Writes small user dictionaries: CSV (.txt/.idx/.bry) and StarDict (.ifo/.idx/.dict or .dict.dz). */
public final class TestDicts {
  /** Closes the database and empties MyApp.appDir, so the next launch loads afresh (static state lives per class). */
  public static void reset() {
    if (MyApp.database != null) MyApp.database.close();
    MyApp.database = null;
    delete(new File(MyApp.appDir));
  }

  private static void delete(File f) {
    File[] children = f.listFiles();
    if (children != null) for (File c : children) delete(c);
    f.delete();
  }

  /** dir: a category under MyApp.dictDir ("JC", "EC"...) or an absolute folder. */
  public static File folder(String dir) {
    File d = dir.startsWith("/") ? new File(dir) : new File(MyApp.dictDir, dir);
    d.mkdirs();
    return d;
  }

  /** rows "headword\treading\tnote\texplanation"; each row is keyed by its lowercased headword and reading. */
  public static String writeCsvDict(String dir, String name, String... rows) throws IOException {
    File d = folder(dir);
    ByteArrayOutputStream txt = new ByteArrayOutputStream();
    Map<String, List<String>> keys = new TreeMap<>();
    for (String row : rows) {
      byte[] b = row.getBytes(StandardCharsets.UTF_16LE);
      String code = code(txt.size()) + code(b.length);
      txt.write(b);
      String[] f = row.split("\t");
      for (int i = 0; i < 2; i++) {
        String k = f[i].toLowerCase();
        if (!k.isEmpty() && !(i == 1 && k.equals(f[0].toLowerCase()))) keys.computeIfAbsent(k, x -> new ArrayList<>()).add(code);
      }
    }
    ByteArrayOutputStream idx = new ByteArrayOutputStream();
    ByteBuffer bry = ByteBuffer.allocate(4 * (rows.length * 2 + 1)).order(ByteOrder.LITTLE_ENDIAN);
    for (Map.Entry<String, List<String>> e : keys.entrySet()) {
      for (String code : e.getValue()) {
        bry.putInt(idx.size());
        idx.write((e.getKey() + "\t" + code + "\r\n").getBytes(StandardCharsets.UTF_16LE));
      }
    }
    bry.putInt(idx.size());
    write(new File(d, name + ".idx"), idx.toByteArray());
    write(new File(d, name + ".bry"), java.util.Arrays.copyOf(bry.array(), bry.position()));
    File t = new File(d, name + ".txt");
    write(t, txt.toByteArray());
    return t.getAbsolutePath();
  }

  /** The .idx code of a value: two chars from U+4E00, 15 bits each (StringUtils.parseTwoDigitCode). */
  public static String code(int v) {
    return "" + (char) (0x4E00 + (v >> 15)) + (char) (0x4E00 + (v & 0x7FFF));
  }

  /** rows "headword\tdefinition"; dz writes X.dict.dz (gzip) instead of X.dict. */
  public static String writeStarDict(String dir, String name, String bookname, boolean dz, String... rows) throws IOException {
    File d = folder(dir);
    TreeMap<String, String> sorted = new TreeMap<>();
    for (String row : rows) sorted.put(row.split("\t")[0].toLowerCase() + "\t" + row, row.split("\t", 2)[1]);
    ByteArrayOutputStream dict = new ByteArrayOutputStream(), idx = new ByteArrayOutputStream();
    for (Map.Entry<String, String> e : sorted.entrySet()) {
      byte[] def = e.getValue().getBytes(StandardCharsets.UTF_8);
      idx.write(e.getKey().split("\t")[1].getBytes(StandardCharsets.UTF_8));
      idx.write(ByteBuffer.allocate(9).put((byte) 0).putInt(dict.size()).putInt(def.length).array());
      dict.write(def);
    }
    write(new File(d, name + ".ifo"), ("StarDict's dict ifo file\nversion=2.4.2\nwordcount=" + rows.length
        + "\nbookname=" + bookname + "\n").getBytes(StandardCharsets.UTF_8));
    write(new File(d, name + ".idx"), idx.toByteArray());
    File f = new File(d, name + (dz ? ".dict.dz" : ".dict"));
    OutputStream out = new FileOutputStream(f);
    if (dz) out = new GZIPOutputStream(out);
    out.write(dict.toByteArray());
    out.close();
    return f.getAbsolutePath();
  }

  public static void write(File f, byte[] b) throws IOException {
    f.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(b);
    }
  }
}
