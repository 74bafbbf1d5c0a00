package app.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** HTTP fetch and XML helpers for the online dictionaries. */
public final class XmlHttpUtils {
	// GETs the URL and returns the body as UTF-8
	public static String getText(String url) throws Exception {
		return new String(get(url), "UTF-8");
	}

	// GETs the URL and returns the body; throws on an error status
	public static byte[] get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) throw new IOException("HTTP " + code + " for " + url);
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	// namespace-unaware DOM without whitespace-only text nodes
	public static Document parseXml(String xml) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		dropBlankText(doc.getDocumentElement());
		return doc;
	}

	private static void dropBlankText(Node node) {
		Node child = node.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0) node.removeChild(child);
			else dropBlankText(child);
			child = next;
		}
	}

	// joins the texts of the CDATA blocks with sep, or returns raw when it has none
	public static String extractCdata(String raw, String sep) {
		if (raw == null) return "";
		if (raw.indexOf("<![CDATA[") < 0) return raw;
		StringBuilder sb = new StringBuilder();
		int a = raw.indexOf("<![CDATA[");
		while (a >= 0) {
			int b = raw.indexOf("]]>", a + 9);
			if (b < 0) b = raw.length();
			if (sb.length() > 0) sb.append(sep);
			sb.append(raw, a + 9, b);
			a = raw.indexOf("<![CDATA[", b);
		}
		return sb.toString();
	}
}
