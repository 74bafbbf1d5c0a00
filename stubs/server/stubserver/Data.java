package stubserver;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Locale;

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
        boolean fits = text.regionMatches(true, i, w, 0, w.length())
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
}
