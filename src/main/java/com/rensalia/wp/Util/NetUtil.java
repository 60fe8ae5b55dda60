/*
 * Two network helpers: request opens a stream for a URL string, and getEncodeURL percent-encodes
 * text as UTF-8.
 */
package com.rensalia.wp.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public class NetUtil {

	
	public InputStream request(String URL) throws IOException {
	
		try {
			URL _url = new URL(URL);
			return _url.openStream();
		} catch (IOException e) {
			
			throw e;
		}
	}
	
	
	public static String getEncodeURL(String urlText) {
		String urlReturn = "";
		try {
			urlReturn = URLEncoder.encode(urlText,"utf-8");
			
			urlReturn = urlReturn.replace("%3A", ":");
			urlReturn = urlReturn.replace("%2F", "/");
			urlReturn = urlReturn.replace("%28", "(");
			urlReturn = urlReturn.replace("%29", ")");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		return urlReturn;
	}
}
