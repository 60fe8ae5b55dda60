/*
 * Shows an image fetched from a URL, loading it on a background thread and displaying it on the UI
 * thread through loadHandler. setImageUrl records the current URL, interrupts the previous loader
 * thread, clears the image, shows the optional progress bar and calls ImageLoader.startBegin. Each
 * loader thread fetches through DGURLCache and posts a message tagged with its own URL, so the
 * handler can check the result against imageUrl.
 */
package com.rensalia.wp.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callera.wp.photography.R;
import com.rensalia.wp.Util.DGURLCache;

public class CacheImageView extends ImageView{

	public ProgressBar progressBar;
	private String imageUrl = "";
	private Bitmap bmp = null;
	
	// what == 1: image loaded, what == 0: loading failed; obj is the URL loaded, and a result for
	// any URL but the current one is dropped
	private Handler loadHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(!imageUrl.equals(msg.obj)) {
				return;
			}
			if(msg.what == 1) { 
				// The bitmap travels in the message's data Bundle under "bmp"; the shared bmp
				// field only holds it until setImageBitmap, then is cleared.
				bmp = (Bitmap) msg.getData().getParcelable("bmp");
				setImageBitmap(bmp);
				bmp = null;
				System.gc();
				if (progressBar != null) {
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
			// A what of 0 comes only from an exception in the loader thread.
			if(msg.what == 0) {
				if (progressBar != null) {
					progressBar.setVisibility(View.INVISIBLE);
				}
				Toast.makeText(getContext(), 
						getContext().getString(R.string.load_image_error),
						Toast.LENGTH_LONG).show();
			}
		}
		
	};
	
	public CacheImageView(Context context) {
		super(context);
	}
	
	private ImageLoader imageLoader = new ImageLoader();

	private class ImageLoader {
		
		private Context ctx = null;
		private String url = "";
		private boolean loading = false;
		private Thread thread = new Thread() {
			public void run() {
				loading = true;
				try {
					if (!DGURLCache.getInstance().hasCached(ctx, url)) {
						bmp = DGURLCache.getInstance().image(ctx, url);
						if (bmp != null) {
							loadHandler.sendEmptyMessage(1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				loading = false;
			}
		};
		
		/**
		 * Stores the URL and context, then replaces thread with a fresh one and starts it at once.
		 */
		public void startBegin(String _url, Context _ctx) {
			ctx = _ctx;
			url = _url;
			thread = new Thread() {
				// this thread's own URL, which a later startBegin does not change
				private final String url = ImageLoader.this.url;
				
				public void run() {
					loading = true;
					try {
						// This local bmp shadows the outer field, so threads running for different
						// URLs never share one variable.
						Bitmap bmp = DGURLCache.getInstance().image(ctx, url);
						// A null bitmap posts no message at all, so the progress bar stays as it
						// is.
						if (bmp != null) {
							Message msg = loadHandler.obtainMessage(1, url);
							msg.getData().putParcelable("bmp", bmp);
							loadHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						loadHandler.obtainMessage(0, url).sendToTarget();
					}
					loading = false;
				}
			};
			thread.start();
		}
		
		public boolean isLoading() {
			return this.loading;
		}
		
		/**
		 * interrupt only signals the thread, which can still finish and post its result; the URL
		 * check in the handler drops such a result.
		 */
		public void stop() {
			if (thread != null) {
				thread.interrupt();
				thread = null;
				System.gc();
			}
		}
	}
	
	
	/**
	 * Calls View methods directly, so it must run on the UI thread; progressBar is picked up only
	 * if it is assigned before this call.
	 */
	public void setImageUrl(String url) {
		imageUrl = url;
		imageLoader.stop();
		this.setImageBitmap(null);
		System.gc();
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		imageLoader.startBegin(imageUrl, getContext());
	}

}
