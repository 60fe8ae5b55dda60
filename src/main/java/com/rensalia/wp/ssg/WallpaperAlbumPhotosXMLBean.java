/*
 * Holds a parsed album photo list: a photo count and a list of Photo entries, each with an id and
 * a path, filled in by WallpaperAlbumPhotosXMLHandler.
 */
package com.rensalia.wp.ssg;

import com.rensalia.android.xml.XMLBaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAlbumPhotosXMLBean extends XMLBaseResultBean{
	private int photoCount = 0;
	private List<Photo> photoList = new ArrayList<Photo>();
	
	public int getPhotoCount() {
		return photoCount;
	}
	/**
	 * Text that does not parse as an int, including null, sets 0; for example "12" sets 12 while
	 * "abc" sets 0.
	 */
	public void setPhotoCount(String photoCount) {
		try{
			this.photoCount =Integer.parseInt(photoCount);
		}catch (Exception e) {
			this.photoCount = 0;
		}
	}

	public List<Photo> getPhotoList() {
		return photoList;
	}
	public void addPhotoList(Photo photo) {
		this.photoList.add(photo);
	}

	public static class Photo{
		private String photoID = "";
		private String photoPath = "";
		
		public String getPhotoID() {
			return photoID;
		}
		public void setPhotoID(String photoID) {
			this.photoID = photoID;
		}
		public String getPhotoPath() {
			return photoPath;
		}
		public void setPhotoPath(String photoPath) {
			this.photoPath = photoPath;
		}
	}
	
}
