/*
 * Holds one parsed page of an album list: the total page count, the page number and the albums of
 * that page, with no other state. A handler fills it one setter or add call at a time, and screens
 * then read it through the getters. Every field starts at a default, so an empty or partial
 * document still yields a usable bean.
 */
package com.rensalia.wp.ssg;

import com.rensalia.android.xml.XMLBaseResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed album list: the page count, the page shown and the albums of that page in document order.
 */
public class WallpaperXMLResultBean extends XMLBaseResultBean {
	/**
	 * Stays 0 until setTotal_page receives a parsable number.
	 */
	private int total_page = 0;
	private int page_no = 0;
	private String server_base_url = "";
	/**
	 * Starts empty, and addAlbumList appends to it, so albums stay in the order they were added.
	 */
	private List<Album> albumList = new ArrayList<Album>();

	public int getTotal_page() {
		return total_page;
	}

	/**
	 * A missing or non-numeric value leaves the count at 0 instead of failing the parse.
	 */
	public void setTotal_page(String total_page) {
		// For example, "3" gives 3. Both "many" and null make parseInt throw, so the count becomes
		// 0.
		try {
			this.total_page = Integer.parseInt(total_page);
		} catch (Exception e) {
			this.total_page = 0;
		}
	}

	public int getPage_no() {
		return page_no;
	}

	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}

	public String getServer_base_url() {
		return server_base_url;
	}

	/**
	 * Returns the same list that addAlbumList appends to. Callers therefore see later additions,
	 * and any change they make to the list changes this bean.
	 */
	public List<Album> getAlbumList() {
		return albumList;
	}

	public void addAlbumList(Album album) {
		this.albumList.add(album);
	}

	/**
	 * Every field starts as an empty string, so a getter returns null only after its setter was
	 * given null.
	 */
	public static class Album {
		private String id = "";
		private String name = "";
		private String icon = "";
		private String pos = "";
		private String release_date = "";

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getPos() {
			return pos;
		}
		public void setPos(String pos) {
			this.pos = pos;
		}
		public String getRelease_date() {
			return release_date;
		}
		public void setRelease_date(String release_date) {
			this.release_date = release_date;
		}
	}
}
