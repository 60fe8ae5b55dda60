/*
 * Lists the albums of the category chosen on the category screen, using the index bean and
 * selected position held by the application to build the request URL and the first title. Pages
 * come from WallpaperAlbumsXMLHandler and are shown by the base adapter, and the previous and next
 * buttons change the page and load again. After each load, loadComplete records the page number in
 * the bean, retitles the screen with the page and total, and caches album icons on a background
 * thread. A tap stores the page's bean and album position in the application and opens the photo
 * review screen.
 */
package com.rensalia.wp.ssg;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.adwhirl.AdWhirlLayout;
import com.callera.wp.photography.R;
import com.rensalia.android.xml.XMLBaseHandler;
import com.rensalia.wp.Util.DGURLCache;
import com.rensalia.wp.Util.NetUtil;

import java.util.HashMap;
import java.util.Map;

import me.sydalor.android.appower.adutil.AdPowerManager;

public class WallpaperAlbumListActivity extends InfoListBaseActivity  implements AdWhirlLayout.AdWhirlInterface  {
	private AdPowerManager adPowerManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WallpaperApplication app = (WallpaperApplication) this
				.getApplication();
		// Uses the category name as the first title; loadComplete replaces it once the page
		// arrives. app.indexBean must already be set by the category screen.
		this.setTitle(app.indexBean.getIndexList().get(
				app.currentSelectIndex).getClassname());

		ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.adLayout);
		adPowerManager = new AdPowerManager(this, viewGroup, null);

		Button prePage = (Button) findViewById(R.id.preButton);
		prePage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stops at page 1, so going back never requests page 0.
				if (WallpaperAlbumListActivity.this.page > 1) {
					WallpaperAlbumListActivity.this.page--;
					WallpaperAlbumListActivity.this.load();
				}
			}
		});
		Button nextPage = (Button) findViewById(R.id.nextButton);
		nextPage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (result != null && result.size() > 0) {
					WallpaperXMLResultBean rb = (WallpaperXMLResultBean) result
							.get(0);
					// Compares the page shown, set in loadComplete, with total_page. For example,
					// page_no 3 of 3 ignores the click.
					if (rb.getPage_no() < rb.getTotal_page()) {
						WallpaperAlbumListActivity.this.page++;
						WallpaperAlbumListActivity.this.load();
					}
				}
			}
		});
		// The fullscreen flag is added after the views are set up.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		adPowerManager.destroy();
	}

	@Override
	public String getLoadingMessage() {
		return this.getString(R.string.loading);
	}

	@Override
	public void addNewItems() {
		// Called on the load worker thread for the page just parsed. Each album becomes a
		// title/subtitle/image map, and an icon not yet in DGURLCache is fetched on its own thread
		// using the icon path as given.
		WallpaperXMLResultBean rb = (WallpaperXMLResultBean)result.get(0);
		for (WallpaperXMLResultBean.Album a : rb.getAlbumList() ) {
			DGURLCache urlCache = DGURLCache.getInstance();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", a.getName());
			map.put("subtitle", a.getRelease_date());			
			//缓存图片
			try {
				String path = a.getIcon();
				map.put("image", path);
				if(!urlCache.hasCached(ctx, path)){
					new Thread(){
						public void run() {
							try {
								urlCache.image(ctx, path);
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					}.start();
				}
				
			} catch (Exception e) {
				Log.e(TAG,e.getMessage());
			}
			listData.add(map);
		}
	}

	@Override
	public String[] getItemColumnNames() {
		return new String[] { "image","title", "subtitle" };
	}

	@Override
	public int[] getItemToId() {
		return new int[] { R.id.ImageLayout, R.id.title, R.id.subtitle };
	}

	@Override
	public int getListItemLayout() {
		return R.layout.listview_with_image_subtitle_item;
	}

	@Override
	public int getListViewId() {
		return R.id.categoryListView;
	}

	@Override
	public int getMainLayout() {
		return R.layout.main;
	}

	@Override
	public Boolean hasMore() {
		
		return false;
	}

	@Override
	public void loadComplete() {
		if(result!=null && result.size()>0){
			WallpaperXMLResultBean rb = (WallpaperXMLResultBean) result.get(0);
			// Stores the requested page in the bean so the next button can compare it with
			// total_page.
			rb.setPage_no(page);
			// Fills title_format by replacing @page and @allpage, so page 2 of 5 puts 2 and 5 in
			// those places.
			WallpaperAlbumListActivity.this.setTitle(getString(
					R.string.title_format).replace("@page",
							String.valueOf(page)).replace("@allpage",
							String.valueOf(rb.getTotal_page())));
			// Caches icons off the UI thread. Each path has its spaces turned into %20 and goes
			// through NetUtil.getEncodeURL, the same steps the adapter uses for the URL it loads.
			// An album whose caching throws is logged without stopping the rest.
			new Thread(){
				private String url = null;
				public void run() {
					try {
						for (WallpaperXMLResultBean.Album a : rb.getAlbumList() ) {
								try {
									String path = a.getIcon();
									url = path.replace(" ", "%20");
									url = NetUtil.getEncodeURL(url);
											if(!DGURLCache.getInstance().hasCached(ctx, url)){
												DGURLCache.getInstance().cache(ctx,url);
											}			
								} catch (Exception e) {
									e.printStackTrace();
								}							
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	@Override
	public void goNext(int pos) {
		if (result != null && result.size() > 0) {
			WallpaperApplication app = (WallpaperApplication)this.getApplication();
			// The photo review screen reads resultBean and currentSelectedAlbumIndex; pos is the
			// row index because there is no refresh row.
			app.resultBean = (WallpaperXMLResultBean) result.get(0);
			app.currentSelectedAlbumIndex = pos;
			Intent intent = new Intent(getApplicationContext(),
					WallpaperPhotoReiewActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public boolean isNeedRefreash() {
		return false;
	}

	@Override
	public String getRequestUrl() {
		WallpaperApplication app = (WallpaperApplication)this.getApplication();		
		// Puts the selected category's classID in place of @id in album_url; load later replaces
		// @pageNo with the page number.
		return app.album_url.replace("@id",
				app.indexBean.getIndexList().get(
						app.currentSelectIndex).getClassID());
	}

	@Override
	public XMLBaseHandler getXMLHandler() {
		return new WallpaperAlbumsXMLHandler();
	}
	@Override
	public void adWhirlGeneric() {
		// Ad layout callback; it only prints its name to standard output.
		System.out.println("adWhirlGeneric");		
	}

	
}
