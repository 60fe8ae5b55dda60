/*
 * Loads the photo list for the album selected in the application object and shows it as a gallery
 * strip with a large fading preview above it. onCreate shows a progress dialog and parses the
 * album's photo XML on a background thread. loadHandler then gets the outcome on the main thread,
 * and only at that point wires up the adapter, the selection listener and the switcher factory.
 * Gallery cells and the preview both download images into the shared URL cache on worker threads,
 * then post back through galleryHandler or switcherHandler. The options menu takes the selected
 * photo's cached bitmap and either sets it as the wallpaper or saves it as a JPEG on external
 * storage.
 */
package com.rensalia.wp.ssg;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.admob.android.ads.AdView;
import com.callera.wp.photography.R;
import com.rensalia.android.xml.XMLBaseParser;
import com.rensalia.wp.Util.DGURLCache;
import com.rensalia.wp.Util.NetUtil;
import com.rensalia.wp.config.CategoryConfigBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import me.sydalor.android.appower.adutil.AdPowerManager;

public class ImageReviewActivity extends Activity implements ViewSwitcher.ViewFactory,
		AdapterView.OnItemSelectedListener {

	private ImageSwitcher imageSwitcher;
	private Gallery gallery;
    ProgressDialog dialog;
    private ImageAdapter galleryAdapter;
    /**
     * Stays null until the loader thread parses a result. The adapter, the handlers and the menu
     * each check it for null before indexing the photo list.
     */
    private WallpaperAlbumPhotosXMLBean photosResult;
	
	/**
	 * A gallery cell's download thread posts here once its image is cached. Notifying the adapter
	 * makes getView run again, and this time it finds the URL cached and returns an ImageView
	 * instead of the spinner.
	 */
	private Handler galleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			galleryAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * msg.what carries the gallery position whose download finished. If the download for position
	 * 3 finishes while position 5 is selected, 5 ≠ 3, so the preview is left alone; position 5's
	 * own download posts later.
	 */
	private Handler switcherHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 防止并发错误
			if (gallery.getSelectedItemPosition() == msg.what) {
				setImage(msg.what);
			}
		}
	};

	/**
	 * Lets the anonymous threads and handlers pass the activity explicitly as context, listener
	 * and view factory.
	 */
	private ImageReviewActivity ctx = this;

	private CategoryConfigBean cate;
	
	View adLayout;
	
    AdView ad;

    AdmobListener adListener;

    private AdPowerManager adPowerManager;
	
	/**
	 * Detaches the ad view's listener and drops this class's reference, so further ad callbacks no
	 * longer reach adListener.
	 */
	public void stopAd(){
		adListener = null;
		ad.setAdListener(null);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_review);
        Window win = this.getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
        gallery = (Gallery) findViewById(R.id.gallery);
        
        adLayout = this.findViewById(R.id.ad_layout);
	    
	      // The ad manager gets the ad container and the TextView01 view. It is released in
	      // onDestroy.
	      adPowerManager = new AdPowerManager(this, (ViewGroup)adLayout,this.findViewById(R.id.TextView01));
		
        
        // onCreateDialog builds dialog id 0 and stores it in this.dialog, which is what
        // loadHandler later dismisses.
        showDialog(0);
        
		new Thread() {
			@Override
			public void run() {
				WallpaperApplication app = (WallpaperApplication) ctx.getApplication();
				WallpaperXMLResultBean.Album album = app.resultBean.getAlbumList().get(app.currentSelectedAlbumIndex);
				// Fills the placeholders "@albumID" and "@beginPos" in the template with the
				// selected album's id and position. For example, id "42" and position "0" turn
				// "...id=@albumID&pos=@beginPos" into "...id=42&pos=0".
				String requestURL = app.album_photos_url.replace(
						"@albumID", album.getId()).replace("@beginPos", album.getPos());
				try {
					// Parsing does network I/O, so it stays on this worker thread. Any exception
					// is reported to loadHandler as failure (0).
					XMLBaseParser parser = new XMLBaseParser(requestURL, new WallpaperAlbumPhotosXMLHandler());
					photosResult = (WallpaperAlbumPhotosXMLBean) parser.parse();

					if (photosResult != null) {
						// 1 means photos were parsed, 0 means the parser returned null or the
						// request failed.
						loadHandler.sendEmptyMessage(1);
					} else {
						loadHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadHandler.sendEmptyMessage(0);
				}
			}

		}.start(); 
    }
	
	/**
	 * what == 1 fills the gallery, any other closes the dialog with an error. The adapter and
	 * listeners are installed only once photosResult is set, so the gallery never indexes a
	 * missing list.
	 */
	private Handler loadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				galleryAdapter = new ImageAdapter(ctx);
				gallery.setAdapter(galleryAdapter);
				gallery.setOnItemSelectedListener(ctx);
				imageSwitcher.setFactory(ctx);
				imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(ctx,
						android.R.anim.fade_in));
				imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(ctx,
						android.R.anim.fade_out));
			} else {
				Toast.makeText(ctx, getString(R.string.server_error), Toast.LENGTH_LONG).show();
			}
			// The dialog is dismissed on both success and failure, so the spinner never outlives
			// the load.
			dialog.dismiss();
			
		}

	};

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adPowerManager.destroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
            Dialog dialog = null;

            // Only id 0 is handled. Any other id returns null.
            switch(id)
            {
            case 0:
            	this.dialog = new ProgressDialog(this);
            	
                    this.dialog.setMessage(getString(R.string.loading));
                    this.dialog.setIndeterminate(true);
                    // Back closes the dialog while the loader thread keeps running, and its result
                    // still arrives through loadHandler.
                    this.dialog.setCancelable(true);
                    dialog = this.dialog;
                break;
            }
            return dialog;
    }

	/**
	 * The switcher calls this after loadHandler sets the factory, to create its two child views.
	 * FIT_CENTER scales the whole photo to the screen and keeps its aspect ratio.
	 */
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}

	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		if (photosResult != null) {
			WallpaperApplication app = (WallpaperApplication) ctx.getApplication();
			// The image URL is the server base URL plus the photo path, with spaces turned into
			// %20 before encoding. For example, a base ending in "/img/" and the path "sea
			// view.jpg" give ".../img/sea%20view.jpg". setImage, getItem, getView and the menu use
			// the same recipe, so their cache keys match.
			String url = NetUtil.getEncodeURL((app.resultBean.getServer_base_url() + photosResult.getPhotoList().get(position).getPhotoPath()).replace(" ", "%20"));
			try {
				if(DGURLCache.getInstance().hasCached(this, url)){
					setImage(position);
				} else {
					// Clears the preview so the previous photo is not shown while the new one
					// downloads.
					imageSwitcher.setImageDrawable(null);
					// setup stores the URL, position and context in fields and then starts the
					// thread. After caching the image, the thread posts the position to
					// switcherHandler. Failures are only printed, so the preview stays empty.
					new Thread() {
						private String url;
						private int pos;
						private Context ctx;
						public void setup(String _url, int _pos, Context _ctx){
							url = _url;
							pos = _pos;
							ctx = _ctx;
							start();
						}
						@Override
						public void run() {
							super.run();
							try {
								DGURLCache.getInstance().cache(ctx, url);
								switcherHandler.sendEmptyMessage(pos);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.setup(url, position, this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
	
	/**
	 * Reads only from the cache, never the network. If the cache returns no bitmap, the switcher
	 * keeps whatever it was showing.
	 */
	private void setImage(int pos){
		if (photosResult != null) {
			WallpaperApplication app = (WallpaperApplication) ctx.getApplication();
			String url = NetUtil.getEncodeURL((app.resultBean.getServer_base_url() + photosResult.getPhotoList().get(pos).getPhotoPath()).replace(" ", "%20"));
			try {
				Bitmap bmp = DGURLCache.getInstance().image(this, url);
				if(bmp != null){
					imageSwitcher.setImageDrawable(new BitmapDrawable(bmp));
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * getCount reports zero until photosResult is set, so the gallery shows no cells before the
	 * load finishes.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			int ret = 0;
			if (photosResult != null) {
				ret = photosResult.getPhotoCount();
			}
			return ret;
		}

		public Object getItem(int position) {
			String ret = null;
			if (photosResult != null) {
				WallpaperApplication app = (WallpaperApplication) ctx.getApplication();
				ret = NetUtil.getEncodeURL((app.resultBean.getServer_base_url() + photosResult.getPhotoList().get(position).getPhotoPath()).replace(" ", "%20"));
			}
			return ret;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new view on every call and ignores convertView. A cached image becomes a framed
		 * ImageView sized to its content. Otherwise the cell is a small indeterminate spinner, and
		 * a thread caches the image and then posts to galleryHandler so the cell is rebuilt.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View result = null;
			if (photosResult != null) {
				WallpaperApplication app = (WallpaperApplication) ctx
						.getApplication();
				final String url = NetUtil.getEncodeURL((app
						.resultBean.getServer_base_url() + photosResult
						.getPhotoList().get(position).getPhotoPath()).replace(
						" ", "%20"));
				try {
					if (DGURLCache.getInstance().hasCached(mContext, url)) {
						result = new ImageView(mContext);
						Bitmap bmp = DGURLCache.getInstance().image(mContext,
								url);
						if (bmp != null) {
							((ImageView) result).setImageBitmap(bmp);
							((ImageView) result).setAdjustViewBounds(true);
							result.setLayoutParams(new Gallery.LayoutParams(
									Gallery.LayoutParams.WRAP_CONTENT,
									Gallery.LayoutParams.WRAP_CONTENT));
							result.setBackgroundResource(R.drawable.picture_frame);
						}
					} else {
						result = new ProgressBar(mContext, null,
								android.R.attr.progressBarStyleSmall);
						((ProgressBar) result).setIndeterminate(true);
						new Thread() {
							private String url;

							public void setup(String _url) {
								url = _url;
								start();
							}

							@Override
							public void run() {
								super.run();
								try {
									DGURLCache.getInstance().cache(mContext,
											url);
									galleryHandler.sendEmptyMessage(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.setup(url);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return result;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.title_only, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Bitmap bmp = null;
		// Uses only the cached bitmap for the selected item. If it is not cached, or nothing is
		// selected, both menu actions do nothing.
		if (photosResult != null && gallery.getSelectedItemPosition() >= 0) {
			WallpaperApplication app = (WallpaperApplication) ctx
					.getApplication();
			String url = app.resultBean.getServer_base_url()
					+ photosResult.getPhotoList().get(gallery.getSelectedItemPosition())
							.getPhotoPath();
			url = NetUtil.getEncodeURL(url.replace(
					" ", "%20"));
			try {
				bmp = DGURLCache.getInstance().image(this,
						url);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// When bmp is still null, both cases skip their work and show no toast.
		switch (item.getItemId()) {
		case R.id.set_wallpaper:
			if (bmp != null) {
				String msg = getResources().getString(
						R.string.set_wallpaper_success);
				try {
					WallpaperManager wallpaperManager = WallpaperManager
							.getInstance(this);
					// If setBitmap throws IOException, the message switches to the failure text. A
					// toast is shown in either case.
					wallpaperManager.setBitmap(bmp);
				} catch (IOException ioe) {
					ioe.printStackTrace();
					msg = getResources()
							.getString(R.string.set_wallpaper_failed);
				}
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.save_picture:
			if (bmp != null) {
				String msg = getResources().getString(
						R.string.save_picture_success);
				FileOutputStream fos = null;
				try {
					String status = Environment.getExternalStorageState();
					if (status.equals(Environment.MEDIA_MOUNTED)) {
						// The file name is the current time down to the second, as fourteen digits
						// followed by ".jpg". createNewFile's result is only printed, because the
						// stream below opens the file either way.
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyyMMddHHmmss");

						File sdcardDir = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath());
						File folderFile = new File(sdcardDir, WallpaperApplication.SAVE_FOLDER_NAME);
						File imgFile = new File(folderFile,
								formatter.format(Calendar.getInstance()
										.getTime())
										+ ".jpg");
						// Creates the save folder under the external storage root if it is
						// missing.
						folderFile.mkdirs();
						boolean flag = imgFile.createNewFile();
						fos = new FileOutputStream(imgFile);
						// Writes the bitmap as a JPEG at quality 100, the highest setting.
						bmp.compress(Bitmap.CompressFormat.JPEG, 100,
								fos);
						System.out.println(flag + " : "
								+ imgFile.toString());
					} else {
						msg = getResources()
								.getString(R.string.sdcard_not_found);
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg = getResources().getString(
							R.string.save_picture_failed);
				} finally {
					// Flushes and closes the stream on every path. A failure while closing also
					// switches the message to the failure text before the toast.
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException ioe) {
							ioe.printStackTrace();
							msg = getResources().getString(
									R.string.save_picture_failed);
						}
					}
				}
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
			break;
		}
		return true;
	}
}
