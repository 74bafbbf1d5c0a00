package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside servers the app calls (Wikipedia's opensearch API and pages, ctrans.org's API,
 * the translator's Translate and Speak forms, the web translation page, the app's own dictionary site).
 * One HTTP server on 127.0.0.1, used as the JVM's http proxy, answers by Host header and path from the
 * small data files in stubs/data.
 */
public final class StubServer {
  private static HttpServer server;
  static final String DATA = "stubs/data/";

  /** Starts the server once per JVM and sends every http:// request through it. */
  public static synchronized int startAsProxy() throws IOException {
    if (server == null) {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", StubServer::handle);
      server.start();
    }
    int port = server.getAddress().getPort();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(port));
    System.setProperty("http.nonProxyHosts", "");
    return port;
  }

  private static void handle(HttpExchange ex) throws IOException {
    try {
      URI uri = ex.getRequestURI();
      String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
      host = host.replaceFirst(":\\d+$", "");
      Map<String, String> q = query(uri.getRawQuery());
      if ("POST".equals(ex.getRequestMethod())) {
        q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
      }
      String path = uri.getPath();
      if (host.endsWith(".wikipedia.org")) {
        String lang = host.substring(0, host.indexOf('.'));
        if (path.startsWith("/wiki/")) {
          String[] row = Data.wikiArticle(lang, path.substring(6));
          if (row == null) { send(ex, 404, "text/plain", new byte[0]); return; }
          send(ex, 200, "text/html; charset=UTF-8", ("<html><body><h1>" + row[1] + "</h1><p>" + row[2]
              + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
          // Any path on a wikipedia.org host other than /wiki/ gets an opensearch answer here, and
          // the action parameter is never checked. The real Wikipedia serves opensearch only from
          // /w/api.php with action=opensearch.
          sendText(ex, "text/xml; charset=UTF-8", Data.opensearch(lang, q.get("search"), q.get("limit")));
        }
      } else if (host.equals("www.ctrans.org")) {
        sendText(ex, "text/xml; charset=UTF-8", Data.ctrans(q.get("word"), q.get("option")));
      } else if (host.equals("api.microsofttranslator.com") && path.endsWith("/Translate")) {
        sendText(ex, "text/xml; charset=UTF-8",
            "<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">"
                + Data.escape(Data.translate(q.get("text"), q.get("from"), q.get("to"))) + "</string>");
      } else if (host.equals("api.microsofttranslator.com") && path.endsWith("/Speak")) {
        send(ex, 200, "audio/wav", Data.wav(q.get("text")));
      } else if (host.equals("www.excite.co.jp") && path.startsWith("/world/")) {
        String lp = q.getOrDefault("wb_lp", ""), before = q.getOrDefault("before", "");
        if (lp.length() != 4 || !lp.contains(path.startsWith("/world/chinese/") ? "CH" : "EN")) {
          send(ex, 404, "text/plain", new byte[0]);
          return;
        }
        String after = Data.translate(before, Data.exciteLang(lp.substring(0, 2)), Data.exciteLang(lp.substring(2)));
        sendText(ex, "text/html; charset=UTF-8", "<html><body><form><textarea id=\"before\" name=\"before\">"
            + Data.escape(before) + "</textarea><textarea id=\"after\" name=\"after\" readonly>"
            + Data.escape(after) + "</textarea></form></body></html>");
      } else if (host.equals(Data.SITE_HOST) && path.equals("/dicts/dictlist.xml")) {
        sendText(ex, "text/xml; charset=UTF-8", Data.dictList());
      } else if (host.equals(Data.SITE_HOST) && path.startsWith("/dicts/") && path.endsWith(".zip")
          && Data.dictFolder(path.substring(7, path.length() - 4)) != null) {
        send(ex, 200, "application/zip", Data.zip(Data.dictFolder(path.substring(7, path.length() - 4))));
      } else {
        send(ex, 404, "text/plain", new byte[0]);
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
      send(ex, 500, "text/plain", new byte[0]);
    }
  }

  static Map<String, String> query(String raw) {
    Map<String, String> m = new HashMap<>();
    if (raw == null) return m;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return m;
  }

  static void sendText(HttpExchange ex, String type, String body) throws IOException {
    send(ex, 200, type, body.getBytes(StandardCharsets.UTF_8));
  }

  static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  /** Rows of a tab-separated data file, the header line (starting with #) left out. */
  static List<String[]> rows(String name) {
    try {
      List<String[]> rows = new ArrayList<>();
      for (String line : Files.readAllLines(Paths.get(DATA + name), StandardCharsets.UTF_8)) {
        if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
      }
      return rows;
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] p : parts) out.write(p, 0, p.length);
    return out.toByteArray();
  }
}
