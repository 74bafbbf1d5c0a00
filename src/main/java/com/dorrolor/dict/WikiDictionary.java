/*
 * Wraps the Wikipedia (MediaWiki) opensearch API as a dictionary. addWikiDictionaries builds one
 * instance each for English, Chinese and Japanese and registers it with the manager, capped at
 * five results. searchFw sends the word as an XML opensearch request and maps each child of the
 * Section element to a PlainEntry holding the title, description, page URL and image attributes.
 * searchCh and searchEx reuse searchFw, and postProcess returns items unchanged because the search
 * already fills them.
 */
package com.dorrolor.dict;

import app.utility.XmlHttpUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class WikiDictionary extends Dictionary{
	private String baseUrl = null;
	
	/**
	 * Each status flag is passed on as the off flag, and each name is stored through
	 * setDisplayName.
	 */
	public static void addWikiDictionaries(DictionaryManager manager, Boolean statusEn, String nameEn, Boolean statusCn, String nameCn, Boolean statusJp, String nameJp) {
		
		//添加互联网字典
		Dictionary dict;
		
		//添加英文wiki
		dict = new WikiDictionary("http://en.wikipedia.org/w/api.php", nameEn, DictionaryKind.EnDict, statusEn);
		// The constructor ends with setSearchable(true), and the status flag only sets the off
		// state, so disabled instances are registered too and can be switched on later through
		// enable().
		if(dict.getSearchable()) {
			// Repeats the limit of 5 the constructor already sets; searchFw sends it as the limit
			// parameter of each request.
			dict.setMaxResults(5);
			manager.addDictionary(dict);
		}
		
		//添加简体中文wiki
		dict = new WikiDictionary("http://zh.wikipedia.org/w/api.php", nameCn, DictionaryKind.CnDict, statusCn);
		if(dict.getSearchable()) {
			dict.setMaxResults(5);
			manager.addDictionary(dict);
		}
		
		//添加日文wiki
		dict = new WikiDictionary("http://ja.wikipedia.org/w/api.php", nameJp, DictionaryKind.Jpict, statusJp);
		if(dict.getSearchable()) {
			dict.setMaxResults(5);
			manager.addDictionary(dict);
		}
	}
	
	private WikiDictionary(String baseUrl, String displayName, DictionaryKind category, Boolean disabled) {
		//初始化
		super.setSearchable(false);
		// Nothing is cached locally, so every search is a separate network request.
		super.setCacheEnabled(false);
		super.setCategory(category);
		super.setEngine(DictType.WebWiki);
		super.setDisplayName(displayName);
		super.setMaxResults(5);
		super.setDisabled(disabled);
		this.baseUrl = baseUrl;
		super.setSearchable(true);
	}

	@Override
	public final WordItem postProcess(WordItem item) {
		return item; // 不需要实现
	}
	
	@Override
	public final List query(String text, String zhuYin) {
		return null; //不实现
	}
	
	@Override
	public final List searchFw(String word) throws UnsupportedEncodingException {
		if (super.getDisabled() || !super.getSearchable()) {
			return null;
		}
		
		// The word is URL-encoded as UTF-8. namespace=0 limits results to main articles, and
		// format=xml requests the XML reply parsed below.
		String url = baseUrl + "?action=opensearch"
				+ "&search=" + URLEncoder.encode(word, "UTF-8")
				+ "&limit=" + super.getMaxResults()
				+ "&namespace=0"
				+ "&format=xml";

		org.w3c.dom.Document document = null;
		org.w3c.dom.Element rootNode = null;
		List entries = new ArrayList();
		// Any failure, including a network error or a reply without a Section element, is printed,
		// and the entries gathered so far are returned. Callers then get a possibly empty list,
		// while null is returned only when the dictionary is disabled or unsearchable.
		try {
			document = XmlHttpUtils.parseXml(XmlHttpUtils.getText(url));
			rootNode = document.getDocumentElement();

			org.w3c.dom.NodeList sectionNodes = rootNode.getElementsByTagName(
					"Section").item(0).getChildNodes();

			org.w3c.dom.Node section;
			org.w3c.dom.Node node;
			org.w3c.dom.Node attribute;
			org.w3c.dom.NodeList nodeList;
			org.w3c.dom.NamedNodeMap nameNodeMap;
			String tagName;
			PlainEntry entry;

			for (int i = 0; i < sectionNodes.getLength(); i++) {
				section = sectionNodes.item(i);
				entry = new PlainEntry();
				nodeList = section.getChildNodes();

				for (int j = 0; j < nodeList.getLength(); j++) {
					node = nodeList.item(j);
					tagName = node.getNodeName();
					if ("Text".equals(tagName)) {
						entry.headword = node.getTextContent();
					} else if ("Description".equals(tagName)) {
						entry.description = node.getTextContent();
					} else if ("Url".equals(tagName)) {
						entry.url = node.getTextContent();
					} else if ("Image".equals(tagName)) {
						// Only the source, width and height attributes of Image are copied, and
						// they are kept as strings.
						nameNodeMap = node.getAttributes();
						for (int k = 0; k < nameNodeMap.getLength(); k++) {
							attribute = nameNodeMap.item(k);
							String attributeName = attribute.getNodeName();
							if ("source".equals(attributeName)) {
								entry.imageSource = attribute.getNodeValue();
							} else if ("width".equals(attributeName)) {
								entry.imageWidth = attribute.getNodeValue();
							} else if ("height".equals(attributeName)) {
								entry.imageHeight = attribute.getNodeValue();
							}
						}
					}
				}
				entry.dictionary = this;
				entries.add(entry);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return entries;
	}
	
	@Override
	public final List searchCh(String word) throws UnsupportedEncodingException {
		// Substring and exact searches send the same opensearch query as forward search.
		return this.searchFw(word);
	}
	
	@Override
	public final List searchEx(String word) throws UnsupportedEncodingException {
		return this.searchFw(word);
	}

	@Override
	public final void enable() {
		super.setDisabled(false);
	}
	
	@Override
	public final void disable() {
		super.setDisabled(true);
	}
}
