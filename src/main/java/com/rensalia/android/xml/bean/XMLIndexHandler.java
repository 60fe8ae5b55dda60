/*
 * Turns a SAX event stream into an XMLIndexBean. startDocument creates the bean in the inherited
 * result field. Each ClassList element opens a new Index that its child fields fill, and the Index
 * is appended to the bean when the element closes. AllImgNum and TodayNum go onto the bean itself,
 * and element names match without regard to case.
 */
package com.rensalia.android.xml.bean;

import com.rensalia.android.xml.XMLBaseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XMLIndexHandler extends XMLBaseHandler {

	XMLIndexBean.Index currentIndex = null;
	
	public XMLIndexHandler()
	{
		super();
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		result = new XMLIndexBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase("classID")||
				localName.equalsIgnoreCase("classname")||
				localName.equalsIgnoreCase("url")||
				localName.equalsIgnoreCase("Num")||
				localName.equalsIgnoreCase("AllImgNum")||
				localName.equalsIgnoreCase("TodayNum"))
		{
			// A fresh buffer is opened only for these six text elements; endElement reads it and
			// sets it back to null.
			currentValue = new StringBuilder();
		}

		if(localName.equalsIgnoreCase("ClassList"))
		{
			currentIndex = new XMLIndexBean.Index();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Field elements must sit inside a ClassList, since currentIndex is null before the first
		// ClassList opens and again after each one closes.
		if(localName.equalsIgnoreCase("classID"))
		{
			currentIndex.setClassID(currentValue.toString());
			currentValue = null;
		}
		if(localName.equalsIgnoreCase("classname"))
		{
			currentIndex.setClassname(currentValue.toString());
			currentValue = null;
		}
		if(localName.equalsIgnoreCase("url"))
		{
			currentIndex.setUrl(currentValue.toString());
			currentValue = null;
		}
		if(localName.equalsIgnoreCase("Num"))
		{
			currentIndex.setNum(currentValue.toString());
			currentValue = null;
		}
		
		if(localName.equalsIgnoreCase("AllImgNum"))
		{
			((XMLIndexBean)result).setAllImgNum(currentValue.toString());
			currentValue = null;
		}
		
		if(localName.equalsIgnoreCase("TodayNum"))
		{
			((XMLIndexBean)result).setTodayNum(currentValue.toString());
			currentValue = null;
		}

		if(localName.equalsIgnoreCase("ClassList"))
		{
			((XMLIndexBean)result).addIndex(currentIndex);
			currentIndex = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}
	
	

}
