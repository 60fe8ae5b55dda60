/*
 * Downloads the ad config XML from the given URL and parses it with SAX through the
 * AdconfigXmlHandler passed in, returning the bean that handler built. Any failure is thrown as a
 * RuntimeException that wraps the cause: a malformed URL fails in the constructor, and a network
 * or parse error fails in parse.
 */
package me.sydalor.android.appower.adutil;

import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class AdconfigXMLParser {

	private URL url;
	private AdconfigXmlHandler handler;
	
	public AdconfigXMLParser(String _url, AdconfigXmlHandler _handler){
		try{
			url = new URL(_url);
			handler = _handler;
		}catch(MalformedURLException mue){
			throw new RuntimeException(mue);
		}
	}
	
	public AdconfigXmlBean parse() throws RuntimeException{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// do not resolve external entities of the downloaded document, where supported.
		try{
			// setFeature throws on parsers that lack a feature, and the empty catch lets parsing
			// go ahead without it.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(Exception fe){
		}
		SAXParser parser;
		try{
			parser = factory.newSAXParser();
			URLConnection connection = url.openConnection();
			connection.addRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
			// The body is decoded as UTF-8 whatever charset the server sends.
			InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "utf-8"); 
			InputSource is = new InputSource(reader);
			is.setEncoding("utf-8");
			parser.parse(is, handler);
			return handler.getResult();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
}
