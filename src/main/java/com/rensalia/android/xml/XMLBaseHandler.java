package com.rensalia.android.xml;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base SAX handler. Subclasses create result in startDocument and set currentValue to a fresh
 * buffer for each element whose text they keep; text is collected only while it is set.
 */
public class XMLBaseHandler extends DefaultHandler {

	protected XMLBaseResultBean result = null;
	protected StringBuilder currentValue = null;

	public XMLBaseResultBean getResult() {
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// The parser may deliver one element's text in several chunks, so they are appended.
		if (currentValue != null) {
			currentValue.append(ch, start, length);
		}
	}
}
