/*
 * Plain serializable record for one list row: every constructor except the empty one sets name and
 * URL, and the others can add info text and a download-list flag. The selection flag starts false
 * and the ID starts at -1.
 */
package com.dormetec.convert_adapter;

import java.io.Serializable;

public class RootDataobj implements Serializable{

	boolean isDownLoadList = false;
	public boolean isSelected = false;
	public String name = "";
	public String type = "";
	/**
	 * Defaults to empty rather than null. SmsListAdepter hides its size field when this text trims
	 * to nothing.
	 */
	public String info = "";
	public String thumb = "";
	public String time = "";
	public String url = "";
	public int ID = -1;

	public RootDataobj(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public RootDataobj(String name, String url, boolean isDownLoadList) {
		this.name = name;
		this.url = url;

		this.isDownLoadList = isDownLoadList;
	}

	public RootDataobj() {

	}

	public RootDataobj(String name, String url, boolean downloadList,
			String info) {
		this.name = name;
		this.url = url;

		this.isDownLoadList = downloadList;
		this.info = info;
	}

}
