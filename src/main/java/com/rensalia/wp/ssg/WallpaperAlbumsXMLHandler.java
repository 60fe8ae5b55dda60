/*
 * Builds a WallpaperXMLResultBean from a SAX parse of an album listing. Each document gets a fresh
 * result, and each Album element becomes one Album object. That object is filled from its child
 * elements and added to the result when the element closes, while the page count is stored on the
 * result itself. Text is gathered in the inherited currentValue buffer, which startElement opens
 * for the tracked elements and endElement reads and then clears.
 */
package com.rensalia.wp.ssg;

import com.rensalia.android.xml.XMLBaseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WallpaperAlbumsXMLHandler extends XMLBaseHandler 
{
	
	/**
	 * The album being filled. It is set when an Album element opens and cleared after it is added,
	 * so ContentID, Title, Icon, ImgNum and PubDate are expected inside an Album.
	 */
	WallpaperXMLResultBean.Album currentAlbum = null;
	
	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
		result = new WallpaperXMLResultBean();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase("PageSize") ||
				localName.equalsIgnoreCase("PageNum") ||
				localName.equalsIgnoreCase("ContentID") ||
				localName.equalsIgnoreCase("Title") ||
				localName.equalsIgnoreCase("PubDate") ||
				localName.equalsIgnoreCase("ImgNum") ||
				localName.equalsIgnoreCase("Icon"))
		{
			currentValue = new StringBuilder();
		}
		
		if(localName.equalsIgnoreCase("Album"))
		{
			currentAlbum = new WallpaperXMLResultBean.Album();
		}
			
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException 
	{
		super.endElement(uri, localName, qName);
		
		if(localName.equalsIgnoreCase("PageNum"))
		{
			((WallpaperXMLResultBean)result).setTotal_page(currentValue.toString());
			currentValue = null;
		}
		
		if(localName.equalsIgnoreCase("ContentID"))
		{
			currentAlbum.setId(currentValue.toString());
			currentValue = null;
		}
		
		if(localName.equalsIgnoreCase("Title"))
		{
			currentAlbum.setName(currentValue.toString());
			currentValue = null;
		}
		
		if(localName.equalsIgnoreCase("Icon"))
		{
			currentAlbum.setIcon(currentValue.toString());
			currentValue = null;
		}
		
		if(localName.equalsIgnoreCase("ImgNum"))
		{
			currentAlbum.setPos(currentValue.toString());
			currentValue = null;
		}
		
		if(localName.equalsIgnoreCase("PubDate"))
		{
			currentAlbum.setRelease_date(currentValue.toString());
			currentValue = null;
		}
		
		// The album is added only at its closing tag, after all its child fields have been set.
		if(localName.equalsIgnoreCase("Album"))
		{
			((WallpaperXMLResultBean)result).addAlbumList(currentAlbum);
			currentAlbum = null;
		}
		
	}
	
}
