/*
 * Turns a plist-style XML of dict blocks into a list of CategoryConfigBean. Each dict start
 * creates a bean; the text of a key element collects in currentKey and the text of the following
 * string or integer element in currentValue. When that value element closes, the key decides which
 * bean field it fills. The bean joins the list when its dict closes, and getResult returns the
 * list after parsing.
 */
package com.rensalia.wp.config;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CategoryConfigXMLHandler extends DefaultHandler {

	// 数据集合  
	private List<CategoryConfigBean> list = null; 
	// 当前键  
	private StringBuilder currentKey = null; 
	// 当前值  
	private StringBuilder currentValue = null; 
	// 当前分类配置  
	private CategoryConfigBean config = null; 
	// 是否关键字  
	private boolean isKey = false; 

	public CategoryConfigXMLHandler() {
		super();
	}





	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// 实例化集合  
		list = new ArrayList<CategoryConfigBean>(); 
	}

	/**
	 * Matching on localName relies on the parser being namespace aware, as CategoryConfigXMLParser
	 * sets it.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Cleared on every start tag so text inside a value element is not appended to the key.
		isKey = false; 
		if (localName.equalsIgnoreCase("key")) {
			currentKey = new StringBuilder(); 
			isKey = true; 
		} 
		if (localName.equalsIgnoreCase("string") || localName.equalsIgnoreCase("integer")) {
			currentValue = new StringBuilder(); 
		} 
		if (localName.equalsIgnoreCase("dict")) {
			config = new CategoryConfigBean(); 
		} 
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("key")) {
			isKey = false; 
		} 
		if (localName.equalsIgnoreCase("string") || localName.equalsIgnoreCase("integer")) {
			if (currentKey.toString().trim().equalsIgnoreCase("cateName")) {
				config.setName(currentValue.toString().trim());
			}
			if (currentKey.toString().trim().equalsIgnoreCase("cateSize")) {
				// Text that is not an integer, such as "12a", sets the count to 0.
				try {
					config.setNumberOfPics(Integer.parseInt(currentValue.toString().trim()));
				} catch (Exception e) {
					config.setNumberOfPics(0);
				}
			}
			// The key stays "cateItems" until the next key, so an array of strings under it adds
			// each one, e.g. two string elements "a" and "b" give items [a, b].
			if (currentKey.toString().trim().equalsIgnoreCase("cateItems")) {
				config.addItems(currentValue.toString().trim());
			}
			// Nulled so whitespace between elements is not collected into a value.
			currentValue = null; 
		} 
		if (localName.equalsIgnoreCase("dict")) {
			list.add(config); 
		} 
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isKey && currentKey != null) {
			// 添加键名字符  
			currentKey.append(ch, start, length); 
		} 
		// SAX can deliver one element's text in several chunks, so the text is appended rather
		// than assigned.
		if (!isKey && currentValue != null) {
			// 添加键值字符  
			currentValue.append(ch, start, length); 
		} 		
	}

	public List<CategoryConfigBean> getResult() {
		return this.list;
	}

}
