/*
 * Holds app-wide state shared by the screens: fixed server URLs, the category list, and the
 * selection and result beans. onCreate starts a background thread that parses the remote category
 * configuration once. That thread either stores the list in cates or sets serverError, and the
 * category screen polls both fields.
 */
package com.rensalia.wp.ssg;

import android.app.Application;

import com.rensalia.android.xml.bean.XMLIndexBean;
import com.rensalia.wp.config.CategoryConfigBean;
import com.rensalia.wp.config.CategoryConfigXMLHandler;
import com.rensalia.wp.config.CategoryConfigXMLParser;

import java.util.List;

public class WallpaperApplication extends Application
{
	public static String REMOTE_HOST = "http://wallpaper-content.example/";
	public static String CONFIGURE_FILE_URL = REMOTE_HOST + "categories.xml";
	public static String SAVE_FOLDER_NAME = "photography";
	public final static String ALBUM_IMAGE_LIST_URL = 
			"http://wallpaper-content.example/Mobile/xmlShow.aspx?contentid=%s&width=640";
	public String album_url = null;
	public final static String CATEGORY_URL = "http://wallpaper-content.example/Mobile/xmlIndex.aspx";
	public static String REVIEW_ACTION = "com.rensalia.wp.hq.review";
	public static boolean hasClickedAd = false;
	/**
	 * Volatile because the loader thread writes these fields and another thread reads them. A null
	 * cates with serverError still false means loading has not finished.
	 */
	public volatile List<CategoryConfigBean> cates = null;
	public volatile boolean serverError = false;
	public WallpaperXMLResultBean resultBean = null;
	public int currentSelectedAlbumIndex = 0;
	public String album_photos_url = "http://photos-api.example/other/app/appower/index.php/picinfo/photos/@albumID/@beginPos";
	public XMLIndexBean indexBean = null;
	public int currentSelectIndex = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// @id and @pageNo are placeholders in this URL, and the page size is fixed at 10.
		album_url = "http://wallpaper-content.example/mobile/xmlList.aspx?id=@id&page=@pageNo&pagesize=10";
		// The category screen waits until this sets cates or serverError.
		new Thread() {
			@Override
			public void run() {
				try {
					cates = new CategoryConfigXMLParser(CONFIGURE_FILE_URL, new CategoryConfigXMLHandler()).parse();
				} catch (Exception e) {
					e.printStackTrace();
					serverError = true;
				}
			}
		}.start();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	
}
