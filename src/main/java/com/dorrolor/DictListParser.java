package com.dorrolor;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads {@code <dicts><dict name type files dest url size/>...</dicts>}; dest is relative to the
 * app directory (e.g. "dicts/JC", "Accents/nhk"). Throws on malformed input.
 */
final class DictListParser {
	static DictList parse(InputStream in) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		if (!"dicts".equals(root.getTagName()))
			throw new IOException("Not a dictionary list: " + root.getTagName());
		DictList list = new DictList();
		NodeList nodes = root.getElementsByTagName("dict");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			DictEntry d = new DictEntry();
			d.name = e.getAttribute("name");
			d.type = e.getAttribute("type");
			d.fileList = e.getAttribute("files");
			d.zipDestination = MyApp.appDir + "/" + e.getAttribute("dest");
			d.url = e.getAttribute("url");
			d.size = Integer.parseInt(e.getAttribute("size").trim());
			list.dicts.add(d);
		}
		return list;
	}
}
