/*
 * Builds a WallpaperAlbumPhotosXMLBean from SAX events, matching element local names without
 * regard to case. startDocument creates a new bean, each watched element starts a new text buffer
 * in currentValue, and its end tag moves that text into the bean. An ImgUrl element opens a Photo
 * whose text becomes its path, and the photo is added to the list and cleared when the element
 * closes.
 */
package com.rensalia.wp.ssg;

import com.rensalia.android.xml.XMLBaseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WallpaperAlbumPhotosXMLHandler extends XMLBaseHandler{
	
	/**
	 * Photo being built; it is set at an ImgUrl start tag and reset to null at its end tag.
	 */
	WallpaperAlbumPhotosXMLBean.Photo currentPhoto = null;
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new bean per document, so photos from an earlier parse are not carried over.
		result = new WallpaperAlbumPhotosXMLBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase("photo_count")
				||localName.equalsIgnoreCase("photo_id")
				|| localName.equalsIgnoreCase("photo_path")){
			// A fresh buffer for each element, so each value holds only that element's text.
			currentValue = new StringBuilder();
		}
		if(localName.equalsIgnoreCase("ImgUrl")){
			this.currentPhoto = new WallpaperAlbumPhotosXMLBean.Photo();
			this.currentValue = new StringBuilder();
		}
	}
	

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(localName.equalsIgnoreCase("photo_count")){
			((WallpaperAlbumPhotosXMLBean)this.result).setPhotoCount(currentValue.toString());
			// The buffer is cleared once its text is stored.
			currentValue = null;
		}
		
		if(localName.equalsIgnoreCase("photo_id")){
			currentPhoto.setPhotoID(currentValue.toString());
			currentValue = null;
		}
		if(localName.equalsIgnoreCase("photo_path")){
			currentPhoto.setPhotoPath(currentValue.toString());
			currentValue = null;
		}
		// The ImgUrl text overwrites any path set from photo_path, and then the photo is added to
		// the list.
		if(localName.equalsIgnoreCase("ImgUrl") && currentPhoto!=null){
			currentPhoto.setPhotoPath(currentValue.toString());
			((WallpaperAlbumPhotosXMLBean)this.result).addPhotoList(currentPhoto);
			currentPhoto = null;
		}
	}
}
