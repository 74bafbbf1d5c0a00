/*
 * Queries the Ctrans web API and turns each Result element of the returned XML into a CtransEntry
 * tied back to this dictionary. searchFw, searchCh and searchEx differ only in the option string
 * they pass to searchCtrans, while query returns null and postProcess hands entries back
 * unchanged. searchCtrans returns null when the dictionary is disabled or not searchable. A
 * network or parse failure is printed and the entries collected so far are returned, possibly
 * none.
 */
package com.dorrolor.dict;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.utility.XmlHttpUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CtransDictionary extends Dictionary {

	/**
	 * The display name is shown with every result from this dictionary.
	 */
	public CtransDictionary(String displayName, Boolean disabled) {
		super.setSearchable(false);
		super.setCacheEnabled(false);
		super.setCategory(DictionaryKind.CnDict);
		super.setEngine(DictType.BeiCiLang);
		super.setDisplayName(displayName);
		// Stored as the limit read through getMaxResults; searchCtrans itself adds every Result it
		// finds.
		super.setMaxResults(100);
		super.setDisabled(disabled);
		
		// 初始化成功後就把可查核取呈為可用. 
		super.setSearchable(true);
	}
	
	private List searchCtrans(String word, String option) throws UnsupportedEncodingException {
		if (this.getDisabled() || !this.getSearchable()) {
			return null;
		}
		
		// The word is URL-encoded as UTF-8 and goes into %1$s; the option goes into %2$s
		// unchanged.
		String ctransApi = "http://www.ctrans.org/" + "api.php?mode=search&word=%1$s&option=%2$s";
		ctransApi = String.format(ctransApi, URLEncoder.encode(word, "UTF-8"), option);
		final List results = new ArrayList();

		try {
			String xml = XmlHttpUtils.getText(ctransApi);
			Document xmlDom = XmlHttpUtils.parseXml(xml);
			NodeList nodes = xmlDom.getElementsByTagName("Count");
			nodes.item(0).getChildNodes().item(0).getNodeValue();
						
			nodes = xmlDom.getElementsByTagName("Result");
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				CtransEntry ce = new CtransEntry();
				
				NodeList childNodes = node.getChildNodes();
				// Children named chn, pyn, jpn, rad or pos fill the matching field, and anything
				// else, such as whitespace text between elements, is skipped. A Result needs a pyn
				// child, because CtransEntry.getHeading trims the pinyin.
				for (int j = 0; j < childNodes.getLength(); j++) {
					Node child = childNodes.item(j);
					String nodeName = child.getNodeName();
					if ("chn".equals(nodeName)) {
						// A child element without text gives "".
						ce.setChinese(child.getTextContent());
					} else if ("pyn".equals(nodeName)) {
						ce.setPinyin(child.getTextContent());
					} else if ("jpn".equals(nodeName)) {
						ce.setJapanese(child.getTextContent());
					} else if ("rad".equals(nodeName)) {
						ce.setRadical(child.getTextContent());
					} else if ("pos".equals(nodeName)) {
						ce.setPartOfSpeech(child.getTextContent());
					}
				}
				// Entries need their dictionary set before use, because getFullText and format
				// read its display name.
				ce.dictionary = this;
				results.add(ce); // 加入列表.
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return results;
	}
	
	@Override
	public final WordItem postProcess(WordItem element) {
		return element;
	}
	
	@Override
	public final List query(String text, String zhuYin) {
		// Returns null rather than an empty list, so callers must check for it.
		return null;
	}

	@Override
	public final List searchFw(final String term) throws UnsupportedEncodingException {
		return searchCtrans(term, "fw");
	}

	@Override
	public final List searchCh(final String term) throws UnsupportedEncodingException {
		return searchCtrans(term, "ch");
	}

	@Override
	public final List searchEx(final String term) throws UnsupportedEncodingException {
		return searchCtrans(term, "ex");
	}

	@Override
	public final void enable() {
		// Enable and disable only toggle the off flag.
		super.setDisabled(false);
	}

	@Override
	public final void disable() {
		super.setDisabled(true);
	}

}
