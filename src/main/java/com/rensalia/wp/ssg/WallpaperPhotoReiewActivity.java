/*
 * Shows the photos of the album chosen in WallpaperApplication, one at a time. onCreate builds the
 * screen, opens progress dialog 0 and starts a worker thread that parses the album's photo list
 * into photosResult. The worker then messages loadHandler on the main thread, which closes the
 * dialog and either shows the current photo through imageSetting or opens error dialog 1, and then
 * caches every photo in DGURLCache on another thread. currentImageIndex is shared state: the
 * buttons move it, imageSetting displays it, and sharing and the menu read that photo back from
 * the cache. Every photo URL is built the same way, spaces to %20 and then getEncodeURL, so all of
 * them hit the same cache key.
 */
package com.rensalia.wp.ssg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callera.wp.photography.R;
import com.rensalia.android.xml.XMLBaseParser;
import com.rensalia.wp.Util.DGURLCache;
import com.rensalia.wp.Util.NetUtil;
import com.rensalia.wp.View.CacheImageView;
import com.rensalia.wp.ssg.WallpaperAlbumPhotosXMLBean.Photo;
import com.rensalia.wp.ssg.WallpaperXMLResultBean.Album;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import me.sydalor.android.appower.adutil.AdPowerManager;

public class WallpaperPhotoReiewActivity extends Activity {
	/**
	 * Holds this activity so the anonymous handlers, listeners and threads can reach it.
	 */
	private WallpaperPhotoReiewActivity ctx = this;
	private CacheImageView photoImageView;
	/**
	 * Created by onCreateDialog(0) when onCreate calls showDialog(0), before the loading thread
	 * starts, so loadHandler can dismiss it.
	 */
	ProgressDialog dialog;
	/**
	 * Null until the loading thread's parse returns, so every reader checks it for null before
	 * use.
	 */
	private WallpaperAlbumPhotosXMLBean photosResult;

