/*
 * Holds one category read from the config XML: its name, a picture count and a list of item
 * strings, which default to empty text, zero and an empty list.
 */
package com.rensalia.wp.config;

import java.util.ArrayList;
import java.util.List;

public class CategoryConfigBean {


	
	/**
	 * cateName
	 */
	private String name;
	
	/**
	 * 图片数量
	 * cateSize
	 */
	private int numberOfPics;

	/**
	 * 包含的内容
	 * cateItems
	 */
	private ArrayList<String> items;
	
	public CategoryConfigBean() {
		name = "";
		numberOfPics = 0;
		items = new ArrayList<String>();		
	}
	

	/**
	 * Returns the bean's own list, so a caller's changes alter the bean.
	 */
	public List<String> getItems() {
		return items;
	}
	
	public void addItems(String _items) {
		this.items.add(_items);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumberOfPics() {
		return numberOfPics;
	}

	public void setNumberOfPics(int numberOfPics) {
		this.numberOfPics = numberOfPics;
	}


}
