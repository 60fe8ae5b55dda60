package com.rensalia.android.xml;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Fetches url and parses it with the given handler.
 */
public class XMLBaseParser {

	private String url;
	private XMLBaseHandler handler;

	public XMLBaseParser(String _url, XMLBaseHandler _handler) {
		this.url = _url;
		this.handler = _handler;
	}

	/**
	 * Blocks the calling thread while fetching and parsing url. Any failure is rethrown as
	 * RuntimeException.
	 */
	public XMLBaseResultBean parse() throws RuntimeException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			// do not resolve external entities of the downloaded document, where supported.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// feature not supported by this parser
		}
		try {
			SAXParser parser = factory.newSAXParser();
			URLConnection conn = new URL(url).openConnection();
			// The body is always decoded as UTF-8, whatever the server declares.
			InputSource is = new InputSource(new InputStreamReader(conn.getInputStream(), "utf-8"));
			parser.parse(is, handler);
			return handler.getResult();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