	/**
	 * Index into photosResult's photo list, kept between 0 and size-1 by the previous and next
	 * buttons.
	 */
	private int currentImageIndex;
	private AdPowerManager adPowerManager;
	
	
	/**
	 * Created in a field initializer while the activity is built on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler loadHandler = new Handler(){
		public void handleMessage(Message msg) {
			// The progress dialog closes for both outcomes. Only what 1 goes on to show a photo
			// and pre-cache; what 0 shows the error dialog.
			dialog.dismiss();
			if(msg.what == 0){
				showDialog(1);
			}
			if(msg.what == 1){
				if(null != photosResult && !photosResult.getPhotoList().isEmpty()){
					WallpaperApplication app=(WallpaperApplication)(ctx.getApplication());
					Album album = app.resultBean.getAlbumList().get(app.currentSelectedAlbumIndex);
					setTitle((currentImageIndex+1)+"/"+photosResult.getPhotoList().size()+":"+album.getName());
					
					
					imageSetting();
				}
				// Pre-cache every photo of the album in the background
				new Thread(){
					@Override
					public void run() {
						if(null != photosResult){
							DGURLCache urlCache = DGURLCache.getInstance();
							for(Photo photo:photosResult.getPhotoList() ){
								String photoURL = photo.getPhotoPath();
								// Cached under the same encoded key that imageSetting later loads,
								// so a cached photo is found when it is shown.
								photoURL = NetUtil.getEncodeURL(photoURL.replace(" ", "%20"));
								try {
									// Skips photos already stored, and the per-photo try lets the
									// loop go on after one URL fails.
									if(!urlCache.hasCached(ctx, photoURL)){
										urlCache.cache(ctx, photoURL);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}.start();
			}
		}
	};
	
	/**
	 * Acts only when the message's what equals the index now shown. For example, what 4 arriving
	 * while index 5 is on screen is dropped.
	 */
	private Handler imageLoadHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == currentImageIndex){
				imageSetting();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_review);
		// Hides the status bar so the photo can use the whole screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		ViewGroup adLayout= (ViewGroup)findViewById(R.id.adLayout);
		// The ad manager gets the adLayout container and is released again in onDestroy.
		adPowerManager = new AdPowerManager(this,adLayout,null);

		currentImageIndex = 0;
		// The image view is built in code, set to fill imageScrollView, and given the layout's
		// progress bar.
		photoImageView = new CacheImageView(this);
		photoImageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		ViewGroup vg = (ViewGroup)findViewById(R.id.imageScrollView);
		vg.addView(photoImageView);
		ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
		photoImageView.progressBar =progressBar;
		
		Button preButton =(Button)findViewById(R.id.preButton);
		preButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the first photo, so the index never goes below 0.
				if(currentImageIndex>0){
					currentImageIndex--;
					imageSetting();
				}
			}
		});
		Button nextButton =(Button)findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs a loaded list and stops at the last index. For example, with 12 photos the
				// index goes no higher than 11.
				if(photosResult != null && currentImageIndex<photosResult.getPhotoList().size()-1){
					currentImageIndex++;
					imageSetting();
				}
			}
		});
		Button shareButton =(Button)findViewById(R.id.shareButton);
		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(photosResult != null && !photosResult.getPhotoList().isEmpty()){
					String photoURL = photosResult.getPhotoList().get(currentImageIndex).getPhotoPath();
					photoURL = NetUtil.getEncodeURL(photoURL.replace(" ", "%20"));
					try {
						// Only a photo already in the cache can be shared, because the share
						// intent needs a local file Uri.
						if(DGURLCache.getInstance().hasCached(ctx, photoURL)){
							String path=DGURLCache.getInstance().cachePath(ctx, photoURL) ;
						    File f=new File(path );
						    Uri uri = Uri.fromFile(f);
						    Intent share = new Intent(Intent.ACTION_SEND);
						    share.setType("image/jpeg");
						    share.putExtra(Intent.EXTRA_STREAM, uri);

						    startActivity(Intent.createChooser(share, getString(R.string.share_message)));
						}else{
							Toast.makeText(ctx, ctx.getString(R.string.share_error), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		});
		
		// Opened before the worker starts, so the dialog exists by the time loadHandler dismisses
		// it.
		showDialog(0);
		
		new Thread(){
			@Override
			public void run() {
				WallpaperApplication app=(WallpaperApplication)(ctx.getApplication());
				// The album at currentSelectedAlbumIndex gives the id that fills
				// ALBUM_IMAGE_LIST_URL.
				Album album = app.resultBean.getAlbumList().get(app.currentSelectedAlbumIndex);
				// The worker thread stores the parsed result in photosResult, then messages
				// loadHandler so the main thread reads it only after parsing is done. What 1 means
				// a result exists and 0 means the parser returned null or the request failed.
				String photosURL = String.format(WallpaperApplication.ALBUM_IMAGE_LIST_URL,album.getId());
				try {
					XMLBaseParser parser=new XMLBaseParser(photosURL,new WallpaperAlbumPhotosXMLHandler());
					photosResult=(WallpaperAlbumPhotosXMLBean)parser.parse();
					
					if(photosResult!=null) {
						loadHandler.sendEmptyMessage(1);
					}else{
						loadHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadHandler.sendEmptyMessage(0);
				}

			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adPowerManager.destroy();
	}

	/**
	 * Needs photosResult loaded and currentImageIndex valid. It refreshes the title as
	 * "index+1/size:album name", for example "3/12:Sea", and starts loading the encoded URL into
	 * the view.
	 */
	private void  imageSetting(){
		WallpaperApplication app=(WallpaperApplication)(ctx.getApplication());
		Album album = app.resultBean.getAlbumList().get(app.currentSelectedAlbumIndex);
		setTitle((currentImageIndex+1)+"/"+photosResult.getPhotoList().size()+":"+album.getName());
		
		String photoURL = photosResult.getPhotoList().get(currentImageIndex).getPhotoPath();
		photoURL = NetUtil.getEncodeURL(photoURL.replace(" ", "%20"));
		photoImageView.setImageUrl(photoURL);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		if(id==0){
			dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			return dialog;
		}else if(id==1){
			return  new AlertDialog.Builder(ctx)
            .setTitle(this.getResources().getString(R.string.error)) 
            .setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog,
					    int whichButton) {
				    }
		    }).create();
		}else {
			return null;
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
		// Stays null when no list is loaded or the cache read throws, and then both menu actions
		// do nothing.
		Bitmap bmp = null;
		if(photosResult != null && !photosResult.getPhotoList().isEmpty()){
			// Built as imageSetting builds it, so the photo shown is found in the cache.
			String photoURL = photosResult.getPhotoList().get(currentImageIndex).getPhotoPath();
			photoURL = NetUtil.getEncodeURL(photoURL.replace(" ", "%20"));
			try {
				bmp = DGURLCache.getInstance().image(this, photoURL) ;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		switch (item.getItemId()) {
			case R.id.set_wallpaper:{
				if(bmp!=null){
				
				// Starts as the success text and is replaced only on IOException, so one toast
				// reports the outcome.
				String result = this.getResources().getString(R.string.set_wallpaper_success);
						try {
							WallpaperManager wallpaperManager =  WallpaperManager.getInstance(this) ;
							wallpaperManager.setBitmap(bmp);
						} catch (IOException e) {
							e.printStackTrace();
							result = this.getResources().getString(R.string.set_wallpaper_failed);
						}
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				}
				break;
			}
			case R.id.save_picture:{
				FileOutputStream fOut = null;
				if(bmp!=null){
					String result = this.getResources().getString(R.string.save_picture_success);
					try {
						
						// Saving needs mounted external storage; otherwise only the
						// sdcard_not_found text is shown.
						if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
							result = this.getResources().getString(R.string.sdcard_not_found);
						}else{
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
							File sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath()) ;
							File folderFile = new File(sdcard, WallpaperApplication.SAVE_FOLDER_NAME);
							// Named by a 14-digit timestamp running from year to second, followed
							// by .jpg.
							File imageFile = new File(folderFile, sdf.format(Calendar.getInstance().getTime())+".jpg");
							// Makes the folder first, so createNewFile has a parent directory to
							// write into.
							folderFile .mkdirs();
							imageFile.createNewFile();
					
							fOut = new FileOutputStream(imageFile);
						
							// Writes the cached bitmap as a JPEG at full quality, 100.
							bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
							
						}
					} catch (Exception e) {
						e.printStackTrace();
						result = this.getResources().getString(R.string.save_picture_failed);
					}finally{
						// Flushes and closes the stream even after a failure, and a close error
						// also turns the result into save_picture_failed.
						try {
							if(fOut != null){
								fOut.flush();
								fOut.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
							result = this.getResources().getString(R.string.save_picture_failed);
						}
					}
					Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				};
				break;
			}
		}
		// Returns true for every item, known or not.
		return true;
    }
}
