/*
 * Holds a parsed category index: two overall counts kept as raw text and an ordered list of Index
 * entries, each with an id, name, url and count. XMLIndexHandler creates one per document, sets
 * the counts and appends each finished entry with addIndex.
 */
package com.rensalia.android.xml.bean;

import com.rensalia.android.xml.XMLBaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class XMLIndexBean extends XMLBaseResultBean {
	
	/**
	 * The counts stay as the text read from the XML and start as empty strings, not numbers.
	 */
	private String AllImgNum = "";
	private String TodayNum = "";
	
	private List<Index> indexList = new ArrayList<Index>();

	public String getAllImgNum() {
		return AllImgNum;
	}

	public void setAllImgNum(String allImgNum) {
		AllImgNum = allImgNum;
	}

	public String getTodayNum() {
		return TodayNum;
	}

	public void setTodayNum(String todayNum) {
		TodayNum = todayNum;
	}

	/**
	 * Returns the backing list itself, so callers that change it change this bean.
	 */
	public List<Index> getIndexList() {
		return indexList;
	}


	public void addIndex(Index i) {
		indexList.add(i);
	}




	public static class Index {
		private String classID = "";
		private String classname = "";
		private String url = "";
		private String Num = "";
		
		public String getNum() {
			return Num;
		}
		public void setNum(String num) {
			Num = num;
		}
		public String getClassID() {
			return classID;
		}
		public void setClassID(String classID) {
			this.classID = classID;
		}
		public String getClassname() {
			return classname;
		}
		public void setClassname(String classname) {
			this.classname = classname;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	
	}


	
	
}
