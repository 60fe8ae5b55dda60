/*
 * Holds one image URL as text, empty until set.
 */
package com.rensalia.android.xml.bean;

import com.rensalia.android.xml.XMLBaseResultBean;

public class XMLShowBean extends XMLBaseResultBean {
	private String ImgUrl = "";

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

}
