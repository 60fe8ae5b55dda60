/*
 * Binds SimpleAdapter values to views: a Bitmap is shown in an ImageView, a String aimed at an
 * ImageView hides it, and a String is set as a TextView's text. Any other pairing returns false,
 * leaving the binding to SimpleAdapter's default.
 */
package com.rensalia.wp.ssg;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

public class ImageBinder implements SimpleAdapter.ViewBinder{

	
	@Override
	public boolean setViewValue(View view, Object pic, String column) {
		boolean result = false;
		// A String given to an ImageView marks an image that is not ready yet, so the view is
		// hidden until a Bitmap is bound to it.
		if ((view instanceof ImageView &  pic instanceof String)) {
			view.setVisibility(View.INVISIBLE);
			result = true;
		} else if ((view instanceof ImageView &  pic instanceof Bitmap)) {
			//图片
			ImageView imgView = (ImageView)view;
			imgView.setImageBitmap((Bitmap) pic);
			view.setVisibility(View.VISIBLE);
			result = true;
		} else if ((view instanceof TextView &  pic instanceof String)) {
			TextView textView = (TextView)view;
			textView.setText((String) pic);
			result = true;			
		}
		
		return result;
	}

}
