package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The stand-in servers' answers, computed from the small data files in stubs/data. */
final class Data {
  static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /** wiki.txt rows: language, title, description. Titles that start with the search text, case-blind. */
  static String opensearch(String lang, String search, String limit) {
    String word = search == null ? "" : search.toLowerCase(Locale.ROOT);
    int max = limit == null ? 10 : Integer.parseInt(limit);
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<SearchSuggestion version=\"2.0\""
        + " xmlns=\"http://opensearch.org/searchsuggest2\">\n<Query xml:space=\"preserve\">")
        .append(escape(word)).append("</Query>\n<Section>\n");
    int n = 0;
    for (String[] row : StubServer.rows("wiki.txt")) {
      if (n < max && row[0].equals(lang) && row[1].toLowerCase(Locale.ROOT).startsWith(word)) {
        n++;
        xml.append("<Item><Text xml:space=\"preserve\">").append(escape(row[1]))
            .append("</Text><Description xml:space=\"preserve\">").append(escape(row[2]))
            .append("</Description><Url xml:space=\"preserve\">http://").append(lang)
            .append(".wikipedia.org/wiki/").append(escape(row[1].replace(' ', '_'))).append("</Url></Item>\n");
      }
    }
    return xml.append("</Section>\n</SearchSuggestion>\n").toString();
  }

  static String[] wikiArticle(String lang, String title) {
    for (String[] row : StubServer.rows("wiki.txt")) {
      if (row[0].equals(lang) && row[1].replace(' ', '_').equals(title)) return row;
    }
    return null;
  }

  /** ctrans.txt rows: chn, pyn, jpn, rad, pos. fw: front match, ex: exact, ch: contains. */
  static String ctrans(String word, String option) {
    StringBuilder results = new StringBuilder();
    int n = 0;
    for (String[] row : StubServer.rows("ctrans.txt")) {
      boolean hit = "ex".equals(option) ? row[0].equals(word)
          : "ch".equals(option) ? row[0].contains(word) : row[0].startsWith(word);
      if (hit) {
        n++;
        results.append("<Result><chn>").append(escape(row[0])).append("</chn><pyn>").append(escape(row[1]))
            .append("</pyn><jpn>").append(escape(row[2])).append("</jpn><rad>").append(escape(row[3]))
            .append("</rad><pos>").append(escape(row[4])).append("</pos></Result>");
      }
    }
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ctrans><Count>" + n + "</Count>" + results + "</ctrans>\n";
  }

  /**
   * Word by word from glossary.txt (a column per language, named in its first line). English is split at
   * spaces; Japanese and Chinese by the longest glossary word at each place. Unknown pieces pass through.
   */
  static String translate(String text, String from, String to) {
    List<String[]> rows = StubServer.rows("glossary.txt");
    String[] header = rows.remove(0);
    int src = column(header, from), dst = column(header, to);
    if (text == null || src < 0 || dst < 0) return text == null ? "" : text;
    StringBuilder out = new StringBuilder();
    String sep = header[dst].equals("en") ? " " : "";
    int i = 0;
    while (i < text.length()) {
      if (Character.isWhitespace(text.charAt(i))) { i++; continue; }
      String best = null, target = null;
      for (String[] row : rows) {
        String w = row[src];
        boolean fits = !w.isEmpty() && text.regionMatches(true, i, w, 0, w.length())
            && (!header[src].equals("en") || i + w.length() == text.length() || !Character.isLetter(text.charAt(i + w.length())));
        if (fits && (best == null || w.length() > best.length())) { best = w; target = row[dst]; }
      }
      if (best == null) {
        int end = i + 1;
        while (header[src].equals("en") && end < text.length() && Character.isLetter(text.charAt(end))) end++;
        target = text.substring(i, end);
        best = target;
      }
      if (out.length() > 0) out.append(sep);
      out.append(target);
      i += best.length();
    }
    return out.toString();
  }

  static int column(String[] header, String lang) {
    for (int i = 0; i < header.length; i++) if (header[i].equalsIgnoreCase(lang)) return i;
    return -1;
  }

  /** A mono 8 kHz 8-bit WAV of a plain tone, a tenth of a second a character of the text. */
  static byte[] wav(String text) {
    int samples = 800 * Math.max(1, text == null ? 0 : text.length());
    ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
    b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
        .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
        .put("data".getBytes()).putInt(samples);
    for (int i = 0; i < samples; i++) b.put((byte) (128 + 60 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
    return b.array();
  }

  /** Excite's halves of wb_lp (JA, CH, EN) as glossary columns. */
  static String exciteLang(String code) {
    return code.equals("JA") ? "ja" : code.equals("CH") ? "zh-CHS" : code.equals("EN") ? "en" : code;
  }

  static final String SITE_HOST = "www.dict-app-homepage.example";

  /** The downloadable dictionaries: folders stubs/data/dicts/<type>/<name>, sorted by type then name. */
  static List<File> dictFolders() {
    List<File> all = new ArrayList<>();
    for (File type : sorted(new File(StubServer.DATA + "dicts"))) all.addAll(sorted(type));
    return all;
  }

  static List<File> sorted(File dir) {
    File[] files = dir.listFiles();
    if (files == null) return new ArrayList<>();
    Arrays.sort(files);
    return Arrays.asList(files);
  }

  static File dictFolder(String name) {
    for (File d : dictFolders()) if (d.getName().equals(name)) return d;
    return null;
  }

  /** The list in DictListParser's form; files unpack into dicts/<type>, size is the built zip's length. */
  static String dictList() throws IOException {
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dicts>\n");
    for (File d : dictFolders()) {
      StringBuilder files = new StringBuilder();
      for (File f : sorted(d)) files.append(files.length() > 0 ? ";" : "").append(f.getName());
      String type = d.getParentFile().getName();
      xml.append("<dict name=\"").append(escape(d.getName())).append("\" type=\"").append(type)
          .append("\" dest=\"dicts/").append(type).append("\" files=\"").append(escape(files.toString()))
          .append("\" url=\"http://").append(SITE_HOST).append("/dicts/").append(d.getName())
          .append(".zip\" size=\"").append(zip(d).length).append("\"/>\n");
    }
    return xml.append("</dicts>\n").toString();
  }

  /** A zip of the folder's files, flat, built afresh for each request. */
  static byte[] zip(File dir) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      for (File f : sorted(dir)) {
        ZipEntry e = new ZipEntry(f.getName());
        e.setTime(f.lastModified());
        zip.putNextEntry(e);
        zip.write(Files.readAllBytes(f.toPath()));
        zip.closeEntry();
      }
    }
    return bytes.toByteArray();
  }
}
