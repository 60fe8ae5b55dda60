/*
 * Downloads images into a folder on external storage and decodes them at reduced size. image gets
 * the file path from cachePath and calls cache to download the file when it is missing. It then
 * decodes the file in two passes using computeSampleSize. cache writes to a temporary file and
 * renames it to the final path, and hasCached only checks whether that path exists. getInstance
 * hands out one shared instance.
 */
package com.rensalia.wp.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.rensalia.wp.ssg.WallpaperApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DGURLCache {
	
	public static final String DIGUO_PREFERENCES_NAME = "com.solvanix.Util.DIGUO_PREFERENCES_NAME";
	//饱和式单态，多线程下工作良好
    private static DGURLCache urlCache = null;  
    protected DGURLCache() {  
      
    }  
    public static DGURLCache getInstance() {  
        // Locking on the class makes the null check and the creation one step, so concurrent first
        // callers get the same instance.
        synchronized (DGURLCache.class) {  
            if(null == urlCache) {  
                urlCache = new DGURLCache();  
            }  
            return  urlCache;  
        }
        
    }
    
    public Bitmap image(Context ctx, String url)throws Exception {
        Bitmap bmp=null;
        // This call sits outside the try, so a failure building the path reaches the caller, while
        // failures after it are printed and give a null bitmap.
        String filePath = cachePath(ctx, url);
        try {
			
	        if (FileUtil.exist(filePath) == false) {
	        	cache(ctx, url);
	        }
	        
	        if(FileUtil.exist(filePath)) {
	        	BitmapFactory.Options o = new BitmapFactory.Options();
		        // In this first pass the decoder only fills outWidth and outHeight, which the
		        // sample size needs.
		        o.inJustDecodeBounds = true;
		        BitmapFactory.decodeFile(filePath, o);
		         
		        // Decode with a sample size that keeps the bitmap around 360000 pixels
		        o.inSampleSize = computeSampleSize(o, -1, 360000);
		        // Example: a 1200x1600 image has 1,920,000 pixels; sqrt(1,920,000/360000) is about
		        // 2.31, rounded up to 3 and then to the power of two 4, so this pass gives a
		        // 300x400 bitmap.
		        o.inJustDecodeBounds = false;
		        bmp = BitmapFactory.decodeFile(filePath, o); 
	        }
	        
        }catch( Exception e)
		{
			e.printStackTrace();
		}
        return bmp;
    }
    
    public String cache(Context ctx,String url) throws Exception {
    	Boolean hasException = false;
        String filePath = cachePath(ctx, url);
        File file=new File(filePath);
        // The temporary name is the current time in milliseconds in the same folder, so a
        // half-written download never sits at the final path.
        String tempFilePath = file.getParent()+File.separator+System.currentTimeMillis();
        
        try {
        	URL _url = new URL(url);
        	HttpURLConnection conn = (HttpURLConnection)_url.openConnection();
        	conn.setDoInput(true);
        	conn.connect();
        	if (conn.getResponseCode()==HttpURLConnection.HTTP_OK) {
	        	InputStream is =  conn.getInputStream();
	        	
	        	FileOutputStream fos = new FileOutputStream(tempFilePath);
	            byte[] data = new byte[1024];
	            
	            while (true) {
	                int count = is.read(data);
	                
	                if (count <= 0)  break;
	                
	                fos.write(data, 0, count);
	            }
	            
	            fos.flush();
	            fos.close();
			
	            is.close();
        	} else {
        		hasException = true;
        	}
        } catch (FileNotFoundException e) {
			e.printStackTrace();
			hasException = true;
    	} catch (IOException e) {
			
			e.printStackTrace();
			hasException = true;
		}
        
        if (!hasException) {
        	File oldFile = new File(tempFilePath); 
        	//尝试另名
        	try {
				oldFile.renameTo(new File(filePath));
			} catch (Exception e) {
				e.printStackTrace();
				hasException = true;
			}
        }
        // An empty string tells the caller that the download did not finish, either on a non-200
        // response or an I/O error.
        if (hasException) filePath = "";
        
        return filePath;
    }
    
    public String cachePath(Context ctx, String url)throws Exception {
    	String md5URL = MD5.md5(url);
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+WallpaperApplication.SAVE_FOLDER_NAME+"/cache/";
		File f = new File(folder);
		// The folder is created on every call so that later writes to this path have a directory.
		f.mkdirs();
		String filePath = folder+md5URL;
        return filePath;
    }
    
    public boolean hasCached(Context ctx, String url)throws Exception {
    	String path = cachePath(ctx, url);
    	if (FileUtil.exist(path)) return true;
    	return false;
    }
    

    
    public int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Small factors are rounded up to a power of two, so 3 becomes 4; larger ones are rounded
        // up to a multiple of 8, so 10 becomes 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }
    
    private int computeInitialSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // A value of -1 means no limit. The lower bound is the smallest factor that keeps the
        // pixel count at or below maxNumOfPixels; the upper bound is the largest that keeps both
        // sides at least minSideLength, or 128 when that is unset.
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}
