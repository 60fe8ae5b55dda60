/*
 * Downloads XML from a URL and feeds it to the given CategoryConfigXMLHandler, returning the list
 * it builds. startDocument resets the handler's list, so each parse call returns a fresh list even
 * when the handler is reused.
 */
package com.rensalia.wp.config;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class CategoryConfigXMLParser {

	private String url;
	private CategoryConfigXMLHandler handler;

	public CategoryConfigXMLParser(String _url, CategoryConfigXMLHandler _handler) {
		this.url = _url;
		this.handler = _handler;
	}

	/**
	 * Any failure, whether a bad URL, a network error or malformed XML, is rethrown wrapped in a
	 * RuntimeException.
	 */
	public List<CategoryConfigBean> parse() throws RuntimeException {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Without namespace awareness localName can be empty, and the handler matches only on
		// localName.
		factory.setNamespaceAware(true);
		// keep external entities and DTDs from being loaded, where the parser supports it
		String[] disabledFeatures = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd"
		};
		for (String feature : disabledFeatures) {
			try {
				// A parser that rejects a feature just skips it, and parsing still goes ahead.
				factory.setFeature(feature, false);
			} catch (Exception e) {
				// feature not supported by this parser
			}
		}
		try {
			SAXParser parser = factory.newSAXParser();


			URLConnection conn = new URL(url).openConnection();
			conn.addRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8"); 

			// The stream is always decoded as UTF-8, whatever charset the server declares; with a
			// character stream set, the InputSource encoding has no effect on decoding.
			InputStreamReader reader = new InputStreamReader(conn.getInputStream(), "utf-8");

			InputSource is = new InputSource(reader);
			is.setEncoding("utf-8");

			parser.parse(is, handler);
			return handler.getResult(); 
		}catch (Exception e) {
			throw new RuntimeException(e);
		}


	}

}
