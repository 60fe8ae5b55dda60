/*
 * Static helpers for files and paths. The existence check logs and returns false on errors, and
 * the byte-array writer logs and rethrows failures while always closing its stream. The name and
 * extension helpers split paths on slashes.
 */
package com.rensalia.wp.Util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {
    /*
     * 判断路径下的文件是否存在
     */
    public static Boolean exist(String path) {
    	
    	File file = new File(path);
    	Boolean isExist = false;
    	try {
    		isExist = file.exists();
    	}catch (Exception e)
    	{
    		Log.w("FileUtil", "file exists("+path+") error!");
    	}
    	
        return isExist;
    }
    
    /*
     * 将数据缓存到路径下的文件
     */
    public static void cache(String path, byte[] data)throws IOException {
    	OutputStream os = null;
    	try {
    		try{ 
	    		
				os = new FileOutputStream(path);
		        os.write(data);
			
				
    		}catch( IOException e)
    		{
    			 Log.w("FileUtil", "file cache("+path+") error!");
    			 throw e;
    		}

    	
       } finally {
        	if (os != null) os.close();
        }
            
    }
    
    /*
     * 获取文件路径的文件名
     */
    public static String lastPathCompoment(String path) {
    	// split drops trailing empty parts, so "a/b/" gives "b"; a path made only of slashes gives
    	// an empty array, the lookup throws, and null is returned.
    	String[] comps = path.split("/");
    	String last = null;
    	try {
    	    last = comps[(comps.length - 1)];
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return last;
    }
    
    /*
     * 获取文件的后缀，如.mp4文件返回mp4
     */
    public static String pathExtension(String path)
    {
    	String last = lastPathCompoment(path);
    	String extension = null;
    	try {
    		// lastIndexOf takes the last dot, so "a.tar.gz" gives "gz"; a null name throws here
    		// and null is returned.
    		int beginIndex = last.lastIndexOf(".");
    		// a name without a dot has no extension
    		extension = beginIndex < 0 ? "" : last.substring(beginIndex+1, last.length()); 
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return extension;
    }
}
